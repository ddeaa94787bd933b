/*
 * Registers the "social" router's paths after the base initMap, mapping five keys to four distinct
 * screen classes.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.socialbusiness.common.views.activitys.FollowUserDoingActivity;
import com.dorvinia.lizhifm.socialbusiness.common.views.activitys.ShareActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.LZPaiHomePageActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomListActivity;

public class SocialUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "social";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/ShareActivity", ShareActivity.class);
        routeMapper.put("/FollowUserDoingActivity", FollowUserDoingActivity.class);
        // An alias: /SocialPartyActivity and /LZPaiHomePageActivity both map to
        // LZPaiHomePageActivity. Removing either key leaves the other working but drops that path
        // from the table.
        routeMapper.put("/SocialPartyActivity", LZPaiHomePageActivity.class);
        routeMapper.put("/VoiceRoomListActivity", VoiceRoomListActivity.class);
        routeMapper.put("/LZPaiHomePageActivity", LZPaiHomePageActivity.class);
    }
}
