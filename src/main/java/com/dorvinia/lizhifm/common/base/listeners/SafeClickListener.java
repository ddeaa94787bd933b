/*
 * Click listener that forwards a click to onSingleClick only if more than minClickInterval
 * milliseconds have passed since the last accepted click, inside NBS enter and exit hooks.
 */
package com.dorvinia.lizhifm.common.base.listeners;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.Calendar;

@NBSInstrumented
public abstract class SafeClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    private long minClickInterval = 300;

    public SafeClickListener(long minClickInterval) {
        this.minClickInterval = minClickInterval;
    }

    @Override
    public void onClick(View v) {
        // 插入NBS代码
        NBSActionInstrumentation.onClickEventEnter(v, this);
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // The test is strictly greater: with 300, after an accepted click at 1000, a click at 1300
        // is dropped and one at 1301 passes; dropped clicks do not reset the timer.
        if (currentTimeMillis - lastClickTime > minClickInterval) {
            lastClickTime = currentTimeMillis;
            onSingleClick(v);
        }
        // 插入NBS代码
        NBSActionInstrumentation.onClickEventExit();
    }

    protected abstract void onSingleClick(View v);
}
