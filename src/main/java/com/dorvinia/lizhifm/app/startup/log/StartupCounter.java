package com.dorvinia.lizhifm.app.startup.log;

import com.dorvinia.lizhifm.lzlogan.LzLogger;

/**
 * Marks the stages of a cold start, from the application's attachBaseContext to the entry
 * dispatch, and logs each stage's time since the application was created.
 */
public class StartupCounter {
    private static final StartupCounter instance = new StartupCounter();

    private long applicationCreateTime;

    public static StartupCounter getInstance() {
        return instance;
    }

    public void applicationCreate() {
        applicationCreateTime = System.currentTimeMillis();
    }

    public void applicationTaskBegin() {
        mark("applicationTaskBegin");
    }

    public void baseTaskDone() {
        mark("baseTaskDone");
    }

    public void launcherTaskBegin() {
        mark("launcherTaskBegin");
    }

    public void entryStart() {
        mark("entryStart");
    }

    private void mark(String stage) {
        LzLogger.tag("==ALPHA==_STARTUP").i("%s at %d ms", stage, System.currentTimeMillis() - applicationCreateTime);
    }
}
