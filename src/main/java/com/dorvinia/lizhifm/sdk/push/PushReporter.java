/*
 * Posts push statistics to RDSAgent as JSON strings: one event when push initialisation is
 * reported and one for each notification click. A single instance, created eagerly, is shared
 * through getInstance.
 */
package com.dorvinia.lizhifm.sdk.push;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.rds.RDSAgent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class PushReporter {

    public static PushReporter getInstance() {
        return instance;
    }

    private PushReporter() {
    }

    /**
     * Created when the class initialises, so getInstance never returns null.
     */
    private static PushReporter instance = new PushReporter();

    // EVENT_SUPPORT_PUSH_INIT_REPORT
    public void reportPushInit(int channel, String model) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("model", model);
        } catch (JSONException e) {
            LzLogger.error(e);
        } finally {
            // Posting sits in finally, so the event is sent even if a put fails, with whichever
            // fields were already added.
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_PUSH_INIT_REPORT", NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    // EVENT_SUPPORT_PUSH_MSG_CLICK
    public void reportMessageClick(String groupId, String channel, String key, String model) {
        // The channel string is turned back into a push type, so the event's channel field holds a
        // type such as 31 rather than channel 2, and an unparseable channel becomes -1.
        int channelType = parseChannelType(channel);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("groupId", groupId);
            jsonObject.put("channel", channelType);
            jsonObject.put("key", key);
            jsonObject.put("model", model);
        } catch (JSONException e) {
            LzLogger.error(e);
        } finally {
            RDSAgent.postEvent(AppContext.getContext(), "EVENT_SUPPORT_PUSH_MSG_CLICK", NBSJSONObjectInstrumentation.toString(jsonObject));
        }
    }

    // 上报渠道转回推送类型，无法识别时返回 -1
    private int parseChannelType(String channel) {
        // Inverse of PushChannelHelper.mapPushTypeToChannel for channels 1 to 6: "5" gives 33,
        // while "7", null or "abc" give -1.
        int channelType = -1;
        try {
            switch (Integer.parseInt(channel)) {
                case 1:
                    channelType = 32;
                    break;
                case 2:
                    channelType = 31;
                    break;
                case 3:
                    channelType = 30;
                    break;
                case 4:
                    channelType = 10;
                    break;
                case 5:
                    channelType = 33;
                    break;
                case 6:
                    channelType = 34;
                    break;
                default:
                    break;
            }
        } catch (NumberFormatException ignored) {
        }
        return channelType;
    }
}
