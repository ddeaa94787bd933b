/*
 * Connects MonthDayDatePickerDialog to its views. It finds the picker by id and stores it in the
 * dialog's field, then attaches debounced click listeners to the cancel and OK views that forward
 * to onViewClicked. unbind undoes this once, clearing the field, both listeners and its own
 * references.
 */
package com.dorvinia.lizhifm.station.common.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.MonthDayDatePickerView;
import com.dorvinia.lizhifm.station.R;

public class MonthDayDatePickerDialog_ViewBinding implements Unbinder {
  private MonthDayDatePickerDialog target;

  private View dialogCancelView;

  private View dialogOkView;

  @UiThread
  public MonthDayDatePickerDialog_ViewBinding(final MonthDayDatePickerDialog target,
      View source) {
    this.target = target;

    View view;
    // findRequired* throws if the id is missing from the layout, and the description string names
    // the field or method in that error.
    target.datePickerView = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'datePickerView'", MonthDayDatePickerView.class);
    view = Utils.findRequiredView(source, R.id.dialog_cancel, "method 'onViewClicked'");
    dialogCancelView = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has handled, so
    // rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dialog_ok, "method 'onViewClicked'");
    dialogOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthDayDatePickerDialog target = this.target;
    // A second unbind finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.datePickerView = null;

    dialogCancelView.setOnClickListener(null);
    dialogCancelView = null;
    dialogOkView.setOnClickListener(null);
    dialogOkView = null;
  }
}
