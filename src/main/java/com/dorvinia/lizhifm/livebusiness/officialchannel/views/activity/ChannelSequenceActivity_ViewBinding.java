/*
 * Connects a ChannelSequenceActivity to its layout. It fills the background, tab layout and pager
 * fields, and makes both the close area and the `my_entlive_mode` view call `onClose`. The two
 * clickable views are kept so `unbind` can detach their listeners. `unbind` also nulls the
 * activity's fields and throws if it is called a second time.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.livebusiness.R;

public class ChannelSequenceActivity_ViewBinding implements Unbinder {
  private ChannelSequenceActivity target;

  private View closeLayoutView;

  private View entliveModeView;

  @UiThread
  public ChannelSequenceActivity_ViewBinding(final ChannelSequenceActivity target, View source) {
    this.target = target;

    View view;
    target.mBackgroundView = Utils.findRequiredView(source, R.id.my_entlive_mode_background, "field 'mBackgroundView'");
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.live_entmode_tablayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    // Bound only for its click; no field on the activity receives it.
    view = Utils.findRequiredView(source, R.id.close_layout, "method 'onClose'");
    closeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_entlive_mode, "method 'onClose'");
    entliveModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelSequenceActivity target = this.target;
    // A null target means `unbind` already ran, so the second call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundView = null;
    target.mTabLayout = null;
    target.mViewPager = null;

    // Detaching the listeners releases their references to the old activity.
    closeLayoutView.setOnClickListener(null);
    closeLayoutView = null;
    entliveModeView.setOnClickListener(null);
    entliveModeView = null;
  }
}
