package com.dorvinia.lizhifm.livebusiness.common.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.livebusiness.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Step of the live-info editor that picks when a new live runs: a day, a start time and an end
 * time (an end at or before the start falls on the next day). The arguments intent_start_time and
 * intent_end_time give the first values; save hands over to the listener.
 */
public class SelectLiveDateFragment extends BaseFragment {

    public interface OnSelectLiveDateListener {
        void onSelectLiveDateSave();
    }

    private OnSelectLiveDateListener listener;
    private DatePicker datePicker;
    private TimePicker startPicker;
    private TimePicker endPicker;
    private long startTime;
    private long endTime;

    public void setOnSelectLiveDateListener(OnSelectLiveDateListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_live_date, container, false);
        datePicker = view.findViewById(R.id.select_live_date_day);
        startPicker = view.findViewById(R.id.select_live_date_start);
        endPicker = view.findViewById(R.id.select_live_date_end);
        startPicker.setIs24HourView(true);
        endPicker.setIs24HourView(true);
        view.findViewById(R.id.select_live_date_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectLiveDateSave();
                }
            }
        });
        Bundle args = getArguments();
        long now = System.currentTimeMillis();
        setTime(args != null ? args.getLong("intent_start_time", now) : now,
                args != null ? args.getLong("intent_end_time", now + 3600 * 1000) : now + 3600 * 1000);
        return view;
    }

    /**
     * Shows the given start and end (milliseconds) in the pickers.
     */
    public void setTime(long startTime, long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        if (datePicker == null) {
            return;
        }
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(startTime);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(endTime);
        datePicker.updateDate(start.get(Calendar.YEAR), start.get(Calendar.MONTH), start.get(Calendar.DAY_OF_MONTH));
        startPicker.setCurrentHour(start.get(Calendar.HOUR_OF_DAY));
        startPicker.setCurrentMinute(start.get(Calendar.MINUTE));
        endPicker.setCurrentHour(end.get(Calendar.HOUR_OF_DAY));
        endPicker.setCurrentMinute(end.get(Calendar.MINUTE));
    }

    public Date getStartDate() {
        if (datePicker == null) {
            return new Date(startTime);
        }
        return pickedTime(startPicker).getTime();
    }

    /**
     * The end on the picked day, or on the next day when it is not after the start.
     */
    public Date getEndDate() {
        if (datePicker == null) {
            return new Date(endTime);
        }
        Calendar end = pickedTime(endPicker);
        if (!end.getTime().after(getStartDate())) {
            end.add(Calendar.DAY_OF_MONTH, 1);
        }
        return end.getTime();
    }

    private Calendar pickedTime(TimePicker picker) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                picker.getCurrentHour(), picker.getCurrentMinute(), 0);
        return calendar;
    }
}
