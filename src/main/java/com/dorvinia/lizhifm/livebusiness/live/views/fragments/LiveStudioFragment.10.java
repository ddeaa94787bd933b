package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.events.IntegerValueEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveInfoEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LivePopupListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.ImageDialogHelper2;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.task.SendLiveCommentTask;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveReportUtil;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStatsReporter;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideMsgEvent;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.managers.LoadingViewHelper;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost.ChannelLiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost.SchedulePresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatus;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatusEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveDataEvent;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@NBSInstrumented
public class LiveStudioFragment
        extends BaseFragment
        implements EventHandler, WebAnimEffect, NotificationObserver, LiveChatListItem.OnUserIconListener,
                   HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView, LiveCallListComponent.ILiveCallListView,
                   LiveShareInfoComponent.IView, SvgaAnimEffect, UserInfoCardView.OnUserInfoCardListener,
                   LiveCommonCommentConponent.IView,
                   UserTargetInfoComponent.IView, LiveBanModePresenter.ILiveBanModeView,
                   LiveEngine.OnSpeakListener,
                   LivePlayerHelper.OnCancelPlayListener, CallOperator.OnCallStatusListener,
                   TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView, ManageScheduleComponent.IView,
                   ITNetSceneEnd
{
    /**
     * Computed once when the class is initialised, so a later change in screen size is not
     * reflected.
     */
    private final static int screenWidth = ScreenUtils.getScreenWidth
                                                   (AppContext.getContext());
    private boolean isFirstShow = true;

    private ViewGroup rootView;
    private View loadingView;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Bundle savedArgs;

    private RecommendLive currentLive;
    private RecommendLive recommendLive;
    private long liveId;
    private boolean canRequestInfo = true;
    private volatile boolean isLoadingShown;
    // 是否正在展示这个fragment
    private volatile boolean isShowing;
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;
    private LoadingViewHelper loadingHelper;
    private AVLoadingIndicatorView loadingIndicator;
    private ViewGroup contentLayout;
    private LiveStudioHeadView headView;
    private ImageView bannerImage;
    private View expireGuardAnchor;
    private View giftContainerView;
    private LiveEmojiMsgEditor emojiEditor;
    private TalkingListView talkingListView;
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;
    private ManageScheduleComponent.IPresenter schedulePresenter;
    protected LiveSvgaLayout svgaLayout;
    private SvgaAnimEffect svgaAnimEffect;
    private LiveCountDownTimer countDownTimer;
    private IThirdPlatformManager.OnShareCallback shareCallback;
    private boolean disableDialog;

    //Common Components
    private Lock loadingLock = new ReentrantLock();
    private LiveInputComponent.IPresenter inputPresenter;
    private LiveMainPresenter mainPresenter;
    private LiveMainCommentComponent.IPresenter mainCommentPresenter;
    private LiveMainCommentComponent.IView mainCommentView;
    private LiveDanmuPresenter danmuPresenter;
    private LiveCallListPresenter commentPresenter2;
    private LiveGiftShowPresenter giftShowPresenter;
    private PkPanelPresenter pkPresenter;
    private LiveShareInfoPresenter shareInfoPresenter;
    private LiveAnimEffectPresenter commentPresenter;
    private LiveEffectPresenter effectPresenter;
    private EnterLiveRoomNoticeView enterRoomNotice;
    private LuckBagMsgNoticeView luckBagNoticeView;
    private LiveCommentPresenter commentComponent;
    private LiveChatContainerView chatContainer;
    private LiveDanmuContainer danmuContainer;
    private FrameLayout frameContainer;
    private LinearLayout bottomLayout;
    private LiveHitLayout hitLayout;
    private LiveBanModePresenter banModePresenter;
    private LivePopupListener popupListener;
    private TextView fanMedalTextEntry;

    private class GiftShowListener implements LiveGiftShowPresenter.Listener
    {
        /**
         * The fragment is held weakly, so a gift show that outlives the fragment neither keeps it
         * alive nor calls into it. getLiveHitLayout returns null once the fragment is gone.
         */
        private WeakReference<LiveStudioFragment> fragmentRef;

        public GiftShowListener(LiveStudioFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onHomePageClick(long userId)
        {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null)
            {
                fragment.updateUserInfoCardById(userId);
            }
        }

        @Override
        public LiveHitLayout getLiveHitLayout()
        {
            LiveStudioFragment fragment = fragmentRef.get();
            return fragment != null ? fragment.getHitLayout() : null;
        }
    }

    private class LiveCountDownTimer extends CountDownTimerHelper
    {
        public LiveCountDownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish()
        {
            // When the countdown ends, the text is pinned to zero instead of being left at the
            // last tick.
            LiveStudioFragment.this.headView.setCountDownText(LiveStudioFragment.this.getContext().getResources()
                    .getString(R.string.live_is_beginning) + " 00:00:00");
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Example: 3725000 ms gives 3725 s, shown as 01:02:05. Hours are not capped at 24, so
            // 90000 s shows as 25:00:00.
            long seconds = millisUntilFinished / 1000L;
            String time = String.format("%02d:%02d:%02d", seconds / 3600L, seconds % 3600L / 60L,
                    seconds % 60L);
            LiveStudioFragment.this.headView.setCountDownText(LiveStudioFragment.this.getContext().getResources()
                    .getString(R.string.live_is_beginning) + " " + time);
        }
    }

    /**
     * 直播间id未变化时才隐藏loading
     */
    static class LiveIdCheckRunnable extends WeakRunnable<LiveStudioFragment>
    {
        private long expectedLiveId;

        /**
         * The fragment is held weakly, so a pending run does nothing once the fragment is
         * collected.
         */
        public LiveIdCheckRunnable(LiveStudioFragment fragment, long expectedLiveId)
        {
            super(fragment);
            this.expectedLiveId = expectedLiveId;
        }

        @Override
        public void onRun(@NonNull LiveStudioFragment fragment)
        {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", fragment.liveId,
                    expectedLiveId);
            // A delayed hide posted for one room must not hide the loading view after the fragment
            // has switched to another room. Only an exact liveId match hides it.
            if (fragment.liveId == expectedLiveId)
            {
                LogUtils.info("LIVE - step - liveId 相等！");
                fragment.hideLoadingView();
            }
            else
            {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    /**
     * 显示loadingView, 动画结束前持有loadingLock
     */
    public synchronized void showLoadingView()
    {
        if (contentLayout.indexOfChild(loadingView) == -1)
        {
            // The lock is taken only when loadingView is not yet a child of contentLayout, so
            // repeated calls cannot lock twice. It stays held until the fade-in ends and is
            // released in onAnimationEnd. ReentrantLock must be unlocked by the thread that locked
            // it, and animator callbacks run on the looper thread that started the animation.
            loadingLock.lock();
            LogUtils.info("SLIDE -  step - 显示并添加loadingView");
            // Reset before the fade-in, so the flag does not report the loading view as shown
            // while it is being re-added.
            isLoadingShown = false;
            LogUtils.info("SLIDE -  step - 显示 - mLock.lock();");
            ViewGroup parent = (ViewGroup) loadingView.getParent();
            if (parent != null)
            {
                parent.removeView(loadingView);
            }
            contentLayout.addView(loadingView);
            if (loadingIndicator != null)
            {
                loadingIndicator.setVisibility(View.VISIBLE);
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(ObjectAnimator.ofFloat(loadingView, "alpha", new float[]{0.0F, 1.0F}));
            animatorSet.setDuration(10L).start();
            // The listener is added after start() and still fires, because the 10 ms fade ends on
            // a later frame, not inside start().
            animatorSet.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animator)
                {
                    super.onAnimationEnd(animator);
                    LogUtils.info("SLIDE -  step - 显示 - mLock.unlock();");
                    animatorSet.removeAllListeners();
                    LiveStudioFragment.this.loadingLock.unlock();
                }
            });
        }
    }

    private void loadPrepareCover()
    {
        // A cover is loaded only when the current live has a non-empty cover URL and the banner
        // view exists.
        if ( currentLive != null && bannerImage != null && !StringUtils2.isEmpty(currentLive.cover))
        {
            LogUtils.info("LIVE - LiveStudioFragment = %d  loadPrepareCover call , url = %s",
                    hashCode(), currentLive.cover);
            loadBlurCover(currentLive.cover, null);
        }
    }

    private void loadBlurCover(String cover , LoadingViewHelper.OnLoadImageBlurListener
            onLoadImageBlurListener)
    {
        // The helper is created lazily on first use. The listener may be null, which is how
        // loadPrepareCover calls it.
        if (loadingHelper == null)
        {
            loadingHelper = new LoadingViewHelper();
        }
        LogUtils.info("LIVE - LiveStudioFragment = %d  loadCurrentBlurCover call , url = %s  " +
                "onLoadImageBlurListener = %s",hashCode(),  cover , onLoadImageBlurListener);
        loadingHelper.loadBlurImage(getContext(), cover, bannerImage, onLoadImageBlurListener);

    }

    /**
     * Every component's room id is reset to 0. The channel presenters have no id reset here and
     * have their data cleared instead.
     */
    private void clearLiveIds()
    {
        if ( enterRoomNotice != null)
        {
            enterRoomNotice.setLiveId( 0L);
        }
        if ( luckBagNoticeView != null)
        {
            luckBagNoticeView.setLiveId(0L);
        }
        if ( mainPresenter != null)
        {
            mainPresenter.setLiveId( 0L);
            mainPresenter.resetTeamWarState();
        }
        if ( inputPresenter != null)
        {
            inputPresenter.setLiveId( 0L);
        }
        if ( chatContainer != null)
        {
            chatContainer.setLiveId( 0L);
        }
        if ( mainCommentView != null)
        {
            mainCommentView.setLiveId( 0L);
        }
        if ( danmuContainer != null)
        {
            danmuContainer.setLiveId( 0L);
        }
        if ( mainCommentPresenter != null)
        {
            mainCommentPresenter.updateLiveId( 0L);
        }
        if ( danmuPresenter != null)
        {
            danmuPresenter.setLiveId( 0L);
        }
        if ( commentPresenter != null)
        {
            commentPresenter.setLiveId(0L);
        }
        if ( commentComponent != null)
        {
            commentComponent.updateLiveId(0L);
        }
        if ( commentPresenter2 != null)
        {
            commentPresenter2.updateLiveId(0L);
        }
        if ( effectPresenter != null)
        {
            effectPresenter.setLiveId( 0L);
        }
        if ( channelLiveDataPresenter != null)
        {
            channelLiveDataPresenter.cleanDatas();
        }
        if (  schedulePresenter != null)
        {
            schedulePresenter.clearDatas();
        }

    }

    private void resetHeadView()
    {
        if ( headView != null)
        {
            headView.reset();
        }
    }


    public void showDeceptionLoading(boolean showLoading, String cover,
                                     LoadingViewHelper.OnLoadImageBlurListener onLoadImageBlurListener)
    {
        LogUtils.info("LIVE - showDeceptionLoading call Fragment = %d , 显示高斯模糊url = %s",
                hashCode() , cover);
        //1.显示loading
        if (showLoading)
        {
            showLoadingView();
        }

        //2.重置一些UI
        resetHeadView();
        //礼物连击
        stopGiftShow();
        //hitLayer 连击显示
        resetHitLayout();
        // Components get liveId 0, while this fragment's own liveId is left unchanged. The liveId
        // checks in this class (LiveIdCheckRunnable, guide and channel events) still compare
        // against the previous room until showLive sets the new id.
        clearLiveIds();
        //评论
        if ( chatContainer != null)
        {
            LogUtils.info("LIVE - Fragment = %d , mChatContainer.clearLiveCommentData()",
                    hashCode());
            chatContainer.clearLiveCommentData();
        }

        //用户评论
        if ( mainCommentPresenter != null)
        {
            mainCommentPresenter.reset();
        }
        if ( headView != null)
        {
            headView.clearGifts();
        }

        if ( pkPresenter != null)
        {
            pkPresenter.onDestroy();
        }

        //重置弹幕
        if ( danmuPresenter != null)
        {
            danmuPresenter.reset();
        }

        if ( commentPresenter != null)
        {
            commentPresenter.clearEffects();
        }

        //停止弹幕
        if ( danmuContainer != null)
        {
            danmuContainer.stop();
        }

        //入场公告
        if ( enterRoomNotice != null)
        {
            enterRoomNotice.resetViewAndCleanAnim();
        }

        //礼包消息
        if ( luckBagNoticeView != null)
        {
            luckBagNoticeView.resetView();
        }
        //3.显示高斯模糊
        if (!StringUtils2.isEmpty(cover))
        {
            loadBlurCover(cover, onLoadImageBlurListener);
        }
    }

    private void resetHitLayout()
    {
        if ( hitLayout != null)
        {
            // A hit count of 0 clears any combo left over from the previous room.
            hitLayout.setHitCount(0);
        }
    }

    public void showLive(RecommendLive showLive)
    {
        isShowing = true;
        // Registering a subscriber that is already registered makes EventBus throw, so
        // registration happens once, however many times a room is shown.
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // 切换到另一个直播间时先离开之前的直播间
        if ( recommendLive != null && showLive.liveId != recommendLive.liveId)
        {
            leaveLiveRoom2( recommendLive.liveId);
            LiveStatsReporter.reportStreamPlay(LivePlayerHelper.getInstance().getLiveUrl(),
                    "EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA",
                    LivePlayerHelper.getInstance().getPauseTime(), LivePlayerHelper
                            .getInstance().liveTitle);
            SessionStats.instance().reset();
            LzLogger.log((Object) "EVENT_LIVE_STREAM_PULL enterRoom slide");
        }
        //直播间id
        liveId = showLive.liveId;
        currentLive = showLive;
        recommendLive = currentLive;

        //处理UI
        LogUtils.info("LIVE -  liveId = %d  Fragment = %d   onShow() called " + " " +
                        "显示UI", liveId, hashCode());
        // currentThreadTimeMillis counts only CPU time of this thread. Time spent blocked or
        // waiting is not included in the logged cost.
        long start = SystemClock.currentThreadTimeMillis();
        stopLogic2();
        resetLiveComment();
        registerLayoutListener();
        prepareShow();
        resetBackgroundImage();
        // Listeners are removed before being registered again, so showing a room repeatedly does
        // not stack duplicate listeners.
        unregisterListeners();
        initViews3();
        // Live ids are pushed to the components only after initViews3 has set up the views that
        // receive them.
        updateLiveIds();
        registerListeners();
        registerPlayerListeners();
        initShowData();
        startShowLogic();

        long costTime = SystemClock.currentThreadTimeMillis() - start;
        LogUtils.info("LIVE - innerShow 耗时：%d", costTime);
        releaseGuides();
        if ( headView != null)
        {
            headView.setStartTime(0L);
        }
    }

    private void showLoadingCover()
    {
        loadingView.setVisibility(View.VISIBLE);
        loadPrepareCover();
    }

    private void removeLayoutListener()
    {
        if (globalLayoutListener != null && rootView != null)
        {
            ViewTreeObserver viewTreeObserver = rootView
                    .getViewTreeObserver();
            // removeOnGlobalLayoutListener exists only from API 16. Older releases have only the
            // deprecated removeGlobalOnLayoutListener.
            if (Build.VERSION.SDK_INT >= 16)
            {
                viewTreeObserver
                        .removeOnGlobalLayoutListener
                                (globalLayoutListener);
            }
            else
            {
                viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
            }
            // Setting the field to null makes a second call a no-op.
            globalLayoutListener = null;
        }
    }


    /**
     * The id is passed in because the caller invokes this before replacing the fragment's own
     * liveId.
     */
    private void leaveLiveRoom2(long liveId)
    {
        LogUtils.info("LIVE - leaveLiveRoom() called liveId = %d" , liveId);
        FunModeManager.getInstance().resetState();
        LiveDataManager.getInstance().onLiveOffline(liveId);
        LiveFunJoinCallManager.getInstance().destroyCall();
        LiveReportUtil.reportCdnConnection("byUser");
        LivePlayerHelper.getInstance().setSpeaking(false);
        LivePlayerHelper.getInstance().setMuted(false);

        //挂断通话 - 退出直播间的时候
        LiveTalkManager.getInstance(getContext())
                .operatorHangup();
        onCallEnd();
        ensureTalkingListView().setData(new ArrayList<>());
        dismissLiveEndDialog();
        LiveGuideManager.getInstance().reset();
    }

    private void stopGiftShow()
    {
        if ( giftShowPresenter != null)
        {
            giftShowPresenter.stopShow();
        }
    }

    @Override
    public LiveSvgaLayout addSvgaView(LiveWebAnimEffect effect)
    {
        // A ViewStub can be inflated only once, because it removes itself from the hierarchy.
        // svgaLayout stays non-null afterwards, so the stub is never looked up again.
        if (svgaLayout == null)
        {
            ((ViewStub) findViewInRoot(R.id.live_viewstub_svga_anim)).inflate();
            svgaLayout = (LiveSvgaLayout) findViewInRoot(R.id.live_svga_anim);
        }
        // A null effect still returns the layout, inflating it if needed, without loading any
        // animation.
        if (effect != null)
        {
            svgaLayout.loadAnim(effect);
        }
        return svgaLayout;
    }

    public void showImageDialog(String editText, LZModelsPtlbuf.imageDialog imageDialog)
    {
        if (!disableDialog)
        {
            // The dialog is tied to the player's liveId, not this fragment's liveId.
            ImageDialogHelper2.showImageDialogDelayed
                    (getContext(),
                            emojiEditor
                                    .getEditText(),
                            LivePlayerHelper
                                    .getInstance()
                                    .getLiveId(),
                            editText,
                            mainHandler,
                            imageDialog);
        }
    }


    public void updateComment(LiveComment liveComment)
    {
        if ( chatContainer != null)
        {
            chatContainer.updateEmotion(liveComment);
        }

        // liveComment.user must be non-null. The event is posted even when there is no chat
        // container.
        EventBus.getDefault().post(new LiveInfoEvent(liveComment.user.id, liveComment.emotionMsg));
    }

    public void handleSendCommentResult(SendLiveCommentTask task, LZLiveBusinessPtlbuf.ResponseSendLiveComment
            response)
    {
        if (task != null && task.getResponse() != null)
        {
            PromptUtil.getInstance().showPrompt(task.getResponse().getRcode(), task
                    .getResponse().getPrompt(), getActivity());
        }
        // Comments of type 4 are not recorded as locally sent ids. For every other type, response
        // must be non-null here.
        if (task != null && task.commentType != 4 && chatContainer !=
                null)
        {
            chatContainer.addLocalSendId(response.getCommentId());
        }
    }

    /**
     * 向容器中添加对应View
     */
    public void addLiveView(View view)
    {
        if (view != null)
        {
            // addView throws if the view still has a parent. Here the old parent is emptied
            // completely, which also removes any other children it holds.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
            {
                parent.removeAllViews();
            }
            contentLayout.addView(view);
        }
        // The exit flag is set even when view is null.
        LiveGuideManager.getInstance().setExitShown(true);
    }

    /**
     * 删除对应的View
     */
    public void removeLiveView(View view)
    {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one. The removal runs after the current message finishes, not inline.
        new Handler().post(new Runnable()
        {
            @Override
            public void run()
            {
                contentLayout.removeView(view);
            }
        });

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveGuideMsg(LiveGuideMsgEvent liveGuideMsgEvent)
    {
        LogUtils.error(liveGuideMsgEvent.toString() + "======currentLiveId=" + liveId);
        // Guides for any room other than the current liveId are dropped. Types 0, 1 and 2 each
        // anchor their popup to a different view, and any other type is ignored.
        if (liveGuideMsgEvent.data != null && ((LiveGuide) liveGuideMsgEvent.data).liveId == liveId
                && popupListener != null)
        {
            switch (((LiveGuide) liveGuideMsgEvent.data).guideType)
            {
                case 0:
                    popupListener.showFansMedalPopup(liveGuideMsgEvent.data, fanMedalTextEntry);
                    break;
                case 1:
                    popupListener.showGetFansMedalPopup(liveGuideMsgEvent.data, emojiEditor);
                    break;
                case 2:
                    popupListener.showExpireGuradPopup(liveGuideMsgEvent.data, expireGuardAnchor);
                    break;
                default:
                    break;
            }
        }
    }

    ///////////////////////////////////////////////
    // region   channel
    ///////////////////////////////////////////////

    /**
     * 初始化Channel相关的presenter
     */
    private void initChannelPresenters()
    {
        if (channelLiveDataPresenter == null)
        {
            channelLiveDataPresenter = new ChannelLiveDataPresenter(this);
        }
        // The presenter is created once, but its liveId is refreshed from the player on every
        // call. The schedule presenter is created once and is given no liveId.
        channelLiveDataPresenter.setLiveId(LivePlayerHelper.getInstance().getLiveId());

        if (schedulePresenter == null)
        {
            schedulePresenter = new SchedulePresenter(this);
        }
    }


    // region ChannelLiveDataComponent.IView

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelLiveData(ChannelLiveDataEvent channelLiveDataEvent)
    {
        LogUtils.debug("onChannelLiveData push = %s", channelLiveDataEvent.data.toString());
        // Channel data is applied only when it belongs to the room this fragment currently shows.
        if (channelLiveDataPresenter != null && channelLiveDataEvent.data != null
                && ((ChannelLiveData) channelLiveDataEvent.data).liveId == liveId)
        {
            channelLiveDataPresenter.setChannelLiveData(channelLiveDataEvent.data);
        }
    }

    // endregion

    // region ManageScheduleComponent.IView
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelLiveLineUpStatus(ChannelLineUpStatusEvent channelLineUpStatusEvent)
    {
        LogUtils.debug("ChannelLiveLineUpStatuEvent push = %s", channelLineUpStatusEvent.data
                .toString());
        // Unlike the other handlers, this one matches against the player's liveId rather than the
        // fragment's liveId.
        if (channelLineUpStatusEvent.data != null && ((ChannelLineUpStatus) channelLineUpStatusEvent.data).liveId
                == LivePlayerHelper.getInstance().getLiveId() && schedulePresenter != null)
        {
            switch (((ChannelLineUpStatus) channelLineUpStatusEvent.data).status)
            {
                // Only status 5 is acted on, and only for the logged-in user. A logged-out session
                // yields userId 0, which never matches.
                case 5:
                    SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
                    long userId;
                    if (sessionDBHelper.isLoggedIn())
                    {
                        userId = sessionDBHelper.getUid();
                    }
                    else
                    {
                        userId = 0L;
                    }
                    if (userId != 0L && userId == ((ChannelLineUpStatus) channelLineUpStatusEvent.data).userId)
                    {
                        schedulePresenter.setCurrentSchedule(((ChannelLineUpStatus) channelLineUpStatusEvent.data).status);
                    }
                    break;
                default:
                    break;
            }
        }
    }
    // endregion

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinChannelSuccess(IntegerValueEvent integerValueEvent)
    {
        LogUtils.debug("onJoinChannelSuccess");
        //加入成功
        LivePlayerHelper.getInstance().getEngine().setRole(1);
    }

}
