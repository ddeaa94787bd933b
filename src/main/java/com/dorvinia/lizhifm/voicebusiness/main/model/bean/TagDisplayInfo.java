/*
 * Parses a tag's extra-info JSON object into a title, content and child tag display name.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * 标签领域展示信息
 */
@NBSInstrumented
public class TagDisplayInfo {
  /**
   * 标题
   */
  public String title;
  /**
   * 内容
   */
  public String content;
  /**
   * 子标签展示名
   */
  public String childTagDisplayName;

  /**
   * Always returns an object, never null. Keys that are absent leave their field null, and any
   * exception, such as from malformed input, is logged and leaves only the fields parsed so far.
   * For {"title":"A"} the result has title A, and content and childTagDisplayName stay null.
   */
  public static TagDisplayInfo parse(String extraInfo) {
    TagDisplayInfo tagDisplayInfo = new TagDisplayInfo();

    try {
      JSONObject tagDisplayInfoJSONObject = NBSJSONObjectInstrumentation.init(extraInfo);
      if (tagDisplayInfoJSONObject.has("title")) {
        tagDisplayInfo.title = tagDisplayInfoJSONObject.getString("title");
      }
      if (tagDisplayInfoJSONObject.has("content")) {
        tagDisplayInfo.content = tagDisplayInfoJSONObject.getString("content");
      }
      if (tagDisplayInfoJSONObject.has("childTagDisplayName")) {
        tagDisplayInfo.childTagDisplayName = tagDisplayInfoJSONObject.getString("childTagDisplayName");
      }
    } catch (Exception e) {
      LogUtils.error(e);
    }
    return tagDisplayInfo;
  }
}
