/*
 * Sets up Umeng analytics: refreshes the online config, turns off automatic activity duration
 * tracking, sets the channel from AppInfo.channelName and stops Umeng from catching uncaught
 * exceptions, logging any failure. shouldRun reads UMENT_ENABLE_SP_KEY with default 1, so only a
 * stored 0 disables it, and getPriority returns 1.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Umeng初始化
 */
public class UmengInitTask extends Task {
    public UmengInitTask() {
        super("UmengInitTask");
    }

    @Override
    public void run() {
        try {
            LogUtils.debug("Umeng init");
            MobclickAgent.updateOnlineConfig(AppContext.getContext());
            MobclickAgent.openActivityDurationTrack(false);
            AnalyticsConfig.setChannel(AppInfo.channelName);
            // Off here as in TalkingDataInitTask, so neither analytics SDK reports uncaught
            // exceptions.
            MobclickAgent.setCatchUncaughtExceptions(false);
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    public boolean shouldRun() {
        int isEnabled = AppPreferences.getInt("UMENT_ENABLE_SP_KEY", 1);
        LogUtils.debug("Umeng isEnabled=%s", isEnabled);
        return isEnabled != 0;
    }

    @Override
    public int getPriority() {
        return 1;
    }

}
