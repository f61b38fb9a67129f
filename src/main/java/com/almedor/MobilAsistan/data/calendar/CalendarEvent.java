package com.almedor.MobilAsistan.data.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One calendar event as the calendar screens show and edit it. An id of 0 means the event is not
 * stored in the calendar provider yet.
 */
public class CalendarEvent {

    private long id;
    private String title;
    private String location = "";
    private String notes = "";
    private Calendar date;
    private int reminderMinutes;
    private List<Attendee> attendees = new ArrayList<Attendee>();

    public CalendarEvent(String title, Calendar date) {
        this.title = title;
        this.date = date;
    }

    CalendarEvent(long id, String title, Calendar date) {
        this(title, date);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location == null ? "" : location;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes == null ? "" : notes;
    }

    public Calendar getDate() {
        return date;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public int getReminderMinutes() {
        return reminderMinutes;
    }

    public void setReminderMinutes(int reminderMinutes) {
        this.reminderMinutes = reminderMinutes;
    }

    public List<Attendee> getAttendees() {
        return attendees;
    }

    public void setAttendees(List<Attendee> attendees) {
        this.attendees = attendees == null ? new ArrayList<Attendee>() : attendees;
    }
}
