package com.dorvinia.lizhifm.commonbusiness.search.views.items.think;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * A suggested search text; its arrow button hands the text to the listener to put in the search bar (the row click is the provider's).
 */
public class SearchThinkTextItemView extends LinearLayout {

    private ImageView cover;
    private TextView title;
    private TextView subtitle;
    private TextView action;

    public interface OnTextItemClickListener {
        void onTextItemClick(SearchThinkText item);
    }

    public SearchThinkTextItemView(Context context) {
        this(context, null);
    }

    public SearchThinkTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_m_search_result_card_item, this);
        cover = findViewById(R.id.search_card_cover);
        title = findViewById(R.id.search_card_title);
        subtitle = findViewById(R.id.search_card_subtitle);
        action = findViewById(R.id.search_card_action);
        setBackgroundResource(R.drawable.lizhi_list_item_selector_opti);
    }

    public void setData(final SearchThinkText item, final OnTextItemClickListener listener) {
        if (item == null) {
            return;
        }
        cover.setVisibility(GONE);
        subtitle.setVisibility(GONE);
        title.setText(StringUtils2.emptyIfNull(item.shownText));
        action.setText(R.string.search_think_fill);
        action.setVisibility(VISIBLE);
        action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onTextItemClick(item);
                }
            }
        });
    }
}
