/*
 * Shows a screen for choosing the weekdays an alarm repeats on, driven both by taps on a grid and
 * by spoken commands. inflate adds the layout to a container, keeps it hidden until the spoken
 * prompt starts, and registers a voice-command listener on the MainActivity; init then wires the
 * OK and cancel buttons and the day grid. The selection is held as Turkish day names, seeded from
 * the alarm's day numbers, and turned back into numbers only when the user confirms. Confirming
 * stores the days on the alarm and opens SetAlarmEditAction in the same container, while
 * cancelling clears the container and calls resetWithCancel.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.data.calendar.DayOfWeekParser;
import com.almedor.MobilAsistan.util.Tracking;
import com.galvevan.assistant.VoiceManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SetAlarmSetRepeatingDaysAction {
    Alarm alarm;
    /**
     * Owner of the shared state this screen changes: button state, pendingCommandListener and
     * speechEnded.
     */
    MainActivity context;

    private TextView repeatingDayTV;

    /**
     * Entries must be spelled exactly like the dayItems strings, because grid highlighting uses
     * contains on them; insertion order also sets the order of labels in the summary text.
     */
    List<String> selectedDays = new ArrayList<String>();

    private DaysAdapter daysAdapter;

    String alertText;

    ViewGroup container;

    public SetAlarmSetRepeatingDaysAction(MainActivity context, Alarm alarm) {
        this.alarm = alarm;
        this.context = context;
    }

    /**
     * Stores container and alertText so that the OK paths can pass them on to the edit screen.
     * anounce runs before init, so the voice listener is registered before the grid and text view
     * exist.
     */
    public void inflate(ViewGroup container, String alertText) {
        this.alertText = alertText;
        this.container = container;
        View alarmLayout = context.inflate(R.layout.set_alarm_repeat, null);
        container.addView(alarmLayout);
        container.setVisibility(View.INVISIBLE);

        anounce();

        init(alarmLayout);
    }

    private void init(View view) {
        view.findViewById(R.id.alarm_okBtn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracking.onServerResponseTag("alarm_repeat_ok");
                alarm.setRepeatingDays(getCurrentSelectedDays());
                // Clearing the pending listener stops later speech from reaching this screen's
                // voice handler after it is closed.
                context.pendingCommandListener = null;

                context.speechEnded=true;

                ButtonState state = context.getButtonState();

                // The mic is refreshed only while it is waiting, starting or recording, so an idle
                // button is left as it is.
                if (state == ButtonState.WAITING_FOR_RECORD
                        || state == ButtonState.SPEECH_START_INITIALIZED
                        || state == ButtonState.RECORD) {
                    context.refreshMicState();
                }

                // The container is emptied first, so the edit layout replaces this screen rather
                // than being stacked under it.
                removeAndResetView();
                new SetAlarmEditAction(context, alarm).inflate(container, alertText);
            }
        });

        view.findViewById(R.id.alarm_cancelBtn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracking.onServerResponseTag("alarm_repeat_cancel");
                context.pendingCommandListener = null;

                context.speechEnded=true;

                ButtonState state = context.getButtonState();

                if (state == ButtonState.WAITING_FOR_RECORD
                        || state == ButtonState.SPEECH_START_INITIALIZED
                        || state == ButtonState.RECORD) {
                    context.refreshMicState();
                }

                removeAndResetView();
                context.resetWithCancel();
            }
        });

        repeatingDayTV = (TextView) view.findViewById(R.id.repeatingDaysTV);


        // Turns each stored day number into its name so that the matching grid cells start out
        // highlighted.
        for (Integer i: alarm.getRepeatingDays()) {
            selectedDays.add(DayOfWeekParser.forNumber(i).getName());
        }

        setRepeatingDayText();



        GridView gridview = (GridView) view.findViewById(R.id.repeatingDaysGV);
        daysAdapter = new DaysAdapter(context.getContext());
        gridview.setAdapter(daysAdapter);

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {



                // The position indexes the same list the adapter shows, so positions 7 and 8 pass
                // the two group entries, which handleSelectedDay matches without regard to case.
                String day = dayItems.get(position);

                handleSelectedDay(day);


            }
        });

    }

    /**
     * The two group entries replace the whole selection, and any other name is toggled. Example:
     * starting from {Pazartesi}, tapping Salı gives {Pazartesi, Salı}, and tapping Haftasonu then
     * gives {Cumartesi, Pazar}. The grid and the summary text are redrawn after each change.
     */
    final void handleSelectedDay(String day) {
        if (day.equalsIgnoreCase("haftaiçi") || day.equalsIgnoreCase("haftaici")) {
            selectedDays.clear();
            selectedDays.addAll(weekdays);
        } else if (day.equalsIgnoreCase("haftasonu")) {
            selectedDays.clear();
            selectedDays.addAll(weekendDays);
        } else {
            if (selectedDays.contains(day)) {
                selectedDays.remove(day);
            } else {
                selectedDays.add(day);
            }
        }
        daysAdapter.notifyDataSetChanged();
        setRepeatingDayText();
    }

    /**
     * Maps each selected name back to its number through DayOfWeekParser; an empty selection
     * returns an empty list, which the summary text shows as no repeat.
     */
    final List<Integer> getCurrentSelectedDays() {
        List<Integer> result = new ArrayList<Integer>();

        if (!selectedDays.isEmpty()) {
            for (String day: selectedDays) {
                result.add(DayOfWeekParser.forName(day).getNumber());
            }
        }

        return result;
    }

    /**
     * Seven single days followed by two group entries. The adapter, the click listener and the
     * position < 7 check in getView all depend on this order.
     */
    static final ArrayList<String> dayItems = new ArrayList<String>(Arrays.asList("Pazartesi",
            "Salı", "Çarşamba", "Perşembe", "Cuma", "Cumartesi", "Pazar",
            "Haftaiçi", "Haftasonu"));

    private static final ArrayList<String> weekdays = new ArrayList<String>(Arrays.asList(
            "Pazartesi", "Salı", "Çarşamba", "Perşembe", "Cuma"));

    private static final ArrayList<String> weekendDays = new ArrayList<String>(Arrays.asList(
            "Cumartesi", "Pazar"));

    /**
     * Inner class because it reads the outer selectedDays to decide which cells are highlighted.
     */
    class DaysAdapter extends BaseAdapter {
        private final Context mContext;

        class ViewHolder{
            TextView titleTextView;
            RelativeLayout dayRL;
        }

        public DaysAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return dayItems.size();
        }

        public String getItem(int position) {
            return dayItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled cell through the ViewHolder stored in its tag, and inflates a new one
         * only when there is no view to reuse.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View v;
            if(convertView==null){
                LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.repeating_day_item, null);
                holder = new ViewHolder();

                holder.titleTextView = (TextView) v.findViewById(R.id.titleTextView);
                holder.dayRL = (RelativeLayout) v.findViewById(R.id.dayRL);
                v.setTag(holder);
            }else{
                v = convertView;
                holder  = (ViewHolder)v.getTag();
            }

            holder.titleTextView.setText(getItem(position));

            // the first seven items are single days, the rest select weekdays or the weekend
            if (position < 7) {
                // Recomputed on each notifyDataSetChanged, so toggling a day updates its
                // background on the next redraw.
                holder.dayRL.setBackgroundResource(selectedDays.contains(getItem(position)) ? R.drawable.alarm_day_selected_bg: R.drawable.alarm_day_bg);
            } else {
                holder.titleTextView.setTextColor(context.getActivityResources().getColor(android.R.color.black));
                holder.dayRL.setBackgroundResource(R.drawable.alarm_week_selector);
            }

            return v;
        }

    }

    /**
     * Speaks the prompt and makes the container visible on the UI thread once the announcement
     * starts, then installs the handler for recognised speech.
     */
    private void anounce() {

        AnounceListener listener = new AnounceListener() {

            @Override
            protected void startAnouncing() {
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        container.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void finish() {

            }
        };


        context.AnounceTextOverHttp("Alarmın tekrar edeceği günleri bu ekrandan seçebilirsiniz.", listener);

        context.pendingCommandListener = new ListAlarms.SimpleCommandListener() {

            @Override
            public void command(String txt) {


                // Checks run in this order and the first match wins, so a phrase containing both
                // "tamam" and a day name confirms without changing the days. Unlike the button
                // handler, this path does not set speechEnded or refresh the mic.
                if (txt.contains("tamam")) {
                    Tracking.onServerResponseTag("alarm_repeat_ok");
                    alarm.setRepeatingDays(getCurrentSelectedDays());
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    new SetAlarmEditAction(context, alarm).inflate(container, alertText);
                } else if (txt.contains("iptal")) {
                    Tracking.onServerResponseTag("alarm_repeat_cancel");
                    context.pendingCommandListener = null;
                    removeAndResetView();
                    context.resetWithCancel();
                } else if (txt.contains("hafta") && (txt.contains("ici")  || txt.contains("içi"))) {
                    handleSelectedDay("haftaici");
                    context.setMyButtonState(ButtonState.NONE);
                    context.hideDataLoading("");
                } else if (txt.contains("hafta") && txt.contains("sonu")) {
                    handleSelectedDay("haftasonu");
                    context.setMyButtonState(ButtonState.NONE);
                    context.hideDataLoading("");
                } else {
                    // Several day names in one phrase each toggle their own day; understand
                    // records whether at least one matched.
                    boolean understand = false;
                    String[] dayNames = {"pazar", "pazartesi", "salı", "çarşamba", "perşembe", "cuma", "cumartesi"};

                    // the index plus one is the day number; pazartesi and cumartesi are taken out
                    // of the text first, so they do not also match pazar and cuma
                    for (int i : new int[]{1, 6, 0, 2, 3, 4, 5}) {
                        if (txt.contains(dayNames[i])) {
                            // Example: "pazartesi ve pazar" matches pazartesi at index 1, giving
                            // day 2, and becomes " ve pazar"; then index 0 matches pazar, giving
                            // day 1.
                            txt = txt.replace(dayNames[i], " ");
                            DayOfWeekParser day = DayOfWeekParser.forNumber(i + 1);
                            handleSelectedDay(day.getName());

                            understand = true;
                        }
                    }

                    // For unrecognised speech the retry prompt is spoken, and the button state and
                    // loading indicator are reset only after it finishes, on the UI thread;
                    // recognised input resets them right away.
                    if (!understand) {
                        context.AnounceTextOverHttp("Anlayamadım. Tekrar eder misiniz?", new AnounceListener() {
                            @Override
                            public void finish() {
                                context.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        context.setMyButtonState(ButtonState.NONE);
                                        context.hideDataLoading("");
                                    }
                                });
                            }
                        });

                    } else {
                    	context.setMyButtonState(ButtonState.NONE);
                        context.hideDataLoading("");
                    }
                }
            }
        };
    }

    /**
     * Joins the day labels with commas and removes the trailing comma with substring. Example: two
     * selected days give "label1,label2".
     */
    private void setRepeatingDayText() {
        if (selectedDays.isEmpty()) {
            repeatingDayTV.setText("Tekrar yok");
        } else {
            String str = "";

            for (String day: selectedDays) {
                str += DayOfWeekParser.forName(day).getLabel() + ",";
            }

            repeatingDayTV.setText(str.substring(0, str.length() - 1));
        }
    }

    /**
     * Used by both the confirm and cancel paths, for taps and for speech. It stops a running
     * announcement only while voice is active, then empties the container and sets the button
     * state to NONE.
     */
    final void removeAndResetView() {
        if (VoiceManager.isVoiceActive()) {
            context.cancelAnounce(false);
        }
        container.removeAllViews();
        context.setMyButtonState(ButtonState.NONE);
    }

}
