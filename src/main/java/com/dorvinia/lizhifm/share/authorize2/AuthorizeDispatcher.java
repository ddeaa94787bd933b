/*
 * Forwards an activity result to each registered platform that accepts authorization callbacks, so
 * the platform that began authorization can finish it and notify the callback.
 */
package com.dorvinia.lizhifm.share.authorize2;

import android.app.Activity;
import android.content.Intent;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.share.ShareManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class AuthorizeDispatcher {
    public static void dispatchAuthorizeCallback(Activity activity, IThirdPlatformManager.OnAuthorizeCallback callback, int requestCode, int resultCode, Intent data) {
        LogUtils.info("[LizhiShare]", String.format("hanwei ssoAuthorizeCallback requestCode = %s, resultCode = %s", Integer.toHexString(requestCode), resultCode));
        ThirdPlatform[] platforms = ShareManager.getInstance().getPlatforms();
        if (null != platforms && platforms.length > 0) {
            for (ThirdPlatform platform : platforms) {
                // Platforms that decline are skipped. More than one platform may receive the same
                // result.
                if (platform.canCallAuthorizeCallback()) {
                    platform.authorizeCallback(activity, callback, requestCode, resultCode, data);
                }
            }
        }
    }
}
