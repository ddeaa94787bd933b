/*
 * Supplies the header row of a station post list. Each holder wraps a StationThemePostHeaderView
 * and forwards its left and right button clicks to the listener given to the provider. It also
 * listens on the default EventBus for PostRank events that switch the sort caption between time
 * and heat. Holders register with EventBus while attached to the window and unregister when
 * detached, and each attach also refreshes the header's sort order.
 */
package com.dorvinia.lizhifm.station.posts.views.providers;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.data.StationItem;
import com.dorvinia.lizhifm.station.posts.data.PostRank;
import com.dorvinia.lizhifm.station.posts.views.widgets.StationThemePostHeaderView;
import com.dorvinia.lizhifm.station.posts.views.widgets.StationThemePostHeaderView.IHeaderTitleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostHeaderProvider extends LayoutProvider<StationItem, PostHeaderProvider.PostHeaderHolder> {

    /**
     * Passed to every holder on each bind, so all header rows report to this one listener; it may
     * be null, and then holders ignore clicks.
     */
    private IHeaderTitleClickListener headerTitleClickListener;

    public PostHeaderProvider(StationThemePostHeaderView.IHeaderTitleClickListener headerTitleClickListener) {
        this.headerTitleClickListener=headerTitleClickListener;
    }

    @Override
    protected void bindItem(@NonNull PostHeaderHolder holder, @NonNull StationItem data, int position) {
        // The position and the listener are set again on every bind, so a recycled holder picks up
        // the current values.
        if (null != holder) {
            holder.setPosition(position);
            holder.setHeaderTitleClickListener(headerTitleClickListener);
        }

    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        StationThemePostHeaderView headerView = new StationThemePostHeaderView(parent.getContext());
        return new PostHeaderHolder(headerView);
    }

    @Override
    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // The isRegistered check stops a repeated attach from registering the same holder twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(holder)) {
            EventBus.getDefault().register(holder);
        }
        // Refreshing on attach picks up sort changes posted while the row was detached and not
        // subscribed.
        if (holder instanceof PostHeaderHolder) {
            PostHeaderHolder postHeaderHolder = (PostHeaderHolder) holder;
            postHeaderHolder.refreshHeader();
        }
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (EventBus.getDefault().isRegistered(holder)) {
            EventBus.getDefault().unregister(holder);
        }
    }

    public class PostHeaderHolder extends BaseViewHolder implements
            IHeaderTitleClickListener {

        StationThemePostHeaderView headerView;
        private IHeaderTitleClickListener headerTitleClickListener;

        public void setHeaderTitleClickListener(IHeaderTitleClickListener headerTitleClickListener) {
            this.headerTitleClickListener=headerTitleClickListener;
        }
        public PostHeaderHolder(View itemView) {
            super(itemView);
            headerView = (StationThemePostHeaderView) itemView;
            // The holder becomes the view's click listener once, at construction, and relays
            // clicks to whichever outer listener the latest bind supplied.
            headerView.setIHeaderTitleClickListener(this);
        }


        @Override
        public void onLeftBtClick(View leftBt) {
            if (headerTitleClickListener!=null)headerTitleClickListener.onLeftBtClick(leftBt);
        }

        @Override
        public void onRightBtClick(View rightBt) {
            if (headerTitleClickListener!=null) headerTitleClickListener.onRightBtClick(rightBt);

        }

        public void refreshHeader() {
            if (null != headerView) {
                headerView.updateSortOrder();
            }
        }


        /**
         * 帖子列表排序方式变化时更新排序文案
         *
         * @param sort
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPostListSortOrderChange(PostRank sort) {
            // A PostRank value of 0 selects the time caption; any other value selects the heat
            // caption.
            if (sort.value == 0) {
                headerView.setSortOrderDesc(
                        R.string.station_detail_post_list_sort_order_by_time);
            } else {
                headerView.setSortOrderDesc(
                        R.string.station_detail_post_list_sort_order_by_heat);
            }
        }
    }
}
