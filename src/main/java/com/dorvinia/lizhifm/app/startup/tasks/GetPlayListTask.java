/*
 * Startup task that calls getVoicePlayListManager on the registered playlist manager and discards
 * the result. Exceptions are only logged.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

/**
 * 初始化播放列表管理器
 */
public class GetPlayListTask extends Task {

    public GetPlayListTask() {
        super("GetPlayList");
    }

    @Override
    public void run() {
        try{
            // With no manager registered, the field is null and the task does nothing.
            if (ServiceLocator.VoiceServices.playListManager != null) {
                ServiceLocator.VoiceServices.playListManager.getVoicePlayListManager();
            }
        } catch (Exception e) {
            LogUtils.info(e);
        }
    }
}
