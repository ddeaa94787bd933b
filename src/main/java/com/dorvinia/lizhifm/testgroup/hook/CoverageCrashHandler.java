/*
 * Default uncaught-exception handler set by CoverageHooker; it queues a task on the IO executor,
 * then passes the crash to whichever handler was the default when the instance was built.
 */
package com.dorvinia.lizhifm.testgroup.hook;

import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

public class CoverageCrashHandler implements Thread.UncaughtExceptionHandler {

    private static CoverageCrashHandler instance = null;
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CoverageCrashHandler() {
        // The previous default is captured here, so the instance must be created before it is
        // installed as the default.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static synchronized CoverageCrashHandler getInstance() {
        if (instance == null) { instance = new CoverageCrashHandler(); }
        return instance;
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
        defaultHandler.uncaughtException(t, e);
    }

}
