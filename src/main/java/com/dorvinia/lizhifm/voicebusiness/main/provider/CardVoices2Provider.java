/*
 * Displays a CardSpacedItemV2 with a CardVoices2View and also serves as an
 * IRecyclerViewPoolReceiver by storing a RecycledViewPool. The pool is set by the constructor and
 * setViewPool and read back through getViewPool. Nothing in this provider's own create or bind
 * path uses it. Binding skips recording the position and hands the item to the holder, which
 * forwards any non-null item to the view.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.base.IRecyclerViewPoolReceiver;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSpacedItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardVoices2View;

public class CardVoices2Provider extends UpgradedLayoutProvider<CardSpacedItemV2, CardVoices2Provider.CardVoices2Holder> implements IRecyclerViewPoolReceiver {

    @Override
    protected void bindItem(
            @NonNull CardVoices2Holder holder,
            @NonNull CardSpacedItemV2 item,
            int position
    ) {
        holder.bind(item);
    }

    /**
     * Stored pool; it is null when the constructor or setViewPool was given null.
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
     * The only constructor, so every instance starts out with whatever pool reference the caller
     * passes.
     */
    public CardVoices2Provider(RecyclerView.RecycledViewPool viewPool) {
        this.viewPool = viewPool;
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // The card view is made from the parent's context, not inflated.
        CardVoices2View cardView = new CardVoices2View(parent.getContext());
        return new CardVoices2Holder(cardView);
    }

    public class CardVoices2Holder extends UpgradedLayoutProvider.BaseViewHolder {


        private CardVoices2View cardView;

        public CardVoices2Holder(@NonNull CardVoices2View cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        public void bind(CardSpacedItemV2 item) {
            // A null item does nothing, and the view shows what it showed for its previous item.
            if (item != null) {
                cardView.setData(item);
            }
        }
    }

}
