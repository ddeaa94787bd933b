package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveInfoEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.managers.CacheRegistry;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.stats.LiveStatsHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.BeginnerGuide;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.share.LiveShareProvider;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveReturnRoomView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LiveFunCallListActivity;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.models.cache.LiveGeneralCommentCache;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentItem;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveFinishDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.LiveTalkActivity;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.ChannelLiveHeaderView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.activity.ChannelSequenceActivity;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;

import java.lang.ref.WeakReference;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect,
        NotificationObserver, LiveChatListItem.OnUserIconListener, HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView,
        LiveCallListComponent.ILiveCallListView, LiveShareInfoComponent.IView, SvgaAnimEffect, UserInfoCardView.OnUserInfoCardListener,
        LiveCommonCommentConponent.IView, UserTargetInfoComponent.IView, LiveBanModePresenter.ILiveBanModeView, LiveEngine.OnSpeakListener,
        LivePlayerHelper.OnCancelPlayListener, CallOperator.OnCallStatusListener, TalkingListView.OnTalkingListViewListener,
        ChannelLiveDataComponent.IView, ManageScheduleComponent.IView, ITNetSceneEnd {

    /**
     * Both values are read once, when the class is loaded, and never change after that. For a 1920
     * px tall screen the quarter height is 480.
     */
    private static final int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
    private static final int quarterScreenHeight = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;
    private CommonDialogBuilder confirmDialog;

    private LinearLayout topPanelContainer;
    private LiveChatContainerView chatContainer;
    private TextView subscribeButton;
    private View overlayView;
    private TextView exitButton;
    private TextView shareButton;
    private TextView fanMedalTextEntry;
    private ImageView fanMedalImageEntry;

    private LiveDanmuContainer danmuContainer;
    private LuckBagMsgNoticeView luckBagNoticeView;
    private LiveGeneralCommentView generalCommentView;
    private EnterLiveRoomNoticeView enterRoomNotice;
    private LiveReturnRoomView returnRoomView;
    private ViewGroup rootView;

    private LiveEmojiMsgEditor emojiEditor;
    private LiveInputComponent.IPresenter inputPresenter;
    private LiveGiftShowPresenter giftShowPresenter;

    private LiveMainPresenter mainPresenter;
    private int currentLiveMode;
    private LiveCommentPresenter commentComponent;
    private LiveShareInfoPresenter livePresenter;
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;
    private LiveStudioHeadView headView;
    private ChannelLiveHeaderView channelHeaderView;
    private View expireGuardAnchor;
    private View autoClickView;

    private LiveFinishDialog dialogManager;
    private RecommendLive currentLive;
    private long liveId;
    private IThirdPlatformManager shareManager;
    private IThirdPlatformManager.OnShareCallback shareCallback;
    private LiveBanModePresenter banModePresenter;
    private LiveShareInfoBean shareInfo;

    /**
     * Looks up every view and wires its listeners. Listeners may refer to fields assigned further
     * down, since none of them fires during this method.
     */
    private void initViews(View root) {
        LogUtils.error("LIVE - initViews() called");
        topPanelContainer = (LinearLayout) root.findViewById(R.id.live_top_panel_container);
        subscribeButton = (TextView) root.findViewById(R.id.live_head_subscribe);
        shareButton = (TextView) root.findViewById(R.id.live_share);
        exitButton = (TextView) root.findViewById(R.id.live_head_exit);
        danmuContainer = (LiveDanmuContainer) root.findViewById(R.id.live_danmu_container);
        headView = (LiveStudioHeadView) root.findViewById(R.id.live_lizhi_studio_head);
        channelHeaderView = (ChannelLiveHeaderView) root.findViewById(R.id.channelView);
        channelHeaderView.setOnChannelHeaderClickListner(new ChannelLiveHeaderView.OnChannelHeaderClickListner() {

            @Override
            public void onChannelHeaderClick(View view) {
                LogUtils.debug("onChannelHeaderClick");
                // The sequence screen opens for the live id currently held by the player helper,
                // not this fragment's liveId field.
                startActivity(ChannelSequenceActivity.intentFor(getActivity(), LivePlayerHelper.getInstance().getLiveId()));
            }
        });
        channelHeaderView.setOnSubcribeClickListner(new ChannelLiveHeaderView.OnSubcribeClickListner() {

            @Override
            public void onSubscribeClick(long channelId) {

                // Subscribing needs a login. With no channel presenter the tap is silently
                // ignored.
                if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                    if (channelLiveDataPresenter != null) {
                        channelLiveDataPresenter.subscribe(channelId);
                    }
                } else {
                    ServiceLocator.hostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                }
            }
        });
        channelHeaderView.setOnNameClickListner(new ChannelLiveHeaderView.OnNameClickListner() {
            @Override
            public void onNameClick(long id) {
                updateUserInfoCardById(id);
            }
        });
        fanMedalTextEntry = (TextView) root.findViewById(R.id.live_fans_medal_button);
        expireGuardAnchor = root.findViewById(R.id.live_guardian_medal_img);
        fanMedalTextEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onFanMedalEntranceClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        fanMedalImageEntry = (ImageView) root.findViewById(R.id.live_fans_medal_imageview);
        fanMedalImageEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onFanMedalEntranceClick();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        generalCommentView = (LiveGeneralCommentView) root.findViewById(R.id.live_general_comment);
        generalCommentView.setOnCommentClickListenter(new LiveGeneralCommentView.OnCommentClickListenter() {
            @Override
            public void onClick(CommentItem item) {
                if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
                    ServiceLocator.hostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
                    return;
                }
                // A null item or empty content is ignored, after the login gate has run.
                if (null == item || StringUtils2.isEmpty(item.content)) {
                    return;
                }
                final String content = item.content;
                LiveStatsHelper.onEvent(getContext(), "EVENT_LIVE_HELLO_MSG_CLICK", content);
                chatContainer.addLocalComment(content, new BaseCallback<LiveComment>() {
                    @Override
                    public void onResponse(LiveComment comment) {
                        if (comment != null) {
                            SessionDBHelper helper = SessionDbHolder.getSessionDb();
                            if (helper != null) {
                                long userId = helper.getUid();
                                LiveUser liveUser = LiveUserCache.getInstance().getUser(userId);
                                if (liveUser != null) {
                                    // The sender's bubble effect is copied from the cached user
                                    // before sending. If the session or cached user is missing,
                                    // the comment goes out with its default effect.
                                    comment.bubbleEffectId = liveUser.bubbleEffectId;
                                }
                            }
                            // Sent-comment counting happens only for comments that were built;
                            // empty or null results never reach here.
                            LiveGeneralCommentCache.getInstance().tryAddSendCommentNum();
                            sendLiveComment(comment);
                            generalCommentView.hideView();
                        }
                    }
                });
            }
        });
        autoClickView = root.findViewById(R.id.live_talk_this_topic_button);
        autoClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showLiveInfoPopup(v);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        chatContainer = (LiveChatContainerView) root.findViewById(R.id.live_studio_main_chat_container);
        chatContainer.setOnUserIconListener(this);
        chatContainer.setOnHideEmojiViewListner(new LiveChatContainerView.OnHideEmojiViewListner() {

            @Override
            public void hideEmojiView() {
                // emojiEditor is only assigned further down in this method. That works because
                // this callback fires later, on user action, never during setup.
                emojiEditor.collapseBottomLayout();
            }
        });
        initH5Container(root);
        enterRoomNotice = (EnterLiveRoomNoticeView) root.findViewById(R.id.view_enter_room);
        returnRoomView = (LiveReturnRoomView) root.findViewById(R.id.live_studio_return_room);
        luckBagNoticeView = (LuckBagMsgNoticeView) root.findViewById(R.id.view_luck_msg_bag);
        emojiEditor = (LiveEmojiMsgEditor) root.findViewById(R.id.live_chat_toolbar);
        // Order matters here. Android's setFocusable(false) also clears focusable-in-touch-mode,
        // while setFocusableInTouchMode(true) makes the view focusable again. Run in this order,
        // the field ends up focusable in touch mode; swapped, it would never take focus.
        emojiEditor.getEditText().setFocusable(false);
        emojiEditor.getEditText().setFocusableInTouchMode(true);
        emojiEditor.setShowLeftWordsWhenLessThanZero(false);
        emojiEditor.setLivePresenterListener(new LiveEmojiMsgEditor.LiveInputListener() {

            @Override
            public void onGetLiveUserInfor() {
                if (inputPresenter != null) {
                    inputPresenter.requestLiveUserInfo();
                }
            }

            @Override
            public void onEmotionClick(final LiveEmotion emotion) {
                // The checks run in a fixed order: talk ban, network, user level, then ban mode. A
                // muted user gets the ban toast even when offline.
                if (!CacheRegistry.getInstance().getTypeOneCache().canTalk(LivePlayerHelper.getInstance().getStartTime())) {
                    ToastUtils.showLongToast(getContext(), getString(R.string.live_permission_u_r_banned_talk_now));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showShortToast(getContext(), getContext().getString(R.string.check_network));
                } else {
                    if (!ServiceLocator.hostServices.hostModule.isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue1())) {
                        return;
                    }
                    // An emotion is sent only when there is no ban-mode presenter or ban mode is
                    // off. Otherwise a toast is shown.
                    if ((null == banModePresenter || !banModePresenter.isBanMode())) {
                        chatContainer.addLocalEmotionComment(emotion, new BaseCallback<LiveComment>() {

                            @Override
                            public void onResponse(LiveComment comment) {
                                // The emotion is sent first, then added to the local chat,
                                // recorded in the info cache, and posted on the event bus with the
                                // sender id.
                                if (comment != null) {
                                    commentComponent.sendEmotion(comment);
                                    chatContainer.addEmotion(comment);
                                    LiveInfoCache.getInstance().addEmotion(emotion);
                                    EventBus.getDefault().post(new LiveInfoEvent(comment.user.id, comment.emotionMsg));
                                }
                            }
                        });
                    } else {
                        ToastUtils.showShortToast(getContext(), getContext().getString(R.string.live_permission_can_send_emotion));
                    }
                }
            }
        });
        EmojiMsgEditor.OnSendListener sendListener = new EmojiMsgEditor.OnSendListener() {

            @Override
            public void onSend(CharSequence text) {
                //还没登录？
                if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
                    // Not logged in: the login screen opens with the same request code used by the
                    // other gated actions, and the typed text is put back so it is not lost.
                    ServiceLocator.hostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
                    emojiEditor.setEditText(text.toString(), true);
                    return;
                }

                if (!CacheRegistry.getInstance().getTypeOneCache().canTalk(LivePlayerHelper.getInstance().getStartTime())) {
                    ToastUtils.showLongToast(getContext(), getString(R.string.live_permission_u_r_banned_talk_now));
                    return;
                }

                // Input statistics are recorded only when a live id is set.
                if (LivePlayerHelper.getInstance().getLiveId() > 0) {
                    if (getActivity() != null) {
                        UmsAgent.onEvent(getActivity(), "EVENT_LIVE_INPUT_SENT");
                    }
                }
                if (!ServiceLocator.hostServices.hostModule.isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue1())) {
                    return;
                }
                String content = text.toString();
                // A paused fun mode is dismissed before the comment is built.
                if (FunModeManager.getInstance().isPaused()) {
                    dismissFunMode();
                }
                chatContainer.addLocalComment(content, new BaseCallback<LiveComment>() {
                    @Override
                    public void onResponse(LiveComment comment) {
                        if (comment != null) {
                            SessionDBHelper helper = SessionDbHolder.getSessionDb();
                            if (helper != null) {
                                long userId = helper.getUid();
                                LiveUser liveUser = LiveUserCache.getInstance().getUser(userId);
                                if (liveUser != null) {
                                    comment.bubbleEffectId = liveUser.bubbleEffectId;
                                }
                            }
                            LiveGeneralCommentCache.getInstance().tryAddSendCommentNum();
                            sendLiveComment(comment);
                            // The editor is cleared only once a non-null comment has been built
                            // and sent. If building fails, the typed text stays.
                            emojiEditor.setEditText("", true);
                            emojiEditor.resetFanMedalState();
                        }
                    }
                });

            }
        };
        View.OnClickListener giftListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (getActivity() != null) {
                    UmsAgent.onEvent(getActivity(), "EVENT_LIVE_GIFT_CLICK");
                }
                // The gift presenter is created lazily on the first gift click and then reused.
                if (giftShowPresenter == null) {
                    initGiftShowPresenter();
                }
                giftShowPresenter.setLiveId(LivePlayerHelper.getInstance().getLiveId());
                giftShowPresenter.setUserId((channelLiveDataPresenter != null && channelLiveDataPresenter.isChannelLive()) ?
                        channelLiveDataPresenter.getCurrentJockeyId() : LivePlayerHelper.getInstance().getPauseTime());
                giftShowPresenter.setSourceId(channelLiveDataPresenter.getCurrentJockeyId());
                giftShowPresenter.showPopup(0, 0);
                // The gift guide flag is set once and never cleared here.
                if (!BeginnerGuide.isGiftGuideShown()) {
                    BeginnerGuide.setGiftGuideShown(true);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        View.OnClickListener callListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Every call path needs the record-audio permission. Nothing inside the lambda
                // runs until it is granted.
                PermissionManager.with(getActivity()).runtime().overOnce().permission("android.permission.RECORD_AUDIO").onGranted(permissions -> {
                    LiveEventReporter.reportLiveId(getContext(), "EVENT_LIVE_CALL_DIAL", LivePlayerHelper.getInstance().getLiveId());
                    if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
                        ServiceLocator.hostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
                    } else if (null != mainPresenter && mainPresenter.isFunMode()) {
                        UmsAgent.onEvent(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE");
                        LiveUtils.startActivitySafely(getContext(), LiveFunCallListActivity.intentFor(getContext(), liveId));
                    } else {
                        if (!ServiceLocator.hostServices.hostModule.isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue2()))
                            return;
                        // The jockey id comes from the cached Live. With no cached entry for the
                        // current live id, the click does nothing.
                        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                        if (null != live) {
                            long jockeyId = live.jockey;
                            startActivity(LiveTalkActivity.intentFor(getContext(), jockeyId, String.valueOf(LivePlayerHelper.getInstance().getLiveId())));
                        }
                    }
                }).start();
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        emojiEditor.setListeners(sendListener, giftListener, callListener);
        // Subscribe clicks are counted as channel-follow events only while a channel live is
        // showing.
        subscribeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                notifySubscribeBtnPressed(false, false, true);
                if (null != channelLiveDataPresenter && channelLiveDataPresenter.isChannelLive()) {
                    UmsAgent.onEvent(getContext(), "EVENT_LIVE_CHANNEL_FOLLOWCHANNEL");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                handleBackPress(getBaseActivity());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Sharing needs a positive live id and an attached activity. The keyboard is
                // hidden before the share sheet opens.
                if (LivePlayerHelper.getInstance().getLiveId() > 0 && getActivity() != null) {
                    SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
                    shareManager = ThirdPlatformHelper.getPlatformManager();

                    prepareShare();

                    // shareCallback and shareInfo are read only after prepareShare, so anything it
                    // assigns to them applies to this share.
                    shareManager.setOnShareCallback(shareCallback);
                    LiveShareProvider shareProvider = new LiveShareProvider(getActivity(),
                            LivePlayerHelper.getInstance().getLiveId());
                    shareProvider.setShareInfo(shareInfo);
                    shareManager.share(getActivity(),
                            ServiceLocator.hostServices.hostModule.getShareListAbTestPlatforms(false),
                            shareProvider, true);
                    // The request is made after the sheet is shown, so this share uses the
                    // shareInfo held at click time.
                    if (livePresenter != null) {
                        livePresenter.requestShareInfo(liveId);
                    }
                    LiveEventReporter.reportRadioLive(getActivity(), "EVENT_LIVE_SHARE",
                            LivePlayerHelper.getInstance().getStartTime(), LivePlayerHelper.getInstance().getLiveId());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        };
        shareButton.setOnClickListener(shareListener);
        returnRoomView.setData();
        // Tapping the return view opens the live id it reports, not the one currently playing.
        returnRoomView.setListener(new LiveReturnRoomView.OnLiveReturnRoomViewClickListener() {
            @Override
            public void onLiveReturnRoomViewClick(long liveId) {
                LiveUtils.startActivitySafely(getContext(), LiveStudioActivity.intentFor(getContext(), liveId));
            }
        });
    }

    /**
     * Inner class because it writes to headView and needs getContext(). It must not tick after the
     * fragment loses its views.
     */
    private class LiveCountDownTimer extends CountDownTimerHelper {
        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish2() {
            // When the timer finishes, the zero time is shown in the same "label HH:MM:SS" format
            // as the ticks.
            headView.setCountdownText(getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Whole seconds drive all three fields, so 3,725,000 ms gives 3725 s and shows as
            // 01:02:05. The hours field is not wrapped at 24, and %02d only sets a minimum width,
            // so 100 hours shows as 100:00:00.
            long second = millisUntilFinished / 1000;
            String t = String.format("%02d:%02d:%02d",
                    second / 3600,
                    second % 3600 / 60,
                    second % 60);
            headView.setCountdownText(getContext().getResources().getString(R.string.live_is_beginning) + " " + t);
        }

    }

    /**
     * Passes the list of ids to the host through onHostIdsChanged. The base class keeps the host
     * and supplies it as non-null.
     */
    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {
        public AvatarListCallback(LiveStudioFragment host) {
            super(host);
        }

        @Override
        public void onIdsResult(@NonNull LiveStudioFragment host, List<Long> list) {
            host.onHostIdsChanged(list);
        }
    }

    /**
     * Holds the fragment only weakly, so a pending player query does not keep it alive.
     */
    private static class PlayerStateCallback implements BaseCallback<Integer> {

        private WeakReference<LiveStudioFragment> ref;

        public PlayerStateCallback(LiveStudioFragment fragment) {
            ref = new WeakReference<>(fragment);
        }

        @Override
        public void onResponse(Integer integer) {
            dispatchState(integer);
        }

        public LiveStudioFragment getFragment() {
            LiveStudioFragment fragment = null;
            if (ref != null) {
                fragment = ref.get();
            }
            return fragment;
        }

        public void dispatchState(final Integer state) {
            // The trigger code is captured first, then the player is asked for its current state,
            // and the two are combined in applyState.
            LivePlayerHelper.getInstance().getLivePlayer().getState(new BaseCallback<Integer>() {
                @Override
                public void onResponse(Integer integer) {
                    applyState(integer);
                }

                public void applyState(Integer integer) {
                    LiveStudioFragment fragment = getFragment();
                    // The captured state is the trigger code and integer is the player state
                    // fetched just now. Code 1 checks for a change, 2 reports a play-state change
                    // and 3 refreshes the head counts. Any other code does nothing.
                    if (state.intValue() == 1) {
                        fragment.checkPlayerStateChange(integer.intValue());
                    } else if (state.intValue() == 2) {
                        fragment.onPlayStateChanged(integer);
                    } else if (state.intValue() == 3) {
                        fragment.updateHeadCounts(1, LivePlayerHelper.getInstance().getElapsedTime(),
                                LivePlayerHelper.getInstance().getBufferTime(), integer.intValue());
                    }
                }
            });
        }
    }

    /**
     * Static so that a queued task does not hold a strong reference to the fragment.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {

        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment host, long liveId) {
            super(host);
            this.liveId = liveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment host) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", host.liveId, liveId);
            // A task queued for an earlier live may run after the fragment has moved to another
            // live. The loading view is hidden only while the fragment still shows the live id
            // captured here, so stale tasks are no-ops.
            if (host.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                host.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    /**
     * Returns null from getLiveHitLayout once the fragment has been collected, so callers must
     * accept null.
     */
    private class GiftListener implements LiveGiftShowPresenter.Listener {
        private WeakReference<LiveStudioFragment> ref;

        public GiftListener(LiveStudioFragment liveStudioFragment) {
            ref = new WeakReference<>(liveStudioFragment);
        }

        @Override
        public void onHomePageClick(long userId) {
            LiveStudioFragment fragment = ref.get();
            if (fragment != null) {
                fragment.updateUserInfoCardById(userId);
            }
        }

        @Override
        public LiveHitLayout getLiveHitLayout() {
            LiveStudioFragment fragment = ref.get();
            return fragment != null ? fragment.getHitLayout() : null;
        }
    }
}
