/*
 * Supplies RecyclerView items for recommended user cards. Here the model is the RecommendUserCard
 * itself, and the click listener belongs to the provider rather than to each item. The provider's
 * listener is given at construction and can be replaced through setListener. Every holder reads it
 * when clicked, so a replacement also applies to items already on screen. Each holder keeps the
 * card and position from its last bind and reports them through its single click listener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.RecommendUserCard;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.RecommendUserCardView;

public class RecommendUserCardProvider extends LayoutProvider<RecommendUserCard, RecommendUserCardProvider.RecommendUserCardHolder> {

    public interface OnAdapterListener {
        void onItemClick(RecommendUserCard card, int position);
    }

    /**
     * May be null; holders check it before calling.
     */
    OnAdapterListener listener;

    public RecommendUserCardProvider(OnAdapterListener listener) {
        // Routed through setListener so construction and later replacement share one path.
        setListener(listener);
    }

    public void setListener(OnAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        RecommendUserCardView view = new RecommendUserCardView(parent.getContext());
        return new RecommendUserCardHolder(view);
    }

    @Override
    protected void bindItem(@NonNull RecommendUserCardHolder holder, @NonNull RecommendUserCard model, int position) {
        holder.setPosition(position);
        holder.bindModel(model,position);
    }


    public class RecommendUserCardHolder extends LayoutProvider.BaseViewHolder {
        RecommendUserCardView cardView;
        RecommendUserCard card;
        int position;

        public RecommendUserCardHolder(RecommendUserCardView itemView) {
            super(itemView);
            cardView = itemView;
            cardView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    // The inner holder reaches the provider's listener through its enclosing
                    // instance, reading the current value at each click.
                    listener.onItemClick(card,position);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        void bindModel(@NonNull RecommendUserCard card,int position) {
            this.card = card;
            this.position = position;
            bindCard();
        }

        public void bindCard() {
            // Draws the card stored by the last bindModel call.
            cardView.bindUserCard(card);
        }
    }
}
