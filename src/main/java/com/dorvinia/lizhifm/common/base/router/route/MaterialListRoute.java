/*
 * Builds a route to the "voice" host's MaterialListActivity, passing one flag under
 * "key_record_material".
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class MaterialListRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "MaterialListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * The flag is always written, so false is stored explicitly rather than left absent.
     */
    public MaterialListRoute(Context context, boolean isChooseRecordMaterial) {
        super(context);
        params.putBoolean("key_record_material", isChooseRecordMaterial);
    }
}
