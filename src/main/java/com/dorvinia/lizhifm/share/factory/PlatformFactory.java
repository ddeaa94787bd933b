/*
 * Turns a platform config into a ThirdPlatform by choosing the PlatformRegistry slot that matches
 * config.id. The registry configures and returns its shared instance for that id.
 */
package com.dorvinia.lizhifm.share.factory;

import com.dorvinia.lizhifm.share.base.registry.PlatformRegistry;
import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IMemberToThirdPlatform;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

public class PlatformFactory implements IMemberToThirdPlatform {

    @Override
    public ThirdPlatform newPlatform(BasePlatform.PlatformConfig config) {
        ThirdPlatform platform = null;
        // Only ids 1, 5, 6, 22, 23 and 24 are handled, and id 23 alone passes flag 1. For example,
        // id 23 yields obtainPlatformType23(config, 1). Any other id falls to the default branch
        // and returns null.
        switch (config.id) {
            case 1:
                platform = PlatformRegistry.getInstance().obtainPlatformType1(config, 0);
                break;
            case 6:
                platform = PlatformRegistry.getInstance().obtainPlatformType6(config, 0);
                break;
            case 22:
                platform = PlatformRegistry.getInstance().obtainPlatformType22(config, 0);
                break;
            case 23:
                platform = PlatformRegistry.getInstance().obtainPlatformType23(config, 1);
                break;
            case 5:
                platform = PlatformRegistry.getInstance().obtainPlatformType5(config, 0);
                break;
            case 24:
                platform = PlatformRegistry.getInstance().obtainPlatformType24(config, 0);
                break;
            default:
                break;
        }
        return platform;
    }
}
