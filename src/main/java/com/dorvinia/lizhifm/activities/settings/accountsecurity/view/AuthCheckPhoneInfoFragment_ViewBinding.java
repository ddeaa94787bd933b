/*
 * Binds AuthCheckPhoneInfoFragment's views through ButterKnife. The constructor looks up each view
 * by id under the given root and stores it in the fragment's field. Three of the views (next step,
 * code layout and veryfi code) get a debouncing click listener that calls the fragment's single
 * onViewClicked. Those three views are also kept here so that unbind can detach their listeners.
 * unbind must run once, after the constructor, and it nulls every field the constructor filled.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AuthCheckPhoneInfoFragment_ViewBinding implements Unbinder {
  private AuthCheckPhoneInfoFragment target;

  private View view2131495189;

  private View view2131495194;

  private View view2131495198;

  /**
   * Every lookup here is required. A missing id, or a view of another type, throws
   * IllegalStateException naming the field, so the layout under source must contain all ten ids.
   */
  @UiThread
  public AuthCheckPhoneInfoFragment_ViewBinding(final AuthCheckPhoneInfoFragment target,
      View source) {
    this.target = target;

    View view;
    target.mSubTitle = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'mSubTitle'", TextView.class);
    target.mChangeTel = Utils.findRequiredViewAsType(source, R.id.change_tel, "field 'mChangeTel'", TextView.class);
    target.mEditIdentityCode = Utils.findRequiredViewAsType(source, R.id.edit_identity_code, "field 'mEditIdentityCode'", InterpretEditLineItem.class);
    target.mValidatePhoneCountryCode = Utils.findRequiredViewAsType(source, R.id.validate_phone_country_code, "field 'mValidatePhoneCountryCode'", TextView.class);
    target.mChooseCountryCodeTip = Utils.findRequiredViewAsType(source, R.id.choose_country_code_tip, "field 'mChooseCountryCodeTip'", IconFontTextView.class);
    target.mEditIdentityPhone = Utils.findRequiredViewAsType(source, R.id.edit_identity_phone, "field 'mEditIdentityPhone'", InterpretEditLineItem.class);
    // A clickable view is first fetched as a plain view, then cast for its field, then kept in a
    // member, because unbind needs it to clear the listener.
    view = Utils.findRequiredView(source, R.id.edit_next_step, "field 'mEditNextStep' and method 'onViewClicked'");
    target.mEditNextStep = Utils.castView(view, R.id.edit_next_step, "field 'mEditNextStep'", TextView.class);
    view2131495189 = view;
    // All three listeners forward to the same onViewClicked, so the fragment must tell the views
    // apart by the one it receives, for example by its id. The debouncing listener drops a tap
    // that arrives before the main thread has re-enabled clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.code_layout, "field 'mCodeLayout' and method 'onViewClicked'");
    target.mCodeLayout = Utils.castView(view, R.id.code_layout, "field 'mCodeLayout'", RelativeLayout.class);
    view2131495194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.veryfi_code, "field 'mVeryfiCode' and method 'onViewClicked'");
    target.mVeryfiCode = Utils.castView(view, R.id.veryfi_code, "field 'mVeryfiCode'", TextView.class);
    view2131495198 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCodeErrTip = Utils.findRequiredViewAsType(source, R.id.code_err_tip, "field 'mCodeErrTip'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthCheckPhoneInfoFragment target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSubTitle = null;
    target.mChangeTel = null;
    target.mEditIdentityCode = null;
    target.mValidatePhoneCountryCode = null;
    target.mChooseCountryCodeTip = null;
    target.mEditIdentityPhone = null;
    target.mEditNextStep = null;
    target.mCodeLayout = null;
    target.mVeryfiCode = null;
    target.mCodeErrTip = null;

    // Each listener captures target, so clearing the listeners stops these views from keeping the
    // fragment reachable after unbind.
    view2131495189.setOnClickListener(null);
    view2131495189 = null;
    view2131495194.setOnClickListener(null);
    view2131495194 = null;
    view2131495198.setOnClickListener(null);
    view2131495198 = null;
  }
}
