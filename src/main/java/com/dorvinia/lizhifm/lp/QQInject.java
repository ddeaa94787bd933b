package com.dorvinia.lizhifm.lp;

import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.share.qq.auth.QqShareHandler;

/**
 * The QQ share plug-in: registers its platform (id 24) with the share registry.
 */
public class QQInject {
    public static void inject() {
        PlatformRegistry.getInstance().setPlatformType24(new QqShareHandler());
    }
}
