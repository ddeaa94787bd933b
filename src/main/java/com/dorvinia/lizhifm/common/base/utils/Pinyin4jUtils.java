/*
 * Converts the Chinese characters in a string to the first letter of their toneless pinyin and
 * copies every other character through unchanged. The one-argument form delegates with an empty
 * separator and lowercase output. The three-argument form builds a pinyin4j output format from the
 * chosen Type, then walks the string one char at a time, appending either the original char or a
 * one-letter initial followed by the separator.
 */
package com.dorvinia.lizhifm.common.base.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * pinyin4j util
 */
public class Pinyin4jUtils {

    /**
     * 将字符串中的中文转化为拼音首字母,其他字符不变
     */
    public static String toPinyin(String inputString)
            throws BadHanyuPinyinOutputFormatCombination {
        return toPinyin(inputString, "", Type.LOWERCASE);
    }

    /**
     * 将字符串中的中文转化为拼音首字母,其他字符不变
     *
     * @param separator 各汉字之间的分隔符
     */
    public static String toPinyin(String inputString, String separator, Type type)
            throws BadHanyuPinyinOutputFormatCombination {
        // Null, empty or whitespace-only input returns "" before any output format is built.
        if (inputString == null || inputString.trim().length() == 0) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        if (type == Type.UPPERCASE) {
            format.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        } else {
            format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        }
        String output = "";
        for (int i = 0; i < inputString.length(); i++) {
            char ret = inputString.charAt(i);
            // ASCII 字符(如逗号、数字等)原样保留
            if ((int) ret <= 128) {
                output += inputString.charAt(i);
                continue;
            }
            // 非汉字时返回null

            String[] temp = PinyinHelper.toHanyuPinyinStringArray(inputString.charAt(i), format);

            // pinyin4j returns null for chars it has no reading for, so those chars are copied
            // unchanged and get no separator.
            if (temp == null) {
                output += inputString.charAt(i);
                continue;
            }
            // When a character has several readings, only the first one returned is used.
            String pinyinStr = temp[0];

            //首字母大写
            if (type == Type.FIRSTUPPER) {
                // Only the first letter survives the cut below, so FIRSTUPPER gives the same
                // uppercase initials as UPPERCASE; a reading "zhong" becomes "Z".
                char upperChar = temp[0].toUpperCase().charAt(0);
                pinyinStr = upperChar + pinyinStr.substring(1);
            }
            if (pinyinStr.length() >= 1) {
                pinyinStr = pinyinStr.substring(0, 1);
            }

            // The separator follows each converted char unless it is the last char of the input,
            // so with separator "-" two converted chars give "a-b".
            output +=
                    pinyinStr + ((i == inputString.length() - 1) ? "" : separator);
        }

        // Trim drops leading and trailing whitespace that came through the ASCII passthrough.
        return output.trim();
    }

    public enum Type {
        /**
         * 全大写
         */
        UPPERCASE,
        /**
         * 全小写
         */
        LOWERCASE,
        /**
         * 首字母大写
         */
        FIRSTUPPER;


    }

}
