package com.dorvinia.lizhifm.station.common.utils;

/**
 * Text checks and number formatting for station screens.
 */
public class StringUtils {

    /**
     * True when the text holds only letters (any script), digits and spaces; a station name
     * may not hold symbols or emoji.
     */
    public static boolean isValidText(String text) {
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ') {
                return false;
            }
        }
        return true;
    }

    /** The number as shown in a level label, e.g. 3 -> "3". */
    public static String formatNumber(int number) {
        return String.valueOf(number);
    }
}
