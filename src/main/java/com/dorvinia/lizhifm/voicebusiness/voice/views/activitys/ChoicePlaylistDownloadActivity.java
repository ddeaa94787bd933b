/*
 * Lets the user pick voices of one playlist in the shared download-choice view; the playlist id
 * comes from the intent extra set by intentFor. loadVoices first shows the playlist as cached in
 * UserPlayListDataStorage and copies its paging cursor, load-all flag and timestamp into fields.
 * onVoicesLoaded then requests page 0 from the server, and onLoadMoreProgram requests the
 * following pages. Requests go through the net core and are answered in end, which is registered
 * for command 5638 between setupViews and release. isLoading, isLastPage, timestamp and nextIndex
 * are shared by these steps, and isLoading keeps at most one request from this screen in flight.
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
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.UserPlayListDataStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistVoicesScene;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class ChoicePlaylistDownloadActivity extends BaseChoiceDownloadActivity {
    public NBSTraceUnit _nbs_trace;

    private long playlistId;

    private UserPlayListDataStorage playlistManager;
    private VoiceDao voiceManager;

    private boolean isLoading;
    private boolean isLastPage;
    private int timestamp;
    private int nextIndex;
    private PlaylistVoicesScene voicesScene;

    public static Intent intentFor(Context context, long playlistId) {
        IntentBuilder builder = new IntentBuilder(context, ChoicePlaylistDownloadActivity.class);
        builder.putExtra("INTENT_KEY_PLAYLIST_ID", playlistId);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        // A missing extra leaves id 0. The id and both storage singletons are read before
        // super.onCreate, so they are already set if the base class calls loadVoices or other
        // overrides while creating.
        playlistId = getIntent().getLongExtra("INTENT_KEY_PLAYLIST_ID", 0L);
        playlistManager = UserPlayListDataStorage.getInstance();
        voiceManager = VoiceDao.getInstance();
        super.onCreate(savedInstanceState);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onVoicesLoaded() {
        // Page 0 is always requested, with false passed for the last-page check, so the server is
        // queried even when the cache said everything was loaded. For example, a cache with
        // isLoadAll true still sends one request, while the view shows load-all until end updates
        // the flag.
        requestVoices(playlistId, timestamp, 0, false);
    }

    @Override
    protected void setupViews() {
        // end only receives finished scenes of command 5638 while this listener is registered;
        // release removes it.
        NetworkState.getNetCore().addNetSceneEndListener(5638, this);
    }

    @Override
    protected void release() {
        NetworkState.getNetCore().removeNetSceneEndListener(5638, this);
    }

    @NonNull
    @Override
    protected List<Voice> loadVoices() {
        UserPlayListDataStorage.PlayListData data = playlistManager.getPlaylistData(playlistId);
        if (data == null) {
            // With no cached playlist, the cursor fields keep their defaults: index 0, not last
            // page, timestamp 0.
            return Collections.emptyList();
        }

        nextIndex = data.searchIndex;
        isLastPage = data.isLoadAll;
        timestamp = data.timestamp;

        List<Voice> voices = new LinkedList<>();
        // Ids whose voice is no longer in VoiceDao are skipped, so the list can be shorter than
        // voiceIds.
        for (Long id : data.voiceIds) {
            Voice voice = voiceManager.getVoice(id);
            if (voice != null) {
                voices.add(voice);
            }
        }
        return voices;
    }

    /**
     * The isLastPage parameter shadows the field. The view's load-all flag always comes from the
     * field, while the argument decides whether a request is sent. Each request uses the given
     * index and a page length of 10, the same step end adds to nextIndex, and is kept in
     * voicesScene so end can match the reply.
     */
    private void requestVoices(long playlistId, int timestamp, int index, boolean isLastPage) {
        viewDownload.setLoadAllProgram(this.isLastPage);
        if (!isLoading && !isLastPage) {
            // This is set before sending, so a second load-more event during the request is
            // ignored.
            isLoading = true;
            voicesScene = new PlaylistVoicesScene(playlistId, index, 10, timestamp, 1);
            NetworkState.getNetCore().send(voicesScene);
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Replies to any other scene of the same command are ignored.
        if (scene == voicesScene) {
            isLoading = false;
            List<Voice> voices = new LinkedList<>();
            // Only this combination of error type and code counts as a reply whose body is read.
            // Anything else falls through and adds an empty list.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                PlaylistDataScene voicesScene = (PlaylistDataScene) ((PlaylistVoicesScene) scene).request.getResponse();
                LZPodcastBusinessPtlbuf.ResponsePlaylistData response = voicesScene.response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // the first page replaces what is already shown
                            if (((PlaylistVoicesScene) scene).index == 0) {
                                viewDownload.clearVoices();
                            }
                            if (response.hasIsLastPage()) {
                                isLastPage = response.getIsLastPage() == 1;
                            }
                            if (response.hasTimeStamp()) {
                                timestamp = response.getTimeStamp();
                            }
                            if (response.getVoicesCount() > 0) {
                                // The cursor moves one page past the request only when voices came
                                // back. For example, a reply to index 20 with voices sets
                                // nextIndex to 30, while an empty reply leaves it unchanged.
                                nextIndex = ((PlaylistVoicesScene) scene).index + 10;
                                for (LZModelsPtlbuf.userVoice userVoice : response.getVoicesList()) {
                                    // Entries without a voice are dropped.
                                    if (userVoice.hasVoice()) {
                                        voices.add(new Voice(userVoice.getVoice()));
                                    }
                                }
                            }
                            if (response.hasTimeStamp()) {
                                timestamp = response.getTimeStamp();
                            }
                            break;
                        default:

                            break;
                    }
                }
            }
            // This runs after every matching reply, failed ones included, with whatever was
            // parsed.
            viewDownload.addVoices(voices);
        }
    }

    @Override
    public void onLoadMoreProgram() {
        // Uses the cursor and flags left by loadVoices or the latest reply.
        requestVoices(playlistId, timestamp, nextIndex, isLastPage);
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
