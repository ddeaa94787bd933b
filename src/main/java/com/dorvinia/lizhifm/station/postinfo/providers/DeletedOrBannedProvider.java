/*
 * Renders a fixed row from the deleted-or-banned layout for any item it is used for; the item
 * carries nothing to bind.
 */
package com.dorvinia.lizhifm.station.postinfo.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;

import me.drakeet.multitype.Item;

public class DeletedOrBannedProvider extends LayoutProvider<Item, DeletedOrBannedProvider.DeletedOrBannedViewHolder> {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                         @NonNull ViewGroup parent) {
        // Inflated without attaching, since RecyclerView adds the row to parent itself; parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.view_post_is_deleted_or_banned, parent, false);
        return new DeletedOrBannedViewHolder(view);
    }

    /**
     * Nothing is bound, so every such row looks the same, whichever item or position it shows.
     */
    @Override
    protected void bindItem(@NonNull DeletedOrBannedViewHolder viewHolder, @NonNull Item item, int position) {

    }


    static class DeletedOrBannedViewHolder extends RecyclerView.ViewHolder {

        DeletedOrBannedViewHolder(View itemView) {
            super(itemView);
        }

    }
}
