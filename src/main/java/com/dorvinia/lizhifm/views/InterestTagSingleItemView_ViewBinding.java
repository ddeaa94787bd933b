/*
 * Holds ButterKnife's bindings for InterestTagSingleItemView: the constructor assigns its three
 * view fields from the source view, and unbind clears them.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class InterestTagSingleItemView_ViewBinding implements Unbinder {
  private InterestTagSingleItemView target;

  @UiThread
  public InterestTagSingleItemView_ViewBinding(InterestTagSingleItemView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.ivTag = Utils.findRequiredViewAsType(source, R.id.iv_tag, "field 'ivTag'", ImageView.class);
    target.tvTagName = Utils.findRequiredViewAsType(source, R.id.tv_tag_name, "field 'tvTagName'", TextView.class);
    target.viewTagBg = Utils.findRequiredView(source, R.id.view_tag_bg, "field 'viewTagBg'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InterestTagSingleItemView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivTag = null;
    target.tvTagName = null;
    target.viewTagBg = null;
  }
}
