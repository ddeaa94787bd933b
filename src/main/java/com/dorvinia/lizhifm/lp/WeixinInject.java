package com.dorvinia.lizhifm.lp;

import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.wechat.WechatPlatform;

/**
 * The WeChat share plug-in: registers WeChat friends (id 22) and Moments (id 23; its config flag 1
 * makes it the Moments target) with the share registry.
 */
public class WeixinInject {
    public static void inject() {
        PlatformRegistry.getInstance().setPlatformType22(new WechatPlatform());
        PlatformRegistry.getInstance().setPlatformType23(new WechatPlatform());
    }
}
