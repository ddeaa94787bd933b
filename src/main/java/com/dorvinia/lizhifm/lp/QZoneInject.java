package com.dorvinia.lizhifm.lp;

import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.share.qq.auth.QZoneShareHandler;

/**
 * The QZone share plug-in: registers its platform (id 6) with the share registry.
 */
public class QZoneInject {
    public static void inject() {
        PlatformRegistry.getInstance().setPlatformType6(new QZoneShareHandler());
    }
}
