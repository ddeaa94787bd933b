package com.dorvinia.lizhifm.livebusiness.live.views.fragments;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.dorvinia.lizhifm.common.base.holder.IdListHolder;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.comment.events.RefreshBubbleEffectEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSubscribeChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.GuideFollowEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveHitListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.events.ParseFinishEvent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveBubbleEffectsModel;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveBubbleEffectsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.HotLittleRocketPresenter;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveGuideSvga;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.livebusiness.common.utils.RocketHelper;
import com.dorvinia.lizhifm.livebusiness.common.views.FireWorkView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveLizhiText;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.HotLittleRocketLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.MainCommentComponentView;
import com.dorvinia.lizhifm.livebusiness.gift.danmu.GiftDanmuMessage;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.base.events.GuardItemClickEvent;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.cache.LiveGeneralCommentCache;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.LiveAvatarCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import com.wbtech.ums.UmsAgent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment
        implements
        EventHandler,
        WebAnimEffect,
        NotificationObserver,
        LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView,
        LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView,
        LiveShareInfoComponent.IView,
        SvgaAnimEffect,
        UserInfoCardView.OnUserInfoCardListener,
        LiveCommonCommentConponent.IView,
        UserTargetInfoComponent.IView,
        LiveBanModePresenter.ILiveBanModeView,
        LiveEngine.OnSpeakListener,
        LivePlayerHelper.OnCancelPlayListener,
        CallOperator.OnCallStatusListener,
        TalkingListView.OnTalkingListViewListener,
        ChannelLiveDataComponent.IView,
        ManageScheduleComponent.IView,
        ITNetSceneEnd {
    /**
     * Appending this instance's toString lets log lines from two fragment instances be told apart.
     */
    private final String logTag = "LiveStudioFragment " + this;
    /**
     * Static, so it is computed once when the class is first loaded, from the screen height
     * divided by 4 (a 1920 px height gives 480), and does not follow later rotation.
     */
    private static final int quarterScreenWidth = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;
    private LiveStudioHeadView headView;
    private LiveChatContainerView chatContainer;
    private LiveEmojiMsgEditor emojiEditor;
    private LiveBanModePresenter banModePresenter;
    private boolean isFirstShow = true;
    private int currentLiveMode;
    private LiveHitListener hitListener;
    private View autoClickView;

    private LiveMainCommentComponent.IView mainCommentView;
    private LiveMainCommentComponent.IPresenter mainCommentPresenter;

    private HotLittleRocketLayout hotLittleRocketLayout;
    private HotLittleRocketComponent.IPresenter hotRocketPresenter;
    private Disposable subscribeDisposable;
    private Disposable delayDisposable;

    private LiveCommentPresenter commentComponent;
    private CommentViewListener commentCallback;
    private LiveDanmuContainer danmuContainer;
    private LiveDanmuPresenter danmuPresenter;
    private LiveDanmuContainer.a danmuContainerListener;
    private LiveLizhiText.FireWorkListener fireWorkListener;
    private LiveAnimEffectPresenter commentPresenter;
    private WebAnimEffect webAnimEffect;
    private SvgaAnimEffect svgaAnimEffect;
    private LuckBagMsgNoticeView luckBagNoticeView;

    private LiveGeneralCommentView generalCommentView;
    private LiveMainPresenter mainPresenter;
    private long liveId;
    private LiveDataPresenter commonPresenter;
    private LiveTopPanelComponent.IPresenter topPanelPresenter;
    private PkPanelPresenter pkPresenter;
    private IntimacyRankIntro guardItem;
    private LiveBubbleEffectsPresenter bubbleEffectPresenter;
    private LiveGiftShowPresenter giftShowPresenter;
    private LiveGuideSvga guideSvga2;
    private boolean linkMode;

    private ViewGroup rootView;
    private View overlayView;
    private FireWorkView fireWorkView;
    private boolean isPaused = false;

    public void setLiveId(long liveId) {
        this.liveId = liveId;
    }

    @Override
    public void updateBubbleEffects() {
        if (chatContainer != null) {
            chatContainer.refreshLiveCommentBubble();
        }
    }

    /**
     * When canShowComment() is true the general comment view is only hidden. Otherwise it also
     * cancels any pending update and clears isUpdatingComment, so the next updateLiveComment call
     * can schedule a fresh one.
     */
    @Override
    public void resetLiveComment() {
        if (LiveGeneralCommentView.canShowComment()) {
            generalCommentView.hideView();
        } else {
            if (LiveGeneralCommentCache.getInstance().canLoadCommonCommentView()) {
                generalCommentView.showView();
            } else {
                generalCommentView.hideView();
            }
            if (null != generalCommentView) {
                LogUtils.debug("LiveGeneralCommentCache resetLiveComment");
                isUpdatingComment = false;
                // The same Runnable instance is reused, so removeCallbacks can cancel the post
                // made in updateLiveComment.
                if (updateCommentTask != null) {
                    generalCommentView.removeCallbacks(updateCommentTask);
                }
                generalCommentView.clearComments();
            }
        }
    }

    /**
     * Created lazily and kept, so that every postDelayed and removeCallbacks refers to one object.
     */
    private Runnable updateCommentTask;
    /**
     * Guards against stacking posts: while true, updateLiveComment schedules nothing new.
     */
    boolean isUpdatingComment;

    /**
     * At most one delayed update is pending at a time. The first call sets the flag and posts the
     * task for 1000 ms later, and repeat calls do nothing until the flag is cleared.
     */
    @Override
    public synchronized void updateLiveComment() {
        LogUtils.debug("LiveGeneralCommentCache updateLiveComment ,isUpdateLiveComment: %s", isUpdatingComment + "");
        if (LiveGeneralCommentCache.getInstance().canLoadCommonCommentView()) {
            if (!isUpdatingComment) {
                isUpdatingComment = true;
                if (updateCommentTask == null) {
                    updateCommentTask = new Runnable() {
                        @Override
                        public void run() {
                            justUpdateLiveComment();
                        }
                    };
                }
                generalCommentView.postDelayed(updateCommentTask, 1000);
            }
        }
    }

    /**
     * Picks which comment set to show from the current room mode. Fun wins over PK, and PK wins
     * over link, so fun plus PK gives action type 12.
     */
    private void justUpdateLiveComment() {
        final boolean isFun = mainPresenter == null ? false : mainPresenter.isFunMode();
        final boolean isLink = linkMode;
        final boolean isPk = pkPresenter == null ? false : pkPresenter.isPkActive();
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment ,isFun: %s , isLink : %s , isPk: %s",
                isFun + "", isLink + "", isPk + "");
        // In a special mode isUpdatingComment stays true, so further updateLiveComment calls are
        // ignored until resetLiveComment clears it. Only the plain path with type 30 clears the
        // flag here.
        if (isFun || isLink || isPk) {
            int actionType = -1;
            if (isFun) {
                actionType = 12;
            } else if (isPk) {
                actionType = 11;
            } else if (isLink) {
                actionType = 10;
            }
            generalCommentView.updateComments(actionType, LiveGeneralCommentCache.getInstance().getLiveCommentsByFun(actionType));
        } else {
            generalCommentView.updateComments(30, LiveGeneralCommentCache.getInstance().getLiveCommonComments());
            isUpdatingComment = false;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onParseFinish(ParseFinishEvent event) {
        LivePlayerHelper.getInstance().getEngine().onParseFinish();
    }

    /**
     * Holds the fragment weakly, so a check still pending after the fragment is gone does nothing.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {
        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment fragment, long liveId) {
            super(fragment);
            this.liveId = liveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment fragment) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", fragment.liveId, liveId);
            // The loading view is hidden only when the fragment still shows the room this check
            // was created for. A check left over from an earlier room id is only logged.
            if (fragment.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                fragment.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    private boolean isFirstLiveUpdate = true;

    /**
     * 更新直播间信息
     */
    public void onUpdateLive(Live live) {

        // Runs once per fragment instance: the delayed rocket setup and the demotion dialog are
        // not repeated on later live updates.
        if (isFirstLiveUpdate) {
            isFirstLiveUpdate = false;

            scheduleRocketInit();

            EnergyOptimization.showDemotionDialog(getBaseActivity());
        }
        LogUtils.debug("%s onUpdateLive", logTag);
        // Polling is (re)started on every live update, not just the first.
        if (mainCommentPresenter != null) {
            mainCommentPresenter.startPoll();
        }

        if (live != null) {
            // States -1 and -2 both bring up the end popup, and the status is still rendered
            // afterwards.
            if (live.state == -1 || live.state == -2) {
                showLiveEndPopup();
            }
            renderLiveStatus(false, live.state);

            // 首次进入且状态为 0 时，延时 1 秒自动点击一次
            if (live.state == 0 && isFirstShow) {
                isFirstShow = false;
                autoClickView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        autoClickView.performClick();
                    }
                }, 1000);
            }
        }
    }

    /**
     * Waits 4000 ms and then delivers on the main thread, since onNext touches views. The chain is
     * bound to DESTROY_VIEW, so it is dropped if the view goes first.
     */
    private void scheduleRocketInit() {
        // 延迟4秒后处理小火箭
        Observable.just(1)
                .delay(4000, TimeUnit.MILLISECONDS)
                .compose(bindToEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Keeps the subscription so it can be disposed from outside this chain.
                        delayDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (RocketHelper.isRocketOpen()) {
                            // openDebugRocket is called right after this, so this path relies on
                            // ensureLittleRocketLayout leaving hotRocketPresenter non-null.
                            if (hotRocketPresenter == null) {
                                ensureLittleRocketLayout();
                            }
                            hotRocketPresenter.openDebugRocket();
                        } else if (!isDetached() && isAdded()) {
                            initHotRocket();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public void onLiveEvent(long liveId, int elapsedTime) {

    }

    public void setBanMode(boolean isBanMode) {
        if (banModePresenter != null) {
            banModePresenter.setBanMode(isBanMode);
        }
    }

    public void onCommonBean(UserStatus bean) {

    }

    public void updateHeadCounts(int liveState, long elapsedTime, long roomCount, int hotNum) {
        if (headView != null) {
            headView.updateLiveInfo(liveState, hotNum, elapsedTime, roomCount);
        }
    }

    public void updatePropRank(LZModelsPtlbuf.propRankIntro rank) {
        if (headView != null) {
            headView.setPropRankIntro(rank);
        }
    }

    public void setGuardItem(IntimacyRankIntro item) {
        this.guardItem = item;
        if (headView != null) {
            headView.setIntimacyRankIntro(item);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardItemClickEvent(GuardItemClickEvent event) {
        LogUtils.info("点击聊天引导跳转到守护团");
        if (guideSvga2 != null) {
            if (guideSvga2.isPlaying()) {
                guideSvga2.hide();
            }
        }
        if (guardItem != null) {
            Action action = null;
            try {
                if (!StringUtils.isEmpty(guardItem.action)) {
                    action = Action.parseJson(NBSJSONObjectInstrumentation.init(guardItem.action), null);
                }
            } catch (Exception e) {
                LogUtils.error(e);
            }

            if (action != null) {
                ServiceLocator.HostServices.actionService.action(action, getContext(), "");
                LiveEventReporter.reportGuardianGuideClick(getContext(), liveId, LivePlayerHelper.getInstance().getPauseTime());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handlerRefreshBubbleEffectEvent(RefreshBubbleEffectEvent event) {
        LogUtils.debug("%s", "get event handlerRefreshBubbleEffectEvent");
        if (bubbleEffectPresenter != null) {
            bubbleEffectPresenter.getLiveCommentBubbleEffectList();
        }
    }

    public void updateHeadState(boolean state, long targetTime, long startTime) {
        if (headView != null) {
            headView.updateHeadState(state, targetTime, startTime);
        }
    }

    public void setMiniDanmu(boolean isMin) {
        if (danmuPresenter != null) {
            LogUtils.info("LIVE - onUpdateMiniDanmu call isMini = %s ", isMin);
            danmuPresenter.setMiniMode(isMin);
        }
    }

    /**
     * Objects are created once and reused. The liveId is pushed into them on every call, so
     * switching rooms updates them without rebuilding.
     */
    private void initLiveComponents() {
        if (mainCommentView == null) {
            mainCommentView = new MainCommentComponentView();
            mainCommentView.setChatComponent(chatContainer, chatContainer.getPresenter());
        }

        // 设置 liveId
        chatContainer.setLiveId(liveId);
        mainCommentView.setLiveId(liveId);
        danmuContainer.setLiveId(liveId);

        if (mainCommentPresenter == null) {
            mainCommentPresenter = new LiveMainCommentPresenter(mainCommentView);
            mainCommentPresenter.init(getContext());
            mainCommentView.setPresenter(mainCommentPresenter);
        }
        mainCommentPresenter.updateLiveId(liveId);

        // Before the first live update, polling is left to onUpdateLive. After it, a room switch
        // must restart polling here.
        if (!isFirstLiveUpdate) {
            mainCommentPresenter.startPoll();
        }

        if (danmuPresenter == null) {
            danmuPresenter = new LiveDanmuPresenter(danmuContainer, null);
            mainCommentView.setDanmuPresenter(danmuPresenter);

        }
        danmuPresenter.setLiveId(liveId);

        if (commentPresenter == null) {
            commentPresenter = new LiveAnimEffectPresenter(webAnimEffect);
            commentPresenter.setSvgaAnimEffect(svgaAnimEffect);
            commentPresenter.setSvgaAnimEffect((SvgaAnimEffect) this);
            commentPresenter.setLiveId(liveId);
            mainCommentView.setEffectPresenter(commentPresenter);

        }
        commentPresenter.setLiveId(liveId);
        // Hands the same danmu and effect presenters to the hit listener after each call, so it
        // never points at stale ones.
        if (hitListener != null) {
            hitListener.setListener(danmuPresenter, commentPresenter);
        }

        if (commentCallback == null) {
            commentCallback = new CommentViewListener(this);
        }

        if (commentComponent == null) {
            commentComponent = new LiveCommentPresenter();
            commentComponent.setView(commentCallback);
        }
        commentComponent.updateLiveId(liveId);

        if (danmuContainerListener == null) {
            danmuContainerListener = new LiveDanmuContainer.a() {

                @Override
                public void onDanDismiss(int lifeSpan, boolean fromUser) {
                    // Only dismissals that were not caused by the user are reported to the
                    // presenter.
                    if (!fromUser) {
                        if (danmuPresenter != null) {
                            danmuPresenter.onDanmuDismissed();
                        }
                    }
                }

                @Override
                public void onUserHeadClick(GiftDanmuMessage danmu) {
                    // 隐藏输入法
                    if (danmu != null) {
                        if (emojiEditor != null) {
                            SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
                        }

                        updateUserInfoCard(danmu.sender);
                    }

                    // 统计点击头像
                    UmsAgent.onEvent(getContext(), "EVENT_LIVE_AVATAR_CLICK");
                }

                @Override
                public boolean isCacheEmpty() {
                    // danmuPresenter is created earlier in this method, before this listener is
                    // set, so it is non-null here.
                    return danmuPresenter.isCacheEmpty();
                }
            };
            danmuContainer.setListener(danmuContainerListener);
        }

        if (fireWorkListener == null) {
            fireWorkListener = new LiveLizhiText.FireWorkListener() {

                @Override
                public void onShowStarListener(int startX, int startY, @DrawableRes int resId, boolean isPrize, int
                        count, int[] startXs, int[] startYs) {
                    FireWorkView fireWorkView = ensureFireWorkView();

                    // currentLiveMode is reused here to cache the root view's on-screen Y offset.
                    // It is measured only while <= 0, so a root sitting at Y 0 is measured again
                    // on every call.
                    if (currentLiveMode <= 0) {
                        int[] locAtScreen = new int[2];
                        rootView.getLocationOnScreen(locAtScreen);
                        currentLiveMode = locAtScreen[1];
                    }

                    if (danmuPresenter != null && danmuPresenter.isMiniMode()) {
                        // Mini danmu mode uses end value 1.0, and full mode uses 2.0.
                        fireWorkView.setEndValue(1.0F);
                    } else {
                        fireWorkView.setEndValue(2.0F);
                    }

                    // Converts screen Y to root-relative Y. With the root at screen Y 75, a start
                    // Y of 600 becomes 525.
                    fireWorkView.startFireWork(startX, startY - currentLiveMode, resId, isPrize, count, startXs, startYs);
                }
            };
            danmuContainer.setFireWorkListener(fireWorkListener);
        }

        // 直播间小火箭渲染
        initHotRocket();
        initBubbleEffects();
    }

    /**
     * If the layout already exists, the old presenter's polling is stopped and the presenter
     * destroyed before a new one is made, so two presenters never poll at once.
     */
    private void initHotRocket() {
        if (hotLittleRocketLayout == null) {
            ensureLittleRocketLayout();
        } else {
            if (hotRocketPresenter != null) {
                hotRocketPresenter.stopLiveHotProgressPolling();
                hotRocketPresenter.onDestroy();
            }
            hotRocketPresenter = new HotLittleRocketPresenter(this, liveId);
        }
        // Checked again because ensureLittleRocketLayout is not shown to always set a presenter.
        if (hotRocketPresenter != null) {
            hotRocketPresenter.startLiveHotProgressPolling();
        }
    }

    private void initBubbleEffects() {
        LogUtils.debug("%s", "initLiveBubbleEffectComponent");
        // A new presenter is built on every call, replacing any earlier one.
        bubbleEffectPresenter = new LiveBubbleEffectsPresenter(this, new LiveBubbleEffectsModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRelationShipSuccessEvent(IdListHolder idListHolder) {
        // The subscribe-changed event is posted only when refreshStatusView reports true.
        if (refreshStatusView()) {
            EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hanlderGuideFollowEvent(GuideFollowEvent guideFollowEvent) {
        if (UserUtils.isFollowed(LivePlayerHelper.getInstance().getPauseTime())) {
            showRoomGuideIfNeeded();
        } else {
            showLoginGuideIfNeeded();
        }
    }

    public void clearGiftShow() {
        if (giftShowPresenter != null) {
            giftShowPresenter.renderMoney();
        }
    }

    public void showGiftJson(int frameRate, JSONObject giftJson) {
        if (giftShowPresenter != null) {
            giftShowPresenter.handleWebGift(frameRate, giftJson);
        }
    }

    /**
     * Gift rendering for the user happens right away, and the session row removal is handed to
     * RxDB as a task.
     */
    public void deleteSessionById(final int userId) {
        if (giftShowPresenter != null) {
            giftShowPresenter.renderCoin(userId);
        }
        RxDB.fetchTask(new RxDB.RxDataTask<Boolean>() {
            @Override
            public Boolean loadData() {
                return deleteSession();
            }

            public Boolean deleteSession() {
                SessionDbHolder.getSessionDb().removeSession(userId);
                return true;
            }
        });
    }

    public boolean dispatchKey(KeyEvent event) {
        if (giftShowPresenter != null) {
            return giftShowPresenter.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * Always returns false, so the touch keeps flowing to other handlers. Only an ACTION_DOWN
     * landing outside the editor resets the fan medal state and removes the overlay.
     */
    public boolean handleTouchOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (emojiEditor != null) {
                // Raw coordinates are screen-based, matching an on-screen hit test of the editor.
                if (ScreenUtils.isPointInView(emojiEditor, (int) event.getRawX(), (int) event.getRawY())) {
                    return false;
                } else {
                    emojiEditor.resetFanMedalState();
                    removeOverlay();
                }
            }

        }
        return false;
    }

    private void removeOverlay() {
        if (rootView != null && overlayView != null) {
            rootView.removeView(overlayView);
        }
    }

    /**
     * Static nested class: the host is passed in and given back in each callback rather than
     * captured as an outer instance.
     */
    private static class AvatarListCallback extends LiveAvatarCallback<LiveStudioFragment> {
        public AvatarListCallback(LiveStudioFragment host) {
            super(host);
        }

        @Override
        public void onHostIdsChanged(@NonNull LiveStudioFragment host, List<Long> users) {
            host.onHostIdsChanged(users);
        }
    }

    /**
     * Static and holding the fragment through a WeakReference, so a pending player callback does
     * not keep a closed fragment alive.
     */
    private static class PlayerStateCallback implements BaseCallback<Integer> {

        @Override
        public void onResponse(Integer state) {
            dispatchState(state);
        }


        private WeakReference<LiveStudioFragment> fragmentRef;

        public PlayerStateCallback(LiveStudioFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        public LiveStudioFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        /**
         * state picks the action: 1 checks for a player state change, 2 reports a play state
         * change, 3 refreshes the head counts. Any other value does nothing.
         */
        public void dispatchState(final Integer state) {
            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback<Integer>() {
                @Override
                public void onResponse(Integer integer) {
                    applyState(integer);
                }

                public void applyState(Integer integer) {
                    // The fragment is looked up only when the engine answers, so a fragment
                    // collected in the meantime is skipped.
                    LiveStudioFragment fragment = getFragment();
                    if (fragment == null) {
                        return;
                    }
                    if (state == 1) {
                        fragment.checkPlayerStateChange(integer);
                    } else if (state == 2) {
                        fragment.onPlayStateChanged(integer);
                    } else if (state == 3) {
                        fragment.updateHeadCounts(
                                1,
                                LivePlayerHelper.getInstance().getElapsedTime(),
                                LivePlayerHelper.getInstance().getBufferTime(),
                                integer);
                    }
                }
            });
        }


    }

    /**
     * Inner class that uses headView and getContext(), so ticks must stop before the fragment
     * loses its view or context.
     */
    private class LiveCountDownTimer extends CountDownTimerHelper {
        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish2() {
            headView.setCountDownText(getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Turns the remaining milliseconds into HH:MM:SS. For example, 3,725,000 ms is 3725 s,
            // which shows as 01:02:05.
            long totalSeconds = millisUntilFinished / 1000L;
            // Hours are not wrapped at 24. 90,000 s shows as 25:00:00, and %02d only sets a
            // minimum width.
            long hours = totalSeconds / 3600L;
            long minutes = totalSeconds % 3600L / 60L;
            long seconds = totalSeconds % 60L;
            String timeFormat = String.format("%02d:%02d:%02d", hours, minutes, seconds);
            headView.setCountDownText(getContext().getResources().getString(R.string.live_is_beginning) + " " + timeFormat);
        }
    }
}
