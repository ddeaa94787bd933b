/*
 * Builds a friend request, acceptance or deletion message from a protocol buffer message: ids and
 * time come from the message itself, type and content from its JSON raw data, and sender id, name
 * and portrait from its sender. The session id is taken from the receiver string, falling back to
 * the logged-in user's id.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class FriendMessage {

    public final static int TYPE_REQUEST = 0;

    public final static int TYPE_ACCEPTED = 1;

    public final static int TYPE_DELETE = 2;


    public long msgId;

    public long sessionId;

    /**
     * @see FriendMessage#TYPE_REQUEST,TYPE_ACCEPTED,TYPE_DELETE
     */

    public int type;

    public String content;

    public long senderId;

    public String senderName;

    public Photo senderPortrait;

    public int stamp;

    public boolean isReaded = false;


    public static FriendMessage copyFromPbMsg(LZModelsPtlbuf.msg pbMsg) {
        FriendMessage msg = new FriendMessage();
        msg.msgId = pbMsg.getMsgId();
        msg.stamp = pbMsg.getTime();
        if (pbMsg.hasReceiver()) {
            // Only the part before the first @ is parsed; for example a receiver of 123@abc gives
            // session id 123, while a non-numeric part is logged and replaced with the current
            // user's id.
            String[] userId = pbMsg.getReceiver().split("@");
            try {
                msg.sessionId = Long.parseLong(userId[0]);
            } catch (Exception e) {
                LogUtils.error(e);
                msg.sessionId = SessionDbHolder.getSessionDb().getUid();
            }
        } else {
            msg.sessionId = SessionDbHolder.getSessionDb().getUid();
        }
        // Missing keys leave type at 0, which is TYPE_REQUEST, and content null; bad JSON is only
        // logged, keeping the ids and time already set.
        try {
            JSONObject jx = NBSJSONObjectInstrumentation.init(pbMsg.getRawData().toStringUtf8());
            if (jx.has("type")) {
                msg.type = jx.getInt("type");
            }
            if (jx.has("content")) {
                msg.content = jx.getString("content");
            }
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        if (pbMsg.hasSender()) {
            msg.senderId = pbMsg.getSender().getUserId();
            msg.senderName = pbMsg.getSender().getName();
            LZModelsPtlbuf.photo pb = pbMsg.getSender().getPortrait();
            // No presence check is made on the portrait; whatever the sender message returns is
            // wrapped in a Photo.
            msg.senderPortrait = new Photo(pb);
        }
        return msg;
    }


}
