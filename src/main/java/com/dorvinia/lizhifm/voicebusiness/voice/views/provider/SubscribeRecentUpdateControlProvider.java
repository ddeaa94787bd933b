/*
 * Binds ClickItemModel entries into a single control row built in code rather than inflated. bind
 * copies the model's padding onto the row's first child and hands the row the model's click
 * listener. It then shows the horizontal divider only when the current user's cards, loaded
 * through SubscribeUserCardDao, are non-empty.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.SubscribeUserCardDao;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.ClickItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.SubscribeRecentUpdateControllView;

public class SubscribeRecentUpdateControlProvider extends LayoutProvider<ClickItemModel, SubscribeRecentUpdateControlProvider.SubscribeRecentUpdateControlHolder> {
    @Override
    protected void bindItem(@NonNull SubscribeRecentUpdateControlHolder holder, @NonNull ClickItemModel
            model, int position) {
        if (holder != null) {
            holder.bind(model);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                inflater, @NonNull ViewGroup parent) {
        // The view is created directly with the parent's context, so the inflater goes unused.
        return new SubscribeRecentUpdateControlHolder(new SubscribeRecentUpdateControllView(parent.getContext()));
    }

    public class SubscribeRecentUpdateControlHolder extends LayoutProvider.BaseViewHolder {

        SubscribeRecentUpdateControllView controlView;

        public SubscribeRecentUpdateControlHolder(View itemView) {
            super(itemView);
            controlView = (SubscribeRecentUpdateControllView) itemView;
        }

        public void bind(ClickItemModel model) {
            if (model != null) {
                // Padding is read from model.holder's current values, so the row matches whatever
                // view the model carries; getChildAt(0) assumes the control view has at least one
                // child.
                controlView.getChildAt(0).setPadding(model.holder.getPaddingLeft(), model.holder.getPaddingTop(), model.holder.getPaddingRight(), model.holder.getPaddingBottom());
                controlView.setOnclickListener(model.clickListener);

                // The card list is loaded again on every bind, so the divider tracks the cards
                // present at that moment; an empty list hides it with GONE, which frees its space.
                if (SubscribeUserCardDao.getInstance().loadCurrentUserCards().size() == 0) {
                    controlView.setDiverHrizontalLineVisiblity(View.GONE);
                } else {
                    controlView.setDiverHrizontalLineVisiblity(View.VISIBLE);
                }

            }
        }

    }
}
