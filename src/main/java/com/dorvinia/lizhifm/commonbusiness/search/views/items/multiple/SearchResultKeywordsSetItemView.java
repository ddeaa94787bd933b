/*
 * Builds a titled, horizontally scrolling row of keyword chips from a SearchResultKeywords set and
 * sends chip clicks to an adapter listener. The constructor creates the title and an empty chip
 * row once. Each call to bindSearchResult clears that row and rebuilds one TextView chip for each
 * keyword, so a recycled view never keeps chips from an earlier set.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultKeyword;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultKeywords;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * "Everyone is searching": a titled row of keywords. A click hands the set, its position, the
 * clicked SearchResultKeyword and its index to onSetItemClick.
 */
public class SearchResultKeywordsSetItemView extends LinearLayout {

    private final TextView title;
    private final LinearLayout keywordsLayout;

    public SearchResultKeywordsSetItemView(Context context) {
        this(context, null);
    }

    public SearchResultKeywordsSetItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // The 16dp padding goes on the left and right, with half of it (8dp) on the top and
        // bottom.
        int padding = ScreenUtils.dpToPx(16.0F);
        setPadding(padding, padding / 2, padding, padding / 2);
        title = new TextView(context);
        title.setTextSize(14);
        title.setTextColor(0x99000000);
        addView(title);
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        keywordsLayout = new LinearLayout(context);
        keywordsLayout.setOrientation(HORIZONTAL);
        scrollView.addView(keywordsLayout);
        addView(scrollView);
    }

    /**
     * The keyword argument is accepted but not read here; the chips come only from
     * keywords.keywords.
     */
    public void bindSearchResult(final SearchResultKeywords keywords, String keyword, final int position,
                                 final MultipleSearchAdapter.OnSearchItemClickListener listener) {
        // A null set returns early, so the view keeps the title, tag and chips from its previous
        // bind.
        if (keywords == null) {
            return;
        }
        setTag(keywords);
        title.setText(StringUtils2.emptyIfNull(keywords.title));
        // An empty or missing title is hidden, so the chip row moves up to the top of the item.
        title.setVisibility(StringUtils2.isEmpty(keywords.title) ? GONE : VISIBLE);
        // Recycled views already hold chips from earlier binds, and without this clear each bind
        // would add a second row of chips after the old ones.
        keywordsLayout.removeAllViews();
        int padding = ScreenUtils.dpToPx(8.0F);
        // keywords.keywords is read without a null check, so a set with a null list fails here.
        for (int i = 0; i < keywords.keywords.size(); i++) {
            final SearchResultKeyword item = keywords.keywords.get(i);
            // The index is copied into a final local so that each chip's listener reports its own
            // position in the list.
            final int index = i;
            TextView text = new TextView(getContext());
            text.setTextSize(13);
            text.setTextColor(0xcc000000);
            text.setBackgroundResource(R.drawable.search_recommend_keyword_bg);
            // With padding at 8dp, each chip gets 16dp of padding left and right and 8dp top and
            // bottom.
            text.setPadding(padding * 2, padding, padding * 2, padding);
            text.setText(StringUtils2.emptyIfNull(item.keyword));
            text.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSetItemClick(keywords, position, item, index);
                    }
                }
            });
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Each chip gets an 8dp top margin below the title and an 8dp gap on its right before
            // the next chip.
            params.setMargins(0, padding, padding, 0);
            keywordsLayout.addView(text, params);
        }
    }
}
