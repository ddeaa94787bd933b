package com.dorvinia.lizhifm.lzlogan;

/**
 * The log under the name that some callers use; it is LzLogger.
 */
public class Logan extends LzLogger {

    public static void i(String tag, String msg) {
        tag(tag).i(msg);
    }
}
