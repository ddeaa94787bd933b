package com.dorvinia.lizhifm.common.base.utils.timer;

import android.os.Bundle;

/** Called when a timer of TimerManager is due. */
public interface TimerCallback {
    void onTimerCallback(int requestCode, int groupCode, long orderTime, long targetTime, long now, Bundle bundle);
}
