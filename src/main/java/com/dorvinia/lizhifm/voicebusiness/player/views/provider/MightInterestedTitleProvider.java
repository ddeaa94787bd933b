/*
 * Supplies a row showing a fixed title layout for SpacerItem entries. onCreateViewHolder inflates
 * it once per holder and bindItem has nothing to set, so every such row is identical.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.items.SpacerItem;

public class MightInterestedTitleProvider extends LayoutProvider<SpacerItem, MightInterestedTitleProvider.TitleViewHolder> {
    @Override
    protected void bindItem(@android.support.annotation.NonNull TitleViewHolder holder, @android.support.annotation.NonNull SpacerItem item, int position) {

    }

    @android.support.annotation.NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@android.support.annotation.NonNull LayoutInflater inflater, @android.support.annotation.NonNull ViewGroup parent) {
        // Inflates with attachToRoot false so RecyclerView can attach the view itself, while the
        // parent still supplies the layout params.
        return new TitleViewHolder(inflater.inflate(R.layout.player_item_might_interested_title, parent, false));
    }

    /**
     * The holder keeps no references, because the title layout is static and nothing needs to be
     * looked up after inflation.
     */
    static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }
}
