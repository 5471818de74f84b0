/*
 * Turns second-based server timestamps and millisecond playback durations into display strings.
 * The date methods each create a fresh SimpleDateFormat through the private format helper, using
 * the CHINA locale and the default time zone. The two public formats are single shared instances.
 * formatRelativeTime sorts the elapsed time into the MINUTE, HOUR and DAY buckets below.
 */
package com.garritia.rml.utils.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化工具。服务器返回的时间戳以秒为单位，播放进度以毫秒为单位。
 */
public class DateUtils {

    // 2020年01月02日
    public static final DateFormat dateFormatChinese = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
    // 2020年01月02日 13:45
    public static final DateFormat dateTimeFormatChinese = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.CHINA);

    /**
     * Measured in seconds, to match the second-based timestamps.
     */
    private static final long MINUTE = 60;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    private DateUtils() {
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * 毫秒时长 → "mm:ss"（超过一小时时分钟继续累加，如 75:03）
     */
    public static String formatDuration(long ms) {
        if (ms < 0) {
            ms = 0;
        }
        // For example, 4,503,000 ms is 4503 s, which gives 75 minutes and 3 seconds, shown as
        // "75:03". Negative input shows "00:00".
        long totalSeconds = ms / 1000;
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d", minutes, seconds);
    }

    public static String formatDuration(int ms) {
        return formatDuration((long) ms);
    }

    /**
     * 秒级时间戳 → "yyyy-MM-dd HH:mm:ss"
     */
    public static String formatDateTimeSeconds(long sec) {
        // Multiplies by 1000 because Date expects milliseconds.
        return format("yyyy-MM-dd HH:mm:ss", new Date(sec * 1000L));
    }

    /**
     * 秒级时间戳 → "yyyy-MM-dd HH:mm"
     */
    public static String formatDateTimeMinutes(long sec) {
        return format("yyyy-MM-dd HH:mm", new Date(sec * 1000L));
    }

    /**
     * 秒级时间戳 → "MM月dd日 HH:mm"
     */
    public static String formatMonthDayTime(long sec) {
        return format("MM月dd日 HH:mm", new Date(sec * 1000L));
    }

    /**
     * 当前时间 → "yyyyMMddHHmmss"，用作文件名
     */
    public static String formatNowCompact() {
        return format("yyyyMMddHHmmss", new Date());
    }

    /**
     * 今天起 days 天后的日期 → "yyyy-MM-dd"
     */
    public static String formatDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries across month and year ends, and negative days give past dates.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /**
     * 秒级时间戳加上 days 天后的日期 → "yyyy-MM-dd"
     */
    public static String formatTimestampOffsetDays(long sec, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(sec * 1000L);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return format("yyyy-MM-dd", calendar.getTime());
    }

    /**
     * 两个秒级时间戳的差（秒）
     */
    public static int diffSeconds(long nowSec, long startSec) {
        // Plain subtraction narrowed to int. The result is negative when startSec is later than
        // nowSec.
        return (int) (nowSec - startSec);
    }

    /**
     * date 与当前时间是否在同一分钟
     */
    public static boolean isSameMinute(Date date) {
        // Compares both times rendered down to the minute, so 12:00:59 and 12:01:00 count as
        // different minutes.
        return format("yyyyMMddHHmm", date).equals(format("yyyyMMddHHmm", new Date()));
    }

    /**
     * 秒级时间戳 → 刚刚 / n分钟前 / n小时前 / n天前 / yyyy-MM-dd
     */
    public static String formatRelativeTime(long sec) {
        // A future timestamp gives a negative diff and falls into "刚刚". For example, 7500 s ago is
        // at least HOUR but less than DAY, so 7500 / 3600 = 2 and the result is "2小时前".
        long diff = System.currentTimeMillis() / 1000 - sec;
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        // Anything 30 days old or older is shown as a plain date.
        return format("yyyy-MM-dd", new Date(sec * 1000L));
    }
}
