/*
 * Connects ChangePasswordActivity to its layout. The constructor stores the header, the old and
 * new password inputs, the done button and the two tip texts in the activity's fields. It wires
 * debounced clicks for done, new-password help and finding the current password, and keeps the
 * three clicked views. unbind() later nulls the fields and detaches the listeners, and it may run
 * only once per binding.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;
import java.lang.IllegalStateException;
import java.lang.Override;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  private View view2131494432;

  private View view2131494441;

  private View view2131494442;

  @UiThread
  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    // Searching from the decor view needs the activity's content view to be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    // Each required lookup throws if the id is absent or the view is not an LZInputText, so the
    // fields are never left null.
    target.itOldPasswordEdit = Utils.findRequiredViewAsType(source, R.id.it_old_password_edit, "field 'itOldPasswordEdit'", LZInputText.class);
    target.itNewPasswordEdit = Utils.findRequiredViewAsType(source, R.id.it_new_password_edit, "field 'itNewPasswordEdit'", LZInputText.class);
    // This single lookup serves both the btDone field and the onDoneBtnClick handler.
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btDone' and method 'onDoneBtnClick'");
    // castView checks the type of the view that was already found instead of searching again, and
    // it throws if the view is not a TextView.
    target.btDone = Utils.castView(view, R.id.btn_done, "field 'btDone'", TextView.class);
    view2131494432 = view;
    // Debouncing keeps a fast double tap from submitting the password change twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneBtnClick();
      }
    });
    target.tvOldPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_old_password_tip, "field 'tvOldPasswordTip'", TextView.class);
    target.tvNewPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_new_password_tip, "field 'tvNewPasswordTip'", TextView.class);
    // The help view needs no field, so it is kept only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.tv_new_password_help, "method 'onHelpClick'");
    view2131494441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_find_current_pwd, "method 'onFindCurrentPwdClick'");
    view2131494442 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFindCurrentPwdClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail on the null check above.
    this.target = null;

    target.header = null;
    target.itOldPasswordEdit = null;
    target.itNewPasswordEdit = null;
    target.btDone = null;
    target.tvOldPasswordTip = null;
    target.tvNewPasswordTip = null;

    // Detaching the listeners releases the activity that the anonymous handlers captured.
    view2131494432.setOnClickListener(null);
    view2131494432 = null;
    view2131494441.setOnClickListener(null);
    view2131494441 = null;
    view2131494442.setOnClickListener(null);
    view2131494442 = null;
  }
}
