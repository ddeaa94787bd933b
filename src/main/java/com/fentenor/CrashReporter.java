/*
 * A single process-wide handler that, while enabled, counts an uncaught exception as one tracked
 * event and then passes the exception on to the default handler it replaced.
 */
package com.fentenor;

import com.fentenor.adhocsdk.AdhocTracker;

/**
 * When enabled, an uncaught exception is tracked as "Event-crash" before the handler that was
 * installed before it runs.
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {
    private static final CrashReporter instance = new CrashReporter();
    private Thread.UncaughtExceptionHandler previous;
    private volatile boolean enabled;

    public static CrashReporter getInstance() {
        return instance;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // The handler installs itself only once: without this check, a second call would store
        // itself as previous and uncaughtException would call itself without end.
        if (enabled && Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // When disabled, the handler stays installed and only forwards the exception.
        if (enabled) {
            AdhocTracker.track("Event-crash", 1);
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
