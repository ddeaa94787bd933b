/*
 * Lays out a horizontal row of recommended keyword chips and sends chip clicks to a listener.
 * setKeywords replaces both the stored list and the chips each time it is called, and getkeywords
 * exposes that stored list.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.commonbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of recommended keywords among the search results; a click on one is handed to the
 * listener.
 */
public class SearchRecommendKeywordsView extends LinearLayout {

    /**
     * A copy of the last list given to setKeywords; the caller's list is not kept.
     */
    private final List<RecommendKeyword> keywords = new ArrayList<>();
    private SearchRecommendKeywordListener listener;

    public SearchRecommendKeywordsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 12dp is converted by hand using the screen density, so on a density of 2.0 this is 24px
        // left and right and 12px top and bottom.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding / 2, padding, padding / 2);
    }

    public void setKeywords(List<RecommendKeyword> list) {
        keywords.clear();
        // The old chips and keywords are removed before the null check, so passing null leaves an
        // empty row.
        removeAllViews();
        if (list == null) {
            return;
        }
        keywords.addAll(list);
        for (final RecommendKeyword keyword : list) {
            TextView textView = new TextView(getContext());
            textView.setText(keyword.keyword);
            textView.setBackgroundResource(R.drawable.search_recommend_keyword_bg);
            // 8dp: the chip gets 8dp of padding left and right, 4dp top and bottom, and an 8dp
            // right margin before the next chip.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            textView.setPadding(padding, padding / 2, padding, padding / 2);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.rightMargin = padding;
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSearchRecommendKeywordClick(keyword);
                    }
                }
            });
            addView(textView, params);
        }
    }

    /**
     * Returns the view's own list, so changes made by a caller also change what the view holds
     * until the next setKeywords.
     */
    public List<RecommendKeyword> getkeywords() {
        return keywords;
    }

    public void setSearchRecommendKeywordListener(SearchRecommendKeywordListener listener) {
        this.listener = listener;
    }

    public interface SearchRecommendKeywordListener {
        void onSearchRecommendKeywordClick(RecommendKeyword keyword);
    }
}
