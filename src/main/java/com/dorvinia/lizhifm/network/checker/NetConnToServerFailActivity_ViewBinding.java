/*
 * Binds the server-failure screen's header and start-check button to the activity's fields and
 * sends button clicks to the activity's onClick; unbind clears both, and may run only once.
 */
package com.dorvinia.lizhifm.network.checker;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import java.lang.IllegalStateException;
import java.lang.Override;

public class NetConnToServerFailActivity_ViewBinding implements Unbinder {
  private NetConnToServerFailActivity target;

  private View view2131494741;

  @UiThread
  public NetConnToServerFailActivity_ViewBinding(NetConnToServerFailActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NetConnToServerFailActivity_ViewBinding(final NetConnToServerFailActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing view throws, with the field name in the message.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    view = Utils.findRequiredView(source, R.id.tv_start_check, "field 'tvStartCheck' and method 'onClick'");
    target.tvStartCheck = Utils.castView(view, R.id.tv_start_check, "field 'tvStartCheck'", TextView.class);
    // The view is kept so that unbind can remove its listener.
    view2131494741 = view;
    // The debouncing listener drops a click that comes right after another, so quick repeat taps
    // reach onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NetConnToServerFailActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.tvStartCheck = null;

    // Removing the listener drops its reference to the activity.
    view2131494741.setOnClickListener(null);
    view2131494741 = null;
  }
}
