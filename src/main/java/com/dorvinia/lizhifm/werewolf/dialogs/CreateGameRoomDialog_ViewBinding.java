/*
 * Connects CreateGameRoomDialog's annotated fields and click handler to views under a given root
 * view, and undoes that in unbind. The constructor looks up each id, assigns the matching field
 * and installs debounced click listeners that forward to onViewClicked. The three clickable views
 * are kept in fields so unbind can detach their listeners. Once unbind has run, the instance
 * cannot be bound again.
 */
package com.dorvinia.lizhifm.werewolf.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.SwitchButton;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.views.InputBoxesView;

public class CreateGameRoomDialog_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks an instance that has already been
   * unbound.
   */
  private CreateGameRoomDialog target;

  private View cancelView;

  private View okView;

  private View passwordSwitchLayoutView;

  @UiThread
  public CreateGameRoomDialog_ViewBinding(final CreateGameRoomDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has a different
    // type. A layout lacking any of these views therefore fails here instead of leaving a null
    // field.
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    target.setPasswordSwitch = Utils.findRequiredViewAsType(source, R.id.set_password_switch, "field 'setPasswordSwitch'", SwitchButton.class);
    target.passwordInputBoxesView = Utils.findRequiredViewAsType(source, R.id.password_input_boxes_view, "field 'passwordInputBoxesView'", InputBoxesView.class);
    // Cancel is both a field and a click target. It is found once as a plain View, cast for the
    // field and kept in cancelView for unbind.
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "field 'dialogCancel' and method 'onViewClicked'");
    target.dialogCancel = Utils.castView(view, R.id.dialog_cancel, "field 'dialogCancel'", TextView.class);
    cancelView = view;
    // DebouncingOnClickListener ignores a click that arrives before the main thread has re-enabled
    // it after the previous click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ok, "field 'dialogOk' and method 'onViewClicked'");
    target.dialogOk = Utils.castView(view, R.id.dialog_ok, "field 'dialogOk'", TextView.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch row has a handler but no field, so only its View is kept.
    view = Utils.findRequiredView(source, R.id.set_password_switch_layout, "method 'onViewClicked'");
    passwordSwitchLayoutView = view;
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
    CreateGameRoomDialog target = this.target;
    // Calling unbind a second time fails fast rather than touching fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogTitle = null;
    target.setPasswordSwitch = null;
    target.passwordInputBoxesView = null;
    target.dialogCancel = null;
    target.dialogOk = null;

    // Detaching the listeners stops them from holding a reference to target after unbind.
    cancelView.setOnClickListener(null);
    cancelView = null;
    okView.setOnClickListener(null);
    okView = null;
    passwordSwitchLayoutView.setOnClickListener(null);
    passwordSwitchLayoutView = null;
  }
}
