/*
 * Displays a RowSpacedCardItemV3 with a CardStarItem view through UpgradedLayoutProvider. bindItem
 * records the adapter position on the holder and then asks the holder to bind. The holder pushes
 * the card into the view only when the card has a data bean with at least one item.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.CardSection;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.RowSpacedCardItemV3;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardStarItem;

public class CardStarProvider extends UpgradedLayoutProvider<RowSpacedCardItemV3, CardStarProvider.CardStarHolder> {

    @Override
    protected void bindItem(
            @NonNull CardStarHolder holder,
            @NonNull RowSpacedCardItemV3 item,
            int position
    ) {
        // Recorded first so the holder's position is current even when bindData skips the view.
        holder.setPosition(position);
        holder.bindData(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // The view is built from the parent's context; the inflater is not used.
        CardStarHolder holder = new CardStarHolder(new CardStarItem(parent.getContext()));
        return holder;
    }


    public class CardStarHolder extends UpgradedLayoutProvider.BaseViewHolder {
        public CardStarHolder(@NonNull CardStarItem cardView) {
            super(cardView);
            this.cardView = cardView;
        }

        CardStarItem cardView;

        void bindData(@NonNull RowSpacedCardItemV3 item) {
            // Skips the view when the bean is missing or its item list is null or empty, so a
            // recycled view keeps its old content.
            if (item.dataBean != null
                    && !ListUtils.isEmpty(item.dataBean.getItems())) {
                cardView.setData(item);
            }
        }
    }
}
