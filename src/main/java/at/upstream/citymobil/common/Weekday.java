/*
 * Seven weekdays, each pairing its java.util.Calendar day constant with a distinct single-bit
 * mask. Because the masks are powers of two, a set of days fits into one int by OR-ing bitmasks
 * and can be tested with AND.
 */
package at.upstream.citymobil.common;

import java.util.Calendar;

public enum Weekday {
    /**
     * Example: Monday | Wednesday = 1 | 4 = 5, and 5 & Tuesday's 2 = 0, so Tuesday is absent.
     */
    Monday(Calendar.MONDAY, 1),
    Tuesday(Calendar.TUESDAY, 2),
    Wednesday(Calendar.WEDNESDAY, 4),
    Thursday(Calendar.THURSDAY, 8),
    Friday(Calendar.FRIDAY, 16),
    Saturday(Calendar.SATURDAY, 32),
    Sunday(Calendar.SUNDAY, 64);

    private final int day;
    private final int value;

    Weekday(int day, int value) {
        this.day = day;
        this.value = value;
    }

    public final int getCalendarDay() {
        return day;
    }

    public final int getBitmask() {
        return value;
    }

    public static final Weekday[] all() {
        // A new array on each call, ordered Monday first, unlike Calendar, where Sunday is 1.
        return new Weekday[] {
                Monday, Tuesday, Wednesday, Thursday,
                Friday, Saturday, Sunday };
    }

}
