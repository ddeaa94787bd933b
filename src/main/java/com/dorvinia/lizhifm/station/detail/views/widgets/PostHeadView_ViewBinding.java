/*
 * ButterKnife binding for PostHeadView. The constructor resolves the three header views under
 * source into the target's fields and fails if an id is missing or has the wrong type. unbind
 * nulls the fields once and throws on a second call.
 */
package com.dorvinia.lizhifm.station.detail.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;

public class PostHeadView_ViewBinding implements Unbinder {
  private PostHeadView target;

  @UiThread
  public PostHeadView_ViewBinding(PostHeadView target, View source) {
    this.target = target;

    // Bound as a plain View with no cast, unlike the two TextViews below.
    target.headerLeftTitle = Utils.findRequiredView(source, R.id.station_detail_header_left_title, "field 'headerLeftTitle'");
    target.headerRightTitle = Utils.findRequiredViewAsType(source, R.id.station_detail_header_right_title, "field 'headerRightTitle'", TextView.class);
    target.sortOrderTv = Utils.findRequiredViewAsType(source, R.id.tv_sort_order_desc, "field 'sortOrderTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostHeadView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLeftTitle = null;
    target.headerRightTitle = null;
    target.sortOrderTv = null;
  }
}
