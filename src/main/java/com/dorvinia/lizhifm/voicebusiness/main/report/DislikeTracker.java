/*
 * Sends the dislike panel's exposure and click events through EventTracker, each with a small JSON
 * payload keyed by fromClass; a JSONException is printed and that event is skipped.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;

import org.json.JSONException;
import org.json.JSONObject;

public class DislikeTracker {

  /** EVENT_VOICE_DISLIKE_EXPOSURE 曝光*/
  public static void trackDislikeExposure(Context context, String fromClass) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("fromClass", fromClass);
      EventTracker.reportEvent(context, "EVENT_VOICE_DISLIKE_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_DISLIKE_CLICK 点击事件*/
  public static void trackDislikeClick(Context context, String fromClass, String content) {
    JSONObject jsonObject = new JSONObject();
    try {
      // Each field is added only when non-null, so a click with neither value reports an empty
      // JSON object.
      if (fromClass != null) {
        jsonObject.put("fromClass", fromClass);
      }
      if (content != null) {
        jsonObject.put("content", content);
      }
      EventTracker.reportEvent(context, "EVENT_VOICE_DISLIKE_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
