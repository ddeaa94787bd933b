/*
 * Lets a logged-in user pick one of their own local uploads or published voices and contribute it
 * to the radio given in the intent. onCreate fills the adapter from local storage via loadDrafts,
 * then pages the user's voice list from the network through loadVoiceList; replies arrive in end,
 * where the page at index 0 replaces the cached voice rows. Picking a row goes through
 * onProgramSelected or onUploadSelected into requestContribute, whose result is also handled in
 * end. EventBus events update the matching visible row's upload progress or contribution state,
 * and the listeners registered in onCreate and loadVoiceList are removed in onDestroy.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.responses.UserVoicelistScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserVoiceListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.UserVoiceListDao;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.OnContributSuccessListener;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.OnDraftUploadStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.LongHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.ContributionCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest.AudioRadioContributedRequest;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.AudioRadioContributedScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DraftProgramAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.draftconfirm.DraftConfirmDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DraftProgramItem;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc 选择草稿
 */

@RouteNode(path = "/SelectDraftProgramActivity")
@NBSInstrumented
public class SelectDraftProgramActivity extends BaseUploadActivity implements ITNetSceneEnd, DraftProgramItem.DraftProgramItemListener {

    public NBSTraceUnit _nbs_trace;

    private Header header;
    private SwipeLoadListView listView;
    private DraftProgramAdapter adapter;

    /**
     * draftStore holds the cached list of the user's voice ids; voiceStore resolves each id to a
     * stored Voice.
     */
    private UserVoiceListDao draftStore;
    private VoiceDao voiceStore;

    /**
     * Target radio for every contribution, read from the intent; 0 when the extra was not set.
     */
    private long radioId;
    /**
     * The logged-in user's uid, used as the jockey id for local uploads, for the cached voice list
     * and for the network voice list.
     */
    private long draftRadioId;

    /**
     * loadingVoices allows one voice-list page in flight at a time; lastPage stops further paging
     * once the server reports the last page.
     */
    private boolean loadingVoices;
    private boolean lastPage;

    private UserVoiceListScene voiceListScene;

    /**
     * Timestamp returned by the server with each page and sent back with the next request; it
     * starts at 0.
     */
    private int timestamp;

    private AudioRadioContributedScene contributeScene;

    /**
     * Index for the next page request: the answered page's index plus 10, the page size used in
     * loadVoiceList.
     */
    private int pageOffset;

    /**
     * Only a positive radioId is put into the extra. onCreate reads it with a default of 0, so a
     * missing or non-positive id reaches the activity as 0.
     */
    public static Intent intentFor(Context context, long radioId) {
        IntentBuilder intent = new IntentBuilder(context, SelectDraftProgramActivity.class);
        if (radioId > 0) {
            intent.putExtra("radio_id", radioId);
        }
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);

        draftStore = UserVoiceListDao.getInstance();
        voiceStore = VoiceDao.getInstance();

        SessionDBHelper sessionHelper = SessionDbHolder.getSessionDb();
        // Without a login there is no uid to load for, so the activity finishes before any views,
        // listeners or EventBus registration are set up.
        if (!sessionHelper.isLoggedIn()) {
            finish();
            NBSTraceEngine.exitMethod();
            return;
        }

        radioId = getIntent().getLongExtra("radio_id", 0);
        draftRadioId = sessionHelper.getUid();
        setContentView(R.layout.activity_select_draft_program, false);
        initViews();
        // Local drafts are shown first so rows appear at once. The first network reply (offset 0)
        // then clears and replaces the voice rows.
        loadDrafts();
        // Replies for command ids 5644 (the voice list scene) and 69 (the contribution scene) are
        // routed to end.
        NetworkState.getNetCore().addNetSceneEndListener(5644, this);
        NetworkState.getNetCore().addNetSceneEndListener(69, this);
        EventBus.getDefault().register(this);
        // First page: offset 0 with lastPage false; timestamp still holds its default 0 here.
        loadVoiceList(draftRadioId, timestamp, 0, false);
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        NetworkState.getNetCore().removeNetSceneEndListener(5644, this);
        NetworkState.getNetCore().removeNetSceneEndListener(69, this);
        NetworkState.getNetCore().removeNetSceneEndListener(68, this);
        NotificationCenter.getInstance().removeObservers(this);
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        listView = (SwipeLoadListView) findViewById(R.id.select_draft_program_listview);
        adapter = new DraftProgramAdapter(this, this);
        listView.setAdapter(adapter);
        initListeners();
    }

    private void initListeners() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Prefetches when the last visible row is within two of the end: with 20 items,
                // first visible 10 and 8 visible, 20 <= 10 + 8 + 2 fires. loadVoiceList ignores
                // the call while a page is loading or after the last page, so it can fire on every
                // scroll event.
                if (totalItemCount <= firstVisibleItem + visibleItemCount + 2) {
                    loadVoiceList(draftRadioId, timestamp, pageOffset, lastPage);
                }
            }

        });
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Fills the adapter from local data only: the user's uploads from VoiceUploadStorage, then the
     * cached voice ids resolved through VoiceDao, skipping ids with no stored Voice. Voice rows
     * are left untouched when there is no cache entry or its voiceCount is 0. It runs again when
     * an upload completes, to refresh the rows.
     */
    private void loadDrafts() {
        List<VoiceUpload> uploads = VoiceUploadStorage.getInstance().getUploadsByJockey(draftRadioId);
        if (adapter != null) {
            adapter.setUploads(uploads);
        }
        UserVoiceListDao.UserVoiceList userVoiceList = draftStore.findByUserId(draftRadioId);
        if (userVoiceList != null && userVoiceList.voiceCount != 0) {
            List<Voice> voices = new LinkedList<>();
            for (Long id : userVoiceList.voiceIds) {
                Voice voice = voiceStore.getVoice(id.longValue());
                if (voice != null) {
                    voices.add(voice);
                }
            }
            if (adapter != null) {
                adapter.setVoices(voices);
            }
        }
    }

    /**
     * Sends a contribution scene and shows a cancellable progress dialog. Cancelling cancels
     * whatever scene contributeScene holds, and end matches replies against the same field, so
     * after a second call only the latest request is recognised. uploadLocalId is 0 for published
     * voices.
     */
    private void requestContribute(long audioId, long radioId, long uploadLocalId) {
        contributeScene = new AudioRadioContributedScene(audioId, radioId, draftRadioId, uploadLocalId);
        NetworkState.getNetCore().send(contributeScene);
        showProgressDialog("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().cancel(contributeScene);
            }
        });
    }

    /**
     * Requests 10 voices from offset for jockeyId. It returns at once while a page is in flight or
     * when lastPage is true; loadingVoices then stays set until end clears it. The listener for
     * command 68 is removed before being added, so repeated page requests keep a single
     * registration.
     */
    private void loadVoiceList(long jockeyId, int timestamp, int offset, boolean lastPage) {
        if (loadingVoices || lastPage) {
            return;
        }
        loadingVoices = true;
        voiceListScene = new UserVoiceListScene(jockeyId, timestamp, offset, 10, false, 0);
        NetworkState.getNetCore().send(voiceListScene);
        NetworkState.getNetCore().removeNetSceneEndListener(68, this);
        NetworkState.getNetCore().addNetSceneEndListener(68, this);
    }

    @Override
    public void onProgramSelected(long audioId) {
        requestContribute(audioId, radioId, 0);
    }

    /**
     * An upload whose uploadId is still 0 opens DraftConfirmDialog with its local id. Otherwise
     * its server uploadId is contributed together with the local id. An unknown localId does
     * nothing.
     */
    @Override
    public void onUploadSelected(long localId) {
        VoiceUpload upload = VoiceUploadStorage.getInstance().getUploadByLocalId(localId);
        if (upload != null) {
            if (upload.uploadId == 0) {
                DraftConfirmDialog.showDraftConfirmDialog(this, radioId, draftRadioId, localId, 0, false);
            } else {
                requestContribute(upload.uploadId, radioId, upload.localId);
            }
        }
    }

    /**
     * True when ContributionCache records this audio as already contributed to the target radio.
     */
    @Override
    public boolean isHasDraft(long audio) {
        return ContributionCache.hasContributed(audio, radioId);
    }

    /**
     * Handles replies for both commands. It matches by scene identity, so replies to other senders
     * of the same command id are ignored. Each branch parses the response only when errType is 0
     * or 4 and errCode is below 246.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("SelectDraftProgramActivity end errType=%s,errCode=%s", errType, errCode);
        super.end(errType, errCode, errMsg, scene);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 69:
                    if (contributeScene == scene) {
                        dismissProgressDialog();
                        // The progress dialog is dismissed before the checks, so it closes on
                        // every reply to this request. Other error types or codes go to
                        // defaultEnd.
                        if (errType == 0 || errType == 4) {
                            if (errCode < 246) {
                                AudioRadioContributedRequest request = (AudioRadioContributedRequest) contributeScene.request.getRequest();
                                // Only replies for the radio this activity targets are handled.
                                // Rcode 1 opens the confirm dialog, passing the request's endTime
                                // and startTime fields as its last ids.
                                if (request.radioId == radioId) {

                                    LZRadioOptionsPtlbuf.ResponseAudioRadioContributed responseAudioRadioContributed = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.AudioRadioContributedScene) (contributeScene.request.getResponse())).pbResponse;

                                    if (responseAudioRadioContributed != null && responseAudioRadioContributed.hasRcode()) {
                                        switch (responseAudioRadioContributed.getRcode()) {

                                            case 0:
                                                //投稿成功
                                                ToastUtils.showLongToast(SelectDraftProgramActivity.this, getResources().getString(R.string.select_draft_program_has_drafted_toast));
                                                break;
                                            case 1:
                                                DraftConfirmDialog.showDraftConfirmDialog(this, radioId,
                                                        draftRadioId, request.endTime, request.startTime, false);
                                                break;
                                            case 2:
                                                //audio id错误
                                                LogUtils.debug("no such audio!");
                                                break;
                                            case 3:
                                                //radio id错误
                                                LogUtils.debug("no such radio!");
                                                break;
                                        }
                                    }
                                }
                            } else {
                                defaultEnd(errType, true, errCode, errMsg, scene);
                            }

                        } else {
                            defaultEnd(errType, true, errCode, errMsg, scene);
                        }
                    }
                    break;
                case 5644:
                    if (scene == voiceListScene) {
                        // Cleared before the error checks, so a failed page can be requested again
                        // by the next scroll.
                        loadingVoices = false;
                        if (errType == 0 || errType == 4) {
                            if (errCode < 246) {
                                UserVoicelistScene sc = (UserVoicelistScene) ((UserVoiceListScene) scene).reqResp.buildResponse();
                                LZPodcastBusinessPtlbuf.ResponseUserVoicelist responseVoices = sc.response;
                                if (responseVoices.hasRcode()) {
                                    switch (responseVoices.getRcode()) {
                                        case 0:
                                            // A reply for index 0 is a fresh load: it drops the
                                            // existing voice rows, including those from
                                            // loadDrafts, scrolls to the top and resets lastPage
                                            // before the reply is applied.
                                            if (((UserVoiceListScene) scene).index == 0) {
                                                adapter.clearVoices();
                                                listView.smoothScrollToPosition(0);
                                                this.lastPage = false;
                                            }
                                            if (responseVoices.hasIsLastPage()) {
                                                this.lastPage = responseVoices.getIsLastPage();
                                            }
                                            if (responseVoices.getVoicesCount() > 0) {
                                                List<Voice> voices = new LinkedList<>();
                                                for (LZModelsPtlbuf.voice _voice : responseVoices.getVoicesList()) {
                                                    Voice voice = new Voice(_voice);
                                                    voices.add(voice);
                                                }
                                                adapter.appendVoices(voices);
                                                // The offset advances only when the page had voices:
                                                // index 0 with voices gives a next offset of 10,
                                                // while an empty page leaves the offset unchanged.
                                                pageOffset = ((UserVoiceListScene) scene).index + 10;
                                            }
                                            if (responseVoices.hasTimestamp()) {
                                                timestamp = responseVoices.getTimestamp();
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                        // Runs for every reply to this scene, successful or not, so the list's
                        // loading state always ends and load-more follows lastPage.
                        listView.finishLoading();
                        listView.setCanLoadMore(lastPage ? false : true);
                    }
                    break;
            }
        }
    }

    /**
     * On the main thread, finds the first attached row implementing OnDraftUploadStateListener
     * whose nonzero local id equals the event's. Status 8 calls onComplete and reloads drafts, 0
     * calls onEncode and 2 calls onRunning; other statuses are ignored. Rows not currently
     * attached as children get no update. Exceptions are caught and printed, so a failure inside a
     * row does not reach EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUploadInfo(VoiceUploadEvent Event) {
        try {
            LogUtils.debug("dev mState =%s   Event.mLocalId=%s  ", Event.status, Event.localId);
            if (listView != null) {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View childView = listView.getChildAt(i);
                    if (childView instanceof OnDraftUploadStateListener) {
                        OnDraftUploadStateListener onActionListener = (OnDraftUploadStateListener) childView;
                        long localId = onActionListener.getLocalId();
                        if (localId != 0 && localId == Event.localId) {
                            switch (Event.status) {
                                case 8:
                                    onActionListener.onComplete(Event.localId);
                                    loadDrafts();
                                    break;
                                case 0:
                                    onActionListener.onEncode(Event);
                                    break;
                                case 2:
                                    onActionListener.onRunning(Event);
                                    break;

                                default:
                                    break;
                            }
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same scan for OnContributSuccessListener rows: the first attached row whose nonzero audio id
     * equals the posted value gets onContributComplete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateContributState(LongHolder audioId) {
        try {
            if (listView != null) {
                for (int i = 0; i < listView.getChildCount(); i++) {
                    View childView = listView.getChildAt(i);
                    if (childView instanceof OnContributSuccessListener) {
                        OnContributSuccessListener onActionListener = (OnContributSuccessListener) childView;
                        long newAudioId = onActionListener.getAudioId();
                        if (newAudioId != 0 && newAudioId == audioId.value.longValue()) {
                            onActionListener.onContributComplete();
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These lifecycle overrides only report each event to the NBS instrumentation around the
     * superclass call.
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
