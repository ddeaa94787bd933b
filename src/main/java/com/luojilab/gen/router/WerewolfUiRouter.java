/*
 * Registers one screen under the host "werewolf": the path /PreGameRoomActivity maps to
 * PreGameRoomActivity, added after the base initMap runs.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.werewolf.activity.PreGameRoomActivity;

public class WerewolfUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "werewolf";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/PreGameRoomActivity", PreGameRoomActivity.class);
    }
}
