package com.fentenor;

import java.util.Random;

/**
 * Characters are drawn from a fixed 62-character set of digits, lowercase letters and uppercase
 * letters, in that order.
 */
public class RandomString {

  /** 使用的字符集,数字,小写字母,大写字母 */
  private static final char[] ALPHABET;
  /** 根据字符集大小计算每个字符使用的 bits 位数*/
  private static final int BITS_PER_CHAR;

  static {
    // Add numbers, lower case letters and upper case letters
    StringBuilder sb = new StringBuilder();
    for (char c = '0'; c <= '9'; ++c) sb.append(c);
    for (char c = 'a'; c <= 'z'; ++c) sb.append(c);
    for (char c = 'A'; c <= 'Z'; ++c) sb.append(c);
    ALPHABET = sb.toString().toCharArray();
    // 字符集大小的有效位数，不是 2 的整数次幂时少用一位，保证下标不越界
    final int bits = Integer.SIZE - Integer.numberOfLeadingZeros(ALPHABET.length);
    BITS_PER_CHAR = bits - ((Integer.bitCount(ALPHABET.length) == bits) ? 0 : 1);
  }

  private final int length;
  private final Random random;

  /**
   * 默认产生的随机的字符串的长度是 8
   */
  public RandomString() {
    this(8);
  }

  /**
   * 产生一个随机字符串
   * @param length 随机字符串的长度
   */
  public RandomString(int length) {
    if (length <=0 ) {
      throw new IllegalArgumentException("A random string's length cannot be zero or negative");
    }
    this.length = length;
    this.random = new Random();
  }

  public static String randomString() {
    return randomString(8);
  }

  public static String randomString(int length) {
    return (new RandomString(length)).nextString();
  }

  /**
   * 将 int 转换成 0-9a-zA-Z 的字符串
   * 将 int 的32 位看做是 (BITS_PER_CHAR * BITS_PER_CHAR_Len) 的字符串，字符串的最后一个字符可能不足 BITS_PER_CHAR 位
   * @param n int 值
   * @return 对应的 0-9a-zA-Z 组成的字符串
   */
  public static String encodeInt(int n) {
    // With 5 bits per character, 32 / 5 = 6 with remainder 2, giving 7 characters. The last one
    // holds only the top 2 bits.
    final int BITS_PER_CHAR_Len = Integer.SIZE / BITS_PER_CHAR +
            ((Integer.SIZE % BITS_PER_CHAR == 0) ? 0 : 1);
    char[] chars = new char[BITS_PER_CHAR_Len];
    for (int i = 0; i < chars.length; i++) {
      // Low-order bits come first. The mask keeps BITS_PER_CHAR bits, so 5 bits gives 31. An input
      // of 0 gives "0000000".
      chars[i] = ALPHABET[(n >>> BITS_PER_CHAR * i) & (-1 >>> (Integer.SIZE - BITS_PER_CHAR))];
    }
    return new String(chars);
  }

  public String nextString() {
    char[] chars = new char[length];
    for (int i = 0; i < length; ++i) {
      // Unlike encodeInt, this can pick any of the 62 characters.
      chars[i] = ALPHABET[random.nextInt(ALPHABET.length)];
    }
    return new String(chars);
  }
}
