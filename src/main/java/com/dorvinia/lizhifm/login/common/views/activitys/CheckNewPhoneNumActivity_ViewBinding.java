/*
 * Binds CheckNewPhoneNumActivity's annotated fields to views found under a source view, and routes
 * clicks on the country code, done and help views to the activity's handlers. The constructor does
 * all lookups and listener wiring up front. unbind clears the fields and detaches the listeners,
 * and a second call throws.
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

public class CheckNewPhoneNumActivity_ViewBinding implements Unbinder {
  private CheckNewPhoneNumActivity target;

  private View viewCountryCode;
  private View viewDone;
  private View viewHelp;

  /**
   * Required lookups throw if an id is missing or the view has the wrong type; tvCountryCode and
   * btnDone are looked up once and used both as fields and as click sources.
   */
  @UiThread
  public CheckNewPhoneNumActivity_ViewBinding(final CheckNewPhoneNumActivity target, View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.tvCurrentPhone = Utils.findRequiredViewAsType(source, R.id.tv_current_phone, "field 'tvCurrentPhone'", TextView.class);
    target.itPhoneEdit = Utils.findRequiredViewAsType(source, R.id.it_new_phone, "field 'itPhoneEdit'", LZInputText.class);
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    viewCountryCode = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap triggers the
    // handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryCodeClick();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btnDone' and method 'onDoneClick'");
    target.btnDone = Utils.castView(view, R.id.btn_done, "field 'btnDone'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
    target.tvAppealInfo = Utils.findRequiredViewAsType(source, R.id.tv_appeal_info, "field 'tvAppealInfo'", TextView.class);
    // btn_help has no field on the activity, so the view is kept here only to detach its listener
    // in unbind.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelpClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckNewPhoneNumActivity target = this.target;
    // Nulling target first makes a repeated unbind fail with IllegalStateException instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tvCurrentPhone = null;
    target.itPhoneEdit = null;
    target.tvCountryCode = null;
    target.tvTip = null;
    target.btnDone = null;
    target.tvAppealInfo = null;

    // Removing the listeners drops their references to the activity, so views that outlive it do
    // not keep it reachable.
    viewCountryCode.setOnClickListener(null);
    viewCountryCode = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
