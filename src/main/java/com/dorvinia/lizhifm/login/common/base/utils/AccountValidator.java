/*
 * Regex checks that sort a login account into a dash-separated phone number, a number with the 86
 * country code, or an email address.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import java.util.regex.Pattern;

public class AccountValidator {

  public static boolean isPhoneNumber(String account) {
    return Pattern.compile("^[+]?[0-9]+[-][0-9]+$").matcher(account).matches();

  }

  /**
   * An optional plus and "86-" followed only by digits must then be 1 plus ten digits, so "86-123"
   * fails; any other input falls back to isPhoneNumber, so "44-123" passes.
   */
  public static boolean isChinaPhoneNumber(String account) {
    if (AccountValidator.matchesRegex(account, "[+]{0,1}(86-)[0-9]*")) {
      return AccountValidator.matchesRegex(account, "[+]{0,1}(86-)1[0-9]{10}");
    }
    return isPhoneNumber(account);
  }

  /**
   * A plain mainland mobile number (1 and ten digits) or a number with its country code, as
   * isChinaPhoneNumber takes it.
   */
  public static boolean isValidPhone(String phone) {
    return matchesRegex(phone, "1[0-9]{10}") || isChinaPhoneNumber(phone);
  }

  public static boolean isEmail(String account) {
    return matchesRegex(account, "^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w+)+)$");

  }

  /**
   * Matches the whole string; any exception from compiling or matching yields false.
   */
  public static boolean matchesRegex(String src, String regex) {
    boolean result = false;
    try {
      result = Pattern.compile(regex).matcher(src).matches();
    } catch (Exception e) {
    }
    return result;
  }

}
