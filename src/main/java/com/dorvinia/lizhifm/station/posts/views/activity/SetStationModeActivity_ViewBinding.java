/*
 * Binds SetStationModeActivity's annotated fields to views found in the given source view and
 * routes clicks on the two mode options and the confirm button to onViewClicked. The constructor
 * keeps each clickable view so unbind can later detach its listener; unbind clears the fields and
 * may be called only once.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.stationcreate.views.widget.StationThemeModeSelectView;

public class SetStationModeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null so that a second call can be detected.
   */
  private SetStationModeActivity target;

  private View stClassicsModeView;
  private View stLevelModeView;
  private View tvConfirmView;

  @UiThread
  public SetStationModeActivity_ViewBinding(final SetStationModeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and castView report the quoted field description when a view is missing or
    // has the wrong type.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    view = Utils.findRequiredView(source, R.id.st_classics_mode, "field 'stClassicsMode' and method 'onViewClicked'");
    target.stClassicsMode = Utils.castView(view, R.id.st_classics_mode, "field 'stClassicsMode'", StationThemeModeSelectView.class);
    stClassicsModeView = view;
    // DebouncingOnClickListener drops clicks that follow one another too closely, so a quick
    // double tap does not toggle an option twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.st_level_mode, "field 'stLevelMode' and method 'onViewClicked'");
    target.stLevelMode = Utils.castView(view, R.id.st_level_mode, "field 'stLevelMode'", StationThemeModeSelectView.class);
    stLevelModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_confirm, "field 'tvConfirm' and method 'onViewClicked'");
    target.tvConfirm = Utils.castView(view, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    tvConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetStationModeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.stClassicsMode = null;
    target.stLevelMode = null;
    target.tvConfirm = null;

    // Listeners are removed before the references are dropped so the views no longer call into the
    // activity.
    stClassicsModeView.setOnClickListener(null);
    stClassicsModeView = null;
    stLevelModeView.setOnClickListener(null);
    stLevelModeView = null;
    tvConfirmView.setOnClickListener(null);
    tvConfirmView = null;
  }
}
