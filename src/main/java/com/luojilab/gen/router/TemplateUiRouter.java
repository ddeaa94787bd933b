/*
 * Registers two screens, AudioSquareActivity and TemplateDialogPlayActivity, under the host
 * "template". Each is keyed by a slash and its class name and added after the base initMap runs.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.template.common.views.activitys.AudioSquareActivity;
import com.dorvinia.lizhifm.template.common.views.activitys.TemplateDialogPlayActivity;

public class TemplateUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "template";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/AudioSquareActivity", AudioSquareActivity.class);
        routeMapper.put("/TemplateDialogPlayActivity", TemplateDialogPlayActivity.class);
    }
}
