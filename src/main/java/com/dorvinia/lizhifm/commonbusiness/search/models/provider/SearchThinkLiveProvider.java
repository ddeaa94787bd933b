/*
 * Supplies list rows for live suggestions shown while a search is typed. Each row's click callback
 * opens the live room when the card has a positive live id, and otherwise opens a page by the
 * card's jockey id. In both cases it reports the click with the current search bar text. The
 * context comes in through the constructor, and the search bar through the chained setSearchBar,
 * which may be left unset.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkLive;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkLiveItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;

public class SearchThinkLiveProvider extends LayoutProvider<SearchThinkLive, SearchThinkLiveProvider.SearchThinkLiveViewHolder> {

    /**
     * Used both to open the live room or page and to send the click report.
     */
    private Context context;

    /**
     * Optional. When it is null, the report uses an empty search key.
     */
    private SearchBarView searchBar;

    public SearchThinkLiveProvider setSearchBar(SearchBarView searchBar) {
        this.searchBar = searchBar;
        return this;
    }

    public SearchThinkLiveProvider(Context context) {
        this.context = context;

    }

    @Override
    protected void bindItem(@NonNull final SearchThinkLiveViewHolder holder, @NonNull final SearchThinkLive item, int position) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SearchThinkLiveItemView v = new SearchThinkLiveItemView(parent.getContext());
        return new SearchThinkLiveViewHolder(v);
    }

    public class SearchThinkLiveViewHolder extends LayoutProvider.BaseViewHolder {

        SearchThinkLiveItemView liveItemView;

        public SearchThinkLiveViewHolder(View itemView) {
            super(itemView);
            this.liveItemView = (SearchThinkLiveItemView) itemView;
        }

        public void bind(SearchThinkLive item) {
            if (this.liveItemView != null) {
                // A new listener is built on every bind. It gets the clicked item as an argument,
                // not from the item captured in bind.
                this.liveItemView.setData(item, new SearchThinkLiveItemView.OnLiveItemClickListener() {
                    @Override
                    public void onLiveItemClick(SearchThinkLive searchThinkLive) {
                        //打开直播
                        if (searchThinkLive.simpleLiveCard != null && searchThinkLive.simpleLiveCard.liveId > 0) {
                            ServiceLocator.LiveServices.liveModule.startLivestudioActivity(context, searchThinkLive.simpleLiveCard.liveId);
                        } else if (searchThinkLive.simpleLiveCard != null) {
                            RouteLauncher.openPageByLong(context, searchThinkLive.simpleLiveCard.jockeyId);
                        }

                        //上报点击
                        String searchKey = searchBar == null ? "" : searchBar.getSearchContent();
                        // The typed text is passed both as the query word and as the key, along
                        // with the fixed tags "liveId" and "associate" and a 0.
                        SearchReport.reportSearchQuery(context, searchKey, "liveId",
                                "associate", 0, searchKey, "", searchThinkLive.reportData, "");

                    }
                });
            }
        }
    }

}
