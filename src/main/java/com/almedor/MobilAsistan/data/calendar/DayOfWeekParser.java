package com.almedor.MobilAsistan.data.calendar;

import java.util.Calendar;
import java.util.Locale;

/**
 * The seven weekdays with their Turkish names, numbered as Calendar.DAY_OF_WEEK (1 = Pazar ...
 * 7 = Cumartesi). The numbers are what alarms store as repeating days.
 */
public enum DayOfWeekParser {

    PAZAR(Calendar.SUNDAY, "Pazar", "Paz"),
    PAZARTESI(Calendar.MONDAY, "Pazartesi", "Pzt"),
    SALI(Calendar.TUESDAY, "Salı", "Sal"),
    CARSAMBA(Calendar.WEDNESDAY, "Çarşamba", "Çar"),
    PERSEMBE(Calendar.THURSDAY, "Perşembe", "Per"),
    CUMA(Calendar.FRIDAY, "Cuma", "Cum"),
    CUMARTESI(Calendar.SATURDAY, "Cumartesi", "Cmt");

    private static final Locale TR = new Locale("tr", "TR");

    private final int number;
    private final String name;
    private final String label;

    DayOfWeekParser(int number, String name, String label) {
        this.number = number;
        this.name = name;
        this.label = label;
    }

    /**
     * A spoken day name in any letter case, with or without the Turkish letters ("sali",
     * "ÇARŞAMBA"). Anything else throws IllegalArgumentException.
     */
    public static DayOfWeekParser parse(String spoken) {
        String said = spoken == null ? "" : fold(spoken.trim());

        for (DayOfWeekParser day : values()) {
            if (fold(day.name).equals(said)) {
                return day;
            }
        }

        throw new IllegalArgumentException("Unknown day: " + spoken);
    }

    public static DayOfWeekParser forNumber(int calendarDay) {
        for (DayOfWeekParser day : values()) {
            if (day.number == calendarDay) {
                return day;
            }
        }

        throw new IllegalArgumentException("No day number " + calendarDay);
    }

    /** The exact name as getName() gives it. */
    public static DayOfWeekParser forName(String name) {
        for (DayOfWeekParser day : values()) {
            if (day.name.equals(name)) {
                return day;
            }
        }

        throw new IllegalArgumentException("No day named " + name);
    }

    private static String fold(String text) {
        String lower = text.toLowerCase(TR);
        StringBuilder sb = new StringBuilder(lower.length());

        for (char c : lower.toCharArray()) {
            int i = "ıçşğöü".indexOf(c);
            sb.append(i < 0 ? c : "icsgou".charAt(i));
        }

        return sb.toString();
    }

    public int getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }
}
