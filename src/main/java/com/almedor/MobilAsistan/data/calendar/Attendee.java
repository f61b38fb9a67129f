package com.almedor.MobilAsistan.data.calendar;

/**
 * A contact invited to an event: a display name and an e-mail address.
 */
public class Attendee {

    private final String name;
    private final String email;

    public Attendee(String name, String email) {
        this.name = name == null ? "" : name;
        this.email = email == null ? "" : email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    /** The token text shown in the attendee field. */
    @Override
    public String toString() {
        return name;
    }
}
