/*
 * Connects a UserDataContributionView to its inflated layout. The constructor finds each required
 * child by id, casts it to the field's type and stores it on the target. It also attaches a
 * debouncing click listener to the count text that calls onCountClick. unbind reverses this once,
 * nulling the fields and detaching that listener; a second call throws.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;

public class UserDataContributionView_ViewBinding implements Unbinder {
  private UserDataContributionView target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View countView;

  @UiThread
  public UserDataContributionView_ViewBinding(final UserDataContributionView target,
      View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message if the id is missing. A layout
    // without tv_count therefore fails here, at bind time, rather than on first use.
    view = Utils.findRequiredView(source, R.id.tv_count, "field 'tvCount' and method 'onCountClick'");
    target.tvCount = Utils.castView(view, R.id.tv_count, "field 'tvCount'", TextView.class);
    countView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCountClick();
      }
    });
    target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", ImageView.class);
    target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", ImageView.class);
    target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'ivThird'", ImageView.class);
    target.slFirst = Utils.findRequiredViewAsType(source, R.id.sl_first, "field 'slFirst'", ShadowLayout.class);
    target.slSecond = Utils.findRequiredViewAsType(source, R.id.sl_second, "field 'slSecond'", ShadowLayout.class);
    target.slThird = Utils.findRequiredViewAsType(source, R.id.sl_third, "field 'slThird'", ShadowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserDataContributionView target = this.target;
    // Clearing target before nulling the fields makes any repeated unbind fail fast with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCount = null;
    target.ivFirst = null;
    target.ivSecond = null;
    target.ivThird = null;
    target.slFirst = null;
    target.slSecond = null;
    target.slThird = null;

    countView.setOnClickListener(null);
    countView = null;
  }
}
