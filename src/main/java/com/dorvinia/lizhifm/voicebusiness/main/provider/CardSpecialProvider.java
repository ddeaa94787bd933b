/*
 * Displays a SpecialTopicCard as one CardSpecialTopicItem, built on UpgradedLayoutProvider, which
 * passes a typed holder, a typed item and the adapter position to bindItem. Binding uses only the
 * first entry of the card's item list and pushes it into the view. If that entry has an action
 * string, binding also sets a click listener. The listener runs the action and logs a click event
 * with the card's row, tag, title, resolved url, topic id, raw action and bucket.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobuJson;
import com.dorvinia.lizhifm.voicebusiness.common.managers.PlayAbManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSectionItem;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.SpecialTopicCard;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.extendData.item.CardSpecialItemExtendData;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardSpecialTopicItem;

import java.util.List;

import org.json.JSONObject;

public class CardSpecialProvider extends UpgradedLayoutProvider<SpecialTopicCard, CardSpecialProvider.CardSpecialHolder> {


    @Override
    protected void bindItem(
            @NonNull CardSpecialProvider.CardSpecialHolder holder,
            @NonNull SpecialTopicCard item,
            int position
    ) {
        // The position is stored before the empty check, so even an empty card leaves the holder's
        // position current.
        holder.setPosition(position);
        List<CardSectionItem> items = item.dataBean.getItems();
        // A null or empty list returns before any data or listener is set, so a recycled holder
        // keeps its earlier content and listener.
        if ( items == null || items.size() == 0) return;
        // Only the first entry is shown; the cast assumes the server sends a
        // CardSpecialItemExtendData there.
        final CardSpecialItemExtendData extendData = (CardSpecialItemExtendData) items.get(0);
        holder.bindCardData(extendData);
        // With an empty action no listener is set in this call, so whatever listener the view
        // already has stays.
        if (!TextUtils.isEmpty(extendData.getAction())) {
            holder.bindClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The enter and exit calls wrap the whole click body for the instrumentation
                    // library.
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Parses and runs the action JSON against the view's context; the result may
                    // be null.
                    Action rActions =
                            SystemUtils
                                    .handleActionJson(holder.itemView.getContext(),
                                            extendData.getAction());
                    long type = 0;
                    if (null != rActions) {
                        type = rActions.id;
                    }
                    // If the action could not be parsed, an empty url is logged, while the raw
                    // action string is still sent under "action".
                    String url = rActions == null ? "" : rActions.url;
                    JSONObject ppTypeParamObj = new JSONObject();
                    // The final item is captured by the listener, so row and tagName come from the
                    // card that was bound when this listener was made.
                    CobuJson.getInstance().builder(ppTypeParamObj)
                            .putKeyValue("row", item.row)
                            .putKeyValue("fromClass", item.tagName)
                            .putKeyValue("title", extendData.getTitle2())
                            .putKeyValue("url", url)
                            .putKeyValue("topicId", extendData.getExtendDataBean().getTargetId())
                            .putKeyValue("action", extendData.getAction())
                            .putKeyValue("fromServer", PlayAbManager.getInstance().getBucket());
                    // Sends the parameters as a JSON string under the special topic click event
                    // name.
                    EventTracker.reportEvent(holder.itemView.getContext(), "EVENT_VOICE_SPECIAL_TOPIC_CLICK",  !(ppTypeParamObj instanceof JSONObject) ? ppTypeParamObj.toString() :
                            NBSJSONObjectInstrumentation.toString(ppTypeParamObj));
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // The view is built in code from the parent's context rather than inflated.
        CardSpecialTopicItem cardView = new CardSpecialTopicItem(parent.getContext());
        return new CardSpecialHolder(cardView);
    }

    public class CardSpecialHolder extends UpgradedLayoutProvider.BaseViewHolder {
        public CardSpecialHolder(@NonNull CardSpecialTopicItem cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        /**
         * Package-private, so code in the provider package can reach the view directly.
         */
        CardSpecialTopicItem cardView;

        public void bindCardData(CardSectionItem item) {
            cardView.setSpecialCardData(item);
        }

        public void bindClickListener(View.OnClickListener listener) {
            // The listener goes on the view's special click hook, not on itemView.
            cardView.setOnSpecialClickListener(listener);
        }

    }
}
