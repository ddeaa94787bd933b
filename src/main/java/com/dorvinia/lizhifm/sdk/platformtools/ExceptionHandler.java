package com.dorvinia.lizhifm.sdk.platformtools;

/**
 * Where caught exceptions that need no other answer go: they are logged with their stack.
 */
public class ExceptionHandler {

    public static void handle(Throwable e) {
        LogUtils.error(e);
    }
}
