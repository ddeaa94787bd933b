/*
 * Builds a route to the "voice" host's PrivateRadioActivity with two boolean extras,
 * "show_user_birthday" and "AUTO_PLAY_VOICE".
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PrivateRadioRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "PrivateRadioActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Sets both flags to true, the same as calling the two-argument form with true, true.
     */
    public PrivateRadioRoute(Context context) {
        super(context);
        params.putBoolean("show_user_birthday", true);
        params.putBoolean("AUTO_PLAY_VOICE", true);
    }

    /**
     * Both flags are always written, so false is stored explicitly rather than leaving a key out.
     */
    public PrivateRadioRoute(Context context, boolean showUserBirthday,boolean autoPlayVoice) {
        super(context);
        params.putBoolean("show_user_birthday", showUserBirthday);
        params.putBoolean("AUTO_PLAY_VOICE", autoPlayVoice);
    }

}
