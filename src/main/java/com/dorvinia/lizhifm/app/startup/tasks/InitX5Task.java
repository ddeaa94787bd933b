package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.views.x5.X5Initializer;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Sets up the X5 web core for the web pages.
 */
public class InitX5Task extends Task {

    public InitX5Task() {
        super("InitX5Task", AppConfig.getInstance() != null && AppConfig.getInstance().x5LaunchInMainThread == 1);
    }

    @Override
    public void run() {
        try {
            LogUtils.debug("X5 init");
            X5Initializer.initX5(AppContext.getContext());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Off only when the server config sets the switch to 0.
     */
    @Override
    public boolean isEnabled() {
        return AppConfig.getInstance() == null || AppConfig.getInstance().x5Enable == 1;
    }
}
