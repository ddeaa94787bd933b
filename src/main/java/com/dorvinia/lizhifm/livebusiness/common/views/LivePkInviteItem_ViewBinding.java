/*
 * Binds LivePkInviteItem's three display fields to views by id and wires two more views to its
 * refuse and accept methods, then clears all of it in unbind. The lookups throw when an id is
 * missing, and clicks go through DebouncingOnClickListener, which ignores clicks that come too
 * close together.
 */
package com.dorvinia.lizhifm.livebusiness.common.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LivePkInviteItem_ViewBinding implements Unbinder {
  private LivePkInviteItem target;

  private View view2131495527;

  private View view2131495528;

  @UiThread
  public LivePkInviteItem_ViewBinding(LivePkInviteItem target) {
    // The item itself is the root under which ids are searched.
    this(target, target);
  }

  @UiThread
  public LivePkInviteItem_ViewBinding(final LivePkInviteItem target, View source) {
    this.target = target;

    View view;
    target.mIconImageView = Utils.findRequiredViewAsType(source, R.id.iv_cllapse_ic_wave, "field 'mIconImageView'", ImageView.class);
    target.mNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_cllapse_login, "field 'mNameTextView'", TextView.class);
    target.mDurationTextView = Utils.findRequiredViewAsType(source, R.id.tv_lab, "field 'mDurationTextView'", TextView.class);
    // The refuse and accept views are kept only so unbind can remove their listeners; no field
    // holds them.
    view = Utils.findRequiredView(source, R.id.tv_collapse_login_out, "method 'refuse'");
    view2131495527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_console_btn, "method 'accept'");
    view2131495528 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.accept();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LivePkInviteItem target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIconImageView = null;
    target.mNameTextView = null;
    target.mDurationTextView = null;

    view2131495527.setOnClickListener(null);
    view2131495527 = null;
    view2131495528.setOnClickListener(null);
    view2131495528 = null;
  }
}
