/*
 * Initialises the Eguan monitor agent with the application context, an app key string and the
 * channel name, unless a stored flag turns it off. Init errors are logged and swallowed.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.eguan.monitor.EguanMonitorAgent;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class EguanInitTask extends Task {

    public EguanInitTask() {
        super("EguanInitTask");
    }

    @Override
    public void run() {
        try {
            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("Eguan init");
            EguanMonitorAgent.getInstance().initEguan(
                    com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                    "YOUR_EGUAN_APP_KEY",
                    com.dorvinia.lizhifm.sdk.platformtools.AppInfo.channelName
            );
        } catch (Exception e) {
            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.error(e);
        }
    }

    @Override
    public int getPriority() {
        // Overrides the scheduler priority with 1, the same value EventBusRegisterTask returns.
        return 1;
    }

    @Override
    public boolean isEnabled() {
        // The default 1 means the task runs unless the preference is explicitly set to 0, the
        // opposite default from BuglyTask.
        int enable = com.dorvinia.lizhifm.util.AppPreferences.getInt("EGUAN_ENABLE_SP_KEY", 1);
        com.dorvinia.lizhifm.sdk.platformtools.LogUtils.debug("Eguan isEnabled=%s", enable);
        return enable != 0;
    }
}
