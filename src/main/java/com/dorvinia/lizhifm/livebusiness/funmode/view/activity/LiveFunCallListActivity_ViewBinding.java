/*
 * Binds the call-list screen's pager, tab layout and background view. It wires two views to the
 * activity's onClose through debouncing click listeners. The clicked views are kept in fields so
 * unbind can remove their listeners. Unbind nulls the view fields and listener views and throws if
 * repeated.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveViewPager;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LiveFunCallListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which marks the binding as cleared.
   */
  private LiveFunCallListActivity target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View view2131493685;

  private View view2131494616;

  @UiThread
  public LiveFunCallListActivity_ViewBinding(LiveFunCallListActivity target) {
    // The decor view is the lookup root, covering the whole window.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The target is final because the click listeners call onClose on it later.
   */
  @UiThread
  public LiveFunCallListActivity_ViewBinding(final LiveFunCallListActivity target, View source) {
    this.target = target;

    View view;
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.live_view_pager, "field 'mViewPager'", LiveViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.live_tab_layout, "field 'mTabLayout'", TabLayout.class);
    // The toolbar view is both assigned to a field and wired to onClose.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'mBackgroundView' and method 'onClose'");
    target.mBackgroundView = view;
    view2131493685 = view;
    // Debouncing drops repeated clicks in quick succession, so onClose is not called twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClose();
      }
    });
    // The dismiss area only needs a click handler, so no field receives it.
    view = Utils.findRequiredView(source, R.id.dismiss_area, "method 'onClose'");
    view2131494616 = view;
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
    LiveFunCallListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTabLayout = null;
    target.mBackgroundView = null;

    // Removing the listeners releases the listeners' reference to the activity.
    view2131493685.setOnClickListener(null);
    view2131493685 = null;
    view2131494616.setOnClickListener(null);
    view2131494616 = null;
  }
}
