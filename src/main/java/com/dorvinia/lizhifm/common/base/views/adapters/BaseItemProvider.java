package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import me.drakeet.multitype.Item;

/**
 * 此抽象类被用于构建期望的 {@link RecyclerView.ViewHolder}.
 * 传入 {@link RecyclerView.Adapter} 被请求用于填充 {@link RecyclerView.ViewHolder} 真实内容.
 */
public abstract class BaseItemProvider<C extends Item, V extends RecyclerView.ViewHolder> extends me.drakeet.multitype.ItemViewProvider {

    /**
     * {@link RecyclerView.Adapter} 被请求用于填充 {@link RecyclerView.ViewHolder} 真实内容，
     * `BaseItemProvider` 仅仅是提供它， 这个方法被用于调用这个 view holder.
     */
    protected abstract void bindItem(@NonNull V holder, @NonNull C item, int position);

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // 禁用默认绑定
    }
}
