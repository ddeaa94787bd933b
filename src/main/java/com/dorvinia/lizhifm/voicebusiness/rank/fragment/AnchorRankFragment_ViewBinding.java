/*
 * Binds AnchorRankFragment's two annotated view fields from the inflated view and clears them
 * again on unbind. The constructor looks each view up by id and checks its type. unbind nulls both
 * fields and drops the target, so a binding can be cleared only once.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class AnchorRankFragment_ViewBinding implements Unbinder {
  private AnchorRankFragment target;

  @UiThread
  public AnchorRankFragment_ViewBinding(AnchorRankFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent from the view or the
    // view is not of the requested class.
    target.mRankRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rank_listview, "field 'mRankRefreshLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorRankFragment target = this.target;
    // A second unbind on the same binding throws, so it must be called exactly once per bind, as
    // onDestroyView does.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRankRefreshLayout = null;
    target.mEmptyView = null;
  }
}
