/*
 * Turns a protobuf msg whose raw data holds JSON into a MomentMessage. The id and time come from
 * the protobuf, the session from the receiver string, and the rest from the JSON payload. New
 * messages are always marked unread.
 */
package com.dorvinia.lizhifm.model;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

@NBSInstrumented
public class MomentMessage {

    /**
     * These values are compared against type, which is read from the JSON payload.
     */
    public static final int TYPE_COMMENT = 0;

    public static final int TYPE_LAUD = 1;

    public static final int TYPE_NEW_MOMENT = 2;

    public long id = 0;
    public long sessionId;
    public int type;
    public SimpleUser fromUser;
    public int time;
    public long momentId;
    public String content;
    public String image;
    public boolean isRead;

    public static MomentMessage copyFrom(LZModelsPtlbuf.msg pbMsg) {
        MomentMessage msg = new MomentMessage();

        msg.id = pbMsg.getMsgId();
        msg.time = pbMsg.getTime();

        // The part before the first '@' is parsed as the session id, so "12345@host" gives 12345;
        // an unparsable or missing receiver falls back to the uid from the local session helper.
        if (pbMsg.hasReceiver()) {
            String receiverStr = pbMsg.getReceiver();
            String[] receiver = receiverStr.split("@");
            try {
                msg.sessionId = Long.parseLong(receiver[0]);
            } catch (Exception e) {
                LogUtils.error(e);
                msg.sessionId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
            }
        } else {
            msg.sessionId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        }

        // Unlike the receiver, a JSON failure drops the whole message: copyFrom returns null, so
        // callers must check for it. Absent keys leave their defaults.
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(pbMsg.getRawData().toStringUtf8());
            if (json.has("momentId")) {
                msg.momentId = json.getLong("momentId");
            }
            if (json.has("fromUser")) {
                JSONObject fromUserJson = json.getJSONObject("fromUser");
                msg.fromUser = new SimpleUser(fromUserJson);
            }
            if (json.has("type")) {
                msg.type = json.getInt("type");
            }
            if (json.has("content")) {
                msg.content = json.getString("content");
            }
            if (json.has("image")) {
                msg.image = json.getString("image");
            }
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }

        msg.isRead = false;
        return msg;
    }
}
