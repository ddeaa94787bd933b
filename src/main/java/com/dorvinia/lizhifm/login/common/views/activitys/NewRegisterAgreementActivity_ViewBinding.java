/*
 * Wires the agreement screen's views into a NewRegisterAgreementActivity. The constructor looks up
 * the disagree and agree text views and the header inside source, and stores them in the
 * activity's fields. It also routes clicks on the two text views to onDisagreeClick and
 * onAgreeClick. unbind undoes both steps and may run only once per binding.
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

public class NewRegisterAgreementActivity_ViewBinding implements Unbinder {
  private NewRegisterAgreementActivity target;

  /**
   * Kept only so that unbind can detach this view's click listener after the activity's fields are
   * cleared.
   */
  private View disagreeView;
  private View agreeView;

  @UiThread
  public NewRegisterAgreementActivity_ViewBinding(final NewRegisterAgreementActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_disagree, "field 'tvDisagree' and method 'onDisagreeClick'");
    target.tvDisagree = Utils.castView(view, R.id.tv_disagree, "field 'tvDisagree'", TextView.class);
    disagreeView = view;
    // The debouncing listener drops rapid repeat clicks, so a single tap does not call the handler
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDisagreeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_agree, "field 'tvAgree' and method 'onAgreeClick'");
    target.tvAgree = Utils.castView(view, R.id.tv_agree, "field 'tvAgree'", TextView.class);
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
    NewRegisterAgreementActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently repeating the
    // cleanup.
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
