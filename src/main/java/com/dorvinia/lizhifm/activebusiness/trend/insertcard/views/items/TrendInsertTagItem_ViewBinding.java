/*
 * Binds the single tag text field of TrendInsertTagItem by id and sets it back to null on unbind,
 * which may run only once.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;

public class TrendInsertTagItem_ViewBinding implements Unbinder {
  private TrendInsertTagItem target;

  @UiThread
  public TrendInsertTagItem_ViewBinding(TrendInsertTagItem target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.tag, "field 'mText'", ShapeTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInsertTagItem target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
