/*
 * Initializes the TalkingData agent TCAgent with the app context and AppInfo.channelName, then
 * sets further agent options; any exception is logged instead of leaving run. shouldRun reads
 * TALKING_DATA_ENABLE_SP_KEY with default 1, so only a stored 0 disables it, and getPriority
 * returns 1.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.tendcloud.tenddata.TCAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class TalkingDataInitTask extends Task {
    public TalkingDataInitTask() {
        super("TalkingDataInitTask");
    }

    @Override
    public void run() {
        try {
            LogUtils.debug("TalkingData init");
            TCAgent.init(AppContext.getContext(), "", AppInfo.channelName);
            TCAgent.a = ThreadUtils.executor;
            // Turned off so the agent does not report uncaught exceptions, as UmengInitTask also
            // does for Umeng.
            TCAgent.setReportUncaughtExceptions(false);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        int isEnabled = AppPreferences.getInt("TALKING_DATA_ENABLE_SP_KEY", 1);
        LogUtils.debug("TalkingData isEnabled=%s", isEnabled);
        return isEnabled != 0;
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
