package com.almedor.MobilAsistan.data.calendar;

/**
 * A calendar provider query failed, was refused, or found no writable calendar.
 */
public class CalendarException extends Exception {

    public CalendarException(String message) {
        super(message);
    }

    public CalendarException(String message, Throwable cause) {
        super(message, cause);
    }
}
