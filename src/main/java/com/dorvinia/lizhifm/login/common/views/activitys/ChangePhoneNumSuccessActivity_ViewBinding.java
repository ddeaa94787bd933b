/*
 * ButterKnife view binding for ChangePhoneNumSuccessActivity. The constructor looks up the four
 * annotated views in the source by id, casts each to its field's type, and wires the exit button
 * to onExitClick through a debouncing listener. unbind reverses this by nulling the fields and
 * detaching the listener, and it may run only once.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.ColorfulRingProgressView;

public class ChangePhoneNumSuccessActivity_ViewBinding implements Unbinder {
  private ChangePhoneNumSuccessActivity target;

  /**
   * The exit button is kept so unbind can remove its click listener.
   */
  private View exitButtonView;

  @UiThread
  public ChangePhoneNumSuccessActivity_ViewBinding(final ChangePhoneNumSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    // The exit button is found and cast in two steps because the same view also receives a
    // listener. The description string names both the field and the method, and it is used in the
    // error raised if the view is missing.
    view = Utils.findRequiredView(source, R.id.btn_exit, "field 'btExit' and method 'onExitClick'");
    target.btExit = Utils.castView(view, R.id.btn_exit, "field 'btExit'", Button.class);
    exitButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not post the event
    // and finish twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExitClick();
      }
    });
    target.ringProgressView = Utils.findRequiredViewAsType(source, R.id.ringProgressView, "field 'ringProgressView'", ColorfulRingProgressView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePhoneNumSuccessActivity target = this.target;
    // A second unbind throws, because target was cleared on the first call; clearing it before
    // nulling the fields marks the binding as spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tvInfo = null;
    target.btExit = null;
    target.ringProgressView = null;

    exitButtonView.setOnClickListener(null);
    exitButtonView = null;
  }
}
