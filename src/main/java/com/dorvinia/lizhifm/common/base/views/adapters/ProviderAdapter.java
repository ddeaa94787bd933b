/*
 * RecyclerView adapter that binds each position through the provider chosen by its view type.
 * Providers extending BaseItemProvider or LayoutProvider get their bindItem called with the
 * flattened item and the adapter position, and any other provider falls back to the inherited
 * binding. Attach, detach and recycle events are also routed to LayoutProvider hooks, using the
 * bind position stored on a ProviderViewHolder to find the provider. Exceptions in these paths are
 * logged and not rethrown, so one failing row does not stop the RecyclerView.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

import me.drakeet.multitype.Item;

public class ProviderAdapter extends me.drakeet.multitype.b {

    public ProviderAdapter(@NonNull List<? extends Item> types) {
        super(types);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            int viewType = getItemViewType(position);
            Item item = getItem(position);
            // The view type also serves as the provider index, which HeaderAdapter relies on when
            // it offsets types.
            if(getProviderByIndex(viewType) instanceof BaseItemProvider) {
                BaseItemProvider provider = ((BaseItemProvider) getProviderByIndex(viewType));
                // onFlattenItem is applied before binding, so the provider receives the flattened
                // item rather than the raw list entry.
                Item flattenItem = onFlattenItem(item);
                provider.bindItem(holder, flattenItem, position);
            }else if(getProviderByIndex(viewType) instanceof LayoutProvider) {
                LayoutProvider provider = ((LayoutProvider) getProviderByIndex(viewType));
                Item flattenItem = onFlattenItem(item);
                provider.bindItem(holder, flattenItem, position);
            }else {
                super.onBindViewHolder(holder, position);
            }
        }catch (Exception e) {
            // Errors are logged instead of rethrown, so a failed bind does not propagate into
            // RecyclerView layout.
            LogUtils.error(e);
        }
    }

    /**
     * Reads entry pos from the inherited field a; HeaderAdapter overrides this to put headers
     * first.
     */
    public Item getItem(int pos) {
        return a.get(pos);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        // The inherited handling runs first, then the provider hook.
        super.onViewAttachedToWindow(holder);
        if(null != holder) {
            try {
                if(holder instanceof LayoutProvider.ProviderViewHolder) {
                    int position = ((LayoutProvider.ProviderViewHolder) holder).getBindPosition();
                    // The position recorded at bind time is used, not the holder's current adapter
                    // position. A holder recorded at 3 in a 5-item list is forwarded, while one
                    // still at -1 is skipped.
                    if(position >=0 && position < getItemCount()) {
                        // The provider is looked up from the item now at that position, so the
                        // hook reaches the provider of whatever occupies it when the event
                        // arrives.
                        int itemType = getItemViewType(position);
                        me.drakeet.multitype.ItemViewProvider provider = getProviderByIndex(itemType);
                        if(null != provider && provider instanceof LayoutProvider) {
                            ((LayoutProvider) provider).onViewAttachedToWindow(holder);
                        }
                    }
                }
            }catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        // Same routing as onViewAttachedToWindow, ending in the provider's detach hook.
        super.onViewDetachedFromWindow(holder);
        if(null != holder) {
            try {
                if(holder instanceof LayoutProvider.ProviderViewHolder) {
                    int position = ((LayoutProvider.ProviderViewHolder) holder).getBindPosition();
                    if(position >=0 && position < getItemCount()) {
                        int itemType = getItemViewType(position);
                        me.drakeet.multitype.ItemViewProvider provider = getProviderByIndex(itemType);
                        if(null != provider && provider instanceof LayoutProvider) {
                            ((LayoutProvider) provider).onViewDetachedFromWindow(holder);
                        }
                    }
                }
            }catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Same routing again, ending in the provider's recycle hook.
        super.onViewRecycled(holder);
        if(null != holder) {
            try {
                if(holder instanceof LayoutProvider.ProviderViewHolder) {
                    int position = ((LayoutProvider.ProviderViewHolder) holder).getBindPosition();
                    if(position >=0 && position < getItemCount()) {
                        int itemType = getItemViewType(position);
                        me.drakeet.multitype.ItemViewProvider provider = getProviderByIndex(itemType);
                        if(null != provider && provider instanceof LayoutProvider) {
                            ((LayoutProvider) provider).onViewRecycled(holder);
                        }
                    }
                }
            }catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

}
