/*
 * Shows no list of its own: it sends a MyLivesScene on create, waits behind a cancelable progress
 * dialog, then routes to another screen and closes. The net core reports back through end for
 * command 372. A usable response goes to handleMyLives, and any other outcome shows a dialog whose
 * button closes the page. handleMyLives looks only at the first live returned: a live in state 1
 * opens MyLiveStudioActivity, otherwise any config bulletin is stored and
 * ReadOrWriteLiveInfoActivity opens. The listener is added in onCreate before the request is sent
 * and removed in onDestroy.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.mylive.storage.BulletinStore;
import com.dorvinia.lizhifm.livebusiness.mylive.models.request.MyLivesScene;
import com.dorvinia.lizhifm.livebusiness.mylive.models.response.MyLivesResponse;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.OpenLiveConfig;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

/**
 * ReadOrWriteLiveListActivity
 * 读稿直播或写稿直播列表界面
 */

@NBSInstrumented
public class ReadOrWriteLiveListActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd {

    public NBSTraceUnit _nbs_trace;
    private Header header;
    /**
     * The scene in flight, kept so that a new request or a cancel from the progress dialog can
     * remove it from the net core.
     */
    private MyLivesScene myLivesScene;

    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, ReadOrWriteLiveListActivity.class);
        return builder.getIntent();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_read_or_write_live_list, false);

        // Registered before requestMyLives sends, so the reply for command 372 reaches end;
        // onDestroy removes this same registration.
        NetworkState.getNetCore().addNetSceneEndListener(372, this);

        initHeader();
        setHeaderListener();
        // Cancelling the progress dialog removes the pending scene from the net core and closes
        // the page.
        showProgressDialog("", true, new Runnable() {
            @Override public void run() {
                cancelMyLivesScene();
                finish();
            }
        });
        requestMyLives();
        NBSTraceEngine.exitMethod();
    }

    private void initHeader() {
        header = (Header) findViewById(R.id.header);
    }

    private void setHeaderListener() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onBackPressed();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void requestMyLives() {
        // An earlier scene is removed first so this page has at most one request outstanding.
        cancelMyLivesScene();
        myLivesScene = new MyLivesScene(3);
        NetworkState.getNetCore().send(myLivesScene);
    }

    private void cancelMyLivesScene() {
        if (myLivesScene != null) {
            NetworkState.getNetCore().removeScene(myLivesScene);
        }
    }

    @Override public void end(int errType, int errCode, final String errMsg, final NetScene scene) {
        LogUtils.debug(" end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        // A null scene is ignored, and any command other than 372 falls through the default case
        // untouched.
        if (scene == null) {
            return;
        }
        switch (scene.getCmdId()) {
            case 372:
                dismissProgressDialog();
                // The cast relies on every command-372 scene reaching this listener being a
                // MyLivesScene.
                MyLivesScene myLivesScene = (MyLivesScene) scene;
                // errType 0 or 4 with errCode below 246 counts as a usable reply. Even then, a
                // response that is null or has no rcode is treated as a failure.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZLivePtlbuf.ResponseMyLives response = ((MyLivesResponse) myLivesScene.request.getResponse()).response132;
                    if (response != null && response.hasRcode()) {
                        handleMyLives(response);
                    } else {
                        showRequestFailedDialog();
                    }
                } else {
                    showRequestFailedDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void handleMyLives(final LZLivePtlbuf.ResponseMyLives response) {
        MyLive myLive = null;
        // Only the first entry is used; with no entries myLive stays null and is passed to the
        // info page as null.
        if (response.getMyLivesCount() != 0) {
            myLive = new MyLive(response.getMyLives(0));
        }

        // State 1 on the first live sends the user straight to the studio; a missing live or any
        // other state goes to the info page.
        if (myLive != null && myLive.live != null && myLive.live.state == 1) {
            openLiveStudio(myLive);
        } else {
            OpenLiveConfig config = OpenLiveConfig.from(response.getConfig());
            if (config != null && config.bulletin != null) {
                // The bulletin is stored only when the config and its bulletin are both present;
                // the config is still passed on even if it is null.
                BulletinStore.setBulletin(config.bulletin);
            }
            openLiveInfo(myLive, config);
        }
    }

    private void showRequestFailedDialog() {
        showDialog(getString(R.string.read_or_write_live_info_dialog_title),
                getString(R.string.read_or_write_live_info_dialog_request_live_info_failed),
                getString(R.string.read_or_write_live_info_dialog_ok), new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, false);
    }

    private void openLiveInfo(final MyLive myLive, OpenLiveConfig config){
        // finish runs before startActivity, so this page leaves the back stack and the next screen
        // takes its place.
        finish();
        startActivity(ReadOrWriteLiveInfoActivity.intentFor(this, myLive, config));
    }

    private void openLiveStudio(MyLive myLive) {
        finish();
        // The studio is opened with the live id, false and the saved public-live flag from
        // LivePreferences.
        startActivity(MyLiveStudioActivity.intentFor(this, myLive.live.id, false, LivePreferences.isPubLiveSave()));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Matches the addNetSceneEndListener call in onCreate, so this activity stops receiving
        // command-372 results once destroyed.
        NetworkState.getNetCore().removeNetSceneEndListener(372, this);
    }

    /**
     * These lifecycle overrides only wrap the super calls with tracing hooks and add no behaviour
     * of their own.
     */
    @Override protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
