/*
 * Binds a BaseTrendListFragment's view fields and its add-trend click handler from an inflated
 * view tree, and clears them again on unbind. The constructor looks up each required id in source
 * and assigns the list layout, the empty view and the title view. It then attaches a debounced
 * click listener that calls onAddTrend, and groups the add icon and the add card into mAddViews.
 * unbind must follow the constructor exactly once: it nulls every field the constructor set and
 * detaches the listener.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.widget.TrendPageTitleView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

/** @noinspection ALL*/
public class BaseTrendListFragment_ViewBinding implements Unbinder {
  private BaseTrendListFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View addTrendView;

  @UiThread
  public BaseTrendListFragment_ViewBinding(final BaseTrendListFragment target, View source) {
    this.target = target;

    target.mSwipeRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.trend_list_refresh_recycler_layout, "field 'mSwipeRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
    target.mPageTitleView = Utils.findRequiredViewAsType(source, R.id.view_page_title, "field 'mPageTitleView'", TrendPageTitleView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.trend_card_add, "method 'onAddTrend'");
    addTrendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAddTrend();
      }
    });
    // The add card id is looked up again here, so the clickable card is also the second entry of
    // mAddViews after the icon.
    target.mAddViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.trend_card_add_icon, "field 'mAddViews'"), 
        Utils.findRequiredView(source, R.id.trend_card_add, "field 'mAddViews'"));
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTrendListFragment target = this.target;
    // A second unbind throws, because the first one sets target to null before clearing the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLoadRecyclerLayout = null;
    target.mEmptyView = null;
    target.mPageTitleView = null;
    target.mAddViews = null;

    addTrendView.setOnClickListener(null);
    addTrendView = null;
  }
}
