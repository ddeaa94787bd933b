/*
 * Routes to SimilarVoiceActivity in the voice module with request code zero, passing the voice to
 * match.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class SimilarVoiceRouter extends ActivityRouteBuilder{


    public SimilarVoiceRouter(Context context, long voiceId) {
        super(context);
        // The id is stored as a long under voice_id.
        params.putLong("voice_id",voiceId);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "SimilarVoiceActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
