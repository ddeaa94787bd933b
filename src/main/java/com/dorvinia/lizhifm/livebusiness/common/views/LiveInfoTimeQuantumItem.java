package com.dorvinia.lizhifm.livebusiness.common.views;

import android.content.Context;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.utils.TimerUtil;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.livebusiness.R;

/**
 * The live-time row of a live's info page: its title and the time range the live runs in, such as
 * "今天 14:30 - 16:00".
 */
public class LiveInfoTimeQuantumItem extends InterpretLineItem {

    public LiveInfoTimeQuantumItem(Context context) {
        this(context, null);
    }

    public LiveInfoTimeQuantumItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTitle(R.string.read_or_write_live_time);
    }

    public void setTime(long startTime, long endTime) {
        setDescription(TimerUtil.formatDateAndTime(startTime, endTime));
    }
}
