/*
 * Static helpers that report app events to UmsAgent. reportEvent, reportEventWithData and
 * reportShareEvent post at once on the calling thread with the application context. The other
 * report methods build a small JSONObject inside a task on ThreadExecutor.BACKGROUND and post with
 * the Context they were given, so exceptions in that task are logged or printed instead of
 * reaching the caller. The build methods only return JSON strings for callers to pass as event
 * data; they post nothing.
 */
package com.dorvinia.lizhifm.common.base.analytics;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AnalyticsReporter {
    /**
     * Posts on the calling thread with the application context and no extra data.
     */
    public static void reportEvent(String functionId){
        UmsAgent.onEvent(AppContext.getContext(), functionId);
    }

    public static void reportEventWithData(String functionId,String data){
        UmsAgent.onEvent(AppContext.getContext(), functionId,data);
    }

    /**
     * Puts TestId under testId; a null TestId leaves the key out, and a JSONException yields the
     * empty string.
     */
    public static String buildTestIdJson(String TestId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("testId", TestId);
            return NBSJSONObjectInstrumentation.toString(jsonObject);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        return "";
    }

    /**
     * The event data holds source and programId; the task runs later, so it uses the values
     * captured at call time.
     */
    public static void reportSourceEvent(final Context context, final String functionId, final String source,final long programId){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("source",source);
                    jsonObject.put("programId",programId);
                    UmsAgent.onEvent(context, functionId, NBSJSONObjectInstrumentation.toString(jsonObject));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /** copy连接 返回21
     新浪微博 返回1
     微信 返回22
     微信朋友圈 返回23
     QQ 返回24
     qq空间 返回6
     */
    public static void reportShareEvent(int shareMediaId){
        // Any id not listed in the cases reports nothing.
        switch(shareMediaId){
            case 1:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_SINA");
                break;
            case 6:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_QZONE");
                break;
            case 21:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_COPY");
                break;
            case 22:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_WECHAT");
                break;
            case 23:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_WECHAT_FRIENDS");
                break;
            case 24:
                UmsAgent.onEvent(AppContext.getContext(), "EVENT_SHARE_QQ");
                break;
        }
    }

    public static String buildStatusJson(int playStatus){
        // Maps 0 to status 1 and any other value to 2, written as a quoted string: playStatus 3
        // gives {"status":"2"}.
        int status = 1;
        if(playStatus!=0) {
            status = 2;
        }
        return "{\"status\":\""+status+"\"}";
    }

    public static String buildTimeJson(String time){
        // Built by concatenation, so a null time gives {"time":"null"}.
        return "{\"time\":\""+time+"\"}";
    }

    public static void reportTypeEvent(final Context context, final String functionId, final int type,final int cnt){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // Only type goes into the data; cnt is passed to UmsAgent separately.
                    jsonObject.put("type",type);
                    UmsAgent.onEvent(context, functionId, NBSJSONObjectInstrumentation.toString(jsonObject),cnt);
                }catch (Exception e){
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportShareResult(final Context context, final String functionId,final String sourceKey,final long sourceId ,final String sourceUrl ,final boolean isShareSuccess,final int shareType,final int errorCode ,final String errorMssage,final int cnt){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // getShareType turns the source key into a number from 1 to 6, or 0 for
                    // unknown keys; a null key makes the String switch throw, which the catch
                    // below logs, so no event is posted.
                    jsonObject.put("type",getShareType(sourceKey));
                    jsonObject.put("id",sourceId);
                    jsonObject.put("url",sourceUrl);
                    // status is the boolean itself, true or false, not a numeric code.
                    jsonObject.put("status",isShareSuccess);
                    jsonObject.put("platform",shareType);
                    // errCode and errMsg are only added for a failed share.
                    if(!isShareSuccess) {
                        jsonObject.put("errCode",errorCode);
                        jsonObject.put("errMsg",errorMssage);
                    }
                    UmsAgent.onEvent(context, functionId, NBSJSONObjectInstrumentation.toString(jsonObject),cnt);
                }catch (Exception e){
                    LogUtils.error(e);
                }
            }
        });
    }

    public static int getShareType(String sourceKey) {
        // Keys are matched exactly, case included; anything else maps to 0.
        switch (sourceKey) {
            case "keyshareprogram":
                return 1;
            case "keyshareradio":
                return 2;
            case "keysharealbum":
                return 3;
            case "keysharefeed":
                return 4;
            case "keysharespecia":
                return 5;
            case "keyshareurl":
                return 6;
            default:
                return 0;
        }
    }

    /**
     * subsource is left out when blank or null, and type is only added when source is 6: ("", 6,
     * 2) puts source 6 and type 2, while ("x", 3, 2) puts subsource "x" and source 3.
     */
    public static String buildSourceJson(String subSource, int source, int jumpType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!StringUtils2.isBlankOrNull(subSource)) {
                jsonObject.put("subsource", subSource);
            }
            jsonObject.put("source", source);
            if (source == 6) {
                jsonObject.put("type", jumpType);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    /**
     * Produces the same JSON as buildSourceJson for the same arguments.
     */
    public static String buildSourceTypeJson(String subSource, int source, int jumpType) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (!StringUtils2.isBlankOrNull(subSource)) {
                jsonObject.put("subsource", subSource);
            }
            jsonObject.put("source", source);
            if (source == 6) {
                jsonObject.put("type", jumpType);
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    public static void reportRadioEvent(final Context context, final String functionId, final long radioId, final long aId,final int cnt,final int action){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("radioId",radioId);
                    // radioId is stored as a number but aId as a string, so aId 7 becomes "7".
                    jsonObject.put("aId",String.valueOf(aId));
                    // This overload also passes cnt and action to UmsAgent.
                    UmsAgent.onEvent(context, functionId, NBSJSONObjectInstrumentation.toString(jsonObject),cnt,action);
                }catch (Exception e){
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportProgramEvent(final Context context, final String functionId, final long programId, final long aId,final int cnt,final int action){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("programId",programId);
                    // Same layout as reportRadioEvent, with programId in place of radioId.
                    jsonObject.put("aId",String.valueOf(aId));
                    UmsAgent.onEvent(context, functionId, NBSJSONObjectInstrumentation.toString(jsonObject),cnt,action);
                }catch (Exception e){
                    LogUtils.error(e);
                }
            }
        });
    }

    public static void reportSearchEvent(final Context context, final String functionId, final String searchkey,final int cnt){
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = new JSONObject();
                    // A null searchkey leaves the key out of the data.
                    jsonObject.put("searchkey",searchkey);
                    UmsAgent.onEvent(context, functionId, NBSJSONObjectInstrumentation.toString(jsonObject),cnt);
                }catch (Exception e){
                    LogUtils.error(e);
                }
            }
        });
    }
}
