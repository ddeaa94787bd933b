/*
 * Supplies RecyclerView items for podcast voice cards. onCreateViewHolder wraps a new
 * PodcastVoiceCardView in a holder, and bindItem passes each PodcastVoiceCardModel and its adapter
 * position to that holder. The holder keeps the last bound model and position in fields. Its
 * single click listener, attached once at construction, reads those fields when a click happens,
 * so a recycled view reports the item it was bound to last. A click forwards the PodcastVoiceCard
 * to the model's listener, if one is set, and then posts a recommendation-click event with the
 * voice id and stored position.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PodcastVoiceCard;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubValueVoicelistRcmdClick;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PodcastVoiceCardView;

public class PodcastVoiceCardProvider extends LayoutProvider<PodcastVoiceCardModel, PodcastVoiceCardProvider.PodcastVoiceCardHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        // The view is built in code from the parent's context; the inflater argument is not used.
        PodcastVoiceCardView view = new PodcastVoiceCardView(parent.getContext());
        return new PodcastVoiceCardHolder(view);
    }

    @Override
    protected void bindItem(@NonNull PodcastVoiceCardHolder holder, @NonNull PodcastVoiceCardModel model, int position) {
        holder.setPosition(position);
        holder.bindModel(model,position);
    }

    public interface OnAdapterListener {
        void onItemClick(PodcastVoiceCard card);
    }

    public class PodcastVoiceCardHolder extends LayoutProvider.BaseViewHolder {
        PodcastVoiceCardView cardView;
        PodcastVoiceCardModel card;
        int position;

        public PodcastVoiceCardHolder(PodcastVoiceCardView itemView) {
            super(itemView);
            cardView = itemView;
            // Java runs field initialisers after super() and before the rest of the constructor
            // body, so clickListener is already assigned when it is attached here.
            cardView.setOnClickListener(clickListener);
        }
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if(card.listener!=null){
                    card.listener.onItemClick(card.card);
                }
                // The event is posted even when no listener is set, using the position from the
                // last bindModel call.
                new CobubValueVoicelistRcmdClick(card.card.voiceId,position).post(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        void bindModel(@NonNull PodcastVoiceCardModel model,int position) {
            card = model;
            this.position= position;
            bindCard();
        }

        public void bindCard() {
            // When the model has no card, the view keeps whatever it showed for its previous item.
            if (card.card != null) {
                cardView.bindCard(card.card);
            }
        }
    }
}
