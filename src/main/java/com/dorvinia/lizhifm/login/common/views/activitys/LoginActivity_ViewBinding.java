/*
 * Connects a LoginActivity to its inflated layout. The constructor looks up each required view
 * under source by resource id, stores ten of them in the activity's fields, and attaches debounced
 * click listeners that forward to the activity's handler methods. The eight clickable views are
 * also kept in this binding's own fields, because unbind needs them to detach the listeners after
 * it has cleared the activity's fields. Construct one binding per inflated layout and call unbind
 * once; a second call throws.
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
import com.dorvinia.lizhifm.login.common.views.widget.LoginAgreementLayout;

/**
 * 登录页
 */

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind; a null value is how unbind detects
   * that it has already run.
   */
  private LoginActivity target;

  /**
   * Kept only so unbind can remove each view's listener; helpView, goRegisterView, wechatView and
   * weiboView have no matching field on the activity, so these are their only references here.
   */
  private View countryCodeView;
  private View loginView;
  private View otherLoginView;
  private View qqLoginView;
  private View helpView;
  private View goRegisterView;
  private View wechatView;
  private View weiboView;

  /**
   * Must run on the UI thread. Each required lookup throws if the id is absent from source or the
   * view has the wrong type, and the quoted description names the field or method in that error,
   * so a layout missing any of these ids fails here rather than at first use.
   */
  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    target.itPhoneEdit = Utils.findRequiredViewAsType(source, R.id.it_phone, "field 'itPhoneEdit'", LZInputText.class);
    // A view that is both a field and a click target is found once and then cast, so one lookup
    // serves both the field and the listener.
    view = Utils.findRequiredView(source, R.id.tv_country_code, "field 'tvCountryCode' and method 'onCountryCodeClick'");
    target.tvCountryCode = Utils.castView(view, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    countryCodeView = view;
    // The debouncing listener drops a click that follows another too closely, so a double tap does
    // not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountryCodeClick(v);
      }
    });
    target.tvPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_phone_tip, "field 'tvPhoneTip'", TextView.class);
    target.itPasswordEdit = Utils.findRequiredViewAsType(source, R.id.it_password, "field 'itPasswordEdit'", LZInputText.class);
    target.tvPasswordTip = Utils.findRequiredViewAsType(source, R.id.tv_password_tip, "field 'tvPasswordTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onLoginClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the other handlers, onLoginClick takes no argument, so the clicked view is not
        // passed on.
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_other_login, "field 'tvOtherLogin' and method 'onOtherLoginClick'");
    target.tvOtherLogin = Utils.castView(view, R.id.tv_other_login, "field 'tvOtherLogin'", TextView.class);
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOtherLoginClick(v);
      }
    });
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.mLoginAgreementLayout = Utils.findRequiredViewAsType(source, R.id.login_agreement_layout, "field 'mLoginAgreementLayout'", LoginAgreementLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_qq, "field 'tvQQLogin' and method 'onQQLoginClick'");
    target.tvQQLogin = Utils.castView(view, R.id.tv_qq, "field 'tvQQLogin'", TextView.class);
    qqLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onQQLoginClick(v);
      }
    });
    // From here on the views are click targets only: no activity field is set, so they are
    // reachable only through this binding's fields.
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'onHelpClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_register, "method 'onGoRegisterClick'");
    goRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGoRegisterClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_wechat, "method 'onWechatLoginClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWechatLoginClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_weibo, "method 'onWeiboLoginClick'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWeiboLoginClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views once unbinding is done.
    target.itPhoneEdit = null;
    target.tvCountryCode = null;
    target.tvPhoneTip = null;
    target.itPasswordEdit = null;
    target.tvPasswordTip = null;
    target.btnLogin = null;
    target.tvOtherLogin = null;
    target.header = null;
    target.mLoginAgreementLayout = null;
    target.tvQQLogin = null;

    // Each listener is detached before its view reference is dropped. The anonymous listeners
    // capture target, so leaving them attached would keep the activity reachable from its views.
    countryCodeView.setOnClickListener(null);
    countryCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
    qqLoginView.setOnClickListener(null);
    qqLoginView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    goRegisterView.setOnClickListener(null);
    goRegisterView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
  }
}
