/*
 * Builds the route to RecordMaterialSelectActivity in the record module with request code zero,
 * carrying one flag that says whether the screen is opened from live.
 */
package com.dorvinia.lizhifm.common.base.router.builder.record;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class RecordMaterialSelectRouter extends ActivityRouteBuilder {
    public RecordMaterialSelectRouter(Context context,boolean isFromLive) {
        super(context);
        // The boolean is autoboxed and stored through putSerializable, not as a primitive.
        params.putSerializable("FROM_LIVE", isFromLive);

    }

    @Override
    protected String getHost() {
        return "record";
    }

    @Override
    protected String getActivityName() {
        return "RecordMaterialSelectActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
