/*
 * Routes to UserVoiceListActivity in the voice module with request code zero, passing a user id
 * and whether to show the playlist.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class UserVoiceListRouter  extends ActivityRouteBuilder{
    public UserVoiceListRouter(Context context,long userId,boolean isShowPlayList) {
        super(context);
        params.putLong("INTENT_USER_ID",userId);
        // The boolean is autoboxed and stored through putSerializable under
        // INTENT_IS_SHOW_PLAYLIST.
        params.putSerializable("INTENT_IS_SHOW_PLAYLIST", isShowPlayList);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "UserVoiceListActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
