/*
 * Static wrappers that send analytics events through UmsAgent and log any exception instead of
 * throwing it, so tracking never breaks the caller.
 */
package com.dorvinia.lizhifm.template.common.base.analytics;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class EventTracker  {

  public static void track(Context context, String event){
    try {
      UmsAgent.b(context, event);
    }catch(Exception e){
      LogUtils.error(e);
    }
  }

  public static void track(Context context, String event, String label) {
    try {
      UmsAgent.a(context, event, label);
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  /**
   * Wraps one key and value in a JSON object and sends its text as the label; key "position" with
   * value 3 gives {"position":3}.
   */
  public static void track(Context context, String event, String key, int value) {
    try {
      JSONObject object = new JSONObject();
      object.put(key, value);
      UmsAgent.a(context, event, object.toString());
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  /**
   * Same as the int form; a long value keeps its full range in the JSON text.
   */
  public static void track(Context context, String event, String key, long value) {
    try {
      JSONObject object = new JSONObject();
      object.put(key, value);
      UmsAgent.a(context, event, object.toString());
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }
}
