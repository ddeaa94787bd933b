/*
 * Binds AuthActivity's header, the circle and label of each of three steps, the phone-check
 * container and the steps row from the window's decor view, and nulls them all in unbind(). Every
 * lookup is required and typed, so a layout that is missing an id, or that has a different view
 * class at that id, fails at construction. The binding is single-use.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AuthActivity_ViewBinding implements Unbinder {
  private AuthActivity target;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    // Each step has an IconFontTextView circle and a plain TextView label. The two are bound
    // separately, so both must exist for every step.
    target.mAuthStep1TextCircle = Utils.findRequiredViewAsType(source, R.id.auth_step1_text_circle, "field 'mAuthStep1TextCircle'", IconFontTextView.class);
    target.mAuthStep1Text = Utils.findRequiredViewAsType(source, R.id.auth_step1_text, "field 'mAuthStep1Text'", TextView.class);
    target.mAuthStep2TextCircle = Utils.findRequiredViewAsType(source, R.id.auth_step2_text_circle, "field 'mAuthStep2TextCircle'", IconFontTextView.class);
    target.mAuthStep2Text = Utils.findRequiredViewAsType(source, R.id.auth_step2_text, "field 'mAuthStep2Text'", TextView.class);
    target.mAuthStep3TextCircle = Utils.findRequiredViewAsType(source, R.id.auth_step3_text_circle, "field 'mAuthStep3TextCircle'", IconFontTextView.class);
    target.mAuthStep3Text = Utils.findRequiredViewAsType(source, R.id.auth_step3_text, "field 'mAuthStep3Text'", TextView.class);
    target.mCheckPhoneInfo = Utils.findRequiredViewAsType(source, R.id.check_phone_info, "field 'mCheckPhoneInfo'", FrameLayout.class);
    target.mSteps = Utils.findRequiredViewAsType(source, R.id.steps, "field 'mSteps'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthActivity target = this.target;
    // Throws on a second unbind(), since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled in the same order they were bound.
    target.mHeader = null;
    target.mAuthStep1TextCircle = null;
    target.mAuthStep1Text = null;
    target.mAuthStep2TextCircle = null;
    target.mAuthStep2Text = null;
    target.mAuthStep3TextCircle = null;
    target.mAuthStep3Text = null;
    target.mCheckPhoneInfo = null;
    target.mSteps = null;
  }
}
