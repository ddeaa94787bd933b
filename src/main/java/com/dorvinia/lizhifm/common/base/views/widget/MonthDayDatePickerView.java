/*
 * Two NumberPickers, month 1-12 and day, share one Calendar that holds the year and hour. Changing
 * the month recomputes how many days the day picker offers. getTimeInMillis joins the picked month
 * and day with the calendar's year and hour. It starts on the current date.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;

/** Picks a month (1-12) and a day of it, in the current year, at a given hour. */
public class MonthDayDatePickerView extends LinearLayout {

    private final NumberPicker mMonth;
    private final NumberPicker mDay;
    /**
     * Supplies the year and hour to getTimeInMillis and updateDays; only setTimeInMillis and
     * setHourOfDay change it.
     */
    private final Calendar mCalendar = Calendar.getInstance();

    public MonthDayDatePickerView(Context context) {
        this(context, null);
    }

    public MonthDayDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        mMonth = new NumberPicker(context);
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        mDay = new NumberPicker(context);
        mDay.setMinValue(1);
        addView(mMonth, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(mDay, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mMonth.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        });
        setTimeInMillis(System.currentTimeMillis());
    }

    public void setTimeInMillis(long millis) {
        mCalendar.setTimeInMillis(millis);
        // Calendar months count from 0, the picker from 1.
        mMonth.setValue(mCalendar.get(Calendar.MONTH) + 1);
        // The day range is set before the day value so a late day such as 31 fits the new month's
        // range.
        updateDays();
        mDay.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    public void setHourOfDay(int hourOfDay) {
        mCalendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
    }

    public int getMonth() {
        return mMonth.getValue();
    }

    public int getDay() {
        return mDay.getValue();
    }

    /** The picked day at the set hour (minutes and seconds zero), in this year. */
    public long getTimeInMillis() {
        Calendar picked = (Calendar) mCalendar.clone();
        // Day 1 goes first so changing the month cannot roll over: from Jan 31, setting February
        // directly would make Feb 31, which a lenient calendar turns into early March.
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.MONTH, getMonth() - 1);
        picked.set(Calendar.DAY_OF_MONTH, getDay());
        picked.set(Calendar.MINUTE, 0);
        picked.set(Calendar.SECOND, 0);
        picked.set(Calendar.MILLISECOND, 0);
        return picked.getTimeInMillis();
    }

    private void updateDays() {
        Calendar month = (Calendar) mCalendar.clone();
        month.set(Calendar.DAY_OF_MONTH, 1);
        month.set(Calendar.MONTH, mMonth.getValue() - 1);
        // E.g. month 2 gives 28, or 29 when the calendar's year is a leap year.
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public interface OnDatePickedListener {
        void onDatePicked(int month, int day, long timeInMillis);
    }
}
