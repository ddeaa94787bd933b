/*
 * Sends ad and search events to AnalyticsReporter with their parameters packed into a JSON object
 * string. An exception while building or sending is logged, not thrown.
 */
package com.dorvinia.lizhifm.common.base.analytics;

import android.content.Context;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 广告与搜索事件：把参数写成 json 随事件上报
 */
public class EventStats {

    /**
     * Program and radio ad events take the same path and differ only in the event name the caller
     * passes.
     */
    public static void postProgramAdEvent(Context context, String event, long refId, long adId, int position, int count) {
        postAdEvent(event, refId, adId, position, count);
    }

    public static void postRadioAdEvent(Context context, String event, long refId, long adId, int position, int count) {
        postAdEvent(event, refId, adId, position, count);
    }

    /**
     * Packs the four numbers under their own names, so refId 12, adId 5, position 0 and count 3
     * give a JSON string holding those four pairs.
     */
    private static void postAdEvent(String event, long refId, long adId, int position, int count) {
        try {
            JSONObject data = new JSONObject();
            data.put("refId", refId);
            data.put("adId", adId);
            data.put("position", position);
            data.put("count", count);
            AnalyticsReporter.reportEventWithData(event, data.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * This follows the same path as the ad events, with only the keyword and count in the JSON.
     */
    public static void postSearchEvent(Context context, String event, String keyword, int count) {
        try {
            JSONObject data = new JSONObject();
            data.put("keyword", keyword);
            data.put("count", count);
            AnalyticsReporter.reportEventWithData(event, data.toString());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }
}
