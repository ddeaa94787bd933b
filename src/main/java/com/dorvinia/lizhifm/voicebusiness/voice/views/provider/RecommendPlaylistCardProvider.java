/*
 * Supplies RecyclerView items for recommended playlist cards. onCreateViewHolder wraps a new
 * RecommendPlaylistCardView in a holder that attaches one click listener for its whole lifetime.
 * bindItem stores the model and adapter position on that holder, and the listener reads those
 * fields when tapped. A tap forwards the PlaylistCard to the model's listener when one is set,
 * then posts a CobubHotProfileVoicelistVoiceClick event with the playlist id and stored position.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.PlaylistCard;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubHotProfileVoicelistVoiceClick;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.RecommendPlaylistCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.RecommendPlaylistCardView;

public class RecommendPlaylistCardProvider extends LayoutProvider<RecommendPlaylistCardModel, RecommendPlaylistCardProvider.RecommendPlaylistCardHolder> {
    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        RecommendPlaylistCardView view = new RecommendPlaylistCardView(parent.getContext());
        return new RecommendPlaylistCardHolder(view);
    }

    @Override
    protected void bindItem(@NonNull RecommendPlaylistCardHolder holder, @NonNull RecommendPlaylistCardModel model, int position) {
        holder.setPosition(position);
        holder.bindModel(model,position);
    }

    public interface OnAdapterListener{
        void onItemClick(PlaylistCard card);
    }

    public class RecommendPlaylistCardHolder extends LayoutProvider.BaseViewHolder {
        RecommendPlaylistCardView cardView;
        /**
         * The last bound model, replaced on each bindModel so a recycled holder clicks through to
         * its current item.
         */
        RecommendPlaylistCardModel model;
        /**
         * The position from the last bindModel call, used by the click event.
         */
        int position;
        public RecommendPlaylistCardHolder(RecommendPlaylistCardView itemView) {
            super(itemView);
            cardView  = itemView;
            // Field initialisers run before this constructor body, so clickListener is already
            // assigned here.
            cardView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (model.listener != null) {
                    model.listener.onItemClick(model.card);
                }
                // Posted after the listener call, whether or not a listener is set.
                new CobubHotProfileVoicelistVoiceClick(model.card.playlistId,position).post(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        void bindModel(@NonNull RecommendPlaylistCardModel card,int position) {
            model = card;
            this.position = position;
            bindCard();
        }

        public void bindCard() {
            // A null card leaves the view showing its previous content.
            if (model.card != null) {
                cardView.bindPlaylistCard(model.card);
            }
        }
    }
}
