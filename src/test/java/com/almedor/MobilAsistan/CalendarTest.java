/*
 * Drives the calendar feature of MainActivity with spoken commands (Screen.say) and taps, then
 * reads what landed in the Events provider's in-memory SQLite tables. Speech goes through the
 * MainActivityTest.Speaker shadow, and contacts come from MainActivityTest.Contacts. Before each
 * test, phone() grants permissions and registers both providers again, so every test starts with a
 * fresh database holding only the two calendars. Some tests then deny a permission or seed one
 * event with stored(). Screen.settle waits for each awaited screen state before the next step or
 * before rows() reads the tables directly.
 */
package com.almedor.MobilAsistan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import antistatic.spinnerwheel.AbstractWheel;
import com.almedor.MobilAsistan.data.calendar.Attendee;
import com.almedor.MobilAsistan.data.calendar.CalendarEventProvider;
import com.matriksdata.view.controls.ContactsCompletionView;
import standin.StandInServer;

/** The calendar jobs driven by voice and taps, against a small calendar provider. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.Speaker.class)
public class CalendarTest {

    private Events events;

    @BeforeClass
    public static void server() throws Exception {
        // The server is requested once for the whole class, before any test runs, rather than per
        // test.
        StandInServer.shared();
    }

    @Before
    public void phone() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
        Robolectric.setupContentProvider(MainActivityTest.Contacts.class, ContactsContract.AUTHORITY);
        // Keeps the provider instance so that tests can read its db directly instead of going
        // through the app.
        events = Robolectric.setupContentProvider(Events.class, CalendarContract.AUTHORITY);
    }

    private Cursor rows(String table, String... columns) {
        // Returns all rows of the table with the given columns, unfiltered and unordered. Tests
        // read only the first row because each test writes a single event.
        return events.db.query(table, columns, null, null, null, null, null);
    }

    @Test
    public void eventAddedByVoiceLandsWithDateReminderAndAttendeeAndIsListed() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "haftaya cuma saat 14:30 bütçe toplantısı takvime ekle");
        // The edit form is ready once its OK button exists and the container is visible; only then
        // can its fields be read or tapped.
        Screen.settle(() -> activity.findViewById(R.id.calendarEditOkLL) != null && activity.container.getVisibility() == View.VISIBLE);
        assertEquals("bütçe toplantısı", ((EditText) activity.findViewById(R.id.eventTitleET)).getText().toString().toLowerCase());

        // Switches the reminder on, picks wheel position 3 and adds an attendee object directly to
        // the completion view, without typing.
        activity.findViewById(R.id.alarmToggle).performClick();
        ((AbstractWheel) activity.findViewById(R.id.reminderTimeWheel)).setCurrentItem(3);
        ((ContactsCompletionView) activity.findViewById(R.id.attendantsMACTV)).addObject(new Attendee("Ayşe Kaya", "ayse@ornek.com"));
        // Confirms by voice instead of tapping OK; the success message shows that the save
        // finished.
        Screen.say(activity, "onay");
        Screen.settle(() -> Screen.shows(activity, "Daveti takvimine ekledim."));

        // Builds the expected date with Sunday as the first day of the week: move one week
        // forward, then set the day to Friday. On a Saturday, for example, next week starts the
        // following day, so Friday is six days ahead.
        Calendar expected = Calendar.getInstance();
        expected.setFirstDayOfWeek(Calendar.SUNDAY);
        expected.add(Calendar.WEEK_OF_YEAR, 1);
        expected.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        Cursor event = rows("events", "dtstart", "calendar_id");
        assertTrue(event.moveToFirst());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getLong(0));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
        assertEquals(14, start.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, start.get(Calendar.MINUTE));
        // Calendar 2 is the visible primary calendar with the higher access level; the event must
        // go there, not into calendar 1.
        assertEquals(2, event.getLong(1));
        Cursor reminder = rows("reminders", "minutes");
        assertTrue(reminder.moveToFirst());
        // Wheel position 3 is saved as a 15-minute reminder.
        assertEquals(15, reminder.getInt(0));
        Cursor attendee = rows("attendees", "attendeeEmail");
        assertTrue(attendee.moveToFirst());
        assertEquals("ayse@ornek.com", attendee.getString(0));

        // The listing counts the one stored event and shows its 14:30 start.
        Screen.say(activity, "takvimimi göster");
        Screen.settle(() -> Screen.shows(activity, "Takviminizde 1 etkinlik var."));
        assertTrue(Screen.shows(activity, "Belirtilmemiş"));
        assertTrue(Screen.shows(activity, "14:30"));
    }

    @Test
    public void reminderSwitchedOnWithoutMovingItsWheelIsSavedAsShown() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "haftaya cuma saat 14:30 bütçe toplantısı takvime ekle");
        Screen.settle(() -> activity.findViewById(R.id.calendarEditOkLL) != null && activity.container.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.alarmToggle).performClick();
        activity.findViewById(R.id.calendarEditOkLL).performClick();
        Screen.settle(() -> Screen.shows(activity, "Daveti takvimine ekledim."));
        Cursor reminder = rows("reminders", "minutes");
        assertTrue(reminder.moveToFirst());
        assertEquals(5, reminder.getInt(0));
    }

    @Test
    @Config(qualifiers = "tr-rTR")
    public void sundayLandsOnTheComingSundayWhereTheWeekStartsOnMonday() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "pazar saat 10:00 dişçi takvime ekle");
        Screen.settle(() -> activity.findViewById(R.id.calendarEditOkLL) != null && activity.container.getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.calendarEditOkLL).performClick();
        Screen.settle(() -> Screen.shows(activity, "Daveti takvimine ekledim."));

        Calendar expected = Calendar.getInstance();
        // Days until the next Sunday are (8 - DAY_OF_WEEK) % 7. On a Sunday (1) that is 0, so the
        // event is today; on a Monday (2) it is 6; on a Saturday (7) it is 1.
        expected.add(Calendar.DAY_OF_YEAR, (8 - expected.get(Calendar.DAY_OF_WEEK)) % 7);
        Cursor event = rows("events", "dtstart");
        assertTrue(event.moveToFirst());
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(event.getLong(0));
        assertEquals(expected.get(Calendar.DAY_OF_YEAR), start.get(Calendar.DAY_OF_YEAR));
    }

    /** A stored event, as the app writes one: row, reminder, attendee and the saved id. */
    private void stored() {
        ContentValues row = new ContentValues();
        // Id 7 ties together the event row, its attendee row and the id saved for the app below.
        row.put("_id", 7);
        row.put("calendar_id", 2);
        row.put("title", "Dişçi");
        // 86400000 ms is one day, so the event lies a day in the future.
        row.put("dtstart", System.currentTimeMillis() + 86400000L);
        events.db.insert("events", null, row);
        ContentValues att = new ContentValues();
        att.put("event_id", 7);
        att.put("attendeeName", "Ayşe Kaya");
        att.put("attendeeEmail", "ayse@ornek.com");
        events.db.insert("attendees", null, att);
        // Records id 7 as an event the app itself saved, as the app would after writing one.
        CalendarEventProvider.saveEventId(RuntimeEnvironment.getApplication(), 7);
    }

    @Test
    public void editChangesTheEventKeepingItsAttendeesAndRemovalDeletesIt() throws Exception {
        // With contacts denied, the edit must still keep the stored attendee, as the attendee
        // check after the save shows.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CONTACTS);
        stored();
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "takvimimi göster");
        Screen.settle(() -> Screen.shows(activity, "Dişçi"));
        ((View) activity.findViewById(R.id.eventTitleTV).getParent().getParent()).performClick();
        Screen.settle(() -> Screen.shows(activity, "Kaldır"));
        ((EditText) activity.findViewById(R.id.eventTitleET)).setText("Göz doktoru");
        activity.findViewById(R.id.calendarEditOkLL).performClick();
        Screen.settle(() -> Screen.shows(activity, "Daveti takviminde güncelledim."));
        Cursor event = rows("events", "title");
        assertTrue(event.moveToFirst());
        assertEquals("Göz doktoru", event.getString(0));
        Cursor attendee = rows("attendees", "attendeeEmail");
        assertTrue(attendee.moveToFirst());
        assertEquals("ayse@ornek.com", attendee.getString(0));

        Screen.say(activity, "takvimimi göster");
        Screen.settle(() -> Screen.shows(activity, "Göz doktoru"));
        ((View) activity.findViewById(R.id.eventTitleTV).getParent().getParent()).performClick();
        // Also waits for a pending command listener, without which the spoken "kaldır" would have
        // nothing to answer it.
        Screen.settle(() -> Screen.shows(activity, "Kaldır") && activity.pendingCommandListener != null);
        Screen.say(activity, "kaldır");
        Screen.settle(() -> Screen.shows(activity, "Etkinlik başarılı bir şekilde kaldırıldı."));
        // After removal the events table has no row left.
        assertFalse(rows("events", "_id").moveToFirst());
    }

    @Test
    public void emptyCalendarAsksWhetherToAddOne() throws Exception {
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "takvimimi göster");
        Screen.settle(() -> Screen.shows(activity, "Kayıtlı bir etkinlik bulamadım. Bir etkinlik eklemek ister misin?"));
        // A pending question means the yes/no offer to add an event is waiting for an answer.
        assertNotNull(activity.pendingQuestion);
    }

    @Test
    public void deniedCalendarPermissionIsToldNotListed() throws Exception {
        // Calendar reading is denied while an event is stored, so the test can prove the event is
        // never listed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_CALENDAR);
        stored();
        MainActivity activity = Screen.openMainScreen();
        Screen.say(activity, "takvimimi göster");
        Screen.settle(() -> shadowOf(activity).getLastRequestedPermission() != null);
        assertEquals(Manifest.permission.READ_CALENDAR, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Answers the permission request as denied; the app must then show its unavailable message
        // instead of the list.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_CALENDAR}, new int[]{PackageManager.PERMISSION_DENIED});
        Screen.settle(() -> Screen.shows(activity, "Şu an bu özelliği kullanamıyorum."));
        assertFalse(Screen.shows(activity, "Dişçi"));
    }

    /** The phone's calendar provider: one writable calendar (id 2) and the event tables, in memory. */
    public static class Events extends ContentProvider {
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path creates the database in memory, so it lives only as long as this
            // provider instance.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY, visible INTEGER, calendar_access_level INTEGER, isPrimary INTEGER)");
            // Two visible calendars: 1 with access level 200 and not primary, 2 with access level
            // 700 and primary.
            db.execSQL("INSERT INTO calendars VALUES (1, 1, 200, 0), (2, 1, 700, 1)");
            db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, calendar_id INTEGER, dtstart INTEGER, dtend INTEGER, title TEXT, eventLocation TEXT, description TEXT, eventTimezone TEXT)");
            db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, event_id INTEGER, minutes INTEGER, method INTEGER)");
            db.execSQL("CREATE TABLE attendees (_id INTEGER PRIMARY KEY, event_id INTEGER, attendeeName TEXT, attendeeEmail TEXT, attendeeType INTEGER)");
            return true;
        }

        private static String where(Uri uri, String selection) {
            // A Uri with more than one path segment, such as events/7, targets that row by id and
            // drops the caller's selection. A segment that is not a number makes parseLong throw
            // NumberFormatException. A one-segment Uri uses the selection as given.
            return uri.getPathSegments().size() > 1 ? "_id=" + Long.parseLong(uri.getLastPathSegment()) : selection;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The first path segment must name a table created in onCreate, or the query fails.
            return db.query(uri.getPathSegments().get(0), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the Uri; SQLiteDatabase.insert returns -1 on failure,
            // which would give a Uri ending in -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert(uri.getPathSegments().get(0), null, values)));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return db.update(uri.getPathSegments().get(0), values, where(uri, selection), selectionArgs);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return db.delete(uri.getPathSegments().get(0), where(uri, selection), selectionArgs);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }
}
