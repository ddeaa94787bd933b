package com.fentenor;

import android.os.Build;

public final class DexFormat {
    /**
     * 根据 API 级别返回 dex 文件的魔术
     *
     * @return dex文件的魔术
     */
    public static String dexHeader(int apiLevel) {
        // API 14 and up get "036", older levels get "035". Both end in a NUL character.
        if (apiLevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            return "dex\n036\0";
        }
        return "dex\n035\0";
    }
}
