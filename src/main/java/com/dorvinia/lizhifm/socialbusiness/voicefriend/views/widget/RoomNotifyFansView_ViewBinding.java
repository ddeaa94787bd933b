/*
 * Wires RoomNotifyFansView to its layout. The constructor fills mSnackDismissTV and mSnackHintTV
 * and sends clicks on both to the one onClick method, which tells them apart by id. unbind clears
 * the fields and both click listeners and may run only once; a second call throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.socialbusiness.R;

public class RoomNotifyFansView_ViewBinding implements Unbinder {
  private RoomNotifyFansView target;

  private View snackDismissView;

  private View snackHintView;

  @UiThread
  public RoomNotifyFansView_ViewBinding(final RoomNotifyFansView target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout. The
    // debounced listener drops a rapid repeat click.
    view = Utils.findRequiredView(source, R.id.tv_snack_dismiss, "field 'mSnackDismissTV' and method 'onClick'");
    target.mSnackDismissTV = Utils.castView(view, R.id.tv_snack_dismiss, "field 'mSnackDismissTV'", TextView.class);
    snackDismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The hint label gets its own listener object but calls the same onClick, passing itself as v.
    view = Utils.findRequiredView(source, R.id.tv_snack_hint, "field 'mSnackHintTV' and method 'onClick'");
    target.mSnackHintTV = Utils.castView(view, R.id.tv_snack_hint, "field 'mSnackHintTV'", TextView.class);
    snackHintView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomNotifyFansView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSnackDismissTV = null;
    target.mSnackHintTV = null;

    // Both listeners are removed so that neither label can call onClick on the released target.
    snackDismissView.setOnClickListener(null);
    snackDismissView = null;
    snackHintView.setOnClickListener(null);
    snackHintView = null;
  }
}
