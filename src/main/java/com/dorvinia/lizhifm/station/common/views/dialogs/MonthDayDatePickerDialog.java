/*
 * Dialog around a month-and-day picker that starts at the current time. Cancel dismisses it, while
 * OK passes the picked month, day and millisecond time to the listener given at construction and
 * then dismisses. setHourOfDay can adjust the picker before the dialog is shown.
 */
package com.dorvinia.lizhifm.station.common.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvinia.lizhifm.common.base.views.widget.MonthDayDatePickerView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.R2;

/**
 * 日期选择框
 */
public class MonthDayDatePickerDialog extends Dialog {
    private final MonthDayDatePickerView.OnDatePickedListener listener;
    @BindView(R2.id.date_picker_view)
    MonthDayDatePickerView datePickerView;

    public MonthDayDatePickerDialog(@NonNull Context context, MonthDayDatePickerView.OnDatePickedListener listener) {
        super(context, R.style.DateDialogNoTitle);
        // The layout must be set before ButterKnife.bind, which looks up datePickerView in it. The
        // picker is used right after binding.
        setContentView(R.layout.dialog_month_day_date_picker);
        ButterKnife.bind(this);
        this.listener = listener;
        datePickerView.setTimeInMillis(System.currentTimeMillis());
    }

    public void setHourOfDay(int hourOfDay) {
        datePickerView.setHourOfDay(hourOfDay);
    }

    @OnClick({R2.id.dialog_cancel, R2.id.dialog_ok})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.dialog_cancel) {
            dismiss();
        } else if (id == R.id.dialog_ok) {
            // With a null listener, OK does nothing and the dialog stays open.
            if (listener != null) {
                listener.onDatePicked(datePickerView.getMonth(), datePickerView.getDay(),
                        datePickerView.getTimeInMillis());
                dismiss();
            }
        }
    }

}
