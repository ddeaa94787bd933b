/*
 * Builds a system message from either a notify or a msg protobuf; the msg path takes most fields
 * from a JSON payload in its raw data. Every result is unread, because readState is either set to
 * READ_STATE_UNREAD or keeps its default of 0.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息
 */
@NBSInstrumented
public class SystemMessage {
    public long notifyId;
    /**
     * Starts non-null so copyFrom(notify) can fill its fields in place.
     */
    public SimpleUser sender = new SimpleUser();
    public String content;
    public int time;
    public int type;//专辑上传成功为1，专辑贡献成功为2
    public int readState;
    public long uploadId;
    public boolean success;
    public static final int READ_STATE_UNREAD = 0;
    public static final int READ_STATE_READED = 1;
    public static final int TYPE_UPLOAD = 1;
    public static final int TYPE_CONTRIBUTION = 2;
    public Voice voice;
    public boolean isNotify;

    public static SystemMessage copyFrom(LZModelsPtlbuf.notify notify) {

        SystemMessage SystemMessage = new SystemMessage();
        // Only id, name and portrait are copied; the sender's gender keeps its default.
        if (notify.hasSender()) {
            SystemMessage.sender.userId = notify.getSender().getUserId();
            SystemMessage.sender.name = notify.getSender().getName();
            SystemMessage.sender.portrait = new Photo(notify.getSender().getPortrait());
        }
        SystemMessage.content = notify.getContent();
        SystemMessage.time = notify.getTime();
        SystemMessage.notifyId = notify.getNotifyId();
        SystemMessage.readState = READ_STATE_UNREAD;
        return SystemMessage;
    }

    public static SystemMessage copyFrom(LZModelsPtlbuf.msg msg) {
        SystemMessage systemMessage = new SystemMessage();

        // Replaced later if the raw data carries a "fromUser" object.
        systemMessage.sender = new SimpleUser(msg.getSender());

        systemMessage.time = msg.getTime();
        // A 7-digit time is multiplied by 1000, so 1234567 becomes 1234567000; times of any other
        // length are kept as they are.
        if (String.valueOf(systemMessage.time).length() == 7) {
            systemMessage.time = systemMessage.time * 1000;
        }
        // Runs after the scaling, so a "time" key in the raw data overwrites the scaled value,
        // unscaled.
        copyFromMsgRawData(systemMessage, msg.getRawData().toStringUtf8());
        systemMessage.notifyId = msg.getMsgId();
        return systemMessage;
    }

    /**
     * Only keys present in the JSON overwrite fields. A JSONException is logged and ends parsing,
     * and fields set before it are kept.
     */
    public static void copyFromMsgRawData(SystemMessage systemMessage, String data) {
        try {
            JSONObject json = NBSJSONObjectInstrumentation.init(data);
            String logInfo = !(json instanceof JSONObject) ? json.toString() : NBSJSONObjectInstrumentation.toString(
                    json);
            // Logs the whole payload and the current time at error level on every call.
            LogUtils.error("NotifyMessage json=%s,time=%s", logInfo, systemMessage.time);
            if (json.has("fromUser")) {
                JSONObject jsonObj = json.getJSONObject("fromUser");
                systemMessage.sender = new SimpleUser(jsonObj);
            }
            if (json.has("content")) systemMessage.content = json.getString("content");
            if (json.has("type")) systemMessage.type = json.getInt("type");
            if (json.has("time")) systemMessage.time = json.getInt("time");

            if (json.has("success")) {
                systemMessage.success = json.getBoolean("success");
            }

            if (json.has("uploadId")) {
                systemMessage.uploadId = json.getLong("uploadId");
            }

            if (json.has("notify")) {
                systemMessage.isNotify = json.getBoolean("notify");
            }

            // The parsed program's jockeyId is set to the logged-in uid, not taken from the JSON.
            if (json.has("program")) {
                systemMessage.voice = Voice.parseJson(json.getJSONObject("program"));
                systemMessage.voice.jockeyId = SessionDbHolder.getSessionDb().getUid();
            }

            systemMessage.readState = READ_STATE_UNREAD;
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }
}
