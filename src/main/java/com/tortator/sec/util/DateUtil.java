/*
 * Parses and formats local dates in the yyyy年MM月dd日 and yyyy/MM/dd HH:mm patterns, and derives the
 * seven dates of a given date's Monday-to-Sunday week. A new SimpleDateFormat is built on every
 * call. Methods that catch a ParseException go on with zero millis, which is the epoch instant in
 * local time.
 */
package com.tortator.sec.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {
    private static final Long oneDayMillis = 86400000L;

    public static String today() {
        return new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
    }

    public static String formatNow(String format) {
        return new SimpleDateFormat(format).format(new Date());
    }

    /**
     * 根据指定日期获取一周的日期
     */
    public static List<String> getWeekDates(String date) {
        List<String> weekDates = new ArrayList<>();

        long timeMillis = 0;
        try {
            timeMillis = parseChineseDate(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. This remaps it to Monday as 1
        // through Sunday as 7, so a Wednesday (4) becomes 3 and a Sunday (1) becomes 7.
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);
        if (weekday - 1 <= 0) {
            weekday = 7;
        } else {
            weekday = weekday - 1;
        }

        // Stepping back weekday - 1 days lands on Monday: 2 days back for a Wednesday, 6 for a
        // Sunday. The loop then adds whole days to list Monday through Sunday.
        long weekdayStartMillis = timeMillis - oneDayMillis * (weekday - 1);

        for (int i = 0; i < 7; i++) {
            weekDates.add(formatDate(weekdayStartMillis + oneDayMillis * i));
        }

        return weekDates;
    }

    /**
     * 根据中文格式的日期字符串解析出毫秒时间表示法
     */
    private static long parseChineseDate(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        return formatter.parse(date).getTime();
    }

    public static long parseDateTime(String date) throws ParseException {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return formatter.parse(date).getTime();
    }

    /**
     * 根据日期毫秒值解析出日期字符串
     */
    public static String formatDate(Long millis) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        // DateFormat.format accepts a Number and reads it as epoch millis, which is how a Long is
        // formatted here.
        return formatter.format(millis);
    }

    public static int getYear(String date) {
        Long timeMillis = 0L;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            timeMillis = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The parsed instant is formatted again with a single-field pattern and turned into an
        // int, so a date in March gives 3 from getMonth.
        return Integer.valueOf(new SimpleDateFormat("yyyy").format(timeMillis));
    }

    public static int getMonth(String date) {
        Long timeMillis = 0L;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            timeMillis = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Integer.valueOf(new SimpleDateFormat("MM").format(timeMillis));
    }

    public static int getDay(String date) {
        Long timeMillis = 0L;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日");
        try {
            timeMillis = formatter.parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return Integer.valueOf(new SimpleDateFormat("dd").format(timeMillis));
    }
}
