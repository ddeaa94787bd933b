/*
 * Sends home-page events through EventTracker: the search entry, the post button and its menu
 * entries, top-tab clicks and category exposures. Methods that take extra data build a small
 * JSONObject and report its string form, while the post-menu methods send bare events with no
 * payload. A JSONException is caught and printed, and in that case the event is not sent.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeReport {

    //-----------------其他事件----------------
    public static void reportSearchClick(Context context, String topTab) {
        JSONObject reportObj = new JSONObject();
        try {
            // fromNavTab is always the fixed string 首页 (home page); only topTab varies with the
            // caller.
            reportObj.put("fromNavTab", "首页");
            reportObj.put("fromTopTab", topTab);
            EventTracker.reportEvent(context, "EVENT_PUBLIC_SEARCH_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 发布按钮点击
     *
     * @param topTab
     */
    public static void reportPostButtonClick(Context context, String topTab) {
        JSONObject reportObj = new JSONObject();
        try {
            reportObj.put("fromNavTab", "首页");
            reportObj.put("fromTopTab", topTab);
            EventTracker.reportEvent(context, "EVENT_PUBLIC_POSTBTN_CLICK", reportObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 直播
     */
    public static void reportPostLiveClick(Context context) {
        // reportSimpleEvent sends the event name alone, so these menu entries carry no tab or
        // other context.
        EventTracker.reportSimpleEvent(context, "EVENT_PUBLIC_POSTBTN_LIVE_CLICK");
    }

    /**
     * 电台
     */
    public static void reportPostVoiceClick(Context context) {
        EventTracker.reportSimpleEvent(context, "EVENT_PUBLIC_POSTBTN_VOICE_CLICK");
    }

    /**
     * 圈子・发表
     */
    public static void reportPostMomentClick(Context context) {
        EventTracker.reportSimpleEvent(context, "EVENT_PUBLIC_POSTBTN_MOMENT_CLICK");
    }

    
    /**
     * 扫一扫
     */
    public static void reportPostScanClick(Context context) {
        EventTracker.reportSimpleEvent(context, "EVENT_PUBLIC_POSTBTN_SCAN_CLICK");
    }

    /**
     * 首页顶部 tab 点击
     *
     * @param tabName
     */
    public static void reportTopTabClick(Context context, String tabName) {
        // tabName goes out under the key topTab, the same kind of value the search and post events
        // send as fromTopTab.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("topTab", tabName);
            EventTracker.reportEvent(context, "EVENT_VOICE_TOPTAB_CLICK", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends only the category name; reportClassExposure below also attaches the A/B bucket.
     */
    public static void reportClassesHomeExposure(Context context, String className) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("className", className);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSES_HOME_EXPOSURE", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportClassExposure(Context context, String className) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("className", className);
            // fromServer is the current bucket from the PlayAbManager singleton, read at report
            // time, so the payload reflects whatever bucket is set when the exposure fires.
            jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSES_CLASS_EXPOSURE", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
