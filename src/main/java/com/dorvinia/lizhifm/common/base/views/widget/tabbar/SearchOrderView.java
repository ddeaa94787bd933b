/*
 * A horizontal strip of text tabs, built in code, where tapping a tab gives it the selected
 * colour, resets the rest to the normal colour and reports the tap. The setters return the view so
 * calls can be chained. addTabs turns each data item into a padded TextView wrapped in a TabItem,
 * and refresh then adds those TextViews as children, with optional thin dividers between them.
 * Text size and colours are read when each tab is added, so set them before addTabs. Item height,
 * divider settings and background colour are read only by refresh.
 */
package com.dorvinia.lizhifm.common.base.views.widget.tabbar;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.common.base.views.widget.tabbar.listener.OnTabBarViewListener;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SearchOrderView extends LinearLayout implements View.OnClickListener{

    /**
     * Tabs in display order, null until the first addTab. A tab's index here is the index passed
     * to the listener.
     */
    public List<TabItem> tabItems;
    public Context context;
    /**
     * Pixel height given to each tab's TextView by layoutTabs. Unlike the divider height it gets
     * no dp conversion, and it stays 0 unless setItemHeight is called.
     */
    private int itemHeight;
    public float textSize;
    public int selectedTextColor;
    public int normalTextColor;
    /**
     * Public with no setter. layoutTabs applies it on every refresh, even when there are no tabs.
     */
    public int backgroundColor;
    public boolean showDivider;
    /**
     * Already in pixels, because setDividerHeight converts from dp before storing it.
     */
    public float dividerHeight;
    public int dividerColor;
    public int paddingHorizontal;
    public int paddingVertical;

    public SearchOrderView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converted from dp once at construction, and every TextView made later by addTab uses
        // these paddings.
        paddingHorizontal=DensityUtils2.dpToPx(context, 16.0f);
        paddingVertical=DensityUtils2.dpToPx(context, 13.0f);
    }

    private void layoutTabs() {
        setBackgroundColor(backgroundColor);
        // The background is applied before this check, and with no tabs the existing children are
        // left as they are.
        if (null == tabItems || tabItems.size() == 0) {
            return;
        }
        // Clearing first lets refresh be called again: the same TextViews are detached and
        // re-added instead of being added twice, which would throw.
        removeAllViews();
        // Index of the last tab, so dividers go only between tabs: three tabs give two dividers
        // and none after the last.
        int total = tabItems.size() - 1;
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabButton = tabItems.get(i);

            LayoutParams params=new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,itemHeight);
            tabButton.textView.setLayoutParams(params);
            addView(tabButton.textView);
            if (i < total && showDivider) {
                View view = new View(context);
                view.setBackgroundColor(dividerColor);
                // The divider is 1dp wide and dividerHeight pixels tall, with the float truncated
                // to int.
                LinearLayout.LayoutParams layoutParams=new LayoutParams(DensityUtils2.dpToPx(context,1.0f),(int)dividerHeight);
                view.setLayoutParams(layoutParams);
                addView(view,layoutParams);
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    /**
     * Rebuilds the children from tabItems and then redraws. Needed after addTabs and after any
     * change to height or divider settings.
     */
    public void refresh(){
        layoutTabs();
        invalidate();
    }

    public SearchOrderView setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * TextView.setTextSize reads this value as sp. Only tabs added after this call pick it up.
     */
    public SearchOrderView setTextSize(float textSize) {
        this.textSize = textSize;
        return this;
    }

    /**
     * These colours are copied into each TabItem as it is created, so tabs already added keep
     * their old colours.
     */
    public SearchOrderView setTextColors(int normalTextColor, int selectedTextColor) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        return this;
    }

    public SearchOrderView setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
        return this;
    }

    /**
     * Converts from dp at call time; context is already set because the constructor runs init.
     */
    public SearchOrderView setDividerHeight(float dividerHeight) {
        this.dividerHeight = DensityUtils2.dpToPx(context,dividerHeight);
        return this;
    }

    public SearchOrderView setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    /**
     * Appends to any tabs already present. Nothing is shown until refresh is called.
     */
    public SearchOrderView addTabs(List<TabLayoutItem.TabItem> tabs) {
        for (TabLayoutItem.TabItem tabItem : tabs) {
            addTab(tabItem);
        }
        return this;
    }

    private void addTab(TabLayoutItem.TabItem tabItem) {
        if (null == tabItems) {
            tabItems = new ArrayList<>();
        }
        TextView textView=new TextView(context);
        textView.setText(tabItem.title);
        textView.setPadding(paddingHorizontal,paddingVertical,paddingHorizontal,paddingVertical);
        // The fully qualified name picks this package's TabItem wrapper rather than
        // TabLayoutItem.TabItem, whose data it wraps.
        tabItems.add(new com.dorvinia.lizhifm.common.base.views.widget.tabbar.TabItem(tabItem,normalTextColor,selectedTextColor,textView));

        textView.setTextSize(textSize);
        textView.setTextColor(normalTextColor);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(this);
    }

    /**
     * Selects programmatically without calling the listener. position must be in range or get
     * throws, and the call does nothing before the first tab is added.
     */
    public SearchOrderView selectTab(int position){
        if(null!=tabItems){
            tabItems.get(position).setSelected(true);
            for (int i=0;i<tabItems.size();i++){
                if(position!=i){
                    tabItems.get(i).setSelected(false);
                }
            }
        }
        return this;
    }

    public OnTabBarViewListener listener;

    /**
     * A null argument is ignored, so a listener once set cannot be cleared through this setter.
     */
    public SearchOrderView setOnTabBarViewListener(OnTabBarViewListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Tabs are matched to the tapped view by identity. The listener is called inside the loop,
        // so tabs after index i are reset to normal only after the callback returns.
        for (int i = 0; i < tabItems.size(); i++) {
            TabItem tabItem = tabItems.get(i);
            if (v == tabItem.textView) {
                tabItem.setSelected(true);
                if (null != listener) {
                    listener.OnTabBarClickListener(i, this, tabItem, v);
                }
            } else {
                tabItem.setSelected(false);
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
