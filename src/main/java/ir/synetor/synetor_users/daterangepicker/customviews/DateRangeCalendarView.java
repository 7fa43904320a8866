/*
 * Builds all its views in code: a header with the previous and next buttons around the month
 * title, a row of seven weekday labels, and a block of week rows. The constructor converts today's
 * Gregorian date with toJalali to pick the starting month. move() steps the month and year and
 * redraws through show(). show() places the day cells using offset(), which counts days from 1
 * Farvardin 1400, together with leap() and monthLength().
 */
package ir.synetor.synetor_users.daterangepicker.customviews;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.synetor.synetor_users.calendar.model.DateItem;

import java.util.Calendar;

/**
 * One month of the Persian (Jalali) calendar with previous/next month buttons, starting at today's
 * month. A tap on a day tells the listener's onFirstDateSelected(DateItem).
 */
public class DateRangeCalendarView extends LinearLayout {

    public interface CalendarListener {
        void onFirstDateSelected(DateItem date);

        void onDateRangeSelected(DateItem start, DateItem end);

        void a();
    }

    /**
     * Indexed by month - 1, so month must stay in 1..12, which move() keeps.
     */
    static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر",
            "آبان", "آذر", "دی", "بهمن", "اسفند"};

    CalendarListener listener;
    TextView title;
    LinearLayout days;
    /**
     * The highlighted day cell, kept so the next tap can clear it.
     */
    View selected;
    /**
     * The Jalali year and month on show. Day cells read these at tap time, which is correct
     * because every change goes through move() and a redraw.
     */
    int year, month;

    public DateRangeCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout header = row(this);
        Button previous = new Button(context);
        previous.setText("ماه قبل");
        header.addView(previous);
        title = cell(header, "");
        Button next = new Button(context);
        next.setText("ماه بعد");
        header.addView(next);
        LinearLayout week = row(this);
        // One cell per character, filling the same seven equal columns as the day rows.
        for (char c : "شیدسچپج".toCharArray())
            cell(week, c + "");
        days = row(this);
        days.setOrientation(VERTICAL);

        Calendar now = Calendar.getInstance();
        int[] today = toJalali(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
        year = today[0];
        month = today[1];
        show();

        previous.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(-1);
            }
        });
        next.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                move(1);
            }
        });
    }

    public void setCalendarListener(CalendarListener listener) {
        this.listener = listener;
    }

    LinearLayout row(LinearLayout parent) {
        LinearLayout row = new LinearLayout(getContext());
        parent.addView(row);
        return row;
    }

    TextView cell(LinearLayout row, String text) {
        TextView cell = new TextView(getContext());
        cell.setText(text);
        cell.setGravity(Gravity.CENTER);
        cell.setPadding(0, 16, 0, 16);
        // Width 0 with weight 1 shares the row equally among its cells.
        row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return cell;
    }

    void move(int step) {
        month += step;
        // Month 12 with step 1 gives 13, so the year rises and (13 + 11) % 12 + 1 = 1. Month 1
        // with step -1 gives 0, so the year falls and (0 + 11) % 12 + 1 = 12.
        year += month > 12 ? 1 : month < 1 ? -1 : 0;
        month = (month + 11) % 12 + 1;
        show();
    }

    /** Draws the month: weeks start on Saturday; 1 Farvardin 1400 was a Sunday. */
    void show() {
        title.setText(MONTHS[month - 1] + " " + year);
        days.removeAllViews();
        // Column of day 1, with 0 meaning Saturday. Offset 0 gives 1 (Sunday). The + 8 keeps
        // negative offsets from earlier years in 0..6, so -1 gives 0.
        int first = (offset(year, month) % 7 + 8) % 7;
        int length = monthLength(year, month);
        LinearLayout row = null;
        // Rounded up to whole weeks: first 1 and length 31 need 32 cells, so 35 are drawn and the
        // extra cells are blank.
        for (int i = 0; i < (first + length + 6) / 7 * 7; i++) {
            if (i % 7 == 0)
                row = row(days);
            final int day = i - first + 1;
            if (day < 1 || day > length) {
                cell(row, "");
                continue;
            }
            cell(row, day + "").setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected != null)
                        selected.setBackgroundColor(Color.TRANSPARENT);
                    v.setBackgroundColor(0xFFD1C4E9);
                    selected = v;
                    if (listener != null)
                        listener.onFirstDateSelected(new DateItem(year, month, day));
                }
            });
        }
    }

    /** The 33-year rule. */
    static boolean leap(int year) {
        // 1403 gives (35075 + 11) % 33 = 7, so it is leap; 1400 gives 31, so it is not.
        return (25 * year + 11) % 33 < 8;
    }

    static int monthLength(int year, int month) {
        return month <= 6 ? 31 : month < 12 || leap(year) ? 30 : 29;
    }

    /** Days from 1 Farvardin 1400 (2021-03-21) to the first of the given month. */
    static int offset(int year, int month) {
        int n = 0;
        for (int m = 1; m < month; m++)
            n += monthLength(year, m);
        for (int y = 1400; y < year; y++)
            n += leap(y) ? 366 : 365;
        for (int y = year; y < 1400; y++)
            n -= leap(y) ? 366 : 365;
        return n;
    }

    /** A running Gregorian day count. */
    static int gregorianDays(int y, int m, int d) {
        if (m < 3) {
            y--;
            m += 12;
        }
        // January and February count as months 13 and 14 of the year before, so the leap day falls
        // last. Only differences are used, so the base day does not matter.
        return 365 * y + y / 4 - y / 100 + y / 400 + (153 * m - 457) / 5 + d;
    }

    /** Gregorian date to Jalali {year, month, day}. */
    public static int[] toJalali(int gy, int gm, int gd) {
        // 2022-03-21 gives n = 365. Year 1400 has 365 days, so y becomes 1401, and the result is
        // {1401, 1, 1}.
        int n = gregorianDays(gy, gm, gd) - gregorianDays(2021, 3, 21);
        int y = 1400, m = 1;
        while (n < 0)
            n += leap(--y) ? 366 : 365;
        while (n >= (leap(y) ? 366 : 365))
            n -= leap(y++) ? 366 : 365;
        while (n >= monthLength(y, m))
            n -= monthLength(y, m++);
        return new int[]{y, m, n + 1};
    }
}
