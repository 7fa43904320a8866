/*
 * Plain holder of a Jalali year, month and day, with public fields and no range checks.
 */
package ir.synetor.synetor_users.calendar.model;

import java.util.Locale;

/**
 * A day of the Persian (Jalali) calendar.
 */
public class DateItem {

    public int year, month, day;

    public DateItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The date as "1403/09/25". */
    public String getDateText() {
        // Locale.US keeps ASCII digits even on a device set to Persian.
        return String.format(Locale.US, "%d/%02d/%02d", year, month, day);
    }
}
