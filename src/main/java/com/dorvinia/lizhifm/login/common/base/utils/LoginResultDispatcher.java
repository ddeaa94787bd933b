/*
 * Hands an activity result to the third-party platforms. Each registered platform whose
 * canCallAuthorizeCallback returns true receives the activity, the caller's callback, both codes
 * and the intent data, so several platforms can receive the same result.
 */
package com.dorvinia.lizhifm.login.common.base.utils;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class LoginResultDispatcher {

  public static void dispatchSsoAuthorizeResult(BaseActivity activity,
                                                IThirdPlatformManager.OnAuthorizeCallback ssoAuthorizeCallback,
                                                int requestCode, int resultCode, Intent data) {
    // The request code is logged in hexadecimal, at error level.
    LogUtils.error("xiaoming ssoAuthorizeCallback requestCode = %s, resultCode = %s",
        Integer.toHexString(requestCode),
        resultCode);
    ThirdPlatform[] platforms =
        ThirdPlatformHelper.getPlatformManager().getPlatforms();
    // A null or empty platform array dispatches nothing.
    if (platforms != null && platforms.length > 0) {
      for (ThirdPlatform p : platforms) {
        if (p.canCallAuthorizeCallback()) {
          p.authorizeCallback(activity, ssoAuthorizeCallback, requestCode, resultCode, data);
        }
      }
    }
  }
}
