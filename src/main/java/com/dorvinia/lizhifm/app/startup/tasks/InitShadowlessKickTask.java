package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * Starts the shadowless-kick (silent push ad) config after launch. The push ads themselves arrive
 * through SyncWrapDispatcher; its start is logged only.
 */
public class InitShadowlessKickTask extends Task {

    public InitShadowlessKickTask() {
        super("InitShadowlessKickConfigTask");
    }

    @Override
    public void run() {
        LogUtils.debug("ShadowlessKick config init");
    }
}
