package com.dorvinia.lizhifm.share.base.platforms.interfs;

import com.dorvinia.lizhifm.share.base.platforms.BasePlatform;

/**
 * Makes the platform that one entry of the platforms config stands for (null: not supported).
 */
public interface IMemberToThirdPlatform {
    ThirdPlatform newPlatform(BasePlatform.PlatformConfig config);
}
