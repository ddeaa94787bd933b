/*
 * Builds JSON payloads for the class-choose screen's click and exposure events and sends each
 * through EventTracker.reportEvent under a fixed event name. Every method puts the list position
 * under the key row. A JSONException is printed and that event is not sent.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassChooseTracker {

  /** EVENT_VOICE_CLASSCHOOSE_CLASS_CLICK 点击事件 */
  public static void trackClassClick(Context context, String className, int position, int click_type,
      boolean selected) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("row", position);
      jsonObject.put("className", className);
      // selected picks one of two fixed clickType labels, so a deselect click is reported under
      // the same event with the other label.
      if (selected) {
        jsonObject.put("clickType", "选择");
      } else{
        jsonObject.put("clickType", "取消");
      }
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSCHOOSE_CLASS_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_CLASSCHOOSE_SEND_CLICK 点击事件 */
  public static void trackSendClick(Context context, List<LabelClass> categories, int position) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("row", position);
      // classNameSet is added only for a non-empty list; a null or empty list sends just the row.
      if (!ListUtils.isEmpty(categories)) {
        List<String> classes = new ArrayList<>();
        for (LabelClass category : categories) {
          classes.add(category.name);
        }
        // The names are stored as one string from List.toString, for example two classes A and B
        // give "[A, B]", not as a JSON array.
        jsonObject.put("classNameSet", classes.toString());
      }
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSCHOOSE_SEND_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_CLASSCHOOSE_EXPOSURE 曝光*/
  public static void trackChooseExposure(Context context, int position) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("row", position);
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSCHOOSE_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_CLASSCHOOSE_CLASS_EXPOSURE 曝光*/
  public static void trackClassExposure(Context context, String className, int position, int click_type) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("row", position);
      // Unlike trackClassClick, this exposure payload has no clickType field.
      jsonObject.put("className", className);
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSCHOOSE_CLASS_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
