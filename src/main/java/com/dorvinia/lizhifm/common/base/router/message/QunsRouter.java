/*
 * Routes to QunsActivity in the message module with request code zero, passing a list type and a
 * link card string.
 */
package com.dorvinia.lizhifm.common.base.router.message;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class QunsRouter extends ActivityRouteBuilder {
    public QunsRouter(Context context, int listType, String linkCard) {
        super(context);
        // Both values are stored as given with no blank check. link_card is also the key
        // ShareRouter uses for its link.
        params.putInt("open_quns_list_type", listType).putString("link_card", linkCard);
    }

    @Override
    protected String getHost() {
        return "message";
    }

    @Override
    protected String getActivityName() {
        return "QunsActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
