package com.dorvinia.lizhifm.common.base.models.model;

/**
 * 通知提醒方式，读自 NotifySettings
 */
public class NotificationSettings {

    /**
     * 开启了免打扰且此刻在免打扰时段内
     */
    public static boolean isMuted() {
        return NotifySettings.isInNoDisturbPeriod();
    }

    public static boolean isSoundOn() {
        return NotifySettings.isVoiceNotifyEnabled();
    }

    public static boolean isVibrateOn() {
        return NotifySettings.isVibrateNotifyEnabled();
    }
}
