/*
 * Shows the detail screen for one moment whose id arrives as a long extra, under a header whose
 * left button closes the screen. The content is a MomentFragment found by its class-name tag. If
 * none is found, one is created for the id and added to the container, so a recreated activity
 * reuses the restored fragment instead of adding a second one. A global layout listener on the
 * root layout tracks whether the soft keyboard is open and tells the fragment when it closes.
 */
package com.dorvinia.lizhifm.activities.moments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewTreeObserver;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * <p>通告状态Detail界面</p>
 */
@NBSInstrumented
public class MomentActivity extends NeedLoginOrRegisterActivity {
    /**
     * Extra key for the moment id; intentFor writes it and onCreate reads it back.
     */
    public static final String MOMENT_ID = "moment_id";
    public NBSTraceUnit _nbs_trace;

    private MomentFragment momentFragment;
    private View rootLayout;// 设置监听虚拟键盘状态
    /**
     * Starts false, so the first layout pass never reports a close.
     */
    private boolean softKeyboardShown;// 虚拟键盘是否打开

    public static Intent intentFor(Context context, long momentId) {
        IntentBuilder builder = new IntentBuilder(context, MomentActivity.class);
        builder.putExtra(MOMENT_ID, momentId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_fragment, false);

        Header header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.moment_details);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        setupKeyboardListener();
        FragmentManager fm = getSupportFragmentManager();
        momentFragment = (MomentFragment) fm.findFragmentByTag(MomentFragment.class.getSimpleName());
        if (momentFragment == null) {
            // A missing extra yields id 0.
            momentFragment = MomentFragment.newInstance(getIntent().getLongExtra(MOMENT_ID, 0));
            fm.beginTransaction()
                    .add(R.id.fragment_container, momentFragment, MomentFragment.class.getSimpleName())
                    .commit();
        }
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Drops any NotificationCenter observers registered under this activity before teardown.
        NotificationCenter.getInstance().removeObservers(this);
        super.onDestroy();
    }

    private void setupKeyboardListener() {
        rootLayout = findViewById(R.id.root_layout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Treats the gap between the window's root view and this layout as the keyboard
                // height, and counts the keyboard as open when the gap exceeds a third of the
                // screen height. Example: on a 1920-pixel screen the threshold is 640. A root of
                // 1920 and a layout of 1000 give a gap of 920, which counts as open; a gap of 150
                // from the system bars counts as closed.
                int heightDiff = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
                if (heightDiff > ScreenUtils.getScreenHeight(MomentActivity.this) / 3) {
                    //打开虚拟键盘
                    if (!softKeyboardShown) {
                        softKeyboardShown = true;
                    }
                } else {
                    //关闭虚拟键盘
                    if (softKeyboardShown) {
                        // Only the open-to-closed transition notifies the fragment, so it hears
                        // once per close even though this listener runs on every layout pass. The
                        // listener is registered before momentFragment is assigned, hence the null
                        // check.
                        if (momentFragment != null) {
                            momentFragment.onSoftKeyboardClosed();
                        }
                        LogUtils.debug("qtx softKeyBoard close ");
                    }
                    softKeyboardShown = false;
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // These lifecycle overrides only wrap the framework calls with NBS instrumentation hooks.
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
}
