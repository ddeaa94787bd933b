/*
 * Static helpers that each build a JSONObject from their arguments and pass the event name and the
 * object's string form to UmsAgent.a with the given Context. Every method wraps building and
 * passing in one try block, so a JSON error or an exception thrown from UmsAgent.a is printed and
 * swallowed rather than propagated to the caller. Optional fields are added only when present:
 * tagName when StringUtils2 does not report it empty, and reportJson when it is not null.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats;

import android.content.Context;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONObject;

public class InsertLiveEventTracker {

    /**
     * Payload holds style, position and time; e.g. style 2, position 5 and time 1000 give an
     * object with exactly those three fields.
     */
    public static void postPositionEvent(Context context, String event, int style, int position, long time) {
        try {
            JSONObject object = new JSONObject();
            object.put("style", style);
            object.put("position", position);
            object.put("time", time);
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报直播
     *
     * @param context
     * @param event
     * @param style   哪种样式
     * @param live    直播id
     * @param time
     */
    public static void postLiveEvent(Context context, String event, int style, long live, int position, String reportJson,
                         String tagName, long time) {
        try {
            JSONObject object = new JSONObject();
            object.put("style", style);
            // The live argument is sent under the liveId key.
            object.put("liveId", live);
            object.put("position", position);
            object.put("time", time);
            // A tagName that StringUtils2 reports as empty is left out of the payload entirely.
            if (!StringUtils2.isEmpty(tagName)) {
                object.put("tagName", tagName);
            }
            // reportJson is checked only for null, so an empty string is still added.
            if (reportJson != null) {
                object.put("reportJson", reportJson);
            }
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报标签卡片size
     *
     * @param context
     * @param event
     * @param style   哪种样式
     * @param tagName
     * @param live    条数
     */
    public static void postTagCardSizeEvent(Context context, String event, int style, String tagName, long live) {
        try {
            JSONObject object = new JSONObject();
            object.put("style", style);
            // The count passed as live is stored under the time key, not under a key of its own.
            object.put("time", live);
            if (!StringUtils2.isEmpty(tagName)) {
                object.put("tagName", tagName);
            }
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报标签按钮
     *
     * @param context
     * @param event
     * @param style   哪种样式
     * @param tagName
     * @param live    总条数
     */
    public static void postTagButtonEvent(Context context, String event, int style, String tagName, long live) {
        try {
            JSONObject object = new JSONObject();
            object.put("style", style);
            // As in postTagCardSizeEvent, the live argument is sent under time.
            object.put("time", live);
            if (!StringUtils2.isEmpty(tagName)) {
                object.put("tagName", tagName);
            }
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播卡片埋点
     *
     * @param context
     * @param event
     * @param liveId
     */
    public static void postLiveCardEvent(Context context, String event, long liveId) {
        try {
            JSONObject object = new JSONObject();
            // Payload has liveId as its only field.
            object.put("liveId", liveId);
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播卡片埋点
     *
     * @param context
     * @param event
     * @param bannerId
     */
    public static void postBannerEvent(Context context, String event, long bannerId) {
        try {
            JSONObject object = new JSONObject();
            // This method uses the lowercase key bannerid.
            object.put("bannerid", bannerId);
            UmsAgent.a(context, event, object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
