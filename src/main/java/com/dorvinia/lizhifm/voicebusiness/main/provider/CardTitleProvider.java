/*
 * Displays the header of a FixedSpaceCardModel as a CardTitleView with fixed bottom spacing.
 * onCreateViewHolder builds the view and adds 16dp of bottom padding. bindItem hands the model to
 * the holder, which passes the section id, header and row to the view. Unlike the other
 * UpgradedLayoutProvider subclasses here, bindItem does not record the position on the holder.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.main.adapter.multitype.UpgradedLayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.FixedSpaceCardModel;
import com.dorvinia.lizhifm.voicebusiness.main.view.CardTitleView;

public class CardTitleProvider extends UpgradedLayoutProvider<FixedSpaceCardModel, CardTitleProvider.CardTitleHolder> {

    @Override
    protected void bindItem(
            @NonNull CardTitleHolder holder,
            @NonNull FixedSpaceCardModel item,
            int position
    ) {
        // The position argument is ignored here.
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        CardTitleView view = new CardTitleView(parent.getContext());
        // This replaces all four paddings and leaves only the bottom one; 16dp becomes pixels
        // using screen density, for example 32 px at density 2.0.
        view.setPadding(0, 0, 0, DensityUtils2.dpToPx(parent.getContext(), 16f));
        return new CardTitleHolder(view);
    }
    public class CardTitleHolder extends UpgradedLayoutProvider.BaseViewHolder {


        public void bind(FixedSpaceCardModel item) {
            // Returns early without a model, data bean or header, so the view keeps whatever title
            // it had.
            if (item == null || item.dataBean == null || item.dataBean.getHeader() == null) return;
            // The view receives the section id, header and row separately rather than the whole
            // model.
            titleView.setData(item.dataBean.getSectionId(), item.dataBean.getHeader(), item.row);
        }

        private CardTitleView titleView;
        public CardTitleHolder(@NonNull CardTitleView titleView) {
            super(titleView);
            this.titleView = titleView;
        }

    }
}
