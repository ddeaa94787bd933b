/*
 * Starts third-party authorization from a login activity. It looks the platform up by type,
 * removes any valid existing account and calls authorize with the activity as both arguments. When
 * authorize returns true, it shows a progress dialog whose runnable removes the account again if
 * the platform is still valid.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import android.content.Context;

import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.login.common.views.activitys.oldlogin.BaseLoginActivity;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class LoginLauncher {

  /**
   * Fetched once when the class initializes and reused for every call.
   */
  private static IThirdPlatformManager platformManager =
      ThirdPlatformHelper.getPlatformManager();

  public static void authorizeThirdPlatform(Context context, final int type) {

    final ThirdPlatform platform = platformManager.getPlatform(type);
    if (platform == null || !(context instanceof BaseLoginActivity)) {
      LogUtils.error("shareSDK login error.");
      return;
    }

    final BaseLoginActivity loginActivity = (BaseLoginActivity) context;

    if (platform.isValid()) {
      platform.removeAccount(loginActivity, false, false);
    }
    boolean success =
        platform.authorize(loginActivity, loginActivity);
    if (success) {
      loginActivity.showProgressDialog("", new Runnable() {

        @Override
        public void run() {
          if (platform != null && platform.isValid()) {
            // 取消授权的时候接着删除授权信息
            platform.removeAccount(loginActivity, true, false);
          }
        }
      });
    }
  }
}
