/*
 * Connects the activity's view fields to its layout: the constructor finds each view by ID in
 * source, and a missing view or one of the wrong type fails with a message naming the field.
 * unbind sets every bound field back to null and drops the target.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.widget.pulltozoom.PullToZoomRecyclerViewEx;

public class RecentUpdateListActitity_ViewBinding implements Unbinder {
  private RecentUpdateListActitity target;

  @UiThread
  public RecentUpdateListActitity_ViewBinding(RecentUpdateListActitity target, View source) {
    this.target = target;

    target.mBackIv = Utils.findRequiredView(source, R.id.iv_back, "field 'mBackIv'");
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleTv'", TextView.class);
    target.mSmallListenContainer = Utils.findRequiredView(source, R.id.ll_small_listen_container, "field 'mSmallListenContainer'");
    target.mDateTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_date_title, "field 'mDateTitleTv'", TextView.class);
    target.mHeaderBg = Utils.findRequiredView(source, R.id.iv_head_bg, "field 'mHeaderBg'");
    target.mPullToZoomRecyclerViewEx = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mPullToZoomRecyclerViewEx'", PullToZoomRecyclerViewEx.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentUpdateListActitity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mTitleTv = null;
    target.mSmallListenContainer = null;
    target.mDateTitleTv = null;
    target.mHeaderBg = null;
    target.mPullToZoomRecyclerViewEx = null;
    target.mEmptyView = null;
  }
}
