/*
 * Provides a row showing a horizontal tab strip built from a TabLayoutItem's tab list. The adapter
 * keeps the most recently created holder, so markUserClicked, getLastTabInfo and
 * restorePositionAndOffset act on that one tab view. The position given to the tabs comes from
 * setPosition, not from the adapter position.
 */
package com.dorvinia.lizhifm.views.recommend;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.BaseItemProvider;
import com.dorvinia.lizhifm.livebusiness.frontpage.view.TabLayoutItemSupportIcon;
import com.dorvinia.lizhifm.page.json.model.RecommendLiveCardListModel;
import com.dorvinia.lizhifm.page.json.model.bean.LiveLastTabInfo;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

public class TabLayoutAdapter extends BaseItemProvider<TabLayoutItem, TabLayoutAdapter.TabViewHolder> {

    private TabLayoutItemSupportIcon.OnAdapterItemClickListener itemClickListener;
    private int position;

    class TabViewHolder extends RecyclerView.ViewHolder {
        TabLayoutItemSupportIcon tabItem;

        TabViewHolder(@NonNull View itemView) {
            super(itemView);
            // The cast holds because createViewHolder always passes a TabLayoutItemSupportIcon.
            tabItem = (TabLayoutItemSupportIcon) itemView;
        }

        void bind(@NonNull  TabLayoutItem item) {
            if (item != null) {
                // item.tabs must be non-null. Its entries are copied into a fresh list that is
                // handed to the tab view.
                List<RecommendLiveCardListModel.Data> itemList = new LinkedList<>();
                for (RecommendLiveCardListModel.Data data : item.tabs) {
                    itemList.add(data);
                }
                // The position and listener used here are the adapter fields at bind time. Set
                // them before the row is bound.
                tabItem.setTabs(itemList, position, itemClickListener);
            }
        }
    }

    @Override
    @NonNull
    protected  RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    TabViewHolder holder;
    @NonNull
    protected TabViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
         // Each call replaces the stored holder, so the state methods below reach only the newest
         // tab view.
         holder = new TabViewHolder(new TabLayoutItemSupportIcon(parent.getContext()));
        return holder;
    }

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Item item) {
    }

    @Override
    protected void bindItem(@NonNull TabViewHolder holder, @NonNull TabLayoutItem item, int position) {
        if (item != null) {
            holder.bind(item);
        }
    }

    public void setItemClickListener(TabLayoutItemSupportIcon.OnAdapterItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void markUserClicked() {
        if(holder != null && holder.tabItem != null) {
            holder.tabItem.setisUserClickToTrue();
        }
    }

    /**
     * Returns null when no holder has been created yet.
     */
    public LiveLastTabInfo getLastTabInfo() {
        if(holder != null && holder.tabItem != null) {
            return holder.tabItem.getPositionAndOffset();
        }
        return null;
    }

    public void restorePositionAndOffset(LiveLastTabInfo liveLastTabInfo) {
        // A null tab info is ignored, as is a call made before any holder exists.
        if(holder != null && holder.tabItem != null && null!=liveLastTabInfo) {
            holder.tabItem.setPositionAndOffset(liveLastTabInfo);
        }
    }
}
