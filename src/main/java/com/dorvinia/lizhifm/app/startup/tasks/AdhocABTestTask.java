/*
 * Startup task that initializes AdhocTracker from a config built with the application context and
 * the static appKey, and logs how many milliseconds the init took. It runs only when shouldRun
 * finds the int preference stored under sdkEnableKey to be non-zero.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.fentenor.adhocsdk.AdhocTracker;
import com.fentenor.config.AdhocConfig;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class AdhocABTestTask extends Task {

    public static String sdkEnableKey = "sdk_enable";
    public static String launchInMainThreadKey = "launchInMainThread";
    public static String appKey = "";

    public AdhocABTestTask() {
        super("AdhocABTestTask");
    }

    @Override
    public void run() {
        LogUtils.error("AdhocABTestTask run start");
        long startTime = System.currentTimeMillis();
        AdhocTracker.init(new AdhocConfig.Builder().context(AppContext.getContext()).appKey(appKey).build());
        LogUtils.debug("AdhocABTestTask init cost=%s", System.currentTimeMillis() - startTime);
    }

    @Override
    public boolean shouldRun() {
        // Default 1 means an absent key enables the SDK; only a stored 0 disables it, while values
        // such as 2 or -1 still enable it.
        int isEnabled = AppPreferences.getInt(AdhocABTestTask.sdkEnableKey, 1);
        LogUtils.debug("AdhocABTestTask isEnabled=%s", isEnabled);
        return isEnabled != 0;
    }

}
