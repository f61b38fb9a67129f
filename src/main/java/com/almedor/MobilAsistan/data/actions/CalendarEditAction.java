/*
 * Shows an editable calendar-event form inside a container, fills it from a shared CalendarEvent,
 * and writes the result to the Android calendar provider. inflate builds the view on the UI thread
 * and wires arrows, wheels, a toggle and two buttons that change the event in place. It also
 * installs a voice command listener that clicks the same OK or cancel buttons. On OK,
 * prepareCalendarEvent copies the date, weekday and hour texts and the fields back into the event,
 * then createCalendarEvent inserts or updateCalendarEvent rewrites the event, reminder and
 * attendee rows; on cancel an existing event is deleted. The three date texts act as a round trip:
 * setDateValues and setHourTV write them with the same pattern that prepareCalendarEvent parses.
 */
package com.almedor.MobilAsistan.data.actions;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.matriksdata.view.controls.ContactsCompletionView;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.almedor.MobilAsistan.AnounceListener;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.R;
import com.almedor.MobilAsistan.util.Logger;
import com.almedor.MobilAsistan.util.Tracking;
import com.almedor.MobilAsistan.ButtonState;
import com.almedor.MobilAsistan.data.calendar.Attendee;
import com.almedor.MobilAsistan.data.calendar.CalendarEvent;
import com.almedor.MobilAsistan.data.calendar.CalendarEventProvider;
import com.almedor.MobilAsistan.data.calendar.CalendarException;
import com.galvevan.assistant.VoiceManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class CalendarEditAction {
    /**
     * Formats to three ';'-separated parts (day, month and year; weekday name; 24-hour HH:mm) in
     * the Turkish locale. Splitting on ';' feeds the three TextViews, and rejoining their texts
     * with ';' parses back to a date.
     */
    private final DateFormat formatter = new SimpleDateFormat("dd MMMM yyyy;EEEE;HH:mm", new Locale("tr", "TR"));
    /**
     * Reminder wheel entries as two-digit strings; Integer.parseInt turns "03" into 3. The alarm
     * toggle and the reminder wheel both index into this array, so their positions must line up.
     */
    private static final String[] REMINDER_MINUTES = new String[]{"03", "05", "10", "15", "20", "25", "30", "35", "40"};
    TextView dateTV;
    TextView dayTV;
    TextView hourTV;
    ToggleButton alarmToggleButton;
    EditText titleET;
    EditText locationET;
    EditText notesET;
    ContactsCompletionView autoCompleteTextView;
    MainActivity context;
    /**
     * Shared mutable state: arrows, wheels and the toggle change this object directly, and the
     * create, update and delete paths read from it. An id of 0 marks an event not yet stored in
     * the provider.
     */
    CalendarEvent event;
    /**
     * Set by inflate and reused by the OK and cancel handlers to show the result message in the
     * same place.
     */
    ViewGroup container;

    /**
     * Only stores references; no view exists until inflate runs, and the other methods assume the
     * view fields are set.
     */
    public CalendarEditAction(MainActivity context, CalendarEvent event) {
        this.event = event;
        this.context = context;
    }

    /**
     * All view work runs inside runOnUiThread, so this can be called from any thread. When
     * alertText is null the form shows at once; otherwise it stays hidden until the announcement
     * of alertText starts.
     */
    public void inflate(ViewGroup container, final String alertText) {
        this.container = container;

        context.runOnUiThread(new Runnable() {
            public void run() {
                final View view = context.inflate(R.layout.calendar_edit, null);

                // Clears whatever was shown before so only this form is in the container.
                container.removeAllViews();

                // Kept invisible until the form is ready or the spoken alert begins.
                container.setVisibility(View.INVISIBLE);

                container.addView(view);

                dateTV = (TextView) view.findViewById(R.id.dateTV);
                dayTV = (TextView) view.findViewById(R.id.day);
                hourTV = (TextView) view.findViewById(R.id.hourValueTV);
                titleET = (EditText) view.findViewById(R.id.eventTitleET);
                locationET = (EditText) view.findViewById(R.id.locationET);
                notesET = (EditText) view.findViewById(R.id.notesET);
                alarmToggleButton = (ToggleButton) view.findViewById(R.id.alarmToggle);
                autoCompleteTextView = (ContactsCompletionView) view.findViewById(R.id.attendantsMACTV);

                titleET.setText(event.getTitle());
                locationET.setText(event.getLocation());
                notesET.setText(event.getNotes());

                // A nonzero id means the event already exists, so the second button removes it;
                // the cancel handler makes the same test to choose between delete and plain
                // cancel.
                if (event.getId() != 0) {
                    ((TextView) view.findViewById(R.id.cancelRemoveTV)).setText(context.getString(R.string.str_remove));
                } else {
                    ((TextView) view.findViewById(R.id.cancelRemoveTV)).setText(context.getString(R.string.str_cancel));
                }

                // Calendar.add rolls over month and year, so one day back from the first of a
                // month lands on the last day of the previous month. Only the date and weekday
                // texts change; the hour is untouched.
                view.findViewById(R.id.zaman_sol_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(android.view.View v) {
                        event.getDate().add(Calendar.DAY_OF_MONTH, -1);
                        setDateValues();
                    }
                });

                view.findViewById(R.id.zaman_sag_ok).setOnClickListener(new View.OnClickListener() {
                    public void onClick(android.view.View v) {
                        event.getDate().add(Calendar.DAY_OF_MONTH, 1);
                        setDateValues();
                    }
                });

                // Both wheels take their starting positions from the event before any listener is
                // attached, so setting them does not write back into the event.
                initTimePicker(view);
                initReminderTimePicker(view);

                // Contact suggestions need READ_CONTACTS; without it the field gets no adapter and
                // only holds the attendees added below.
                if (ActivityCompat.checkSelfPermission(context.getContext(), android.Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    initAttendees();
                }
                // Stored attendees go back into the field with or without READ_CONTACTS, so an
                // update keeps them.
                for (Attendee att : event.getAttendees()) {
                    autoCompleteTextView.addObject(att);
                }

                // These texts must be filled before OK can be pressed, because
                // prepareCalendarEvent rebuilds the date from them.
                setDateValues();
                setHourTV();

                // The listener is attached before setChecked(true) below, so that call fires it;
                // since the minutes are then already above zero, it only shows the reminder row.
                alarmToggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    public void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
                        view.findViewById(R.id.reminderTimeLL).setVisibility(isChecked ? View.VISIBLE : View.GONE);
                        // Turning the alarm off zeroes the minutes, so create and update write no
                        // reminder row; turning it on takes the minutes the wheel shows.
                        if (!isChecked)
                            event.setReminderMinutes(0);
                        else if (event.getReminderMinutes() == 0)
                            event.setReminderMinutes(Integer.parseInt(REMINDER_MINUTES[((AbstractWheel) view.findViewById(R.id.reminderTimeWheel)).getCurrentItem()]));
                    }
                });

                // A stored reminder turns the toggle on; otherwise the reminder row stays hidden
                // and the minutes stay 0.
                if (event.getReminderMinutes() > 0) {
                    alarmToggleButton.setChecked(true);
                    view.findViewById(R.id.reminderTimeLL).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.reminderTimeLL).setVisibility(View.GONE);
                }

                // Stops any speech in progress, clears the pending voice listener and resets the
                // microphone and button state before committing the form.
                view.findViewById(R.id.calendarEditOkLL).setOnClickListener(new View.OnClickListener() {
                    public void onClick(android.view.View v) {
                        if (VoiceManager.isVoiceActive()) {
                            context.cancelAnounce(false);
                        }
                        context.pendingCommandListener = null;
                        context.speechEnded = true;
                        ButtonState bs = context.getButtonState();
                        // The microphone is refreshed only when it is waiting, starting or
                        // recording; other states just get reset to NONE.
                        if (bs == ButtonState.WAITING_FOR_RECORD || bs == ButtonState.SPEECH_START_INITIALIZED || bs == ButtonState.RECORD) {
                            context.refreshMicState();
                        }
                        context.setMyButtonState(ButtonState.NONE);
                        context.hideDataLoading("CalendarEditAction");

                        // Copies the form into the event first, because the create and update
                        // methods read only from the event, not from the views.
                        prepareCalendarEvent();

                        container.removeAllViews();
                        // An existing id is updated in place; id 0 goes through creation, which is
                        // the only path here that catches a CalendarException.
                        if (event.getId() != 0) {
                            Tracking.onServerResponseTag("calendar_update");
                            updateCalendarEvent();
                            new ShowPlainText(context, "Daveti takviminde güncelledim.").inflate(container, true);
                        } else {
                            try {
                                Tracking.onServerResponseTag("calendar_set");
                                createCalendarEvent();
                                new ShowPlainText(context, "Daveti takvimine ekledim.").inflate(container, true);
                            } catch (CalendarException e) {
                                Logger.logError(e);
                                new ErrorAction(context, "Bir hata oluştu. Lütfen tekrar dener misin?").inflate(container, true);
                            }
                        }
                        // Runs after either branch, so a recommendation follows success and
                        // failure alike.
                        context.runRandomRecommendationAction("Takvim Ekle");
                    }
                });
                view.findViewById(R.id.calendarEditCancelLL).setOnClickListener(new View.OnClickListener() {
                    public void onClick(android.view.View v) {
                        if (VoiceManager.isVoiceActive()) {
                            context.cancelAnounce(false);
                        }
                        context.pendingCommandListener = null;
                        context.speechEnded = true;
                        ButtonState bs = context.getButtonState();
                        if (bs == ButtonState.WAITING_FOR_RECORD || bs == ButtonState.SPEECH_START_INITIALIZED || bs == ButtonState.RECORD) {
                            context.refreshMicState();
                        }
                        context.setMyButtonState(ButtonState.NONE);
                        context.hideDataLoading("CalendarEditAction");

                        // Only a stored event is deleted; for a new event nothing was written, so
                        // cancelling just shows a message.
                        if (event.getId() != 0) {
                            Tracking.onServerResponseTag("calendar_remove");
                            container.removeAllViews();
                            // deleteEvent returns a row count; below 1 means nothing was removed,
                            // so the saved id is kept and an error text is shown.
                            if (CalendarEventProvider.deleteEvent(context.getContext(), event.getId()) < 1) {
                                //bir sorun olustu
                                Exception e = new Exception("event silme islemi basarisiz. eventID: " + event.getId());
                                Logger.logError(e);
                                new ShowPlainText(context, "Etkinlik silinirken bir hata oluştu. Lütfen tekrar dener misin?").inflate(container, true);
                            } else {
                                // After a successful delete the id saved by createCalendarEvent is
                                // forgotten as well.
                                CalendarEventProvider.removeSavedEventId(context.getContext(), event.getId());
                                new ShowPlainText(context, "Etkinlik başarılı bir şekilde kaldırıldı.").inflate(container, true);
                            }
                        } else {
                            Tracking.onServerResponseTag("calendar_cancel");
                            new ShowPlainText(context, "İşleminiz iptal edilmiştir.").inflate(container, true);
                        }
                        context.runRandomRecommendationAction("Takvim Ekle");
                    }
                });

                context.setMyButtonState(ButtonState.NONE);
                // With no alert, the form shows and loading is hidden right away; with one, the
                // form appears when the announcement starts and loading is hidden when it
                // finishes.
                if (alertText == null) {
                    container.setVisibility(View.VISIBLE);
                    context.setMyButtonState(ButtonState.NONE);
                    context.hideDataLoading("");
                } else {
                    context.AnounceTextOverHttp(alertText, new AnounceListener() {
                        protected void startAnouncing() {
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    container.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        public void finish() {
                            context.runOnUiThread(new Runnable() {
                                public void run() {
                                    context.setMyButtonState(ButtonState.NONE);
                                    context.hideDataLoading("");
                                }
                            });
                        }
                    });
                }

                // Lets a spoken reply drive the form. Text containing "onaylam" also contains
                // "onay", so the extra check keeps such text from confirming; it then falls
                // through to the cancel test and, failing that, to the spoken retry prompt.
                context.pendingCommandListener = new ListAlarms.SimpleCommandListener() {

                    @Override
                    public void command(String text) {
                        Logger.logTagged("CommandListenerResponse", text);
                        if (text.contains("onay") && !text.contains("onaylam")) {
                            // performClick runs the same handler as a tap, so voice and touch
                            // share one path, including clearing this listener.
                            view.findViewById(R.id.calendarEditOkLL).performClick();
                        } else if (text.contains("iptal") || text.contains("kaldır")) {
                            view.findViewById(R.id.calendarEditCancelLL).performClick();
                        } else {
                            context.AnounceTextOverHttp("Anlayamadım. Tekrar eder misiniz?", new AnounceListener() {

                                @Override
                                public void finish() {
                                    context.runOnUiThread(new Runnable() {

                                        @Override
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
        });
    }

    /**
     * Inserts a new event, then its reminder and attendee rows, all in the calendar chosen by
     * getCalendarId. The end is set ten minutes after the start through set(MINUTE, minute + 10),
     * which a lenient Calendar normalises: a start of 23:55 gives an end of 00:05 on the next day.
     * The new id is read from the returned URI and saved, then every child row refers to that id.
     */
    final void createCalendarEvent() throws CalendarException {
        long calID = CalendarEventProvider.getCalendarId(context.getContext());
        long startMillis;
        long endMillis;
        // Works on a copy so that adding ten minutes for the end time leaves the event's own date
        // unchanged.
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(event.getDate().getTimeInMillis());
        startMillis = beginTime.getTimeInMillis();
        beginTime.set(Calendar.MINUTE, event.getDate().get(Calendar.MINUTE) + 10);
        endMillis = beginTime.getTimeInMillis();

        ContentResolver cr = context.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DESCRIPTION, event.getNotes());
        values.put(CalendarContract.Events.CALENDAR_ID, calID);
        // Stores the device's default zone ID with the event, so the start and end millis are read
        // in that zone.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);

        // The inserted row's id is the last path segment of the returned URI, for example a URI
        // ending in /42 gives 42.
        long eventID = Long.parseLong(uri.getLastPathSegment());
        CalendarEventProvider.saveEventId(context.getContext(), eventID);
        // Zero minutes, set when the alarm toggle is turned off, means no reminder row is written.
        if (event.getReminderMinutes() > 0)
            createReminderForEvent(eventID, event.getReminderMinutes());
        if (!event.getAttendees().isEmpty()) {
            for (Attendee att : event.getAttendees()) {
                addAttendeesForEvent(eventID, att);
            }
        }
    }

    /**
     * Adds one optional attendee row with the contact's name and email, linked to the event by
     * EVENT_ID.
     */
    private void addAttendeesForEvent(long eventID, Attendee att) {
        ContentResolver cr = context.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Attendees.ATTENDEE_NAME, att.getName());
        values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, att.getEmail());
        values.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_OPTIONAL);
        values.put(CalendarContract.Attendees.EVENT_ID, eventID);
        cr.insert(CalendarContract.Attendees.CONTENT_URI, values);
    }

    /**
     * Adds one alert-style reminder that fires timeBefore minutes before the event's start.
     */
    private void createReminderForEvent(long eventId, int timeBefore) {
        ContentResolver cr = context.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.MINUTES, timeBefore);
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);

        cr.insert(CalendarContract.Reminders.CONTENT_URI, values);
    }

    /**
     * Rewrites an existing event with the same start and ten-minute end as creation, but without
     * CALENDAR_ID, so the event stays in its calendar. Only when exactly one row was updated are
     * its reminders and attendees replaced: all old rows are deleted, then rows are rebuilt from
     * the event, so entries removed in the form disappear too.
     */
    final void updateCalendarEvent() {
        long startMillis;
        long endMillis;
        Calendar beginTime = Calendar.getInstance();
        beginTime.setTimeInMillis(event.getDate().getTimeInMillis());
        startMillis = beginTime.getTimeInMillis();
        beginTime.set(Calendar.MINUTE, event.getDate().get(Calendar.MINUTE) + 10);
        endMillis = beginTime.getTimeInMillis();

        ContentResolver cr = context.getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Events.DTSTART, startMillis);
        values.put(CalendarContract.Events.DTEND, endMillis);
        values.put(CalendarContract.Events.TITLE, event.getTitle());
        values.put(CalendarContract.Events.EVENT_LOCATION, event.getLocation());
        values.put(CalendarContract.Events.DESCRIPTION, event.getNotes());
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());

        // withAppendedId targets just this event's row; the return value is the number of rows
        // changed.
        int result = cr.update(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event.getId()), values, null, null);

        if (result == 1) {
            deleteRemindersForEvent(event.getId());
            deleteAttendeesForEvent(event.getId());
            if (event.getReminderMinutes() > 0)
                createReminderForEvent(event.getId(), event.getReminderMinutes());
            if (!event.getAttendees().isEmpty()) {
                for (Attendee att : event.getAttendees()) {
                    addAttendeesForEvent(event.getId(), att);
                }
            }
        }
    }

    /**
     * Removes every attendee row whose EVENT_ID equals the given id, passed as a selection
     * argument.
     */
    private void deleteAttendeesForEvent(long eventId) {
        ContentResolver cr = context.getContext().getContentResolver();
        cr.delete(CalendarContract.Attendees.CONTENT_URI, CalendarContract.Attendees.EVENT_ID + "=?",
                new String[]{String.valueOf(eventId)});

    }

    /**
     * Removes every reminder row for the event, so the reminder rewritten by updateCalendarEvent
     * does not add to older ones.
     */
    private void deleteRemindersForEvent(long eventId) {
        ContentResolver cr = context.getContext().getContentResolver();
        cr.delete(CalendarContract.Reminders.CONTENT_URI, CalendarContract.Reminders.EVENT_ID + "=?",
                new String[]{String.valueOf(eventId)});

    }

    /**
     * Rejoins the three texts with ';' into the formatter's layout and parses them, so the parsed
     * date matches what the user saw. A successful parse replaces the event's Calendar with a new
     * instance; on a ParseException the event keeps the date the arrows and wheels already set.
     * Title, location and notes come from the fields, and the attendee list is replaced by the
     * tokens now in the contact field.
     */
    final void prepareCalendarEvent() {
        String date = dateTV.getText() + ";" + dayTV.getText() + ";" + hourTV.getText();
        try {
            Calendar cal = Calendar.getInstance();
            cal.setTime(formatter.parse(date));
            event.setDate(cal);
        } catch (ParseException e) {
            Logger.logError(e);
        }
        event.setTitle(titleET.getText().toString());
        event.setLocation(locationET.getText().toString());
        event.setNotes(notesET.getText().toString());

        List<Attendee> li = new ArrayList<Attendee>();
        // Each token object is cast to Attendee, so the field must only ever hold Attendee
        // objects.
        for (Object obj : autoCompleteTextView.getObjects()) {
            li.add((Attendee) obj);
        }
        event.setAttendees(li);

    }

    /**
     * Loads contacts from the provider into a filtered adapter for the contact field; called only
     * when READ_CONTACTS is granted.
     */
    final void initAttendees() {
        List<Attendee> names = CalendarEventProvider.getContacts(context.getContext());
        FilteredArrayAdapter<Attendee> adpt = new FilteredArrayAdapter<Attendee>(context.getContext(), R.layout.calendar_autocomplete_item, names) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                // Check if an existing view is being reused, otherwise inflate the view
                if (convertView == null) {
                    // A recycled row is reused as is; only a missing one is inflated, and both
                    // paths then get the current name and email.
                    convertView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.calendar_autocomplete_item, parent, false);
                }

                Attendee att = getItem(position);

                ((TextView) convertView.findViewById(R.id.attendantNameTV)).setText(att.getName());
                ((TextView) convertView.findViewById(R.id.attendantEmailTV)).setText(att.getEmail());

                return convertView;
            }

            @Override
            protected boolean keepObject(Attendee obj, String mask) {
                // Matching ignores case and looks for the typed text anywhere in the name or the
                // email, so a mask of "ME" keeps a contact whose name contains "me".
                mask = mask.toLowerCase();
                return obj.getName().toLowerCase().contains(mask) || obj.getEmail().toLowerCase().contains(mask);

            }
        };

        autoCompleteTextView.setAdapter(adpt);

    }


    /**
     * Refreshes only the date and weekday parts; the hour part is left to setHourTV, which the
     * time wheels call.
     */
    final void setDateValues() {
        String cal = formatter.format(event.getDate().getTime());
        String[] values = cal.split(";");
        dateTV.setText(values[0]);
        dayTV.setText(values[1]);

    }

    /**
     * Builds a cyclic wheel over REMINDER_MINUTES, starts it at the event's current minutes, and
     * writes every later change back into the event.
     */
    final void initReminderTimePicker(View parent) {

        final AbstractWheel reminderWheel = (AbstractWheel) parent.findViewById(R.id.reminderTimeWheel);
        final ArrayWheelAdapter<String> adapter =
                new ArrayWheelAdapter<String>(context.getContext(), REMINDER_MINUTES);
        adapter.setItemResource(R.layout.set_alarm_vertical_text);
        adapter.setItemTextResource(R.id.text);
        adapter.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));

        reminderWheel.setViewAdapter(adapter);
        reminderWheel.setCyclic(true);
        // falls back to the second item when the reminder time is not in the list
        int index = 0;
        // A match at index 0 breaks before index is set to 1.
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            if (event.getReminderMinutes() == Integer.parseInt(adapter.getItemText(i).toString())) {
                index = i;
                break;
            }
            index = 1;
        }
        // Positioned before the listener is added, so the starting position does not overwrite the
        // event's minutes.
        reminderWheel.setCurrentItem(index);
        reminderWheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // Reads the wheel's current item text and parses it, so "05" becomes 5 minutes.
                CharSequence txt = adapter.getItemText(reminderWheel.getCurrentItem());
                event.setReminderMinutes(Integer.parseInt(txt.toString()));
            }
        });
    }

    /**
     * Tapping the hour row shows or hides the picker. The hour wheel spans 0 to 23 and the minute
     * wheel 0 to 59 padded to two digits, so a wheel position equals its value and the event's
     * hour and minute can be used directly as positions.
     */
    final void initTimePicker(final View parent) {
        final View pickerLayout = parent.findViewById(R.id.picker_layout);
        parent.findViewById(R.id.hourLL).setOnClickListener(new View.OnClickListener() {
            public void onClick(android.view.View v) {
                int visibility = pickerLayout.getVisibility();
                pickerLayout.setVisibility(visibility == View.GONE ? View.VISIBLE : View.GONE);
            }
        });
        final AbstractWheel hour = (AbstractWheel) parent.findViewById(R.id.hour);
        final NumericWheelAdapter adapter = new NumericWheelAdapter(context.getContext(), 0, 23);
        adapter.setItemResource(R.layout.set_alarm_vertical_text);
        adapter.setItemTextResource(R.id.text);
        adapter.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        hour.setViewAdapter(adapter);
        hour.setCyclic(true);

        final AbstractWheel mins = (AbstractWheel) parent.findViewById(R.id.mins);
        final NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(context.getContext(), 0, 59, "%02d");
        minuteAdapter.setItemResource(R.layout.set_alarm_vertical_text);
        minuteAdapter.setItemTextResource(R.id.text);
        minuteAdapter.setTextTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
        mins.setViewAdapter(minuteAdapter);
        mins.setCyclic(true);


        Calendar cal = event.getDate();
        int curHour = cal.get(Calendar.HOUR_OF_DAY);
        int curMin = cal.get(Calendar.MINUTE);

        // Set before the listeners are attached, so the initial positions cause no write-back.
        hour.setCurrentItem(curHour);
        mins.setCurrentItem(curMin);


        hour.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                String txt = (String) adapter.getItemText(hour.getCurrentItem());
                // Changes the hour of the event's Calendar in place, leaving the day alone, then
                // refreshes the hour text read later by prepareCalendarEvent.
                event.getDate().set(Calendar.HOUR_OF_DAY, Integer.parseInt(txt));
                setHourTV();
            }
        });

        mins.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                String txt = (String) minuteAdapter.getItemText(mins.getCurrentItem());
                // The item text is zero-padded, for example "07", and parses to 7 before it is
                // written as the minute.
                event.getDate().set(Calendar.MINUTE, Integer.parseInt(txt));

                setHourTV();
            }
        });

    }

    /**
     * Takes the third part of the formatted date, the HH:mm text, for the hour label.
     */
    final void setHourTV() {
        String cal = formatter.format(event.getDate().getTime());
        String[] values = cal.split(";");
        hourTV.setText(values[2]);
    }

}
