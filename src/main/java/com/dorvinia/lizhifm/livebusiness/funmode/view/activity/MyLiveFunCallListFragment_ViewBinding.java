/*
 * Binds the swipe refresh list of the call-list fragment under the fragment's root view. Unbind
 * nulls it and throws if called twice.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyLiveFunCallListFragment_ViewBinding implements Unbinder {
  private MyLiveFunCallListFragment target;

  /**
   * Only the root-view form exists; the caller passes the fragment's inflated view.
   */
  @UiThread
  public MyLiveFunCallListFragment_ViewBinding(MyLiveFunCallListFragment target, View source) {
    this.target = target;

    // The lookup fails at bind time if the id is missing or not a RefreshLoadRecyclerLayout.
    target.mCallSwipeLayout = Utils.findRequiredViewAsType(source, R.id.call_swipe_layout, "field 'mCallSwipeLayout'", RefreshLoadRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLiveFunCallListFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCallSwipeLayout = null;
  }
}
