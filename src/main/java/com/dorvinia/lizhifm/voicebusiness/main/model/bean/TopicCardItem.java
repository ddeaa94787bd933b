/*
 * Holds TopicData and reports a topic exposure event built from it. reportExposure parses the
 * topic's action string into an Action. It then packs fromClass, title, the action's URL, row, the
 * raw action string and the current bucket into a JSON object, which is sent as a string to the
 * event tracker.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题卡片布局
 */
@NBSInstrumented
public class TopicCardItem extends BaseDataListCardModel<TopicData> {

    protected TopicCardItem() {
         // Passes id 0 and a null tag and data, so dataBean stays null unless assigned later, and
         // reportExposure then does nothing.
         super(0, null, null);
    }

    public void reportExposure(Context context) {
        if (dataBean != null) {
            Action action = SystemUtils.handleActionJson(context, dataBean.action);
            long id = 0;
            if (action != null) {
                id = action.id;
            }
            // If parsing yields null, url falls back to an empty string, so the url key is still
            // written.
            String url = action == null ? "" : action.url;
            JSONObject jsonObj = new JSONObject();
            try {
                // fromClass takes the inherited tagName, and row is the inherited row.
                jsonObj.put("fromClass", tagName);
                jsonObj.put("title", dataBean.title);
                jsonObj.put("url", url);
                jsonObj.put("row", row);
                jsonObj.put("action", dataBean.action);
                jsonObj.put("fromServer", PlayAbManager.getInstance().getBucket());


                EventTracker.reportEvent(context, "EVENT_VOICE_SPECIALT_TOPIC_EXPOSURE",
                        NBSJSONObjectInstrumentation.toString(jsonObj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
