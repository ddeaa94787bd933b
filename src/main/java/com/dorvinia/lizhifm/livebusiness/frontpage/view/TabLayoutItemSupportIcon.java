package com.dorvinia.lizhifm.livebusiness.frontpage.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.page.json.model.RecommendLiveCardListModel;
import com.dorvinia.lizhifm.page.json.model.bean.LiveLastTabInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The tab strip of the live recommend page: one title per tab in a horizontal scroll, the selected
 * tab highlighted. A click selects the tab and tells the listener. Its selected tab and scroll
 * position can be read and put back, so a pinned copy of the strip shows the same state.
 */
public class TabLayoutItemSupportIcon extends HorizontalScrollView {

    public interface OnAdapterItemClickListener {
        void onItemClickListener(View clickText, int selectIndex, RecommendLiveCardListModel.Data data);
    }

    private static final int COLOR_SELECTED = Color.parseColor("#fe5353");
    private static final int COLOR_NORMAL = Color.parseColor("#66000000");

    private final LinearLayout tabContainer;
    private final List<RecommendLiveCardListModel.Data> tabs = new ArrayList<>();
    private OnAdapterItemClickListener listener;
    private int selectedIndex;
    private boolean userClicked;

    public TabLayoutItemSupportIcon(Context context) {
        this(context, null);
    }

    public TabLayoutItemSupportIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Shows these tabs with the one at selectedIndex selected.
     */
    public void setTabs(List<RecommendLiveCardListModel.Data> data, int selectedIndex, OnAdapterItemClickListener listener) {
        this.listener = listener;
        tabs.clear();
        if (data != null) {
            tabs.addAll(data);
        }
        tabContainer.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabs.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabs.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    userClicked = true;
                    select(index);
                    if (TabLayoutItemSupportIcon.this.listener != null) {
                        TabLayoutItemSupportIcon.this.listener.onItemClickListener(v, index, tabs.get(index));
                    }
                }
            });
            tabContainer.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        select(selectedIndex);
    }

    private void select(int index) {
        selectedIndex = index;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            ((TextView) tabContainer.getChildAt(i)).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    /**
     * Marks that the user has chosen a tab himself.
     */
    public void setisUserClickToTrue() {
        userClicked = true;
    }

    public boolean isUserClicked() {
        return userClicked;
    }

    /**
     * The selected tab, the first tab shown and the scroll offset.
     */
    public LiveLastTabInfo getPositionAndOffset() {
        int first = 0;
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            if (tabContainer.getChildAt(i).getRight() > getScrollX()) {
                first = i;
                break;
            }
        }
        return new LiveLastTabInfo(selectedIndex, first, getScrollX());
    }

    public void setPositionAndOffset(LiveLastTabInfo info) {
        if (info == null) {
            return;
        }
        select(info.lastTab);
        scrollTo(info.lastOffset, 0);
    }
}
