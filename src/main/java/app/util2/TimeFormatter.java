/*
 * Turns a timestamp into a short relative label by comparing it with the device clock. Under a
 * day, elapsed time picks a label in minutes or hours. Beyond that, daysBetween counts calendar
 * days, capped at seven, to choose yesterday or N days. Older times fall back to a date, which
 * drops the year when it matches the current year. Each call makes new SimpleDateFormat objects,
 * so no formatter is shared.
 */
package app.util2;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 发布时间的相对显示
 */
public final class TimeFormatter {

    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

    private TimeFormatter() {}

    /**
     * "yyyy-MM-dd HH:mm:ss" as 刚刚, N分钟前, N小时前, 昨天, N天前 (within a week), MM-dd (this
     * year) or yyyy-MM-dd. Text in another form is returned as it is, null as "".
     */
    public static String formatRelativeTime(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            // Parsing uses the device time zone. A time in the future gives a negative diff and
            // lands in the first branch.
            date = new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < 60_000L) {
            return "刚刚";
        }
        if (diff < 3_600_000L) {
            return diff / 60_000L + "分钟前";
        }
        if (diff < 86_400_000L) {
            return diff / 3_600_000L + "小时前";
        }
        // Beyond 24 hours the label follows calendar days, not elapsed hours. For example, 23:00
        // two days back seen at 01:00 is 26 hours ago but counts 2 days, so it reads "2天前".
        int days = daysBetween(date, new Date());
        if (days == 1) {
            return "昨天";
        }
        if (days < 7) {
            return days + "天前";
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        boolean thisYear = then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }

    /** Calendar days from one date to a later one. */
    private static int daysBetween(Date from, Date to) {
        Calendar start = Calendar.getInstance();
        start.setTime(from);
        Calendar end = Calendar.getInstance();
        end.setTime(to);
        int days = 0;
        // Moves start forward one day at a time. Comparing the year first keeps the loop going
        // across New Year. The cap of 7 bounds the loop, and it is enough because 7 or more days
        // already means a plain date.
        while (start.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || start.get(Calendar.DAY_OF_YEAR) < end.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            days++;
            if (days >= 7) {
                break;
            }
        }
        return days;
    }
}
