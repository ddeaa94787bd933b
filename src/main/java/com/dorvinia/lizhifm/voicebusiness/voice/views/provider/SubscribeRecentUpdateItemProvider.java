/*
 * Fills a row of the subscription recent-updates list with a RecycleDynamicItem that holds its own
 * nested items. bind copies the model's card padding and replaces the nested items with those the
 * model builds. It then registers a listener on the model, so a later refresh of one nested
 * position redraws just that entry inside this row.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeRecentUpdateItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.RecycleDynamicItem;

import java.util.List;

/**
 * 订阅模块-最近更新 中最近更新items的 LayoutProvider
 */
public class SubscribeRecentUpdateItemProvider extends LayoutProvider<SubscribeRecentUpdateItemModel, SubscribeRecentUpdateItemProvider.SubscribeRecentUpdateItemHolder> {
    @Override
    protected void bindItem(@NonNull SubscribeRecentUpdateItemHolder holder, @NonNull SubscribeRecentUpdateItemModel
            model, int position) {
        if (holder != null) {
            holder.bind(model);
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater
                                                inflater, @NonNull ViewGroup parent) {
        // Each holder gets a fresh RecycleDynamicItem built from the parent's context; the
        // inflater is not used.
        return new SubscribeRecentUpdateItemHolder(new RecycleDynamicItem<>(parent.getContext()));
    }

    public class SubscribeRecentUpdateItemHolder extends LayoutProvider.BaseViewHolder {
        private RecycleDynamicItem recycleItem;

        public SubscribeRecentUpdateItemHolder(View itemView) {
            super(itemView);
            recycleItem = (RecycleDynamicItem) itemView;
        }

        /**
         * 最近更新
         */
        void bind(@NonNull SubscribeRecentUpdateItemModel model) {
            if (model != null && recycleItem != null) {
                // The first child may be absent, so padding is applied only when there is one.
                View childAt = recycleItem.getChildAt(0);
                if (childAt != null) {
                    childAt.setPadding(model.cardHolder.getPaddingLeft(), model.cardHolder.getPaddingTop(), model.cardHolder.getPaddingRight(), model.cardHolder.getPaddingBottom());
                }
                // 构建items设置recycleItem
                List items = model.buildItems();
                // An empty list is set too, so a recycled row drops the items from its earlier
                // bind.
                recycleItem.setItems(items);

                // The listener is registered on every bind, so the model's refresh callback
                // targets the row currently showing it. pos indexes recycleItem's nested items,
                // not the outer list; for example, onRrefresh(2) redraws the third nested entry.
                model.setListener(new SubscribeRecentUpdateItemModel.IRequestSubscribeRecentUpdateListener() {
                    @Override
                    public void onRrefresh(int pos) {
                        recycleItem.notifyItemChanged(pos);
                    }
                });
            }

        }

    }
}
