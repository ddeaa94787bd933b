/*
 * Provides the header row above a station's post list, backed by a PostHeadView that shows the
 * sort order and two buttons. Each holder sends left-button clicks to the listener given to the
 * provider. Right-button clicks go to that listener and then to either the login entry or the
 * station's own-post list. Holders are registered on the default EventBus while attached and
 * unregistered when detached, so only on-screen headers get sort-order events. On each attach the
 * view re-reads its sort order.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.voice.station.Station;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.analytics.StationEvents;
import com.dorvinia.lizhifm.station.detail.data.StationItem;
import com.dorvinia.lizhifm.station.detail.holder.IntHolder;
import com.dorvinia.lizhifm.station.detail.views.widgets.PostHeadView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *帖子列表顶部的头部栏，显示帖子列表排序等功能
 */
public class PostHeadProvider extends LayoutProvider<StationItem, PostHeadProvider.PostHeadViewHolder> {


    private PostHeadView.IHeaderTitleClickListener titleClickListener;

    public PostHeadProvider(PostHeadView.IHeaderTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    @Override
    protected void bindItem(@NonNull PostHeadProvider.PostHeadViewHolder holder, @NonNull StationItem item, int position) {
        // The listener is set again on every bind because holders are reused across positions. An
        // item without a station leaves the previously stored station in place.
        if (holder != null) {
            holder.bindItem(item);
            holder.setPosition(position);
            holder.setClickListener(titleClickListener);
        }
    }

    @Override
    protected void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Unregistering on detach stops an off-screen header from receiving sort-order events.
        if(EventBus.getDefault().isRegistered(holder)){
            EventBus.getDefault().unregister(holder);
        }
    }

    @Override
    protected void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // EventBus throws if one subscriber is registered twice, so the check guards against
        // repeated attach calls.
        if(!EventBus.getDefault().isRegistered(holder)){
            EventBus.getDefault().register(holder);
        }
        // Refresh runs after registration, so the view also picks up a sort order that changed
        // while it was detached and not receiving events.
        if (holder instanceof PostHeadViewHolder) {
            ((PostHeadViewHolder) holder).refresh();
        }
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new PostHeadViewHolder(new PostHeadView(parent.getContext()));
    }

    public  class PostHeadViewHolder extends LayoutProvider.ViewHolder implements
            PostHeadView.IHeaderTitleClickListener{

        PostHeadView headView;
        /**
         * Listener supplied by the provider on each bind; it is null until the first bind.
         */
        private PostHeadView.IHeaderTitleClickListener clickListener;
        /**
         * Stays null until an item carrying a station is bound, and the right button does nothing
         * while it is null.
         */
        private Station station;

        public void setClickListener(PostHeadView.IHeaderTitleClickListener clickListener){
            this.clickListener = clickListener;

        }

        public PostHeadViewHolder(View itemView) {
            super(itemView);
            headView = (PostHeadView) itemView;
            // The holder listens to the view's buttons itself, so it can add login and navigation
            // handling around the outer listener.
            headView.setIHeaderTitleClickListener(this);
        }

        public void bindItem(StationItem item) {
            if (item != null && item.station != null) {
                station = item.station;
            }
        }

        @Override
        public void onLeftBtClick(View view) {
            if (clickListener != null) {
                clickListener.onLeftBtClick(view);
            }
        }

        @Override
        public void onRightBtClick() {
            if (null != station) {
                if (clickListener != null) {
                    clickListener.onRightBtClick();
                }
                // A logged-out user is sent to the login entry instead of the list, and the click
                // is tracked only on the logged-in path. The outer listener is notified in both
                // cases.
                if (!SessionDbHolder.getSessionDb().isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(itemView.getContext());
                } else {
                    StationEvents.trackMyPostClick(station.stationId);
                    RouteLauncher.openMyPostList(itemView.getContext(), station.stationId);
                }
            }
        }

        public void refresh(){
            if(headView != null){
                headView.refreshSortOrder();
            }
        }

        /**
         * Delivered on the main thread because it changes view text.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onPostListSortOrderChange(IntHolder holder){
            // A value of 0 selects the by-time label, and any other value selects the by-heat
            // label.
            if( 0 == holder.value ){
                headView.setSortOrderDesc(R.string.station_detail_post_list_sort_order_by_time);
            }else{
                headView.setSortOrderDesc(R.string.station_detail_post_list_sort_order_by_heat);
            }
        }

    }

}
