/*
 * Butter Knife binding that looks up three required views by id in the source view and stores them
 * in FunSeatContainerView's fields. unbind nulls those fields and the target reference, and it may
 * run only once per binding.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class FunSeatContainerView_ViewBinding implements Unbinder {
  private FunSeatContainerView target;

  @UiThread
  public FunSeatContainerView_ViewBinding(FunSeatContainerView target) {
    // With no separate source, the container view is both where fields are set and where ids are
    // searched.
    this(target, target);
  }

  @UiThread
  public FunSeatContainerView_ViewBinding(FunSeatContainerView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is of another type, naming
    // the field in its message.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.funSeatTopRightIcon = Utils.findRequiredViewAsType(source, R.id.fun_seat_top_right_icon, "field 'funSeatTopRightIcon'", IconFontTextView.class);
    target.mFunseatVs = Utils.findRequiredViewAsType(source, R.id.funseat_vs, "field 'mFunseatVs'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunSeatContainerView target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.funSeatTopRightIcon = null;
    target.mFunseatVs = null;
  }
}
