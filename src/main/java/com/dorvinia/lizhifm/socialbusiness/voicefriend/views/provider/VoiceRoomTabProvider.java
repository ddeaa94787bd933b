/*
 * Shows the room's tab strip as a single VoiceRoomTabLayout row. The selected tab index and the
 * click listener live on the provider and are only read when a row is bound. A setter call
 * therefore shows only after the row is bound again. Holder creation goes through createTabHolder,
 * which a subclass can override, and each created holder is kept in currentHolder.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.ChatRoomTabListItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomTabLayout;

import me.drakeet.multitype.Item;

public class VoiceRoomTabProvider extends BaseItemProvider<ChatRoomTabListItem, VoiceRoomTabProvider.TabViewHolder> {

    /**
     * Defaults to 0 until setTabPosition is called, so the first tab is used if nothing is set.
     */
    private int tabPosition;
    private VoiceRoomTabLayout.OnAdapterItemClickListener itemClickListener;
    private TabViewHolder currentHolder;

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Delegates to createTabHolder so that subclasses can supply a different holder while the
        // currentHolder bookkeeping still happens.
        return createTabHolder(inflater, parent);
    }

    @NonNull
    protected TabViewHolder createTabHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Overwritten on every creation, so it refers only to the most recently created holder.
        currentHolder = new TabViewHolder(new VoiceRoomTabLayout(parent.getContext()));
        return currentHolder;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {

    }

    @Override
    protected void bindItem(@NonNull TabViewHolder holder, @NonNull ChatRoomTabListItem item, int position) {
        if (item != null) {
            holder.bind(item);
        }
    }

    class TabViewHolder extends RecyclerView.ViewHolder {
        VoiceRoomTabLayout tabLayout;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            tabLayout = (VoiceRoomTabLayout) itemView;
        }

        void bind(@NonNull ChatRoomTabListItem item) {
            if (item != null) {
                // Sends the provider's current tabPosition and listener along with the tabs, so
                // all rows share the same selection and listener.
                tabLayout.setData(item.tabs, tabPosition, itemClickListener);
            }
        }
    }

    /**
     * Takes effect at the next bind; an already bound layout keeps the listener it was given.
     */
    public void setItemClickListener(VoiceRoomTabLayout.OnAdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Like the listener setter, this has no effect until the row is bound again.
     */
    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }
}
