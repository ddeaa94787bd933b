/*
 * Shows the search history under a header that has a clear action. loadHistory reads the records
 * saved under one fixed key and rebuilds one row for each non-blank record, with the last record
 * shown first. It then hides the whole view when no rows remain. The clear action saves a blank
 * record and reloads, and row clicks send the record's text to the listener.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.List;

/**
 * The search screen's history: the saved keywords, newest first, under a title with a clear
 * button. A click on a keyword goes to the listener; the view hides itself while there is none.
 */
public class SearchHistoryView extends LinearLayout {

    /**
     * The one storage key that both reading and clearing use, so both always act on the same
     * history.
     */
    private static final String HISTORY_KEY = "search_history";

    public interface OnSearchHistoryViewListener {
        void onHistoryKeyWordClick(String content);
    }

    private final LinearLayout keywordsLayout;
    private OnSearchHistoryViewListener listener;

    public SearchHistoryView(Context context) {
        this(context, null);
    }

    public SearchHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = ScreenUtils.dpToPx(16.0F);
        setPadding(padding, padding / 2, padding, padding / 2);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView title = new TextView(context);
        title.setText(R.string.search_history_title);
        title.setTextSize(14);
        title.setTextColor(0x99000000);
        // The title takes a weight of 1 and zero width, which pushes the clear action to the right
        // end of the header.
        header.addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView clear = new TextView(context);
        clear.setText(R.string.search_history_clear);
        clear.setTextSize(13);
        clear.setTextColor(0xfffe5353);
        clear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A blank record clears the whole history.
                SearchHistory.saveHistory(HISTORY_KEY, "");
                // Reloading right after clearing leaves no rows, so the view hides itself.
                loadHistory();
            }
        });
        header.addView(clear);
        addView(header);

        keywordsLayout = new LinearLayout(context);
        keywordsLayout.setOrientation(VERTICAL);
        addView(keywordsLayout);
    }

    public void setOnSearchHistoryViewListener(OnSearchHistoryViewListener listener) {
        this.listener = listener;
    }

    /** Shows the saved keywords again, newest first; with none the view is hidden. */
    public void loadHistory() {
        // Old rows are dropped first so that each call shows the current records only once.
        keywordsLayout.removeAllViews();
        List<String> records = SearchHistory.getHistory(HISTORY_KEY);
        int padding = ScreenUtils.dpToPx(10.0F);
        // The list is walked from its end: records [a, b, c] show as c, b, a.
        for (int i = records.size() - 1; i >= 0; i--) {
            final String record = records.get(i);
            // Blank records are skipped, including the blank one written by the clear action.
            if (StringUtils2.isBlankOrNull(record)) {
                continue;
            }
            TextView item = new TextView(getContext());
            item.setText(record);
            item.setTextSize(15);
            item.setTextColor(0xcc000000);
            item.setPadding(0, padding, 0, padding);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onHistoryKeyWordClick(record);
                    }
                }
            });
            keywordsLayout.addView(item);
        }
        // Visibility depends on rows actually shown, so a history of only blank records still
        // hides the view.
        setVisibility(keywordsLayout.getChildCount() > 0 ? VISIBLE : GONE);
    }
}
