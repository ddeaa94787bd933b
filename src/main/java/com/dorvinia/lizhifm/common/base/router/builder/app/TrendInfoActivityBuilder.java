/*
 * Routes to `TrendInfoActivity` under host "host" with user and trend ids and two flags. The
 * request code is 0.
 */
package com.dorvinia.lizhifm.common.base.router.builder.app;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class TrendInfoActivityBuilder extends ActivityRouteBuilder {
    public TrendInfoActivityBuilder(Context context, boolean isFriend, long userId, long trendId, boolean scrollToComment) {
        super(context);
        params.putLong("user_id", userId);
        params.putLong("trend_id", trendId);
        // The two booleans are autoboxed to `Boolean` and stored with `putSerializable`, while the
        // ids are stored as plain longs.
        params.putSerializable("is_friend", isFriend);
        params.putSerializable("scroll_to_comment", scrollToComment);

    }

    @Override
    protected String getActivityName() {
        return "TrendInfoActivity";
    }

    @Override
    protected String getHost() {
        return "host";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
