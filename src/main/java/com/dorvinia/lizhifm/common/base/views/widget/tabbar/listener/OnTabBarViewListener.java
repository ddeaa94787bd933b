/*
 * Callback for a tab tap on SearchOrderView. It receives the tab's index, the bar itself, the
 * tapped TabItem and the tapped view.
 */
package com.dorvinia.lizhifm.common.base.views.widget.tabbar.listener;

import android.view.View;

import com.dorvinia.lizhifm.common.base.views.widget.tabbar.SearchOrderView;
import com.dorvinia.lizhifm.common.base.views.widget.tabbar.TabItem;

public interface OnTabBarViewListener {
    void OnTabBarClickListener(int index, SearchOrderView bottomTabBarView, TabItem tabItem, View v);
}
