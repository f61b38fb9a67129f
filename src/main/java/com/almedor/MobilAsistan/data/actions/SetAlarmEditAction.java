/*
 * Shows an alarm editing screen inside a container. The user can shift the date a day at a time,
 * pick the hour and minute on cyclic wheels, and then save, cancel, or open the repeat-day or
 * snooze screens; the same choices can also arrive as recognized speech through the activity's
 * pending command listener. inflate adds the layout on the UI thread, then anounce speaks the
 * alert text and installs that listener, then init binds the controls. Every edit changes the
 * Calendar returned by config.getTime() in place, and setAlarm turns that Calendar into a stored,
 * scheduled alarm.
 */
package com.almedor.MobilAsistan.data.actions;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.alarm.AlarmScheduler;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.VoiceManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class SetAlarmEditAction {
    /**
     * The pattern yields three fields joined by ';' (date, weekday name, time) in the Turkish
     * locale. setCurrentTime splits on ';' and shows only the first two, since the wheels show the
     * time.
     */
    private final DateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy;EEEE;HH:mm", new Locale("tr", "TR"));
    /**
     * The alarm being edited; the wheel listeners and the day buttons change its Calendar
     * directly. setAlarm may replace it with the instance returned by insert.
     */
    Alarm config;
    MainActivity context;
    ViewGroup container;
    /**
     * Passed on unchanged to the repeat and snooze screens so they can announce the same text;
     * null means nothing is spoken.
     */
    String alert_text;
    private TextView dayTV;
    private TextView dateTV;

    public SetAlarmEditAction(final MainActivity context, final Alarm config) {
        this.context = context;
        this.config = config;
    }

    /**
     * The button state is set at once, but the view work is posted to the UI thread. There anounce
     * runs before init, so the command listener exists before the controls are bound.
     */
    public void inflate(final ViewGroup container, final String text) {
        alert_text = text;
        this.container = container;
        context.setMyButtonState(ButtonState.NONE);
        context.runOnUiThread(new Runnable() {
            public void run() {
                final View view = context.inflate(R.layout.set_alarm, null);
                container.addView(view);

                anounce();

                init(view);
            }
        });
    }

    /**
     * Looks up the two date labels before setCurrentTime runs, because the day buttons and
     * setCurrentTime write to those fields.
     */
    void init(View view) {
        dayTV = (TextView) view.findViewById(R.id.day);
        dateTV = (TextView) view.findViewById(R.id.dateTV);
        setCurrentTime();

        view.findViewById(R.id.alarm_sol_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // Calendar.add on DATE carries into the month and year, so stepping back from the
                // first of a month lands on the last day of the previous month. The labels are
                // then redrawn.
                config.getTime().add(Calendar.DATE, -1);
                setCurrentTime();
            }
        });

        view.findViewById(R.id.alarm_sag_ok).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                config.getTime().add(Calendar.DATE, 1);
                setCurrentTime();
            }
        });

        view.findViewById(R.id.alarm_repeatBtn_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                // The container is emptied first so that it holds only the next screen.
                removeAndResetView();
                Tracking.onServerResponseTag("alarm_repeat");
                new SetAlarmSetRepeatingDaysAction(context, config).inflate(container, alert_text);
            }
        });

        view.findViewById(R.id.alarm_snoozeBtn_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                removeAndResetView();
                Tracking.onServerResponseTag("alarm_snooze");
                // Clearing the listener stops later speech from triggering this screen's commands.
                // The mic is refreshed only while it is in one of the three recording-related
                // states.
                context.pendingCommandListener = null;
                context.speechEnded = true;
                ButtonState state = context.getButtonState();
                if (state == ButtonState.WAITING_FOR_RECORD || state == ButtonState.SPEECH_START_INITIALIZED || state == ButtonState.RECORD)
                    context.refreshMicState();
                new SetAlarmSnoozeTimeAction(context, config).inflate(container, alert_text);
            }
        });

        view.findViewById(R.id.alarm_okBtn_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                Tracking.onServerResponseTag("alarm_set");
                context.pendingCommandListener = null;
                context.speechEnded = true;
                ButtonState state = context.getButtonState();
                if (state == ButtonState.WAITING_FOR_RECORD || state == ButtonState.SPEECH_START_INITIALIZED || state == ButtonState.RECORD)
                    context.refreshMicState();
                // Unlike the other buttons, this one does not empty the container itself; setAlarm
                // does that only after a successful save.
                setAlarm();
            }
        });

        view.findViewById(R.id.alarm_cancelBtn_layout).setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                removeAndResetView();
                context.resetWithCancel();
                context.pendingCommandListener = null;
                context.speechEnded = true;
                ButtonState state = context.getButtonState();
                if (state == ButtonState.WAITING_FOR_RECORD || state == ButtonState.SPEECH_START_INITIALIZED || state == ButtonState.RECORD)
                    context.refreshMicState();
            }
        });


        final AbstractWheel hourWheel = (AbstractWheel) view.findViewById(R.id.hour);
        // The hour range starts at 0, so the item index equals the hour and
        // setCurrentItem(currentHour) selects the right row. The minute adapter pads with %02d, so
        // index 5 shows "05", which parseInt reads back as 5.
        final NumericWheelAdapter hourAdapter = new NumericWheelAdapter(context.getContext(), 0, 23);
        hourAdapter.setItemResource(R.layout.set_alarm_vertical_text);
        hourAdapter.setItemTextResource(R.id.text);
        hourAdapter.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        hourWheel.setViewAdapter(hourAdapter);
        hourWheel.setCyclic(true);

        final AbstractWheel minuteWheel = (AbstractWheel) view.findViewById(R.id.mins);
        final NumericWheelAdapter minAdapter = new NumericWheelAdapter(context.getContext(), 0, 59, "%02d");
        minAdapter.setItemResource(R.layout.set_alarm_vertical_text);
        minAdapter.setItemTextResource(R.id.text);
        minAdapter.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        minuteWheel.setViewAdapter(minAdapter);
        minuteWheel.setCyclic(true);

        Calendar calendar = config.getTime();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);
        hourWheel.setCurrentItem(currentHour);
        minuteWheel.setCurrentItem(currentMinute);

        // Each listener reads the selected item's text and parses it back into the Calendar. Only
        // HOUR_OF_DAY or MINUTE changes; the date chosen with the day buttons stays as it is.
        hourWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                String hour = (String) hourAdapter.getItemText(hourWheel.getCurrentItem());
                config.getTime().set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            }
        });

        minuteWheel.addChangingListener(new OnWheelChangedListener() {

            public void onChanged(AbstractWheel wheel, int oldValue,
                                  int newValue) {
                String min = (String) minAdapter.getItemText(minuteWheel.getCurrentItem());
                config.getTime().set(Calendar.MINUTE, Integer.parseInt(min));
            }
        });

    }

    /**
     * With no alert text, the container is shown straight away. Otherwise it becomes visible only
     * when speaking starts, and the loading indicator is hidden when speaking finishes. The
     * command listener is installed in both cases.
     */
    void anounce() {
        if (alert_text == null) {
            container.setVisibility(View.VISIBLE);
            context.setMyButtonState(ButtonState.NONE);
            context.hideDataLoading("");
        } else {
            context.AnounceTextOverHttp(alert_text, new AnounceListener() {
                public void finish() {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            context.setMyButtonState(ButtonState.NONE);
                            context.hideDataLoading("");
                        }
                    });
                }

                protected void startAnouncing() {
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            container.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });
        }

        // Keywords are tested with contains, in this order, and the first match wins, so text
        // holding several keywords triggers only the earliest branch. Unmatched text plays a
        // re-prompt and leaves the listener in place for the next attempt. The set branch relies
        // on setAlarm to clear the listener.
        context.pendingCommandListener = new ListAlarms.SimpleCommandListener() {

            public void command(String text) {
                Logger.logTagged("CommandListenerResponse", text);
                if (text.contains("kur")) {
                    Tracking.onServerResponseTag("alarm_set");
                    setAlarm();
                } else if (text.contains("tekrar")) {
                    Tracking.onServerResponseTag("alarm_repeat");
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    new SetAlarmSetRepeatingDaysAction(context, config).inflate(container, alert_text);
                } else if (text.contains("ertele")) {
                    Tracking.onServerResponseTag("alarm_snooze");
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    new SetAlarmSnoozeTimeAction(context, config).inflate(container, alert_text);
                } else if (text.contains("iptal")) {
                    Tracking.onServerResponseTag("alarm_cancel");
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    new ShowPlainText(context, "İşleminiz iptal edilmiştir.").inflate(container, true);
                    context.runRandomRecommendationAction("Alarm Kurma");
                } else {
                    context.AnounceTextOverHttp("Anlayamadım. Tekrar eder misiniz?", new AnounceListener() {

                        public void finish() {
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    context.hideDataLoading("");
                                }
                            });
                        }
                    });
                }
            }
        };
    }

    /**
     * An announcement still playing is cancelled only while voice output is active. The view is
     * then cleared and the button state reset.
     */
    void removeAndResetView() {
        if (VoiceManager.isVoiceActive())
            context.cancelAnounce(false);
        container.removeAllViews();
        context.setMyButtonState(ButtonState.NONE);
    }

    /**
     * Clears the listener first, so speech arriving during the save cannot start another save.
     */
    void setAlarm() {
        try {
            context.pendingCommandListener = null;
            config.setActive(true);

            Calendar now = Calendar.getInstance();
            // For a time already past, the date is copied from now, and a time of day already
            // past today moves to tomorrow.
            if (config.getTime().before(now)) {
                config.getTime().set(Calendar.YEAR, now.get(Calendar.YEAR));
                config.getTime().set(Calendar.MONTH, now.get(Calendar.MONTH));
                config.getTime().set(Calendar.DAY_OF_MONTH, now.get(Calendar.DAY_OF_MONTH));
                // Example: at 14:00, an alarm for 09:00 on an earlier day becomes 09:00 today,
                // which is still past, so it moves to 09:00 tomorrow. An alarm for 18:00 on an
                // earlier day becomes 18:00 today and stays there.
                if (config.getTime().before(now))
                    config.getTime().add(Calendar.DATE, 1);
            }

            //Save alarm to db
            if (config.getId() == 0) {
                // An id of 0 marks an alarm that is not stored yet. The returned instance replaces
                // config, so scheduling uses the stored record.
                config = context.getAlarmDataSource().insert(config);
            } else {
                // The stored version is cancelled before the update, so the old schedule does not
                // stay in place beside the new one.
                Alarm existing = context.getAlarmDataSource().getById(config.getId());
                AlarmScheduler.getInstance().cancel(existing);
                context.getAlarmDataSource().update(config);
            }

            //Schedule alarm
            AlarmScheduler.getInstance().schedule(config);

            //Reset edit view
            removeAndResetView();
            //Show plain text
            new ShowPlainText(context, "İşleminiz tamamlanmıştır.").inflate(container, true);

            //run recommendation
            context.runRandomRecommendationAction("Alarm Kurma");
        } catch (Exception e) {
            // Any failure in the save, the scheduling or the view change shows an error view
            // instead; finally hides the loading indicator on both paths.
            Logger.logWithThrowable("SetAlarmEditAction", e);
            new ErrorAction(context, "Alarm kurulumu sırasında bir hata oluştu. Lütfen tekrar dener misin?").inflate(container, true);
        } finally {
            context.hideDataLoading("");
        }
    }

    void setCurrentTime() {
        // Index 0 holds the date and index 1 the weekday.
        String[] splits = formatter.format(config.getTime().getTime()).split(";");
        dateTV.setText(splits[0]);
        dayTV.setText(splits[1]);
    }

}
