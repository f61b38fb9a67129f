/*
 * Creates the alarms database file and its single table on first open. At version 1 it defines the
 * columns that AlarmDataSource reads and writes.
 */
package com.almedor.MobilAsistan.data.alarm.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almedor.MobilAsistan.util.Logger;

public class AlarmDatabaseHelper extends SQLiteOpenHelper
{
    /**
     * Raising this triggers onUpgrade, which drops and recreates the table and deletes every
     * stored alarm.
     */
    private final static int DATABASE_VERSION = 1;
    private final static String DATABASE_NAME = "alarms.db";
    // Database creation sql statement
    private static final String DATABASE_CREATE =

            "create table alarms"
                    + "(" +

                    "_id integer primary key autoincrement, " +
                    "alarm_date text not null, " +
                    "snooze_time integer, " +
                    "repeating_days text, " +
                    "is_active integer" +

                    ");";

    public AlarmDatabaseHelper(Context context)
    {
        // A null factory means the default cursor factory is used.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        database.execSQL(DATABASE_CREATE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
        Logger.logTagged(AlarmDatabaseHelper.class.getName(),
                "Upgrading database from version " + oldVersion + " to "
                        + newVersion + ", which will destroy all old data");

        // No migration: the old table and its rows are discarded, then onCreate builds an empty
        // one.
        db.execSQL("DROP TABLE IF EXISTS alarms");

        onCreate(db);
    }
}
