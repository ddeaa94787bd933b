/*
 * Routes to SelectDraftPodcastActivity in the voice module with request code zero, passing an
 * upload id and a program id.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class SelectDraftPodcastRouter extends ActivityRouteBuilder{

    public SelectDraftPodcastRouter(Context context, long uploadId,long programId) {
        super(context);
        // The two ids are stored as longs under upload_id and program_id, with no range check.
        params.putLong("upload_id",uploadId);
        params.putLong("program_id", programId);
    }

    @Override
    protected String getHost() {
        return "voice";
    }

    @Override
    protected String getActivityName() {
        return "SelectDraftPodcastActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }
}
