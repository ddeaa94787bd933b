package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.R;

/**
 * The tip row above recommended results when a search found nothing of its own.
 */
public class SearchRecommendTipsView extends TextView {

    public SearchRecommendTipsView(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setTextColor(0x80000000);
        setText(R.string.search_recommend_tips);
    }
}
