/*
 * Shows a screen for picking how many minutes an alarm is snoozed, controlled by touch and by
 * voice. inflate adds the layout to a hidden container, starts a spoken prompt that makes the
 * container visible once speaking begins, and registers a voice command listener on the activity.
 * init then wires the OK and cancel buttons, fills a cyclic wheel with fixed minute values and
 * writes each wheel change into the shared Alarm. OK, by tap or by "tamam", swaps this screen for
 * SetAlarmEditAction on the same container and Alarm, while cancel clears it and resets the
 * activity. inflate must run first, since the container, wheel and adapter fields are only set
 * there.
 */
package com.almedor.MobilAsistan.data.actions;

import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.galvevan.assistant.VoiceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SetAlarmSnoozeTimeAction {
    MainActivity context; ViewGroup container; String alert_text;
    private TextView dateTV;
    private TextView dayTV;
    /**
     * Date, weekday and time are packed into one string with semicolons so setCurrentTime can
     * split it; the Turkish locale yields Turkish month and day names.
     */
    private final DateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy;EEEE;HH:mm", new Locale("tr", "TR"));
    ArrayWheelAdapter<String> minAdapter;
    AbstractWheel mins;
    Alarm config;

    public SetAlarmSnoozeTimeAction( MainActivity context, Alarm config) {
        this.config = config;
        this.context = context;
    }

    public void inflate(final ViewGroup container, final String alert_text) {
        this.container = container;
        this.alert_text = alert_text;
        final View v = context.inflate(R.layout.set_alarm_snooze, null);
        // The container stays invisible until the announcement listener's startAnouncing makes it
        // visible.
        container.setVisibility(View.INVISIBLE);
        container.addView(v);
        anounce();
        init(v);
    }

    private void init(View v) {
        this.dayTV = (TextView) v.findViewById(R.id.day);
        this.dateTV = (TextView) v.findViewById(R.id.dateTV);

        setCurrentTime();

        View okBtn = v.findViewById(R.id.alarm_okBtn_layout);
        okBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                Tracking.onServerResponseTag("alarm_snooze_ok");

                // Update UI
                context.pendingCommandListener = null;
                context.speechEnded = true;
                // The microphone state is refreshed only while a recording is waiting, starting or
                // running, so an idle button is left untouched.
                ButtonState bs = context.getButtonState();
                if (bs == ButtonState.WAITING_FOR_RECORD || bs == ButtonState.SPEECH_START_INITIALIZED || bs == ButtonState.RECORD) {
                    context.refreshMicState();
                }

                // Views are cleared first so the edit screen is the only child of the shared
                // container, and the same Alarm carries the chosen snooze time into it.
                removeAndResetView();
                new SetAlarmEditAction(context, config).inflate(container, alert_text);
            }
        });

        View cancelBtn = v.findViewById(R.id.alarm_cancelBtn_layout);
        cancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Tracking.onServerResponseTag("alarm_snooze_cancel");

                // Update UI
                context.pendingCommandListener = null;
                context.speechEnded = true;
                ButtonState bs = context.getButtonState();
                if (bs == ButtonState.WAITING_FOR_RECORD || bs == ButtonState.SPEECH_START_INITIALIZED || bs == ButtonState.RECORD) {
                    context.refreshMicState();
                }

                removeAndResetView();
                context.hideDataLoading("SetAlarmSnoozeTimeAction");
                context.resetWithCancel();
            }
        });


        mins = (AbstractWheel) v.findViewById(R.id.snoozeTime);

        // Entries are zero-padded minute strings that are parsed back to ints elsewhere, so every
        // entry must stay numeric.
        minAdapter = new ArrayWheelAdapter<String>(context.getContext(),new String[]{"03","05","10","15","20","25","30","35","40"});
        minAdapter.setItemResource(R.layout.set_alarm_vertical_text);
        minAdapter.setItemTextResource(R.id.text);
        minAdapter.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        mins.setViewAdapter(minAdapter);




        // Cyclic wrapping lets scrolling past "40" continue at "03", which scrollTo relies on to
        // always move forward.
        mins.setCyclic(true);

        setInitialSnoozeTime(config.getSnoozeTime());

        // The listener reads the wheel's current item rather than newValue; selecting "15" stores
        // a snooze time of 15.
        OnWheelChangedListener ch = new OnWheelChangedListener() {
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                CharSequence item = minAdapter.getItemText(mins.getCurrentItem());
                config.setSnoozeTime(Integer.parseInt(item.toString()));
                Log.i("TimeChanged", "Selected time is: " + item);
            }
        };

        mins.addChangingListener(ch);
    }

    /**
     * A stored value missing from the list, such as 7, falls back to index 1 and shows "05"
     * without changing the Alarm until the wheel moves.
     */
    private void setInitialSnoozeTime(int minute) {
        int index = 1; // index used when the minute is not in the list

        for (int i = 0; i < minAdapter.getItemsCount(); i++) {
            if (minute == Integer.parseInt(minAdapter.getItemText(i).toString())){
                index = i;
                break;
            }
        }

        mins.setCurrentItem(index);
    }

    /**
     * Finds the target's index and scrolls forward by the difference, adding the item count when
     * it is negative. Example: current index 7 ("35"), target 5 at index 1, 1 - 7 = -6, -6 + 9 =
     * 3, so the wheel moves 35, 40, 03, 05. A value not on the wheel leaves it unchanged.
     */
    final void scrollTo(int minutes) {
        int rs;
        rs = -1;
        for (int i=0; i<minAdapter.getItemsCount(); i++) {
            if (minutes == Integer.parseInt(minAdapter.getItemText(i).toString())){
                rs = i;
                break;
            }
        }

        if (rs != -1 ) {
            rs -= mins.getCurrentItem();
            // scroll forward around the cyclic wheel
            if(rs < 0)
                rs = minAdapter.getItemsCount() + rs;
            mins.scroll(rs, 2000);
        }
    }

    private void anounce() {
        AnounceListener anounce = new AnounceListener() {

            @Override
            public void finish() {
                context.setMyButtonState(ButtonState.NONE);
            }

            @Override
            protected void startAnouncing() {
                container.setVisibility(View.VISIBLE);
            }
        };
        context.AnounceTextOverHttp("Alarmın kaç dakika erteleneceğini bu ekrandan seçebilirsin.", anounce);
        // Registering this listener routes later spoken replies to this screen until a button or
        // command clears it.
        context.pendingCommandListener = commandListener();
    }

    private ListAlarms.SimpleCommandListener commandListener() {
        return new ListAlarms.SimpleCommandListener() {



            @Override
            public void command(String command) {
                Logger.logTagged("CommandListenerResponse", command);
                // "tamam" and "iptal" mirror the OK and cancel buttons.
                if ("tamam".equalsIgnoreCase(command)){
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    new SetAlarmEditAction(context, config).inflate(container, alert_text);
                }else
                if ("iptal".equalsIgnoreCase(command)){
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    context.resetWithCancel();
                }else{
                    // Otherwise the first word that parses as an int scrolls the wheel, so "10
                    // dakika" scrolls to 10; an unlisted number such as 7 still counts as found
                    // but leaves the wheel where it is.
                    String[] cmdParts = command.split(" ");
                    String cmd;
                    boolean foundTime = false;
                    for (int i = 0;i<cmdParts.length;i++){
                        cmd = cmdParts[i];
                        try {
                            int time = Integer.parseInt(cmd);
                            scrollTo(time);
                            foundTime = true;
                            context.setMyButtonState(ButtonState.NONE);
                            context.hideDataLoading("");
                            break;
                        } catch (NumberFormatException e) {
                            // not a number; try the next word
                        }
                    }
                    // Only input with no number at all triggers the spoken request to repeat.
                    if (!foundTime){
                        AnounceListener anounce = new AnounceListener() {

                            @Override
                            public void finish() {
                                // Here the button and loading updates are posted to the UI thread,
                                // whereas the numeric branch above calls them directly.
                                context.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        context.setMyButtonState(ButtonState.NONE);
                                        context.hideDataLoading("");
                                    }
                                });
                            }
                        };
                        context.AnounceTextOverHttp("Anlayamadım. Tekrar eder misiniz?", anounce);

                    }
                }
            }
        };
    }

    private void setCurrentTime() {
        // Only the date and weekday parts of the formatted Alarm time are shown; the hour part is
        // discarded.
        String time = formatter.format(config.getTime().getTime());
        String[] times = time.split(";");
        dateTV.setText(times[0]);
        dayTV.setText(times[1]);
    }

    final void removeAndResetView() {
        // Any speech still playing is cancelled before the views are removed and the button state
        // is reset.
        if (VoiceManager.isVoiceActive()){
            context.cancelAnounce(false);
        }
        container.removeAllViews();
        context.setMyButtonState(ButtonState.NONE);
    }
}
