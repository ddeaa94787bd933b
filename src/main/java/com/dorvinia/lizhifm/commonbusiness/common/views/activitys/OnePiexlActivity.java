/*
 * Activity that shrinks its window to a 1×1 pixel at the top-left corner and stays open only while
 * the screen is off. It finishes when created or resumed with the screen on, or when a "finish"
 * broadcast arrives. Each setup step is wrapped in its own try block, so a failure is logged and
 * later steps still run.
 */
package com.dorvinia.lizhifm.commonbusiness.common.views.activitys;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * 1像素大小的Activity，屏幕点亮或收到finish广播时结束自身
 */
@NBSInstrumented
public class OnePiexlActivity extends Activity {

    public NBSTraceUnit _nbs_trace;

    /**
     * Set in onCreate and used in onDestroy to unregister; any broadcast with the action "finish"
     * closes the activity.
     */
    private BroadcastReceiver finishReceiver;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        try {
            super.onCreate(savedInstanceState);
            Window curWindow = getWindow();
            // Gravity LEFT|TOP with x and y at 0 pins the 1×1 window to the screen's top-left
            // corner.
            curWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams params = curWindow.getAttributes();
            params.x = 0;
            params.y = 0;
            params.height = 1;
            params.width = 1;
            curWindow.setAttributes(params);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        try {
            finishReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    finish();
                }
            };
            // Registration happens before the screen check below, so onDestroy always has a
            // receiver to remove, unless this step itself failed.
            registerReceiver(finishReceiver, new IntentFilter("finish"));
        } catch (Throwable e) {
            LogUtils.error(e);
        }
        finishIfScreenOn();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        try {
            super.onResume();
            // Replaces the starting intent with a plain ACTION_MAIN intent, so later getIntent
            // calls no longer see the original extras.
            this.setIntent(new Intent(Intent.ACTION_MAIN));
        } catch (Exception e) {
            LogUtils.error(e);
        }
        finishIfScreenOn();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that was never registered throws, so the failure is caught
            // and logged.
            unregisterReceiver(finishReceiver);
        } catch (Throwable e) {
            LogUtils.error(e);
        }
    }

    private void finishIfScreenOn() {
        try {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // isScreenOn reports whether the display is interactive; a true result ends the
            // activity, so it survives only while the screen is off.
            boolean isScreenOn = pm.isScreenOn();
            if (isScreenOn) {
                finish();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
