/*
 * Supplies list rows for playlist suggestions. A row has two click paths: tapping the whole row
 * opens the playlist without playback, and the item view's own callback opens it with playback.
 * Both paths go through openPlaylist, which also sends a search report. The report word comes from
 * the "word" key of the item's report JSON when that text is present, and from the playlist name
 * when it is empty.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkPlaylistItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchThinkPlaylistProvider extends LayoutProvider<SearchThinkPlaylist, SearchThinkPlaylistProvider.SearchThinkPlaylistViewHolder> {

    private Context context;

    private SearchBarView searchBar;

    public SearchThinkPlaylistProvider setSearchBar(SearchBarView searchBar) {
        this.searchBar = searchBar;
        return this;
    }

    public SearchThinkPlaylistProvider(Context context) {
        this.context = context;
    }

    @Override
    protected void bindItem(@NonNull final SearchThinkPlaylistViewHolder holder, @NonNull final SearchThinkPlaylist item, int position) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SearchThinkPlaylistItemView v = new SearchThinkPlaylistItemView(parent.getContext());
        return new SearchThinkPlaylistViewHolder(v);
    }

    public class SearchThinkPlaylistViewHolder extends LayoutProvider.BaseViewHolder {

        /**
         * This field hides the base holder's itemView with the cast type, so code in this class
         * sees the SearchThinkPlaylistItemView.
         */
        SearchThinkPlaylistItemView itemView;

        public SearchThinkPlaylistViewHolder(View itemView) {
            super(itemView);
            this.itemView = (SearchThinkPlaylistItemView) itemView;
            // The row listener is set once per holder and reads the item from the view tag, which
            // bind refreshes. A recycled row therefore opens the item it currently shows.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchThinkPlaylist item = (SearchThinkPlaylist) v.getTag();
                    openPlaylist(item, false);
                }
            });
        }

        public void bind(SearchThinkPlaylist item) {
            if (this.itemView != null) {
                // The tag must be set before any tap. Otherwise the row listener casts a null tag,
                // and openPlaylist does nothing for null.
                this.itemView.setTag(item);

                this.itemView.setData(item, new SearchThinkPlaylistItemView.OnPlaylistItemClickListener() {
                    @Override
                    public void onPlaylistItemClick(SearchThinkPlaylist searchThinkPlaylist) {
                        openPlaylist(searchThinkPlaylist, true);
                    }
                });
            }
        }

    }

    private void openPlaylist(SearchThinkPlaylist playlist, boolean playVoice) {
        if (playlist != null) {
            // playVoice is passed on to the page and also picks the report tag: true gives
            // "playListsId_play" and false gives "playListsId".
            RouteLauncher.openPlaylistPage(context, playlist.playlist, playlist.playlist.id,playVoice);
            //上报数据
            String searchKey = searchBar == null ? "" : searchBar.getSearchContent();
            String word = "";
            String querySearchBy = playVoice ? "playListsId_play" : "playListsId";
            // For example, reportData {"word":"x"} gives the word "x". JSON without "word" leaves
            // it empty, and unparseable JSON prints the error and leaves it empty. Empty
            // reportData uses the playlist name instead.
            if (!StringUtils2.isEmpty(playlist.reportData)) {
                try {
                    JSONObject json = new JSONObject(playlist.reportData);
                    if (json.has("word")) {
                        word = json.getString("word");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    word = "";
                }
            } else {
                word = playlist.playlist.name;
            }

            // Unlike the live suggestions, this report sends the chosen word as the query and the
            // typed text as the key, and adds "think_item_click".
            SearchReport.reportSearchQuery(context, word, querySearchBy,
                    "associate", 0, searchKey, "", playlist.reportData, "think_item_click");
        }
    }
}
