/*
 * Turns a parsed calendar request into an event shown for editing in a view container. setCalendar
 * checks the calendar and contacts permissions; when any is missing it asks for all three and
 * resumes from the dialog callback, and otherwise it proceeds at once. runCalendarEditAction
 * resolves the week word, day and optional time into a date and passes a CalendarEvent to
 * CalendarEditAction. The container and the contacts flag are kept in fields because the callback
 * reads them later.
 */
package com.almedor.MobilAsistan.data.actions;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;

import com.matriksdata.core.ContactsManager;
import com.almedor.MobilAsistan.MainActivity;
import com.almedor.MobilAsistan.data.calendar.CalendarEvent;
import com.almedor.MobilAsistan.data.calendar.DayOfWeekParser;
import com.almedor.MobilAsistan.permission.PermissionHelper;
import com.almedor.MobilAsistan.permission.PermissionRequest;

import java.util.Calendar;

public class CalendarInitialAction
{
    /**
     * Parallel arrays: index i of the short names and of the rationales describes permissions[i],
     * so all three arrays must keep the same length and order.
     */
    private static final String[] permissions = new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR, Manifest.permission.READ_CONTACTS};
    private static final String[] permissionShortNames = new String[]{"TAKVİM", "TAKVİM", "REHBER"};
    private static final String[] permissionRationales = new String[]{"Takviminize yeni bir etkinlik ekleyebilmem için bu izne onay vermeniz gerekmektedir.", "Takviminize eklediğim etkinlikleri bulabilmem için bu izne onay vermeniz gerekmektedir.", "Katılımcıları eklerken otomatik tamamlama özelliği için bu izne ihtiyaç duyuyorum."};
    MainActivity context;
    /**
     * True when contacts access was missing at request time, so contacts are posted once, after a
     * fresh grant.
     */
    boolean postContactsRequired;
    ViewGroup container;

    public CalendarInitialAction(MainActivity context)
    {
        this.context = context;
    }

    /**
     * when holds semicolon-separated parts: a week word, a day name for DayOfWeekParser, then an
     * optional HH:mm time.
     */
    public void setCalendar(ViewGroup container, final String subject, String when, final String askTime)
    {
        this.container = container;
        // remember whether the contacts permission was still missing before the request

        postContactsRequired = ActivityCompat.checkSelfPermission(context.getContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;

        boolean isMissingPermission = false;

        for (String permission : permissions)
        {
            if (ActivityCompat.checkSelfPermission(context.getActivity(), permission) != PackageManager.PERMISSION_GRANTED)
            {
                // Permission is not granted
                isMissingPermission = true;

                break;
            }
        }
        if (isMissingPermission)
        {
            PermissionHelper.handleMultiplePermissions(new PermissionRequest.Builder(context.getActivity()).setPermission(permissions).setPermissionShortName(permissionShortNames).setRationale(permissionRationales).build(),

                    new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {

                            // Reads the grant state again instead of using the click arguments.
                            // Contacts are posted only if access was missing before and is granted
                            // now.
                            if (ActivityCompat.checkSelfPermission(context.getContext(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED && postContactsRequired)
                            {
                                postContactsRequired = false;

                                ContactsManager.getInstance().postContacts();
                            }

                            // Only write access to the calendar gates the edit; a denied read or
                            // contacts permission still lets it go ahead.
                            if (ContextCompat.checkSelfPermission(context.getActivity(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
                            {
                                //Allowed repeat the operation.
                                runCalendarEditAction(subject, when, askTime);
                            }
                            else
                            {

                                // not all permissions are granted

                                new ShowPlainText(context, "Şu an bu özelliği kullanamıyorum. Gerekli izinleri verdiğine emin misin?").inflate(CalendarInitialAction.this.container, true);
                            }
                        }
                    });
        }
        else
        {
            runCalendarEditAction(subject, when, askTime);
        }
    }

    /**
     * Clearing the container is posted to the UI thread, where its views must be changed; the date
     * work below carries on in the calling thread.
     */
    final void runCalendarEditAction(String subject, String when, String askTime)
    {
        context.runOnUiThread(new Runnable()
        {
            public void run() { container.removeAllViews(); }
        });
        // Needs at least the week and day parts. A missing or empty third part keeps the current
        // hour and minute.
        String[] parts = when.split(";");
        String calendarWeek = parts[0];
        String day = parts[1];

        DayOfWeekParser dayOfWeekParser = DayOfWeekParser.parse(day);

        int dayOfWeek = dayOfWeekParser.getNumber();

        Calendar current = Calendar.getInstance();
        current.setFirstDayOfWeek(Calendar.SUNDAY);

        if (parts.length == 3 && !parts[2].isEmpty())
        { // contains specific time
            String[] hhmm = parts[2].split(":");
            int hours = Integer.parseInt(hhmm[0]);
            int mins = Integer.parseInt(hhmm[1]);
            current.set(Calendar.HOUR_OF_DAY, hours);
            current.set(Calendar.MINUTE, mins);
        }

        // The week word "haftaya" always moves the date one week ahead, even when the chosen day
        // is still to come this week.
        if ("haftaya".equalsIgnoreCase(calendarWeek))
        {

            current.add(Calendar.WEEK_OF_YEAR, 1);

        }

        else if (current.get(Calendar.DAY_OF_WEEK) > dayOfWeek)
        {
            // A day already passed this week moves to next week. Example: today is Wednesday (4)
            // and the target is 2 (Calendar.MONDAY); 4 > 2, so a week is added and setting day 2
            // gives next Monday. A target equal to today keeps today's date.
            current.add(Calendar.WEEK_OF_YEAR, 1);
        }

        current.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        CalendarEvent calendarEvent = new CalendarEvent(subject, current);

        CalendarEditAction calendarEditAction = new CalendarEditAction(context, calendarEvent);
        calendarEditAction.inflate(container, askTime);

    }
}
