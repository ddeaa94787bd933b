package com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes;

import com.dorvinia.lizhifm.commonbusiness.base.models.network.sence.BaseLiveScene;
import com.dorvinia.lizhifm.livebusiness.funmode.models.network.scenes2.FunModeRoomHostsScene;

/**
 * Hosts of the fun-mode room (op 4715); the request carries only the header.
 */
public class LiveFunHostsScene extends BaseLiveScene<FunModeRoomHostsScene> {

    @Override
    protected FunModeRoomHostsScene createScene() {
        return new FunModeRoomHostsScene();
    }
}
