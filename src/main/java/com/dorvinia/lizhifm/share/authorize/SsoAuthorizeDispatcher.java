/*
 * Routes an activity result from single-sign-on authorization to each third-party platform that
 * reports it is waiting for one, handing along the caller's callback. A null or empty platform
 * list does nothing. DouBanPlatform, for one, then ignores request codes other than its own.
 */
package com.dorvinia.lizhifm.share.authorize;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class SsoAuthorizeDispatcher {

    public static void dispatchAuthorizeCallback(BaseActivity activity, IThirdPlatformManager.OnAuthorizeCallback callback,
                                                 int requestCode, int resultCode, Intent data) {

        LogUtils.error("luoying ssoAuthorizeCallback requestCode = %s, resultCode = %s",
                Integer.toHexString(requestCode), resultCode);
        ThirdPlatform[] platforms = ThirdPlatformHelper.getPlatformManager().getPlatforms();
        if (null != platforms && platforms.length > 0) {
            for (ThirdPlatform platform : platforms) {
                // The flag lets platforms that never started an authorize skip the result;
                // DouBanPlatform raises it in authorize and lowers it on receiving its own request
                // code.
                if (platform.canCallAuthorizeCallback()) {
                    platform.authorizeCallback(activity, callback, requestCode, resultCode, data);
                }
            }
        }
    }
}
