/*
 * Reads a live-room status from a protobuf msg whose rawData holds UTF-8 JSON. The top level may
 * carry a type and a "live" entry, and live's state and id are read from it. JSON is parsed
 * through the NBS instrumentation wrapper. A JSONException is logged, and the bean is returned
 * with whatever was read so far.
 */
package com.dorvinia.lizhifm.livebusiness.common.models.bean;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LiveStatusMessage {

    public int type;
    public long liveId;
    public int state;

    public static LiveStatusMessage fromProto(LZModelsPtlbuf.msg proto) {
        LiveStatusMessage bean = new LiveStatusMessage();
        if (proto.hasRawData()) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(proto.getRawData().toStringUtf8());
                // "live" is read as a string and parsed again, so a value stored as JSON text
                // inside the outer JSON works.
                if (jsonObject.has("live")) {
                    String liveString = jsonObject.getString("live");
                    JSONObject liveObject = NBSJSONObjectInstrumentation.init(liveString);
                    if (liveObject.has("state")) {
                        bean.state = liveObject.getInt("state");
                    }
                    if (liveObject.has("id")) {
                        bean.liveId = liveObject.getLong("id");
                    }
                }
                // type is read after live, so a parse error inside live leaves type at 0 even when
                // it is present.
                if (jsonObject.has("type")) {
                    bean.type = jsonObject.getInt("type");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return bean;
    }
}
