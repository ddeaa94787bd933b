package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * String checks and formats; the common ones are StringUtils2's.
 */
public class StringUtils extends StringUtils2 {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour up. */
    public static String formatTime(long seconds) {
        return formatDurationHms(seconds);
    }

    /** A count as people read it: plain below 10000, then in 万 and 亿. */
    public static String formatCount(long count) {
        return formatChineseCount(count);
    }

    /** An 11-digit mobile number as "138 1234 5678"; other numbers as given. */
    public static String formatPhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return phone;
        }
        return phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7);
    }

    /** Whether the text holds an emoji or other symbol outside the Basic Multilingual Plane. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            if (Character.isSupplementaryCodePoint(cp) || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

}
