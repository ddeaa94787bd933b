/*
 * Wires the agreement activity's views for ButterKnife. The constructor looks up the two answer
 * buttons and the header in the source view, stores them in the activity's fields, and hooks the
 * agree and disagree clicks to the activity's handlers. unbind reverses all of this, and it may
 * run only once.
 */
package com.dorvinia.lizhifm.login.common.views.activitys.oldlogin;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;

public class RegisterServiceAgreementActivity_ViewBinding implements Unbinder {
  private RegisterServiceAgreementActivity target;

  /**
   * The click targets are kept here so unbind can detach their listeners after the activity's own
   * fields are nulled.
   */
  private View disagreeView;

  private View agreeView;

  @UiThread
  public RegisterServiceAgreementActivity_ViewBinding(final RegisterServiceAgreementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the message names the field and method that
    // needed it. castView then checks that the view is a TextView.
    target.tvDisagree = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvDisagree' and method 'onDisagreeClick'"), R.id.tv_disagree, "field 'tvDisagree'", TextView.class);
    disagreeView = view;
    // The debouncing listener drops a second click that arrives within the same frame, so a double
    // tap cannot finish the activity twice or report the agree event twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisagreeClick();
      }
    });
    target.tvAgree = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onAgreeClick'"), R.id.tv_agree, "field 'tvAgree'", TextView.class);
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAgreeClick();
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RegisterServiceAgreementActivity target = this.target;
    // A second unbind is an error rather than a no-op; target is cleared first, so this check
    // catches any repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDisagree = null;
    target.tvAgree = null;
    target.header = null;

    disagreeView.setOnClickListener(null);
    disagreeView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
