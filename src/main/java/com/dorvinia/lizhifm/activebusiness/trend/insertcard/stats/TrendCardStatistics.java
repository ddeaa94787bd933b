/*
 * Static helpers that turn voice and playlist data into JSON payloads and pass them with an event
 * name to UmsAgent.a. postEvent and postVoiceEvent call UmsAgent.a on the calling thread, while
 * the two playlist methods hand the string to postEventInBackground, which calls it on
 * ThreadExecutor.BACKGROUND and logs failures through LogUtils. Both playlist payloads share the
 * playlist id, row, a fixed fromClass string, style, isReportRmd and the playlist's reportJson.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertVoiceCardList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONException;
import org.json.JSONObject;

public class TrendCardStatistics {

    /**
     * Sends an empty JSON object, so only the event name distinguishes the call.
     */
    public static void postEvent(Context context, String event) {
        try {
            JSONObject object = new JSONObject();
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads live.voice.voiceId and live.reportJson; a null live or voice throws inside the try and
     * is printed, not rethrown.
     */
    public static void postVoiceEvent(Context context, String event, int row, VoiceWrapper live) {
        try {
            JSONObject object = new JSONObject();
            object.put("position", row);
            object.put("voiceId", live.voice.voiceId);
            object.put("reportJson", live.reportJson);
            // Uses the five-argument UmsAgent.a form with 1, 1, the same call
            // postEventInBackground makes.
            UmsAgent.a(context, event, object.toString(), 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * row comes from cardList.index here, whereas postPlaylistVoiceEvent takes row as a parameter.
     */
    public static void postPlaylistEvent(Context context, String event, InsertVoiceCardList cardList) {
        JSONObject object = new JSONObject();
        try {
            object.put("playListId", cardList.voiceCardList.playlist.playlistId);
            object.put("row", cardList.index);
            object.put("fromClass", "关注页");
            object.put("style", cardList.voiceCardList.style);
            object.put("isReportRmd", cardList.voiceCardList.isReportRmd);
            object.put("reportJson", cardList.voiceCardList.playlist.reportJson);
            // Posting is inside the try, so a JSONException skips the post entirely.
            postEventInBackground(context, event, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void postPlaylistVoiceEvent(Context context, String event, int row, VoiceWrapper live, InsertVoiceCardList cardList) {
        JSONObject object = new JSONObject();
        try {
            object.put("playListId", cardList.voiceCardList.playlist.playlistId);
            object.put("row", row);
            object.put("voiceId", live.voice.voiceId);
            object.put("fromClass", "关注页");
            object.put("style", cardList.voiceCardList.style);
            object.put("isReportRmd", cardList.voiceCardList.isReportRmd);
            object.put("reportJson", cardList.voiceCardList.playlist.reportJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posting sits after the try, so it runs even when a put failed, with whatever fields were
        // added by then.
        postEventInBackground(context, event, object.toString());
    }


    /**
     * Context, key and object are captured by the Runnable, and the caller returns before
     * UmsAgent.a runs.
     */
    public static void postEventInBackground(Context context, String key, String object) {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions here go to LogUtils.error, since nothing on the calling thread
                    // can catch them.
                    UmsAgent.a(context, key, object, 1, 1);
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        });
    }
}
