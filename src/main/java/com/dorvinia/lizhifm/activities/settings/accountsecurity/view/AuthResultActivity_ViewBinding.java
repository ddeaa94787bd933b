/*
 * Binds AuthResultActivity's views through ButterKnife. It fills seven fields from the layout and
 * wires the manpower and finish buttons to the activity's single onViewClicked through debouncing
 * listeners. Both buttons are kept here so that unbind can remove their listeners, and unbind may
 * run only once.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AuthResultActivity_ViewBinding implements Unbinder {
  private AuthResultActivity target;

  private View view2131494413;

  private View view2131494412;

  @UiThread
  public AuthResultActivity_ViewBinding(AuthResultActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    // Otherwise the required lookups throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthResultActivity_ViewBinding(final AuthResultActivity target, View source) {
    this.target = target;

    View view;
    target.mAuthResult = Utils.findRequiredViewAsType(source, R.id.auth_result, "field 'mAuthResult'", IconFontTextView.class);
    target.mAuthResultMsg = Utils.findRequiredViewAsType(source, R.id.auth_result_msg, "field 'mAuthResultMsg'", TextView.class);
    target.mAuthResultMsgTip = Utils.findRequiredViewAsType(source, R.id.auth_result_msg_tip, "field 'mAuthResultMsgTip'", TextView.class);
    // The button is found as a plain view, cast for its field, and kept in a member for unbind.
    view = Utils.findRequiredView(source, R.id.auth_manpower, "field 'mAuthManpower' and method 'onViewClicked'");
    target.mAuthManpower = Utils.castView(view, R.id.auth_manpower, "field 'mAuthManpower'", Button.class);
    view2131494413 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.auth_finish, "field 'mAuthFinish' and method 'onViewClicked'");
    target.mAuthFinish = Utils.castView(view, R.id.auth_finish, "field 'mAuthFinish'", Button.class);
    view2131494412 = view;
    // Both buttons call the same onViewClicked, so the activity must branch on the view it
    // receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mButtonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'mButtonsLayout'", LinearLayout.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressbar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthResultActivity target = this.target;
    // target is nulled before the fields, so a second call fails here instead of touching views
    // that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAuthResult = null;
    target.mAuthResultMsg = null;
    target.mAuthResultMsgTip = null;
    target.mAuthManpower = null;
    target.mAuthFinish = null;
    target.mButtonsLayout = null;
    target.mProgressbar = null;

    // Removing the listeners takes the buttons' captured reference to the activity away from them.
    view2131494413.setOnClickListener(null);
    view2131494413 = null;
    view2131494412.setOnClickListener(null);
    view2131494412 = null;
  }
}
