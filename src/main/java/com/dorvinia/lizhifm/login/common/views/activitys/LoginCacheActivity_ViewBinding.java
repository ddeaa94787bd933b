/*
 * Connects LoginCacheActivity, the quick re-login page, to its layout. The constructor stores the
 * avatar, header, name, login method button, method icon and feedback layout in the activity's
 * fields. It sets debounced clicks for logging in, removing the cached account, and the service
 * agreement and privacy links, and it keeps those four views. unbind() clears the fields and the
 * four listeners, and a second call throws.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.common.base.views.widget.stateview.ShapeTextView;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.views.widget.LoginFeedBackLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LoginCacheActivity_ViewBinding implements Unbinder {
  private LoginCacheActivity target;

  private View view2131494676;

  private View view2131494679;

  private View view2131494680;

  private View view2131494681;

  @UiThread
  public LoginCacheActivity_ViewBinding(LoginCacheActivity target) {
    // The decor view is the search root, so this constructor needs the activity's content view set
    // beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginCacheActivity_ViewBinding(final LoginCacheActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw on a missing id or a wrong view type, so the activity never sees a
    // null field after binding.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", ImageView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", EmojiTextView.class);
    // One lookup gives both the mMothodBtn field and the onClickLogin handler, so the button and
    // its click always refer to the same view.
    view = Utils.findRequiredView(source, R.id.login_method_btn, "field 'mMothodBtn' and method 'onClickLogin'");
    // castView only checks that the found view is a ShapeTextView and throws otherwise; it does
    // not search again.
    target.mMothodBtn = Utils.castView(view, R.id.login_method_btn, "field 'mMothodBtn'", ShapeTextView.class);
    view2131494676 = view;
    // The debouncing listener drops taps that arrive before an accepted click has finished its
    // main-thread turn, so onClickLogin runs once per quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickLogin();
      }
    });
    target.mMothodIcon = Utils.findRequiredViewAsType(source, R.id.login_method_icon, "field 'mMothodIcon'", IconFontTextView.class);
    target.mLoginFeedBackLayout = Utils.findRequiredViewAsType(source, R.id.login_feedback, "field 'mLoginFeedBackLayout'", LoginFeedBackLayout.class);
    // The remove view fills no field and is kept only so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.remove, "method 'onClickRemove'");
    view2131494679 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemove();
      }
    });
    // The agreement and privacy views each call their own handler with no arguments and receive no
    // field.
    view = Utils.findRequiredView(source, R.id.login_agreement, "method 'onClickagree'");
    view2131494680 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickagree();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement_privacy, "method 'onClickAgreePrivacy'");
    view2131494681 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAgreePrivacy();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginCacheActivity target = this.target;
    // With target already null, the check above rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mHeader = null;
    target.mName = null;
    target.mMothodBtn = null;
    target.mMothodIcon = null;
    target.mLoginFeedBackLayout = null;

    // Each of the four listeners captured the activity, so clearing them stops the kept views from
    // holding it after unbind.
    view2131494676.setOnClickListener(null);
    view2131494676 = null;
    view2131494679.setOnClickListener(null);
    view2131494679 = null;
    view2131494680.setOnClickListener(null);
    view2131494680 = null;
    view2131494681.setOnClickListener(null);
    view2131494681 = null;
  }
}
