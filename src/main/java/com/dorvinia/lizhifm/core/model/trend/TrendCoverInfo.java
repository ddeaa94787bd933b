package com.dorvinia.lizhifm.core.model.trend;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.json.JSONObject;

/**
 * The cover (a user's portrait) of a timeline update message, read from the message's JSON raw data.
 */
public class TrendCoverInfo {
    public String cover;

    /** Null when the message has no raw data or it is not JSON. */
    public static TrendCoverInfo parse(LZModelsPtlbuf.msg msg) {
        if (!msg.hasRawData()) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(msg.getRawData().toStringUtf8());
            TrendCoverInfo info = new TrendCoverInfo();
            info.cover = object.optString("cover");
            return info;
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
    }
}
