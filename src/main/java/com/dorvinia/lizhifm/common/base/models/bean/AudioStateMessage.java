/*
 * Turns a protocol buffer message whose raw data carries JSON into an AudioStateMessage holding
 * type, upload id and label; copyFrom decodes the bytes as UTF-8 and passes the text to
 * copyFromMsgRawData.
 */
package com.dorvinia.lizhifm.common.base.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class AudioStateMessage {

    public int type;
    public long uploadId;
    public String label;

    public static AudioStateMessage copyFrom(LZModelsPtlbuf.msg pbMsg) {
        AudioStateMessage msg = new AudioStateMessage();
        String rawData = pbMsg.getRawData().toStringUtf8();
        // Without raw data the message is returned with its default fields: type 0, uploadId 0 and
        // label null.
        if (pbMsg.hasRawData()) {
            copyFromMsgRawData(msg, rawData);
        }
        return msg;
    }

    /**
     * Uses the opt getters, so a missing key yields the JSON library's default instead of an
     * error; malformed JSON is logged and leaves the fields as they were.
     */
    public static void copyFromMsgRawData(AudioStateMessage msg, String rawData) {
        try {
            JSONObject jx = NBSJSONObjectInstrumentation.init(rawData);
            msg.type = jx.optInt("type");
            msg.uploadId = jx.optLong("uploadId");
            msg.label = jx.optString("label");
        } catch (JSONException e) {
            LogUtils.error(e);
        }
    }

}
