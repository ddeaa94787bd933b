/*
 * Fills a VoicePassWordDialog's fields from its content view and clears them again on unbind().
 * Each lookup throws if its id is missing or the view has another type, and unbind() throws if
 * called a second time.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoicePassWordDialog_ViewBinding implements Unbinder {
  private VoicePassWordDialog target;

  @UiThread
  public VoicePassWordDialog_ViewBinding(VoicePassWordDialog target, View source) {
    this.target = target;

    target.mTitleNameTV = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitleNameTV'", TextView.class);
    target.mInputHintTV = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'mInputHintTV'", TextView.class);
    target.mFakeEdittext = Utils.findRequiredViewAsType(source, R.id.et_password_input, "field 'mFakeEdittext'", EditText.class);
    target.mClossTV = Utils.findRequiredViewAsType(source, R.id.v_closs, "field 'mClossTV'", IconFontTextView.class);
    // The boxes are collected in item1 to item4 order, which is the index order onPasswordChanged
    // relies on when placing each character.
    target.inputBoxes = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_password_item1, "field 'inputBoxes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_password_item2, "field 'inputBoxes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_password_item3, "field 'inputBoxes'", TextView.class),
        Utils.findRequiredViewAsType(source, R.id.tv_password_item4, "field 'inputBoxes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is nulled before the target's fields are cleared, so a repeated call hits the null
    // check and throws.
    VoicePassWordDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleNameTV = null;
    target.mInputHintTV = null;
    target.mFakeEdittext = null;
    target.mClossTV = null;
    target.inputBoxes = null;
  }
}
