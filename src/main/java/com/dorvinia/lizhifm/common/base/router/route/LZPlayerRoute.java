/*
 * Builds a route to the "voice" host's LZPlayerActivity, optionally carrying an
 * LZPlayerActivityExtra.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class LZPlayerRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "LZPlayerActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public LZPlayerRoute(Context context) {
        super(context);
        // Both constructors set "is_from_alarm_notification" to false, and only the second adds
        // "player_activity_extra".
        params.putBoolean("is_from_alarm_notification", false);
    }

    public LZPlayerRoute(Context context, LZPlayerActivityExtra extra) {
        super(context);
        params.putBoolean("is_from_alarm_notification", false);
        // The extra is put without a null check, so a null argument is passed along as given.
        params.putParcelable("player_activity_extra", extra);
    }

}
