/*
 * Builds small JSON payloads for live-room analytics events and hands them to sendEvent, which
 * passes the event id and JSON text to UmsAgent.a. Each reporter creates a JSONObject, puts one to
 * three fields, serializes it and forwards it. Most reporters catch any Exception and only print
 * it, so a failed report does not reach the caller. reportOpenCardLottery takes its content from
 * UserOptionRecorder, and reading it there empties that recorder.
 */
package com.dorvinia.lizhifm.livebusiness.common.report;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveEventReporter {

  /** 上报EVENT_LIVE_ASMR_DURATION事件 */
  public static void reportAsmrDuration(Context context, long asmrDurationinSecond) {
    JSONObject object = new JSONObject();
    try {
      object.put("duration", asmrDurationinSecond);
      sendEvent(context, "EVENT_LIVE_ASMR_DURATION", object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** 上报EVENT_LIVE_ASMREFFECT_CLICK事件*/
  public static void reportAsmrEffectClick(Context context, String name) {
    JSONObject object = new JSONObject();
    try {
      object.put("asmrEffectName", name);
      sendEvent(context, "EVENT_LIVE_ASMREFFECT_CLICK", object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void reportFromToEvent(Context context, String action, long fromId, long toId,
      String reportJson) {
    JSONObject object = new JSONObject();
    try {
      object.put("fromid", fromId);
      object.put("toid", toId);
      // report_json is added only when StringUtils2.isBlankOrNull returns false. It goes in as a
      // string value, so JSON text arrives escaped inside the payload rather than as a nested
      // object.
      if (!StringUtils2.isBlankOrNull(reportJson)) {
        object.put("report_json", reportJson);
      }
      sendEvent(context, action, object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void reportEventWithId(Context context, String eventId, long fromId) {
    JSONObject object = new JSONObject();
    try {
      object.put("id", fromId);
      sendEvent(context, eventId, object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Every reporter in this class ends here, so changing delivery here changes it for all of them.
   * content is expected to be JSON text that has already been serialized.
   */
  public static void sendEvent(Context context, String eventId, String content) {
    UmsAgent.a(context, eventId, content);
  }

  public static void reportLiveEvent(Context context, String eventId, long id) {
    JSONObject object = new JSONObject();
    try {
      object.put("liveId", id);
      sendEvent(context, eventId, object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void reportOpenCardLottery(Context context) {
    try {
      JSONObject object = new JSONObject();
      // getUserOptionJson returns the recorded actions and then clears the recorder, so each
      // recorded action is sent in at most one EVENT_CHARGE_LOTTERY_OPEN_CARD report.
      object.put("content", UserOptionRecorder.getInstance().getUserOptionJson());
      String json = object.toString();
      sendEvent(context, "EVENT_CHARGE_LOTTERY_OPEN_CARD", json);
    }catch (JSONException e){
      e.printStackTrace();
    }
  }

  public static void reportGiftBannerEvent(Context context, String eventType,
      long eventGiftBanner) {
    JSONObject object = new JSONObject();
    try {
      object.put("eventGiftBanner", eventGiftBanner);
      sendEvent(context, eventType,object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static void reportBannerReturnEvent(Context context, String eventType,
      long eventBannerReturnTime) {
    JSONObject object = new JSONObject();
    try {
      object.put("eventBannerReturnTime", eventBannerReturnTime);
      sendEvent(context, eventType,object.toString());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
