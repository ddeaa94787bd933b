/*
 * Binds RowSpacedCardItemV2 entries to a CardJockeyItem view created in code for each holder.
 * bindItem stores the position, then passes the item to the view together with the item's own
 * tagName.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV2;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardJockeyItem;

public class JockeyItemProvider extends UpgradedLayoutProvider<RowSpacedCardItemV2, JockeyItemProvider.JockeyItemViewHolder> {

    public class JockeyItemViewHolder extends UpgradedLayoutProvider.CardViewHolder {

        /**
         * Package-private reference to the same view as itemView, typed for the setData call.
         */
        CardJockeyItem jockeyItemView;


        public JockeyItemViewHolder(CardJockeyItem view) {
            super(view);

            jockeyItemView = view;
        }

        public void bind(@NonNull RowSpacedCardItemV2 item) {
            // The tag name comes from the item itself, so data and tag always come from the same
            // bound object.
            jockeyItemView.setData(item, item.tagName);
        }


    }

    @Override
    protected void bindItem(@NonNull JockeyItemViewHolder holder, @NonNull RowSpacedCardItemV2 item, int position) {
        holder.setPosition(position);
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Only the parent's context is used; the inflater is ignored.
        CardJockeyItem jockeyItemView = new CardJockeyItem(parent.getContext());
        return new JockeyItemViewHolder(jockeyItemView);
    }

}
