/*
 * Chooses the ThirdPlatform for a config id: 29 comes from the host module, 0 becomes a
 * LizhiFriendsPlatform, and every other id is built by the base factory. config must not be null,
 * since its id is read first.
 */
package com.dorvinia.lizhifm.common.managers.share.platform;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class PlatformFactory extends com.dorvinia.lizhifm.share.factory.PlatformFactory {
    @Override
    public ThirdPlatform newPlatform(BasePlatform.PlatformConfig config) {
        ThirdPlatform platform;
        switch (config.id) {
            case 29:
                platform = ServiceLocator.HostServices.hostModule.getTrendPlatform(config);
                break;
            case 0:
                // setConfig must follow construction, because this platform gets its platformInfo
                // only from that call.
                platform = new LizhiFriendsPlatform();
                ((LizhiFriendsPlatform) platform).setConfig(config, 0);
                break;
            default:
                platform = super.newPlatform(config);
                break;
        }
        return platform;
    }
}
