/*
 * Pairs one tab's data item with its TextView and two colours. setSelected shows selection only by
 * switching the text colour.
 */
package com.dorvinia.lizhifm.common.base.views.widget.tabbar;

import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;

public class TabItem {
    
    public TextView textView;
    public TabLayoutItem.TabItem data;
    public int normalColor;
    public int selectedColor;

    public TabItem(TabLayoutItem.TabItem data,int normalColor,int selectedColor,TextView textView) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
        this.data=data;
        this.textView=textView;
    }

    /**
     * Only the text colour changes; the TextView's own selected state is left untouched.
     */
    public void setSelected(boolean flag) {
        if (flag) {
            textView.setTextColor(selectedColor);
        } else {
            textView.setTextColor(normalColor);
        }
    }
    
}
