package com.dorvinia.lizhifm.util;

import com.dorvinia.lizhifm.common.base.utils.Pinyin4jUtils;

/**
 * Pinyin of Chinese text under the name that some callers use; it is Pinyin4jUtils'.
 */
public class PinyinHelper {
    private static final PinyinHelper instance = new PinyinHelper();

    public static PinyinHelper getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        try {
            return Pinyin4jUtils.toPinyin(text);
        } catch (net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination e) {
            throw new IllegalStateException(e);
        }
    }
}
