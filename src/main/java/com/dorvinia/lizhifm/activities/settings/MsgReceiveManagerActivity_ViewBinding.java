/*
 * Connects the activity's two tick bar fields and their click handlers to views in a given view
 * tree, and disconnects them again on unbind.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SettingTickBarView;

public class MsgReceiveManagerActivity_ViewBinding implements Unbinder {
  private MsgReceiveManagerActivity target;

  private View bvEveryOneView;
  private View bvWhoIFollowView;

  @UiThread
  public MsgReceiveManagerActivity_ViewBinding(MsgReceiveManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is missing from the layout; the
    // view is kept so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.bv_every_one, "field 'bvEveryOne' and method 'onEveryOneClicked'");
    target.bvEveryOne = Utils.castView(view, R.id.bv_every_one, "field 'bvEveryOne'", SettingTickBarView.class);
    bvEveryOneView = view;
    // The debouncing listener filters rapid repeat taps before forwarding to the activity's
    // handler, so a burst of taps does not start several saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onEveryOneClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.bv_those_i_follow, "field 'bvWhoIFollow' and method 'onThoseIFollowClicked'");
    target.bvWhoIFollow = Utils.castView(view, R.id.bv_those_i_follow, "field 'bvWhoIFollow'", SettingTickBarView.class);
    bvWhoIFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onThoseIFollowClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgReceiveManagerActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bvEveryOne = null;
    target.bvWhoIFollow = null;

    // Listeners are removed so the views no longer call into the activity after unbinding.
    bvEveryOneView.setOnClickListener(null);
    bvEveryOneView = null;
    bvWhoIFollowView.setOnClickListener(null);
    bvWhoIFollowView = null;
  }
}
