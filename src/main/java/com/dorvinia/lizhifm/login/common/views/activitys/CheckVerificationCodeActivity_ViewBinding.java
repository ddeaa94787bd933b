/*
 * Connects the activity's annotated fields and click handlers to its layout. The constructor looks
 * up each view by id, throws if a required one is absent or of the wrong type, stores it in the
 * activity's package-visible field, and attaches debounced click listeners that call the
 * activity's handlers. The four clickable views are also kept here so unbind can detach their
 * listeners. unbind nulls every field the constructor set.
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

public class CheckVerificationCodeActivity_ViewBinding implements Unbinder {
  private CheckVerificationCodeActivity target;

  private View viewGetCode;

  private View viewDone;

  private View viewVoiceCode;

  private View viewHelp;

  @UiThread
  public CheckVerificationCodeActivity_ViewBinding(final CheckVerificationCodeActivity target,
      View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.itPhoneEdit = Utils.findRequiredViewAsType(source, R.id.it_phone, "field 'itPhoneEdit'", LZInputText.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.itCodeEdit = Utils.findRequiredViewAsType(source, R.id.it_check_code, "field 'itCodeEdit'", LZInputText.class);
    // The get-code, done and voice buttons serve as both field and click target, so each is looked
    // up once and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.btn_get_code, "field 'btnGetCode' and method 'onGetCodeClick'");
    target.btnGetCode = Utils.castView(view, R.id.btn_get_code, "field 'btnGetCode'", TextView.class);
    viewGetCode = view;
    // The debouncing listener drops further clicks until the main thread has run again, so a quick
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGetCodeClick();
      }
    });
    target.tvTip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tvTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnDone' and method 'onDoneBtnClick'");
    target.btnDone = Utils.castView(view, R.id.btn_ok, "field 'btnDone'", TextView.class);
    viewDone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_code_voice, "field 'btnVoiceCode' and method 'onVoiceCodeClick'");
    target.btnVoiceCode = Utils.castView(view, R.id.btn_code_voice, "field 'btnVoiceCode'", TextView.class);
    viewVoiceCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVoiceCodeClick();
      }
    });
    target.tvAppealInfo = Utils.findRequiredViewAsType(source, R.id.tv_appeal_info, "field 'tvAppealInfo'", TextView.class);
    // The help button has no field; it is kept only so that unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelpClick'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckVerificationCodeActivity target = this.target;
    // Clearing target first means a repeated unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.itPhoneEdit = null;
    target.tvCountryCode = null;
    target.itCodeEdit = null;
    target.btnGetCode = null;
    target.tvTip = null;
    target.btnDone = null;
    target.btnVoiceCode = null;
    target.tvAppealInfo = null;

    // Removing the listeners drops the references to the activity that they hold through the
    // captured target.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewDone.setOnClickListener(null);
    viewDone = null;
    viewVoiceCode.setOnClickListener(null);
    viewVoiceCode = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
  }
}
