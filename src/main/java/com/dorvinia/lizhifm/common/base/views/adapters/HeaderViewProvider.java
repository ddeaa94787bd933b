/*
 * Wraps one ready-made view as a list entry that is both its own item and its own provider. The
 * holder is built once in the constructor, and the same instance is returned for every creation
 * request. Binding does nothing, because the view's content is set by whoever built the view.
 */
package com.dorvinia.lizhifm.common.base.views.adapters;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.drakeet.multitype.Item;

public class HeaderViewProvider extends LayoutProvider<HeaderViewProvider,HeaderViewProvider.HeaderViewHolder> implements Item {

    class HeaderViewHolder extends ProviderViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Package-visible so HeaderAdapter can compare itemView when skipping duplicate headers.
     */
    HeaderViewHolder holder;

    public HeaderViewProvider(View itemView) {
        holder = new HeaderViewHolder(itemView);
    }

    @Override
    protected void bindItem(@NonNull HeaderViewHolder holder, @NonNull HeaderViewProvider item, int position) {

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return holder;
    }
}
