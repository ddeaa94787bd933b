/*
 * An AppConfigTask variant that always runs, with priority value 3.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

public class AlwaysRunTask extends AppConfigTask {

    @Override
    public int getPriority() {
        return 3;
    }

    @Override
    public boolean shouldRun() {
        return true;
    }

}
