/*
 * Adds a stored live-notification flag, read and written through SettingsPrefs, on top of what
 * PrivacySettingModel provides, including its network request and its stored personal-setting
 * flag.
 */
package com.dorvinia.lizhifm.commonbusiness.my.setting.model;

import com.dorvinia.lizhifm.activities.settings.prefs.SettingsPrefs;
import com.dorvinia.lizhifm.commonbusiness.my.component.LiveNotifySettingComponent;

/**
 * 直播通知设置Model
 */
public class LiveNotifySettingModel extends PrivacySettingModel implements LiveNotifySettingComponent.IModel {

   @Override
   public boolean getLastLiveNotifySettingState() {
      return SettingsPrefs.getLiveNotifySetting();
   }

   @Override
   public void setLiveNotifySettingState(boolean isOn) {
      SettingsPrefs.setLiveNotifySetting(isOn);
   }
}
