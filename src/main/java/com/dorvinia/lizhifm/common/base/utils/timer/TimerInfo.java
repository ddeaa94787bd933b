package com.dorvinia.lizhifm.common.base.utils.timer;

import android.os.Bundle;

/** A timer scheduled in TimerManager: its codes, when it was set and when it is due. */
public class TimerInfo {
    public int requestCode;
    public int groupCode;
    public long targetTime;
    public long orderTime;
    public Bundle bundle;
    public TimerCallback callback;
}
