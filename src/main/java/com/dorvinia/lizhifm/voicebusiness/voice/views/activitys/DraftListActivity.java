/*
 * Shows the session user's upload drafts in a swipe list and keeps their upload states current.
 * Drafts are read from VoiceUploadStorage by the session uid on every resume and after each
 * finished or failed upload. Once a load lands, an immediate sync scans the visible rows and sends
 * one upload-status check for drafts in state 8 that have gone 30 minutes or more without change.
 * VoiceUploadEvents from EventBus update the matching visible row, and an encode event arms a
 * delayed sync that repeats the same check. Responses come back through end, which passes each
 * returned message to the host message utility according to its status, and onDestroy releases the
 * sync streams, the EventBus subscription and the scene listener.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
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
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.VoiceUploadEvent;
import com.dorvinia.lizhifm.common.base.listeners.ScanCrashRecordListener;
import com.dorvinia.lizhifm.common.base.models.bean.AudioStateMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceUpload;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceUploadStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.DraftListHeaderView;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.netwoker.scenes.CheckUploadVoiceStatusScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.uploadlibrary.model.QiniuUploadEngine;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.OnDraftUploadStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DraftListAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/DraftListActivity")
@NBSInstrumented
public class DraftListActivity extends NeedLoginOrRegisterActivity implements ITNetSceneEnd {

    public NBSTraceUnit _nbs_trace;

    /**
     * The most recent upload-status request. end ignores any finished scene that is not this exact
     * instance, and checkSyncVoiceUploads cancels this instance before replacing it.
     */
    private CheckUploadVoiceStatusScene checkUploadScene;

    private Header header;
    private SwipeLoadListView draftListView;
    private DraftListHeaderView draftHeaderView;
    private DraftListAdapter adapter;

    /**
     * Holds the pending stream from scheduleImmediateSync. It is set to null when that stream
     * terminates or delivers its item, and cancelImmediateSync disposes it.
     */
    private Disposable immediateSyncDisposable;
    /**
     * Holds the pending timer from scheduleDelayedSync, with the same clearing rules as
     * immediateSyncDisposable.
     */
    private Disposable delayedSyncDisposable;
    /**
     * Local ids of drafts that reported encode (status 0) and are waiting on the delayed sync. It
     * is null until the first such id arrives and is reset to null when the timer fires. Complete
     * and fail events remove ids from it, and the timer is cancelled once it becomes empty.
     */
    private Set<Long> pendingUploadIds;

    public static Intent intentFor(Context context, boolean hasAnchorRelativily) {
        return new IntentBuilder(context, DraftListActivity.class)
                .getIntent();
    }

    /**
     * Logs the caller's class name, then delegates with the flag set to false.
     */
    public static Intent intentFor(Context context) {
        LogUtils.info("bqtb  到草稿箱，来自" + context.getClass().getSimpleName());
        return intentFor(context, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(com.dorvinia.lizhifm.voicebusiness.R.layout.activity_draft);
        initViews();
        scanCrashRecords();
        // Registration comes before postRefreshEvent, so updateUploadInfo is already subscribed
        // when that refresh is posted.
        EventBus.getDefault().register(this);
        QiniuUploadEngine.postRefreshEvent();
        NBSTraceEngine.exitMethod();
    }

    private void scanCrashRecords() {
        // Asks the record module's scanCrash for a crash record. When one exists, the event is
        // logged and the player route opens with that draft id and waveform path, sliding in from
        // the bottom.
        ServiceLocator.RecordServices.recordModule.scanCrash(this, new ScanCrashRecordListener() {
            @Override
            public void onScanCrashRecordFinishListener(boolean isCrashRecordExist, long draftId, String waveformFilePath) {
                if (isCrashRecordExist) {
                    UmsAgent.onEvent(DraftListActivity.this, "EVENT_PLAY_RECORD");
                    RouteLauncher
                            .openPlayerByString(DraftListActivity.this, 4, draftId, waveformFilePath);
                    DraftListActivity.this.overridePendingTransition(R.anim.enter_bottomtotop, R.anim.fade_out);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // draftHeaderView is built in onCreate through initViews, so this guard skips the reload
        // only if the views were never built. Every other resume reloads the drafts and refreshes
        // the header's material-draft title.
        if (draftHeaderView != null) {
            loadDraftsFromDb();
            draftHeaderView.updateMaterialDraftTitle();
        }
    }

    private void initViews() {
        header = (Header) findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.header);
        draftListView = (SwipeLoadListView) findViewById(com.dorvinia.lizhifm.voicebusiness.R.id.draft_list);
        // Drafts arrive in one batch from the database, so load-more paging is switched off.
        draftListView.setCanLoadMore(false);
        // The header is added before setAdapter, which is the order Android's ListView expects for
        // header views.
        addDraftHeaderView();
        adapter = new DraftListAdapter();
        draftListView.setAdapter(adapter);
        draftListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Reaching the idle state schedules a sync check of the rows now on screen. Each
                // onScroll callback first cancels any pending check and hides the keyboard.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                    scheduleImmediateSync();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                cancelImmediateSync();
                hideSoftKeyboard();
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
     * Disposes the held delayed-sync stream. The field itself is left unchanged, so a later call
     * disposes the same object again, and RxJava's Disposable contract makes that repeat a no-op.
     */
    private void cancelDelayedSync() {
        if (delayedSyncDisposable != null) {
            LogUtils.info("xcl cancelDelayedSync");
            delayedSyncDisposable.dispose();
        }
    }

    /**
     * Same as cancelDelayedSync, but for the immediate-sync stream.
     */
    private void cancelImmediateSync() {
        if (immediateSyncDisposable != null) {
            LogUtils.info("xcl cancelImmediateSync");
            immediateSyncDisposable.dispose();
        }
    }

    /**
     * Cancels any pending immediate sync, then emits a single item that is delivered on the main
     * thread. There, onNext collects the stale visible ids and sends the status check.
     * bindUntilEvent(DESTROY) ends the stream if the activity is destroyed first, and the
     * disposable passed to onSubscribe is stored in immediateSyncDisposable.
     */
    private void scheduleImmediateSync() {
        cancelImmediateSync();
        Observable.just("immediateSync")
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        immediateSyncDisposable = null;
                    }
                })
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        immediateSyncDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        immediateSyncDisposable = null;
                        ArrayList<Long> ids = collectStaleUploadIds();
                        checkSyncVoiceUploads(ids);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Adds localId to the pending set and restarts one shared timer of delayInMinute minutes. When
     * the timer fires on the main thread, it clears the set and checks the stale visible drafts.
     * If the set already holds two or more ids, the call returns at once. For example, with ids 5
     * and 6 pending, an event for 7 leaves the set at {5, 6} and the timer running. A repeated id
     * does not grow the HashSet but still restarts the timer.
     */
    private void scheduleDelayedSync(Long localId, int delayInMinute) {
        if (pendingUploadIds != null && pendingUploadIds.size() > 1) {
            return;
        }
        if (pendingUploadIds == null) {
            pendingUploadIds = new HashSet<>();
        }
        pendingUploadIds.add(localId);
        LogUtils.info("xcl delayedSync begin");
        // Disposing the old timer first keeps only the newest timer live, so its full delay counts
        // from this call.
        cancelDelayedSync();
        Observable.just("delayedSync")
                .delay(delayInMinute, TimeUnit.MINUTES)
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        delayedSyncDisposable = null;
                    }
                })
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        delayedSyncDisposable = d;
                    }

                    @Override
                    public void onNext(String s) {
                        delayedSyncDisposable = null;
                        // Setting the set back to null lets the next encode event start a fresh
                        // round.
                        pendingUploadIds = null;
                        ArrayList<Long> ids = collectStaleUploadIds();
                        checkSyncVoiceUploads(ids);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Walks the adapter positions from first to last visible and maps each one to child index i -
     * start. It keeps the upload ids of rows that implement OnDraftUploadStateListener and match
     * the state and age test, and skips all other rows.
     */
    private ArrayList<Long> collectStaleUploadIds() {
        int start = draftListView.getFirstVisiblePosition();
        int end = draftListView.getLastVisiblePosition();
        if (start <= 0) {
            start = 0;
        }
        // When the last visible position is not after the first, end becomes 0. With start 0, only
        // child 0 is checked; with start 3, the loop does not run at all.
        if (end <= start) {
            end = 0;
        }
        ArrayList<Long> ids = new ArrayList<>();
        for (int i = start; i <= end; ++i) {
            View itemView = draftListView.getChildAt(i - start);
            if (itemView instanceof OnDraftUploadStateListener) {
                OnDraftUploadStateListener listener = (OnDraftUploadStateListener) itemView;
                int uploadState = listener.getUploadState();
                int lastModifiedTime = listener.getLastModifiedTime();
                long nowSeconds = System.currentTimeMillis() / 1000;
                // delta is the age in seconds. A row last changed 1000 seconds ago falls below the
                // 1800 mark and is skipped, while one changed 2000 seconds ago qualifies.
                int delta = (int) nowSeconds - lastModifiedTime;
                // state 8 untouched for at least half an hour
                if (uploadState == 8 && delta >= 30 * 60) {
                    ids.add(listener.getUploadId());
                }
            }
        }
        return ids;
    }

    /**
     * Does nothing for an empty list. Otherwise it cancels any earlier check still in flight,
     * registers this activity for the scene's end callback and sends a new
     * CheckUploadVoiceStatusScene for the given ids. The response arrives in end.
     */
    protected void checkSyncVoiceUploads(List<Long> syncVoiceIds) {
        if (!syncVoiceIds.isEmpty()) {
            LogUtils.info("xcl checkSyncVoiceUploads , syncVoiceIds count is " + syncVoiceIds.size());
            if (checkUploadScene != null) {
                NetworkState.getNetCore().cancel(checkUploadScene);
            }
            // 5671: op code of the upload status check
            NetworkState.getNetCore().addNetSceneEndListener(5671, this);
            checkUploadScene = new CheckUploadVoiceStatusScene(syncVoiceIds);
            NetworkState.getNetCore().send(checkUploadScene);
        }
    }

    /**
     * Guards loadDraftsFromDb against overlapping fetches. A call made while a load is running is
     * dropped rather than queued, and onSucceed or onFail clears the flag.
     */
    boolean isLoadingDrafts = false;

    private void loadDraftsFromDb() {
        if (!isLoadingDrafts) {
            isLoadingDrafts = true;
            // getData reads the drafts for the session uid. On success the adapter receives the
            // list, and a sync check follows so that newly bound rows are examined.
            RxDB.fetchData(new RxDB.RxGetDBDataListener<List<VoiceUpload>>() {
                @Override
                public List<VoiceUpload> getData() {
                    SessionDBHelper sessionDbHelper = SessionDbHolder.getSessionDb();
                    return VoiceUploadStorage.getInstance().getUploadsByJockey(sessionDbHelper.getUid());
                }

                @Override
                public void onSucceed(List<VoiceUpload> draftList) {
                    if (adapter != null) {
                        adapter.setDrafts(draftList);
                    }
                    isLoadingDrafts = false;
                    scheduleImmediateSync();
                }

                @Override
                public void onFail() {
                    isLoadingDrafts = false;
                }
            }, this);
        }
    }

    private void addDraftHeaderView() {
        draftHeaderView = new DraftListHeaderView(this);
        draftListView.addHeaderView(draftHeaderView);
    }

    @Override
    protected void onDestroy() {
        // Before super.onDestroy, removes the notification observers, the scene-end listener, the
        // EventBus subscription and both pending sync streams.
        NotificationCenter.getInstance().removeObservers(this);
        NetworkState.getNetCore().removeNetSceneEndListener(5671, this);
        EventBus.getDefault().unregister(this);
        cancelDelayedSync();
        cancelImmediateSync();
        super.onDestroy();
    }

    /**
     * Runs on the main thread for each VoiceUploadEvent. Only on-screen children are searched, so
     * an event for a draft scrolled out of view changes nothing. The first child whose local id
     * matches handles the status, and the method then returns; statuses other than 0, 2, 8 and 16
     * simply end the search.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUploadInfo(VoiceUploadEvent uploadEvent) {
        try {
            LogUtils.debug("chq mState =%s   Event.mLocalId=%s  ", uploadEvent.status, uploadEvent.localId);
            for (int i = 0; i < draftListView.getChildCount(); i++) {
                View itemView = draftListView.getChildAt(i);
                if (itemView instanceof OnDraftUploadStateListener) {
                    OnDraftUploadStateListener listener = (OnDraftUploadStateListener) itemView;
                    if (listener.getLocalId() == uploadEvent.localId) {
                        switch (uploadEvent.status) {
                            case 0:
                                listener.onEncode(uploadEvent);
                                // Encoding starts a 30-minute delayed sync tied to this local id.
                                scheduleDelayedSync(uploadEvent.localId, 30);
                                break;
                            case 2:
                                listener.onRunning(uploadEvent);
                                break;
                            case 8:
                                listener.onComplete(uploadEvent.localId);
                                // A finished upload leaves the pending set, and if that empties
                                // the set, the delayed timer is cancelled. The drafts then reload
                                // from the database.
                                if (pendingUploadIds != null) {
                                    pendingUploadIds.remove(uploadEvent.localId);
                                    if (pendingUploadIds.size() == 0) {
                                        cancelDelayedSync();
                                    }
                                }
                                loadDraftsFromDb();
                                break;
                            case 16:
                                LogUtils.info("xcl VoiceUploadEvent UPLOAD_STATE_FAIL");
                                listener.onFail(uploadEvent.localId);
                                // A failure follows the same path as a completion: the id leaves
                                // the pending set, the timer is cancelled once the set is empty,
                                // and the drafts reload.
                                if (pendingUploadIds != null) {
                                    pendingUploadIds.remove(uploadEvent.localId);
                                    if (pendingUploadIds.size() == 0) {
                                        cancelDelayedSync();
                                    }
                                }
                                loadDraftsFromDb();
                                break;
                        }
                        return;
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions raised while updating rows are printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Handles only the current checkUploadScene, and only when isSceneSuccess holds and the
     * response has rcode 0 with at least one message. For statuses 0, 3 and 4, each message's JSON
     * is parsed into a SystemMessage; for statuses 1 and 2, it is parsed into an
     * AudioStateMessage. The result goes to the host msgUtil, and status 2 also replaces the label
     * with the in-audit string. Any other status is ignored.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == checkUploadScene) {
            if (isSceneSuccess(errType, errCode)) {
                LZPodcastBusinessPtlbuf.ResponseCheckUploadVoiceStatus rep =
                        ((com.dorvinia.lizhifm.common.netwoker.responses.CheckUploadVoiceStatusScene) checkUploadScene.reqResp.getResponse()).response;

                if (null != rep
                        && rep.getRcode() == 0
                        && rep.getUploadVoiceMsgListCount() > 0) {
                    for (LZModelsPtlbuf.uploadVoiceMsg msg : rep.getUploadVoiceMsgListList()) {
                        int uploadStatus = msg.getUploadStatus();
                        String msgJson = msg.getMsgJson();
                        LogUtils.info("xcl checkUploadVoiceStatus uploadStatus : %d, msgJson = %s", uploadStatus, msgJson);
                        switch(uploadStatus) {
                            case 0:{
                                SystemMessage systemMessage = new SystemMessage();
                                SystemMessage.copyFromMsgRawData(systemMessage, msgJson);
                                ServiceLocator.HostServices.msgUtil.handleAudioTranscodeSystemMessage(systemMessage, false);
                                break;
                            }
                            case 1:{
                                AudioStateMessage audioStateMessage = new AudioStateMessage();
                                AudioStateMessage.copyFromMsgRawData(audioStateMessage, msgJson);
                                ServiceLocator.HostServices.msgUtil.handleAudioStateMessage(audioStateMessage);
                                break;
                            }
                            case 2:{
                                AudioStateMessage audioStateMessage = new AudioStateMessage();
                                AudioStateMessage.copyFromMsgRawData(audioStateMessage, msgJson);
                                audioStateMessage.label = getString(R.string.upload_program_in_audit_status);
                                ServiceLocator.HostServices.msgUtil.handleAudioStateMessage(audioStateMessage);
                                break;
                            }
                            case 3:{
                                SystemMessage systemMessage = new SystemMessage();
                                SystemMessage.copyFromMsgRawData(systemMessage, msgJson);
                                ServiceLocator.HostServices.msgUtil.handleAudioTranscodeSystemMessage(systemMessage, false);
                                break;
                            }
                            case 4:{
                                SystemMessage systemMessage = new SystemMessage();
                                SystemMessage.copyFromMsgRawData(systemMessage, msgJson);
                                ServiceLocator.HostServices.msgUtil.handleAudioTranscodeSystemMessage(systemMessage, false);
                                break;
                            }
                            default:{
                                //不处理
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Success requires errType 0 or 4 together with an errCode below 246. For example, errType 4
     * with errCode 10 passes, errType 0 with errCode 246 fails, and errType 1 fails whatever the
     * code.
     */
    public static boolean isSceneSuccess(int errType, int errCode) {
        return (errType == 0 || errType == 4) && errCode < 246;
    }

    /**
     * Each lifecycle override from here on reports to the NBS instrumentation agent before calling
     * super, and onRestart also reports the end of the restart after super returns.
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
