/*
 * Binds ProgramRankFragment's two annotated view fields, the refresh layout and the empty view,
 * from the inflated view, and clears them on unbind. The constructor resolves each view by id with
 * a type check. unbind drops the target and nulls both fields, so it can succeed only once.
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

public class ProgramRankFragment_ViewBinding implements Unbinder {
  private ProgramRankFragment target;

  @UiThread
  public ProgramRankFragment_ViewBinding(ProgramRankFragment target, View source) {
    this.target = target;

    // Throws with the field name if the id is missing from the view or the view is not a
    // RefreshLoadRecyclerLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.view_empty_layout, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProgramRankFragment target = this.target;
    // Calling unbind twice throws, which is why onDestroyView is the only place that clears these
    // bindings.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.mEmptyView = null;
  }
}
