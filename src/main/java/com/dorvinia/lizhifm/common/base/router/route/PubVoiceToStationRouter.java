/*
 * Routes to PubVoiceToStationActivity in the station module with request code zero, passing the
 * upload id, upload type and station name.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PubVoiceToStationRouter extends ActivityRouteBuilder{


    public PubVoiceToStationRouter(Context context, String stationName,long uploadId,int uploadType) {
        super(context);
        // The upload values use the keys kUploadId and kUploadType, and stationName is stored as
        // given.
        params.putLong("kUploadId",uploadId);
        params.putInt("kUploadType", uploadType);
        params.putString("stationName",stationName);

    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "PubVoiceToStationActivity";
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

}
