/*
 * Confirmation screen shown after the bound phone number has changed, with a full progress ring
 * and a title and message chosen by whether the change came through an appeal. The header's left
 * button, the exit button and system back all go through onExitClick. onExitClick posts a
 * ValueHolder carrying the new number on the default EventBus before finishing, so subscribers
 * receive the number however the user leaves. Opening and closing use paired bottom-to-top and
 * top-to-bottom animations.
 */
package com.dorvinia.lizhifm.login.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.login.R;
import com.dorvinia.lizhifm.login.common.base.model.ValueHolder;
import com.dorvinia.lizhifm.login.common.views.widget.ColorfulRingProgressView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改绑定手机号成功
 */


@NBSInstrumented
public class ChangePhoneNumSuccessActivity extends BaseActivity {
    /**
     * Extra keys shared by intentFor, which writes them, and readIntentExtras, which reads them.
     */
    public static final String EXTRA_NEW_PHONE = "extra_new_phone";
    public static final String EXTRA_IS_APPEAL = "extra_is_appeal";
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header header;
    @BindView(R.id.ringProgressView)
    ColorfulRingProgressView ringProgressView;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.btn_exit)
    Button btExit;

    private String newPhoneNum;
    private boolean isAppeal;

    /**
     * Packs the new number and the appeal flag as extras and logs the number at debug level.
     */
    public static Intent intentFor(Context context, String newPhoneNum, boolean isAppeal) {
        LogUtils.debug("ChangePhoneNumSuccessActivity intentFor newPhoneNum=%s", newPhoneNum);
        IntentBuilder intentBuilder = new IntentBuilder(context,
                ChangePhoneNumSuccessActivity.class);
        intentBuilder.putExtra(EXTRA_NEW_PHONE, newPhoneNum);
        intentBuilder.putExtra(EXTRA_IS_APPEAL, isAppeal);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        // This enter animation is paired with the exit animation applied in the finish override.
        overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        setContentView(R.layout.login_activity_change_phone_num_success, false);
        ButterKnife.bind(this);

        // The extras must be read before updateTitleAndInfo, which branches on isAppeal. A missing
        // appeal extra defaults to false and selects the normal-change text, while a missing
        // number leaves newPhoneNum null.
        readIntentExtras();
        updateTitleAndInfo();
        setHeaderListener();
        initExtra();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public void finish() {
        // Overriding finish applies the top-to-bottom exit animation on every finish path; it has
        // to run after super.finish to replace the default transition.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
    }

    private void readIntentExtras() {
        newPhoneNum = getIntent().getStringExtra(EXTRA_NEW_PHONE);
        isAppeal = getIntent().getBooleanExtra(EXTRA_IS_APPEAL, false);
    }

    private void updateTitleAndInfo() {
        // The ring is always drawn at 100 percent.
        ringProgressView.setPercent(100);
        if (isAppeal) {
            header.setTitle(R.string.change_phone_appeal_change_bind_phone);
            tvInfo.setText(R.string.change_phone_appeal_success);
        } else {
            header.setTitle(R.string.change_phone_change_bind_phone);
            tvInfo.setText(R.string.change_phone_num_success_and_relogin);
        }
    }

    private void setHeaderListener() {
        // The header's back button goes through onExitClick, so it also posts the new number.
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onExitClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void initExtra() {
    }

    @Override
    public void onBackPressed() {
        // super is not called here; onExitClick finishes the activity itself after posting the
        // event.
        onExitClick();
    }

    @OnClick(R.id.btn_exit)
    void onExitClick() {
        // The event is posted before finish, carrying the number read from the intent, which may
        // be null.
        EventBus.getDefault().post(new ValueHolder(newPhoneNum));
        finish();
    }

    /**
     * Each lifecycle override below reports to the tracing agent and then delegates to the base
     * class.
     */
    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
