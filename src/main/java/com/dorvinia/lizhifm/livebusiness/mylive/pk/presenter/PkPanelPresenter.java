/*
 * Runs the PK panel in a live room's top panel and keeps it in step with the server's view of the
 * current PK. Nearly every path ends in fetchPkInfo. It asks the model for PK info and, by
 * response type (0 closed, 1 running, 2 matching, 3 inviting), builds or removes the panel view
 * and the host control view, stores the two users, and starts or stops the countdown and refresh
 * jobs. EventBus pushes and control-view clicks either act at once or call fetchPkInfo again, so
 * the server reply has the last word. The fields pkInfo, pkMode, leftUser/rightUser, opponentUid
 * and finishedPkIds hold the shared state; closePk resets most of them. Events arrive only after
 * init or onStartLogic has registered the presenter, and onDestroy unregisters it and closes the
 * PK.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v4.util.ArraySet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.dorvinia.lizhifm.common.base.holder.events.WebPackageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebPackage;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.PkOverlayEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.component.PkPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.LivePkMsg;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PushLivePkInfo;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.impl.PkModel;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkCancelEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkConfigEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkControlEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkEventFactory;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkMatchTimeoutEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkPanelShowEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkSession;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkStartEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkVisibilityEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.LivePkActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkPanel;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.PkPanelControlView;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.view.fragments.PkContainerFragment;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.Collection;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PkPanelPresenter extends BaseMvpPresenter implements PkPanelComponent.IPresenter {
    private final String tag = "PkPanelPresenter";
    private PkPanelComponent.IModel model;
    private Context context;
    private PkPanelComponent.IView view;
    private LiveTopPanelComponent.IView topPanel;
    private PkUser leftUser;
    private PkUser rightUser;
    /**
     * Ticks the remaining PK time down; null whenever no countdown is running, so cancelCountdown
     * and fetchPkInfo can test it.
     */
    private PkCountdownJob countdownJob;
    private PkInfo pkInfo;
    /**
     * Bit flags of the current PK as sent by the server; bit 4 marks a rank match.
     * isPkPanelAllowed checks this value, and resetPkState puts it back to 65536.
     */
    private int pkMode;
    /**
     * Set true when the panel is shown or a PK begins; cleared only in closePk.
     */
    private boolean pkActive;
    /**
     * Static and public, so every presenter instance shares one value; onLivePkMsgEvent accepts a
     * push only when the push's a field is greater than it.
     */
    public static long lastMsgSeq = 0;
    /**
     * Ids of PKs whose winner has already been handled. They stop the web package being posted
     * again and stop updateRemainTime requesting more info after expiry. closePk clears the set.
     */
    private ArraySet<Long> finishedPkIds = new ArraySet<>();
    /**
     * Polls fetchPkInfo(true) while the host waits in matching or inviting; null when no polling
     * is running.
     */
    private PkRefreshJob refreshJob;
    private boolean isJockey;
    private long liveId;
    /**
     * Uid of the PK user whose liveId equals this room's liveId. updateOpponentUid sets it only
     * while it is still <= 0, and closePk does not reset it, so the first match lasts for the
     * presenter's lifetime.
     */
    private long opponentUid;
    /**
     * True while the rank-match request from requestOnceMore is in flight, so a type 5 push in
     * that window does not close the PK.
     */
    private boolean rematching = false;
    /**
     * Created lazily by showControlView and reused afterwards; removeControlView detaches it but
     * keeps the instance.
     */
    private PkPanelControlView controlView;


    /**
     * Binds the model to this room's liveId. For the host it copies LivePkManager's current PK
     * state into the PK manager flag and posts PkControlEvent right away, so listeners start
     * consistent before any server reply.
     */
    public PkPanelPresenter(Context context, LiveTopPanelComponent.IView topPanel, long liveId, boolean isJockey) {
        model = new PkModel(liveId);
        this.context = context;
        this.topPanel = topPanel;
        this.isJockey = isJockey;
        this.liveId = liveId;//pk的直播id
        if (isJockey) {
            updatePkRunning(LivePkManager.getInstance().isPkActive());
        }
    }

    /**
     * The isRegistered guard matters because EventBus throws when the same subscriber registers
     * twice. The first fetch then brings the panel to the server's current state.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        requestPkInfo();//请求pk 信息
    }

    /**
     * Unregisters first so no more pushes are handled. closePk then hides the views, stops both
     * jobs and posts the end-of-PK events to other listeners.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        cancelCountdown();//结束倒计时
        closePk();//关闭pk
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkStart(PkStartEvent event) {
        requestPkInfo();//请求Pk信息
    }

    public boolean isPkActive() {
        return pkActive;
    }
    /*
     * 请求pk信息
     * */
    @Override
    public void requestPkInfo() {
        fetchPkInfo(false);
    }

    /**
     * matchTimedOut is true when the call comes from the refresh job or from a rejected type 7
     * push. It decides whether a 'closed' reply shows the match timeout toast to the host, and it
     * is passed on as the delay flag of startRefreshJob.
     */
    private void fetchPkInfo(final boolean matchTimedOut) {
        LogUtils.debug("%s requestPkInfo", tag);
        model.requestPkInfo().subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLivePKInfo>(this) {
            @Override
            public void onSuccess(final LZLiveBusinessPtlbuf.ResponseLivePKInfo responseLiveRankPkInfo) {
                LogUtils.debug("%s requestPkInfo onSuccess Rcode: %b, %d; type: %b, %d", tag,
                        responseLiveRankPkInfo.hasRcode(), responseLiveRankPkInfo.getRcode(),
                        responseLiveRankPkInfo.hasType(), responseLiveRankPkInfo.getType());
                LogUtils.debug("%s requestPkInfo onSuccess package %b", tag,
                        responseLiveRankPkInfo.hasPackage() && responseLiveRankPkInfo.getPackage() != null);

                // Replies with a non-zero rcode or no type, or that arrive after context is gone,
                // are ignored and leave all local state unchanged.
                if (responseLiveRankPkInfo.hasRcode() && responseLiveRankPkInfo.getRcode() == 0
                        && responseLiveRankPkInfo.hasType() && context != null) {
                    switch (responseLiveRankPkInfo.getType()) {
                        case 0:  // 关闭
                            closePk();
                            if (matchTimedOut && isJockey) {
                                ToastUtils.showShortToast(AppContext.getContext(), R.string.live_pk_match_time_out);
                            }
                            break;
                        case 1:  // 已进入PK
                            // The PK is running, so polling for a match or invite result is no
                            // longer needed.
                            updatePkRunning(true);
                            stopRefreshJob();
                            PkInfo responsePkInfo = PkInfo.fromProto(responseLiveRankPkInfo.getPkInfo());
                            LogUtils.debug("%s requestPkInfo onSuccess %s", tag, responsePkInfo);
                            // Only the host writes the PK into LivePkManager; audience rooms
                            // instead post FunModeEvent(true).
                            if (isJockey) {
                                LivePkManager.getInstance().setCurrentPk(responsePkInfo);
                                LivePkManager.getInstance().setPkMode(true, false);
                            }
                            if (!isJockey) {
                                // 非房主模式
                                EventBus.getDefault().post(new FunModeEvent().setValue(true));
                            }
                            postPushPkInfo(responsePkInfo != null ? responsePkInfo.pkId : 0, true);
                            showPkPanel(responsePkInfo.flag);  // 显示PK面板
                            // On the first running reply the room's own side is picked: the
                            // creator when its liveId is this room, otherwise the first receiver.
                            // updateOpponentUid still ignores it unless its liveId matches.
                            if (opponentUid <= 0) {
                                updateOpponentUid(responsePkInfo.creator.liveId == liveId ? responsePkInfo.creator : responsePkInfo.getFirstReceiver());
                            }

                            LogUtils.debug("%s requestPkInfo onSuccess package %b", tag, responseLiveRankPkInfo.hasPackage()
                                    && responseLiveRankPkInfo.getPackage() != null
                                    && !finishedPkIds.contains(responsePkInfo.pkId));
                            LogUtils.debug("%s requestPkInfo onSuccess package %b", tag, responseLiveRankPkInfo.hasPackage()
                                    && responseLiveRankPkInfo.getPackage() != null);
                            LogUtils.debug("%s requestPkInfo onSuccess package %b", tag, responseLiveRankPkInfo.hasWinner());
                            // Once the winner of a PK has been handled its id is in finishedPkIds,
                            // so the web package of that PK is posted only on replies before the
                            // result.
                            if (responseLiveRankPkInfo.hasPackage()
                                    && responseLiveRankPkInfo.getPackage() != null && !finishedPkIds.contains(responsePkInfo.pkId)) {
                                LiveWebPackage webPackage = LiveWebPackage.from(responseLiveRankPkInfo.getPackage());
                                LogUtils.debug("%s requestPkInfo onSuccess package %s", tag, webPackage);
                                EventBus.getDefault().post(new WebPackageEvent(webPackage));
                            }
                            pkInfo = responsePkInfo;  // 保存PK信息
                            // pkActive is set here only when a view exists, that is when
                            // showPkPanel found the mode allowed.
                            if (view != null) {
                                view.onUpdateTitle(responseLiveRankPkInfo.getTitle());
                                view.onPkBegin();
                                pkActive = true;
                            }
                            // Result codes given to the view: the winner equals opponentUid → 1;
                            // another positive winner → 2; winner 0 or negative → 3; no winner yet
                            // → 5 in the else branch. Example: opponentUid 42 and winner 42 gives
                            // 1, winner 77 gives 2.
                            if (responseLiveRankPkInfo.hasWinner()) {  // 当前有胜负
                                finishedPkIds.add(responsePkInfo.pkId);  // 记录已结束的PK
                                cancelCountdown();
                                long winner = responseLiveRankPkInfo.getWinner();
                                if (view != null) {
                                    if (winner > 0) {
                                        view.onUpdateResult(winner == opponentUid ? 1 : 2);
                                    } else {
                                        view.onUpdateResult(3);
                                    }
                                }
                                // The host gets the control view in state 1 once the result is
                                // known.
                                if (isJockey && isPkPanelAllowed()) {
                                    showControlView(1);
                                }
                                if (view != null) {
                                    view.onUpdateRemainTime(0);
                                }
                            } else {  // 当前没有胜负
                                if (view != null) {
                                    view.onUpdateResult(5);
                                }
                                removeControlView();
                                // The countdown job subtracts 1000 per tick. A reply of 3000 is
                                // reported as 2000, 1000, 0 and then -1000; the negative value
                                // makes updateRemainTime fetch fresh info.
                                long interval = responseLiveRankPkInfo.getRemainingTime();
                                if (interval > 0) {  // 当前PK的时间剩余时间大于0，启动定时任务
                                    // The existing job is reused and its remaining time
                                    // overwritten with the server value, which corrects any local
                                    // drift.
                                    if (countdownJob == null) {
                                        countdownJob = new PkCountdownJob(PkPanelPresenter.this, interval);
                                    }
                                    countdownJob.remainingTime = interval;
                                    countdownJob.scheduleNext(false);
                                    LiveJobManager.getInstance().addTask(countdownJob);
                                } else {
                                    cancelCountdown();
                                }
                                if (view != null) {  // 更新剩余时间
                                    view.onUpdateRemainTime(interval);
                                }
                            }
                            // When isCreator reports opponentUid as the creator, the left user is
                            // the creator and the right user the first receiver. Otherwise the
                            // left user is the receiver found by opponentUid and the right user is
                            // the creator.
                            boolean isCreatorSelf = responsePkInfo.isCreator(opponentUid);
                            PkUser host = isCreatorSelf ? responsePkInfo.creator : responsePkInfo.findReceiverByUid(opponentUid);
                            PkUser guest = isCreatorSelf ? responsePkInfo.getFirstReceiver() : responsePkInfo.creator;
                            leftUser = host;
                            rightUser = guest;
                            if (view != null) {  // 更新用户
                                view.onUpdateUsers(leftUser, rightUser);
                            }
                            // Gift values are shown only when both sides were resolved; a missing
                            // receiver leaves the old values on screen.
                            if (rightUser != null && leftUser != null) {
                                if (view != null) {  // 更新礼物
                                    view.onUpdateLitchi(leftUser.value, rightUser.value);
                                }
                            }
                            break;
                        // Matching: state is reset and the panel is shown in mode 4 (the rank
                        // bit). The host polls with the refresh job; the audience only switches
                        // fun mode on. The user in the reply is this room's side and can set
                        // opponentUid.
                        case 2:  // 进入匹配中状态
                            resetPkState();
                            showPkPanel(4);
                            postPushPkInfo(0, true);
                            updatePkRunning(true);
                            if (isJockey) {
                                LivePkManager.getInstance().setPkMode(false, true);
                                startRefreshJob(matchTimedOut);
                            } else {
                                EventBus.getDefault().post(new FunModeEvent().setValue(true));
                            }
                            PkUser user = PkUser.from(responseLiveRankPkInfo.getPkUser());
                            updateOpponentUid(user);
                            if (isPkPanelAllowed()) {
                                if (view != null) {
                                    view.onUpdateTitle(responseLiveRankPkInfo.getTitle());
                                    view.onRankMatching(user);
                                }
                                if (isJockey) {
                                    // State 0 is the matching layout of the control view, the same
                                    // value preparePk uses for a rank match.
                                    showControlView(0);
                                }
                            }
                            break;
                        // Only the host handles the inviting state; for audience rooms a type 3
                        // reply changes nothing.
                        case 3:  // 进入邀请中状态
                            if (isJockey) {
                                resetPkState();
                                pkInfo = PkInfo.fromProto(responseLiveRankPkInfo.getPkInfo());
                                pkMode = pkInfo.flag;
                                postPushPkInfo(pkInfo.pkId, true);
                                showPkPanel(pkInfo.flag);
                                postPushPkInfo(pkInfo.pkId, true);
                                updatePkRunning(true);
                                if (isJockey) {
                                    LivePkManager.getInstance().setPkMode(false, true);
                                    startRefreshJob(matchTimedOut);
                                } else {
                                    EventBus.getDefault().post(new FunModeEvent().setValue(true));
                                }
                                // The creator is shown on the left and can set opponentUid only
                                // when its liveId is this room's.
                                leftUser = pkInfo.creator;
                                rightUser = pkInfo.getFirstReceiver();
                                updateOpponentUid(leftUser);
                                if (isPkPanelAllowed()) {
                                    if (view != null) {
                                        view.onUpdateTitle(responseLiveRankPkInfo.getTitle());
                                        view.onInviteWaiting();
                                        view.onUpdateUsers(leftUser, rightUser);
                                    }
                                    if (isJockey) {
                                        // State 2 is the invite-waiting layout of the control
                                        // view, the same as in preparePk.
                                        showControlView(2);
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        });
    }

    @Override
    public void requestOnceMore(final BaseCallback<Boolean> callback) {  // 再来一次
        // Without a known positive pkId there is nothing to repeat, so the PK is simply closed.
        if (pkInfo != null && pkInfo.pkId > 0) {
            model.operatePk(1, pkInfo.pkId, 4).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<PkInfo>(this) {
                @Override
                public void onSuccess(final PkInfo result) {
                    // The flag of the returned PK picks the path. With the rank bit, a new rank
                    // match is requested and rematching guards the gap. On success pkInfo and
                    // rightUser are cleared and preparePk restarts matching with leftUser; on
                    // failure the state is fetched again. Without the bit, the PK is closed and
                    // LivePkActivity is opened for a new invite.
                    if (isRankMatchType(result.flag)) {  // 当是对战的时候
                        rematching = true;
                        requestRankMatch(new BaseCallback<Boolean>() {
                            @Override
                            public void onResponse(Boolean data) {
                                if (data) {
                                    pkInfo = null;
                                    rightUser = null;
                                    preparePk(leftUser, null, result.flag, null);
                                } else {
                                    requestPkInfo();
                                }
                                if (callback != null) {
                                    callback.onResponse(data);
                                }
                                rematching = false;
                            }
                        });
                    } else {  // 再次邀请
                        closePk();
                        // The activity is started only when context implements ILiveBlurView,
                        // because intentFor needs it; the callback still reports true either way.
                        if (context instanceof LiveBlurPopup.ILiveBlurView) {
                            context.startActivity(LivePkActivity.intentFor(context, liveId, false, (LiveBlurPopup.ILiveBlurView) context));
                        }
                        if (callback != null) {
                            callback.onResponse(true);
                        }
                    }
                }

                @Override
                public void onError(@NonNull Throwable e) {
                    // Any failure of the operation falls back to fetching the server state, so the
                    // panel does not stay in a stale layout.
                    super.onError(e);
                    requestPkInfo();
                }
            });
        } else {
            closePk();
        }
    }

    @Override
    public void requestRankMatch(final BaseCallback<Boolean> callback) {  // 请求匹配
        LogUtils.debug("%s requestRankMatch", tag);
        // The callback gets the server's answer before the fallback. A false answer or an error
        // fetches the PK info again to restore the real state.
        model.requestRankMatch().subscribe(new BaseSubscriber<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                LogUtils.debug("%s requestRankMatch isSuccess %b", tag, data);
                if (callback != null) {
                    callback.onResponse(data);
                }
                if (!data) {
                    requestPkInfo();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                requestPkInfo();
            }
        });
    }

    @Override
    public void cancelRankMatch(final BaseCallback<Boolean> callback) {
        LogUtils.debug("%s cancelRankMatch", tag);
        // On success the PK is closed locally without waiting for a push; a false answer fetches
        // the state again.
        model.cancelRankMatch().subscribe(new BaseSubscriber<Boolean>(this) {
            @Override
            public void onSuccess(Boolean data) {
                LogUtils.debug("%s cancelRankMatch onSuccess %b", tag, data);
                if (data) {
                    closePk();
                } else {
                    requestPkInfo();  // 重新设置状态
                }
            }
        });
    }

    @Override
    public void cancelInvite(final BaseCallback<Boolean> callback) {
        LogUtils.debug("%s cancelInvite", tag);
        // The id is marked ignored in LivePkManager before the request is sent, whatever the
        // request's outcome. With no valid id the state is fetched and the callback gets false.
        if (pkInfo != null && pkInfo.pkId > 0) {
            LivePkManager.getInstance().ignorePk(pkInfo.pkId);
            model.cancelInvite(pkInfo.pkId).subscribe(new BaseSubscriber<Boolean>(this) {
                @Override
                public void onSuccess(Boolean data) {
                    LogUtils.debug("%s cancelInvite onSuccess %b", tag, data);
                    if (data) {
                        closePk();
                    } else {
                        requestPkInfo();
                    }
                    if (callback != null) {
                        callback.onResponse(data);
                    }
                }
            });
        } else {
            LogUtils.debug("%s cancelInvite invalid pk info or pk id", tag);
            requestPkInfo();
            if (callback != null) {
                callback.onResponse(false);
            }
        }
    }

    @Override
    public void requestAvatars(final BaseCallback<Collection<String>> callback) {
        // Image entries are gathered into a set, so duplicates are dropped. A reply with no images
        // gives an empty set, while an error gives null, so callers must handle both.
        model.requestAvatars().subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseLiveUserAvatars>(this) {
            @Override
            public void onSuccess(LZLiveBusinessPtlbuf.ResponseLiveUserAvatars responseLiveRankAvatars) {
                Set<String> avatars = new ArraySet<>();
                if (responseLiveRankAvatars.getImagesCount() > 0) {
                    avatars.addAll(responseLiveRankAvatars.getImagesList());
                }
                if (callback != null) {
                    callback.onResponse(avatars);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                super.onError(e);
                if (callback != null) {
                    callback.onResponse(null);
                }
            }
        });
    }

    private void showPkPanel(int mode) {
        // The mode is stored first so isPkPanelAllowed checks the new mode, not the old one.
        pkMode = mode;
        if (isPkPanelAllowed()) {
            // The view is built only once per show cycle. hidePkPanel nulls it, so the next show
            // builds a fresh one and posts LiveStateEvent type 3 again.
            if (view == null) {
                view = new PkPanel(context);
                view.setPresenter(this);
                view.setIsJockey(isJockey);
                // The rank flag is fixed when the view is built; a later mode change does not
                // reach the view until it is rebuilt.
                view.setIsPkRank((mode & 4) > 0);
                LiveStateEvent liveStateEvent = new LiveStateEvent(liveId, 3);
                EventBus.getDefault().post(liveStateEvent);
            }
            pkActive = true;
            topPanel.addView(view.getView());
            EventBus.getDefault().post(new PkPanelShowEvent(true));
            EventBus.getDefault().post(new PkVisibilityEvent().setValue(true));
            EventBus.getDefault().post(new PkOverlayEvent().setValue(true));
        } else {
            hidePkPanel();
        }
    }

    private boolean isPkPanelAllowed() {
        // After resetPkState pkMode is 65536, so visibility in the idle state is whatever the PK
        // manager reports for that value.
        return LiveBusinessManager.getInstance().getPkManager().isFlagShown(pkMode);
    }

    /**
     * Central teardown, used by server replies, pushes, clicks and onDestroy.
     */
    private void closePk() {
        LogUtils.debug("%s closePk", tag);
        pkActive = false;
        cancelCountdown();//结束倒计时
        removeControlView();//移除pk控件
        if (isJockey) {
            LivePkManager.getInstance().setPkMode(false, false);
        } else {
            // The audience's fun mode goes back to FunModeManager's paused state instead of being
            // forced off.
            EventBus.getDefault().post(new FunModeEvent().setValue(FunModeManager.getInstance().isPaused()));
        }
        // The end push must be posted before resetPkState, which nulls pkInfo and would otherwise
        // lose the pkId.
        postPushPkInfo(pkInfo != null ? pkInfo.pkId : 0, false);
        resetPkState();//重置pk状态
        this.updatePkRunning(false);
        finishedPkIds.clear();
        hidePkPanel();
        stopRefreshJob();
        // Computed after updatePkRunning(false), so type 3 is returned only if LivePkManager still
        // reports an active PK. Otherwise fun mode or 0 decides.
        int currType = getCurrentType();
        LogUtils.debug("jdoe closePk, currType = %d", currType);
        LiveStateEvent liveStateEvent = new LiveStateEvent(liveId, currType);
        EventBus.getDefault().post(liveStateEvent);
    }

    /**
     * Leaves opponentUid, finishedPkIds, the views and the jobs alone; callers handle those
     * themselves.
     */
    private void resetPkState() {
        leftUser = null;
        rightUser = null;
        pkInfo = null;
        pkMode = 65536;
    }

    /**
     * The parameter hides the field of the same name. Only the PK manager flag and PkControlEvent
     * change, never this presenter's pkActive.
     */
    private void updatePkRunning(boolean pkActive) {
        LiveBusinessManager.getInstance().getPkManager().setPkEnabled(pkActive);
        EventBus.getDefault().post(new PkControlEvent().setValue(pkActive));
    }

    private void removeControlView() {
        // Removal and the PkPanelShowEvent(false) happen only when the control view is attached to
        // a ViewGroup, so calling this twice is harmless.
        if (controlView != null && controlView.getParent() instanceof ViewGroup) {
            ((ViewGroup) controlView.getParent()).removeView(controlView);
            EventBus.getDefault().post(new PkPanelShowEvent(false));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkPreStartEvent(PkSession session) {
        preparePk(session.host, session.guest, session.value.intValue(), session.pkInfo);
    }
    /*
     * 当pk开始时，创建者，挑战者，算法类型，pk信息
     * */
    private void preparePk(PkUser host, PkUser guest, int type, PkInfo pkInfo) {
        LogUtils.debug("%s preparePk", tag);
        showPkPanel(type);
        this.pkInfo = pkInfo;
        if (isPkPanelAllowed()) {
            boolean isMatching = (type & 4) > 0;  // 排位匹配
            showControlView(isMatching ? 0 : 2);
            if (isMatching) {
                view.onRankMatching(host);
            } else {
                view.onUpdateUsers(host, guest);
                view.onInviteWaiting();
            }
            postPushPkInfo(pkInfo != null ? pkInfo.pkId : 0, true);
            requestPkInfo();//启动请求pk信息这一任务
        }
    }
    /*
     * 推送pk信息
     * pkId:pk的id
     * isStart:是否开始
     * */
    private void postPushPkInfo(long pkId, boolean isStart) {
        PushLivePkInfo pkInfo = new PushLivePkInfo();
        pkInfo.liveId = liveId;
        pkInfo.pkType = 1;
        pkInfo.pkId = pkId;
        pkInfo.isStart = isStart;
        EventBus.getDefault().post(pkInfo);
    }
    /*
     * 显示pk控制控件，只有房主用的控件
     * */
    private void showControlView(int state) {
        // The listener is attached only on creation. Each click reads pkMode and pkInfo when it
        // happens, not when the view was built.
        if (controlView == null) {
            controlView = new PkPanelControlView(context);
            controlView.setControlListener(new PkPanelControlView.OnPkPanelControlListener() {
                @Override
                public void onCancelRequestClick() {  // 取消请求
                    // The rank bit chooses between cancelling a match and cancelling an invite;
                    // neither passes a callback.
                    if ((pkMode & 4) > 0) {  // 当是对战时
                        cancelRankMatch(null);
                        com.wbtech.ums.UmsAgent.b(context, "EVENT_LIVE_PK_RANKINGPK_CANCEL");
                    } else {  // 当是邀请时
                        cancelInvite(null);
                    }
                }

                @Override
                public void onClosePkClick() {  // 关闭PK
                    com.wbtech.ums.UmsAgent.b(context, "EVENT_LIVE_PK_REST");
                    // With a known PK the server operation must succeed before closePk runs, so on
                    // failure the panel stays. Without an id the PK is closed locally at once.
                    if (pkInfo != null && pkInfo.pkId > 0) {
                        model.operatePk(1, pkInfo.pkId, 4).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseSubscriber<PkInfo>(PkPanelPresenter.this) {
                            @Override
                            public void onSuccess(PkInfo result) {
                                closePk();
                            }
                        });
                    } else {
                        closePk();
                    }
                }

                @Override
                public void onOnceMoreClick() {  // 再次启动PK
                    com.wbtech.ums.UmsAgent.b(context, "EVENT_LIVE_PK_AGAIN");
                    requestOnceMore(null);
                }
            });
        }
        // The state is applied on every call, so a reused view switches layout without being
        // rebuilt.
        if (controlView != null) {
            controlView.setState(state);
        }
        if (topPanel != null) {
            topPanel.addViewBellow(controlView);
            EventBus.getDefault().post(new PkPanelShowEvent(true));
        }
    }

    private void updateRemainTime(long remainTime) {
        // While time is negative and the PK's winner has not been handled, each tick asks the
        // server again. Once a winner reply adds the pkId to finishedPkIds, the requests stop.
        if (remainTime < 0 && pkInfo != null && !finishedPkIds.contains(pkInfo.pkId)) {
            LogUtils.debug("%s innerUpdateRemainTime requestPkInfo", tag);
            requestPkInfo();//请求pk信息，这里是时间到，执行1次
        }
        if (view != null) {
            view.onUpdateRemainTime(remainTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePkConfigEvent(PkConfigEvent event) {
        // A config change may hide the current mode, so the panel is removed before the refetch,
        // which can show it again under the new config.
        if (!isPkPanelAllowed()) {
            hidePkPanel();
        }
        requestPkInfo();//请求pk信息
    }

    /**
     * Only the views and visibility events are handled here; pkActive, the jobs and pkInfo are
     * left unchanged.
     */
    private void hidePkPanel() {
        removeControlView();//移除pk控件
        if (view != null) {
            view.onNoPk();
            view = null;
        }
        EventBus.getDefault().post(new PkVisibilityEvent().setValue(false));
        EventBus.getDefault().post(new PkOverlayEvent().setValue(false));
    }

    public int getCurrentType() {
        // Paused fun mode wins. funModeType 0 gives 1, 1 gives 2, and anything else or missing
        // info gives 0. Otherwise an active PK in either manager gives 3, and 0 means nothing is
        // running. Example: fun mode not paused and the PK manager enabled gives 3.
        int type = 0;
        if (FunModeManager.getInstance().isPaused()) {
            LiveFunInfo liveFunInfo = FunModeManager.getInstance().getUserInfo(liveId);
            if (liveFunInfo != null && liveFunInfo.funSwitch != null) {
                if (liveFunInfo.funSwitch.funModeType == 0) {
                    type = 1;
                } else if (liveFunInfo.funSwitch.funModeType == 1) {
                    type = 2;
                }
            }
        } else if (LivePkManager.getInstance().isPkActive() || LiveBusinessManager.getInstance().getPkManager().isPkEnabled()) {
            type = 3;
        }
        return type;
    }

    private boolean isRankMatchType(int type) {
        // Example: flag 5 has bit 4 set and gives true; flag 2 gives false.
        return (type & 4) > 0;
    }

    /**
     * Without a threadMode this runs on the posting thread, so view calls rely on pushes being
     * posted from the main thread.
     */
    @Subscribe
    public void onLivePkMsgEvent(final PkEventFactory event) {
        LogUtils.debug("%s onLivePkMsgEvent %d, %s, \n %d, %s", tag, liveId, pkInfo, lastMsgSeq, event.value);
        // A push is used only when its b field equals this room's liveId, its a field exceeds
        // lastMsgSeq and its d field matches the current pkId. During matching pkInfo is null
        // after resetPkState, so every push for the room takes the refetch path below.
        if (event.value != null && event.value.b == liveId && event.value.a > lastMsgSeq) {  // 当是正确的推送序列时
            if (isPkIdValid(event.value.d)) {  // 当pk的id有效时
                LivePkMsg pkMsg = event.value;
                if (!isPkPanelAllowed()) {
                    hidePkPanel();
                }
                // Type values other than 1 to 7 fall through and change nothing.
                switch (pkMsg.c) {
                    case 1:
                        updatePkRunning(true);
                        if (view != null && leftUser != null && isPkPanelAllowed()) {
                            view.onRankMatching(leftUser);
                        }
                        requestPkInfo();
                        return;
                    case 2:  // 2.pk取消
                        closePk();
                        return;
                    // Types 3 and 4 share the running path. Only 3 switches the host control view
                    // to state 3 and only 4 updates the gift values from the push's e and f
                    // fields; both stop polling and then refetch.
                    case 3:  // 3.排位pk开始
                    case 4:  // 4.更新荔枝
                        if (isJockey && pkMsg.c == 3) {
                            com.wbtech.ums.UmsAgent.b(context, "EVENT_LIVE_PK_RANKINGPK_START");
                        }
                        updatePkRunning(true);
                        stopRefreshJob();
                        if (isPkPanelAllowed()) {
                            if (view != null) {
                                view.onPkBegin();
                                pkActive = true;
                            }
                            if (isJockey && controlView != null && pkMsg.c == 3) {
                                controlView.setState(3);
                            }
                            if (pkMsg.c == 4 && view != null) {
                                view.onUpdateLitchi(pkMsg.e, pkMsg.f);
                            }
                        }
                        requestPkInfo();
                        return;
                    case 5:  // 5.pk完成
                        // While requestOnceMore is requesting a new match, the finish of the old
                        // PK must not tear down the new one.
                        if (!rematching) {
                            closePk();
                        }
                        return;
                    case 6:
                        requestPkInfo();
                        return;
                    case 7:  // 7.匹配超时
                        closePk();
                        if (isJockey) {
                            ToastUtils.showShortToast(AppContext.getContext(), R.string.live_pk_match_time_out);
                        }
                        EventBus.getDefault().post(new PkMatchTimeoutEvent());
                        return;
                }
            } else {
                LogUtils.debug("%s onLivePkMsgEvent invalid push, %d, %d,  %s", tag, liveId, lastMsgSeq, event.value);
                // Rejected pushes still resync from the server. A type 7 push passes true so that
                // a 'closed' reply shows the timeout toast.
                fetchPkInfo(event.value != null && event.value.c == 7);
            }
        } else {
            LogUtils.debug("%s onLivePkMsgEvent invalid push, %d, %d,  %s", tag, liveId, lastMsgSeq, event.value);
            fetchPkInfo(event.value != null && event.value.c == 7);
        }
    }

    private boolean isPkIdValid(long pkId) {
        LogUtils.debug("%s isPkIdValid %d, %s", tag, pkId, pkInfo);
        // A null pkInfo or a non-positive id never matches, so pushes can only be matched to a
        // known, real PK.
        return pkInfo != null && pkInfo.pkId > 0 && pkInfo.pkId == pkId;
    }

    private void updateOpponentUid(PkUser pkUser) {
        // Example: with liveId 10, a user with liveId 10 and uid 42 sets opponentUid to 42; any
        // later call keeps 42.
        if (opponentUid <= 0 && pkUser != null && pkUser.liveId == liveId) {
            opponentUid = pkUser.uid;
        }
    }

    private void cancelCountdown() {
        if (countdownJob != null) {
            LiveJobManager.getInstance().removeTask(countdownJob);
            countdownJob = null;
        }
    }

    /**
     * While stopped, pushes are not handled and polling is paused but kept; the countdown job is
     * left as is.
     */
    @Override
    public void onStopLogic() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (refreshJob != null) {
            refreshJob.setPaused(true);
        }
    }

    /**
     * Resumes events and polling; no fetch is made here, so state catches up on the next job run
     * or event.
     */
    @Override
    public void onStartLogic() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (refreshJob != null) {
            refreshJob.setPaused(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPkCancel(PkCancelEvent event) {
        // Acts once per cancelled invite: the id is marked ignored before the dialog, so a
        // repeated event for the same PK skips this block.
        if (LivePkManager.getInstance().isPkInvite(event.value) &&
                !LivePkManager.getInstance().isPkCancelled(event.value.pkId)) {
            final Activity activity = ActivityTracker.getInstance().getResumedActivity();
            LivePkManager.getInstance().ignorePk(event.value.pkId);
            final Dialog dialog = CommonDialog.showConfirmDialogCancelable(activity,
                    activity.getResources().getString(R.string.prompt_title),
                    activity.getResources().getString(R.string.pk_cancel_comfirm),
                    activity.getResources().getString(R.string.confirm_another),
                    null, false);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            attributes.width = (int) activity.getResources().getDimension(R.dimen.dialog_layout_width);
            window.setAttributes(attributes);
            dialog.setCancelable(false);
            // On dismiss the resumed activity is finished only if it is LivePkActivity, and all PK
            // container fragments are reset.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (activity instanceof LivePkActivity) {
                        activity.finish();
                    }
                    PkContainerFragment.resetAll();
                }
            });
            dialog.show();
            // cancelInvite works on this presenter's pkInfo, not on the event's PK, and returns
            // early with false when that is missing.
            cancelInvite(null);
            stopRefreshJob();
        }
        requestPkInfo();//请求pk信息
    }

    /**
     * Any running job is removed first, so at most one refresh job is scheduled. The job passes
     * 125 to WeakTask; with delay the interval is set to 5 instead.
     */
    private void startRefreshJob(boolean delay) {
        if (refreshJob != null) {
            LiveJobManager.getInstance().removeTask(refreshJob);
        }
        refreshJob = new PkRefreshJob(this);
        if (delay) {
            refreshJob.setInterval(5L);
        }
        LiveJobManager.getInstance().addTask(refreshJob);
    }

    private void stopRefreshJob() {
        if (refreshJob != null) {
            LiveJobManager.getInstance().removeTask(refreshJob);
            refreshJob = null;
        }
    }

    /**
     * Each run calls fetchPkInfo(true), so a 'closed' reply during polling shows the host the
     * match timeout toast.
     */
    private static class PkRefreshJob extends LiveJobManager.WeakTask<PkPanelPresenter> {
        PkRefreshJob(PkPanelPresenter host) {
            super(host, 125L);
        }

        @Override
        public void execute(PkPanelPresenter host) {
            host.fetchPkInfo(true);
        }
    }

    private static class PkCountdownJob extends LiveJobManager.WeakTask<PkPanelPresenter> {
        /**
         * Overwritten directly by fetchPkInfo whenever a fresh server value arrives.
         */
        private long remainingTime;

        PkCountdownJob(PkPanelPresenter host, long remainingTime) {
            super(host, 1L, true);
            this.remainingTime = remainingTime;
        }

        @Override
        public void execute(PkPanelPresenter host) {
            // Subtracts 1000 per tick and reports the new value. The interval then switches to 2
            // once the value is negative and stays 1 otherwise.
            remainingTime -= 1000;
            host.updateRemainTime(remainingTime);
            scheduleNext(remainingTime < 0);
        }

        private void scheduleNext(boolean continous) {
            if (continous) {
                setInterval(2);
            } else {
                setInterval(1);
            }
        }
    }
}
