/*
 * Turns epoch times into display strings for chats, sessions, messages and dates, and does
 * calendar-day and year arithmetic. The relative formatters first sort a time into a numbered
 * category with getRecentTimeCategory or getRecentTimeCategoryWithYear. Those categories are:
 * under five minutes today, within the hour, older today, yesterday, earlier, and, in the year
 * variant only, earlier this year. The formatter then picks a resource string or a slice of a
 * formatted date. Three static SimpleDateFormat instances, using the default locale and time zone,
 * are shared by all methods. defaultDateFormat is re-patterned with applyPattern before each use,
 * and some entry points take seconds while others take milliseconds.
 */
package com.dorvinia.lizhifm.common.base.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateFormatter {

    /**
     * Built with the locale's default pattern, but every user calls applyPattern first, so it
     * holds whichever pattern was applied last.
     */
    private static SimpleDateFormat defaultDateFormat = new SimpleDateFormat();
    /**
     * Day-only pattern, also used to parse a day string back to its local midnight and to compare
     * two times by date.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Its output is sliced at fixed offsets elsewhere: characters 0–10 give yyyy-MM-dd, 5–10 give
     * MM-dd and 11–16 give HH:mm, so those substrings depend on this exact pattern.
     */
    private static SimpleDateFormat minuteFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    //1.显示大约xx分钟前：如果聊天记录是五分钟之前的，显示xx分钟前，如：3分钟前、1小时前等。
    //2.显示“昨天”：如果是昨天的聊天记录，显示昨天。
    //3.显示具体日期：如果是一天前的聊天记录，显示具体日期。如，2014-06-03
    //注：以上规则不区分上下午。

    /**
     * 格式化聊天时间信息
     *
     * @param timeStamp 时间，时间距离1970.1.1 00:00的秒数
     */
    public static String formatChatTime(Context context, long timeStamp) {
        // timeStamp is in seconds; the date-only string is kept as the result for category 2,
        // which covers two or more calendar days back or a classification error.
        String ret = dateFormat.format(timeStamp * 1000);
        long delta = System.currentTimeMillis() - timeStamp * 1000;
        switch (getRecentTimeCategory(timeStamp * 1000)) {
            case 3:
                ret = context.getResources().getString(R.string
                        .chat_time_just_now);
                break;
            case 4:
                // Category 4 spans 5 to 59 minutes, so the count is 5–59, truncated by integer
                // division: a delta of 754,000 ms gives 12.
                ret = delta / (1000 * 60) + context.getResources()
                        .getString(R.string.chat_time_minutes_ago);
                break;
            case 5:
                // Example: a message 2 h 3 min old, still today, gives delta 7,380,000 ms,
                // category 5, and 7,380,000 / 3,600,000 = 2 hours.
                ret = delta / (1000 * 60 * 60) + context.getResources()
                        .getString(R.string
                                .chat_time_hours_ago);
                break;
            case 1:
                ret = context.getResources().getString(R.string
                        .chat_time_yesterday);
                break;
            case 2:
            default:
        }
        return ret;
    }

    /**
     * 格式化聊天时间信息（包括时分）
     *
     * @param timeStamp 时间，时间距离1970.1.1 00:00的秒数
     */
    public static String formatChatDateTime(Context context, long timeStamp) {
        // Holds yyyy-MM-dd HH:mm so the yesterday case can append its HH:mm part, characters
        // 11–16.
        String ret = minuteFormat.format(timeStamp * 1000);
        long delta = System.currentTimeMillis() - timeStamp * 1000;
        switch (getRecentTimeCategory(timeStamp * 1000)) {
            case 3:
                ret = context.getResources().getString(R.string
                        .chat_time_just_now);
                break;
            case 4:
                ret = delta / (1000 * 60) + context.getResources()
                        .getString(R.string.chat_time_minutes_ago);
                break;
            case 5:
                ret = delta / (1000 * 60 * 60) + context.getResources()
                        .getString(R.string
                                .chat_time_hours_ago);
                break;
            case 1:
                ret = context.getResources().getString(R.string
                        .chat_time_yesterday) + ret.substring(11, 16);
                break;
            case 2:
            default:
        }
        return ret;
    }

    /**
     * Takes milliseconds, unlike formatChatTime, and gives yyyy-MM-dd in the default time zone.
     */
    public static String formatDate(long timeStamp) {

        return dateFormat.format(timeStamp);
    }

    /**
     * Same output as formatChatDateTime, but timeStamp is already in milliseconds, so nothing is
     * multiplied.
     */
    public static String formatRecentTime(Context context, long timeStamp) {
        String ret = minuteFormat.format(timeStamp);
        long delta = System.currentTimeMillis() - timeStamp;
        switch (getRecentTimeCategory(timeStamp)) {
            case 3:
                ret = context.getResources().getString(R.string
                        .chat_time_just_now);
                break;
            case 4:
                ret = delta / (1000 * 60) + context.getResources()
                        .getString(R.string.chat_time_minutes_ago);
                break;
            case 5:
                ret = delta / (1000 * 60 * 60) + context.getResources()
                        .getString(R.string
                                .chat_time_hours_ago);
                break;
            case 1:
                ret = context.getResources().getString(R.string
                        .chat_time_yesterday) + ret.substring(11, 16);
                break;
            case 2:
            default:
        }
        return ret;
    }


    /**
     * 转换显示的时间格式
     *
     * @param timeStamp 这里的时间戳实际与1970.1.1 00:00（UTC时间）相差的毫秒数
     */
    public static String formatSessionTime(Context context, long timeStamp) {
        // Category 2 keeps the full yyyy-MM-dd HH:mm; here it means a different calendar year or
        // an error.
        String ret = minuteFormat.format(timeStamp);
        long delta = System.currentTimeMillis() - timeStamp;
        switch (getRecentTimeCategoryWithYear(timeStamp)) {
            case 3:
                ret = context.getResources().getString(R.string
                        .chat_time_just_now);
                break;
            case 4:
                ret = delta / (1000 * 60) + context.getResources()
                        .getString(R.string.chat_time_minutes_ago);
                break;
            case 5:
                ret = delta / (1000 * 60 * 60) + context.getResources()
                        .getString(R.string
                                .chat_time_hours_ago);
                break;
            case 1:
                ret = context.getResources().getString(R.string
                        .chat_time_yesterday) + ret.substring(11, 16);
                break;
            case 6:
                // Category 6, two or more days back but in the same calendar year, keeps only
                // MM-dd, characters 5–10.
                ret = ret.substring(5, 10);
                break;
            default:
                break;
        }
        return ret;
    }

    public static String formatMessageTime(Context context, long timeStamp) {
        // Starts null, but getRecentTimeCategory only returns 1 to 5 and each of those cases
        // assigns ret.
        String ret = null;
        long delta = System.currentTimeMillis() - timeStamp * 1000;
        switch (getRecentTimeCategory(timeStamp * 1000)) {
            case 3:
                ret = context.getResources().getString(R.string
                        .chat_time_just_now);
                break;
            case 4:
                ret = delta / (1000 * 60) + context.getResources()
                        .getString(R.string.chat_time_minutes_ago);
                break;
            case 5:
                // Unlike the other formatters, an older-today time shows its clock time rather
                // than an hour count; the shared formatter is re-patterned right before each
                // format call.
                defaultDateFormat.applyPattern("HH:mm");
                ret = defaultDateFormat.format(timeStamp * 1000);
                break;
            case 1:
                defaultDateFormat.applyPattern("HH:mm");
                ret = context.getResources().getString(R.string
                        .chat_time_yesterday) + defaultDateFormat.format(
                        timeStamp * 1000);
                break;
            case 2:
                // Older times use a two-digit year with the clock time.
                defaultDateFormat.applyPattern("yy-MM-dd HH:mm");
                ret = defaultDateFormat.format(timeStamp * 1000);
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Compares by local calendar date, not by a 24-hour span: 23:59 and 00:01 of the next day are
     * different days.
     */
    public static boolean isSameDay(long timeStamp1, long timeStamp2) {
        String d1 = dateFormat.format(timeStamp1);
        String d2 = dateFormat.format(timeStamp2);
        return d1.equals(d2);
    }

    /**
     * Returns 3 for under 5 minutes ago, 4 for 5 to 59 minutes and 5 for an hour or more, all
     * while still today; 1 means yesterday, and 2 means earlier or any logged exception. Day
     * buckets use yes2, the span from the local midnight of time's day to now; the minute split
     * uses delta from time itself.
     */
    private static int getRecentTimeCategory(long time) {
        try {
            long delta = System.currentTimeMillis() - time;
            // Formatting and re-parsing only the yyyy-MM-dd part yields local midnight of the day
            // time falls on.
            Date dayStart = dateFormat.parse(DateFormatter.minuteFormat.format(
                    time).substring(0, 10).trim());
            // Example: time 23:50 yesterday and now 00:10 give a delta of 20 minutes but a yes2 of
            // 24 h 10 min, so the result is 1, not 4. Any time later than now has a negative delta
            // and a yes2 below a day, so it lands in 3.
            long yes2 = System.currentTimeMillis() - (dayStart).getTime();
            if (yes2 < 24 * 60 * 60 * 1000) //当天内显示固定时间格式
            {
                if (delta < 5 * 60 * 1000) //5分钟内
                {
                    //今天 5分钟内
                    return 3;
                } else if (delta >= 5 * 60 * 1000 && delta < 1000 * 60 * 60) {
                    return 4;
                } else if (delta >= 1000 * 60 * 60) {
                    return 5;
                }
            } else if (yes2 >= 24 * 60 * 60 * 1000 && yes2 < 2 * 24 * 60 *
                    60 * 1000) {
                return 1;//昨日
            } else if (yes2 >= 2 * 24 * 60 * 60 * 1000) {
                return 2;//几天前
            }
        } catch (Exception ignored) {
            LogUtils.error(ignored);
        }
        return 2;
    }

    /**
     * Same split as getRecentTimeCategory, but the clock is read once into cTime so delta and yes2
     * share one instant. Two or more days back is split further: 6 when the year number matches
     * the current one, 2 otherwise.
     */
    private static int getRecentTimeCategoryWithYear(long time) {
        try {
            long cTime = System.currentTimeMillis();
            long delta = cTime - time;
            Date dayStart = dateFormat.parse(minuteFormat.format(
                    time).substring(0, 10).trim());
            long yes2 = cTime - (dayStart).getTime();
            if (yes2 < 24 * 60 * 60 * 1000) //当天内显示固定时间格式
            {
                if (delta < 5 * 60 * 1000) //5分钟内
                {
                    //今天 5分钟内
                    return 3;
                } else if (delta >= 5 * 60 * 1000 && delta < 1000 * 60 * 60) {
                    return 4;
                } else if (delta >= 1000 * 60 * 60) {
                    return 5;
                }
            } else if (yes2 >= 24 * 60 * 60 * 1000 && yes2 < 2 * 24 * 60 *
                    60 * 1000) {
                return 1;//昨日
            } else if (yes2 >= 2 * 24 * 60 * 60 * 1000) {
                // Year numbers are compared, so 31 December against 1 January of the following
                // year already differs by 1 and gives 2.
                if (getYearDifference(cTime, time) < 1) {
                    return 6;
                } else {
                    return 2;
                }//几天前
            }
        } catch (Exception ignored) {
            LogUtils.error(ignored);
        }
        return 2;
    }

    /**
     * Absolute difference of the YEAR fields in the default time zone, not a count of elapsed
     * whole years.
     */
    private static int getYearDifference(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);
        return Math.abs(calendar1.get(Calendar.YEAR) - calendar2.get(Calendar.YEAR));
    }


    /**
     * 格式化日期，几月几号
     *
     * @return 格式化结果
     */
    public static String formatMonthDay(long time) {
        // Builds the pattern from the localized month and day labels placed after MM and dd, and
        // stores it in the shared formatter before formatting a millisecond time.
        defaultDateFormat.applyPattern("MM" + AppContext.getContext()
                .getString(R.string.month) + "dd" +
                AppContext.getContext().getString(R.string.day));
        return defaultDateFormat.format(time);
    }

    /**
     * 格式化日期，几年几月几号
     *
     * @return 格式化结果
     */
    public static String formatYearMonthDay(long time) {
        // Same approach as formatMonthDay, with the year label placed after yyyy.
        defaultDateFormat.applyPattern("yyyy" + AppContext.getContext()
                .getString(R.string.year) + "MM" + AppContext.getContext()
                .getString(R.string.month) + "dd" + AppContext.getContext()
                .getString(R.string.day));
        return defaultDateFormat.format(time);
    }

    public static int daysBetween(long spacTime, long nowTime) {
        // Both times are cut to their local dates by formatting and re-parsing, so 22:00 one day
        // and 01:00 the next give 1. The result is nowTime's date minus spacTime's and is negative
        // if spacTime is later. Rounding keeps a 23- or 25-hour span between midnights at 1. If
        // anything throws, days stays 0.
        long days = 0L;
        try {
            String spacdate = formatWithPattern(spacTime, "yyyy-MM-dd");
            String nowdate = formatWithPattern(nowTime, "yyyy-MM-dd");
            long sTime = parseTime(spacdate, "yyyy-MM-dd");
            days = parseTime(nowdate, "yyyy-MM-dd") - sTime;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Division by a 24 h day, rounded to the nearest whole day.
        return (int) Math.round(days / (double) (24 * 60 * 60 * 1000));
    }

    /**
     * 是否同一年
     */
    public static boolean isSameYear(long t1) {
        // True when t1 falls in the current calendar year in the default time zone.
        long time2 = System.currentTimeMillis();
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(t1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR);
    }

    /**
     * 获得指定格式的字符串
     */
    public static String formatWithPattern(long time, String format) {
        // A new formatter per call, with default locale and time zone, leaves the shared static
        // formatters untouched.
        SimpleDateFormat dataFormat = new SimpleDateFormat(format);
        return dataFormat.format(time);

    }

    /**
     * 按指定格式解析日期字符串，失败时返回0
     *
     * @param date   格式化的字符串
     * @param format 日期格式化
     */
    public static long parseTime(String date, String format) {
        // New formatter per call, so the returned milliseconds are date read as local time in the
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date result = sdf.parse(date);
            return result.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取指定年代
     */
    @NonNull
    public static String getGenerationLabel(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        // Keeps the last two digits of the year and floors them to a multiple of 5: 1997 gives 97
        // then 95, and 2003 gives 3 then 0. That number fills the generation string's format
        // argument.
        int year = (cal.get(Calendar.YEAR)) % 100;
        String generationRaw = AppResources.getString(R.string.generation, (year / 5) * 5);
        return generationRaw;
    }

    /**
     * 友好时间
     *
     * @param time 时间，单位毫秒
     */
    public static String formatFriendlyTime(long time) {
        // Truncated to whole seconds. Each bound uses <=, so a boundary belongs to the lower
        // label: exactly 300 s is just-now, 301–600 s takes the 5-minute label, and 900 s takes
        // the 10-minute label.
        long seconds = (System.currentTimeMillis() - time) / 1000;
        String ret;
        if (seconds <= 5 * 60) {
            ret = "刚刚";
        } else if (seconds <= 10 * 60) {
            ret = "5分钟前";
        } else if (seconds <= 20 * 60) {
            ret = "10分钟前";
        } else if (seconds <= 30 * 60) {
            ret = "20分钟前";
        } else if (seconds <= 60 * 60) {
            ret = "半小时前";
        } else if (seconds <= 2 * 60 * 60) {
            ret = "1小时前";
        } else {
            // Past two hours, labels go by calendar day relative to today's local midnight; a
            // deltaTime of 0 or less means time is at or after that midnight.
            Calendar todayCalendar = Calendar.getInstance();
            todayCalendar.set(Calendar.HOUR_OF_DAY, 0);
            todayCalendar.set(Calendar.MINUTE, 0);
            todayCalendar.set(Calendar.SECOND, 0);
            todayCalendar.set(Calendar.MILLISECOND, 0);
            long deltaTime = todayCalendar.getTimeInMillis() - time;

            Calendar timeCalendar = Calendar.getInstance();
            timeCalendar.setTimeInMillis(time);
            int hour = timeCalendar.get(Calendar.HOUR_OF_DAY);
            int minute = timeCalendar.get(Calendar.MINUTE);
            if (deltaTime <= 0) {// 今天
                // 12-hour clock with a morning or afternoon prefix: hour 13 shows 01 as afternoon,
                // 12 stays 12 as afternoon, and 0 to 11 keep their value as morning.
                if (hour > 12) {
                    ret = String.format(Locale.CHINA, "下午 %02d:%02d", hour - 12, minute);
                } else if (hour == 12) {
                    ret = String.format(Locale.CHINA, "下午 12:%02d", minute);
                } else {
                    ret = String.format(Locale.CHINA, "上午 %02d:%02d", hour, minute);
                }
            } else if (deltaTime <= 24 * 60 * 60 * 1000) {// 昨天
                // Includes exactly 24 h before today's midnight, so yesterday's 00:00 counts as
                // yesterday; this label and the one below keep the 24-hour hour.
                ret = String.format(Locale.CHINA, "昨天 %02d:%02d", hour, minute);
            } else if (deltaTime <= 2 * 24 * 60 * 60 * 1000) {// 前天
                ret = String.format(Locale.CHINA, "前天 %02d:%02d", hour, minute);
            } else {
                ret = dateFormat.format(time);
            }
        }
        return ret;
    }

    public static String formatDayLabel(long timestamp) {
        // Values up to the largest 10-digit number are taken as seconds and scaled; millisecond
        // stamps of present-day times have 13 digits and pass through.
        if (timestamp <= 9999999999L) {
            timestamp *= 1000L;
        }
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nowCalendar.set(Calendar.MINUTE, 0);
        nowCalendar.set(Calendar.SECOND, 0);
        nowCalendar.set(Calendar.MILLISECOND, 0);
        // Same day buckets as formatFriendlyTime: at or after today's midnight, within 24 h before
        // it, and within 48 h before it.
        long deltaTime = nowCalendar.getTimeInMillis() - timestamp;

        String ret;
        // 今天
        if (deltaTime <= 0) {
            ret = "今天";
        } else if (deltaTime <= 24 * 60 * 60 * 1000) {// 昨天
            ret = "昨天";
        } else if (deltaTime <= 2 * 24 * 60 * 60 * 1000) {// 前天
            ret = "前天";
        } else {
            Calendar inputTime = Calendar.getInstance();
            inputTime.setTimeInMillis(timestamp);
            nowCalendar.set(Calendar.HOUR_OF_DAY, 0);
            nowCalendar.set(Calendar.MINUTE, 0);
            nowCalendar.set(Calendar.SECOND, 0);
            nowCalendar.set(Calendar.MILLISECOND, 0);

            // Beyond two days the count comes from calendar fields only, so time of day is
            // ignored: 23:00 three days back is 49 h before midnight, yet still gives 3.
            int daysDiff = daysBetweenCalendars(inputTime, nowCalendar);
            ret = daysDiff + "天前";
        }
        return ret;
    }

    /**
     * 计算两个时间之间的日期差
     *
     * @param calendar1 开始时间 calendar2 结束时间
     * @return 相差天数
     */
    public static int daysBetweenCalendars(Calendar calendar1, Calendar calendar2) {
        // Counts calendar days from DAY_OF_YEAR and YEAR. When the years differ, it adds the
        // length of each year from startYear up to but not including endYear, then the day-of-year
        // difference. Example: day 365 of a common year to day 2 of the next gives 365 + (2 − 365)
        // = 2.
        int startDay = calendar1.get(Calendar.DAY_OF_YEAR);
        int endDay = calendar2.get(Calendar.DAY_OF_YEAR);

        int startYear = calendar1.get(Calendar.YEAR);
        int endYear = calendar2.get(Calendar.YEAR);
        if (startYear != endYear) {
            int daySum = 0;
            for (int i = startYear; i < endYear; i++) {
                // Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400, so 2000
                // adds 366 and 1900 adds 365.
                if (i % 4 == 0 && i % 100 != 0 || i % 400 == 0) {
                    daySum += 366;
                } else {
                    daySum += 365;
                }
            }
            daySum += (endDay - startDay);
            return daySum;
        } else {
            return endDay - startDay;
        }
    }
}
