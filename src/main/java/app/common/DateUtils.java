package app.common;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as text. The statistics send their trigger time in the compact form yyyyMMddHHmmss.
 */
public class DateUtils {

    public static final String COMPACT = "yyyyMMddHHmmss";

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String formatNow(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return formatNow(pattern);
    }

    /** Now as yyyyMMddHHmmss. */
    public static String nowCompact() {
        return formatNow(COMPACT);
    }

    public static String currentTime() {
        return nowCompact();
    }

    public static String getCurrentTime() {
        return nowCompact();
    }

    public static String getNowTime() {
        return nowCompact();
    }

    public static String getTimestamp() {
        return nowCompact();
    }

    public static String getCurrentDate() {
        return nowCompact();
    }

    /** Week of the year of today. */
    public static int getWeekIndex() {
        return Calendar.getInstance().get(Calendar.WEEK_OF_YEAR);
    }

    /** Whether the time (epoch millis; negative for none) falls on today. */
    public static boolean isSameDay(long millis) {
        if (millis < 0) {
            return false;
        }
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        Calendar now = Calendar.getInstance();
        return then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    /** For two dates in the same pattern (yyyy-MM-dd): whether the first is the second or later. */
    public static boolean isDateOnOrAfter(String date, String other) {
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(other)) {
            return false;
        }
        return date.compareTo(other) >= 0;
    }

    /** Seconds as HH:mm:ss. */
    public static String formatSeconds(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /** A time left, in days and hours, hours and minutes, or minutes and seconds. */
    public static String formatDurationAuto(long millis) {
        long seconds = Math.max(0, millis / 1000);
        long days = seconds / 86400;
        long hours = seconds % 86400 / 3600;
        long minutes = seconds % 3600 / 60;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        if (hours > 0) {
            return hours + "小时" + minutes + "分";
        }
        return minutes + "分" + seconds % 60 + "秒";
    }

    /**
     * How long ago an epoch-millis time (as text) was: just now, minutes, hours or days ago, and
     * the date beyond a month. Text that is not a number is returned as it is.
     */
    public static String formatRelativeTime(String time) {
        long millis;
        try {
            millis = Long.parseLong(time.trim());
        } catch (Exception e) {
            return time;
        }
        long diff = System.currentTimeMillis() - millis;
        long minute = 60 * 1000L;
        long hour = 60 * minute;
        long day = 24 * hour;
        if (diff < minute) {
            return "刚刚";
        } else if (diff < hour) {
            return diff / minute + "分钟前";
        } else if (diff < day) {
            return diff / hour + "小时前";
        } else if (diff < 30 * day) {
            return diff / day + "天前";
        }
        return formatTime(millis, "yyyy-MM-dd");
    }
}
