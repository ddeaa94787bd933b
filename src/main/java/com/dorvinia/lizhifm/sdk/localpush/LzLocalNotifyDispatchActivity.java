/*
 * Acts as a pass-through screen for local notification taps: it reads the "action" extra, routes
 * it, and finishes at once. When an LZNavBarActivity instance is already tracked, the action goes
 * straight to PushManager.handleLocalAction. Otherwise it is parked in PushManager's static
 * pending fields and the entry point activity is started. The lifecycle overrides only wrap the
 * superclass calls with NBS tracing hooks.
 */
package com.dorvinia.lizhifm.sdk.localpush;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.activities.EntryPointActivity;
import com.dorvinia.lizhifm.activities.fm.LZNavBarActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.push.PushManager;

import java.util.List;

@NBSInstrumented
public class LzLocalNotifyDispatchActivity extends BaseActivity {
    public static final String TAG = "NotifyDispatchActivity";
    public static final String ACTION = "action";
    public NBSTraceUnit _nbs_trace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        handleNotifyIntent();
        NBSTraceEngine.exitMethod();
    }

    /**
     * finish in the finally block runs on every path, including a parse or start failure, so this
     * screen never stays open; exceptions are logged, not rethrown.
     */
    private void handleNotifyIntent() {
        try {
            PushIntentParser pushIntentParser = new PushIntentParser();
            pushIntentParser.parseIntent(getIntent());
            // One tracked instance is enough to count as ready; a null list is handled like an
            // empty one.
            List<Activity> navBarActivities = ActivityTracker.getInstance().getActivitiesByClass(LZNavBarActivity.class);
            if (navBarActivities != null && navBarActivities.size() >= 1) {
                LzLogger.tag(TAG).i("LZNavBarActivity create complete! handleThirdPushClick!");
                // Group and channel are passed as empty strings here, while the pending path
                // stores "un_log_tag" for both.
                PushManager.handleLocalAction(this, pushIntentParser.action, "", "");
            } else {
                LzLogger.tag(TAG).i("LZNavBarActivity unCreate! save temp push extra and start " +
                        "it to help action redirect!");
                Intent startIntent = EntryPointActivity.getLauchIntent(this);
                // The action is held only in these static fields, not added to startIntent, and
                // they are set before startActivity.
                PushManager.pendingAction = pushIntentParser.action;
                PushManager.pendingGroupId = "un_log_tag";
                PushManager.pendingChannel = "un_log_tag";
                startActivity(startIntent);
            }
        } catch (Exception e) {
            LzLogger.tag(TAG).e("Push parseIntent run Exception " + e);
        } finally {
            finish();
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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

    /**
     * action stays null when the intent has no extras or no "action" key, and that null is routed
     * as is.
     */
    public static class PushIntentParser {
        String action;

        @Override
        public String toString() {
            return super.toString();
        }

        public void parseIntent(Intent intent){
            if (intent.getExtras() != null && intent.hasExtra(ACTION)) {
                action = intent.getStringExtra(ACTION);
            }
        }
    }
}
