/*
 * Looks up the header and the refresh layout by id in the given view and assigns them to the
 * activity's fields, throwing if either is missing or has the wrong type; unbind sets those fields
 * back to null.
 */
package com.dorvinia.lizhifm.station.myposts.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.station.R;

public class MyPostListActivity_ViewBinding implements Unbinder {
  private MyPostListActivity target;

  @UiThread
  public MyPostListActivity_ViewBinding(MyPostListActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.my_post_list_header, "field 'header'", Header.class);
    target.recyclerLayout = Utils.findRequiredViewAsType(source, R.id.my_post_list_refresh_recycler_layout, "field 'recyclerLayout'", RefreshLoadRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyPostListActivity target = this.target;
    // A second unbind throws, because the first one clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.recyclerLayout = null;
  }
}
