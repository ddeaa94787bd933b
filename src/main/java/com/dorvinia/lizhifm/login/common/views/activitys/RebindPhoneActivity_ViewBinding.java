/*
 * Binds RebindPhoneActivity's views by id from source. The two phone inputs, the done button, the
 * two country code labels and the two tip labels go into the activity's fields. Taps on the done
 * button and on both country code labels are routed to onDoneClick, onOldCountryCodeClick and
 * onNewCountryCodeClick. unbind clears those fields, detaches the three listeners and throws if it
 * is called a second time.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;

public class RebindPhoneActivity_ViewBinding implements Unbinder {
  private RebindPhoneActivity target;

  /**
   * The three clickable views are held only so that unbind can remove their listeners; the other
   * bound views need no such handle.
   */
  private View doneView;
  private View oldCountryCodeView;
  private View newCountryCodeView;

  @UiThread
  public RebindPhoneActivity_ViewBinding(final RebindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups fail at bind time when an id is absent from source, rather than leaving
    // a null field to fail later.
    target.itOldPhoneEdit = Utils.findRequiredViewAsType(source, R.id.it_old_phone, "field 'itOldPhoneEdit'", LZInputText.class);
    target.itNewPhoneEdit = Utils.findRequiredViewAsType(source, R.id.it_new_phone, "field 'itNewPhoneEdit'", LZInputText.class);
    view = Utils.findRequiredView(source, R.id.btn_done, "field 'btDone' and method 'onDoneClick'");
    // castView checks the found view against TextView, so a widget of another type under this id
    // fails here.
    target.btDone = Utils.castView(view, R.id.btn_done, "field 'btDone'", TextView.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code_old, "field 'tvCountryCodeOld' and method 'onOldCountryCodeClick'");
    target.tvCountryCodeOld = Utils.castView(view, R.id.tv_country_code_old, "field 'tvCountryCodeOld'", TextView.class);
    oldCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOldCountryCodeClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_country_code_new, "field 'tvCountryCodeNew' and method 'onNewCountryCodeClick'");
    target.tvCountryCodeNew = Utils.castView(view, R.id.tv_country_code_new, "field 'tvCountryCodeNew'", TextView.class);
    newCountryCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewCountryCodeClick();
      }
    });
    target.tvOldPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_old_phone_tip, "field 'tvOldPhoneTip'", TextView.class);
    target.tvNewPhoneTip = Utils.findRequiredViewAsType(source, R.id.tv_new_phone_tip, "field 'tvNewPhoneTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RebindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before the fields are cleared, so a second unbind hits the check above and
    // throws.
    this.target = null;

    target.itOldPhoneEdit = null;
    target.itNewPhoneEdit = null;
    target.btDone = null;
    target.tvCountryCodeOld = null;
    target.tvCountryCodeNew = null;
    target.tvOldPhoneTip = null;
    target.tvNewPhoneTip = null;

    // Removing the listeners stops later taps from calling handlers on an activity whose views
    // have been unbound.
    doneView.setOnClickListener(null);
    doneView = null;
    oldCountryCodeView.setOnClickListener(null);
    oldCountryCodeView = null;
    newCountryCodeView.setOnClickListener(null);
    newCountryCodeView = null;
  }
}
