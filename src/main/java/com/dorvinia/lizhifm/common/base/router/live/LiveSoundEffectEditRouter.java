/*
 * Routes to LiveSoundEffectEditActivity in the live module with request code zero, passing a
 * bottom padding for its view.
 */
package com.dorvinia.lizhifm.common.base.router.live;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class LiveSoundEffectEditRouter extends ActivityRouteBuilder {
    public LiveSoundEffectEditRouter(Context context, int viewBottomPadding) {
        super(context);
        // Stored as given under intent_view_bottom_padding. No range check is done, so zero or
        // negative values are kept.
        params.putInt("intent_view_bottom_padding", viewBottomPadding);
    }

    @Override
    protected String getHost() {
        return "live";
    }

    @Override
    protected String getActivityName() {
        return "LiveSoundEffectEditActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
