/*
 * Base type for providers that bind through bindItem rather than the library's default
 * onBindViewHolder, which is left empty here. ProviderAdapter calls bindItem with the adapter
 * position and forwards attach, detach and recycle events to the three empty hook methods.
 * ProviderViewHolder carries the position a holder was bound to, which ProviderAdapter uses to
 * find the provider for those events.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.drakeet.multitype.Item;

/**
 * 此抽象类被用于构建期望的 {@link RecyclerView.ViewHolder}.
 * 传入 {@link RecyclerView.Adapter} 被请求用于填充 {@link RecyclerView.ViewHolder} 真实内容.
 */
public abstract class LayoutProvider<C extends Item, V extends RecyclerView.ViewHolder> extends me.drakeet.multitype.ItemViewProvider {

    public interface IOnItemClickListener<T>{
        void onItemClick(T item);
    }

    public class ProviderViewHolder extends RecyclerView.ViewHolder {

        /**
         * Stays -1 until set; ProviderAdapter skips holders whose position is negative or not
         * below the item count.
         */
        private int position = -1;

        public ProviderViewHolder(View itemView) {
            super(itemView);
        }

        public int getBindPosition() {
            return position;
        }

        public void setBindPosition(int position) {
            this.position = position;
        }
    }

    /** The holder that providers extend; setPosition records the bind position. */
    public class BaseViewHolder extends ProviderViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Stores the position through setBindPosition, so ProviderAdapter can route lifecycle
         * events for this holder to its provider.
         */
        public void setPosition(int position) {
            setBindPosition(position);
        }
    }

    public class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * {@link RecyclerView.Adapter} 被请求用于填充 {@link RecyclerView.ViewHolder} 真实内容，
     * `LayoutProvider` 仅仅是提供它， 这个方法被用于调用这个 view holder.
     */
    protected abstract void bindItem(@NonNull V holder, @NonNull C item, int position);

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
        // 禁用默认绑定
    }

    protected IOnItemClickListener<C> itemClickListener;

    /**
     * Returns this so the call can be chained where the provider is registered.
     */
    public LayoutProvider<C,V> setOnItemClickListener(IOnItemClickListener<C> listener) {
        itemClickListener = listener;
        return this;
    }

    /**
     * Empty by default; ProviderAdapter calls this only for ProviderViewHolder instances whose
     * recorded position is in range.
     */
    protected void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
    }

    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
    }

    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
    }
}
