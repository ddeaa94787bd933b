/*
 * Routes to PubStationPostActivity in the station module. getRequestCode returns REQUEST_CODE,
 * which is 100 unless reassigned. Each of the three constructors fills a different set of keys.
 * pubType comes from the caller in the full constructor, is fixed at 2 in the theme constructor
 * and is fixed at 0 in the station-only constructor.
 */
package com.dorvinia.lizhifm.common.base.router.route;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.router.builder.ActivityRouteBuilder;

public class PubStationPostRouter extends ActivityRouteBuilder{


    /**
     * Public and not final, so assigning it changes the code that getRequestCode returns for every
     * instance.
     */
    public static int REQUEST_CODE = 100;
    public static int ALT_REQUEST_CODE = 156;

    public PubStationPostRouter(Context context, String stationName, long stationId, long postId,long voiceId,
                                int voiceDuration, int topicMode, int pubType) {

        super(context);
        // The stored keys differ from the parameter names: voiceId is put under relationPostId and
        // voiceDuration under stationPassLevel.
        params.putString("stationName",stationName).
                putLong("stationId", stationId).
                putLong("postId", postId).
                putLong("relationPostId", voiceId).
                putInt("stationPassLevel",voiceDuration).
                putInt("topicMode", topicMode).
                putInt("pubType",pubType);
    }

    public PubStationPostRouter(Context context, long stationId, long relationPostId,String themeTitle,String themeHint,int pubPostType, String themeIntro) {
        super(context);
        // pubPostType is stored under topicMode and themeHint under intro. pubType is always 2
        // here.
        params.putLong("stationId",stationId).
                putLong("relationPostId", relationPostId).
                putInt("topicMode", pubPostType).
                putString("themeTitle",themeTitle).
                putString("intro",themeHint).
                putInt("pubType",2).
                putString("themeIntro",themeIntro);

    }

    public PubStationPostRouter(Context context,long stationId, String stationName) {
        super(context);
        // Only the station id and name are stored, with pubType set to 0.
        params.putLong("stationId",stationId).
                putString("stationName",stationName).
                putInt("pubType",0);
    }

    @Override
    protected String getHost() {
        return "station";
    }

    @Override
    protected String getActivityName() {
        return "PubStationPostActivity";
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

}
