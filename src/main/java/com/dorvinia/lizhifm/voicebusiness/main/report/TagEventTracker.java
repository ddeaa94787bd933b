/*
 * Reports events for the class editor and the tag strip through EventTracker.reportEvent, each
 * payload built as a JSONObject and sent as its string form under a fixed event name. Class editor
 * exposure and class clicks also carry the bucket value from PlayAbManager under fromServer. Tag
 * exposure is batched: trackTagsExposure runs on the background executor and sends one event per
 * tag through the private trackTagExposure, which shares its payload layout with trackTagClick. In
 * every method a JSONException is printed and that single event is dropped.
 */
package com.dorvinia.lizhifm.voicebusiness.main.report;

import android.content.Context;

import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TagEventTracker {

  /** EVENT_VOICE_CLASSEDITOR_EXPOSURE曝光处理 */
  public static void trackClassEditorExposure(Context context) {
    JSONObject jsonObject = new JSONObject();
    try {
      // isOrder is always sent as the same fixed string.
      jsonObject.put("isOrder", "无");
      jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSEDITOR_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_CLASSEDITOR_CLASS_CLICK点击处理 */
  public static void trackClassClick(Context context, String className) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("className", className);
      jsonObject.put("fromServer", PlayAbManager.getInstance().getBucket());
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSEDITOR_CLASS_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_CLASSEDITOR_CHANNEL_CLICK点击处理 */
  public static void trackChannelClick(Context context, String channelName) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("channelName", channelName);
      EventTracker.reportEvent(context, "EVENT_VOICE_CLASSEDITOR_CHANNEL_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_TAGS_TAG_EXPOSURE 曝光处理 */
  public static void trackTagsExposure(Context context, String fromClass, List<HomeTagInfo> tags) {
    // The list and context are read when the task runs, not copied now, so changes made to tags
    // before then show up in the reports.
    ThreadExecutor.BACKGROUND.execute(new Runnable() {
      @Override public void run() {
        // An empty or null list sends nothing, not even the fixed leading entry.
        if (!ListUtils.isEmpty(tags)) {
          // A fixed label takes position 0 and tag i takes position i + 1; for three tags this
          // gives four events at positions 0 to 3.
          trackTagExposure(context, "推荐", 0, fromClass);
          for (int i = 0; i < tags.size(); ++i) {
            trackTagExposure(context, tags.get(i).name, i + 1, fromClass);
          }
        }
      }
    });
  }

  private static void trackTagExposure(Context context, String name, int position, String fromClass) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("tagName", name);
      // row is always 0 here and in trackTagClick, while position carries the index.
      jsonObject.put("row", 0);
      jsonObject.put("position", position);
      jsonObject.put("fromClass", fromClass);
      EventTracker.reportEvent(context, "EVENT_VOICE_TAGS_TAG_EXPOSURE", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_TAGS_TAG_CLICK 点击处理*/
  public static void trackTagClick(Context context, String name, int position, String fromClass) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("tagName", name);
      jsonObject.put("row", 0);
      jsonObject.put("position", position);
      jsonObject.put("fromClass", fromClass);
      EventTracker.reportEvent(context, "EVENT_VOICE_TAGS_TAG_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_TAGS_TAG_SLIDE 滑动处理*/
  public static void trackTagSlide(Context context, String tagName) {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("tagName", tagName);
      EventTracker.reportEvent(context, "EVENT_VOICE_TAGS_TAG_SLIDE", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /** EVENT_VOICE_TAGLIST_BACK_CLICK 点击事件*/
  public static void trackTagListBack(Context context, String fromTag, String classname) {
    JSONObject jsonObject = new JSONObject();
    try {
      // A null fromTag is sent as an empty string; classname is put as given.
      jsonObject.put("fromTag", fromTag == null ? "" : fromTag);
      jsonObject.put("fromClass", classname);
      EventTracker.reportEvent(context, "EVENT_VOICE_TAGLIST_BACK_CLICK", jsonObject.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }
}
