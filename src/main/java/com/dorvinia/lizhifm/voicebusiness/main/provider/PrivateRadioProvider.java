/*
 * Renders a FirstBannerCardItem through a CardPrivateRadioView created in code for each holder.
 * bindItem records the position and then hands the item to the view, which holds all the display
 * logic.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FirstBannerCardItem;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardPrivateRadioView;

public class PrivateRadioProvider extends UpgradedLayoutProvider<FirstBannerCardItem, PrivateRadioProvider.PrivateRadioViewHolder> {

    public class PrivateRadioViewHolder extends UpgradedLayoutProvider.CardViewHolder {
        /**
         * Same object as itemView, kept with its concrete type for setData.
         */
        private CardPrivateRadioView radioView;

        public PrivateRadioViewHolder(CardPrivateRadioView view) {
            super(view);

            radioView = view;
        }

        public void bind(FirstBannerCardItem item) {
            radioView.setData(item);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {

        // Null attribute set: the view is built programmatically rather than inflated, so inflater
        // is unused.
        CardPrivateRadioView radioView = new CardPrivateRadioView(parent.getContext(), null);

        return new PrivateRadioViewHolder(radioView);
    }

    @Override
    protected void bindItem(@NonNull PrivateRadioViewHolder holder, @NonNull FirstBannerCardItem item, int position) {
        holder.setPosition(position);
        holder.bind(item);
    }
}
