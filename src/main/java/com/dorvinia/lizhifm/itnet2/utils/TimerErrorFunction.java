/*
 * Shared error handler for timer sequences. It logs the Throwable as a warning through the
 * NetUtils logger and maps it to false, which the inverted takeUntil treats as a stop signal.
 */
package com.dorvinia.lizhifm.itnet2.utils;

import io.reactivex.functions.Function;

final class TimerErrorFunction implements Function {
    private final static TimerErrorFunction INSTANCE = new TimerErrorFunction();

    public static Function getInstance() {
        return INSTANCE;
    }

    private TimerErrorFunction() {
    }

    @Override
    public Object apply(Object x) throws Exception {
        NetUtils.LOGGER.warn("Timer job error!", (Throwable) x);
        return false;
    }

}
