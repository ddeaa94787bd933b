/*
 * Runs a voice chat and karaoke room screen. onCreate reads the room's data from a JSON intent
 * extra, gives the same VoiceChatRoomData object to a gift presenter, a karaoke scene presenter
 * and a room presenter, and those presenters call back through the IView interfaces this activity
 * implements. Most panels (gift picker, gift recipients, sound effects, widgets, settlement,
 * banners, fireworks, menu grid) are ViewStubs inflated on first use by their getters. Clicks from
 * the bottom bar, seats, message list and menu go to the presenters or to host services, and
 * guests are sent to login first. The lifecycle methods pair up several resources: the EventBus
 * subscription, the login observer, the headset receiver, a 3-second play-duration reporting
 * timer, and a web-activities manager that is torn down 60 seconds after the activity stops.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zentezo.lizhipai.analytics.VocalAnalytics;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGAImageView;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.live.WidgetFunctionInterface;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.Wallet;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomButton;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomGiftRepeatStatus;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomRankListModel;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomShareData;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.GameLogicalEmotion;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeBanner;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeRankList;
import com.dorvinia.lizhifm.common.base.models.bean.social.UserWithSong;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomGift;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomUser;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomWidget;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatSeat;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftCount;
import com.dorvinia.lizhifm.common.base.models.bean.social.chatRoomGiftGroup;
import com.dorvinia.lizhifm.common.base.models.js.SetAppDisplayInfoFunction;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.PopupUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.editor.ChatRoomShareProvider;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.VoiceRoomPrefs;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SoundPoolManager;
import com.dorvinia.lizhifm.socialbusiness.common.managers.VoiceActivitiesManager;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.BaseGameEmotionsView;
import com.dorvinia.lizhifm.livebusiness.common.views.H5ContainerFrameLayout;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.listeners.VoiceRoomCallback;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.ViewServer;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.uitls.VoiceRoomReportUtil;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceGiftComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceKaraokeComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IVoiceRoomComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.SocialEngineProxy;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendManager;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.ButtonsModel;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter.GiftPresenter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter.KaraokePresenter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter.VoiceRoomPresenter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.adapters.PresideOperateAdapter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.adapters.SocialMessageAdpater;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.dialogs.VoiceRoomUserInfoDialog;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.BaseSeatItemView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.BaseSeatRoomView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.FireWorkView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.KaraokeBannerLayout;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.KaraokeTextView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.LZRoomAnnouncementView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RocketWidget;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomArenaView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomBottomEditorView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomBottomView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomNotifyFansView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomSoundEffectView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SocialMessageView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceKaraokeSettleAccountView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceMultipleGiftView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoicePassWordDialog;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmotionsView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomGiftUsersView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomHeadView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomQueenView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomUnReadCountTipsView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomWidgetsView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Implements many callback interfaces, so presenters, widgets and dialogs all reach the room UI
 * through this one object; most of the overridden methods below only forward to a child view or to
 * a presenter.
 */
@NBSInstrumented
public class VoiceRoomActivity extends LZTradeActivity implements WidgetFunctionInterface, SetAppDisplayInfoFunction.JSFunctionLiveInterface, NotificationObserver, BaseGameEmotionsView.OnGameEmotionClickListener, VoiceRoomCallback.OnRoomBottomViewCallback, VoiceRoomCallback.OperatePKSong, VoiceRoomCallback.SeatClick, IVoiceGiftComponent.IView, IVoiceKaraokeComponent.IView, IVoiceRoomComponent.IView, VoiceRoomUserInfoDialog.OnVoiceChatRoomPlayerDialogListener, VoiceRoomHeadView.OnVoiceRoomHeadViewListener {

    public static final int PERMISSIONS_REQUEST_RECORD_AUDIO_IN_SEAT = 0x02;
    /**
     * onActivityResult compares against this code to reopen the sound effect panel and reload its
     * effects after the user edits sound effects.
     */
    public static final int REQUEST_CODE_SOUND_EFFECT_EDIT = 1000;

    /**
     * Passed to every login launch in this class. Login success itself is picked up through the
     * "notifiLoginOk" notification in onNotify; onActivityResult only refreshes the gift panel's
     * wallet.
     */
    public static int REQUEST_VOICE_ROOM_LOGIN = 0x0100;


    public NBSTraceUnit _nbs_trace;

    /**
     * Always the arena view returned by createSeatView. It is reassigned in onRoomInfoUpdate,
     * which is why the seat listeners are bound again there.
     */
    private BaseSeatRoomView seatRoomView;

    /**
     * Comes from the "intent_room_store" extra and stays 0 when intentFor was given an informType
     * of 0 or less; renderRelationViewHeader reads bit 0 of it as the followed flag.
     */
    private int roomStoreType;

    /**
     * 房间信息
     */
    private VoiceChatRoomData roomData;
    /**
     * 礼物视图
     */
    private VoiceMultipleGiftView multipleGiftView;
    /**
     * The gift most recently clicked in the gift panel; rechargeClickListener passes its id, or 0
     * when nothing has been picked yet.
     */
    private VoiceChatRoomGift selectedGift;

    /**
     * Emotion Window
     */
    private VoiceRoomEmotionsView emotionsView;
    /**
     * Created on the first showEmotionPanel call. onGameEmotionClick dismisses it without a null
     * check, which works because emotions can only be clicked from inside this popup.
     */
    private PopupWindow emotionPopup;
    /**
     * 排麦视图
     */
    private VoiceRoomQueenView queenView;
    /**
     * Created once by showQueenPanel and reused after that; several listeners dismiss it, and each
     * first checks it for null because it may not exist yet.
     */
    private PopupWindow queenPopup;
    /**
     * PresideOperate Menu
     */
    private GridView expandGridView;
    /**
     * Created together with expandGridView in getExpandGridView. The expand-button listener uses
     * it only after calling that getter, so it is never null there.
     */
    private PresideOperateAdapter expandAdapter;

    /**
     * Inflated by getGiftUsersView; onBackPressed and dispatchTouchEvent check it for null so they
     * do not inflate it just to hide it.
     */
    private VoiceRoomGiftUsersView giftUsersView;

    /**
     * 房间公告
     */
    private LZRoomAnnouncementView announcementView;
    /**
     * Built on the first showAnnouncement call, using the anchor position at that moment; later
     * calls only update the text and show it again.
     */
    private PopupWindow announcementPopup;

    /**
     * Assigned both by getWidgetsView and inside the global layout listener in initViews, which
     * also sets its height to match the message list.
     */
    private VoiceRoomWidgetsView widgetsView;
    /**
     * 逻辑管理
     */
    private VoiceRoomPresenter voiceRoomPresenter;
    private KaraokePresenter scenePresenter;
    private GiftPresenter giftPresenter;
    /**
     * headset
     */
    private HeadsetPlugReceiver headsetReceiver;
    /**
     * 用户信息Dialog
     */
    private VoiceRoomUserInfoDialog playerDialog;
    /**
     * Decides the subscribe operation in onClickStoreBtn: 2 when followed, 1 when not.
     */
    private boolean isRelationFollowed = false;

    /**
     * Set when the invite confirmation dialog is shown. action() consumes and clears it, and while
     * it is non-null onBackPressed passes false to setHeadMuted.
     */
    private Message pendingInviteMessage;
    /**
     * Filled by the buttons of the sender invite dialog and then run and cleared by action(); it
     * stays null until the user picks a button.
     */
    private Action pendingAction;

    /**
     * Built on the first call only, so its listener keeps the roomNumber given at that time; later
     * calls just show the same dialog again.
     */
    private VoicePassWordDialog passwordDialog;

    // 跑道间奏动效
    @BindView(R.id.live_vs)
    SVGAImageView mRaceVsSVGA;
    // 跑道信息视图
    @BindView(R.id.arena_view)
    RoomArenaView viewArena;
    // 底部工具栏
    @BindView(R.id.bottom_view)
    RoomBottomView viewBottom;
    @BindView(R.id.message_view)
    SocialMessageView viewMessageView;
    @BindView(R.id.root_layout)
    RelativeLayout rootLayout;
    @BindView(R.id.h5_container)
    FrameLayout mH5Container;
    @BindView(R.id.rocket_view)
    RocketWidget rocketWidget;

    private VoiceRoomUnReadCountTipsView unreadTipsView;
    // 粉丝提醒View
    private RoomNotifyFansView notifyFansView;
    //烟火效果
    private FireWorkView fireWorkView;

    private KaraokeBannerLayout karaokeBannerLayout;

    /**
     * 房间内音效编辑
     */
    private RoomSoundEffectView soundEffectView;
    /**
     * 结算Level
     */
    private VoiceKaraokeSettleAccountView settleAccountView;

    /*
     * 上报代码
     */
    private io.reactivex.observers.DisposableObserver notifyFansDisposable;
    /**
     * Subscribed to a 3-second interval in startReportTimer; doAfterTerminate sets it back to null
     * and stopReportObserver disposes it in onDestroy.
     */
    private io.reactivex.observers.DisposableObserver reportDisposable;
    /**
     * Total milliseconds reported so far, raised by 3000 on each tick; for example, after four
     * ticks recordPlayTick receives 12000.
     */
    private int reportElapsedMs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // Starts the play-duration report; onDestroy closes it with
        // reportPlayDurationEvent(false).
        VoiceRoomReportUtil.reportPlayDurationEvent(true);
        startReportTimer();
        ViewUtils.setFullscreenWindow(getWindow());
        // The layout has to be set before ButterKnife.bind, because binding looks up the @BindView
        // ids in the content view.
        setContentView(R.layout.activity_voice_room, false);
        ButterKnife.bind(this);
        // The shared room state is muted for as long as this screen exists; onDestroy sets it back
        // to unmuted and starts the party service again so the change is applied.
        VoiceFriendRoomState.getInstance().setMuted(true);
        VoiceFriendRoomState.getInstance().startSocialPartyService();
        // Registers onVoiceRoomEvent; onDestroy unregisters it only when it is still registered.
        EventBus.getDefault().register(this);
        // roomData is parsed from the JSON written by intentFor. Later lines in this method, such
        // as setupRocketWidget and the exposure tracking, read roomData fields directly, so
        // callers must supply this extra.
        if (getIntent().hasExtra("intent_room_data")) {
            Gson gson = new Gson();
            String roomDataJson = getIntent().getStringExtra("intent_room_data");
            roomData = (!(gson instanceof Gson) ? gson.fromJson(roomDataJson, VoiceChatRoomData.class)
                    : NBSGsonInstrumentation.fromJson(gson, roomDataJson, VoiceChatRoomData.class));
        }
        if (getIntent().hasExtra("intent_room_store")) {
            roomStoreType = getIntent().getIntExtra("intent_room_store", 1);
        }
        // All three presenters get the view and the same roomData object before any view is built,
        // because initViews and the listeners call into them right away, for example
        // voiceRoomPresenter.onMessageSenderIdsAdded.
        giftPresenter = new GiftPresenter();
        giftPresenter.setView(this);
        giftPresenter.setRoomData(roomData);
        scenePresenter = new KaraokePresenter();
        scenePresenter.setView(this);
        scenePresenter.setRoomData(roomData);
        voiceRoomPresenter = new VoiceRoomPresenter();
        voiceRoomPresenter.setView(this);
        voiceRoomPresenter.setRoomData(roomData);
        // The order matters: initViews creates seatRoomView, emotionsView and queenView, and
        // initListeners then attaches listeners to them, so swapping the two calls would
        // dereference null fields.
        initViews();
        initListeners();
        initPresenter();
        registerLoginNotify();
        // The VS animation is loaded only if the view has no drawable yet, so startPKVs can play
        // it later without loading it again.
        if (mRaceVsSVGA.getDrawable() == null) {
            SVGAUtil.loadAnimation(mRaceVsSVGA, "svga/vs.svga", false);
        }
        registerHeadsetReceiver();
        // The H5 container is a quarter of the screen wide, for example 270 px on a 1080 px
        // screen.
        setupH5ContainerWidth();
        // Creates the web-activities manager, which draws into mH5Container, and sends its scene
        // for the current room id.
        refreshActivities();
        setupRocketWidget();
        // Reports 0 as the room id when roomData.room is null.
        VocalAnalytics.trackVocalRoomExposure(roomData.room == null ? 0L : roomData.room.id);
        NBSTraceEngine.exitMethod();
    }

    /**
     * Runs on create and again on every renderRocketWidget, each time setting the room and user
     * ids and replacing the lyric board listener. It needs roomData.room and roomData.myself.user
     * to be non-null.
     */
    private void setupRocketWidget() {
        rocketWidget.setActivity(this);
        rocketWidget.setRoomId(roomData.room.id);
        rocketWidget.setUserId(roomData.myself.user.userId);
        viewArena.setLyricBoardChangeListener(new RoomArenaView.OnLyricBoardChangeListener() {
            @Override
            public void onBoardChange(int height) {
                // A change in lyric board height changes the free space under the arena, so the H5
                // container's visibility is worked out again.
                updateH5Visibility();
            }
        });
    }

    private void setupH5ContainerWidth() {
        // Writes straight into the existing layout params, so the new width applies at the next
        // layout pass and no requestLayout is issued here.
        mH5Container.getLayoutParams().width = ScreenUtils.getScreenWidth(this) / 4;
    }

    @Override
    public void initPresenter() {
        // Each presenter is initialised with this activity as its context, in the order gift,
        // scene, room, after all views and listeners are ready.
        giftPresenter.init(this);
        scenePresenter.init(this);
        voiceRoomPresenter.init(this);
    }

    private void registerLoginNotify() {
        // The observer is removed in unregisterLoginNotify, which onDestroy calls; onNotify reacts
        // to this key by joining the room again.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
    }

    private void unregisterLoginNotify() {
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        // The player dialog is detached in the same place, so its listeners do not outlive the
        // activity.
        if (playerDialog != null) {
            playerDialog.unregisterListeners();
        }
    }

    @Override
    public void showVoiceRoomPasswordFailedDialog(final String roomNumber, String tips) {
        if (passwordDialog == null) {
            passwordDialog = new VoicePassWordDialog(this, tips, new VoicePassWordDialog.OnRoomPasswordListener() {
                @Override
                public void onInputTextFinished(Dialog dialog, String password) {
                    // Joins the room scene again with the typed password; the third and fourth
                    // arguments are always 0 and an empty string here.
                    scenePresenter.sendJoinRoomScene(roomNumber, password, 0, "");
                    dialog.dismiss();
                }
            });
            // Neither back nor an outside touch can close the dialog, so it goes away only when a
            // password is submitted.
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(false);
        }
        passwordDialog.show();
    }

    /**
     * Delivered on the main thread. Only commands 3 and 4 are handled here; anything else,
     * including command 0 posted by hideGiftView and handleVote, falls through.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceRoomEvent(VoiceRoomEvent event) {
        LogUtils.debug("event is %s", event);
        switch (event.getCmd()) {
            case 3:
                if (queenPopup != null) {
                    queenPopup.dismiss();
                }
                // Command 3 carries a Long user id. The queue popup is dismissed first, then the
                // presenter moves that user to the mic.
                voiceRoomPresenter.executeUserToMic((Long) event.getData());
                break;
            case 4:
                // Command 4 sends guests to login and stops there; logged-in users get the player
                // card for the VoiceChatSeat carried as data, and null data is ignored.
                if (!ViewUtils.isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(this, REQUEST_VOICE_ROOM_LOGIN);
                    break;
                }
                if (event != null && event.getData() != null) {
                    VoiceChatSeat seat = (VoiceChatSeat) event.getData();
                    if (voiceRoomPresenter != null) {
                        voiceRoomPresenter.showPlayer(seat);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Can only run after initViews, because it uses seatRoomView, emotionsView, queenView and the
     * arena's song board.
     */
    private void initListeners() {
        bindBottomViewListeners();
        bindQueenViewListeners();
        emotionsView.setOnGameEmotionClickListener(this);
        bindSongPlayEnd();
        bindSeatClick();
        bindSeatHeadView();
        bindAnnouncementClick();
        bindRankClick();
        bindMessageListListeners();
    }

    private void bindMessageListListeners() {
        viewMessageView.getMessageListAdapter().setOnMessageListItemClickListener(new SocialMessageAdpater.onMessageListItemClickListener() {
            @Override
            public void onGiftSendInfoClick() {
                // The gift statement page opens only when room data is present; the URL is passed
                // as stored and may be null or empty.
                if (roomData != null && roomData.room != null) {
                    RouteLauncher.openPageByTwoStrings(VoiceRoomActivity.this, roomData.room.giftStatementsUrl, "");
                }
            }

            @Override
            public void onUserMsgClick(long userId) {
                showUserInfo(userId);
            }

            @Override
            public void onLinkCardMsgClick(Message message, int msgType, String roomName) {
                // Message type 3 runs the link card's action and needs login; every other type
                // asks whether to join the invited room.
                if (msgType == 3) {
                    if (!ViewUtils.isLoggedIn()) {
                        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(VoiceRoomActivity.this, REQUEST_VOICE_ROOM_LOGIN);
                    } else {
                        LinkCardMessage content = (LinkCardMessage) message.getContent();
                        if (content != null) {
                            // The link card JSON is parsed, and nothing happens when the card, its
                            // inner card or its action is missing.
                            ChatLinkCard card = ChatLinkCard.parseJson(content.getLinkCard());
                            if (card != null && card.card != null && card.card.action != null) {
                                ServiceLocator.HostServices.actionService.action(card.card.action, VoiceRoomActivity.this, "");
                            }
                        }
                    }
                } else {
                    showInviteRoomDialog(message, roomName);
                }
            }
        });
        viewMessageView.getMessageListAdapter().setOnMessageListItemLongClickListener(new SocialMessageAdpater.OnMessageListItemLongClickListener() {
            @Override
            public void onUserMsgLongClick(String userName) {
                // A long press on a user's message opens the editor with that name already
                // mentioned, or sends a guest to login.
                if (!ViewUtils.isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(VoiceRoomActivity.this, REQUEST_VOICE_ROOM_LOGIN);
                } else {
                    viewBottom.showEditorWithMention(userName);
                }
            }
        });
    }

    private void bindRankClick() {
        viewArena.setRoomRankClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                VocalAnalytics.trackRankClick();
                // The arena stores the rank model as the clicked view's tag. A missing model or an
                // empty action does nothing, and bad action JSON is logged instead of thrown.
                ChatRoomRankListModel rankListModel = (ChatRoomRankListModel) view.getTag();
                if (rankListModel != null && !TextUtils.isEmpty(rankListModel.action)) {
                    try {
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(rankListModel.action), "");
                        if (action != null) {
                            ServiceLocator.HostServices.actionService.action(action, VoiceRoomActivity.this, "");
                        }
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void bindAnnouncementClick() {
        viewArena.setAnnouncementClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                showAnnouncement(view);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void renderRoomRankView(KaraokeRankList rankList) {
        viewArena.renderRankList(rankList);
    }

    /**
     * 处理房间功能按钮的action
     */
    private void handleRoomAction(String actionJson, int flag) {
        if (flag == 1 && !ViewUtils.isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(this, REQUEST_VOICE_ROOM_LOGIN);
        } else if (actionJson != null && !actionJson.isEmpty()) {
            try {
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(actionJson), "");
                if (action != null) {
                    ServiceLocator.HostServices.actionService.action(action, this, "");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
    }

    private void toggleEarMonitor() {
        // The saved preference decides the current state. When it is on, monitoring is turned off
        // at once; when it is off, it is turned on only after a confirmation dialog. If the engine
        // is missing, nothing happens, not even a toast.
        boolean earMonitorOpen = VoiceRoomPrefs.isEarMonitor();
        SocialEngineProxy engine = VoiceFriendRoomState.getInstance().getEngineWrapper();
        if (engine != null) {
            if (earMonitorOpen) {
                engine.setEarbackEnabled(false);
                VoiceRoomPrefs.setEarMonitor(false);
                ToastUtils.showLongToast(this, getString(R.string.ear_monitor_closed));
            } else {
                // Monitoring can be turned on only when the host has not disabled this user's mic
                // and the user has not closed it locally.
                boolean micDisable = roomData.myself.isMicDisable();
                boolean localMicOff = VoiceFriendRoomState.getInstance().isMicClosed();
                if (!micDisable && !localMicOff) {
                    showEarMonitorDialog();
                } else {
                    ToastUtils.showLongToast(this, R.string.open_mic_first);
                }
            }
        }
    }

    private void showEarMonitorDialog() {
        showPosiNaviDialog(getString(R.string.tips), getString(R.string.open_ear_monitor_tips), new Runnable() {
            @Override
            public void run() {
                // The engine is fetched again when the dialog is confirmed, because it may be gone
                // by then; the preference is saved only if the engine still exists.
                SocialEngineProxy engine = VoiceFriendRoomState.getInstance().getEngineWrapper();
                if (engine != null) {
                    engine.setEarbackEnabled(true);
                    VoiceRoomPrefs.setEarMonitor(true);
                    ToastUtils.showLongToast(VoiceRoomActivity.this, getString(R.string.ear_monitor_opened));
                }
            }
        });
    }

    private void toggleMic() {
        // A mic disabled by the host cannot be toggled. Otherwise the local closed flag is flipped
        // and the bottom bar shows the new state: closed true becomes false and calls
        // executeEnableMic(true, true); closed false becomes true and calls executeEnableMic(true,
        // false).
        boolean enabled = false;
        if (roomData.myself.isMicDisable()) {
            ToastUtils.showLongToast(this, getString(R.string.mic_off_by_preside_prompt));
        } else {
            boolean localMicOff = VoiceFriendRoomState.getInstance().isMicClosed();
            VoiceFriendRoomState.getInstance().setMicClosed(!localMicOff);
            executeEnableMic(true, !VoiceFriendRoomState.getInstance().isMicClosed() ? true : enabled);
        }
    }

    @Override
    public void notifySeatsView() {
        viewArena.refresh();
    }

    private void initViews() {
        // createSeatView makes the arena visible and returns it, so seatRoomView and viewArena
        // point to the same view.
        seatRoomView = createSeatView();
        viewMessageView.setSoicalMessageListener(new SocialMessageView.OnNewMsgCountChangedListener() {
            @Override
            public void onNewMsgCountChanged(int count) {
                // The unread-count tips view is inflated the first time the count changes.
                unreadTipsView = getUnreadTipsView();
                if (unreadTipsView != null) {
                    unreadTipsView.setUnreadCount(count);
                }
            }
        }, new SocialMessageView.OnMsgFilterListener() {
            @Override
            public boolean onMsgFilter(Message message) {
                // 只显示十分钟内的消息
                return message != null && System.currentTimeMillis() - message.getSentTime() <= 600000L;
            }
        }, new SocialMessageAdpater.OnMessageSenderIdsAddedListener() {
            @Override
            public void onMessageSenderIdsAdded(List<Long> senderIds) {
                if (voiceRoomPresenter != null) {
                    // New sender ids go to the presenter so it can load those users' details.
                    voiceRoomPresenter.onMessageSenderIdsAdded(senderIds);
                }
            }
        });
        // This listener runs on every layout pass. It sets the message list height once, and on
        // each pass it checks whether the soft keyboard has closed.
        viewMessageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // The status bar height is read once, when the listener is created, and reused on
            // every layout pass.
            int statusBarHeight = StatusBarUtils.getStatusBarHeight(VoiceRoomActivity.this);

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                int screenHeight = getWindow().getDecorView().getRootView().getHeight();
                Point point = new Point();
                getWindowManager().getDefaultDisplay().getSize(point);
                int displayHeight = point.y;
                LogUtils.info("VoiceRoomActivity r = [%d, %d, %d, %d], screenHeight = %d, displayHeight = %d",
                        rect.left, rect.top, rect.right, rect.bottom, screenHeight, displayHeight);
                // A negative height means the layout params still hold MATCH_PARENT or
                // WRAP_CONTENT, so this branch runs only once. The list gets the visible frame
                // height minus 415 dp; for example, 1920 − 1245 (415 dp at density 3) gives 675
                // px, and the widgets panel is given the same height.
                if (viewMessageView.getLayoutParams().height < 0) {
                    viewMessageView.getLayoutParams().height = rect.bottom - rect.top
                            - DensityUtils2.dpToPx(VoiceRoomActivity.this, 415.0F);
                    widgetsView = getWidgetsView();
                    if (widgetsView != null) {
                        widgetsView.setLayoutHeight(viewMessageView.getLayoutParams().height);
                        // Widgets from the room detail are drawn once the widgets panel has its
                        // height; roomData.room is read here without a null check.
                        if (roomData != null && roomData.room.voiceChatRoomDetail != null) {
                            renderWidgets(roomData.room.voiceChatRoomDetail.widgets);
                        }
                    }
                }
                // 根据可见区域判断软键盘是否收起
                if (Boolean.TRUE.equals(viewBottom.getTag(R.id.tag_first))
                        && (displayHeight == rect.bottom || displayHeight == rect.bottom - statusBarHeight)) {
                    onEditorVisibilityChanged(true);
                    viewBottom.setTag(R.id.tag_first, Boolean.FALSE);
                } else if (!Boolean.TRUE.equals(viewBottom.getTag(R.id.tag_first))
                        && displayHeight != rect.bottom && displayHeight != rect.bottom - statusBarHeight) {
                    viewBottom.setTag(R.id.tag_first, Boolean.TRUE);
                }
            }
        });
        // The message adapter keeps at most 300 items.
        viewMessageView.getMessageListAdapter().setMaxCount(300);
        viewBottom.setOnShowOrHideListener(new RoomBottomEditorView.OnShowOrHideListener() {
            @Override
            public void onShowOrHide(boolean isShow) {
                // The listener reports whether the editor is showing, so hiding the editor becomes
                // onEditorVisibilityChanged(true) and the keyboard-close handling runs.
                onEditorVisibilityChanged(!isShow);
            }
        });
        emotionsView = new VoiceRoomEmotionsView(this);
        if (roomData != null) {
            // The emotions view needs the room id to send game emotions, and it gets one only when
            // roomData exists.
            emotionsView.setGameRoomId(roomData.room.id);
        }
        queenView = new VoiceRoomQueenView(this);
        if (roomData != null && roomData.room != null) {
            renderOnLineViewHeader(roomData.room.members);
            renderLiChiViewHeader(roomData.room.litchiCount);
        }
        // The relation header is drawn from roomStoreType, which is 0 when the intent carried no
        // store extra.
        renderRelationViewHeader(roomStoreType);
        announcementView = new LZRoomAnnouncementView(this);
    }

    /**
     * Like the other lazy getters, this inflates the ViewStub only while the field is null. A stub
     * can be inflated only once, so the field is what stops a second attempt. Every call also
     * brings the view to the front.
     */
    private VoiceKaraokeSettleAccountView getSettleAccountView() {
        if (settleAccountView == null) {
            ((ViewStub) findViewById(R.id.view_karaoke_settle_account)).inflate();
            settleAccountView = (VoiceKaraokeSettleAccountView) findViewById(R.id.karaoke_settle_account_view);
            settleAccountView.bringToFront();
        } else {
            settleAccountView.bringToFront();
        }
        return settleAccountView;
    }

    private VoiceRoomUnReadCountTipsView getUnreadTipsView() {
        if (unreadTipsView == null) {
            ((ViewStub) findViewById(R.id.view_new_message_tips)).inflate();
            unreadTipsView = (VoiceRoomUnReadCountTipsView) findViewById(R.id.room_new_message_tips);
            unreadTipsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    // Tapping the tips scrolls to a position equal to the message count, which is
                    // the end of the list.
                    viewMessageView.smoothScrollToPosition(viewMessageView.getMessageCount());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        return unreadTipsView;
    }

    private KaraokeBannerLayout getKaraokeBannerLayout() {
        if (karaokeBannerLayout == null) {
            ((ViewStub) findViewById(R.id.view_voice_banner_layout)).inflate();
            karaokeBannerLayout = (KaraokeBannerLayout) findViewById(R.id.karaoke_banner_layout);
            karaokeBannerLayout.setFireWorkListener(new KaraokeTextView.FireWorkListener() {
                @Override
                public void onShowStarListener(final int x, final int y, @DrawableRes int starDrawableRes, boolean isBursted, int starCount, int[] randomArea, int[] starPaddingValues) {
                    // Each star event from a banner makes the fireworks view, inflated on first
                    // use, burst at the reported point with end value 2.0.
                    final FireWorkView fireworkView = getFireWorkView();
                    fireworkView.setEndValue((float) 2.0);
                    fireworkView.burst(x, y, starDrawableRes, isBursted, starCount, randomArea, starPaddingValues);
                }
            });
        }
        return karaokeBannerLayout;
    }

    private VoiceRoomWidgetsView getWidgetsView() {
        if (widgetsView == null) {
            ((ViewStub) findViewById(R.id.view_room_widgets_layout)).inflate();
            widgetsView = (VoiceRoomWidgetsView) findViewById(R.id.room_widgets);
            widgetsView.bringToFront();
        } else {
            widgetsView.bringToFront();
        }
        return widgetsView;
    }

    private VoiceRoomGiftUsersView getGiftUsersView() {
        if (giftUsersView == null) {
            ((ViewStub) findViewById(R.id.view_voice_gift_user_layout)).inflate();

            giftUsersView = (VoiceRoomGiftUsersView) findViewById(R.id.voice_room_gift_user_view);
            // The view starts hidden; the gift button listener later shows it with
            // showWithAnimation.
            giftUsersView.setVisibility(View.GONE);
            giftUsersView.setOnRoomUserClickListener(new VoiceRoomGiftUsersView.OnRoomUserClickListener() {
                @Override
                public void onRoomUserClick(VoiceChatSeat seat) {
                    if (seat != null) {
                        // Choosing a recipient asks for a fresh gift list and opens the gift panel
                        // with that seat already selected.
                        giftPresenter.requestGiftList();
                        multipleGiftView = getVoiceRoomGiftView();
                        if (multipleGiftView != null) {
                            multipleGiftView.setSelectedSeat(seat).show();
                        }
                    }
                }
            });
            giftUsersView.bringToFront();
        } else {
            giftUsersView.bringToFront();
        }
        return giftUsersView;
    }

    /**
     * 礼物View
     */
    public VoiceMultipleGiftView getVoiceRoomGiftView() {
        // Many callers use this getter, including onActivityResult, hideGiftView and
        // updateChatRoomGiftView, so the panel may be inflated before it is ever opened. It starts
        // hidden, and setRoomId needs roomData.room.
        if (multipleGiftView == null) {
            ((ViewStub) findViewById(R.id.view_voice_gift_layout)).inflate();

            multipleGiftView = (VoiceMultipleGiftView) findViewById(R.id.voice_room_gift_view);
            LogUtils.debug("[sel gift] setOnRoomGiftClickListener");
            multipleGiftView.setOnRoomGiftClickListener(giftViewListener);
            // The coin, arrow and money views all use the same listener that starts a recharge.
            multipleGiftView.setCoinClickListener(rechargeClickListener);
            multipleGiftView.setArrowClickListener(rechargeClickListener);
            multipleGiftView.setMoneyClickListener(rechargeClickListener);
            multipleGiftView.setVisibility(View.GONE);
            multipleGiftView.bringToFront();
            multipleGiftView.setRoomId(roomData.room.id);
        } else {
            multipleGiftView.bringToFront();
        }
        return multipleGiftView;
    }

    public RoomSoundEffectView getRoomSoundEffectView() {
        if (soundEffectView == null) {
            ((ViewStub) findViewById(R.id.view_room_sound_effect_layout)).inflate();
            soundEffectView = (RoomSoundEffectView) findViewById(R.id.view_room_sound_effect);
            soundEffectView.setVisibility(View.GONE);
            soundEffectView.setOnClickCloseButtonListener(new RoomSoundEffectView.OnClickCloseButtonListener() {
                @Override
                public void onClickCloseButton() {
                    // The close button slides the panel out to the right, and closeSoundEffectView
                    // then shows the bottom bar again.
                    closeSoundEffectView(soundEffectView);
                }
            });
            soundEffectView.bringToFront();
        } else {
            soundEffectView.bringToFront();
        }
        return soundEffectView;
    }


    private RoomNotifyFansView getNotifyFansView() {
        if (notifyFansView == null) {
            ((ViewStub) findViewById(R.id.view_voice_room_notify_fans_layout)).inflate();

            notifyFansView = (RoomNotifyFansView) findViewById(R.id.voice_room_notify_fans_view);
            notifyFansView.setVisibility(View.GONE);
            notifyFansView.setListener(new RoomNotifyFansView.OnLZSnackBarListener() {
                @Override
                public void onSnackBarClick() {
                    // Tapping the bar sends a fans notification for this room and then slides the
                    // bar out.
                    VoiceFriendManager.getInstance().sendNotifyFansIntoGame("", roomData.room.id);
                    slideOutView(notifyFansView);
                }

                @Override
                public void onCloseEventClick() {
                    // Closing the bar cancels the pending 10-second auto-hide before sliding it
                    // out, so the timer will not slide it out a second time.
                    if (notifyFansDisposable != null) {
                        notifyFansDisposable.dispose();
                        notifyFansDisposable = null;
                    }
                    slideOutView(notifyFansView);
                }
            });

            notifyFansView.bringToFront();
        } else {
            notifyFansView.bringToFront();
        }
        return notifyFansView;
    }

    private GridView getExpandGridView() {
        if (expandGridView == null) {
            ((ViewStub) findViewById(R.id.view_room_expand_view)).inflate();

            expandGridView = (GridView) findViewById(R.id.voice_room_expand_view);
            // Menu items are matched by their titles from this string array. Titles not found
            // among its first 15 entries are looked up among the room's function buttons, so the
            // array needs at least 15 entries.
            String[] titles = getResources().getStringArray(R.array.preside_operate_title_items);
            expandAdapter = new PresideOperateAdapter(this);
            // A transparent ColorDrawable (color 0) removes the default highlight on tapped items.
            expandGridView.setSelector(new ColorDrawable(0));
            expandGridView.setAdapter(expandAdapter);
            expandGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSActionInstrumentation.onItemClickEnter(view, position, this);

                    // The grid is hidden before the chosen action runs, so any dialog the action
                    // opens is not covered by the menu.
                    expandGridView.setVisibility(View.GONE);
                    String title = ((PresideOperateAdapter.OperateItem) parent.getAdapter().getItem(position)).title;
                    // An empty list is the default, so the lookup loop below is safe when the room
                    // has no detail.
                    List<ChatRoomButton> funcButtons = new ArrayList<ChatRoomButton>();
                    if (roomData != null && roomData.room != null && roomData.room.voiceChatRoomDetail != null) {
                        funcButtons = roomData.room.voiceChatRoomDetail.funcButtons;
                    }
                    // The checks go in array order. Some pairs of titles run the same toggle:
                    // indices 0 and 7 run toggleMic, 9 and 10 toggleEarMonitor, 11 and 12 the
                    // scene update, and 13 and 14 toggleRecordSong.
                    if (title.equals(titles[0])) {
                        toggleMic();
                    } else if (title.equals(titles[1])) {
                        viewArena.getSongBoardView().toggleSongPlay();
                    } else if (title.equals(titles[2])) {
                        viewArena.getSongBoardView().cutSong();
                    } else if (title.equals(titles[3])) {
                        executeDownMic();
                    } else if (title.equals(titles[4])) {
                        shareRoom();
                    } else if (title.equals(titles[5])) {
                        viewBottom.showEditor();
                    } else if (title.equals(titles[6])) {
                        onStartGame();
                    } else if (title.equals(titles[7])) {
                        toggleMic();
                    } else if (title.equals(titles[8])) {
                        onEndGame();
                    } else if (title.equals(titles[9])) {
                        toggleEarMonitor();
                    } else if (title.equals(titles[10])) {
                        toggleEarMonitor();
                    } else if (title.equals(titles[11])) {
                        voiceRoomPresenter.sendUpdateVoiceChatRoomScene();
                    } else if (title.equals(titles[12])) {
                        voiceRoomPresenter.sendUpdateVoiceChatRoomScene();
                    } else if (title.equals(titles[13])) {
                        toggleRecordSong();
                    } else if (title.equals(titles[14])) {
                        toggleRecordSong();
                    } else {
                        // The first function button whose name equals the title wins. If none
                        // matches, the click only hides the grid.
                        for (ChatRoomButton btn : funcButtons) {
                            if (title.equals(btn.name)) {
                                handleRoomAction(btn.action, btn.flag);
                                // This return skips the exit call at the end of the method, so the
                                // tracing exit is made here first.
                                NBSActionInstrumentation.onItemClickExit();
                                return;
                            }
                        }
                    }
                    NBSActionInstrumentation.onItemClickExit();
                }
            });
            expandGridView.bringToFront();
        } else {
            expandGridView.bringToFront();
        }
        return expandGridView;
    }

    private void toggleRecordSong() {
        // The preference changes only when the user confirms; cancelling leaves recording as it
        // was. Either way a confirmation dialog is shown first.
        if (VoiceRoomPrefs.isRecordSong()) {
            showPosiNaviDialog(R.string.warm_tips, R.string.close_record_song_tips,
                    R.string.seat_click_unlock_room_cancel, R.string.close_record_song, new Runnable() {
                        @Override
                        public void run() {
                            VoiceRoomPrefs.setRecordSong(false);
                            ToastUtils.showLongToast(VoiceRoomActivity.this,
                                    getString(R.string.close_record_song_toast_tips));
                        }
                    });
        } else {
            showPosiNaviDialog(R.string.warm_tips, R.string.open_record_song_tips,
                    R.string.seat_click_unlock_room_cancel, R.string.open_record_song, new Runnable() {
                        @Override
                        public void run() {
                            VoiceRoomPrefs.setRecordSong(true);
                            ToastUtils.showLongToast(VoiceRoomActivity.this,
                                    getString(R.string.open_record_song_toast_tips));
                        }
                    });
        }
    }

    private FireWorkView getFireWorkView() {
        if (fireWorkView == null) {
            ((ViewStub) findViewById(R.id.viewstub_fire_work)).inflate();
            fireWorkView = (FireWorkView) findViewById(R.id.live_fire_work);
            fireWorkView.bringToFront();
        } else {
            fireWorkView.bringToFront();
        }
        return fireWorkView;
    }

    /**
     * Asks the presenter for the given users' details, always passing false as the second
     * argument.
     */
    public void getPlayInfo(List<Long> userIds) {
        voiceRoomPresenter.getPlayersInfo(userIds, false);
    }

    @Override
    public void onVote(VoiceChatSeat seat) {
        if (seat != null) {
            // Seat 1 votes left and seat 2 votes right; a null seat or any other seat number sends
            // nothing.
            if (seat.seat == 1) {
                scenePresenter.sendVoteChatRoomLeftScene();
            } else if (seat.seat == 2) {
                scenePresenter.sendVoteChatRoomRightScene();
            }
        }
    }

    /**
     * Seat事件
     */
    private void bindSeatClick() {
        seatRoomView.setOnSeatClickListener(this);
    }

    private void bindSeatHeadView() {
        seatRoomView.setOnVoiceRoomHeadViewListener(this);
    }

    /**
     * PK歌曲结束
     */
    private void bindSongPlayEnd() {
        viewArena.getSongBoardView().setOnSongPlayEndListener(new VoiceRoomCallback.OnRoomSongPlayCallback() {
            @Override
            public void onPlayEnd(UserWithSong userWithSong) {
                // The end of a song on the board goes to the presenter, but only when the song
                // data is present.
                if (userWithSong != null && voiceRoomPresenter != null) {
                    voiceRoomPresenter.onSongPlayEnd(userWithSong);
                }
            }
        });
    }

    /**
     * SongBoard歌曲信息
     */
    @Override
    public void updateViewSongBoardSongData(UserWithSong userWithSong) {
        if (viewArena.getSongBoardView() != null) {
            viewArena.getSongBoardView().setUserWithSong(userWithSong);
        }
    }

    /**
     * 执行开关MicTextView
     *
     * @param isOpeningMic
     */
    @Override
    public void executeEnableMic(boolean isOpeningMic, boolean isEnable) {
        viewBottom.executeEnableMic2(isOpeningMic, isEnable);
    }

    @Override
    public void onPresideStartOrPermit() {
        voiceRoomPresenter.onPresideStartOrPermit();
    }

    @Override
    public void onDeleteSong() {
        voiceRoomPresenter.showDeleteSongDialog();
    }

    /**
     * 渲染关注和收藏视图
     */
    @Override
    public void renderRelationViewHeader(boolean followed) {
        // The follow flag read by onClickStoreBtn and the header's enabled state are updated
        // together.
        isRelationFollowed = followed;
        seatRoomView.setHeadEnabled(followed);
    }

    @Override
    public void onOpenAssistant() {
        if (voiceRoomPresenter != null) {
            // Opening the assistant makes the presenter force the user out of the room channel.
            voiceRoomPresenter.forceLeaveRoomChanel();
        }
    }

    /**
     * 进入房间时设置背景
     */
    @Override
    public void setRoomBackGround(String background) {
        LogUtils.debug("background url is %s", background);
        // If loading fails, the current background is kept; on success the bitmap is wrapped in a
        // drawable and set on the root layout.
        LZImageLoader.getInstance().loadImage(background, new ImageLoadingListener() {
            @Override
            public void onException(String url, View view, Exception e) {

            }

            @Override
            public void onResourceReady(String url, View view, Bitmap bitmap) {
                LogUtils.debug("加载背景成功");
                BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
                rootLayout.setBackground(drawable);
            }
        });
    }

    /**
     * 显示progress
     */
    @Override
    public void showProgressDialogs(String message, boolean cancelable, Runnable onCancelListener) {
        showProgressDialog(message, cancelable, onCancelListener);
    }

    /**
     * dismiss progress
     */
    @Override
    public void dissmissDialog() {
        dismissProgressDialog();
    }

    /**
     * activity 返回
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 刷新礼物面板钱包
        multipleGiftView = getVoiceRoomGiftView();
        if (multipleGiftView != null) {
            multipleGiftView.renderMoney();
        }
        switch (requestCode) {
            case REQUEST_CODE_SOUND_EFFECT_EDIT:
                // After a sound effect edit, the bottom bar is hidden, the effects are loaded
                // again and the panel slides in from the right.
                viewBottom.setVisibility(View.INVISIBLE);
                soundEffectView = getRoomSoundEffectView();
                if (soundEffectView != null) {
                    soundEffectView.loadSoundEffects();
                    soundEffectView.setVisibility(View.VISIBLE);
                    startOpenAnim(soundEffectView);
                }
                break;
            default:
                break;
        }
    }


    /**
     * 绑定底部条事件监听器
     */
    private void bindBottomViewListeners() {
        viewBottom.setOnRlQueenBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The waiting song list is requested before the queue popup opens, so the popup
                // fills in when the reply arrives.
                executeGetWaitingSongList();
                showQueenPanel();
                UmsAgent.onEvent(VoiceRoomActivity.this, "EVENT_SINGER_ROOM_LINEUP_CLICK");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewBottom.setOnGiftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NBSActionInstrumentation.onClickEventEnter(view, this);

                UmsAgent.onEvent(VoiceRoomActivity.this, "EVENT_SINGER_ROOM_PRESENT_CLICK");
                if (!ViewUtils.isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(VoiceRoomActivity.this, REQUEST_VOICE_ROOM_LOGIN);
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                giftUsersView = getGiftUsersView();
                if (giftUsersView != null && roomData != null) {
                    // The users list is only counted: it holds the other occupants plus this user
                    // when seated (seat 0 or higher). Seats are then fetched by index, so 3 others
                    // plus a seated self gives getVoiceChatSeat(0) to getVoiceChatSeat(3).
                    List<VoiceChatSeat> users = new ArrayList<>();
                    List<VoiceChatSeat> seats = new ArrayList<>();
                    users.addAll(roomData.others);
                    if (roomData.myself.seat >= 0) {
                        users.add(roomData.myself);
                    }
                    for (int i = 0; i < users.size(); i++) {
                        seats.add(roomData.getVoiceChatSeat(i));
                    }
                    giftUsersView.setSeats(seats).showWithAnimation();
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewBottom.setOnSoundEffectClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // The bottom bar stays hidden while the sound effect panel is open;
                // closeSoundEffectView makes it visible again.
                viewBottom.setVisibility(View.INVISIBLE);
                soundEffectView = getRoomSoundEffectView();
                if (soundEffectView != null) {
                    startOpenAnim(soundEffectView);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewBottom.setOnExpandButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                UmsAgent.onEvent(VoiceRoomActivity.this, "EVENT_SINGER_ROOM_EXTEND_CLICK");
                expandGridView = getExpandGridView();
                if (expandGridView != null) {
                    expandGridView.setVisibility(View.VISIBLE);
                    // Before the menu is drawn, items are disabled if the host has disabled this
                    // user's mic, extra items appear while this user is singing, and host items
                    // follow this user's seat and the room's function buttons.
                    expandAdapter.setOperateDisabled(roomData.myself.isMicDisable());
                    expandAdapter.setShowExtra(voiceRoomPresenter.isMyselfSing());
                    if (roomData != null && roomData.room != null && roomData.room.voiceChatRoomDetail != null) {
                        expandAdapter.updatePresideItems(roomData.myself.seat, roomData.room.voiceChatRoomDetail.funcButtons);
                    }
                    expandAdapter.notifyDataSetChanged();
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewBottom.setOnShareButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);

                UmsAgent.onEvent(VoiceRoomActivity.this, "EVENT_SINGER_ROOM_SHARE_CLICK");
                shareRoom();

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        viewBottom.setOnEmationBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NBSActionInstrumentation.onClickEventEnter(view, this);

                UmsAgent.onEvent(VoiceRoomActivity.this, "EVENT_SINGER_ROOM_EXPRESSION_CLICK");
                if (!ViewUtils.isLoggedIn()) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(VoiceRoomActivity.this, REQUEST_VOICE_ROOM_LOGIN);
                    NBSActionInstrumentation.onClickEventExit();

                    return;
                }
                showEmotionPanel();

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void shareRoom() {
        if (roomData != null && roomData.room != null) {
            // Platform 0 is put at the front of the share list only for logged-in users; guests
            // get just the host's list. For example, a host list of 4 becomes 5 entries when
            // logged in.
            ThirdPlatform platform = ThirdPlatformHelper.getPlatformManager().getPlatform(0);
            platform.setShareActivityTitle(AppContext.getContext().getString(R.string.game_room_invite));
            // 分享数据
            ChatRoomShareData chatRoomShareData = null;
            if (roomData != null && roomData.room != null) {
                if (roomData.room.voiceChatRoomDetail != null) {
                    // The share data stays null when the room has no detail, and the provider
                    // still gets the room number.
                    chatRoomShareData = roomData.room.voiceChatRoomDetail.shareData;
                }
            }

            ThirdPlatform[] platForms = ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(false);
            ThirdPlatform[] allPlatForms = new ThirdPlatform[1 + platForms.length];
            allPlatForms[0] = platform;
            System.arraycopy(platForms, 0, allPlatForms, 1, platForms.length);
            if (!ViewUtils.isLoggedIn()) {
                ThirdPlatformHelper.getPlatformManager().share(VoiceRoomActivity.this,
                        platForms, new ChatRoomShareProvider(VoiceRoomActivity.this, roomData.room.number, "", chatRoomShareData), true, false);
            } else {
                ThirdPlatformHelper.getPlatformManager().share(VoiceRoomActivity.this,
                        allPlatForms, new ChatRoomShareProvider(VoiceRoomActivity.this, roomData.room.number, "", chatRoomShareData), true, false);
            }
        }
    }

    /**
     * 显示互动提醒来访粉丝
     */
    @Override
    public void showInfoFansView() {
        notifyFansView = getNotifyFansView();
        if (notifyFansView != null) {
            // The fans bar slides in from the left and hides itself after 10 seconds unless the
            // user closes it first.
            startNotifyOpenAnim(notifyFansView);
        }
    }

    @Override
    public void renderSilverCoinWalletView(Wallet wallet) {
        // The silver coin wallet is drawn only on a gift panel that already exists; this method
        // does not inflate it.
        if (multipleGiftView != null) {
            multipleGiftView.setSilverView(wallet);
        }
    }

    /**
     * This field is set up before onCreate runs, and it is attached when getVoiceRoomGiftView
     * first inflates the panel.
     */
    private VoiceMultipleGiftView.OnRoomGiftClickListener giftViewListener = new VoiceMultipleGiftView.OnRoomGiftClickListener() {
        /**
         * 处理礼物点击事件
         */
        @Override
        public void onRoomGiftClick(VoiceChatRoomGift gift, int sendCount) {
            selectedGift = gift;
            giftPresenter.updateGift(gift, sendCount);
        }

        /**
         * 送礼物
         */
        @Override
        public void onRoomGiftSend(VoiceChatSeat seat) {
            // A seat of type 5 sends the gift to everyone the presenter lists as being on the mic;
            // any other seat sends to that seat's user, so seat.user must be non-null.
            if (seat.type == 5) {
                giftPresenter.executeSendGift(0, giftPresenter.getAllUsersInMic());
            } else {
                giftPresenter.executeSendGift(0, seat.user.userId);
            }
        }
    };

    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            VocalAnalytics.trackAccountBalanceClick(roomData.room.id);
            // The recharge is started with the selected gift's id, or 0 when no gift has been
            // picked, together with three fixed numbers.
            startRechargeForResult(selectedGift != null ? selectedGift.id : 0L, 3, 1, 2);
            NBSActionInstrumentation.onClickEventExit();
        }
    };


    public void startOpenAnim(final View view) {
        // The view is measured with UNSPECIFIED specs to get its width before any layout, and then
        // slides from x equal to that width to x 0 over 500 ms, ending at the parent's left edge.
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", view.getMeasuredWidth(), 0);
        animator.setDuration(500);
        animator.start();
    }

    public void startNotifyOpenAnim(final View view) {
        // A new observer is made on every call and stored in the field; onCloseEventClick disposes
        // it and onNext slides the bar out.
        notifyFansDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                slideOutView(view);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        view.setVisibility(View.VISIBLE);
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The bar slides in from minus its measured width to x 0 over 500 ms, from the left, which
        // is the opposite side to startOpenAnim.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", -view.getMeasuredWidth(), 0);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // If the user closed the bar during the slide-in, the field is already null and no
                // auto-hide timer starts.
                if (notifyFansDisposable == null) {
                    return;
                }
                // 10秒后自动收起
                io.reactivex.Observable.timer(10, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .doAfterTerminate(new io.reactivex.functions.Action() {
                            @Override
                            public void run() throws Exception {
                                notifyFansDisposable = null;
                            }
                        })
                        .subscribe(notifyFansDisposable);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    /**
     * Uses the laid-out width, slides the view left until it is fully off screen and then marks it
     * GONE, so it takes no space afterwards.
     */
    private void slideOutView(final View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", 0, -view.getWidth());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void closeSoundEffectView(final View view) {
        // Slides the panel off to the right, marks it GONE and shows the bottom bar that was
        // hidden when the panel opened.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "x", 0, view.getWidth());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                view.setVisibility(View.GONE);
                viewBottom.setVisibility(View.VISIBLE);
            }
        });
        animator.setDuration(500);
        animator.start();
    }

    private void bindQueenViewListeners() {
        queenView.setOnRoomQueenViewListener(new VoiceRoomQueenView.OnRoomQueenViewListener() {
            @Override
            public void updateQueenPosition(int position) {
                // The new queue position and the current room data are both passed to the bottom
                // bar.
                if (viewBottom != null) {
                    viewBottom.setQueenPosition(position);
                }
                viewBottom.setRoomData(roomData);
            }

            @Override
            public void playSong(UserWithSong userWithSong) {
                // Playing a song from the queue goes through the same presenter path as the host's
                // start or permit action.
                voiceRoomPresenter.onPresideStartOrPermit();
            }
        });
        queenView.setPickSongClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                NBSActionInstrumentation.onClickEventEnter(view, this);
                UmsAgent.onEvent(VoiceRoomActivity.this, "EVENT_SINGER_ROOM_CHOOSESONG_CLICK");
                // Storage and audio permissions are requested before song selection. If they are
                // granted, a guest is sent to login and a logged-in user opens song selection with
                // the room id and the waiting singers; in both cases the queue popup is dismissed.
                PermissionManager.with(VoiceRoomActivity.this)
                        .runtime()
                        .overOnce()
                        .permission("android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")
                        .onGranted(permissions -> {
                            if (!ViewUtils.isLoggedIn()) {
                                if (queenPopup != null) {
                                    queenPopup.dismiss();
                                }
                                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(VoiceRoomActivity.this, REQUEST_VOICE_ROOM_LOGIN);
                            } else if (roomData != null && roomData.room != null) {
                                startActivity(SelectAndDownloadSongWebActivity.intentFor(VoiceRoomActivity.this,
                                        roomData.room.id, VoiceFriendRoomState.getInstance().getWaitingSingers()));
                                if (queenPopup != null) {
                                    queenPopup.dismiss();
                                }
                            }
                        })
                        .start();

                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Close排麦PopupWindow
        queenView.setCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (queenPopup != null) {
                    queenPopup.dismiss();
                }

                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    @Override
    public void executeGetWaitingSongList(VoiceChatRoomData roomData) {
        if (queenView != null) {
            // Uses the activity's own roomData rather than the argument and asks for the selected
            // songs of that room id.
            queenView.setRoomData(this.roomData);
            queenView.requestSelectedSongs(this.roomData.room.id);
        }
    }

    @Override
    public void executeGetWaitingSongList() {
        if (queenView != null) {
            queenView.setRoomData(this.roomData);
            queenView.requestSelectedSongs(this.roomData.room.id);
        }
    }


    /**
     * Only a closed editor (true) does anything, by passing the keyboard close to the bottom bar;
     * false is ignored.
     */
    private void onEditorVisibilityChanged(boolean visible) {
        if (visible) {
            viewBottom.onSoftKeyboardClose();
        }

    }

    @Override
    protected void onDestroy() {

        //注销logic相关资源
        voiceRoomPresenter.release();
        scenePresenter.release();
        giftPresenter.release();
        //注销EventBus
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Unmuting and restarting the service undo the setup done in onCreate now that the room
        // screen is closing.
        VoiceFriendRoomState.getInstance().setMuted(false);
        VoiceFriendRoomState.getInstance().startSocialPartyService();

        unregisterLoginNotify();
        LogUtils.debug("roomActivity onDestroy VoiceRoomReportUtil");


        // Closes the duration report opened in onCreate and disposes the 3-second tick timer.
        VoiceRoomReportUtil.reportPlayDurationEvent(false);
        stopReportObserver();
        if (seatRoomView != null) {
            seatRoomView.release();
        }
        super.onDestroy();

        // The headset receiver was registered in onCreate, so it is normally non-null here.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        if (queenView != null) {
            queenView.release();
            LogUtils.debug("[jdoe] unRegisterEventBus");
        }
        if (activitiesManager != null) {
            activitiesManager.release();
            activitiesManager = null;
        }
        // Removes any pending 60-second teardown so it does not run after the activity is
        // destroyed.
        if (activitiesTimeoutTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesTimeoutTask);
            activitiesTimeoutTask = null;
        }
        ViewServer.get(this).removeWindow(this);
    }

    /**
     * 渲染指定房间数据
     */
    @Override
    public void renderAll(boolean isRoomInfoUpdate) {
        // The presenter updates this user's role first, so the seat view and bottom bar below draw
        // with the current role.
        if (voiceRoomPresenter != null) {
            voiceRoomPresenter.updateIdentity(isRoomInfoUpdate);
        }
        LogUtils.debug("[jdoe render] renderAll");
        seatRoomView.setRoomData(roomData);
        renderRocketWidget();
        // When this user's type is anything other than 1, an open sound effect panel is slid shut.
        if (roomData.myself.type != 1 &&
                soundEffectView != null && soundEffectView.getVisibility() == View.VISIBLE) {
            closeSoundEffectView(soundEffectView);
        }
        viewBottom.setRoomData(roomData);

        viewArena.refresh();
    }

    /**
     * Only seat 0 sees the rocket widget. With no rocket data the method returns early, leaving
     * the widget as it was and skipping the H5 check.
     */
    private void renderRocketWidget() {
        setupRocketWidget();
        if (roomData != null && roomData.myself.seat == 0) {
            if (roomData.voiceRocketData == null) {
                return;
            }
            rocketWidget.setIsBanned(roomData.voiceRocketData.isBanned());
            Log.i("Rocket", "render rocket view");
            rocketWidget.setVisibility(View.VISIBLE);
            rocketWidget.setRoomMemberCount(roomData.room.members, (int) roomData.voiceRocketData.limitMemberCount);
            // The countdown comes in seconds and is passed in milliseconds, then set to 0, so a
            // later render passes 0; for example, 30 becomes 30000 ms once.
            rocketWidget.runCoolingCountdown(roomData.voiceRocketData.countDown * 1000, true);
            roomData.voiceRocketData.countDown = 0;
        } else {
            rocketWidget.setVisibility(View.GONE);
            rocketWidget.cancelAnimations();
        }

        // The rocket may have just appeared or disappeared, which changes the free space checked
        // by applyH5Visibility.
        updateH5Visibility(); // 火箭
    }

    /**
     * 更新房间页面
     */
    @Override
    public void updateRoomView() {
        viewArena.refreshSeatView();
    }

    /**
     * 执行下麦事件
     */
    @Override
    public void executeDownMic() {
        // Leaving the mic needs confirmation, then sends operation 2 for this user's own seat and
        // user id.
        showPosiNaviDialog(R.string.tips,
                R.string.sure_to_quit_mic, R.string.seat_click_unlock_room_cancel,
                R.string.leave_mic_txt, new Runnable() {
                    @Override
                    public void run() {
                        VoiceFriendManager.getInstance().sendOperateVoiceChatSeat("",
                                roomData.room.id, roomData.myself.seat, roomData.myself.user.userId,
                                2);
                    }
                });
    }

    /**
     * 更新网络状态，设置信号格数
     */
    @Override
    public void updateNetWorkQuality(int uid, int quality, int recvQuality) {
        // Quality 2 or 3 shows 1 bar, 4 shows 2 bars, 5 or 6 shows 0 bars, and every other value,
        // such as 0 or 1, shows 3 bars.
        if (quality == 2 || quality == 3) {
            viewArena.getSongBoardView().setNetworkSignal(1);
        } else if (quality == 4) {
            viewArena.getSongBoardView().setNetworkSignal(2);
        } else if (quality == 5 || quality == 6) {
            viewArena.getSongBoardView().setNetworkSignal(0);
        } else {
            viewArena.getSongBoardView().setNetworkSignal(3);
        }
    }

    /**
     * back事件处理
     */
    @Override
    public void onBackPressed() {
        // The first open item closes, in this order: editor, gift panel, gift recipients,
        // settlement. super.onBackPressed is not called, so the last branch hands control to the
        // seat view's head instead of finishing.
        if (viewBottom.isEditorShowing()) {
            onEditorVisibilityChanged(true);
        } else if (multipleGiftView != null && multipleGiftView.isVisible()) {
            hideGiftView();
        } else if (giftUsersView != null && giftUsersView.isShowing()) {
            giftUsersView.hideWithAnimation();
        } else if (settleAccountView != null && settleAccountView.getVisibility() == View.VISIBLE) {
            settleAccountView.setVisibility(View.INVISIBLE);
        } else {
            seatRoomView.setHeadMuted(pendingInviteMessage != null ? false : true);
        }
    }

    @Override
    public void onShowUserCard(VoiceChatSeat seat) {
        if (voiceRoomPresenter != null) {
            voiceRoomPresenter.showPlayer(seat);
        }
    }

    @Override
    public void onSendGift(VoiceChatSeat seat) {
        LogUtils.debug("reward--send gift");
        if (seat != null && seat.user != null) {
            if (giftPresenter != null) {
                giftPresenter.executeSendGift(0, seat.user.userId);
            }
        }
    }

    @Override
    public void showPerformList() {
        // The queue view gets the latest room data before the song request and the popup.
        queenView.setRoomData(roomData);
        executeGetWaitingSongList();
        showQueenPanel();
    }

    @Override
    public void showOperateDialog(VoiceChatSeat seat) {
        final List<String> optionList = new ArrayList<>();
        final String[] optionItems = AppContext.getContext().getResources()
                .getStringArray(R.array.voice_chat_room_player_item_options);
        // The dialog has one option: entry 1 when the seat's mic is disabled, otherwise entry 2.
        // Both options call setMicState for the seat, and the array must hold at least three
        // entries.
        optionList.add(seat.isMicDisable() ? optionItems[1] : optionItems[2]);

        final String[] optionItemArr = optionList.toArray(new String[optionList.size()]);
        new CommonDialogBuilder(VoiceRoomActivity.this, CommonDialog.showListDialog(VoiceRoomActivity.this,
                (getResources().getString(R.string.more_options)), optionItemArr,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String opt = optionList.get(which);
                        if (TextUtils.equals(opt, optionItems[1])) {
                            VoiceFriendManager.getInstance().setMicState(VoiceRoomActivity.this, seat);
                        } else if (TextUtils.equals(opt, optionItems[2])) {
                            VoiceFriendManager.getInstance().setMicState(VoiceRoomActivity.this, seat);
                        }
                    }
                })).show();
    }

    @Override
    public void onFllow(int seat) {

        if (roomData != null) {
            // The seat is looked up by index; a missing seat or a seat with no user sends no
            // follow request.
            VoiceChatSeat voiceChatSeat = roomData.getVoiceChatSeat(seat);
            if (voiceChatSeat != null) {
                if (voiceChatSeat.user != null) {
                    voiceRoomPresenter.sendFollowRequest(voiceChatSeat.user.userId);
                }
            }
        }
    }

    @Override
    public void onShowOperatorDialog(boolean show) {
        // The gift panel is hidden before the operator dialog opens so the two do not overlap.
        hideGiftView();
        seatRoomView.showOperatorDialog(show);
    }

    @Override
    public void onClickStoreBtn() {
        if (!ViewUtils.isLoggedIn()) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(this, REQUEST_VOICE_ROOM_LOGIN);
        } else if (scenePresenter != null) {
            scenePresenter.subscribeChatRoom(isRelationFollowed ? 2 : 1);
        }
    }

    @Override
    public void showPlayerView(VoiceChatRoomUser user, VoiceChatSeat seat) {
        // The dialog is created once, but its listener and room info are set again before each
        // show, so it always reflects the current seat and user.
        if (playerDialog == null) {
            playerDialog = new VoiceRoomUserInfoDialog(this);
        }
        playerDialog.setPlayerDialogListener(this);
        playerDialog.setRoomInfo(roomData, roomData.myself, seat, user,
                voiceRoomPresenter.isRoomResidentSinger(roomData.myself.user.userId));
        playerDialog.show();
        VocalAnalytics.trackUserInfoExposure();
    }

    /**
     * 显示排麦面板
     */
    private void showQueenPanel() {
        VocalAnalytics.trackSongListExposure();
        // The popup is as wide as the screen and as tall as the screen's width. Gravity 80 is
        // Gravity.BOTTOM, so it opens at the bottom, and it is created once and reused.
        if (queenPopup == null) {
            queenPopup = PopupUtils.createPopup(this, queenView, DensityUtils2.getScreenWidth(this),
                    DensityUtils2.getScreenWidth(this), 80);
        }
        if (!queenPopup.isShowing()) {
            PopupUtils.showPopup(this, queenPopup, 80);
        }
    }

    /**
     * 显示房间公告
     */
    private void showAnnouncement(View anchor) {
        if (roomData != null && roomData.room != null && roomData.room.voiceChatRoomDetail != null) {
            announcementView.setAnnouncement(roomData.room.voiceChatRoomDetail.bulletin);
        }
        // The anchor's position is read on every call for showing, but only the first call's
        // values build the popup. For example, at density 3 on a 1080 px screen the popup is 984
        // by 720 px, 48 px from the left and 24 px below the anchor.
        int[] location = ViewUtils.getLocationOnScreen(anchor);
        if (announcementPopup == null) {
            LZRoomAnnouncementView contentView = announcementView;
            int width = DensityUtils2.getScreenWidth(this) - DensityUtils2.dpToPx(16.0F) * 2;
            int height = DensityUtils2.dpToPx(240.0F);
            int offsetX = DensityUtils2.dpToPx(16.0F);
            int anchorBottom = location[1] + anchor.getHeight();
            announcementPopup = PopupUtils.createPopup(this, contentView, width, height, 0, offsetX,
                    DensityUtils2.dpToPx(8.0F) + anchorBottom, false, true, anchor);
        }
        if (!announcementPopup.isShowing()) {
            PopupUtils.showPopup(this, announcementPopup, 0, anchor, DensityUtils2.dpToPx(16.0F),
                    location[1] + anchor.getHeight() + DensityUtils2.dpToPx(8.0F));
        }
    }

    private void showGiftView(VoiceChatSeat seat) {
        multipleGiftView = getVoiceRoomGiftView();
        // Opening the panel when it is already visible does nothing. Otherwise a fresh gift list
        // is requested, the seat is preselected, and the widgets and unread tips are hidden.
        if (multipleGiftView != null && !multipleGiftView.isVisible()) {
            giftPresenter.requestGiftList();
            multipleGiftView.setSelectedSeat(seat).show();
            if (widgetsView != null) {
                widgetsView.setVisibility(View.GONE);
            }
            if (unreadTipsView != null) {
                unreadTipsView.setVisibility(View.GONE);
            }
        }
    }

    private void showEmotionPanel() {
        if (emotionPopup == null) {
            // The emotion popup is screen-wide, 231 dp tall, at the bottom (gravity 80), and
            // created once.
            emotionPopup = PopupUtils.createPopup(this, emotionsView, DensityUtils2.getScreenWidth(this),
                    DensityUtils2.dpToPx(this, 231.0F), 80, false);
        }
        if (!emotionPopup.isShowing()) {
            PopupUtils.showPopup(this, emotionPopup, 80, false);
        }
    }

    @Override
    public void hideGiftView() {
        // Hiding posts event command 0 and shows the widgets panel again. If the panel is already
        // hidden, nothing is posted.
        multipleGiftView = getVoiceRoomGiftView();
        if (multipleGiftView != null && multipleGiftView.isVisible()) {
            multipleGiftView.hide();
            EventBus.getDefault().post(VoiceRoomEvent.of(0, null));
            widgetsView = getWidgetsView();
            if (widgetsView != null) {
                widgetsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void updateWinCount() {
        if (viewArena != null) {
            viewArena.updateWinCount();
        }
    }

    @Override
    public void handleVote(int stage, boolean voted) {
        // Only stages 1 and 2 post event command 0; every other stage is just logged.
        if (stage != 2 && stage != 1) {
            LogUtils.debug("[jdoe] 用户已投票，stage is %d", stage);
        } else {
            EventBus.getDefault().post(VoiceRoomEvent.of(0, null));
            LogUtils.debug("[jdoe ticket] handleVote");
            LogUtils.debug("[jdoe] 用户未投票，stage is %d", stage);
        }
    }

    @Override
    public void setTimeViewVisible(boolean isVisible) {
        viewArena.getSongBoardView().setTimeViewVisible(isVisible);
    }

    @Override
    public void toggleVoteLayoutVisible(int visible) {
        viewArena.setVoteLayoutVisibility(visible);
        updateRootBackground();
    }

    private void updateRootBackground() {
        if (roomData != null && roomData.room != null && roomData.room.type != null && roomData.room.type.typeId == 9) {
            rootLayout.setBackgroundResource(R.drawable.bg_voice_friend_room);
        } else {
            rootLayout.setBackgroundResource(R.drawable.bg_voice_friend_room);
        }
    }

    @Override
    public void renderOnLineViewHeader(int onlineMemberCount) {
        // The online member count also goes to the rocket widget.
        seatRoomView.setHeadValue(onlineMemberCount);
        rocketWidget.setLoginedRoomer(onlineMemberCount);
    }

    @Override
    public void renderLiChiViewHeader(int liChiCount) {
        seatRoomView.setHeadIndex(liChiCount);
    }

    @Override
    public void renderRelationViewHeader(int typeId) {
        // The header state comes from the argument, but the followed flag comes from bit 0 of the
        // roomStoreType field: a value of 3 gives followed and 2 gives not followed.
        seatRoomView.setHeadState(typeId);
        isRelationFollowed = BitUtils.isBitSet((long) roomStoreType, 0);
        renderRelationViewHeader(isRelationFollowed);
    }

    @Override
    public void renderNewComingUser(VoiceChatRoomUser newComeUser) {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;

        // With no presenter, every key returns false. Otherwise both volume keys are used up by
        // the presenter's stream volume change and all other keys go to super.
        if (voiceRoomPresenter == null) {
            result = false;
        } else {
            switch (keyCode) {
                case KeyEvent.KEYCODE_VOLUME_UP: {
                    voiceRoomPresenter.adjustStreamVolume(AudioManager.ADJUST_RAISE);
                    break;
                }

                case KeyEvent.KEYCODE_VOLUME_DOWN: {
                    voiceRoomPresenter.adjustStreamVolume(AudioManager.ADJUST_LOWER);
                    break;
                }

                default: {
                    result = super.onKeyDown(keyCode, event);
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onStartGame() {
        if (scenePresenter != null) {
            // Competition operation 1 starts the game and onEndGame sends 2.
            scenePresenter.sendOperateKaraokeCompetitionScene(1);
        }
    }

    @Override
    public void onEndGame() {
        if (scenePresenter != null) {
            scenePresenter.sendOperateKaraokeCompetitionScene(2);
        }
    }

    @Override
    public void onHandleGift(String fxMusicUrl, boolean isFxMusicPlayed, VoiceChatSeat fromSeat,
                             List<VoiceChatSeat> toSeats, VoiceChatRoomGift gift, ChatRoomGiftMsg giftMsg, ChatRoomGiftRepeatStatus repeatStatus, String fxImageUrl) {
        // The gift presenter runs the gift effects on seatRoomView, using the sender, receivers,
        // gift, message, repeat state and effect image.
        giftPresenter.onGiftAction(fromSeat, toSeats, gift, seatRoomView, giftMsg, repeatStatus, fxImageUrl);
    }

    @Override
    public void viewRelease() {
        /*
         * 离开房间
         */
        voiceRoomPresenter.leaveRoomChanel();
    }

    /**
     * 语音音量回调
     */
    @Override
    public void seatRoomonAudioVolumeIndication(AudioSpeakerInfo[] audioSpeakerInfos, int totalVolume, int vadFlag) {
        if (this.seatRoomView != null) {
            this.seatRoomView.onAudioVolumeIndication(audioSpeakerInfos, totalVolume, vadFlag);
        }
    }

    /**
     * 房间信息更新后刷新UI
     */
    @Override
    public void onRoomInfoUpdate(boolean isPresideChange) {
        // The seat view is fetched again and its listeners bound again before renderAll, because
        // onCreate bound them to the earlier reference.
        seatRoomView = createSeatView();
        seatRoomView.setOnSeatClickListener(this);
        seatRoomView.setOnVoiceRoomHeadViewListener(this);
        renderAll(isPresideChange);
    }

    /**
     * 渲染封面图
     */
    @Override
    public void renderCover() {
        if (viewArena != null) {
            viewArena.renderCenterAvatar();
        }
    }

    @Override
    public void onUserMuteAudio(final int uid, final String account, int status, boolean bool) {
        if (seatRoomView != null) {
            seatRoomView.onUserMuteAudio(uid, account, status, bool);
        }
    }

    @Override
    public void seatRoomOnError(int errorCode) {
        if (seatRoomView != null) {
            seatRoomView.onError(errorCode);
        }
    }

    /**
     * 渲染头部房间等级View
     */
    @Override
    public void renderHeadRoomLevel(String text) {
        seatRoomView.setHeadTitle(text);
    }

    /**
     * 渲染钱包余额
     */
    @Override
    public void renderMoneyView() {
        if (multipleGiftView != null) {
            multipleGiftView.renderMoney();
        }
    }

    /**
     * 播放歌词
     *
     * @param currentTimeMill 当前位置
     */
    @Override
    public void playLyric(InputStream lrc, long currentTimeMill, long totalTimeMill, String singId) throws Exception {
        viewArena.getSongBoardView().getLyricView().loadLyric(lrc, singId);
        // The lyric is always loaded, but it starts only when the total length is known (not 0).
        if (totalTimeMill != 0) {
            viewArena.getSongBoardView().getLyricView().start(currentTimeMill, totalTimeMill);
        }
    }

    @Override
    public void showLyricTime(long totalTime) {
        if (viewArena.getSongBoardView() != null) {
            viewArena.getSongBoardView().setTotalTime(totalTime);
        }
    }

    @Override
    public void cancelNoteMusic() {
    }

    @Override
    public void showNoteMusic(int noteNumber) {
    }

    /**
     * 停止歌词
     */
    @Override
    public void stopLyricView() {
        if (viewArena.getSongBoardView() != null) {
            viewArena.getSongBoardView().getLyricView().stop();
        }
    }

    @Override
    public void resetSongBoard() {
        if (viewArena.getSongBoardView() != null) {
            viewArena.getSongBoardView().setTimeViewVisible(false);
            viewArena.getSongBoardView().setLyricVisible(false);
            viewArena.getSongBoardView().clearSongBoardTips();
        }
    }

    /**
     * 播放过程中实时更新歌词进度
     *
     * @param currentTimeMill 当前位置
     * @param totalTimeMill   总位置
     */
    @Override
    public void sycLyric(long currentTimeMill, long totalTimeMill) {
        viewArena.getSongBoardView().getLyricView().start(currentTimeMill, totalTimeMill);
    }


    /**
     * 暂停歌词
     */
    @Override
    public void pauseLyricView() {
        if (viewArena.getSongBoardView() != null) {
            viewArena.getSongBoardView().getLyricView().pause();
        }
    }

    /**
     * 渲染游戏小挂件
     */
    @Override
    public void renderWidgets(List<VoiceChatRoomWidget> userWidgets) {

        widgetsView = getWidgetsView();
        if (widgetsView != null) {
            widgetsView.showWidgets(userWidgets);
        }
    }


    @Override
    public void renderPlayerDialogView(VoiceChatRoomUser voiceChatRoomUser) {
        if (playerDialog != null) {
            playerDialog.updateUserDetail(voiceChatRoomUser);
        }
    }

    /**
     * 更新MessageTextView
     */
    @Override
    public void updateMessageListView() {
        if (viewMessageView != null) {
            viewMessageView.getMessageListAdapter().refreshLastItem();
        }
    }

    @Override
    public void showBeforePermitPresideTips() {
        if (viewArena != null) {
            viewArena.getSongBoardView().showPlayingSongTips();
        }
    }

    @Override
    public void showBeforePermitOtherTips() {
        if (viewArena != null) {
            viewArena.getSongBoardView().showNextSongTips();
        }
    }

    /**
     * 切换SongBoardView显示隐藏
     */
    @Override
    public void showLyricView(boolean isVisible) {
        if (viewArena != null) {
            viewArena.getSongBoardView().setLyricVisible(isVisible);
        }
    }

    @Override
    public boolean isLyricPlaying() {
        // Reports whether the board has a loaded lyric, and false when there is no arena.
        return viewArena != null ? viewArena.getSongBoardView().isLyricLoaded() : false;
    }

    @Override
    public void hasNotLyric() {
        if (viewArena != null) {
            viewArena.getSongBoardView().showNoLyricTips();
        }
    }

    @Override
    public void updateChatRoomGiftView(List<chatRoomGiftGroup> views) {
        multipleGiftView = getVoiceRoomGiftView();
        if (multipleGiftView != null) {
            multipleGiftView.setVoiceRoomGiftGroup(views);
        }
    }

    @Override
    public void setUpGiftCountsView(List<chatRoomGiftCount> counts) {
        multipleGiftView = getVoiceRoomGiftView();
        if (multipleGiftView != null) {
            // New gift counts are set while the panel is hidden.
            multipleGiftView.setVisibility(View.GONE);
            multipleGiftView.setVoiceRoomGiftCounts(counts);
        }
    }

    /**
     * 展开K歌卡牌PK开始动画
     */
    @Override
    public void animKaraokePosterView() {
        if (viewArena != null) {
            startPKVs();
        }
    }

    @Override
    public void showKaraokePosterView() {
        if (viewArena != null) {
        }
    }

    public void startPKVs() {
        if (mRaceVsSVGA != null && !mRaceVsSVGA.a()) {
            // The callback is replaced on every call; only onStep does anything, and its other
            // three methods are empty.
            mRaceVsSVGA.setCallback(new SVGACallback() {
                @Override
                public void onPause() {

                }

                @Override
                public void onFinished() {

                }

                @Override
                public void onRepeat() {

                }

                @Override
                public void onStep(int frame, double percentage) {
                    if (frame == 0) {
                        // 首帧的时候，触发音效。
                        SoundPoolManager.getInstance().playSound(VoiceRoomActivity.this,
                                R.raw.voice_room_avatar_enter, 0);
                    }
                }
            });

            mRaceVsSVGA.b();
        }
    }

    @Override
    public void toggleVisibleVSImg(boolean isVisible) {
        if (viewArena != null) {
        }
    }

    /**
     * 显示PK倒计时View
     */
    @Override
    public void showKaraokeCountDownView() {
        if (viewArena != null) {
            viewArena.playVoteCountdown();
        }
    }

    /**
     * 显示结算结果
     */
    @Override
    public void showKaraokeSettleAccountView(LZGamePtlbuf.ResponseGetKaraokeCompetitionProcess res) {
        settleAccountView = getSettleAccountView();
        // The settlement view is filled and shown with fireworks only when a response is present;
        // a null response still inflates the view.
        if (settleAccountView != null && res != null) {
            settleAccountView.updateProcess(res);
            settleAccountView.setVisibility(View.VISIBLE);
            settleAccountView.playFireworks(this);
        }
    }

    /**
     * 隐藏结算结果
     */
    @Override
    public void hideKaraokeSettleAccountView() {
        settleAccountView = getSettleAccountView();
        if (settleAccountView != null) {
            // Calling this before any settlement inflates the view, and it is then left as it is.
            if (settleAccountView.getVisibility() == View.VISIBLE) {
                settleAccountView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 显示Toast提示信息
     */
    @Override
    public void showToastMsg(String msg) {
        ToastUtils.showShortToast(this, msg);
    }


    /**
     * The presenter handed in through IBaseView; the room's own, gift and karaoke presenters are
     * created and held by the activity itself.
     */
    private IBasePresenter basePresenter;

    @Override
    public IBasePresenter getPresenter() {
        return basePresenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        basePresenter = presenter;
    }

    @Deprecated
    public void showVoteTips() {
        // The preference is set before the dialog shows, so the tip appears at most once across
        // sessions.
        if (!VoiceRoomPrefs.isVoteTipsShown()) {
            VoiceRoomPrefs.setVoteTipsShown(true);

            showAlertDialog(getString(R.string.warm_tips), getString(R.string.vote_success_dialog_text));
        }
    }

    /**
     * 展现KTV消息
     */
    @Override
    public void displayBanner(KaraokeBanner banner) {
        KaraokeBannerLayout bannerLayout = getKaraokeBannerLayout();
        if (bannerLayout != null) {
            // Other users' banners join the back of the queue; displaySelfBanner puts this user's
            // banner at the front instead.
            bannerLayout.enqueueBanner(banner);
        }
    }

    /**
     * 展现KTV消息
     */
    @Override
    public void displaySelfBanner(KaraokeBanner banner) {
        KaraokeBannerLayout bannerLayout = getKaraokeBannerLayout();
        if (bannerLayout != null) {
            bannerLayout.enqueueBannerFirst(banner);
        }
    }

    @Override
    public void onNotify(String key, Object obj) {
        LogUtils.debug("VoiceRoomActivity onNotify key=%s", key);
        if ("notifiLoginOk".equals(key)) {// 登陆成功
            // After login the room scene is joined again using the room number and an empty
            // password.
            scenePresenter.sendJoinRoomScene(roomData.room.number, "", 0, "");
        }
    }

    /**
     * 切歌重置音效
     */
    @Override
    public void resetMusicPitch() {
        // Changing songs sets the shared volume to 0, and if an engine exists it also sets audio
        // mode 0 and turns audio effects off.
        VoiceFriendRoomState.getInstance().setVolume(0);
        SocialEngineProxy engine = VoiceFriendRoomState.getInstance().getEngineWrapper();
        if (engine != null) {
            engine.setAudioMode(0);
            engine.setAudioEffectEnabled(false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean result = true;
        // 点击面板外部时收起面板
        if (event.getAction() == MotionEvent.ACTION_DOWN && expandGridView != null
                && expandGridView.getVisibility() == View.VISIBLE && isTouchOutside(event, expandGridView)) {
            expandGridView.setVisibility(View.GONE);
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && multipleGiftView != null
                && multipleGiftView.getVisibility() == View.VISIBLE && isTouchOutside(event, multipleGiftView)) {
            multipleGiftView.hide();
        } else if (event.getAction() == MotionEvent.ACTION_DOWN && giftUsersView != null
                && giftUsersView.getVisibility() == View.VISIBLE && isTouchOutside(event, giftUsersView)) {
            giftUsersView.hideWithAnimation();
        } else {
            result = super.dispatchTouchEvent(event);
        }
        return result;
    }

    private boolean isTouchOutside(MotionEvent event, View view) {
        // The view's window position is compared with the event's window coordinates. The edges
        // count as outside: for a view whose top is 1200, y 1200 is outside and y 1201 is inside.
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0];
        int top = location[1];
        int bottom = view.getHeight() + top;
        int right = view.getWidth() + left;
        return !(event.getX() > left) || !(event.getX() < right) || !(event.getY() > top) || !(event.getY() < bottom);
    }

    private void showUserInfo(long userId) {
        try {
            // Only the other occupants are searched, not this user. A seated match opens its
            // player card, any other user gets the observer card, and exceptions such as a null
            // roomData are printed.
            for (VoiceChatSeat seat : roomData.others) {
                if (seat.user != null && seat.user.userId == userId) {
                    voiceRoomPresenter.showPlayer(seat);
                    return;
                }
            }
            voiceRoomPresenter.showObserverPlayer(userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showInviteRoomDialog(Message message, String roomName) {
        if (message != null) {
            // The message is stored before the dialog is shown. Confirming only calls
            // setHeadMuted(false), and the stored message is used later by action().
            pendingInviteMessage = message;
            showPosiNaviDialog(getString(R.string.tips),
                    String.format(getString(R.string.sure_go_to_invite_room), roomName),
                    new Runnable() {
                        @Override
                        public void run() {
                            seatRoomView.setHeadMuted(false);
                        }
                    });
        }
    }

    @Override
    public void action() {
        // A stored invite is opened only when the messaging layer reports type 5, and it is
        // cleared whatever its type. A stored button action then runs and is cleared, so both can
        // run in one call.
        if (pendingInviteMessage != null && ServiceLocator.MessageServices.messageModule != null) {
            if (ServiceLocator.MessageServices.rYMessageUtil.getRyMsgType(pendingInviteMessage) == 5) {
                ChatLinkCard card = ChatLinkCard.parseJson(((LinkCardMessage) pendingInviteMessage.getContent()).getLinkCard());
                if (card != null && card.card != null && card.card.action != null) {
                    ServiceLocator.HostServices.actionService.action(card.card.action, this, "");
                }
            }
            pendingInviteMessage = null;
        }
        if (pendingAction != null) {
            ServiceLocator.HostServices.actionService.action(pendingAction, this, "");
            pendingAction = null;
        }
    }

    @Override
    public void showSenderInviteDialog(final List<ButtonsModel> buttons, String content) {
        // With two buttons, the first Runnable stores the second button's action and unmutes the
        // head, and the second Runnable stores the first button's action. With one button, the
        // choices are cancel and that button. Any other count shows nothing, and stored actions
        // run only through action().
        if (buttons.size() == 2) {
            showPosiNaviDialog(getString(R.string.tips), content, buttons.get(0).title,
                    buttons.get(1).title, new Runnable() {
                        @Override
                        public void run() {
                            seatRoomView.setHeadMuted(false);
                            pendingAction = buttons.get(1).action;
                        }
                    }, new Runnable() {
                        @Override
                        public void run() {
                            pendingAction = buttons.get(0).action;
                        }
                    }, true);
        } else if (buttons.size() == 1) {
            showPosiNaviDialog(getString(R.string.tips), content,
                    getString(R.string.cancel), buttons.get(0).title, new Runnable() {
                        @Override
                        public void run() {
                            pendingAction = buttons.get(0).action;
                        }
                    });
        }
    }

    @Override
    public void onShowGiftViewFromPlayerDialog(VoiceChatSeat seat) {
        // The player dialog is closed first so the gift panel is not covered by it.
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        showGiftView(seat);
    }

    @Override
    public void onAtSomeBody(String userName) {
        if (playerDialog != null && playerDialog.isShowing()) {
            playerDialog.dismiss();
        }
        viewBottom.showEditorWithMention(userName);
    }

    @Override
    public void onGameEmotionClick(GameEmotion emotion) {
        // The emotion is sent as a scene and the popup is closed straight away.
        scenePresenter.sendGameEmotionScene(emotion);
        emotionPopup.dismiss();
    }

    /**
     * 显示游戏表情
     */
    @Override
    public void playGameEmotionAtSeat(int userId, GameLogicalEmotion gameLogicalEmotion) {
        BaseSeatItemView itemView = getSeatItemView(userId);
        if (itemView != null) {
            itemView.setEmotion(gameLogicalEmotion);
        }
    }

    private BaseSeatItemView getSeatItemView(int userId) {
        // The seat view finds the item by user id and may return null, which playGameEmotionAtSeat
        // checks.
        return seatRoomView.getSeatItemView(userId);
    }

    @Override
    protected void onResume() {

        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());

        super.onResume();

        // Every resume draws the whole room again and clears the lyric. The screen lock acquired
        // here is released in onPause.
        renderAll(false);

        viewArena.getSongBoardView().clearLyric();
        if (voiceRoomPresenter != null) {
            voiceRoomPresenter.acquireScreenLock();
            voiceRoomPresenter.stopLiveRecordVol();
            voiceRoomPresenter.resumeMusicFocus();
        }
        if (karaokeBannerLayout != null) {
            // Any banner still showing when the user came back is finished.
            karaokeBannerLayout.onBannerEnded();
        }
        ViewServer.get(this).setFocusedWindow(this);
        showSlideGuide();
    }

    @Override
    protected void onStop() {

        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());

        super.onStop();
        // After stopping, the activities manager is paused and set to be torn down in 60 seconds
        // unless the activity restarts first.
        restartActivitiesTimer();
    }

    @Override
    protected void onRestart() {

        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());

        super.onRestart();
        // A restart cancels that teardown and either resumes the existing manager or builds a new
        // one.
        resumeActivities();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * 第一次进房间，提示滑动显示歌词
     */
    private void showSlideGuide() {
        // The preference is saved when the overlay is added, so the guide shows once even if it is
        // never tapped. The overlay is a full-screen half-black layer on the decor view, with the
        // image 138 dp and the text 278 dp from the top.
        boolean isInVoiceRoom = VoiceRoomPrefs.isInVoiceRoom();
        if (isInVoiceRoom) {
            return;
        }
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        if (decorView != null) {
            final FrameLayout guideView = new FrameLayout(this);
            FrameLayout.LayoutParams container_params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            guideView.setBackgroundColor(getResources().getColor(R.color.color_000000_50));
            container_params.gravity = Gravity.CENTER;

            ImageView imageView = new ImageView(this);
            TextView textView = new TextView(this);
            FrameLayout.LayoutParams imageViewparams = new FrameLayout.LayoutParams(DensityUtils2.dpToPx(100.0F), DensityUtils2.dpToPx(124.0F));
            FrameLayout.LayoutParams textViewparams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            imageViewparams.gravity = Gravity.CENTER_HORIZONTAL;
            imageViewparams.topMargin = DensityUtils2.dpToPx(138.0F);

            textViewparams.gravity = Gravity.CENTER_HORIZONTAL;
            textViewparams.topMargin = DensityUtils2.dpToPx(278.0F);

            imageView.setLayoutParams(imageViewparams);
            textView.setText(R.string.str_social_slide_to_show_lyric);
            textView.setTextColor(getResources().getColor(R.color.color_ffffff));
            textView.setLayoutParams(textViewparams);
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_social_hand));
            guideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);

                    // The overlay is made unclickable before it is removed from the decor view, so
                    // a second tap cannot reach it again.
                    guideView.setClickable(false);
                    decorView.removeView(guideView);

                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            guideView.setClickable(true);
            guideView.addView(imageView);
            guideView.addView(textView);
            guideView.setLayoutParams(container_params);
            decorView.addView(guideView);
            VoiceRoomPrefs.setInVoiceRoom(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (voiceRoomPresenter != null) {
            // When finishing, the presenter is released here, before onDestroy. The screen lock is
            // released on every pause.
            if (isFinishing()) {
                voiceRoomPresenter.release();
            }
            voiceRoomPresenter.releaseScreenLock();
        }
    }

    /**
     * Protected, so a subclass can supply a different seat view; this version shows the arena and
     * returns it.
     */
    protected BaseSeatRoomView createSeatView() {

        viewArena.setVisibility(View.VISIBLE);
        return viewArena;
    }

    @Override
    public void setRoomWidgetArea(int left, int right, int top, int bottom) {
        // Only logs the area it receives.
        LogUtils.debug("[jdoe widgetArea] setRoomWidgetArea.. mWidgetLeft = %d, mWidgetTop = %d, mWidgetRight = %d, mWidgetBottom = %d,",
                left, top, right, bottom);
    }

    @Override
    public void setClickWidgetsAreas(List<WidgetArea> clickWidgetAreas) {
        // The cast needs the layout's h5_container to be an H5ContainerFrameLayout.
        LogUtils.debug("rroe setClickWidgetsAreas %s", clickWidgetAreas.toString());
        ((H5ContainerFrameLayout) mH5Container).setWidgetAreas(clickWidgetAreas);
    }

    @Override
    public void setSlideWidgetsAreas(List<WidgetArea> slideWidgetAreas) {
        LogUtils.debug("rroe setSlideWidgetsAreas %s", slideWidgetAreas.toString());
        ((H5ContainerFrameLayout) mH5Container).setWidgetSlideAreas(slideWidgetAreas);
        // An empty list updates the container's slide areas but returns before h5WidgetHeight, so
        // the previous height is kept.
        if (slideWidgetAreas.size() == 0) {
            return;
        }
        h5WidgetHeight = calculateWidgetHeight(slideWidgetAreas);
        updateH5Visibility(); //全屏活动
    }

    /**
     * The tallest slide widget seen so far; it is 0 until setSlideWidgetsAreas gets a non-empty
     * list.
     */
    private int h5WidgetHeight;

    /**
     * Returns the largest h value; heights 120, 300 and 200 give 300, and a null list gives 0.
     */
    private int calculateWidgetHeight(List<WidgetArea> slideWidgetAreas) {
        int h5WidgetHeight = 0;
        if (slideWidgetAreas != null) {
            for (WidgetArea widgetAreaY : slideWidgetAreas) {
                h5WidgetHeight = (h5WidgetHeight < widgetAreaY.h ? widgetAreaY.h : h5WidgetHeight);
            }
        }
        return h5WidgetHeight;
    }

    private void updateH5Visibility() {
        // If the rocket is visible but its entity Y is still 0, the rocket has not been laid out
        // yet, so the check is posted to run after layout.
        if (rocketWidget != null && rocketWidget.getVisibility() != View.GONE && rocketWidget.getVisibility() != View.INVISIBLE) {
            if (rocketWidget.getRocketEntityY() == 0) {
                rocketWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        applyH5Visibility();
                    }
                });
            } else {
                applyH5Visibility();
            }
        } else {
            applyH5Visibility();
        }
    }

    private void applyH5Visibility() {
        float h;
        if (rocketWidget.getVisibility() == View.VISIBLE) {
            // The free space runs from the arena's bottom to the rocket when it is visible, or
            // otherwise to the bottom bar. For example, 1700 − 900 gives 800, so a widget 300 tall
            // is shown and one 900 tall is hidden; equal values keep it visible.
            h = rocketWidget.getRocketEntityY() - viewArena.getBottom();
        } else {
            h = viewBottom.getTop() - viewArena.getBottom();
        }

        LzLogger.log("empty space is %d, h5 widget height is %d", h, h5WidgetHeight);
        if (h5WidgetHeight > h) {
            mH5Container.setVisibility(View.GONE);
        } else {
            mH5Container.setVisibility(View.VISIBLE);
        }
    }

    public View getH5ContainerView() {
        return mH5Container;
    }

    /**
     * Draws web activities into mH5Container; it is null after destroyWebActivities or onDestroy.
     */
    private VoiceActivitiesManager activitiesManager;
    /**
     * The pending 60-second teardown posted on the main handler; it is cancelled on restart, on
     * refresh and in onDestroy.
     */
    private DestroyWebActivitiesTask activitiesTimeoutTask;

    @Override
    public void setLiveRoomStyle(String resource, long id, String arg) {

    }

    public int getSeatViewHeight() {
        return 1;
    }


    @Override
    public void setActivitiesWebViewVisible(boolean visible) {
        // Does nothing when no manager exists, for example after the 60-second teardown.
        if (activitiesManager != null) {
            activitiesManager.setVisible(visible);
        }
    }

    private void destroyWebActivities() {
        // Run by the timeout task. The field is set to null, so resumeActivities later rebuilds
        // the manager through refreshActivities.
        LogUtils.debug("%s destroyWebActivities", VoiceRoomActivity.class.getSimpleName());
        if (activitiesManager != null) {
            activitiesManager.release();
            activitiesManager = null;
        }
    }

    /**
     * Static, so it holds no hidden reference to the activity; the activity is passed to onTarget
     * and destroyWebActivities is called on it.
     */
    private static class DestroyWebActivitiesTask extends WeakRunnable<VoiceRoomActivity> {

        DestroyWebActivitiesTask(VoiceRoomActivity target) {
            super(target);
        }

        @Override
        public void onTarget(@NonNull VoiceRoomActivity voiceRoomActivity) {
            voiceRoomActivity.destroyWebActivities();
        }
    }

    private void refreshActivities() {
        // The manager is created if needed, any pending teardown is cancelled, the state is set to
        // false (onStop sets true), and the manager resumes and sends its scene for the current
        // room id.
        if (activitiesManager == null) {
            initActivitiesManager();
        }
        if (activitiesTimeoutTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesTimeoutTask);
        }
        activitiesManager.setActivityState(false);
        activitiesManager.setLiveId(getRoomId());
        activitiesManager.onResume(this);
        activitiesManager.sendSceneIfNeeded();
    }

    private void restartActivitiesTimer() {
        if (activitiesManager != null) {
            activitiesManager.setActivityState(true);
            activitiesManager.onPause();
            if (activitiesTimeoutTask != null) {
                ThreadUtils.MainHandler.removeCallbacks(activitiesTimeoutTask);
            }
            activitiesTimeoutTask = new DestroyWebActivitiesTask(VoiceRoomActivity.this);
            // 60 * 1000 is a 60000 ms delay. Any earlier task is removed first, so only one
            // teardown is ever pending.
            ThreadUtils.MainHandler.postDelayed(activitiesTimeoutTask, 60 * 1000);
        }
    }

    private long getRoomId() {
        // Returns 0 when the room data or room is missing, which refreshActivities then passes to
        // the manager.
        if (roomData != null && roomData.room != null) {
            return roomData.room.id;
        }
        return 0;
    }

    private void resumeActivities() {
        if (activitiesTimeoutTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesTimeoutTask);
        }
        // An existing manager that is not released is simply resumed; otherwise refreshActivities
        // builds a new one and sends its scene again.
        if (activitiesManager != null && (activitiesManager == null || !activitiesManager.isReleased())) {
            activitiesManager.setActivityState(false);
            activitiesManager.onResume(this);
        } else {
            refreshActivities();
        }
    }

    private void initActivitiesManager() {
        if (activitiesTimeoutTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesTimeoutTask);
        }
        if (activitiesManager == null) {
            activitiesManager = new VoiceActivitiesManager(VoiceRoomActivity.this);
            // The show and hide hooks are empty. The container is mH5Container, the same view
            // whose visibility applyH5Visibility switches.
            VoiceActivitiesManager.VoiceActivitiesListener activitiesListener = new VoiceActivitiesManager.VoiceActivitiesListener() {

                @Override
                public void onActivitiesShow() {
                }

                @Override
                public void onActivitiesHide() {
                }

                @Override
                public ViewGroup getViewContainer() {
                    return mH5Container;
                }
            };
            activitiesManager.bindListener(activitiesListener, true);
        }
    }

    @Override
    public void msgListBindChatRoom() {
        // Binds the message list to the room's chatroom channel and removes messages from any
        // earlier binding.
        viewMessageView.setConversation(Conversation.ConversationType.CHATROOM, roomData.room.channel);
        viewMessageView.clearMessages();
    }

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
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    /**
     * An inner class so it can call voiceRoomPresenter. A "state" of 0 reports unplugged, 1
     * reports plugged, and other values or a missing extra are ignored.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean headsetOn;
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    headsetOn = false;
                    voiceRoomPresenter.isHeadsetOn(headsetOn);
                    LogUtils.debug("[headset ] headsetOn = %b", headsetOn);
                } else if (intent.getIntExtra("state", 0) == 1) {
                    headsetOn = true;
                    voiceRoomPresenter.isHeadsetOn(headsetOn);
                    LogUtils.debug("[headset ] headsetOn = %b", headsetOn);
                }
            }
        }

    }


    private void registerHeadsetReceiver() {
        headsetReceiver = new HeadsetPlugReceiver();
        // Android sends the headset plug broadcast as sticky, so registering delivers the current
        // state straight away.
        IntentFilter filter = new IntentFilter("android.intent.action.HEADSET_PLUG");
        registerReceiver(headsetReceiver, filter);
    }

    private void startReportTimer() {
        // Each tick on the io scheduler adds 3000 to reportElapsedMs and records it for the room;
        // ticks with no room data still add to the total.
        reportDisposable = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object o) {
                reportElapsedMs += 3000;
                if (roomData != null && roomData.room != null) {
                    VoiceRoomReportUtil.recordPlayTick(roomData.room.id, 0, reportElapsedMs);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };

        // The interval runs on an io thread, so onNext never touches views; doAfterTerminate sets
        // the field to null when the stream ends.
        io.reactivex.Observable.interval(3000, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .doAfterTerminate(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {
                        reportDisposable = null;
                    }
                })
                .subscribe(reportDisposable);
    }


    public void stopReportObserver() {
        // Disposes only a live observer, so calling this twice is harmless.
        if (reportDisposable != null && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
            reportDisposable = null;
        }
    }

    public static Intent intentFor(Context context, VoiceChatRoomData roomData, int informType) {
        // The room data is stored as JSON under "intent_room_data" for onCreate to read back, and
        // the store extra is added only when informType is greater than 0.
        IntentBuilder builder = new IntentBuilder(context, VoiceRoomActivity.class);
        if (roomData != null) {
            Gson gson = new Gson();
            builder.putExtra("intent_room_data",
                    !(gson instanceof Gson) ? gson.toJson(roomData) : NBSGsonInstrumentation.toJson(gson, roomData));
        }
        if (informType > 0) {
            builder.putExtra("intent_room_store", informType);
        }

        return builder.getIntent();
    }

}
