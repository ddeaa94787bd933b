/*
 * A group system notification built from a protobuf message whose raw data is UTF-8 JSON. copyFrom
 * takes the message id and time from the protobuf fields. Type, sender, group, content and radio
 * id are taken from the JSON when present. Every result starts out unread.
 */
package com.dorvinia.lizhifm.common.base.models.bean.social.msg;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 圈子系统通知信息
 */
@NBSInstrumented
public class QunSystemMessage {
	public static final int TYPE_CREATE_QUN = 1; // 创建圈子
	public static final int TYPE_INVITE_QUN = 2; // 被圈子邀请
	public static final int TYPE_REMOVE_FROM_QUN = 3; // 被踢出圈子
	public static final int TYPE_DISMISS_QUN = 4; // 解散圈子

	public static final int READ_STATE_UNREAD = 0; // 未读
	public static final int READ_STATE_READED = 1; // 已读

	public static final int NOTIFICATION_ID_QUN_SYSTEM_MSG = 0x6001; // 通知栏通知ID

	public long id; // 唯一ID
	public int type; // 类型 1 创建圈子 2 被圈子邀请 3 被踢出圈子 4 解散圈子
	public SimpleUser fromUser; // 来自谁
	public Qun qun; // 圈子
	public String content; // 通知内容
	public long radioId; // 电台ID
	public int time; //  通知时间
	public int readState; // 是否读过  0 未读  1 已经读过
	
	/**
	 * Returns null when the raw data is not valid JSON or a JSON accessor fails. Exceptions other
	 * than JSONException, such as one from parsing radioId, are not caught here.
	 */
	public static QunSystemMessage copyFrom(LZModelsPtlbuf.msg pbMsg) {
		QunSystemMessage qunSystemMessage = null;
		try {
			qunSystemMessage = new QunSystemMessage();
			qunSystemMessage.id = pbMsg.getMsgId();
			JSONObject json = NBSJSONObjectInstrumentation.init(pbMsg.getRawData().toStringUtf8());
			LogUtils.debug("QunSystemMessage json = %s", NBSJSONObjectInstrumentation.toString(json));
			if (json.has("type")) {
				qunSystemMessage.type = json.getInt("type");
			}
			
			if (json.has("fromUser")) {
				JSONObject userjson = json.getJSONObject("fromUser");
				qunSystemMessage.fromUser = new SimpleUser(userjson);
			}
			
			if (json.has("qun")) {
				// qun can still be null when the nested object has no positive id, because
				// Qun.parseJson returns null in that case.
				qunSystemMessage.qun = Qun.parseJson(json.getJSONObject("qun"));
			}
			if (json.has("content")) {
				qunSystemMessage.content = json.getString("content");
			}
			
			if (json.has("radioId")) {
				// radioId is read as a string and then parsed to a long.
				qunSystemMessage.radioId = Long.parseLong(json.getString("radioId"));
			}
			qunSystemMessage.time = pbMsg.getTime();
			// A message built here is always unread. READ_STATE_READED is never set in this
			// method.
			qunSystemMessage.readState = READ_STATE_UNREAD;
		} catch (JSONException e) {
			LogUtils.error(e);
			qunSystemMessage = null;
		}
		return qunSystemMessage;
	}
}
