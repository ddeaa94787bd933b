/*
 * Provides live-card rows. The constructor reads the "liveItemElements" A/B test config once and
 * parses its JSON into a LiveItemElementsConfig. Each card view built here receives that same
 * config. Binding sets the card's position, then its data and the click listener stored through
 * setListener.
 */
package com.dorvinia.lizhifm.views.recommend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCardItem;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveItemElementsConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCard;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCardItem;
import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.model.publicer.ABTestConfig;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class LiveMediaCardAdapter extends BaseItemProvider<LiveMediaCard, LiveMediaCardAdapter.LiveMediaCardViewHolder> {

    private LiveItemElementsConfig itemElementsConfig;
    private LiveCardItem.LiveCardItemListener listener;

    class LiveMediaCardViewHolder extends RecyclerView.ViewHolder {
        LiveMediaCardItem cardItem;
        LiveMediaCardViewHolder(@NonNull LiveMediaCardItem itemView) {
            super(itemView);
            cardItem = itemView;
        }

        /**
         * The listener argument is the same field that is set again on the next line, so the card
         * receives the listener both with its data and on its own.
         */
        void bind(@NonNull LiveMediaCard item, LiveCardItem.LiveCardItemListener listener) {
            cardItem.setData(item, listener);
            cardItem.setLiveCardItemListener(LiveMediaCardAdapter.this.listener);
        }
    }

    @Override
    @NonNull
    protected  RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public LiveMediaCardAdapter() {
        super();
        try {
            // The config is parsed only when an A/B group is assigned (groupId not -1). On no
            // group or a parse failure, itemElementsConfig stays null and null is what the cards
            // receive.
            ABTestConfig config = ABTestUtils.getConfig("liveItemElements");
            if (config != null && config.groupId != -1) {
                String jsonText = config.config;
                Gson gson = new Gson();
                // The instanceof check always holds, so parsing goes through
                // NBSGsonInstrumentation.fromJson.
                itemElementsConfig = (gson instanceof Gson ? NBSGsonInstrumentation.fromJson(gson, jsonText, LiveItemElementsConfig.class) : gson.fromJson(jsonText, LiveItemElementsConfig.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    protected LiveMediaCardViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        LiveMediaCardItem liveMediaCardItem = new LiveMediaCardItem(parent.getContext());
        liveMediaCardItem.bindLiveItemElementsConfig(itemElementsConfig);
        LogUtils.debug("onCreateViewHolder liveMediaCardItem=%s", liveMediaCardItem);
        return new LiveMediaCardViewHolder(liveMediaCardItem);
    }

    @Override
    protected void bindItem(@NonNull LiveMediaCardViewHolder holder, @NonNull LiveMediaCard item, int position) {
        // The position is set even when the item is null, before the data is bound.
        holder.cardItem.setPosition(position);
        if (item != null) {
            holder.bind(item, listener);
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
    }

    /**
     * Affects only cards bound after this call. Views that are already bound keep their earlier
     * listener.
     */
    public void setListener(LiveCardItem.LiveCardItemListener listener) {
        this.listener = listener;
    }
}
