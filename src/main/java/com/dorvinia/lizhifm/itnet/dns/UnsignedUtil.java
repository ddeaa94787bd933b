/*
 * Reads ints as unsigned by masking: -1 gives 65535 from toUnsignedShort and 4294967295 from
 * toUnsignedLong.
 */
package com.dorvinia.lizhifm.itnet.dns;

public class UnsignedUtil {

  public static int toUnsignedShort(int signed){
	  //2字节无符号
    return 0xFFFF & signed;
  }

  public static long toUnsignedLong(int signed) {
    return 0xFFFFFFFFL & signed;
  }
}
