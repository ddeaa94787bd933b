package com.dorvinia.lizhifm.commonbusiness.search.views.items;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.R;

/**
 * A search row laid out as a card (view_m_search_result_card_item): cover, title, subtitle and an
 * action button that the rows fill and show as they need.
 */
public abstract class SearchCardItemView extends LinearLayout {

    protected final ImageView cover;
    protected final TextView title;
    protected final TextView subtitle;
    protected final TextView action;

    public SearchCardItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_m_search_result_card_item, this);
        cover = findViewById(R.id.search_card_cover);
        title = findViewById(R.id.search_card_title);
        subtitle = findViewById(R.id.search_card_subtitle);
        action = findViewById(R.id.search_card_action);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
    }
}
