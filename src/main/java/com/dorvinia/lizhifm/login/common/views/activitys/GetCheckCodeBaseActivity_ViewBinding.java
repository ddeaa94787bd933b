/*
 * Connects the nine view fields of GetCheckCodeBaseActivity to views found under a source view,
 * and clears them again on unbind. ButterKnife.bind in the activity's onCreate creates this
 * binding.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.LZInputText;

public class GetCheckCodeBaseActivity_ViewBinding implements Unbinder {
  private GetCheckCodeBaseActivity target;

  @UiThread
  public GetCheckCodeBaseActivity_ViewBinding(GetCheckCodeBaseActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mInputPhone = Utils.findRequiredViewAsType(source, R.id.input_phone_view, "field 'mInputPhone'", LZInputText.class);
    target.mTVCountryCode = Utils.findRequiredViewAsType(source, R.id.validate_phone_country_code, "field 'mTVCountryCode'", ShapeTextView.class);
    target.mTVLoginTip = Utils.findRequiredViewAsType(source, R.id.login_tip, "field 'mTVLoginTip'", TextView.class);
    target.mInputCheckCode = Utils.findRequiredViewAsType(source, R.id.input_check_code, "field 'mInputCheckCode'", LZInputText.class);
    target.mTVPhoneDone = Utils.findRequiredViewAsType(source, R.id.btn_done, "field 'mTVPhoneDone'", TextView.class);
    target.mTVGetCheckCode = Utils.findRequiredViewAsType(source, R.id.tv_get_check_code, "field 'mTVGetCheckCode'", ShapeTextView.class);
    target.mTvHelpTip = Utils.findRequiredViewAsType(source, R.id.tv_help_tip, "field 'mTvHelpTip'", TextView.class);
    target.mTVGetVoiceCheckCode = Utils.findRequiredViewAsType(source, R.id.tv_get_voice_check_code, "field 'mTVGetVoiceCheckCode'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCheckCodeBaseActivity target = this.target;
    // Unbinding works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.mHeader = null;
    target.mInputPhone = null;
    target.mTVCountryCode = null;
    target.mTVLoginTip = null;
    target.mInputCheckCode = null;
    target.mTVPhoneDone = null;
    target.mTVGetCheckCode = null;
    target.mTvHelpTip = null;
    target.mTVGetVoiceCheckCode = null;
  }
}
