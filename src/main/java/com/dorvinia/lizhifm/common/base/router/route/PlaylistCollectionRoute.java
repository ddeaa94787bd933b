/*
 * Builds a route to the "voice" host's PlaylistCollectionActivity, carrying a collection id,
 * title, data type, collection JSON string and source.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PlaylistCollectionRoute extends ActivityRouteBuilder {

    /**
     * Every argument is stored without checks. The JSON goes under the upper-case key
     * "PLAYLIST_COLLECTION_JSON" while the other keys are camel-case, so each key must be matched
     * exactly.
     */
    public PlaylistCollectionRoute(Context context, long playlistCollectionId, String title, int playlistDataType, String playlistCollectionJson, String source) {
        super(context);
        params.putLong("playlistCollectionId", playlistCollectionId);
        params.putString("title", title);
        params.putInt("playlistDataType", playlistDataType);
        params.putString("PLAYLIST_COLLECTION_JSON", playlistCollectionJson);
        params.putString("source", source);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "PlaylistCollectionActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
