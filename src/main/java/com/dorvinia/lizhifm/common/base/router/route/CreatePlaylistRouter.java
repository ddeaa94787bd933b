/*
 * Routes to CreatePlaylistActivity in the voice module with request code zero. When a playlist is
 * given, it is turned into JSON with Gson and passed as a single string extra.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

@NBSInstrumented
public class CreatePlaylistRouter extends ActivityRouteBuilder {


    public CreatePlaylistRouter(Context context, PlayList playlist) {
        super(context);
        // With a null playlist no extra is added, so the INTENT_KEY_PLAYLIST_JSON_DATA key is
        // absent rather than empty.
        if (playlist != null) {
            Gson gson = new Gson();
            params.putString("INTENT_KEY_PLAYLIST_JSON_DATA",
                    !(gson instanceof Gson) ? gson.toJson(playlist)
                    : NBSGsonInstrumentation.toJson(gson, playlist));
        }
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "CreatePlaylistActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
