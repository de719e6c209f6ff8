/*
 * Carries only the date and scheme fields; the library's day also holds lunar, festival and week
 * data.
 */
package com.haibin.calendarview;

// Stand-in for com.haibin.calendarview.Calendar (CalendarView library, served by no registry): one
// day, with the scheme text and colour that mark it.

public class Calendar {

    private int year;
    private int month;
    private int day;
    private String scheme;
    private int schemeColor;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    /**
     * No lunar table is kept: the lunar date is always empty.
     */
    public String getLunar() {
        return "";
    }

    /**
     * The day as yyyyMMdd; setSchemeDate's map is keyed by it.
     */
    @Override
    public String toString() {
        return String.format("%04d%02d%02d", year, month, day);
    }
}
