/*
 * Binds PkReceiveFragment's invite list, empty view and switch. Debounced taps on the switch cover
 * go to onSwitch and taps on the tips view go to showPkTips. Unbind clears the fields and
 * listeners and can run only once.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkReceiveFragment_ViewBinding implements Unbinder {
  private PkReceiveFragment target;

  private View view2131494046;

  private View view2131495266;

  /**
   * This class has only the two-argument form, so the caller passes the fragment's root view as
   * source.
   */
  @UiThread
  public PkReceiveFragment_ViewBinding(final PkReceiveFragment target, View source) {
    this.target = target;

    View view;
    target.mInviteListView = Utils.findRequiredViewAsType(source, R.id.m_listview, "field 'mInviteListView'", ListView.class);
    // mEmptyView stays a plain View, so only its presence is checked, not its type.
    target.mEmptyView = Utils.findRequiredView(source, R.id.m_empty_view, "field 'mEmptyView'");
    target.mSwitchButton = Utils.findRequiredViewAsType(source, R.id.m_switch, "field 'mSwitchButton'", SwitchButton.class);
    // The tap handler is on m_switch_cover, not on mSwitchButton, which gets no listener here.
    view = Utils.findRequiredView(source, R.id.m_switch_cover, "method 'onSwitch'");
    view2131494046 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSwitch();
      }
    });
    view = Utils.findRequiredView(source, R.id.m_switch_tips, "method 'showPkTips'");
    view2131495266 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPkTips();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PkReceiveFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInviteListView = null;
    target.mEmptyView = null;
    target.mSwitchButton = null;

    // Both listeners are removed without null checks, because the required lookups ensured the
    // views.
    view2131494046.setOnClickListener(null);
    view2131494046 = null;
    view2131495266.setOnClickListener(null);
    view2131495266 = null;
  }
}
