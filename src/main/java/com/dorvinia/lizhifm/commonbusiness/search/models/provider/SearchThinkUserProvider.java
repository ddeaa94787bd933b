/*
 * Supplies the rows that list suggested users in search suggestions, each row being a
 * SearchThinkUserItemView wrapped in a holder. Binding stores the item as the view's tag and
 * registers a voice callback. A tap on the whole row reads that tag, while a tap on the voice part
 * receives the item directly. Both routes go through handleItemClick, which opens the user page or
 * the player and then sends a search report built from the bound item and the optional search bar.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkUser;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SearchThinkUserProvider extends LayoutProvider<SearchThinkUser, SearchThinkUserProvider.SearchThinkUserViewHolder> {
    /**
     * Optional; when it is unset, reports carry an empty search content.
     */
    private SearchBarView searchBar;
    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SearchThinkUserProvider setSearchBar(SearchBarView searchBar) {
        this.searchBar = searchBar;
        return this;
    }

    /**
     * Used only for the report call; navigation uses the clicked view's own context instead.
     */
    private Context context;

    public SearchThinkUserProvider(Context context) {
        this.context = context;
    }

    @Override
    protected void bindItem(@NonNull SearchThinkUserViewHolder holder, @NonNull SearchThinkUser item, int position) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SearchThinkUserItemView view = new SearchThinkUserItemView(parent.getContext());
        return new SearchThinkUserViewHolder(view);
    }

    /**
     * voice selects the target: true opens the player for the item's voiceId, and false opens the
     * user's page. Navigation failures, such as a missing user object, are caught and logged, so
     * the report below is still sent.
     */
    private void handleItemClick(View itemView, SearchThinkUser item, boolean voice) {
        try {
            long userId = item.user.user.userId;
            if(voice){
                long voiceId = item.voiceId;
                LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, voiceId, userId, false).build();
                RouteLauncher.openPlayerByExtra(itemView.getContext(), extra);
            } else {
                // voice is always false on this branch, so the flag passed here is false.
                RouteLauncher.openPageByLongFlag(itemView.getContext(), userId, voice);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        String searchContent = searchBar == null ? "" : searchBar.getSearchContent();
        String keyword = "";
        if(voice){
            keyword = "userId_play";
        } else {
            keyword = "userId";
        }
        String thinkTitle = "";
        // With non-empty reportData the title is its "word" field, or empty if that field is
        // absent or the JSON fails to parse. The user's name is used only when there is no
        // reportData. For example, reportData {"word":"abc"} gives the title abc.
        if (!StringUtils2.isEmpty(item.reportData)) {
            try {
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(item.reportData);
                if (jsonObject.has("word")) {
                    thinkTitle = jsonObject.getString("word");
                }
            } catch (JSONException e) {
                thinkTitle = "";
                e.printStackTrace();
            }
        } else {
            thinkTitle = item.user.user.name;
        }
        // keyword is "userId_play" for voice clicks and "userId" for row clicks, and the raw
        // reportData is forwarded unchanged alongside the title.
        SearchReport.reportSearchQuery(context, thinkTitle, keyword, "associate", 0,
                searchContent, "", item.reportData, "think_item_click");
    }

    public class SearchThinkUserViewHolder extends LayoutProvider.ViewHolder {
        SearchThinkUserItemView itemView;

        public SearchThinkUserViewHolder(View itemView) {
            super(itemView);
            this.itemView = (SearchThinkUserItemView) itemView;
            // Registered once per holder. The item comes from the view tag at click time, so it
            // reflects the latest bind even after the holder is recycled.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    SearchThinkUser item = (SearchThinkUser) v.getTag();
                    handleItemClick(SearchThinkUserViewHolder.this.itemView, item, false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        public void bind(SearchThinkUser item){
            if (itemView != null) {
                // Must happen before any row tap, because the click listener above casts the tag
                // back to SearchThinkUser.
                itemView.setTag(item);
                // A fresh callback is passed on every bind; it receives the item from the view and
                // marks the click as a voice click.
                itemView.setData(item, new SearchThinkUserItemView.OnVoiceItemClickListener() {
                    @Override
                    public void onVoiceItemClick(SearchThinkUser item) {
                        handleItemClick(itemView, item, true);
                    }
                });
            }
        }
    }
}
