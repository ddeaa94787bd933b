/*
 * Keeps a list of titles and rebuilds one TextView per title in tabsLayout, colouring the selected
 * index black and the others grey. With a ViewPager attached, selection follows its page changes.
 * Without one, a tap selects the tab directly. A tap on the already selected tab goes to the
 * double-click listener when one is set. The list starts with two default titles.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The voice home's tab bar: one title per page of its ViewPager (the selected one highlighted),
 * and a search button. A tap selects a page; a tap on the selected title is a double click.
 */
public class VoiceMainTabBarView extends LinearLayout {

    public interface OnTabItemDoubleClickListener {
        void onDoubleClick(int position);
    }

    private final LinearLayout tabsLayout;
    private final TextView searchView;
    private final View privateRadioIconView;
    /**
     * Replaced wholesale by setTitles. getTitles hands out copies.
     */
    private final List<String> titles = new ArrayList<>();
    private ViewPager viewPager;
    /**
     * Indexes both titles and tabsLayout's children.
     */
    private int selected;
    private OnTabItemDoubleClickListener doubleClickListener;

    public VoiceMainTabBarView(Context context) {
        this(context, null);
    }

    public VoiceMainTabBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tabsLayout = new LinearLayout(context);
        tabsLayout.setOrientation(HORIZONTAL);
        // Weight 1 with zero width gives the tabs all leftover space, which pushes the icon and
        // the search button to the end.
        addView(tabsLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        privateRadioIconView = new View(context);
        privateRadioIconView.setBackgroundColor(Color.parseColor("#FF5A5F"));
        // Starts fully transparent until setPrivateRadioIconAlpha raises it.
        privateRadioIconView.setAlpha(0f);
        int iconSize = (int) (24 * getResources().getDisplayMetrics().density);
        addView(privateRadioIconView, new LayoutParams(iconSize, iconSize));
        searchView = new TextView(context);
        searchView.setText(R.string.voice_main_tab_search);
        addView(searchView);
        titles.add(context.getString(R.string.voice_main_tab_default_recommend));
        titles.add(context.getString(R.string.voice_main_tab_default_channel));
        renderTabs();
    }

    public List<String> getTitles() {
        // Returns a copy, so callers cannot change the titles except through setTitles.
        return new ArrayList<>(titles);
    }

    public void setTitles(List<String> newTitles) {
        titles.clear();
        titles.addAll(newTitles);
        // For example, selected 3 with two new titles resets to 0. The ViewPager's current page is
        // not changed here.
        if (selected >= titles.size()) {
            selected = 0;
        }
        renderTabs();
    }

    public int getCurrentPageIndex() {
        return selected;
    }

    /** The private radio icon fades in as the first page scrolls past its header. */
    public float getPrivateRadioIconAlpha() {
        return privateRadioIconView.getAlpha();
    }

    public void setPrivateRadioIconAlpha(float alpha) {
        // Values above 1 are capped, so 1.4 becomes 1.
        privateRadioIconView.setAlpha(Math.min(1f, alpha));
    }

    public String getCurrentSelectedTitle() {
        // Returns an empty string when selected is out of range.
        return selected < titles.size() ? titles.get(selected) : "";
    }

    public void setSearchIconClickListener(OnClickListener listener) {
        searchView.setOnClickListener(listener);
    }

    public void setOnTabItemDoubleClickListener(OnTabItemDoubleClickListener listener) {
        this.doubleClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // Each call adds another page listener. The bar is then synced to the pager's current item
        // straight away.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    /**
     * There is no range check. A position past the tab count leaves every tab grey.
     */
    private void select(int position) {
        selected = position;
        // The cast holds because only renderTabs adds children, and each one is a TextView.
        for (int i = 0; i < tabsLayout.getChildCount(); i++) {
            ((TextView) tabsLayout.getChildAt(i)).setTextColor(i == position ? Color.BLACK : Color.GRAY);
        }
    }

    private void renderTabs() {
        tabsLayout.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setText(titles.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no double-click listener, tapping the selected tab falls through to
                    // setCurrentItem or select with the same position.
                    if (position == selected && doubleClickListener != null) {
                        doubleClickListener.onDoubleClick(position);
                    } else if (viewPager != null) {
                        // The new selection then arrives through onPageSelected.
                        viewPager.setCurrentItem(position);
                    } else {
                        select(position);
                    }
                }
            });
            tabsLayout.addView(tab);
        }
        // Recolours the freshly built tabs with the selection that was kept.
        select(selected);
    }
}
