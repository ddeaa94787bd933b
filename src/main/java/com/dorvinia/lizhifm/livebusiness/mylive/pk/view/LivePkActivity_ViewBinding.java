/*
 * Wires LivePkActivity's tab layout and view pager from its window, and sends clicks on two
 * optional views to onClose; unbind undoes all of it and can run only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LivePkActivity_ViewBinding implements Unbinder {
  private LivePkActivity target;

  /**
   * Holds the content-root view when it was found, so unbind can still remove its click listener.
   */
  private View view16908290;

  private View view2131494625;

  @UiThread
  public LivePkActivity_ViewBinding(LivePkActivity target) {
    // With no root given, the window's decor view is searched, so any id anywhere in the
    // activity's window can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LivePkActivity_ViewBinding(final LivePkActivity target, View source) {
    this.target = target;

    View view;
    // A missing view or one of the wrong type throws IllegalStateException naming the field, so
    // the layout must contain both ids.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.live_tab, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.live_vp, "field 'mViewPager'", ViewPager.class);
    // findViewById is used instead of a required lookup, so either click target may be absent;
    // then no listener is set and its private field stays null.
    view = source.findViewById(android.R.id.content);
    if (view != null) {
      view16908290 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClose();
        }
      });
    }
    view = source.findViewById(R.id.hummingbirdlive_close);
    if (view != null) {
      view2131494625 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClose();
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePkActivity target = this.target;
    // A second call throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // These null checks match the optional lookups made at bind time.
    if (view16908290 != null) {
      view16908290.setOnClickListener(null);
      view16908290 = null;
    }
    if (view2131494625 != null) {
      view2131494625.setOnClickListener(null);
      view2131494625 = null;
    }
  }
}
