package com.almedor.MobilAsistan.data.calendar;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Reads and deletes the calendar events this app created. The ids of those events are kept in a
 * preference set, since the calendar provider also holds the user's other events.
 */
public class CalendarEventProvider {

    private static final String PREFS = "calendar_events";
    private static final String KEY_IDS = "event_ids";

    private CalendarEventProvider() {
    }

    /**
     * The saved events still present in the calendar, with their reminder and attendees. Ids whose
     * row is gone are forgotten.
     */
    public static List<CalendarEvent> getEvents(Context context) throws CalendarException {
        List<CalendarEvent> events = new ArrayList<CalendarEvent>();
        ContentResolver cr = context.getContentResolver();
        try {
            for (String saved : getSavedIds(context)) {
                long id = Long.parseLong(saved);
                CalendarEvent event = readEvent(cr, id);
                if (event == null) {
                    removeSavedEventId(context, id);
                    continue;
                }
                event.setReminderMinutes(readReminder(cr, id));
                event.setAttendees(readAttendees(cr, id));
                events.add(event);
            }
        } catch (SecurityException e) {
            throw new CalendarException("calendar read refused", e);
        } catch (RuntimeException e) {
            throw new CalendarException("calendar read failed", e);
        }
        return events;
    }

    private static CalendarEvent readEvent(ContentResolver cr, long id) {
        Cursor c = cr.query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events.DTSTART, CalendarContract.Events.TITLE,
                        CalendarContract.Events.EVENT_LOCATION, CalendarContract.Events.DESCRIPTION},
                CalendarContract.Events._ID + "=?", new String[]{String.valueOf(id)}, null);
        if (c == null) {
            throw new IllegalStateException("no calendar provider");
        }
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Calendar date = Calendar.getInstance();
            date.setTimeInMillis(c.getLong(0));
            CalendarEvent event = new CalendarEvent(id, c.getString(1), date);
            event.setLocation(c.getString(2));
            event.setNotes(c.getString(3));
            return event;
        } finally {
            c.close();
        }
    }

    private static int readReminder(ContentResolver cr, long id) {
        Cursor c = cr.query(CalendarContract.Reminders.CONTENT_URI, new String[]{CalendarContract.Reminders.MINUTES},
                CalendarContract.Reminders.EVENT_ID + "=?", new String[]{String.valueOf(id)}, null);
        if (c == null) {
            return 0;
        }
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    private static List<Attendee> readAttendees(ContentResolver cr, long id) {
        List<Attendee> attendees = new ArrayList<Attendee>();
        Cursor c = cr.query(CalendarContract.Attendees.CONTENT_URI,
                new String[]{CalendarContract.Attendees.ATTENDEE_NAME, CalendarContract.Attendees.ATTENDEE_EMAIL},
                CalendarContract.Attendees.EVENT_ID + "=?", new String[]{String.valueOf(id)}, null);
        if (c == null) {
            return attendees;
        }
        try {
            while (c.moveToNext()) {
                attendees.add(new Attendee(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return attendees;
    }

    /** A visible calendar the app may write to, the primary one first. */
    public static long getCalendarId(Context context) throws CalendarException {
        Cursor c;
        try {
            c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                    new String[]{CalendarContract.Calendars._ID},
                    CalendarContract.Calendars.VISIBLE + "=1 AND " + CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + ">=?",
                    new String[]{String.valueOf(CalendarContract.Calendars.CAL_ACCESS_CONTRIBUTOR)},
                    CalendarContract.Calendars.IS_PRIMARY + " DESC");
        } catch (SecurityException e) {
            throw new CalendarException("calendar read refused", e);
        } catch (RuntimeException e) {
            throw new CalendarException("calendar query failed", e);
        }
        if (c == null) {
            throw new CalendarException("no calendar provider");
        }
        try {
            if (!c.moveToFirst()) {
                throw new CalendarException("no writable calendar");
            }
            return c.getLong(0);
        } finally {
            c.close();
        }
    }

    /** The number of event rows deleted (0 on failure). */
    public static int deleteEvent(Context context, long eventId) {
        try {
            return context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public static void saveEventId(Context context, long eventId) {
        Set<String> ids = getSavedIds(context);
        ids.add(String.valueOf(eventId));
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    public static void removeSavedEventId(Context context, long eventId) {
        Set<String> ids = getSavedIds(context);
        ids.remove(String.valueOf(eventId));
        prefs(context).edit().putStringSet(KEY_IDS, ids).apply();
    }

    /** Contacts that have an e-mail address, one entry per address. */
    public static List<Attendee> getContacts(Context context) {
        List<Attendee> contacts = new ArrayList<Attendee>();
        Cursor c;
        try {
            c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY, ContactsContract.CommonDataKinds.Email.ADDRESS},
                    null, null, ContactsContract.CommonDataKinds.Email.DISPLAY_NAME_PRIMARY + " ASC");
        } catch (RuntimeException e) {
            return contacts;
        }
        if (c == null) {
            return contacts;
        }
        try {
            while (c.moveToNext()) {
                contacts.add(new Attendee(c.getString(0), c.getString(1)));
            }
        } finally {
            c.close();
        }
        return contacts;
    }

    private static Set<String> getSavedIds(Context context) {
        return new HashSet<String>(prefs(context).getStringSet(KEY_IDS, new HashSet<String>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
