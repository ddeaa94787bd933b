/*
 * Connects CTPwdFreeLoginActivity to the same set of views that the operator one-tap screen uses:
 * the header, phone text and agreement layout go into the activity's fields. The login,
 * other-login and help views get debounced click handlers and are kept until unbind(). Build the
 * binding once the layout exists, then unbind it no more than once.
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
import com.dorvinia.lizhifm.login.common.views.widget.PwdFreeLoginAgreementLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class CTPwdFreeLoginActivity_ViewBinding implements Unbinder {
  private CTPwdFreeLoginActivity target;

  private View view2131494475;

  private View view2131494476;

  private View view2131494477;

  @UiThread
  public CTPwdFreeLoginActivity_ViewBinding(CTPwdFreeLoginActivity target) {
    // The lookup root is the window's decor view, which holds views only after the activity has
    // set its content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CTPwdFreeLoginActivity_ViewBinding(final CTPwdFreeLoginActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups fail loudly on a missing or mistyped view, so every field is non-null after
    // construction.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'tvPhone'", TextView.class);
    target.mAgreementLayout = Utils.findRequiredViewAsType(source, R.id.free_login_agreement, "field 'mAgreementLayout'", PwdFreeLoginAgreementLayout.class);
    view = Utils.findRequiredView(source, R.id.login_btn, "method 'onLoginClick'");
    view2131494475 = view;
    // Repeated taps in the same main-thread turn reach onLoginClick once, since the debouncing
    // listener ignores clicks until it is re-enabled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.other_login, "method 'onOtherLoginClick'");
    view2131494476 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOtherLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.help_iv, "method 'onHelpClick'");
    view2131494477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // onHelpClick takes the tapped view, while the other two handlers take no arguments.
        target.onHelpClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CTPwdFreeLoginActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, and a repeat call is
    // rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.tvPhone = null;
    target.mAgreementLayout = null;

    // Each anonymous listener captured the activity, so detaching it keeps these views from
    // holding the activity after unbind.
    view2131494475.setOnClickListener(null);
    view2131494475 = null;
    view2131494476.setOnClickListener(null);
    view2131494476 = null;
    view2131494477.setOnClickListener(null);
    view2131494477 = null;
  }
}
