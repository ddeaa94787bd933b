/*
 * Fills a PayDialog's annotated view fields from a view tree and later clears them. The
 * constructor looks up eleven ids under constraintLayoutContent and assigns each to its matching
 * field; unbind nulls them all and may run only once. No click listeners are installed, so nothing
 * besides the fields needs releasing.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PayDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and null afterwards, which marks the binding as
   * cleared.
   */
  private PayDialog target;

  @UiThread
  public PayDialog_ViewBinding(PayDialog target, View constraintLayoutContent) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another class makes the constructor
    // throw, with the quoted field name in the message. Fields assigned before the failing lookup
    // stay set on the dialog.
    target.tvTitle = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_dialog_title, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_hint_product, "field 'tvHint'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_product_name, "field 'tvName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_product_price, "field 'tvPrice'", TextView.class);
    target.tvMyBalance = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_my_balance, "field 'tvMyBalance'", TextView.class);
    target.ictvNoMoneyError = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.ictv_no_money_error, "field 'ictvNoMoneyError'", IconFontTextView.class);
    target.tvPayNow = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_pay_now, "field 'tvPayNow'", TextView.class);
    target.ictvAgreementStatus = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.ictv_agreement_status, "field 'ictvAgreementStatus'", IconFontTextView.class);
    target.rlConfirmPayment = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.rl_confirm_payment, "field 'rlConfirmPayment'", RelativeLayout.class);
    target.tvRecharge = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvAgreement = Utils.findRequiredViewAsType(constraintLayoutContent, R.id.tv_agreement, "field 'tvAgreement'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws IllegalStateException rather than silently
    // succeeding. @CallSuper requires overriding subclasses to call this method.
    PayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the eleven fields in the same order the constructor assigned them, so the dialog no
    // longer references the bound views.
    target.tvTitle = null;
    target.tvHint = null;
    target.tvName = null;
    target.tvPrice = null;
    target.tvMyBalance = null;
    target.ictvNoMoneyError = null;
    target.tvPayNow = null;
    target.ictvAgreementStatus = null;
    target.rlConfirmPayment = null;
    target.tvRecharge = null;
    target.tvAgreement = null;
  }
}
