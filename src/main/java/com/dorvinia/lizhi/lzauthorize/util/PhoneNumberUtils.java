/*
 * Formats and checks phone numbers written as area code, hyphen, number.
 */
package com.dorvinia.lizhi.lzauthorize.util;

import java.util.regex.Pattern;

public final class PhoneNumberUtils {

    public static String formatCountryPhone(String area, String phone) {
        // Drops one leading plus, so area "+86" and phone "13812345678" give "86-13812345678"; a
        // null area throws NullPointerException.
        area = area.startsWith("+") ? area.substring(1) : area;
        return String.format("%s-%s", area, phone);
    }

    /**
     * Examples: "+86-13812345678" passes both 86 patterns. "86-123" matches the first pattern but
     * fails the 11-digit rule. "1-5550100" falls through to the general format check and passes.
     */
    public static boolean isValidChinaPhone(String phone) {
        // 86 开头的号码需为 1 开头的 11 位数字，其余号码只校验 "区号-号码" 格式
        return matchesRegex(phone, "[\\+]{0,1}(86\\-)[0-9]*")
                ? matchesRegex(phone, "[\\+]{0,1}(86\\-)1[0-9]{10}")
                : isValidPhoneFormat(phone);
    }

    public static boolean matchesRegex(String phone, String regex) {
        boolean matched;
        try {
            matched = Pattern
                    .compile(regex)
                    .matcher(phone)
                    .matches();
        } catch (Exception e) {
            // A null phone or an invalid regex makes the match throw, and that is reported as
            // false.
            matched = false;
        }
        return matched;
    }

    public static boolean isValidPhoneFormat(String phone) {
        String regex = "^[+]?[0-9]+[-][0-9]+$";
        // Unlike matchesRegex, this catches nothing, so a null phone throws.
        return Pattern.compile(regex).matcher(phone).matches();
    }
}
