/*
 * Runs the audience side of the fun-mode call queue: polling the waiting list, paging it to the
 * view and joining or leaving the queue. init adds a polling job to LiveJobManager and registers
 * on EventBus; onDestroy removes the job and unregisters. Each poll sends the live id, the last
 * performanceId and the manager's version. The gzipped protobuf list in the reply becomes FunData,
 * the caller's queue position is updated, and a FunWaitingUsersEvent is posted when the manager
 * accepts the data. On the main thread the result replaces waitingUsers and a growing prefix of
 * user ids goes to the view. Uncached users are requested through the shared user-info presenter.
 * requestCallOperation changes the queue position locally and then triggers an immediate poll.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.presenter;

import android.content.Context;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.funmode.events.CallOperationDoneEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunWaitingUsersEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.SeatListEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunCallListComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunData;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.remote.CallListModel;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 背景：
 * 给当前直播间的观众看的。可以申请上麦
 */
public class MyLiveFunCallListPresenter extends BaseMvpPresenter implements MyLiveFunCallListComponent.IPresenter {

    private MyLiveFunCallListComponent.IView view;
    private MyLiveFunCallListComponent.IModel model;
    private LiveUserInfoComponent.IPresenter userInfoPresenter;
    /**
     * True while a poll is in flight. It is reset in apply, onError and onComplete, so a failed or
     * finished request never blocks later polls.
     */
    private boolean polling = false;
    private FunData waitingUsers;
    /**
     * Starts at 20 and is overwritten by the server's requestInterval. The polling job is built in
     * init from the value this field holds at that moment.
     */
    private long pollingInterval = 20L;
    /**
     * Empty on the first poll. After that it echoes back the last performanceId the server
     * returned.
     */
    private String performanceId = "";
    /**
     * The prefix of waitingUsers.userIds currently handed to the view. Its size sets how many ids
     * the next refresh shows.
     */
    private List<Long> displayedUsers = new ArrayList<>();
    /**
     * Position of the logged-in user in the waiting list, or -1 when that user is not queued.
     */
    private int callIndex = -1;
    /**
     * Stays false until the first poll response is processed. Until then showMoreItems does
     * nothing, even if a FunWaitingUsersEvent has already set waitingUsers.
     */
    private boolean hasLoadedWaitingUsers = false;
    private long liveId;
    private long hostId;
    /**
     * Cached result of whether the user sits on a seat. getCallState uses it together with
     * funModeInfo to decide whether to rescan the seats.
     */
    private boolean inCall = false;
    private LiveFunInfo funModeInfo = null;
    private LiveJobManager.Job liveJob;

    public MyLiveFunCallListPresenter(long liveId, long hostId, MyLiveFunCallListComponent.IView view, LiveUserInfoComponent.IPresenter userInfoPresenter) {
        this.view = view;
        this.userInfoPresenter = userInfoPresenter;
        this.liveId = liveId;
        this.hostId = hostId;
        // The model is built with the constructor's liveId. setLiveId later changes only this
        // presenter's field, which is what the poll request passes.
        this.model = new CallListModel(liveId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        LiveJobManager.getInstance().removeTask(liveJob);
        if (model != null) {
            model.onDestroy();
        }
    }

    @Override
    public void setView(MyLiveFunCallListComponent.IView view) {
        this.view = view;
    }

    @Override
    public void init(Context context) {
        // The job calls requestLiveFunModeWaitingUsersPolling on each run, and the polling flag
        // makes overlapping runs no-ops.
        this.liveJob = new WaitingUsersPollingJob(this, pollingInterval);
        LiveJobManager.getInstance().addTask(this.liveJob);

        // The presenter both posts and subscribes to FunWaitingUsersEvent. So its own post in the
        // poll handler also reaches getLiveFunWaitingUsers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    /**
     * 申请上麦游戏轮询
     */
    @Override
    public void requestLiveFunModeWaitingUsersPolling() {
        // Only one request may be in flight at a time. Calls made while one is pending are dropped
        // rather than queued.
        if (!polling) {
            polling = true;
            model.getLiveFunModeWaitingUsersPolling(liveId, performanceId, FunModeManager.getInstance().getVersion(liveId))
                    .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap((Function<? super LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling, ? extends ObservableSource<? extends FunData>>)
                            new Function<LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling, ObservableSource<FunData>>() {
                                @Override
                                public ObservableSource<FunData> apply(@NonNull LZLiveBusinessPtlbuf.ResponseLiveFunModeWaitingUsersPolling pollingResponse) throws Exception {
                                    hasLoadedWaitingUsers = true;
                                    polling = false;
                                    // Starts from the previous list, so a response with no
                                    // waiting-users payload re-emits the last known list
                                    // unchanged.
                                    FunData liveFunWaitingUsersBean = waitingUsers;
                                    if (pollingResponse.hasLiveFunWaitingUsers()) {
                                        LogUtils.debug("MyLiveFunCallListPresenter   hasLiveFunWaitingUsers");
                                        // The payload is gunzipped and then parsed as protobuf. A
                                        // parse failure throws out of apply and ends in onError,
                                        // which resets the polling flag.
                                        liveFunWaitingUsersBean = FunData.fromProto(LZModelsPtlbuf.liveFunWaitingUsers.parseFrom(LiveGeneralData
                                                .getUnGzipData(pollingResponse.getLiveFunWaitingUsers()).data));
                                        if (liveFunWaitingUsersBean != null) {
                                            // The queue position is updated before the event is
                                            // posted, so subscribers already see the new joined
                                            // flag in the manager.
                                            updateCallIndexFromSession(liveFunWaitingUsersBean.userIds);
                                        }

                                        // The event is posted only when the manager reports that
                                        // the data was taken. The local list is still emitted
                                        // either way.
                                        if (FunModeManager.getInstance().updateFunData(liveFunWaitingUsersBean)) {
                                            EventBus.getDefault().post(new FunWaitingUsersEvent(liveFunWaitingUsersBean));
                                        }
                                    }
                                    if (pollingResponse.hasRequestInterval()) {
                                        pollingInterval = (long) pollingResponse.getRequestInterval();
                                    }
                                    if (pollingResponse.hasPerformanceId()) {
                                        performanceId = pollingResponse.getPerformanceId();
                                    }
                                    // RxJava 2's just rejects null, so a missing list becomes an
                                    // empty FunData. This means onSuccess never receives null from
                                    // this path.
                                    return io.reactivex.Observable.just(liveFunWaitingUsersBean == null ? new FunData() : liveFunWaitingUsersBean);
                                }
                            })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseSubscriber<FunData>(this) {
                        @Override
                        public void onSuccess(FunData bean) {
                            waitingUsers = bean;
                            if (null != bean && null != bean.userIds) {
                                LogUtils.debug("MyLiveFunCallListPresenter liveFunWaitingUsersBean size=%s", bean.userIds.size());
                            }

                            refreshDisplayedUsers();
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            super.onError(e);
                            polling = false;
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            polling = false;
                        }
                    });
        }
    }

    /**
     * Shows 20 more ids than are currently displayed. For example, with 35 waiting and 0 shown,
     * the first refresh shows 20 and the next shows 35, so every poll or event grows the visible
     * prefix.
     */
    private void refreshDisplayedUsers() {
        showMoreItems(20);
    }

    @Override
    public void showMoreItems(int offset) {
        if (!hasLoadedWaitingUsers) {
            return;
        }
        if (waitingUsers != null && waitingUsers.userIds != null) {
            view.onUpdateTotailSize(waitingUsers.userIds.size());
            if (displayedUsers == null) {
                displayedUsers = new ArrayList<>();
            }
            // The target count is taken before the clear below, because clearing first would drop
            // the current size. Example: 20 shown plus an offset of 20 gives 40, capped by the
            // list size in the loop.
            int number = offset + displayedUsers.size();
            int i = 0;
            if (displayedUsers != null) {
                displayedUsers.clear();
            }
            while (i < waitingUsers.userIds.size() && i < number) {
                displayedUsers.add(waitingUsers.userIds.get(i));
                i++;
            }
            view.setAndUpdateData(displayedUsers);
            // Looks up every displayed id, not just the newly added ones, since all of them are
            // checked against the cache again.
            requestUncachedUsers(displayedUsers);
        } else {
            // No list yet means an empty view: a total of 0 and null data.
            view.onUpdateTotailSize(0);
            view.setAndUpdateData(null);
        }
    }

    private void requestUncachedUsers(List<Long> uids) {
        if (null != uids) {
            //从缓存中获取uid对应的用户信息
            List<Long> userIds = filterUncachedUsers(uids);
            if (userIds.size() > 0) {
                LogUtils.debug("MyLiveFunCallListPresenter getUnCacheUsers size=%s", userIds.size());
                // A fetch is needed, so onUpdateCallList is not called here. It is called directly
                // only when every displayed id is already cached.
                userInfoPresenter.requestLiveUserInfo(liveId, 0, userIds);
            } else {
                view.onUpdateCallList();
            }
        }
    }

    /**
     * Keeps the input order and repeats. An id listed twice and missing from the cache appears
     * twice in the result.
     */
    private List<Long> filterUncachedUsers(List<Long> uids) {
        List<Long> list = new ArrayList<>();
        for (Long userId : uids) {
            LiveUser user = LiveUserCache.getInstance().getUser(userId);
            if (user == null) {
                //未缓存，需向服务端请求
                list.add(userId);
            }
        }
        return list;
    }

    /**
     * Finds the first index of the logged-in user in the server's list. A logged-out session, a
     * non-positive uid, a null list or no match all end at -1.
     */
    private void updateCallIndexFromSession(List<Long> userIds) {
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            long sessionUserId = SessionDbHolder.getSessionDb().getUid();
            if (sessionUserId > 0 && userIds != null) {
                int queueSize = userIds.size();
                for (int i = 0; i < queueSize; i++) {
                    // The Long element is unboxed, so this is a numeric comparison with the
                    // session uid.
                    if (userIds.get(i) == sessionUserId) {
                        setCallIndex(i);
                        return;
                    }
                }
            }
        }

        setCallIndex(-1);
    }


    /**
     * Every change also sets the manager's joined flag. The view gets status 2 only when queued;
     * callers that leave the queue report status 0 themselves.
     */
    private void setCallIndex(int i) {
        callIndex = i;
        FunModeManager.getInstance().setJoinedMatch(callIndex != -1);
        if (callIndex != -1) {
            // 2：排队等待中
            view.onCallStatusChanged(2);
        }
    }

    @Override
    public void requestCallOperation(int operation, BaseCallback<Boolean> callback) {
        model.requestCallOperation(operation)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<Boolean>(this) {
                    @Override
                    public void onSuccess(Boolean res) {
                        // Operation 1 joins: the position is guessed as the end of the known
                        // queue. For example, 5 waiting gives index 5, and an empty or unknown
                        // list gives 0. The poll below replaces this guess with the server's
                        // position.
                        if (operation == 1) {
                            if (waitingUsers != null && waitingUsers.userIds != null && !waitingUsers.userIds.isEmpty()) {
                                setCallIndex(waitingUsers.userIds.size());
                            } else {
                                setCallIndex(0);
                            }
                            // 加入用户到缓存
                            LiveUserCache.getInstance().loadUser(liveId, LiveUtils.getLiveSessionDuration(), null);
                        } else if (operation == 2 || operation == 3) {
                            // Operations 2 and 3 leave the queue. The state is computed before the
                            // index is cleared, and inCall stays true only when the user is on a
                            // seat (1 or 3).
                            int callState = getCallState();
                            inCall = (callState == 1 || callState == 3);
                            if (waitingUsers != null && waitingUsers.userIds != null) {
                                waitingUsers.userIds.remove(LiveUtils.getLiveSessionDuration());
                            }
                            setCallIndex(-1);

                            if (view != null) {
                                view.setAndUpdateData(
                                        waitingUsers != null ? waitingUsers.userIds : null);
                                view.onUpdateTotailSize(
                                        waitingUsers != null && waitingUsers.userIds != null
                                                ? waitingUsers.userIds.size() : 0);
                                view.onUpdateCallList();
                                view.onCallStatusChanged(0);
                            }
                        }

                        // Runs after every successful operation, including codes other than 1–3.
                        // It is dropped if a poll is already in flight.
                        requestLiveFunModeWaitingUsersPolling();
                        EventBus.getDefault().post(new CallOperationDoneEvent());
                        if (callback != null) {
                            callback.onResponse(res);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the callback gets false and callIndex is left as it was.
                        super.onError(e);
                        if (callback != null) {
                            callback.onResponse(false);
                        }
                    }
                });
    }


    @Override
    public int getCallIndex() {
        return callIndex;
    }

    /**
     * 在座位上时：座位状态为 4 返回 3，否则返回 1；不在座位上时排队中返回 2，否则返回 0
     */
    @Override
    public int getCallState() {
        // The seat scan runs when inCall is false or the manager now returns a different
        // LiveFunInfo object than the stored snapshot. The comparison is by reference, not by
        // content.
        if (!inCall || this.funModeInfo != FunModeManager.getInstance().getUserInfo(liveId)) {
            inCall = false;
            this.funModeInfo = FunModeManager.getInstance().getUserInfo(liveId);
            LiveFunInfo funModeInfo = this.funModeInfo;
            long userId = SessionDbHolder.getSessionDb().getUid();
            // With no info, info for another live, or no seats, only the queue position decides
            // the state: 2 if queued, else 0.
            if (funModeInfo == null || funModeInfo.liveId != liveId || funModeInfo.seats == null || funModeInfo.seats.isEmpty()) {
                return callIndex != -1 ? 2 : 0;
            }

            for (FunSeat seat : funModeInfo.seats) {
                // The userId > 0 check stops a missing session uid from matching a seat whose
                // userId is 0.
                if (userId > 0 && userId == seat.userId) {
                    if (seat.status == 4) {
                        return 3;
                    } else {
                        return 1;
                    }
                }
            }
        }

        return callIndex != -1 ? 2 : 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSeatListUpdate(SeatListEvent event) {
        // A seat list change puts the polling job back into the manager and has the view redraw
        // its call list.
        LiveJobManager.getInstance().addOrReplaceTask(liveJob, true);
        if (view != null) {
            view.onUpdateCallList();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveFunWaitingUsers(FunWaitingUsersEvent event) {
        if (event == null || event.value == null) {
            return;
        }
        // Data from any poster replaces the local list. showMoreItems still ignores it until the
        // first own poll response has been handled.
        waitingUsers = event.value;
        refreshDisplayedUsers();
    }

    /**
     * Scheduled job that turns each run into a poll on the presenter passed to it.
     */
    private static class WaitingUsersPollingJob extends LiveJobManager.WeakTask<MyLiveFunCallListComponent.IPresenter> {

        WaitingUsersPollingJob(MyLiveFunCallListComponent.IPresenter audienceLiveFunCallListPresenterIPresenter, long interval) {
            super(audienceLiveFunCallListPresenterIPresenter, interval, false, true);
        }

        @Override
        public void execute(MyLiveFunCallListComponent.IPresenter presenter) {
            presenter.requestLiveFunModeWaitingUsersPolling();
        }
    }
}
