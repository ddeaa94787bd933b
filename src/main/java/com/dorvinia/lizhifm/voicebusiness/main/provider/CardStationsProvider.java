/*
 * Displays a HomeTagItem with a CardStationsView. Each bind records the position, pushes the item
 * into the view, and sets a new title click listener. When the title is clicked, the listener runs
 * the action string found in the item's header. The holder only passes calls on to the view, which
 * does the rendering and fires the click.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.HomeTagItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardStationsView;

public class CardStationsProvider extends UpgradedLayoutProvider<HomeTagItem, CardStationsProvider.CardStationsHolder>{
    @Override
    protected void bindItem(
            @NonNull CardStationsHolder holder,
            @NonNull HomeTagItem item,
            int position)
    {
        // Position is saved before binding so the holder tracks the current adapter slot.
        holder.setPosition(position);
        holder.bind(item);
        // The listener is replaced on every bind, even when bind returns early because the data
        // bean is null.
        holder.bindClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Header and action are read from the captured item at click time; the returned
                // Action is not used here.
                SystemUtils
                        .handleActionJson(holder.itemView.getContext(),
                                item.dataBean.getHeader().getAction());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent)
    {
        return new CardStationsHolder(new CardStationsView(parent.getContext()));
    }


    public class CardStationsHolder extends UpgradedLayoutProvider.BaseViewHolder {


        public void bind(HomeTagItem item) {
            // A missing item or data bean leaves the view unchanged.
            if (item == null || item.dataBean == null) return;
            cardView.bindData(item);
        }

        public void bindClickListener(View.OnClickListener listener) {
            // Only title clicks are wired; other parts of the view are left to CardStationsView.
            cardView.setOnTitleClickListener(listener);
        }

        private CardStationsView cardView;
        public CardStationsHolder(@NonNull CardStationsView cardView) {
            super(cardView);
            this.cardView = cardView;
        }
    }
}
