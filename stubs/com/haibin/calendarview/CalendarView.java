/*
 * Built from plain TextView rows under a title with arrows drawn by this class; the library draws
 * its months in swiping pagers and shows no title or arrows, so here months turn only by tapping
 * the arrows.
 */
package com.haibin.calendarview;

// Stand-in for com.haibin.calendarview.CalendarView (CalendarView library, served by no registry): a
// month of days to pick, with "<" and ">" to turn the month, scheme marks from setSchemeDate, and a
// year view of twelve months.

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    public interface OnCalendarSelectListener {

        /**
         * For a day outside the range the calendar allows; this calendar has no range.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    /**
     * Weeks always start on Sunday here; the library lets week_start_with choose Monday or
     * Saturday.
     */
    private static final String WEEK = "日一二三四五六";

    private final int curYear;
    private final int curMonth;
    private final int curDay;
    private int shownYear;
    private int shownMonth;
    private boolean yearView;
    private boolean weekOnly;
    private Calendar selected;
    private Map<String, Calendar> schemes = new HashMap<>();
    private OnCalendarSelectListener selectListener;
    private OnYearChangeListener yearChangeListener;
    private final TextView title;
    private final LinearLayout body;

    /**
     * A day cell's tag is its Calendar, a month cell's its month number, the arrows' "<" and ">".
     */
    private final OnClickListener cellClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            Object tag = v.getTag();
            if (tag instanceof Calendar) {
                Calendar day = (Calendar) tag;
                select(day.getYear(), day.getMonth(), day.getDay(), true);
            } else if (tag instanceof Integer) {
                shownMonth = (Integer) tag;
                yearView = false;
                refresh();
            } else {
                turn("<".equals(tag) ? -1 : 1);
            }
        }
    };

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar today = java.util.Calendar.getInstance();
        curYear = today.get(java.util.Calendar.YEAR);
        curMonth = today.get(java.util.Calendar.MONTH) + 1;
        curDay = today.get(java.util.Calendar.DAY_OF_MONTH);
        shownYear = curYear;
        shownMonth = curMonth;
        selected = day(curYear, curMonth, curDay);

        LinearLayout header = new LinearLayout(context);
        header.addView(cell("<", "<"));
        title = cell("", null);
        header.addView(title);
        header.addView(cell(">", ">"));
        addView(header);
        body = new LinearLayout(context);
        body.setOrientation(VERTICAL);
        addView(body);
        refresh();
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        this.selectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        this.yearChangeListener = listener;
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    /**
     * Marks the days whose toString() keys the map with their scheme text and colour.
     */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        schemes = schemeDates == null ? new HashMap<String, Calendar>() : schemeDates;
        refresh();
    }

    /**
     * Shows the twelve months of the year; picking one shows that month.
     */
    public void showYearSelectLayout(int year) {
        shownYear = year;
        yearView = true;
        refresh();
    }

    /**
     * Back to today's month, and today is selected.
     */
    public void scrollToCurrent() {
        yearView = false;
        select(curYear, curMonth, curDay, false);
    }

    void setWeekOnly(boolean weekOnly) {
        this.weekOnly = weekOnly;
        if (weekOnly) {
            yearView = false;
            shownYear = selected.getYear();
            shownMonth = selected.getMonth();
        }
        refresh();
    }

    private void select(int year, int month, int dayOfMonth, boolean isClick) {
        selected = day(year, month, dayOfMonth);
        shownYear = year;
        shownMonth = month;
        refresh();
        if (selectListener != null) {
            selectListener.onCalendarSelect(selected, isClick);
        }
    }

    /**
     * One month on in the month view, one year on in the year view.
     */
    private void turn(int step) {
        int year = shownYear;
        if (yearView) {
            shownYear += step;
        } else {
            int months = shownYear * 12 + shownMonth - 1 + step;
            shownYear = months / 12;
            shownMonth = months % 12 + 1;
        }
        refresh();
        // onYearChange fires only from the arrows here; the library also fires it when a swipe
        // crosses into another year.
        if (shownYear != year && yearChangeListener != null) {
            yearChangeListener.onYearChange(shownYear);
        }
    }

    private void refresh() {
        body.removeAllViews();
        if (yearView) {
            title.setText(shownYear + "年");
            for (int row = 0; row < 4; row++) {
                LinearLayout line = new LinearLayout(getContext());
                for (int col = 1; col <= 3; col++) {
                    int month = row * 3 + col;
                    line.addView(cell(month + "月", month));
                }
                body.addView(line);
            }
            return;
        }
        title.setText(shownYear + "年" + shownMonth + "月");
        LinearLayout names = new LinearLayout(getContext());
        for (int i = 0; i < 7; i++) {
            names.addView(cell(WEEK.substring(i, i + 1), null));
        }
        body.addView(names);

        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        first.set(shownYear, shownMonth - 1, 1);
        int offset = first.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        boolean selectedShown = selected.getYear() == shownYear && selected.getMonth() == shownMonth;
        for (int start = 1 - offset; start <= days; start += 7) {
            if (weekOnly && selectedShown && (selected.getDay() < start || selected.getDay() >= start + 7)) {
                continue;
            }
            LinearLayout line = new LinearLayout(getContext());
            for (int d = start; d < start + 7; d++) {
                line.addView(d < 1 || d > days ? cell("", null) : dayCell(d));
            }
            body.addView(line);
            if (weekOnly && !selectedShown) {
                break;
            }
        }
    }

    private TextView dayCell(int dayOfMonth) {
        Calendar day = day(shownYear, shownMonth, dayOfMonth);
        TextView cell = cell(String.valueOf(dayOfMonth), day);
        Calendar scheme = schemes.get(day.toString());
        if (scheme != null) {
            cell.setText(dayOfMonth + "\n" + scheme.getScheme());
            cell.setTextColor(scheme.getSchemeColor());
        }
        if (day.toString().equals(selected.toString())) {
            cell.setBackgroundColor(Color.LTGRAY);
        }
        if (shownYear == curYear && shownMonth == curMonth && dayOfMonth == curDay) {
            cell.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return cell;
    }

    private TextView cell(String text, Object tag) {
        TextView cell = new TextView(getContext());
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        cell.setPadding(0, padding, 0, padding);
        cell.setGravity(Gravity.CENTER);
        cell.setText(text);
        cell.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        if (tag != null) {
            cell.setTag(tag);
            cell.setOnClickListener(cellClick);
        }
        return cell;
    }

    private static Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        return day;
    }
}
