/*
 * Binds the fun-mode screen's background, divider, tabs, pager and overlay to the activity. It
 * wires the back view and the background mask to onClose with debouncing listeners. Those two
 * views are kept so unbind can drop the listeners. Unbind may run once and nulls every bound field
 * and kept view.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.LiveOverlayView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class MyLiveFunActivity_ViewBinding implements Unbinder {
  private MyLiveFunActivity target;

  /**
   * Both kept views exist only so unbind can detach their click listeners.
   */
  private View view2131494612;

  private View view2131494610;

  @UiThread
  public MyLiveFunActivity_ViewBinding(MyLiveFunActivity target) {
    // Looks the views up anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyLiveFunActivity_ViewBinding(final MyLiveFunActivity target, View source) {
    this.target = target;

    View view;
    // The background and divider are bound without a type check, as plain Views.
    target.mBackgroundView = Utils.findRequiredView(source, R.id.background_view, "field 'mBackgroundView'");
    target.mDivider = Utils.findRequiredView(source, R.id.divider, "field 'mDivider'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mOverlayView = Utils.findRequiredViewAsType(source, R.id.overlay_view, "field 'mOverlayView'", LiveOverlayView.class);
    // Back view and mask both close the screen through the same onClose.
    view = Utils.findRequiredView(source, R.id.back_view, "method 'onClose'");
    view2131494612 = view;
    // The debouncing listener ignores repeated taps in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.background_mask_view, "method 'onClose'");
    view2131494610 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled before the views are cleared.
    MyLiveFunActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.mDivider = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mOverlayView = null;

    // Detaching the listeners releases their hold on the activity.
    view2131494612.setOnClickListener(null);
    view2131494612 = null;
    view2131494610.setOnClickListener(null);
    view2131494610 = null;
  }
}
