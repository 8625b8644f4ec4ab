/*
 * String helpers for blank checks, null defaults, fixed-decimal number text and a relative time
 * label. Numbers all go through one formatter with US symbols and half-up rounding. friendly_time
 * picks its label from the millisecond difference within the first hour, and from calendar days
 * counted by daysBetween after that.
 */
package com.norlavio.users.util;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 字符串操作工具
 */
public class StringUtils {

    /**
     * null、空串或只有空白时为true
     */
    public static boolean isEmpty(String input) {
        return input == null || input.trim().length() == 0;
    }

    /**
     * null时返回""
     */
    public static String getText(String text) {
        return text == null ? "" : text;
    }

    /**
     * 为空时返回defaultText
     */
    public static String getText(String text, String defaultText) {
        // Blank text such as "  " also gets the default.
        return isEmpty(text) ? defaultText : text;
    }

    /**
     * 金额：两位小数，如 30 -> "30.00"（null为"0.00"），可再用Double.parseDouble解析
     */
    public static String getDouble(Double value) {
        return format(value == null ? 0d : value, "0.00");
    }

    /**
     * 两位小数，null时返回defaultText
     */
    public static String getDouble(Double value, String defaultText) {
        return value == null ? defaultText : format(value, "0.00");
    }

    /**
     * 不带小数（四舍五入），如 12.0 -> "12"；null时返回defaultText
     */
    public static String getDoubleNoDecimal(Double value, String defaultText) {
        return value == null ? defaultText : format(value, "0");
    }

    private static String format(double value, String pattern) {
        // US symbols keep '.' as the decimal point whatever the device locale, so the output
        // parses with Double.parseDouble. HALF_UP turns 0.125 into "0.13" with "0.00", and 2.5
        // into "3" with "0".
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * null时返回0
     */
    public static int getInteger(Integer value) {
        return value == null ? 0 : value;
    }

    /**
     * 友好的时间：刚刚、N分钟前、N小时前（当天）、昨天、前天、N天前（10天内），更早为yyyy-MM-dd；
     * time为毫秒，null时返回""
     */
    public static String friendly_time(Long time) {
        if (time == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - time;
        // A time in the future gives a negative diff and also lands here.
        if (diff < 60 * 1000L) {
            return "刚刚";
        }
        if (diff < 60 * 60 * 1000L) {
            // Whole minutes rounded down, so 59 min 59 s gives 59分钟前.
            return diff / (60 * 1000L) + "分钟前";
        }
        // From one hour on, calendar days decide the label. At 00:30, a time from 23:00 the day
        // before is 90 minutes old but gives 昨天. On the same day the label is whole hours, so 3 h
        // 10 min gives 3小时前.
        int days = daysBetween(time, now);
        if (days == 0) {
            return diff / (60 * 60 * 1000L) + "小时前";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        } else if (days > 2 && days <= 10) {
            return days + "天前";
        }
        // Reached when more than 10 days have passed, since daysBetween stops at 11.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** Calendar days from the day of "from" to the day of "to". */
    private static int daysBetween(long from, long to) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(from);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(to);
        int days = 0;
        // Steps one day at a time until start reaches end's year and day of year; from 30 December
        // to 1 January it counts 2.
        while (start.get(Calendar.YEAR) < end.get(Calendar.YEAR)
                || start.get(Calendar.DAY_OF_YEAR) < end.get(Calendar.DAY_OF_YEAR)) {
            start.add(Calendar.DAY_OF_YEAR, 1);
            days++;
            // 11 is enough for friendly_time to see "more than 10 days", and it keeps the loop
            // short for old times.
            if (days > 10) {
                break;
            }
        }
        return days;
    }
}
