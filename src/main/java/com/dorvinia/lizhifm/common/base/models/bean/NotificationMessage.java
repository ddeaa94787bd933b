/*
 * Turns a protobuf push message into a flat notification object by parsing its raw bytes as a
 * UTF-8 JSON object and copying known fields into public members. The TYPE_ constants give the
 * values the type field is compared against, and the KEY_ constants name the fields when they are
 * passed on under string keys.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class NotificationMessage {
  public static final String KEY_NOTIFICATION_TYPE = "push_notification_type";
  public static final String KEY_NOTIFICATION_KEY = "push_notification_key";
  public static final String KEY_NOTIFICATION_TITLE = "push_notification_title";
  public static final String KEY_NOTIFICATION_CHANNEL = "push_notification_channel";
  public static final String KEY_NOTIFICATION_PUSH_TYPE = "push_notification_push_type";
  public static final String KEY_NOTIFICATION_GROUP_ID = "push_notification_group_id";
  public static final int TYPE_NOTIFICATION = 14;
  public static final int TYPE_PAGE = 9;
  public static final int TYPE_WEB_PAGE = 6;
  public static final int TYPE_THIRD_PLATFORM_FRIENDS = 10;
  public static final int TYPE_USER_INFO = 7;
  public static final int TYPE_PRIVATE_CHAT = 11; // 单聊
  public static final int TYPE_PROGRAM = 12; // 节目
  public static final int TYPE_LIVE = 16;
  public static final int TYPE_PROP = 15;
  public static final int TYPE_QUN_CHAT = 18;
  public static final int TYPE_TO_GAME_ROOM = 19;
  public static final int TYPE_ACTION = 20;

  public long id;
  public int type;
  /**
   * Raw JSON payload for the target of the notification; its layout depends on type and it is null
   * when the message carries no "key".
   */
  public JSONObject key;
  public String content;
  public int pushType;
  public String groupId;//分组
  public String channel;

  /**
   * Each field falls back when absent: id and numbers to 0, key to null, groupId and channel to
   * "", content to the localized has_new_content string. Returns null instead of throwing when the
   * bytes are not a JSON object or a present field has the wrong type, such as a "key" that is not
   * an object.
   */
  public static NotificationMessage copyFrom(LZModelsPtlbuf.msg msgBuf) {
    try {
      NotificationMessage msg = new NotificationMessage();
      JSONObject rawData =
        NBSJSONObjectInstrumentation.init(msgBuf.getRawData().toStringUtf8());
      msg.id = msgBuf.hasMsgId() ? msgBuf.getMsgId() : 0;
      msg.type = rawData.has("type") ? rawData.getInt("type") : 0;
      msg.key = rawData.has("key") ? rawData.getJSONObject("key") : null;
      msg.content =
        rawData.has("content") ? rawData.getString("content") : AppContext.getContext().getString(R.string.has_new_content);
      msg.pushType = rawData.has("pushType") ? rawData.getInt("pushType") : 0;
      msg.groupId = rawData.has("groupId") ? rawData.getString("groupId") : "";
      msg.channel = rawData.has("channel") ? rawData.getString("channel") : "";
      return msg;
    } catch (JSONException e) {
      LogUtils.error(e);
    }
    return null;
  }
}
