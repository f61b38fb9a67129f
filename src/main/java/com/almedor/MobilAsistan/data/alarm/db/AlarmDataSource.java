/*
 * Stores Alarm objects in the SQLite alarms table and reads them back. Each public method opens a
 * writable database through AlarmDatabaseHelper and closes the helper in its finally block. The
 * database field is therefore valid only during a single call, and no connection stays open
 * between calls. Rows map to Alarm fields through readAlarm; the date is kept as formatted text
 * and the repeating days as a comma-separated list.
 */
package com.almedor.MobilAsistan.data.alarm.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.almedor.MobilAsistan.data.alarm.model.Alarm;
import com.almedor.MobilAsistan.util.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AlarmDataSource
{
    public static final List<Integer> alarmIds = new ArrayList<>();
    /**
     * Turkish-locale text holding month name, day, year, weekday and HH:mm. Seconds are not
     * stored, and Alarm zeroes them anyway. Reading depends on this exact pattern and locale, so
     * changing either breaks the parsing of existing rows.
     */
    private final DateFormat dateFormat = new SimpleDateFormat("MMMM dd, yyyy;EEEE;HH:mm", new Locale("tr", "TR"));
    /**
     * readAlarm reads these columns by position, so this order must match its indices 0 to 4.
     */
    private String[] columns = {"_id", "alarm_date", "snooze_time", "repeating_days", "is_active"};
    private AlarmDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    public AlarmDataSource(Context context)
    {
        dbHelper = new AlarmDatabaseHelper(context);
    }

    private void openDatabase()
    {
        database = dbHelper.getWritableDatabase();
    }

    private void closeDatabase()
    {
        dbHelper.close();
    }

    /**
     * Opens and closes the database around one query; the returned alarm is freshly built from the
     * row.
     */
    public Alarm getById(long id)
    {
        Cursor cursor = null;

        try
        {
            openDatabase();

            cursor = database.query("alarms", columns, "_id = " + id, null, null, null, null);

            cursor.moveToFirst();

            return readAlarm(cursor);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            closeDatabase();
        }
    }

    public Alarm insert(Alarm alarm)
    {
        Cursor cursor = null;

        try
        {
            openDatabase();

            ContentValues values = new ContentValues();

            values.put("alarm_date", dateFormat.format(alarm.getTime().getTime()));
            values.put("snooze_time", alarm.getSnoozeTime());
            values.put("repeating_days", formatDays(alarm.getRepeatingDays()));
            values.put("is_active", alarm.isActive() ? 1 : 0);

            long id = database.insert("alarms", null, values);

            // Reads the new row back so the returned Alarm carries the id the database assigned.
            // The passed alarm itself is not given that id, and getRequestCode needs it.
            cursor = database.query("alarms", columns, "_id = " + id, null, null, null, null);

            cursor.moveToFirst();

            return readAlarm(cursor);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            closeDatabase();
        }
    }

    public int update(Alarm alarm)
    {
        try
        {
            openDatabase();

            ContentValues values = new ContentValues();

            values.put("alarm_date", dateFormat.format(alarm.getTime().getTime()));
            values.put("snooze_time", alarm.getSnoozeTime());
            values.put("repeating_days", formatDays(alarm.getRepeatingDays()));
            values.put("is_active", alarm.isActive() ? 1 : 0);

            // Returns the number of rows changed; 0 when no row has this id.
            return database.update("alarms", values, "_id = ?", new String[]{String.valueOf(alarm.getId())});
        }
        finally
        {
            closeDatabase();
        }
    }

    /**
     * Returns the number of rows removed, which is 0 when no row has the alarm's id.
     */
    public int delete(Alarm alarm)
    {
        try
        {
            openDatabase();

            long id = alarm.getId();

            System.out.println("Alarm deleted with id: " + id);

            return database.delete("alarms", "_id = ?", new String[]{String.valueOf(id)});
        }
        finally
        {
            closeDatabase();
        }
    }

    public List<Alarm> getAll()
    {
        Cursor cursor = null;

        try
        {
            openDatabase();

            List<Alarm> alarms = new ArrayList<Alarm>();

            cursor = database.query("alarms", columns, null, null, null, null, null);

            // On an empty result moveToFirst fails and isAfterLast is already true, so the loop is
            // skipped and an empty list is returned.
            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                Alarm alarm = readAlarm(cursor);

                alarms.add(alarm);

                cursor.moveToNext();
            }

            return alarms;
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            closeDatabase();
        }
    }

    public List<Alarm> getActive()
    {
        Cursor cursor = null;

        try
        {
            openDatabase();

            List<Alarm> alarms = new ArrayList<Alarm>();

            // is_active holds 1 or 0 as written by insert and update, so only 1 counts as active.
            cursor = database.query("alarms", columns, "is_active = ?", new String[]{"1"}, null, null, null);

            cursor.moveToFirst();

            while (!cursor.isAfterLast())
            {
                Alarm alarm = readAlarm(cursor);

                alarms.add(alarm);

                cursor.moveToNext();
            }

            return alarms;

        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            closeDatabase();
        }
    }

    private Alarm readAlarm(Cursor cursor)
    {
        // Starts from a default Alarm, so a date that fails to parse leaves the current time with
        // seconds zeroed instead of ending the read.
        Alarm alarm = new Alarm();

        alarm.setId(cursor.getInt(0));

        try
        {
            alarm.getTime().setTime(dateFormat.parse(cursor.getString(1)));
        }
        catch (ParseException e)
        {
            Logger.logWithThrowable("[AlarmDataSource]", e);
        }

        alarm.setSnoozeTime(cursor.getInt(2));
        alarm.setRepeatingDays(parseDays(cursor.getString(3)));
        alarm.setActive(cursor.getInt(4) == 1);

        return alarm;
    }

    private static List<Integer> parseDays(String value)
    {
        List<Integer> daysOfWeek = new ArrayList<Integer>();

        // An empty column means no repeating days; otherwise "2,4,6" becomes [2, 4, 6].
        if (!"".equals(value))
        {
            String[] days = value.split(",");

            for (String day : days)
            {
                daysOfWeek.add(Integer.parseInt(day));
            }
        }

        return daysOfWeek;
    }

    private String formatDays(List<Integer> daysOfWeek)
    {
        String formattedDay = "";

        if (daysOfWeek.size() != 0)
        {
            StringBuilder sb = new StringBuilder();

            for (Integer dayNo : daysOfWeek)
            {
                sb.append(dayNo).append(",");
            }

            // Drops the trailing comma: [2, 4] builds "2,4," and is stored as "2,4". An empty list
            // stays "", which parseDays reads back as no days.
            sb.deleteCharAt(sb.length() - 1);

            formattedDay = sb.toString();
        }

        return formattedDay;
    }

    public int count()
    {
        Cursor cursor = null;

        try
        {
            openDatabase();

            // count(*) returns one row with one column, so moveToFirst always finds it.
            cursor = database.query("alarms", new String[]{"count(*)"}, null, null, null, null, null);

            cursor.moveToFirst();

            return cursor.getInt(0);
        }
        finally
        {
            if (cursor != null)
            {
                cursor.close();
            }

            closeDatabase();
        }
    }
}
