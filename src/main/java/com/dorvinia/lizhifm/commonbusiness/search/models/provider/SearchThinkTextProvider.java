/*
 * Supplies list rows for text suggestions. Tapping a whole row runs handleTextClick on the item
 * kept in the view tag. If the item carries an action JSON that parses, it is run through the host
 * action service; otherwise the shown text and report data go to the word listener. The item
 * view's own text callback is passed through unchanged from setTextClickListener. Both listeners
 * are set by chained setters and may be null.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.adapters.LayoutProvider;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkTextItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchThinkWordsView;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchThinkTextProvider extends LayoutProvider<SearchThinkText, SearchThinkTextProvider.SearchThinkTextViewHolder> {

    private Context context;
    /**
     * Fallback for taps whose item has no usable action. When it is null, such taps do nothing.
     */
    private SearchThinkWordsView.OnSearchThinkWordViewListener wordListener;
    /**
     * Handed to each item view on bind. This provider never calls it itself.
     */
    private SearchThinkTextItemView.OnTextItemClickListener textClickListener;

    public SearchThinkTextProvider(Context context) {
        this.context = context;
    }

    public SearchThinkTextProvider setWordListener(SearchThinkWordsView.OnSearchThinkWordViewListener wordListener) {
        this.wordListener = wordListener;
        return this;
    }

    public SearchThinkTextProvider setTextClickListener(SearchThinkTextItemView.OnTextItemClickListener textClickListener) {
        this.textClickListener = textClickListener;
        return this;
    }

    @Override
    protected void bindItem(@NonNull SearchThinkTextViewHolder holder, @NonNull SearchThinkText item, int position) {
        holder.bind(item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        SearchThinkTextItemView v = new SearchThinkTextItemView(parent.getContext());
        return new SearchThinkTextViewHolder(v);
    }

    public class SearchThinkTextViewHolder extends LayoutProvider.BaseViewHolder {

        SearchThinkTextItemView itemView;

        public SearchThinkTextViewHolder(View itemView) {
            super(itemView);
            this.itemView = (SearchThinkTextItemView) itemView;
            // Set once per holder. The item comes from the tag that bind updates, so recycled rows
            // act on the item they currently show.
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SearchThinkText item = (SearchThinkText) v.getTag();
                    handleTextClick(item);
                }
            });
        }

        public void bind(SearchThinkText item) {
            if (this.itemView != null) {
                this.itemView.setTag(item);
                this.itemView.setData(item, textClickListener);
            }
        }

    }

    private void handleTextClick(SearchThinkText item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.action)) {
                try {
                    // A JSON parse error is printed and falls through to the word listener. The
                    // early return runs only when parsing succeeds.
                    Action action = Action.parseJson(new JSONObject(item.action), "");
                    ServiceLocator.HostServices.actionService.action(action, context, "");
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // 没有可用的action时交给联想词回调处理
            if (wordListener != null) {
                // For example, an item with an empty action and shownText "abc" reaches the
                // listener as ("abc", reportData).
                wordListener.onThinkWordItemClick(item.shownText, item.reportData);
            }
        }
    }
}
