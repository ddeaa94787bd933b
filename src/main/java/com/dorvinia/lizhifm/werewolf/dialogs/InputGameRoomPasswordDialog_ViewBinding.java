/*
 * Connects an InputGameRoomPasswordDialog to its inflated layout. The constructor looks up the
 * title, cancel, OK and password-box views in source, writes them into the dialog's fields, and
 * sends clicks on cancel and OK to the dialog's single onViewClicked handler, which must tell the
 * two apart by the view it receives. unbind undoes all of this and may run only once per binding.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.views.InputBoxesView;

public class InputGameRoomPasswordDialog_ViewBinding implements Unbinder {
  /**
   * Held only until unbind and null afterwards, which is how a second unbind is detected.
   */
  private InputGameRoomPasswordDialog target;

  /**
   * Kept apart from target.dialogOk so its click listener can still be detached after the dialog's
   * fields have been nulled.
   */
  private View viewDialogOk;

  private View viewDialogCancel;

  @UiThread
  public InputGameRoomPasswordDialog_ViewBinding(final InputGameRoomPasswordDialog target,
      View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id, so a layout missing any of these four
    // views fails at bind time rather than on first use.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    viewDialogCancel = view;
    // The debouncing listener keeps a fast double tap from reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ok, "field 'dialogOk' and method 'onViewClicked'");
    target.dialogOk = Utils.castView(view, R.id.dialog_ok, "field 'dialogOk'", TextView.class);
    viewDialogOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.passwordInputBoxesView = Utils.findRequiredViewAsType(source, R.id.password_input_boxes_view, "field 'passwordInputBoxesView'", InputBoxesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InputGameRoomPasswordDialog target = this.target;
    // A second call throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.dialogCancel = null;
    target.dialogOk = null;
    target.passwordInputBoxesView = null;

    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
    viewDialogOk.setOnClickListener(null);
    viewDialogOk = null;
  }
}
