/*
 * Calls a web service with an HTTP POST and shows its reply. inflate stores the URL, parameters
 * and the user's original text in fields, builds request headers, and starts the post from the UI
 * thread while a loading indicator is shown. The response callback returns to the UI thread,
 * resets the loading state and button, and clears the container. In each branch it then replays
 * the original text through a Command before showing either the service's result or a fixed
 * failure message.
 */
package com.almedor.MobilAsistan.data.actions;

import android.os.AsyncTask;
import android.util.Log;
import android.view.ViewGroup;

import com.matriksdata.view.controls.ActionCompleteListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.c.HttpPostTask;
import com.almedor.MobilAsistan.c.ResponseCallback;
import com.almedor.MobilAsistan.c.ResultCode;
import com.almedor.MobilAsistan.util.JsonUtils;
import com.almedor.MobilAsistan.util.PhoneUtil;

import java.util.EventObject;
import java.util.HashMap;

public class InvokeWSAction {

    String wsUrl;
    private String params;
    MainActivity context;

    public InvokeWSAction(MainActivity context) {
        this.context = context;

    }

    /**
     * Kept so each response branch can redisplay the text that triggered this call.
     */
    String commandText;
    ViewGroup container;

	public void inflate(ViewGroup container, String wsUrl, String params, String sourceTxt) {
        this.container = container;
        this.wsUrl = wsUrl;
        this.params = params;
        this.commandText = sourceTxt;

        // The params string travels as a request header. The x-msisdn header is added only when a
        // phone number is known.
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("username", "<USERNAME>");
        headers.put("password", "<PASSWORD>");
        headers.put("params", params);
        if (PhoneUtil.getMsisdn() != null) {
            headers.put("x-msisdn", PhoneUtil.getMsisdn());
        }

        Log.i("InvokeWSAction","wsUrl : "+ wsUrl + " params : " + params);

        final HttpPostTask task = new HttpPostTask(headers, new ResponseCallback() {

            @Override
            public void executed(final ResultCode resultCode, final String json) {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        context.hideDataLoading("InvokeWSAction executed");
                        context.setMyButtonState(ButtonState.NONE);
                        InvokeWSAction.this.container.removeAllViews();
                        // There are three outcomes. OK with a non-null result field shows and
                        // announces that result. OK without it shows a fixed failure message. Any
                        // other result code shows the same message but, unlike the two OK paths,
                        // starts no random recommendation afterwards.
                        if (resultCode == ResultCode.OK ) {
                            final String result = JsonUtils.getJsonString(json, "result");
                            if (result== null ) {
                                new Command(context, commandText, new ActionCompleteListener() {
                                    @Override
                                    public void onActionFinish(EventObject e) {
                                        ShowPlainText showPlainText = new ShowPlainText(context, "İşleminizi tamamlayamadım. Lütfen tekrar deneyin.");
                                        showPlainText.inflate(InvokeWSAction.this.container, false, new ActionCompleteListener() {
                                            @Override
                                            public void onActionFinish(EventObject e) {
                                                context.runRandomRecommendationAction("");
                                            }
                                        });
                                    }
                                }).inflate(InvokeWSAction.this.container);
                            }
                            else { //herşey yolunda işte
                                // The announce call is made before the Command is inflated, so the
                                // result is handed over for speaking ahead of its on-screen
                                // display.
                                context.AnounceTextOverHttp(result, null);

                                new Command(context, commandText, new ActionCompleteListener() {
                                    @Override
                                    public void onActionFinish(EventObject e) {

                                        ShowPlainText showPlainText = new ShowPlainText(context, result);
                                        showPlainText.inflate(InvokeWSAction.this.container, false, new ActionCompleteListener() {
                                            @Override
                                            public void onActionFinish(EventObject e) {
                                                context.runRandomRecommendationAction("");
                                            }
                                        });
                                    }
                                }).inflate(InvokeWSAction.this.container);
                            }
                        } else {
                            new Command(context, commandText, new ActionCompleteListener() {
                                @Override
                                public void onActionFinish(EventObject e) {
                                    ShowPlainText showPlainText = new ShowPlainText(context, "İşleminizi tamamlayamadım. Lütfen tekrar deneyin.");
                                    showPlainText.inflate(InvokeWSAction.this.container, false);
                                }
                            }).inflate(InvokeWSAction.this.container);
                        }
                    }
                });
            }
        });

        // The task is started on the UI thread, which AsyncTask requires. showDataLoading runs
        // first so the indicator is up before the request can complete. THREAD_POOL_EXECUTOR lets
        // this request run in parallel with other AsyncTasks instead of queuing behind them on the
        // default serial executor.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.showDataLoading();
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, InvokeWSAction.this.wsUrl);
            }
        });
    }
}
