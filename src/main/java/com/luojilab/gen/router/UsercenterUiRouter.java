/*
 * Registers one screen under the host "usercenter": the path /MineActivity maps to MineActivity,
 * added after the base initMap runs.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.usercenter.main.view.activity.MineActivity;

public class UsercenterUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "usercenter";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/MineActivity", MineActivity.class);
    }
}
