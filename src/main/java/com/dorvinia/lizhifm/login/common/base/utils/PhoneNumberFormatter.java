/*
 * Formats a phone number for display, turning null into an empty string.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

  public class PhoneNumberFormatter {

    /**
     * format the input phone num base on the common format.
     */
    public static String formatPhoneNum(String phonenum) {
      String formatPhoneNum;
      if (phonenum == null) {
        formatPhoneNum = "";
      } else {
        // A code, a dash and at least seven digits split into groups of three, four and the rest:
        // "86-12345678901" becomes "+86 123 4567 8901", and "86-1234567" ends in a space. Other
        // input only has its dashes turned into spaces.
        if (phonenum.matches("(\\d+)[-](\\d{3})(\\d{4})(\\d*)")) {
          formatPhoneNum = phonenum.replaceAll("(\\d+)[-](\\d{3})(\\d{4})(\\d*)", "+$1 $2 $3 $4");
        } else {
          formatPhoneNum = phonenum.replace("-", " ");
        }
        LogUtils.debug("Normal PhoneNum %s transfer to 334 %s", phonenum, formatPhoneNum);
      }

      return formatPhoneNum;
    }
  }
