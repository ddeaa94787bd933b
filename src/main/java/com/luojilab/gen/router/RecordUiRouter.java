/*
 * Registers three recording screens under the router name "record", adding them to the inherited
 * routeMapper after the base initMap. They are the recorder, material selection and background
 * music sorting, each keyed by a slash plus its simple class name.
 */
package com.luojilab.gen.router;

import com.luojilab.component.componentlib.router.ui.BaseCompRouter;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordMaterialSelectActivity;
import com.dorvinia.lizhifm.recordbusiness.common.views.activitys.RecordSortBgMusicActivity;

public class RecordUiRouter extends BaseCompRouter {
    @Override
    public String getHost() {
        return "record";
    }

    @Override
    public void initMap() {
        super.initMap();
        routeMapper.put("/RecordActivity", RecordActivity.class);
        routeMapper.put("/RecordMaterialSelectActivity", RecordMaterialSelectActivity.class);
        routeMapper.put("/RecordSortBgMusicActivity", RecordSortBgMusicActivity.class);
    }
}
