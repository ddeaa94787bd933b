/*
 * Supplies a RecyclerView row that shows a fixed empty-state layout for PlaceholderItem entries.
 * onCreateViewHolder inflates the layout once per holder, and bindItem does nothing, so every
 * placeholder row looks the same whatever the item holds.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.items.PlaceholderItem;

public class EmptyVoicesProvider extends LayoutProvider<PlaceholderItem, EmptyVoicesProvider.EmptyVoicesViewHolder> {
    @Override
    protected void bindItem(@NonNull EmptyVoicesViewHolder holder, @NonNull PlaceholderItem item, int position) {

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new EmptyVoicesViewHolder(inflater.inflate(R.layout.player_item_might_interested_voices_empty, parent, false));
    }

    /**
     * The holder adds no fields; the inflated view is reached only through itemView.
     */
    static class EmptyVoicesViewHolder extends RecyclerView.ViewHolder {

        public EmptyVoicesViewHolder(View itemView) {
            super(itemView);
        }
    }
}
