/*
 * Card wrapping one special-topic CardSection. Its reportExposure sends an exposure event built
 * from the section's first item: it parses that item's action JSON for a URL, then packs the tab
 * name, title, URL, row, topic id, raw action and the AB bucket into a JSON object sent through
 * EventTracker.
 */
package com.dorvinia.lizhifm.voicebusiness.main.model.bean;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardSpecialItemExtendData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题track
 */
@NBSInstrumented
public class SpecialTopicCard extends BaseDataListCardModel<CardSection> {
    public SpecialTopicCard(long tagId, String tagName, CardSection dataBean) {
        super(tagId, tagName, dataBean);
    }

    public void reportExposure(Context context) {
        // Nothing is reported for a missing section or an empty item list.
        if (dataBean == null || dataBean.getItems() == null || dataBean.getItems().size() == 0) {
            return;
        }
        // The first item must be a CardSpecialItemExtendData, or the cast fails.
        CardSpecialItemExtendData extendData = (CardSpecialItemExtendData) dataBean.getItems().get(0);
        Action action = SystemUtils.handleActionJson(context, extendData.getAction());
        if (action != null) {
            long id = action.id;
        }
        // An action that cannot be parsed yields an empty URL rather than stopping the report.
        String url = action == null ? "" : action.url;
        JSONObject object = new JSONObject();
        try {
            object.put("fromClass", tagName);
            object.put("title", extendData.getTitle2());
            object.put("url", url);
            object.put("row", row);
            object.put("topicId", extendData.getExtendDataBean().getTargetId());
            object.put("action", extendData.getAction());
            object.put("fromServer", PlayAbManager.getInstance().getBucket());
            // The JSON is turned into a string through the instrumentation wrapper before being
            // reported; a JSONException from any put skips the report and only prints the stack
            // trace.
            EventTracker.reportEvent(context, "EVENT_VOICE_SPECIALT_TOPIC_EXPOSURE",
                    NBSJSONObjectInstrumentation.toString(object));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
