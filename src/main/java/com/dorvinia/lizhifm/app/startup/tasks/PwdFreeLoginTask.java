/*
 * Calls initCMLoginSDK on the login module that RouterTask.registerProviders stores, so that
 * assignment must come first, and only for devices whose bucket falls within the percentage held
 * in AppConfig extra 3019.
 */
package com.dorvinia.lizhifm.app.startup.tasks;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;

import taskmanger.lizhifm.yibasan.com.alpha.Task;

public class PwdFreeLoginTask extends Task {
    public PwdFreeLoginTask() {
        super("PwdFreeLoginTask");
    }

    @Override
    public void run() {
        ServiceLocator.LoginServices.loginModule.initCMLoginSDK();
    }

    @Override
    public boolean shouldRun() {
        boolean isUsePwdFreeLogin = false;
        Object pwdFreeLoginOperate = AppConfig.getInstance().getExtra(3019);
        int radio = 0;
        if (pwdFreeLoginOperate != null && pwdFreeLoginOperate instanceof Integer) {
            radio = (int) pwdFreeLoginOperate;
        }
        LogUtils.debug("Login isUsePwdFreeLogin  radio=%s deviced=%s", radio,
                Math.abs(DeviceUtils2.getChannel().hashCode()) % 100);
        // The bucket is Math.abs(getChannel().hashCode()) % 100, and a radio of 0, which is also
        // what a missing or non-Integer extra gives, turns the feature off. With radio 30, bucket
        // 30 passes and 31 fails, so <= admits 31 bucket values.
        if (radio != 0 && Math.abs(DeviceUtils2.getChannel().hashCode()) % 100 <= radio) {
            //若开关打开，并radio设置的百分比内，走本机号码一件登录逻辑
            isUsePwdFreeLogin = true;
        }

        return isUsePwdFreeLogin;

    }

}
