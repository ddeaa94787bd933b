package com.dorvinia.lizhifm.lp;

import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.share.douban.platform.DouBanPlatform;

/**
 * The Douban share plug-in: registers its platform (id 5) with the share registry.
 */
public class DoubanInject {
    public static void inject() {
        PlatformRegistry.getInstance().setPlatformType5(new DouBanPlatform());
    }
}
