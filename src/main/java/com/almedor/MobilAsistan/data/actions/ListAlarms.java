package com.almedor.MobilAsistan.data.actions;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.alarm.AlarmScheduler;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.data.calendar.DayOfWeekParser;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.matriksdata.view.controls.TypeWriter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Lists the stored alarms: each row switches its alarm on or off, and a tap on the row opens it in
 * the edit screen.
 */
public class ListAlarms {

    /**
     * A screen waiting for a spoken reply; MainActivity hands it the recognised text.
     */
    public interface SimpleCommandListener {
        void command(String recognisedText);
    }

    private final DateFormat formatter = new SimpleDateFormat("HH:mm;dd MMMM yyyy;EEEE", new Locale("tr", "TR"));
    MainActivity context;
    ViewGroup container;

    public ListAlarms(MainActivity context) {
        this.context = context;
    }

    public void inflate(final ViewGroup container) {
        this.container = container;
        final List<Alarm> alarms = context.getAlarmDataSource().getAll();

        if (alarms.isEmpty()) {
            context.setMyButtonState(ButtonState.NONE);
            context.runOnUiThread(new Runnable() {
                public void run() {
                    context.hideDataLoading("ListAlarms");
                    container.removeAllViews();
                }
            });

            String text = "Kayıtlı bir alarm bulamadım. Bir alarm kurmak ister misin?";
            final ConfirmationAction q = new ConfirmationAction(context, text, "alarm kur", "empty_alarm_add");
            context.AnounceTextOverHttp(text, new AnounceListener() {
                public void finish() {
                    if (context.pendingQuestion != null) {
                        context.setMyButtonState(ButtonState.NONE);
                        context.startListening();
                    }
                }
            });
            context.pendingQuestion = q;
            q.inflate(container);
            return;
        }

        context.runOnUiThread(new Runnable() {
            public void run() {
                context.setMyButtonState(ButtonState.NONE);
                context.hideDataLoading("");
                container.removeAllViews();
                View view = context.inflate(R.layout.alarm_list, null);
                container.addView(view);

                Tracking.onServerResponseTag("alarm_list");
                ((TypeWriter) view.findViewById(R.id.commandTypeWriterText)).animateText("Kayıtlı " + alarms.size() + " alarmın var.");

                LinearLayout alarmsContainer = (LinearLayout) view.findViewById(R.id.alarmsContainer);

                for (final Alarm alarm : alarms) {
                    View row = context.inflate(R.layout.alarm_list_item, alarmsContainer);
                    String[] parts = formatter.format(alarm.getTime().getTime()).split(";");

                    ((TextView) row.findViewById(R.id.alarmHourTV)).setText(parts[0]);
                    ((TextView) row.findViewById(R.id.alarmDateTV)).setText(alarm.getRepeatingDays().isEmpty() ? parts[1] + " " + parts[2] : parts[2]);
                    ((TextView) row.findViewById(R.id.alarmDaysTV)).setText(daysText(alarm.getRepeatingDays()));

                    ToggleButton activeToggle = (ToggleButton) row.findViewById(R.id.alarmActiveToggle);
                    activeToggle.setChecked(alarm.isActive());
                    activeToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            setActive(alarm, isChecked);
                        }
                    });

                    row.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            Tracking.onServerResponseTag("alarm_detail");
                            container.removeAllViews();
                            new SetAlarmEditAction(context, alarm).inflate(container, null);
                        }
                    });
                    alarmsContainer.addView(row);
                }
            }
        });
    }

    /**
     * Stores the switch and hands the alarm to the system or takes it back.
     */
    void setActive(Alarm alarm, boolean active) {
        alarm.setActive(active);
        context.getAlarmDataSource().update(alarm);

        if (active) {
            try {
                AlarmScheduler.getInstance().schedule(alarm);
            } catch (Exception e) {
                Logger.logWithThrowable("ListAlarms", e);
            }
        } else {
            AlarmScheduler.getInstance().cancel(alarm);
        }
    }

    private static String daysText(List<Integer> days) {
        if (days.isEmpty()) {
            return "Tekrar yok";
        }

        StringBuilder sb = new StringBuilder();

        for (Integer day : days) {
            sb.append(sb.length() == 0 ? "" : ",").append(DayOfWeekParser.forNumber(day).getLabel());
        }

        return sb.toString();
    }
}
