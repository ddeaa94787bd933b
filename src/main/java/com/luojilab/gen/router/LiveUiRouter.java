/*
 * Maps three path keys to live screens under the router name "live": tarot, sound effect editing
 * and the live studio. Each key is a slash plus the class's simple name, and the keys are added
 * after the base initMap runs.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.livebusiness.common.views.activity.TarotActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.LiveSoundEffectEditActivity;

public class LiveUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "live";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/TarotActivity", TarotActivity.class);
        routeMapper.put("/LiveSoundEffectEditActivity", LiveSoundEffectEditActivity.class);
        routeMapper.put("/LiveStudioActivity", LiveStudioActivity.class);
    }

}
