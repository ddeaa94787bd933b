/*
 * Base provider for MultiType lists whose row views implement IBaseItemView. The adapter's create
 * call goes through createViewHolder, which wraps the subclass's createItemView result in an
 * ItemViewHolder; the bind call casts holder and item to the generic types and hands them to
 * bindItem, which sets a click handler routed to onItemClick and passes the item, getItemType and
 * getExtraData to the view's setData.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.views.ItemViewHolder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import me.drakeet.multitype.Item;

public abstract class BaseItemBinder<C extends Item, ItemView extends View & IBaseItemView<C>> extends me.drakeet.multitype.ItemViewProvider {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // The item cast is unchecked, so an item of the wrong class only fails where it is first
        // used as C.
        bindItem((ItemViewHolder<ItemView>) holder, (C) item);
    }

    @NonNull
    protected ItemViewHolder<ItemView> createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ItemViewHolder<>(createItemView(inflater, parent));
    }

    protected abstract ItemView createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected void bindItem(@NonNull final ItemViewHolder<ItemView> holder, @NonNull final C item) {
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Position is read at tap time, so it follows moves since binding, and
                // RecyclerView reports -1 when the holder has no position.
                onItemClick((ItemView) v, holder.getAdapterPosition(), item);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        try {
            ((IBaseItemView)(holder.getItemView())).setData(getItemType(), holder.getAdapterPosition(), item, getExtraData());
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    protected Object getExtraData() {
        return null;
    }

    protected void onItemClick(ItemView itemView, int position, C item) {

    }

    protected abstract int getItemType();
}
