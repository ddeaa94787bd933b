/*
 * Supplies RecyclerView items for subscribed-user update cards. View creation goes through the
 * overridable createItemView and click handling through the overridable onCardClick, so a subclass
 * can change either while binding stays the same. Each holder stores the model and position from
 * its last bind. Its single click listener, set at construction, delegates to onCardClick, which
 * writes the stored position into the card before passing it to the model's listener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SubscribeUseUpdaterCard;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUserCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribeUserUpdateCardItemView;

public class SubscribeUserCardProvider extends LayoutProvider<SubscribeUserCardModel, SubscribeUserCardProvider.SubscribeUserCardHolder> {

    @Override
    @NonNull
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup parent) {
        SubscribeUserUpdateCardItemView view = createItemView(parent);
        return new SubscribeUserCardHolder(view);
    }

    /**
     * Protected, so a subclass can return its own SubscribeUserUpdateCardItemView subtype; the
     * holder constructor requires that type.
     */
    protected SubscribeUserUpdateCardItemView createItemView(ViewGroup parent) {
        return new SubscribeUserUpdateCardItemView(parent.getContext());
    }

    @Override
    protected void bindItem(@NonNull SubscribeUserCardHolder holder, @NonNull SubscribeUserCardModel model, int position) {
        holder.setPosition(position);
        holder.bindModel(model,position);
    }

    public interface OnAdapterListener {
        void onItemClick(SubscribeUseUpdaterCard card);
    }

    public class SubscribeUserCardHolder extends LayoutProvider.BaseViewHolder {
        SubscribeUserUpdateCardItemView cardView;
        SubscribeUserCardModel card;
        int position;

        public SubscribeUserCardHolder(SubscribeUserUpdateCardItemView itemView) {
            super(itemView);
            cardView = itemView;
            // Field initialisers run before this constructor body, so clickListener is already
            // assigned here.
            cardView.setOnClickListener(clickListener);
        }

        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // All click logic lives in onCardClick, so overriding it keeps the instrumentation
                // calls around it.
                onCardClick(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        };

        void bindModel(@NonNull SubscribeUserCardModel model,int position) {
            card = model;
            this.position  =position;
            bindCard();
        }

        public void bindCard() {
            // A null card keeps the view's previous content.
            if (card.card != null) {
                cardView.bindCard(card.card);
            }
        }

        /**
         * Changes the card object itself by setting its position field to this holder's bound
         * position just before the listener sees it. For example, a card bound at position 3
         * arrives with position 3. When no listener is set, the card is left untouched.
         */
        protected void onCardClick(View v){
            if (card.listener != null) {
                card.card.position = position;
                card.listener.onItemClick(card.card);
            }
        }
    }
}
