package com.dorvinia.lizhifm.sdk.platformtools;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * The app's handler of uncaught exceptions: it logs the crash, flushes the log and leaves the crash's time for
 * the next start to upload the logs, then hands the crash to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static CrashHandler instance;
    private final Thread.UncaughtExceptionHandler previous;

    private CrashHandler() {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        try {
            LzLogger.tag("CrashHandler").e(e, "uncaught exception in thread %s", t.getName());
            LzLogger.flush();
            CrashTimestampFile.write(System.currentTimeMillis());
        } catch (Throwable ignored) {
            // the crash itself must still reach the previous handler
        }
        if (previous != null && previous != this) {
            previous.uncaughtException(t, e);
        }
    }
}
