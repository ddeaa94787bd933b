/*
 * Shows a suggested search text as a text-only card, with the cover and subtitle hidden and a fill
 * action. setData writes the shown text and sets the action button's listener, which hands the
 * whole suggestion to the caller.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.think;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchCardItemView;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

/**
 * A suggested search text; its arrow button hands the text to the listener to put in the search bar (the row click is the provider's).
 */
public class SearchThinkTextItemView extends SearchCardItemView {

    public interface OnTextItemClickListener {
        void onTextItemClick(SearchThinkText item);
    }

    public SearchThinkTextItemView(Context context) {
        this(context, null);
    }

    public SearchThinkTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null item returns before anything changes, including the visibility of the cover and
     * subtitle.
     */
    public void setData(final SearchThinkText item, final OnTextItemClickListener listener) {
        if (item == null) {
            return;
        }
        // These are hidden here and nothing in this class makes them visible again.
        cover.setVisibility(GONE);
        subtitle.setVisibility(GONE);
        title.setText(StringUtils2.emptyIfNull(item.shownText));
        // The action is labelled with search_think_fill and, when tapped, passes the item rather
        // than its text.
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
