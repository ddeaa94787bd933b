/*
 * Builds a route to the "voice" host's PlaylistsDetailsActivity. It turns an optional PlayList
 * into a Gson JSON string and adds the playlist id and an auto-play flag.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.google.gson.Gson;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PlaylistsDetailsRoute extends ActivityRouteBuilder {

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "PlaylistsDetailsActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    public PlaylistsDetailsRoute(Context context, PlayList playList, long playlistId, boolean isAutoPlay) {
        super(context);
        // A null playList leaves "INTENT_KEY_PLAYLIST_JSON" unset rather than storing Gson's
        // "null" output, so in that case only "INTENT_KEY_PLAYLIST_ID" identifies the playlist.
        if (playList != null) {
            params.putString("INTENT_KEY_PLAYLIST_JSON", new Gson().toJson(playList));
        }
        params.putLong("INTENT_KEY_PLAYLIST_ID", playlistId);
        params.putBoolean("INTENT_KEY_IS_AUTO_PLAY", isAutoPlay);
    }

}
