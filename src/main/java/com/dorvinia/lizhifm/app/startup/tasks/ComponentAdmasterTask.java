/*
 * Initialises the MMA Countly tracking singleton with the application context and the ad config
 * URL from AdTracker, when AppConfig reports Admaster enabled; init errors are logged and
 * swallowed.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.commonbusiness.ad.tracking.AdTracker;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class ComponentAdmasterTask extends Task {

    public ComponentAdmasterTask() {
        super("ComponentAdmaster");
    }

    @Override
    public void run() {
        try {
            cn.com.mma.mobile.tracking.api.Countly.sharedInstance().init(com.dorvinia.lizhifm.sdk.platformtools.AppContext.getContext(),
                    AdTracker.getAdConfigUrl());
        } catch (Exception e) {
            com.dorvinia.lizhifm.sdk.platformtools.LogUtils.error(e);
        }
    }

    @Override
    public boolean isEnabled() {
        // The on/off decision comes entirely from AppConfig; no local preference is read.
        return AppConfig.getInstance().isAdmasterEnabled();
    }

}
