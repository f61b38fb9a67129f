/*
 * Launches another installed app by package name in answer to a voice command, showing and
 * speaking alert_text through the activity. openApp looks up the package's launch intent. If it
 * finds one, it shows the text, puts the activity back to idle and starts the app, either at once
 * or when the announcement finishes. If there is no intent, or the start throws
 * ActivityNotFoundException, the UI thread shows a fixed Turkish error message, after replaying
 * last_command through Command when one exists, otherwise through ErrorAction.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.ViewGroup;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.MainActivity;

import java.util.EventObject;

public class OpenAppAction {

    MainActivity context;
    /**
     * These hold the values of the latest openApp call. The posted runnables read them when they
     * run, not when they are posted.
     */
    String alert_text,last_command;
    ViewGroup container;

    public OpenAppAction(MainActivity context) {
        this.context = context;
    }

    /**
     * waitForAnnouncement picks where startActivity runs: inside the AnounceListener finish
     * callback (true) or right after AnounceText starts (false). A null last_command sends
     * failures to ErrorAction instead of Command.
     */
    public void openApp(boolean waitForAnnouncement, final String alert_text, final String last_command, final String packageName, final ViewGroup container){

        this.alert_text = alert_text;
        this.container = container;
        this.last_command = last_command;

        // getLaunchIntentForPackage returns null when the package has no launcher entry, for
        // example when it is not installed, which leads to the final else branch.
        Intent launchIntentForPackage = context.getPackageManager().getLaunchIntentForPackage(packageName);

        if(launchIntentForPackage != null){
            // This is posted and not awaited, so the launch below may begin before the text is on
            // screen.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new ShowPlainText(context, OpenAppAction.this.alert_text).inflate(OpenAppAction.this.container,true);
                    context.resetToIdle();
                }
            });
            if(waitForAnnouncement) {
                // launch the app only after the announcement has finished
                context.AnounceText(alert_text, new AnounceListener() {
                    @Override
                    public void finish() {
                        try {
                            // Runs only once the spoken text has finished, so the launch comes
                            // after it.
                            context.startActivity(launchIntentForPackage);
                        } catch (ActivityNotFoundException e) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // With a last command, Command is inflated first, and the
                                    // error text is added only when it calls onActionFinish.
                                    // Without one, ErrorAction shows the same text at once.
                                    if (OpenAppAction.this.last_command != null)
                                        new Command(context, OpenAppAction.this.last_command, new ActionCompleteListener() {
                                            @Override
                                            public void onActionFinish(EventObject eventObject) {
                                                new ShowPlainText(context, "Uygulamayı açamadım. Açmak istediğin uygulamanın yüklü olup olmadığını kontrol edip tekrar dener misin?").inflate(OpenAppAction.this.container, false);
                                            }
                                        }).inflate(OpenAppAction.this.container);
                                    else
                                        new ErrorAction(context, "Uygulamayı açamadım. Açmak istediğin uygulamanın yüklü olup olmadığını kontrol edip tekrar dener misin?").inflate(OpenAppAction.this.container, true);
                                }
                            });
                        }
                    }
                });
            } else {
                // No listener is given here, so the app launches while the text is still being
                // spoken.
                context.AnounceText(alert_text);
                try {
                    context.startActivity(launchIntentForPackage);
                } catch (ActivityNotFoundException e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if(OpenAppAction.this.last_command!= null)
                                new Command(context,OpenAppAction.this.last_command,
                                        new ActionCompleteListener() {
                                            @Override
                                            public void onActionFinish(EventObject eventObject) {
                                                new ShowPlainText(context, "Uygulamayı açamadım. Açmak istediğin uygulamanın yüklü olup olmadığını kontrol edip tekrar dener misin?").inflate(OpenAppAction.this.container,false);
                                            }
                                        }
                                ).inflate(OpenAppAction.this.container);
                            else
                                new ErrorAction(context,"Uygulamayı açamadım. Açmak istediğin uygulamanın yüklü olup olmadığını kontrol edip tekrar dener misin?").inflate(OpenAppAction.this.container,true);
                        }
                    });
                }
            }
        } else {
            // With no launch intent, nothing is announced. The same error handling runs, and the
            // reset to idle happens after it inside this runnable.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(OpenAppAction.this.last_command!= null)
                        new Command(context,OpenAppAction.this.last_command,
                                new ActionCompleteListener() {
                                    @Override
                                    public void onActionFinish(EventObject eventObject) {
                                        new ShowPlainText(context, "Uygulamayı açamadım. Açmak istediğin uygulamanın yüklü olup olmadığını kontrol edip tekrar dener misin?").inflate(OpenAppAction.this.container,false);
                                    }
                                }
                        ).inflate(OpenAppAction.this.container);
                    else
                        new ErrorAction(context,"Uygulamayı açamadım. Açmak istediğin uygulamanın yüklü olup olmadığını kontrol edip tekrar dener misin?").inflate(OpenAppAction.this.container,true);
                    context.resetToIdle();
                }
            });
        }
    }
}
