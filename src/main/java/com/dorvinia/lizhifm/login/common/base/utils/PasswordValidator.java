/*
 * Grades a password by checking length first, then the allowed characters, then that it is not
 * made of one character class alone, returning the code of the first check that fails; the static
 * block compiles both patterns once.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import java.util.regex.Pattern;

public class PasswordValidator {
  private static Pattern basicPasswordPattern;

  private static Pattern strongPasswordPattern;

  // 0: 合法且强度足够, 1: 长度不符, 2: 字符类型单一, 3: 含非法字符
  public static int checkPasswordStrength(String password) {
    // For example "abc" gives 1, "abcdefg_" gives 3, "abcdefgh" gives 2 and "abcd1234" gives 0.
    if (isLengthValid(password)) {
      if (matchesBasicPattern(password)) {
        if (matchesStrongPattern(password)) {
          return 0;
        } else {
          return 2;
        }
      } else {
        return 3;
      }
    } else {
      return 1;
    }
  }

  private static boolean isLengthValid(String password) {
    return (password.length() >= 8 && password.length() <= 16);
  }

  private static boolean matchesStrongPattern(String password) {
    return strongPasswordPattern.matcher(password).matches();
  }

  private static boolean matchesBasicPattern(String password) {
    return basicPasswordPattern.matcher(password).matches();
  }

  static {
    basicPasswordPattern = Pattern.compile("^[0-9A-Za-z!@#¥%&]{8,16}$");
    strongPasswordPattern =
        Pattern.compile("^(?![0-9]+$)(?![a-z]+$)(?![A-Z]+$)(?![!#%@¥&]+$)[!#%@¥&0-9A-Za-z]{8,16}$");
  }
}
