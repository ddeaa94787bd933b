/*
 * Binds RecentlyVisitedView's fields. The constructor looks up the recycler and title views in
 * source and assigns them to the target's fields, failing if either view is missing or has the
 * wrong type. unbind sets both fields back to null and may be called only once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.mediumtextview.MediumTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.R;

public class RecentlyVisitedView_ViewBinding implements Unbinder {
  private RecentlyVisitedView target;

  @UiThread
  public RecentlyVisitedView_ViewBinding(RecentlyVisitedView target, View source) {
    this.target = target;

    // Throws when the id is not found in source. The quoted string names the field in the error
    // message.
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.recyclerLayout, "field 'recyclerLayout'", SwipeRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MediumTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentlyVisitedView target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerLayout = null;
    target.tvTitle = null;
  }
}
