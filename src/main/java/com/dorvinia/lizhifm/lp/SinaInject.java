package com.dorvinia.lizhifm.lp;

import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.share.sina.auth.SinaWeiboPlatform;

/**
 * The Weibo share plug-in: registers its platform (id 1) with the share registry.
 */
public class SinaInject {
    public static void inject() {
        PlatformRegistry.getInstance().setPlatformType1(new SinaWeiboPlatform());
    }
}
