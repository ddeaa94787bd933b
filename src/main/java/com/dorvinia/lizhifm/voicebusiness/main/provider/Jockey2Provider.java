/*
 * Binds RowSpacedCardItem entries to a CardJockey2View created in code for each holder. bindItem
 * stores the adapter position on the holder, then hands the whole item to the view, which does all
 * the rendering.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardJockey2View;

public class Jockey2Provider extends UpgradedLayoutProvider<RowSpacedCardItem, Jockey2Provider.Jockey2ViewHolder> {

    public class Jockey2ViewHolder extends UpgradedLayoutProvider.CardViewHolder {

        /**
         * Package-private reference to the same view as itemView, kept typed so setData needs no
         * cast.
         */
        CardJockey2View jockeyView;

        public Jockey2ViewHolder(CardJockey2View view) {
            super(view);
            jockeyView = view;
        }

        public void bind(@NonNull RowSpacedCardItem item) {

            jockeyView.setData(item);
        }
    }

    @Override
    protected void bindItem(@NonNull Jockey2ViewHolder holder, @NonNull RowSpacedCardItem item, int position) {
        holder.setPosition(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Only the parent's context is used; no layout resource is inflated.
        CardJockey2View view = new CardJockey2View(parent.getContext());
        return new Jockey2ViewHolder(view);
    }
}
