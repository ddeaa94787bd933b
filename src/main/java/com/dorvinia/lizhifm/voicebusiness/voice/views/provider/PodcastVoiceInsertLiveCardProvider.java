/*
 * Supplies RecyclerView items that show a live card inside a podcast voice list. bindItem calls
 * setPosition on the holder before binding. bindCard then passes getBindPosition() to the view
 * and, when the card is clicked, to the listener. Each bind that carries a card installs a new
 * click listener that captures the model, so a click reports that model's SimpleLiveCard.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceInsertLiveCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PodcastVoiceInsertLiveCardView;

public class PodcastVoiceInsertLiveCardProvider extends LayoutProvider<PodcastVoiceInsertLiveCardModel, PodcastVoiceInsertLiveCardProvider.PodcastVoiceInsertLiveCardHolder> {

    @Override
    protected void bindItem(@NonNull PodcastVoiceInsertLiveCardHolder holder, @NonNull PodcastVoiceInsertLiveCardModel model, int position) {
        holder.setPosition(position);
        holder.bindModel(model);
    }


    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        PodcastVoiceInsertLiveCardView view = new PodcastVoiceInsertLiveCardView(parent.getContext());
        return new PodcastVoiceInsertLiveCardHolder(view);
    }

    public interface OnAdapterListener {
        void onItemClick(SimpleLiveCard card,int position);
    }

    public class PodcastVoiceInsertLiveCardHolder extends LayoutProvider.BaseViewHolder {
        PodcastVoiceInsertLiveCardView cardView;

        public PodcastVoiceInsertLiveCardHolder(PodcastVoiceInsertLiveCardView itemView) {
            super(itemView);
            cardView = itemView;
        }

        void bindModel(@NonNull PodcastVoiceInsertLiveCardModel model) {
            bindCard(model);
        }

        public void bindCard(@NonNull final PodcastVoiceInsertLiveCardModel model) {
            if (model.card != null) {
                // A new listener replaces the previous one on every bind that has a card, so after
                // such a bind a click reports this model. When card is null, neither the listener
                // nor the view data is changed.
                this.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        if(model.listener!=null){
                            // The position is read when the click happens, not when the listener
                            // is installed.
                            model.listener.onItemClick(model.card,getBindPosition());
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
                this.cardView.setData(getBindPosition(), model.card);
            }
        }
    }
}
