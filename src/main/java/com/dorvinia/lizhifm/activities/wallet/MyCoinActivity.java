/*
 * Shows the signed-in user's coin balance and links to the record screen and the recharge screen.
 * onCreate sets up the header and the recharge button, then fills the balance once through
 * refreshBalance, which reads it from the session database. The balance is read again when the
 * recharge screen returns with request code 18888. It is also read after a SyncScene sent on
 * request code 6999 completes; in that case the activity listens for command 128 until onDestroy
 * removes it. The lifecycle overrides wrap the superclass calls with NBS agent calls.
 */
package com.dorvinia.lizhifm.activities.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.wallet.view.HeaderView;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

@NBSInstrumented
public class MyCoinActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd {
    public NBSTraceUnit _nbs_trace;

    private HeaderView headerView;
    private TextView allCoinText;
    private TextView rechargeText;

    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, MyCoinActivity.class);
        return builder.getIntent();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the superclass setup falls inside the trace, and
        // NBSTraceEngine.exitMethod at the end of the method closes it, so an early return between
        // them would leave the trace open.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycoin, false);
        UmsAgent.onEvent(this, "EVENT_MY_COIN");
        StatusBarUtils.setStatusBarColor(this, R.color.color_fe5353);
        StatusBarUtils.setStatusBarTranslucent(this);
        // The views can only be found after setContentView, and refreshBalance at the end of the
        // method needs allCoinText to be set.
        headerView = (HeaderView) findViewById(R.id.header);
        allCoinText = (TextView) findViewById(R.id.my_all_coin_tv);
        rechargeText = (TextView) findViewById(R.id.recharge_tv);
        headerView.setTitle(R.string.my_setting_coin);
        headerView.setRightTv(R.string.my_coin_notes);
        // The first listener closes the screen; the second logs EVENT_MY_COIN_RECORD and opens
        // DealingSlipActivity.
        headerView.setListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                UmsAgent.onEvent(MyCoinActivity.this, "EVENT_MY_COIN_RECORD");
                startActivity(DealingSlipActivity.intentFor(MyCoinActivity.this));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        rechargeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Request code 18888 is matched in onActivityResult, which rereads the balance
                // whatever result code comes back.
                startActivityForResult(RechargeActivity.intentFor(MyCoinActivity.this,0L,0),18888);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        refreshBalance();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Puts the stored balance into allCoinText only when a session helper exists and reports a
     * login; otherwise the text keeps what it showed before.
     */
    private void refreshBalance() {
        SessionDBHelper helper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
        if (helper != null && helper.isLoggedIn()) {
            allCoinText.setText(StringUtils2.formatThousands(helper.getSetting60()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityResult, so the network client no longer holds
        // this activity as a command 128 listener once it is destroyed.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(128, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 6999 the listener is added before SyncScene(2) is sent, so the
        // completion reaches end. For 18888 the balance is reread directly from the session
        // database.
        if (requestCode == 6999) {
            NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(128, this);
            NetworkManager.getInstance().getNetworkClient().send(new SyncScene(2));
        } else if(requestCode == 18888){
            refreshBalance();
        }
    }

    @Override
    public void end(int errType, int errCode, String msg, NetScene scene) {
        // A null scene is ignored. For command 128 the balance is reread only for a SyncScene
        // whose errType is 0 or 4 and whose errCode is below 246. For example, errType 4 with
        // errCode 10 refreshes, but errCode 246 or errType 1 does not.
        if (scene == null) {
            return;
        }
        switch (scene.getCmdId()) {
            case 128:
                if (scene instanceof SyncScene && (errType == 0 || errType == 4) && errCode < 246) {
                    refreshBalance();
                }
                break;
        }

    }

    /**
     * These overrides report lifecycle events to the NBS agent around the normal superclass calls;
     * onRestart brackets super.onRestart with begin and end calls.
     */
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
}
