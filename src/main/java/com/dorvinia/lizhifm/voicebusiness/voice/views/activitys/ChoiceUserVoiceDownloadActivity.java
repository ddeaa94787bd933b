/*
 * Lets the user pick voices from one user's voice list in the shared download-choice view. The
 * user id and a reverse flag come from the intent extras set by intentFor, and the flag is used
 * both to look up the cache and in every request. loadVoices shows the list cached in
 * UserVoiceListDao and copies its paging state into fields, onVoicesLoaded requests page 0, and
 * onLoadMoreProgram requests later pages. Replies arrive in end, which is registered for command
 * 5644 between setupViews and release; isLoading keeps at most one request from this screen in
 * flight.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.netwoker.responses.UserVoicelistScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserVoiceListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.UserVoiceListDao;

import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class ChoiceUserVoiceDownloadActivity extends BaseChoiceDownloadActivity {
    public NBSTraceUnit _nbs_trace;

    private long userId;
    private boolean isReverse;

    private boolean isLoading;
    private boolean isLastPage;
    private int timestamp;
    private int nextIndex;
    private UserVoiceListScene voicesScene;

    public static Intent intentFor(Context context, long userId, boolean isReverse) {
        IntentBuilder builder = new IntentBuilder(context, ChoiceUserVoiceDownloadActivity.class);
        builder.putExtra("INTENT_KEY_USER_ID", userId);
        builder.putExtra("INTENT_KEY_IS_REVERSE", isReverse);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // Missing extras give user 0 and false. Both are read before super.onCreate, so they are
        // set if the base class calls overrides while creating.
        userId = getIntent().getLongExtra("INTENT_KEY_USER_ID", 0L);
        isReverse = getIntent().getBooleanExtra("INTENT_KEY_IS_REVERSE", false);
        super.onCreate(savedInstanceState);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onVoicesLoaded() {
        // Page 0 is always requested, with false for the last-page check, so a cache marked fully
        // loaded is still refreshed from the server.
        requestVoices(userId, timestamp, 0, false);
    }

    @Override
    protected void setupViews() {
        NetworkState.getNetCore().addNetSceneEndListener(5644, this);
    }

    @Override
    protected void release() {
        NetworkState.getNetCore().removeNetSceneEndListener(5644, this);
    }

    @NonNull
    @Override
    protected List<Voice> loadVoices() {
        // Hands this activity to the view before anything is listed.
        viewDownload.setData(this);
        // The cache is keyed by both user id and reverse flag, so each flag value has its own
        // cached list.
        UserVoiceListDao.UserVoiceList data = UserVoiceListDao.getInstance().findByUserIdAndReverse(userId, isReverse);
        List<Voice> voices = new LinkedList<>();
        if (data != null) {
            nextIndex = data.searchIndex;
            isLastPage = data.isLoadAll;
            timestamp = data.timestamp;

            VoiceDao voiceManager = VoiceDao.getInstance();
            // Ids no longer found in VoiceDao are skipped.
            for (Long id : data.voiceIds) {
                Voice voice = voiceManager.getVoice(id);
                if (voice != null) {
                    voices.add(voice);
                }
            }
        }
        return voices;
    }

    private void requestVoices(long userId, int timestamp, int index, boolean isLastPage) {
        // The isLastPage parameter shadows the field. The view shows the field's value, while the
        // argument decides whether a request is sent.
        viewDownload.setLoadAllProgram(this.isLastPage);
        if (!isLoading && !isLastPage) {
            isLoading = true;
            // The last argument is 1 only for the first page (index 0) and 0 for every later page.
            // The page length is 10, the same step end adds to nextIndex.
            voicesScene = new UserVoiceListScene(userId, timestamp, index, 10, isReverse, index == 0 ? 1 : 0);
            NetworkState.getNetCore().send(voicesScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the reply to the scene this screen sent last is handled.
        if (scene == voicesScene) {
            isLoading = false;
            List<Voice> voices = new LinkedList<>();
            // Replies failing this test add an empty list and leave the cursor and flags as they
            // were.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseUserVoicelist response = ((UserVoicelistScene) ((UserVoiceListScene) scene).reqResp.getResponse()).response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // the first page replaces what is already shown
                            if (((UserVoiceListScene) scene).index == 0) {
                                viewDownload.clearVoices();
                            }
                            if (response.hasIsLastPage()) {
                                // When the reply lacks this field, the flag keeps its previous
                                // value.
                                isLastPage = response.getIsLastPage();
                            }
                            if (response.getVoicesCount() > 0) {
                                // The cursor advances only when voices came back. For example, a
                                // reply to index 10 with voices sets nextIndex to 20.
                                nextIndex = ((UserVoiceListScene) scene).index + 10;
                                for (LZModelsPtlbuf.voice pbVoice : response.getVoicesList()) {
                                    // Every returned voice is added; no entries are filtered here.
                                    voices.add(new Voice(pbVoice));
                                }
                            }
                            if (response.hasTimestamp()) {
                                timestamp = response.getTimestamp();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            viewDownload.addVoices(voices);
        }
    }

    @Override
    public void onLoadMoreProgram() {
        // Uses the cursor and flags left by loadVoices or the latest reply.
        requestVoices(userId, timestamp, nextIndex, isLastPage);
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
