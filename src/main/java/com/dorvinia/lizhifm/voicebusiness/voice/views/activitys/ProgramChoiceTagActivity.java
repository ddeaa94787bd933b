/*
 * A tag-picking screen for a program, built on BaseChoiceTagActivity. intentFor records an
 * analytics event and packs the program name and current tags into the Intent. On creation the
 * activity asks the server for recommended tags for the inherited programName, sending a
 * ProgramTagResourcesScene through the shared net core. Results return through end() for command
 * 432 while this activity is registered, from onCreate until onDestroy. Only a successful reply
 * with rcode 0 reaches showRecommendTags, and getSaveTipsResId supplies this screen's text for the
 * base class's save tip.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ProgramTagResourcesScene;

@RouteNode(path = "/ProgramChoiceTagActivity")
@NBSInstrumented
public class ProgramChoiceTagActivity extends BaseChoiceTagActivity implements ITNetSceneEnd {
    public NBSTraceUnit _nbs_trace;
    /**
     * Holds the request in flight; end() compares against it so that only its reply is used.
     */
    private ProgramTagResourcesScene scene;

    public static Intent intentFor(Context mContext, String programName, String[] tags) {
        // The event fires whenever an Intent is built, even if the caller never starts it.
        UmsAgent.onEvent(mContext, "EVENT_ISSUE_ENTER_LABEL");
        IntentBuilder intentBuilder = new IntentBuilder(mContext, ProgramChoiceTagActivity.class);
        intentBuilder.putExtra("INTENT_KEY_PROGRAM_NAME", programName);
        intentBuilder.putExtra("INTENT_KEY_TAGS", tags);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Registration happens before loadIntentTags sends the request, so a quick reply is not
        // missed. onDestroy removes the same command and listener pair.
        NetworkState.getNetCore().addNetSceneEndListener(432, this);
        loadIntentTags();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected int getSaveTipsResId() {
        return R.string.program_tag_save_tips_content;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetworkState.getNetCore().removeNetSceneEndListener(432, this);
    }

    private void loadIntentTags() {
        // Cancelling the previous scene before replacing the field keeps a single request from
        // this method in flight. A late reply to the old one also fails the identity check in
        // end().
        if (scene != null) {
            scene.cancelTask();
        }
        scene = new ProgramTagResourcesScene(programName,0);
        NetworkState.getNetCore().send(scene);
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 432:
                    // Besides the errType and errCode test, the identity check drops any
                    // command-432 result whose scene is not the one this activity sent last.
                    if ((errType == 0 || errType == 4) && errCode < 246 && this.scene == scene) {
                        // The reply body is read from the request's response, cast to the
                        // network-package ProgramTagResourcesScene, not the scene2 type declared
                        // for the field.
                        LZRadioProgramPtlbuf.ResponseProgramTagResources response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.ProgramTagResourcesScene) this.scene.request.getResponse()).programTagResourcesResponse;
                        // A response with no rcode, or with any rcode other than 0, is dropped
                        // without feedback.
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    showRecommendTags(response.getTagsList());
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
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
