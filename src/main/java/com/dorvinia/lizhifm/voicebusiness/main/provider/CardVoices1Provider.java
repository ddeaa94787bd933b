/*
 * Displays a CardSpacedItem with a CardVoices1View and also implements IRecyclerViewPoolReceiver,
 * holding a RecycledViewPool. The pool comes in through the constructor and can be replaced with
 * setViewPool. This provider only stores the pool and returns it from getViewPool, and its holder
 * does not use it. bindItem passes the item straight to the holder without recording the position.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.base.IRecyclerViewPoolReceiver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardVoices1View;

public class CardVoices1Provider extends UpgradedLayoutProvider<CardSpacedItem, CardVoices1Provider.CardVoices1Holder> implements IRecyclerViewPoolReceiver {

    @Override
    protected void bindItem(
            @NonNull CardVoices1Holder holder,
            @NonNull CardSpacedItem item,
            int position
    ) {
        holder.bind(item);
    }

    /**
     * Whatever the last constructor or setViewPool call supplied, null included.
     */
    private RecyclerView.RecycledViewPool viewPool;
    @Override
    public RecyclerView.RecycledViewPool getViewPool() {
        return viewPool;
    }

    @Override
    public void setViewPool(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    /**
     * The pool passed in may be null, and it can be replaced later through setViewPool.
     */
    public CardVoices1Provider(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // Built in code from the parent's context; the inflater is unused.
        return new CardVoices1Holder(new CardVoices1View(parent.getContext()));
    }

    public class CardVoices1Holder extends UpgradedLayoutProvider.BaseViewHolder {


        private CardVoices1View cardView;

        public CardVoices1Holder(@NonNull CardVoices1View cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        public void bind(CardSpacedItem item) {
            // Null items are skipped, so the recycled view keeps its earlier data.
            if (item != null) {
                cardView.setData(item);
            }
        }
    }

}
