/*
 * Starts the Tingyun agent NBSAppAgent with location services off, then attaches three key/value
 * crash messages; exceptions are logged, not rethrown. shouldRun enables the task unless
 * TINGYUN_ENABLE_SP_KEY is stored as 0, the default being 1, and getPriority returns 1.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.networkbench.agent.impl.NBSAppAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class TingyunInitTask extends Task {
    public TingyunInitTask() {
        super("TingyunInitTask");
    }

    @Override
    public void run() {
        try {
            LogUtils.debug("Tingyun init");
            NBSAppAgent.setLicenseKey("").withLocationServiceEnabled(false).startInApplication(AppContext.getContext());
            // The lizhi_deviceId key takes the DeviceUtils2.getChannel() value, the same string
            // PwdFreeLoginTask hashes; channel name and build number follow, the build number
            // converted to text.
            NBSAppAgent.setUserCrashMessage("lizhi_deviceId", DeviceUtils2.getChannel());
            NBSAppAgent.setUserCrashMessage("lizhi_channel", AppInfo.channelName);
            NBSAppAgent.setUserCrashMessage("lizhi_build", AppInfo.buildNumber + "");

        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        int isEnabled = AppPreferences.getInt("TINGYUN_ENABLE_SP_KEY", 1);
        LogUtils.debug("Tingyun isEnabled=%s", isEnabled);
        return isEnabled != 0;
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
