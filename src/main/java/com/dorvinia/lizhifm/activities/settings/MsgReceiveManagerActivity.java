/*
 * Lets the user choose whether everyone or only followed users may send them messages, shown as
 * two tick bars of which exactly one is ticked. The screen first draws the cached choice from the
 * presenter, then asks the presenter for the current value, which comes back through
 * refreshWhoCanSendMsgToMe. A tap saves the new value through the presenter, moves the tick at
 * once and opens a progress dialog that the presenter's success or failure callback closes. The
 * lifecycle overrides report each event to the NBS instrumentation around the superclass call.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.component.IMsgReceiveManagerComponent;
import com.dorvinia.lizhifm.activities.settings.presenter.MsgReceiveManagerPresenter;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.SettingTickBarView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

/** 消息接受管理 */
@NBSInstrumented
public class MsgReceiveManagerActivity extends BaseActivity implements IMsgReceiveManagerComponent.IView {

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.bv_every_one)
    SettingTickBarView bvEveryOne;

    @BindView(R.id.bv_those_i_follow)
    SettingTickBarView bvWhoIFollow;

    private IMsgReceiveManagerComponent.IPresenter presenter;

    /**
     * Builds the intent that opens this screen; the message settings screen starts it through this
     * method.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, MsgReceiveManagerActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_msg_receive_manager_activity, false);
        // Binding must follow setContentView, because the tick bars are looked up in that layout,
        // and must come before refreshTickBars, which dereferences them.
        ButterKnife.bind(this);
        presenter = new MsgReceiveManagerPresenter(this);
        // The ticks show the cached value until the presenter's answer to the request below
        // arrives in refreshWhoCanSendMsgToMe.
        refreshTickBars(presenter.getWhoCanSendMsgToMeWithSp());
        presenter.getWhoCanSendMsgToMe();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Value 1 ticks the followed-users bar; every other value, including 0, ticks the everyone
     * bar, so an unexpected code falls back to everyone.
     */
    private void refreshTickBars(int everyOne) {
        if (everyOne == 1) {
            bvEveryOne.hideTick();
            bvWhoIFollow.showTick();
        } else {
            bvEveryOne.showTick();
            bvWhoIFollow.hideTick();
        }
    }

    @OnClick(R.id.bv_every_one)
    public void onEveryOneClicked() {
        // The tick moves before the save completes; the progress dialog opened here is closed by
        // refreshWhoCanSendMsgToMe or onSaveFail.
        presenter.saveWhoCanSendMsgToMe(0);
        refreshTickBars(0);
        showProgressDialog("", true, null);
    }

    @OnClick(R.id.bv_those_i_follow)
    public void onThoseIFollowClicked() {
        presenter.saveWhoCanSendMsgToMe(1);
        refreshTickBars(1);
        showProgressDialog("", true, null);
    }

    @Override
    public void refreshWhoCanSendMsgToMe(int value) {
        // Presenter callback with the stored value; it closes any dialog left by a click and
        // redraws the ticks from that value.
        dismissProgressDialog();
        refreshTickBars(value);
    }

    @Override
    public void onSaveFail(String message) {
        // On failure only the dialog is closed and the message shown; the ticks keep the value set
        // by the click.
        dismissProgressDialog();
        ToastUtils.showLongToast(this, message);
    }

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
        // Restart is bracketed by begin and end instrumentation calls around the superclass call.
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
