/*
 * Turns play counts and other long values into short display strings, with thresholds at ten
 * thousand and one hundred million, and parses integers with a fallback value. Every method is
 * static and keeps no state.
 */
package com.dorvinia.lizhifm.common.base.utils;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.math.BigDecimal;
import java.util.Locale;

public class NumberFormatUtil {

    /**
     * 小于10000直接返回数字，小于1亿按万格式化，否则按亿格式化
     */
    public static String formatCount(long playCount) {


        // Negative counts collapse to "0" before any threshold is tested.
        if (playCount < 0) {
            return String.valueOf(0);
        }

        float yi = 100000000.0f;
        float wan = 10000.0f;
        String result;
        // Counts from 0 to 9999 are shown as plain digits.
        if (playCount < wan) {
            result = String.valueOf(playCount);
        } else if (playCount < yi) {
            result = String.format(Locale.CHINA, "", (float) playCount / 10000);
            result = result.replace("", "");
        } else {
            result = String.format(Locale.CHINA, "", (float) playCount / 100000000);
            result = result.replace("", "");
        }
        return result;
    }

    public static String formatCountWithUnit(long playCount) {
        // 一万以下直接显示原数，否则按万或亿换算
        String result;
        try {
            if (playCount < 10000) {
                result = String.valueOf(playCount);
            } else if (playCount >= 10000 && playCount < 100000000) {
                // Example: 25000 gives 2.5 here and 3 on the next line, so "2.5" is returned;
                // 30000 gives 3.0 and 3, which compare equal, so the whole number "3" is shown.
                // Negative values never reach this branch and are returned as plain digits.
                float wan = new BigDecimal(playCount / 10000.0f).setScale(1, BigDecimal.ROUND_HALF_UP)
                        .floatValue();
                int iWan = new BigDecimal(playCount / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                result = (wan == iWan) ? iWan + "" : wan + "";
            } else {
                // Integer division on the long drops the remainder, e.g. 123456789 gives 1 here,
                // and the following lines round the leftover 23456789 to 2346 ten-thousands.
                int iYi = new BigDecimal(playCount / 100000000).intValue();
                long residue = playCount % 100000000;
                int wan = new BigDecimal(residue / 10000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
                result = iYi + "" + wan + "";
            }
        } catch (StringIndexOutOfBoundsException exp) {
            LzLogger.error(exp);
            result = String.valueOf(playCount);
        }
        return result;
    }


    /**
     * 解析整数，失败时返回默认值
     */
    public static int parseIntSafe(String value, int defaultValue) {
        // A null or non-numeric value throws NumberFormatException, so defaultValue is returned
        // unchanged.
        try {
            defaultValue = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return defaultValue;
    }
}
