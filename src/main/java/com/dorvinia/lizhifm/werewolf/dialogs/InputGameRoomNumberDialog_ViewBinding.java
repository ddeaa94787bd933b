/*
 * Wires InputGameRoomNumberDialog to its layout: it assigns the number field and routes both
 * buttons through a debouncing listener to onViewClicked. unbind() reverses this, and a second
 * call throws.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.werewolf.R;

public class InputGameRoomNumberDialog_ViewBinding implements Unbinder {
  private InputGameRoomNumberDialog target;

  private View viewDialogCancel;

  private View viewDialogOk;

  @UiThread
  public InputGameRoomNumberDialog_ViewBinding(final InputGameRoomNumberDialog target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout has no number_input_view or if it is not an EditText.
    target.numberInputView = Utils.findRequiredViewAsType(source, R.id.number_input_view, "field 'numberInputView'", EditText.class);
    // Cancel is bound for clicks only; it gets no field in the dialog.
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'onViewClicked'");
    viewDialogCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ok, "method 'onViewClicked'");
    viewDialogOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

@Override
  @CallSuper
  public void unbind() {
    InputGameRoomNumberDialog target = this.target;
    // A null target means the bindings were already cleared, so a second unbind fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberInputView = null;

    // Detaching both listeners stops later taps from reaching a dialog whose fields are now null.
    viewDialogCancel.setOnClickListener(null);
    viewDialogCancel = null;
    viewDialogOk.setOnClickListener(null);
    viewDialogOk = null;
  }
}
