/*
 * Binds the fragment's refresh layout and empty view fields to views found by id in the inflated
 * layout, failing if either is missing or of the wrong type. ButterKnife.bind in onViewCreated
 * creates this binding, and the Unbinder it returns is called from onDestroyView, which nulls both
 * fields; a second unbind throws.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

public class UserFansFollowFragment_ViewBinding implements Unbinder {
  private UserFansFollowFragment target;

  @UiThread
  public UserFansFollowFragment_ViewBinding(UserFansFollowFragment target, View source) {
    this.target = target;

    target.mRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.my_funs_list_refresh_recycler_layout, "field 'mRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFansFollowFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLoadRecyclerLayout = null;
    target.emptyView = null;
  }
}
