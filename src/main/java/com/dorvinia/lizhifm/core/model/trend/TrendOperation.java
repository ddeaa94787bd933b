package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * The operation of a timeline wrapper (wrapperType 2), sent as JSON text: its type (0 shows the
 * trend as a normal card until expireTimestamp, in seconds) and the title of its header.
 */
public class TrendOperation {
    public int type;
    public int expireTimestamp;
    public String title;

    /** Null when the text is not a JSON object. */
    public static TrendOperation from(String json) {
        try {
            JSONObject object = new JSONObject(json);
            TrendOperation operation = new TrendOperation();
            operation.type = object.optInt("type");
            operation.expireTimestamp = object.optInt("expireTimestamp");
            operation.title = object.optString("title");
            return operation;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
