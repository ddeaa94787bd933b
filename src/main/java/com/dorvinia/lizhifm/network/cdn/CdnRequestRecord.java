/*
 * Holds the measurements of one CDN request in public fields that callers fill directly, and turns
 * them into a JSON string with one key per field name.
 */
package com.dorvinia.lizhifm.network.cdn;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class CdnRequestRecord {
    public String url;
    public String finalUrl;
    public String ip;
    public long reqTime;
    public long reqStartPos;
    public long reqEndPos;
    public long respTime;
    public int respCode;
    public long dissTime;
    public long size;
    public String networkType;
    public String cause;
    public String type;
    public long actTime;
    public String method;
    public long bufferTime;
    public int bufferCount;

    /**
     * The device DNS server list is added under dns unless type is exactly live, so a null type
     * still includes it. A JSONException is logged, and the string is built from whatever keys
     * were put before it.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("ip", ip);
            json.put("reqTime", reqTime);
            json.put("reqStartPos", reqStartPos);
            json.put("reqEndPos", reqEndPos);
            json.put("respTime", respTime);
            json.put("respCode", respCode);
            json.put("dissTime", dissTime);
            json.put("size", size);
            json.put("networkType", networkType);
            json.put("cause", cause);
            json.put("type", type);
            if (!"live".equals(type)) {
                json.put("dns", new JSONArray(DeviceUtils2.getDnsServers()));
            }
            json.put("actTime", actTime);
            json.put("method", method);
            json.put("bufferTime", bufferTime);
            json.put("bufferCount", bufferCount);
            json.put("finalUrl", finalUrl);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        // The instrumentation helper produces the string form of the assembled JSONObject.
        return NBSJSONObjectInstrumentation.toString(json);
    }
}
