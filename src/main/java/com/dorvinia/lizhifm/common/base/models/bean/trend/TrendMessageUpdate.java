/*
 * Builds an update of the counts of new comment, share and like messages, plus a text and a time,
 * from a msg whose raw data is a UTF-8 JSON object.
 */
package com.dorvinia.lizhifm.common.base.models.bean.trend;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import me.drakeet.multitype.Item;

import org.json.JSONObject;

@NBSInstrumented
public class TrendMessageUpdate implements Item {
    public int commentMsgCount;
    public int shareMsgCount;
    public int likeMsgCount;
    public String text;
    public int time;

    /**
     * msg must be non-null, because hasRawData is called outside the try block. Returns null when
     * there is no raw data or the JSON fails to parse; missing keys give counts of 0 and empty
     * text through optInt and optString.
     */
    public static TrendMessageUpdate copyFrom(LZModelsPtlbuf.msg msg) {
        boolean hasRawData = msg.hasRawData();
        try {
            if (hasRawData) {
                TrendMessageUpdate update = new TrendMessageUpdate();
                JSONObject object = NBSJSONObjectInstrumentation.init(msg.getRawData().toStringUtf8());
                update.commentMsgCount = object.optInt("commentCount");
                update.shareMsgCount = object.optInt("shareCount");
                update.likeMsgCount = object.optInt("likeCount");
                update.text = object.optString("text");
                // A non-positive message time is replaced by the current time in seconds, so
                // 1,700,000,000,500 ms becomes 1,700,000,000.
                update.time = msg.getTime() > 0 ? msg.getTime() : (int) (System.currentTimeMillis() / 1000L);
                return update;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return null;
    }
}
