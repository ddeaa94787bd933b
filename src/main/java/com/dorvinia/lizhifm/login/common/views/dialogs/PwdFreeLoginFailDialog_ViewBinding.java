/*
 * Wires the login-failure dialog for ButterKnife. It binds the text view into the dialog's field
 * and routes clicks on the other-login button to onOtherLoginClick. unbind clears both bindings,
 * and it may run only once.
 */
package com.dorvinia.lizhifm.login.common.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.login.R;

public class PwdFreeLoginFailDialog_ViewBinding implements Unbinder {
  private PwdFreeLoginFailDialog target;

  private View otherLoginView;

  @UiThread
  public PwdFreeLoginFailDialog_ViewBinding(final PwdFreeLoginFailDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvTitle'", TextView.class);
    // Only the click listener is needed for this button, so the view is kept in this class instead
    // of being stored on the dialog.
    view = Utils.findRequiredView(source, R.id.tv_other_login, "method 'onOtherLoginClick'");
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherLoginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PwdFreeLoginFailDialog target = this.target;
    // A repeat unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;

    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
  }
}
