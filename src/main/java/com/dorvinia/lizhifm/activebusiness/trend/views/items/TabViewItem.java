/*
 * Builds a two-tab bar in code. The constructor creates two equal-width, centered, padded
 * TextViews. setData writes the comment and forward counts from a TrendTagItem and bolds the tab
 * whose index equals its activeTab. A tap goes through select, which writes the new index back
 * into that same TrendTagItem, redraws, and then calls the listener, so the item carries the
 * chosen tab between binds.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.items;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.core.model.trend.TrendTagItem;

/**
 * The comments / forwards tab bar of a trend's detail page. The shown tab is bold; tapping the
 * other one hands its index (0 comments, 1 forwards) to the listener.
 */
public class TabViewItem extends LinearLayout {

    public interface TabViewItemListener {
        void onTabSelected(int tab);
    }

    /**
     * Each tab's index matches the values used for TrendTagItem.activeTab.
     */
    private final TextView[] tabs = new TextView[2];
    private TrendTagItem item;
    private TabViewItemListener listener;

    public TabViewItem(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // 12dp is converted to pixels once and used for every side of both tabs.
        int padding = ScreenUtils.dpToPx(context, 12.0f);
        for (int i = 0; i < tabs.length; i++) {
            // The index is copied into a final local, because the lambda cannot capture the
            // changing loop variable i.
            final int tab = i;
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(padding, padding, padding, padding);
            textView.setOnClickListener(v -> select(tab));
            tabs[i] = textView;
            // Width 0 with weight 1 splits the row evenly between the two tabs.
            addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
        }
    }

    public void setData(TrendTagItem item) {
        this.item = item;
        // item must not be null here. If activeTab is outside 0 and 1, both tabs stay normal
        // weight.
        tabs[0].setText(getResources().getString(R.string.trend_info_tab_comments, item.commentCount));
        tabs[1].setText(getResources().getString(R.string.trend_info_tab_forwards, item.shareCount));
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTypeface(null, i == item.activeTab ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public void setTabViewItemListener(TabViewItemListener listener) {
        this.listener = listener;
    }

    private void select(int tab) {
        // Taps before setData, or on the tab already shown, do nothing. Example: with activeTab 0,
        // tapping tab 1 sets activeTab to 1, bolds tab 1 and passes 1 to the listener; tapping tab
        // 1 again does nothing.
        if (item != null && item.activeTab != tab) {
            item.activeTab = tab;
            setData(item);
            // The listener is optional; without one, a tap still updates the item and the bold
            // tab.
            if (listener != null) {
                listener.onTabSelected(tab);
            }
        }
    }
}
