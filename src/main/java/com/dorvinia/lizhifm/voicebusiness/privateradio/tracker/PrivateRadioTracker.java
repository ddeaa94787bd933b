/*
 * Builds and sends analytics events for the private radio entrance and its classic player screen.
 * Each method puts its arguments into a JSONObject under fixed keys, serializes it through the NBS
 * instrumentation helper, and hands the string to EventTracker.reportEvent with a fixed event
 * name. The class holds no state, and the methods can be called in any order. If building the JSON
 * fails, the stack trace is printed and that event is not sent.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.tracker;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PrivateRadioTracker {

    /**
     * Entrance exposure event with a fixed entrance name. A null fromClass is passed straight to
     * org.json's put, which removes that key, so a null fromClass leaves the key out of the
     * payload.
     */
    public static void reportVoiceEntranceExposure(Context context, String entranceType,int style,int type,String fromClass) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("entranceType", entranceType);
            jsonObject.put("style", style);
            jsonObject.put("type", type);
            jsonObject.put("entrancesName", "私人电台");
            jsonObject.put("fromClass", fromClass);
            // org.json's put throws only for a null key or a non-finite number. The literal keys
            // and the int, long and String values here cannot cause either, so the catch is
            // reached only through that exception type.
            EventTracker.reportEvent(context, "EVENT_VOICE_ENTRANCES_EXPOSURE", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Click counterpart of the exposure event with the same fields. Here a null fromClass becomes
     * an empty string, so the key is always present.
     */
    public static void reportVoiceEntranceClick(Context context, String entranceType,int style,int type,String fromClass){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("style", style);
            jsonObject.put("type",type);
            jsonObject.put("entrancesName", "私人电台");
            jsonObject.put("fromClass", fromClass != null ? fromClass : "");
            jsonObject.put("entranceType", entranceType);
            EventTracker.reportEvent(context, "EVENT_VOICE_ENTRANCES_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Home exposure for the classic screen, keyed by channel name and the voice on show.
     */
    public static void reportClassicHomeExposure(Context context, String fmName,long voiceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fmName", fmName);
            jsonObject.put("voiceId", voiceId);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_HOME_EXPOSURE", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This event carries no payload, so it uses reportSimpleEvent and needs no JSON handling.
     */
    public static void reportClassicCloseClick(Context context) {
        EventTracker.reportSimpleEvent(context, "EVENT_VOICE_CLASSIC_CLOSE_CLICK");
    }

    /**
     * The int type is turned into a readable label rather than being sent as a number.
     */
    public static void reportClassicFmClick(Context context,String fmName,int type) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Only the value 1 means a click on the channel name. Any other value, including 0 or
            // a negative, is reported as a knob click.
            if(type == 1) {
                jsonObject.put("clickType", "频道名");
            } else
                jsonObject.put("clickType", "旋钮");
            jsonObject.put("fmName", fmName);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_FM_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchor click, sent with the channel it came from and both the anchor and voice ids.
     */
    public static void reportClassicAnchorClick(Context context,String fromFm,long anchorId,long voiceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromFm", fromFm);
            jsonObject.put("anchorId", anchorId);
            jsonObject.put("voiceId", voiceId);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_ANCHOR_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Comments click. It shares the fromFm plus voiceId payload with the play, pause and next
     * events and differs only in the event name.
     */
    public static void reportClassicCommentsClick(Context context,String fromFm,long voiceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromFm", fromFm);
            jsonObject.put("voiceId", voiceId);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_COMMENTS_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Play click, sent with the same payload shape as the comments click.
     */
    public static void reportClassicPlayClick(Context context,String fromFm,long voiceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromFm", fromFm);
            jsonObject.put("voiceId", voiceId);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_PLAY_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pause click, which is reported separately from play.
     */
    public static void reportClassicPauseClick(Context context,String fromFm,long voiceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromFm", fromFm);
            jsonObject.put("voiceId", voiceId);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_PAUSE_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Next-voice click, recording the voice the user skipped from.
     */
    public static void reportClassicNextClick(Context context,String fromFm,long voiceId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromFm", fromFm);
            jsonObject.put("voiceId", voiceId);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_NEXT_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * actionType is sent exactly as given, so the caller decides how like and unlike are told
     * apart.
     */
    public static void reportClassicLoveClick(Context context,String fromFm,long voiceId,String actionType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fromFm", fromFm);
            jsonObject.put("voiceId", voiceId);
            jsonObject.put("actionType", actionType);
            EventTracker.reportEvent(context, "EVENT_VOICE_CLASSIC_LOVE_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
