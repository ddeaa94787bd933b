package com.dorvinia.lizhifm.share;

import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

/**
 * The platform manager the share pages work with: the one the app installs (ThirdPlatformHelper's
 * wrapper), else the share module's own ThirdPlatformShareManager.
 */
public class ShareManager {

    private static IThirdPlatformManager platformManager;

    public static void setPlatformManager(IThirdPlatformManager manager) {
        platformManager = manager;
    }

    public static IThirdPlatformManager getInstance() {
        return platformManager != null ? platformManager : ThirdPlatformShareManager.getInstance();
    }
}
