package com.dorvinia.lizhifm.livebusiness.live.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.LruCache;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.dorvinia.lizhifm.common.base.holder.IdListHolder;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.listeners.EventHandler;
import com.dorvinia.lizhifm.common.base.listeners.WebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.UserRole;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.live.FanMedalConfig;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupBase;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.netwoker.responses.NetSceneSyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.SyncScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.library.ImageLoaderOptions;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.comment.LiveCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.comment.SendCommentComponent;
import com.dorvinia.lizhifm.livebusiness.comment.bubble.BubbleEffectCache;
import com.dorvinia.lizhifm.livebusiness.comment.events.RefreshBubbleEffectEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.base.events.AtUserEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.GuideFollowEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.IntegerValueEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveInfoEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveStateEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveSubscribeChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveTopContainerEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.OpenUserCardEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveHitListener;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LivePopupListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveImageDialogHelper;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.sendcomment.task.SendLiveCommentTask;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatContainerView;
import com.dorvinia.lizhifm.livebusiness.common.comment.views.LiveChatListItem;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.HotLittleRocketComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveBubbleEffectsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveCallListComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveInputComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainCommentComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveShareInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.events.ParseFinishEvent;
import com.dorvinia.lizhifm.livebusiness.common.managers.CacheRegistry;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveConstants;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveHotProgress;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveShareInfoBean;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.SvgaAnimEffect;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveInfoCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.MyLiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.live.LiveBubbleEffectsModel;
import com.dorvinia.lizhifm.livebusiness.common.presenters.HotLittleRocketPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveAnimEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveBubbleEffectsPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDanmuPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveEffectPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveInputPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveMainPresenter;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveShareInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveReportUtil;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.BeginnerGuide;
import com.dorvinia.lizhifm.livebusiness.common.utils.CountDownTimerHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.EnergyOptimization;
import com.dorvinia.lizhifm.livebusiness.common.utils.FunModeBonusDialog;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveGuideSvga;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStatsReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.RocketHelper;
import com.dorvinia.lizhifm.livebusiness.common.utils.ToastThrottle;
import com.dorvinia.lizhifm.livebusiness.common.views.FireWorkView;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveDanmuContainer;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveEmojiMsgEditor;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveLizhiText;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveViewPager;
import com.dorvinia.lizhifm.livebusiness.common.views.UserInfoCardView;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.common.views.share.LiveShareProvider;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.EnterLiveRoomNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.HotLittleRocketLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveHitLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveReturnRoomView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LiveSvgaLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.LuckBagMsgNoticeView;
import com.dorvinia.lizhifm.livebusiness.common.views.widget.MainCommentComponentView;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.CurrentSeatEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunSeatIconClickEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSeat;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunGuestLikeMoment;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunLikeMomentBean;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.TeamWarUser;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LiveDoFunActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.activity.LiveFunCallListActivity;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.FunTeamWarEndDialog;
import com.dorvinia.lizhifm.livebusiness.gift.danmu.GiftDanmuMessage;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.LiveGiftShowPresenter;
import com.dorvinia.lizhifm.livebusiness.live.base.events.GuardImageLoadDoneEvent;
import com.dorvinia.lizhifm.livebusiness.live.base.events.GuardItemClickEvent;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveFinishRecommendEvent;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveMessageSubscribeEvent;
import com.dorvinia.lizhifm.livebusiness.live.base.events.LiveMySubscribeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.live.component.LiveCommonCommentConponent;
import com.dorvinia.lizhifm.livebusiness.live.component.UserTargetInfoComponent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideMsgEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveGuideTypeEvent;
import com.dorvinia.lizhifm.livebusiness.live.event.LiveRefreshEvent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LiveGuideManager;
import com.dorvinia.lizhifm.livebusiness.live.managers.LoadingViewHelper;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.CommentItem;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.SimilarLive;
import com.dorvinia.lizhifm.livebusiness.live.models.cache.LiveGeneralCommentCache;
import com.dorvinia.lizhifm.livebusiness.live.models.impl.LiveCommonCommentModel;
import com.dorvinia.lizhifm.livebusiness.live.models.response.SimilarLiveCardScene;
import com.dorvinia.lizhifm.livebusiness.live.models.scene.BarrageRequestScene;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveBanModePresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.LiveCommonCommentPresenter;
import com.dorvinia.lizhifm.livebusiness.live.presenters.UserTargetInfoPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.LiveStudioHeadView;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveExitDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.dialogs.LiveFinishDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveGeneralCommentView;
import com.dorvinia.lizhifm.livebusiness.live.views.widget.LiveStudioJokeyInfoLayout;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetPresenter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LiveEngine;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerEventDispatcher;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.CallOperator;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallListUser;
import com.dorvinia.lizhifm.livebusiness.livetalk.models.bean.CallerInfo;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.LiveTalkActivity;
import com.dorvinia.lizhifm.livebusiness.livetalk.views.TalkingListView;
import com.dorvinia.lizhifm.livebusiness.mylive.component.LiveTopPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.session.PkVisibilityEvent;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveFansMedalListActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.MyLiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.mylive.views.widget.LiveTopPanelView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost.ChannelLiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.channelhost.SchedulePresenter;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ChannelLiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.component.ManageScheduleComponent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.managers.ScheduleManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatus;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLineUpStatusEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveDataEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.OfficialChannelEvent;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.ChannelLiveHeaderView;
import com.dorvinia.lizhifm.livebusiness.officialchannel.views.activity.ChannelSequenceActivity;
import com.dorvinia.lizhifm.liveutilities.AudioSpeakerInfo;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeResponseParser;
import com.dorvinia.lizhifm.pay.order.trade.scene.TradeSceneTask;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPayPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserSyncPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.opensource.svgaplayer.SVGAImageView;
import com.google.protobuf.InvalidProtocolBufferException;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.wbtech.ums.UmsAgent;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

@NBSInstrumented
public class LiveStudioFragment extends BaseFragment implements EventHandler, WebAnimEffect, NotificationObserver,
        LiveChatListItem.OnUserIconListener,
        HotLittleRocketComponent.IView, LiveBubbleEffectsComponent.IView, LiveCallListComponent.ILiveCallListView,
        LiveShareInfoComponent.IView, SvgaAnimEffect, UserInfoCardView.OnUserInfoCardListener,
        LiveCommonCommentConponent.IView, UserTargetInfoComponent.IView, LiveBanModePresenter.ILiveBanModeView,
        LiveEngine.OnSpeakListener, LivePlayerHelper.OnCancelPlayListener, CallOperator.OnCallStatusListener,
        TalkingListView.OnTalkingListViewListener, ChannelLiveDataComponent.IView, ManageScheduleComponent.IView,
        ITNetSceneEnd {

    private static final int screenWidth = ScreenUtils.getScreenWidth(AppContext.getContext());
    /**
     * Despite its name, this holds a quarter of the screen height, read once when the class loads.
     * registerLayoutListener treats a jump of the editor by at least this many pixels as the soft
     * keyboard opening or closing. For example, on a screen 2000 px tall the threshold is 500 px,
     * so smaller shifts from layout changes are ignored.
     */
    private static final int quarterScreenWidth = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;
    /**
     * Id of the room this fragment currently shows. showLive or setLiveId sets it, and pushes,
     * notifications, fun-mode lookups and LiveIdCheckTask compare against it to drop data that
     * belongs to another room.
     */
    private long liveId;
    private ViewGroup rootView;
    private EnterLiveRoomNoticeView enterRoomNotice;
    private LuckBagMsgNoticeView luckBagNoticeView;
    private LiveDanmuPresenter danmuPresenter;
    private LiveTopPanelComponent.IPresenter topPanelPresenter;
    private PkPanelPresenter pkPresenter;
    private HotLittleRocketComponent.IPresenter hotRocketPresenter;
    private HotLittleRocketLayout hotLittleRocketLayout;
    private LiveGiftShowPresenter giftShowPresenter;
    private LiveAnimEffectPresenter commentPresenter;
    private LiveEffectPresenter effectPresenter;
    private LiveMainCommentComponent.IView mainCommentView;
    private LiveMainPresenter mainPresenter;
    private LiveCommentPresenter commentComponent;
    private LiveChatContainerView chatContainer;
    private LiveBubbleEffectsPresenter bubbleEffectPresenter;
    private LiveMainCommentComponent.IPresenter mainCommentPresenter;
    private LiveCallListPresenter callListPresenter;
    private UserRelationsScene userRelationsScene;
    private LiveEmojiMsgEditor emojiEditor;
    private ChannelLiveDataComponent.IPresenter channelLiveDataPresenter;
    private ManageScheduleComponent.IPresenter schedulePresenter;
    private LiveBanModePresenter banModePresenter;
    private IBasePresenter roomPresenter;
    private LivePopupBase noticePopup;
    private View giftContainerView;
    /**
     * Label attached to the gift-success stat when a trade scene (command 264) succeeds in end().
     * It is cleared after one report, so a later trade is not counted under the same source again.
     */
    private String sendGiftSource;
    /**
     * True from stopLogic until the next startLogic. While it is set, showImageDialog skips
     * red-packet image dialogs, so none appears while the room's session is stopped.
     */
    private boolean disableDialog;
    private LiveStudioHeadView headView;
    /**
     * Main-looper handler that LiveImageDialogHelper uses for delayed image dialogs. Both
     * stopLogic and destroyViews remove every pending message on it, which cancels dialogs still
     * queued from the old session.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Last value read from session key 60, or 0 if it was never read while logged in.
     * handleWalletChangeEvent compares each fresh reading with it and adds a thank-you follow hint
     * when the value has dropped.
     */
    private int currentTabIndex = 0;

    /**
     * Restores the guide hints for a room and restarts the guide timer. When the guide manager's
     * start value equals this room's id and it is in listen mode, the method queues a follow hint
     * if the jockey is not followed, and a guard hint otherwise (a null live also takes the guard
     * branch). It then restarts the timer and sets normal mode. When the fragment was recreated
     * and the cached live is playing, it re-renders status 1 so that playback resumes.
     */
    private void restoreLiveState(Bundle bundle) {
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        LiveGuideManager.getInstance().setEnabled(true);

        // Hints are restored only when the guide manager's value from getStartTime() equals this
        // room's id. Any other value skips straight to restarting the timer, so no hint is queued
        // for a room the guide was not tracking.
        if (LiveGuideManager.getInstance().getStartTime() == liveId) {
            if (live != null && !UserUtils.isFollowed(live.jockey)) {
                if (LiveGuideManager.getInstance().getMode() == LiveGuideManager.STATE_LISTEN) {
                    addGuideMessage(LiveGuideManager.getInstance().getRandomListenHint(),
                            LiveGuideTypeEvent.TYPE_LISTEN_DURATION);
                }
            } else {
                if (LiveGuideManager.getInstance().getMode() == LiveGuideManager.STATE_LISTEN) {
                    addGuideMessage(LiveGuideManager.getInstance().getRandomGuardHint(),
                            LiveGuideTypeEvent.TYPE_GUARD);
                }
            }
        }

        // The timer restarts only after any pending hint has been queued. Switching to normal mode
        // right after means a later restore in listen mode cannot queue the same hint a second
        // time.
        LiveGuideManager.getInstance().startTimer(liveId);

        LiveGuideManager.getInstance().setMode(LiveGuideManager.STATE_NORMAL);

        // Only a non-null bundle, which means the fragment was recreated from saved state,
        // re-renders status here. A fresh start goes through startPlayIfNeeded instead, so the two
        // paths never both trigger playback.
        if (bundle != null) {
            if (live != null && live.state == 1) {
                // Posted to the main executor instead of run inline, so the status render happens
                // after the current initialisation pass in showLive has finished.
                ThreadExecutor.MAIN.execute(new Runnable() {
                    @Override
                    public void run() {
                        renderLiveStatus(false, live.state);
                    }
                });
            }
        }
    }

    /**
     * Stamps the current wall-clock time in milliseconds as the guide-shown time in the guide
     * manager.
     */
    private void updateLastActiveTime() {
        LiveGuideManager.getInstance().setGuideShownTime(System.currentTimeMillis());
    }

    // 直播间过期，上报
    private void checkLiveOverdue() {
        // Looks the live up by the player's id, not by liveId. States -1 and 4 are reported as
        // overdue against this fragment's liveId; any other state, or a cache miss, reports
        // nothing.
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        if (live != null) {
            if (live.state == -1 || live.state == 4) {
                LiveEventReporter.reportLiveOnlyId(getContext(), "EVENT_LIVE_OVERDUE", 1, liveId);
            }
        }
    }

    /**
     * Seeds currentTabIndex from session key 60 when logged in, so handleWalletChangeEvent has a
     * baseline to compare against. Logged out, the previous value stays (0 on the first show).
     */
    private void loadSessionTimeout() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        if (helper.isLoggedIn()) {
            currentTabIndex = helper.getValueOrDefault(60, Integer.valueOf(0)).intValue();
        }
    }

    /**
     * On a fresh start (no saved bundle), asks the engine for its state and routes the answer to
     * onPlayStateChanged through mode 2 of PlayerStateCallback.
     */
    private void startPlayIfNeeded(Bundle bundle) {
        if (bundle == null) {
            new PlayerStateCallback(this).dispatchState(Integer.valueOf(2));
        }
    }

    /**
     * Receives the engine state for mode 2. Any state other than 1 or 2 marks the engine as
     * stopped; for example, state 3 calls setStopped(true), while 1 or 2 leaves the engine alone.
     */
    public void onPlayStateChanged(Integer integer) {
        LogUtils.debug("LiveStudioFragment playState= %d", integer);
        if (integer.intValue() != 1 && integer.intValue() != 2) {
            LivePlayerHelper.getInstance().getEngine().setStopped(true);
        }
    }

    /**
     * The room's views sit in fragment_live_studio_container; the loading cover (the blurred
     * prepare cover, as LoadingFragment shows it) lies over them in the same root until
     * hideLoadingView removes it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        super.onCreateView(inflater, container, bundle);
        // The inflated layout serves both as the gift presenter's container view and as
        // contentLayout, the parent that the loading cover and views from addLiveView are added
        // to.
        giftContainerView = inflater.inflate(R.layout.fragment_live_studio, container, false);
        contentLayout = (ViewGroup) giftContainerView;
        // Inflated with contentLayout as the parent so that layout params apply, but attached
        // separately. Added after the room views, the cover is the last child and draws on top of
        // them.
        loadingView = inflater.inflate(R.layout.fragment_loading, contentLayout, false);
        bannerImage = (ImageView) loadingView.findViewById(R.id.view_live_prepare_cover);
        contentLayout.addView(loadingView);
        return giftContainerView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        LogUtils.error("LIVE - hashCode = %d onActivityCreated() called with: ", hashCode());
        super.onActivityCreated(bundle);
        // Kept for initShowData, which runs later from showLive; restoreLiveState and
        // startPlayIfNeeded branch on whether this bundle is null.
        savedArgs = bundle;
        // Makes the cover visible and starts loading the blurred preview cover. The cover stays
        // until hideLoadingView fades it out.
        showLoadingCover();
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.error("LIVE - hashCode = %d onResume() called", hashCode());
        // Notices resume each time the fragment returns to the foreground. Presenters and polling
        // are restarted separately by startLogic, through showLive or restartLogic.
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onResume();
        }
        if (enterRoomNotice != null) {
            enterRoomNotice.resumeNotice();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onResume();
        }

        // Clears the engine's paused flag each time the fragment returns to the foreground.
        LivePlayerHelper.getInstance().getEngine().setPaused(false);

        // Lets the editor restore its state after returning to the room, and has the gift
        // presenter check for new gift alerts that arrived while the fragment was away.
        if (emojiEditor != null) {
            emojiEditor.onReturnToLive();
        }
        if (giftShowPresenter != null) {
            giftShowPresenter.checkNewGiftAlert();
        }
    }

    /**
     * Subscribes to the live_state notification and to net-scene results for command ids 128 and
     * 264, which end() handles. showLive calls unregisterListeners before this, so switching rooms
     * does not register twice.
     */
    private void registerListeners() {
        NotificationCenter.getInstance().addObserver("live_state", this);
        NetworkState.getNetCore().addNetSceneEndListener(128, this);
        NetworkState.getNetCore().addNetSceneEndListener(264, this);
    }

    /**
     * stopLogic pauses presenters and polling on every stop, and the notices are paused too.
     * Nothing is destroyed here, so restartLogic or a later showLive can resume the same
     * components.
     */
    @Override
    public void onStop() {
        LogUtils.error("LIVE -  hashCode = %d onStop() called", hashCode());
        super.onStop();
        stopLogic();
        if (enterRoomNotice != null) {
            enterRoomNotice.pauseNotice();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onStop();
        }
    }

    /**
     * Mirrors registerListeners. It runs on each showLive before the listeners are added again,
     * and once more in onDestroy.
     */
    private void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(128, this);
        NetworkState.getNetCore().removeNetSceneEndListener(264, this);
        NotificationCenter.getInstance().removeObserver("live_state", this);
    }

    /**
     * Public re-entry point that restarts everything stopLogic paused, without rebuilding views or
     * rebinding room ids.
     */
    public void restartLogic() {
        LogUtils.error("LIVE -  fragment hashCode = %d onRestart() called", hashCode());
        startLogic();
    }

    /**
     * Re-runs the main presenter's start logic so the room's popularity figures are fetched again.
     * It does nothing before initViews3 has created the presenter, or after onDestroy has nulled
     * it.
     */
    public void refreshPopularity() {
        if (mainPresenter != null) {
            LogUtils.info("LIVE - 主持人 - 清除了本场魅力值之后，触发刷新魅力值");
            mainPresenter.onStartLogic();
        }
    }

    /**
     * Resumes every presenter, view and poller that exists. Each step checks for null, so a call
     * before initViews3 resumes only what is there. Clearing disableDialog and guardGuideShown
     * lets image dialogs and one guard guide message appear again in the new session.
     */
    private void startLogic() {
        LogUtils.error("LIVE - startLogic() called");
        disableDialog = false;
        guardGuideShown = false;
        if (mainPresenter != null) {
            mainPresenter.onResume();
            mainPresenter.onStartLogic();
        }
        if (pkPresenter != null) {
            pkPresenter.onStartLogic();
        }
        if (topPanelPresenter != null) {
            topPanelPresenter.onStartLogic();
        }
        if (danmuPresenter != null) {
            danmuPresenter.startDanmu();
        }
        if (chatContainer != null) {
            chatContainer.resumeChat();
        }
        if (commentPresenter != null) {
            commentPresenter.resume();
        }
        if (mainCommentPresenter != null) {
            mainCommentPresenter.onResume();
            // Latest comments are requested on every start, so the chat catches up with messages
            // that arrived while the session was stopped or the room changed.
            mainCommentPresenter.requestLatestComments();
        }
        if (hotRocketPresenter != null) {
            hotRocketPresenter.onResume();
        }
        if (callListPresenter != null) {
            callListPresenter.onResume();
        }

        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.start();
        }

        if (headView != null) {
            headView.resume();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onResume();
        }
        if (effectPresenter != null) {
            effectPresenter.onStartLogic();
        }

        // Bubble effects are fetched only when the shared cache holds none, so switching rooms
        // reuses a list that is already loaded. handlerRefreshBubbleEffectEvent forces a refetch
        // instead.
        if ((bubbleEffectPresenter != null) && (!BubbleEffectCache.getInstance().hasEffects())) {
            bubbleEffectPresenter.getLiveCommentBubbleEffectList();
        }

        if (channelLiveDataPresenter != null) {
            channelLiveDataPresenter.onStartLogic();
        }

        if (schedulePresenter != null) {
            schedulePresenter.onStartLogic();
        }

        // Pause other media playback while the live room is active
        if (ServiceLocator.VoiceServices.playListManager != null &&
                ServiceLocator.VoiceServices.playListManager.isPlaying() &&
                ServiceLocator.VoiceServices.mediaPlayer != null) {
            LogUtils.debug("PlayListManager .mediaPlayerIsPlaying");
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        }

        // Posted to ThreadUtils.MainHandler, not to this fragment's mainHandler. Clearing
        // mainHandler in stopLogic therefore does not remove it, and it still runs 500 ms later
        // even if the fragment has stopped in between.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Mode 1 of PlayerStateCallback: fetches the engine state and hands it to
                // checkPlayerStateChange, which restarts the stream if it has stalled or ended in
                // state 3 or 4.
                new PlayerStateCallback(LiveStudioFragment.this).dispatchState(Integer.valueOf(1));
            }
        }, 500L);
    }

    /**
     * Counterpart of startLogic. It pauses presenters, drops pending mainHandler work and any
     * relations request, clears effects and sets disableDialog so image dialogs stay hidden until
     * startLogic. Components stay alive, so a later startLogic, or a showLive for another room,
     * reuses them.
     */
    private void stopLogic() {
        LogUtils.error("LIVE -  hashCode = %d stopLogic() called ", hashCode());

        disableDialog = true;
        // Drops delayed image dialogs that LiveImageDialogHelper queued for this session, so none
        // appears after the stop.
        mainHandler.removeCallbacksAndMessages(null);
        if (mainPresenter != null) {
            mainPresenter.onStop();
            mainPresenter.onStopLogic();
        }
        if (pkPresenter != null) {
            pkPresenter.onStopLogic();
        }
        if (topPanelPresenter != null) {
            topPanelPresenter.onStopLogic();
        }
        if (danmuPresenter != null) {
            danmuPresenter.stopDanmu();
        }
        if (chatContainer != null) {
            chatContainer.pauseChat();
        }
        if (commentPresenter != null) {
            commentPresenter.pause();
        }
        if (mainCommentPresenter != null) {
            mainCommentPresenter.onStop();
        }
        if (hotRocketPresenter != null) {
            hotRocketPresenter.onStop();
        }
        if (callListPresenter != null) {
            callListPresenter.onStop();
        }
        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.stop();
            hotLittleRocketLayout.reset();
        }
        if (commentPresenter != null) {
            commentPresenter.clearEffects();
        }
        // Cancels and forgets any relations request that requestLiveInfo sent, so a new one can be
        // created later.
        if (userRelationsScene != null) {
            userRelationsScene.cancelTask();
            userRelationsScene = null;
        }
        if (headView != null) {
            headView.pause();
        }

        if (effectPresenter != null) {
            effectPresenter.onStopLogic();
        }
        if (giftShowPresenter != null) {
            giftShowPresenter.onShow();
        }
        if (channelLiveDataPresenter != null) {
            channelLiveDataPresenter.onStopLogic();
        }

        if (schedulePresenter != null) {
            schedulePresenter.onStopLogic();
        }

        // Cleared so that checkPlayerStateChange may restart the stream again in the next session.
        roomExited = false;
    }

    /**
     * Hands this fragment's liveId to the player helper as its speaker id; onDestroy calls this
     * near the end of teardown.
     */
    private void setPlayerLiveId() {
        LivePlayerHelper.getInstance().setSpeakerId(Long.valueOf(liveId));
    }

    /**
     * Adds this fragment as a player event handler, a cancel-play listener and a call-status
     * listener, and starts the guide timer for liveId. These singletons keep a reference to the
     * fragment until unregisterPlayerListeners removes it in onDestroy.
     */
    private void registerPlayerListeners() {
        LivePlayerEventDispatcher.getInstance().addEventHandler(this);
        LivePlayerHelper.getInstance().addCancelPlayListener(this);
        LiveTalkManager.getOperator(getContext()).addOnCallStatusListener(this);
        LiveGuideManager.getInstance().startTimer(liveId);
    }

    /**
     * Removes the three listeners that registerPlayerListeners added, so the player singletons
     * stop calling into this fragment.
     */
    private void unregisterPlayerListeners() {
        LivePlayerEventDispatcher.getInstance().removeEventHandler(this);
        LivePlayerHelper.getInstance().removeCancelPlayListener(this);
        LiveTalkManager.getOperator(getContext()).removeOnCallStatusListener(this);
    }

    /**
     * Releases what must not outlive the fragment: the share callback, the loading helpers, the Rx
     * disposables, timers, dialogs, notices and the svga layout. Most fields are nulled after
     * release.
     */
    private void releaseReferences() {
        // Detaches the share callback only while it is still this fragment's, so a callback that
        // another screen has installed is left in place.
        if (shareManager != null && shareManager.getOnShareCallback() == shareCallback) {
            shareManager.setOnShareCallback(null);
        }
        if (loadingIndicator != null) {
            loadingIndicator.release();
            loadingIndicator = null;
        }
        if (loadingHelper != null) {
            loadingHelper.release();
        }
        if (subscribeDisposable != null) {
            subscribeDisposable.dispose();
            subscribeDisposable = null;
        }
        if (delayDisposable != null) {
            delayDisposable.dispose();
            delayDisposable = null;
        }
        if (shareManager != null) {
            shareManager.setOnShareCallback(null);
        }
        guardItem = null;
        if (fireWorkView != null) {
            fireWorkView.stopEmitter();
        }
        if (popupListener != null) {
            popupListener.dismissPopup();
            popupListener = null;
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        if (confirmDialog != null) {
            confirmDialog.dismiss();
            confirmDialog = null;
        }
        if (countdownDialog != null) {
            countdownDialog.dismiss();
            countdownDialog = null;
        }

        // With the task cache gone, a header success callback that arrives after destroy skips its
        // lookup entirely, so the cover is not touched.
        loadingActionCache = null;
        // Resets the fun-mode manager's timestamp, a value held by the singleton rather than by
        // this fragment.
        FunModeManager.getInstance().setTimestamp(0L);

        if (giftListener != null) {
            giftListener = null;
        }
        if (returnRoomView != null) {
            returnRoomView.release();
        }
        if (luckBagNoticeView != null) {
            luckBagNoticeView.onDestory();
        }

        if (enterRoomNotice != null) {
            enterRoomNotice.resetViewAndCleanAnim();
        }

        if (luckBagNoticeView != null) {
            luckBagNoticeView.release();
        }
        // Closes the svga layout with the flag true and forgets the reference.
        if (svgaLayout != null) {
            svgaLayout.closeView(true);
            svgaLayout = null;
        }
    }

    /**
     * Destroys the presenters that were built while showing rooms, and nulls most of them. The
     * avatar widget, gift show and room presenters, and the rocket layout, are released but keep
     * their fields.
     */
    private void destroyComponents() {
        if (followPresenter != null) {
            followPresenter.onDestroy();
            followPresenter = null;
        }
        if (avatarWidgetPresenter != null) {
            avatarWidgetPresenter.release();
        }
        if (commentComponent != null) {
            commentComponent.onDestroy();
            commentComponent = null;
        }
        if (mainCommentPresenter != null) {
            mainCommentPresenter.onDestroy();
            mainCommentPresenter = null;
        }
        if (inputPresenter != null) {
            inputPresenter.onDestroy();
            inputPresenter = null;
        }
        if (callListPresenter != null) {
            callListPresenter.onDestroy();
            callListPresenter = null;
        }
        if (effectPresenter != null) {
            effectPresenter.onDestroy();
            effectPresenter = null;
        }
        if (hotRocketPresenter != null) {
            hotRocketPresenter.stopLiveHotProgressPolling();
            hotRocketPresenter.onDestroy();
            hotRocketPresenter = null;
        }
        if (livePresenter != null) {
            livePresenter.onDestroy();
            livePresenter = null;
        }
        if (mainPresenter != null) {
            mainPresenter.onDestroy();
            mainPresenter = null;
        }
        if (danmuPresenter != null) {
            danmuPresenter.onDestroy();
            danmuPresenter = null;
        }
        // The effect presenter holds this fragment as its svga and web effect target. Both are
        // cleared before release, so the presenter no longer refers to the fragment.
        if (commentPresenter != null) {
            commentPresenter.setSvgaAnimEffect((SvgaAnimEffect) null);
            commentPresenter.setWebAnimEffect((WebAnimEffect) null);
            commentPresenter.release();
            commentPresenter = null;
        }
        if (topPanelPresenter != null) {
            topPanelPresenter.onDestroy();
            topPanelPresenter = null;
        }
        if (pkPresenter != null) {
            pkPresenter.onDestroy();
            pkPresenter = null;
        }
        if (giftShowPresenter != null) {
            giftShowPresenter.release();
        }
        if (roomPresenter != null) {
            roomPresenter.onDestroy();
        }
        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.release();
        }
        // Drops the activity's listener and the live-end dialog so that neither is reached from
        // this fragment after destroy.
        fragmentListener = null;
        dialogManager = null;
    }

    /**
     * Detaches the listeners that views hold back to the fragment, and releases the chat, the
     * editor and the channel presenters. It runs from onDestroyView, before onDestroy's
     * destroyComponents.
     */
    private void destroyViews() {
        LogUtils.info("LIVE - onDestroyComponent() called");
        if (chatContainer != null) {
            chatContainer.setOnHideEmojiViewListner(null);
            chatContainer.setOnUserIconListener(null);
            chatContainer.release();
            chatContainer.onDestroy();
            chatContainer = null;
        }
        if (danmuContainer != null) {
            danmuContainer.setListener(null);
            danmuContainer.setFireWorkListener(null);
        }
        if (headView != null) {
            headView.setOnRankClickListener(null);
        }
        if (emojiEditor != null) {
            emojiEditor.setLivePresenterListener(null);
            emojiEditor.releaseResources();
            emojiEditor = null;
        }
        if (noticePopup != null) {
            noticePopup.dismiss();
        }
        if (schedulePresenter != null) {
            schedulePresenter.onDestroy();
            schedulePresenter.clearDatas();
            schedulePresenter = null;
        }
        if (channelLiveDataPresenter != null) {
            channelLiveDataPresenter.onDestroy();
            channelLiveDataPresenter = null;
        }

        if (generalCommentView != null) {
            generalCommentView.setOnCommentClickListenter(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

        if (null != talkingListView) {
            talkingListView.setOnTalkingListViewListener(null);
        }
        if (shareButton != null) {
            shareButton.setOnClickListener(null);
        }
    }

    @Override
    public void onDestroyView() {
        // EventBus registration, made in showLive, ends here together with the views, so
        // subscriber methods stop touching detached views. The global layout listener goes with
        // the root view it observes.
        super.onDestroyView();
        LogUtils.error("LIVE -  hashCode = %d onDestroyView() called", hashCode());
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        removeLayoutListener();
        destroyViews();
    }

    @Override
    public void onDestroy() {
        // Runs after onDestroyView, so the views are already detached. This pass releases
        // presenters and references, and removes the singletons' hold on the fragment through the
        // network, notification and player listeners.
        LogUtils.error("LIVE -  hashCode = %d onDestroy() called", hashCode());
        super.onDestroy();
        liveReady = false;

        destroyComponents();

        releaseReferences();

        unregisterListeners();

        unregisterPlayerListeners();

        setPlayerLiveId();

        LiveGuideManager.getInstance().setEnabled(false);
    }

    /**
     * Asks the engine for its current state and routes the answer back to the fragment by mode: 1
     * goes to checkPlayerStateChange, 2 to onPlayStateChanged and 3 to updateHeadCounts. The
     * fragment is held weakly, so a pending engine callback does not keep it in memory.
     */
    private static class PlayerStateCallback implements BaseCallback {
        private WeakReference<LiveStudioFragment> fragmentRef;

        public PlayerStateCallback(LiveStudioFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        /**
         * Returns null once the fragment has been collected.
         */
        public LiveStudioFragment getFragment() {
            return fragmentRef != null ? fragmentRef.get() : null;
        }

        /**
         * Lets this object itself be passed where a BaseCallback is expected; the response is read
         * as the mode to dispatch.
         */
        @Override
        public void onResponse(Object response) {
            dispatchState((Integer) response);
        }

        /**
         * state is the mode chosen by the caller, not a player state. The engine's actual state
         * arrives later as the integer given to the inner callback.
         */
        public void dispatchState(final Integer state) {
            LivePlayerHelper.getInstance().getEngine()
                    .getState(new BaseCallback() {

                        @Override
                        public void onResponse(Object response) {
                            applyState((Integer) response);
                        }

                        public void applyState(Integer integer) {
                            LiveStudioFragment fragment = getFragment();
                            // Mode 3 passes live state 1, the helper's elapsed time, its buffer
                            // time and the engine state to updateHeadCounts, in that argument
                            // order.
                            if (state.intValue() == 1) {
                                fragment.checkPlayerStateChange(integer.intValue());
                            } else if (state.intValue() == 2) {
                                fragment.onPlayStateChanged(integer);
                            } else if (state.intValue() == 3) {
                                fragment.updateHeadCounts(1,
                                        LivePlayerHelper.getInstance().getElapsedTime(),
                                        LivePlayerHelper.getInstance().getBufferTime(), integer.intValue());

                            }
                        }
                    });
        }
    }

    /**
     * Hides the loading cover only if the fragment still shows the room the task was made for.
     * WeakRunnable holds the fragment weakly, so a queued task does not keep it alive.
     * onUserPlusUpdated caches one task per room id and runs it once that room's header has
     * rendered, so a slow header answer for an earlier room cannot uncover the room shown now.
     */
    static class LiveIdCheckTask extends WeakRunnable<LiveStudioFragment> {

        private long liveId;

        public LiveIdCheckTask(LiveStudioFragment target, long liveId) {
            super(target);
            this.liveId = liveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment liveStudioFragment) {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", liveStudioFragment.liveId,
                    liveId);
            if (liveStudioFragment.liveId == liveId) {
                LogUtils.info("LIVE - step - liveId 相等！");
                liveStudioFragment.hideLoadingView();
            } else {
                LogUtils.error("LIVE - step - liveId 不相等！");
            }
        }
    }

    /**
     * Forwards avatar widget results to onHostIdsChanged, which refreshes the header's widget for
     * the jockey id from getPauseTime(); the id list passed in is not read there.
     */
    private static class AvatarListCallback extends AvatarWidgetCallback<LiveStudioFragment> {

        public AvatarListCallback(LiveStudioFragment target) {
            super(target);
        }

        @Override
        public void onUsersWidget(@NonNull LiveStudioFragment liveStudioFragment, List<Long> hostLiveIds) {
            liveStudioFragment.onHostIdsChanged(hostLiveIds);
        }

    }

    /**
     * An inner class. Each tick reads headView and getContext(), so the timer has to be stopped
     * before the fragment detaches. releaseReferences cancels countDownTimer and mCountDownTimer.
     */
    private class LiveCountDownTimer extends CountDownTimerHelper {
        public LiveCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish2() {
            headView.setCountdownText(getContext().getResources().getString(R.string.live_is_beginning) + " 00:00:00");
        }

        @Override
        public void onTick2(long millisUntilFinished) {
            LogUtils.debug("LZCountDownTimer onTick millisUntilFinished=%s", millisUntilFinished);
            // Worked example: 3,725,400 ms left gives 3725 s, shown as 01:02:05 (3725 / 3600 = 1
            // hour, 3725 % 3600 / 60 = 2 minutes, 3725 % 60 = 5 seconds). Hours are not capped, so
            // 100 hours left shows as 100:00:00.
            long second = millisUntilFinished / 1000;
            String t = String.format("%02d:%02d:%02d",
                    second / 3600,
                    second % 3600 / 60,
                    second % 60);
            headView.setCountdownText(getContext().getResources().getString(R.string.live_is_beginning) + " " + t);
        }

    }

    /**
     * Gift panel callbacks, routed back through a weak reference: a tap on a home page opens the
     * user card, and a hit-layout request inflates the layout on first use.
     */
    private class GiftListener implements LiveGiftShowPresenter.Listener {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public GiftListener(LiveStudioFragment liveStudioFragment) {
            this.fragmentRef = new WeakReference<>(liveStudioFragment);
        }

        @Override
        public void onHomePageClick(long userId) {
            LiveStudioFragment liveStudioFragment = fragmentRef.get();
            if (liveStudioFragment != null) {
                liveStudioFragment.updateUserInfoCardById(userId);
            }
        }


        /**
         * Returns null when the fragment is gone, or when the hit-layout stub failed to inflate
         * and inflateHitLayout logged the error.
         */
        @Override
        public LiveHitLayout getLiveHitLayout() {
            LiveStudioFragment liveStudioFragment = fragmentRef.get();
            if (liveStudioFragment != null) {
                return liveStudioFragment.getHitLayout();
            }
            return null;
        }
    }
	/**
	 * Inflated lazily by inflateHitLayout; null until getHitLayout first asks for it.
	 * handleBackPress consults it only when it already exists.
	 */
	private LiveHitLayout hitLayout;
	private FireWorkView fireWorkView;
	/**
	 * Supplied by setLiveInfoProvider. minimizeRoom reads the last time its main task ran, to seed
	 * mini polling after the room closes.
	 */
	private LiveDataPresenter commonPresenter;
	private LiveTopPanelComponent.IView topPanelView;

	private LiveFragmentListener fragmentListener;

	/**
	 * Goes false once requestLiveInfo sends a relations request, and further sends are blocked
	 * while it stays false. It stays true when either id is missing, so a later call can try
	 * again.
	 */
	private boolean canRequestInfo = true;

	private LiveExitDialog exitDialog;

	private CommonDialogBuilder confirmDialog;
	private CommonDialogBuilder popupDialog;
	/**
	 * The live-end dialog made by showLiveEndPopup. Whether it is showing is one of the checks in
	 * hasActiveOverlay, and a confirmed login result 4102 makes it subscribe.
	 */
	private LiveFinishDialog dialogManager;

	/**
	 * Makes the channel-live stat in isChannelLive fire only once per fragment.
	 */
	private volatile boolean canShowGuide = true;

	/**
	 * Asks the server about the login user's relation to the room's host, using the user id from
	 * LivePlayerHelper.getPauseTime(), which this class also passes to isFollowed and isLoginUser.
	 * Nothing is sent when either id is 0; for example, a logged-out uid of 0 leaves
	 * canRequestInfo true, so a later call can try again.
	 */
	public void requestLiveInfo() {
		if (canRequestInfo) {
			long liveId = LivePlayerHelper.getInstance().getPauseTime();
			long userId = SessionDbHolder.getSessionDb().getUid();
			LogUtils.info("主播id = %s", liveId);
			if (liveId != 0 && userId != 0) {
				canRequestInfo = false;
				userRelationsScene = new UserRelationsScene(userId, 1L, new long[]{liveId});
				NetworkState.getNetCore().send(userRelationsScene);
			} else {
				canRequestInfo = true;
			}
		}
	}
	/**
	 * Resumes flows that were waiting for a login. Codes 4099 to 4101 repeat the subscribe press
	 * once logged in; 4100 then exits the room fully, and 4101 minimises it. Code 4102 subscribes
	 * from the live-end dialog, and code 10 checks the bound phone number's verification state. A
	 * result that arrives while still logged out does nothing for codes 4099 to 4102.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogUtils.error("LIVE - onActivityResult() called with: requestCode = [ %d ], resultCode = [%d], data = [%s]", requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 4099:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					pressSubscribeDefault();
				}
				break;
			case 4100:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					pressSubscribeDefault();
					exitLiveRoom(getActivity(), false);
				}
				break;
			case 4101:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					pressSubscribeDefault();
					exitRoom(getActivity());
				}
				break;
			case 4102:
				if (SessionDbHolder.getSessionDb().isLoggedIn()) {
					if (dialogManager != null) {
						dialogManager.subscribe();
					}
				}
				break;
			case 10:
				// When logged out, mobile stays empty and verifiedStatus stays 0, which takes the
				// first branch below and does nothing.
				String mobile = "";

				int verifiedStatus = 0;

				SessionDBHelper sessionDb = SessionDbHolder.getSessionDb();
				if (sessionDb.isLoggedIn()) {

					mobile = (String) sessionDb.getValue2(48);

					verifiedStatus = sessionDb.getValueOrDefault(65, Integer.valueOf(0)).intValue();
				}

				//绑定手机号确认
				if (StringUtils2.isEmpty(mobile) || mobile.startsWith("86") || verifiedStatus == 2) {//国内手机号
				} else if (verifiedStatus == 1) {//海外实名审核中
					((BaseActivity)getContext()).showDialog(getContext().getString(R.string.tips),
							getContext().getString(R.string.account_identity_dialog_title_autherizing_please_wait));
				} else {//海外手机号，未实名走其流程
					// Any other combination, for example a number that does not start with 86 and
					// verification status 0, opens the account security list.
					startActivity(ServiceLocator.HostServices.hostModule.getAccountSecurityListActivityIntent(getContext()));
				}
				break;
			default:
				break;
		}
	}

	public void updateLuckyMoney(List<LiveFunctionItem> data) {
		LogUtils.error("readbag setFuntionItem");
		if (emojiEditor != null) {
			emojiEditor.setLuckyMoney(data);
		}
	}

	public void setFragmentListener(LiveFragmentListener listener) {
		fragmentListener = listener;
	}

	public void setPopupListener(LivePopupListener listener) {
		popupListener = listener;
	}

	public void setWebAnimEffect(WebAnimEffect webAnimEffect) {
		this.webAnimEffect = webAnimEffect;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		LogUtils.error("LIVE - onSaveInstanceState() called with");
		super.onSaveInstanceState(outState);
		// Saves the player's current live id and its start-time value. A recreated fragment
		// receives this non-null bundle, which restoreLiveState and startPlayIfNeeded use to pick
		// their restore path.
		outState.putLong("key_program_id", LivePlayerHelper.getInstance().getLiveId());
		outState.putLong("key_radio_id", LivePlayerHelper.getInstance().getStartTime());
	}

	/**
	 * Back is consumed in priority order: an open popup or web effect, the editor's expanded
	 * panel, the hit layout, the user card or confirm dialog, and then a schedule being managed.
	 * Only after those does it decide how to leave. It finishes at once when no live is cached,
	 * asks through the exit dialog while the room plays or a call is active and no network error
	 * shows, and otherwise exits the room and finishes.
	 */
	public void handleBackPress(BaseActivity activity) {
		if (closeWebView(true)) return;
		if (emojiEditor != null && emojiEditor.collapseBottomLayout()) return;
		// hitLayout is checked first, so handling back never inflates the stub just to ask it.
		if (hitLayout != null && inflateHitLayout().onBackPressed()) return;

		if (popupDialog != null && popupDialog.isShowing()) {
			popupDialog.dismiss();
		} else if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();

		} else if (ScheduleManager.getInstance().isManagingSchedule()) {
			showCancelScheduleConfirm(getResources().getString(R.string.channel_live_channel_cancel_title),
					getResources().getString(R.string.channel_live_channel_cancel_exit_msg));
		} else {
			Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
			if (live == null && activity != null) {
				releasePlayer();
				LogUtils.debug("pressBack finish");
				activity.finish();
				return;
			}
			// When the activity shows its network-error view, the exit dialog is skipped and the
			// room is left directly.
			boolean isNetWorkError = false;
			if (activity instanceof LiveStudioActivity) {
				isNetWorkError = ((LiveStudioActivity) activity).isLiveNetErrViewVisible();
			}
			if (mainPresenter != null && live != null && (live.state == 1
					|| LiveTalkManager.getCallInfo(getContext()).whatNow() != 0)
					&& !isNetWorkError) {

				if (live.state != 0
						&& LiveTalkManager.getCallInfo(getContext()).whatNow() == 0
						&& !FunModeManager.getInstance().isSelfInFunList(liveId)
						&& FunModeManager.getInstance().isSelfInRoom(liveId)) {
				}

				// Users in fun mode's waiting list or in a seat get a warning text; everyone else
				// gets the guide manager's exit guide text.
				String content;
				if (FunModeManager.getInstance().isSelfInFunList(liveId)
						|| FunModeManager.getInstance().isSelfInRoom(liveId)) {
					content = getString(R.string.live_call_cant_exit_fun_online);
				} else {
					content = LiveGuideManager.getInstance().getExitGuideText();
				}

				String cancelText = getResources().getString(R.string.live_exit_cancel);
				// The dialog is built once per fragment, and later presses only swap its message
				// and cancel text. Whether it offers the guide checkbox is fixed when it is first
				// built.
				if (exitDialog == null) {
					exitDialog = new LiveExitDialog(getContext(),
							getResources().getString(R.string.live_exit_title),
							content,
							cancelText,
							getResources().getString(R.string.live_exit_confirm),
							new LiveExitDialog.OnClickListener() {
								@Override
								public void onOkClick(View view, boolean isChecked) {
									// With the box checked and the guide allowed, the subscribe
									// press is sent silently first, and the room is left with
									// isSubscribe true only when logged in; otherwise only the
									// dialog closes. Without that combination the room is left
									// normally.
									if (LiveGuideManager.getInstance().canShowExitGuide() && isChecked) {
										notifySubscribeBtnPressed(true, true, false);
										if (SessionDbHolder.getSessionDb().isLoggedIn()){
											exitLiveRoom(activity, true);
										}
									} else {
										exitLiveRoom(activity, false);
									}
									exitDialog.dismiss();
								}

								@Override
								public void onCancelClick(View view, boolean isChecked) {
									exitDialog.dismiss();
								}

							},
							LiveGuideManager.getInstance().canShowExitGuide());

					exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							LiveEventReporter.reportLiveId(getContext(), "EVENT_LIVE_QUIT_CANCEL", liveId);
						}
					});
				} else {
					exitDialog.setMessageAndCancelText(content, cancelText);
				}

				exitDialog.show();
			} else {
				// No dialog is needed: the room is exited without the subscribe report, and the
				// activity that asked is finished.
				if (activity != null) {
					exitLiveRoom(getBaseActivity(), false);
					activity.finish();
				}
			}
		}
	}

	/**
	 * Minimises without the subscribe report; used for result code 4101.
	 */
	private void exitRoom(Activity activity) {
		minimizeRoom(activity, false);
	}

	/**
	 * Tells the listener to go to the mini room. When no call holds the room it then keeps
	 * playback in the background: speaking and mute are reset, the call is hung up, this fragment
	 * stops receiving player events, mini polling starts and the activity finishes.
	 */
	private void minimizeRoom(Activity activity, boolean isSubscribe) {
		Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
		// 0: the room is minimized and closed
		int roomState = live != null
				? live.state != 0 && LiveTalkManager.getCallInfo(getContext()).whatNow() == 0 ? 0 : 1
				: 0;

		if (fragmentListener != null) {
			fragmentListener.miniRoom();
		}

		// roomState 0 comes from a missing live, or from a live not in state 0 while no call is
		// active (whatNow 0); a playing room with no call is an example. A state-0 room, or any
		// active call, gives 1, which only notified miniRoom above and keeps the activity.
		if (roomState == 0) {
			if (fragmentListener != null) {
				fragmentListener.shouldSaveRecommendData();
				// Records the player's live id as the data manager's current room. It sits inside
				// the listener check, so without a listener it is not recorded.
				LiveDataManager.getInstance().setCurrentLiveId(LivePlayerHelper.getInstance().getLiveId());
			}
			if (isSubscribe) {
				LiveEventReporter.reportLiveUser(getContext(), "EVENT_LIVE_ROOM_SUBSCRIBE_MINIMIZE", LivePlayerHelper.getInstance().getLiveId()
						, LivePlayerHelper.getInstance().getPauseTime());
			} else {
				LiveEventReporter.reportLiveEvent(getContext(), "EVENT_LIVE_ROOM_MINIMIZE", LivePlayerHelper.getInstance().getLiveId());
			}

			LivePlayerHelper.getInstance().setSpeaking(false);
			LivePlayerHelper.getInstance().setMuted(false);
			LivePlayerHelper.getInstance().unregisterEventBus();
			LiveTalkManager.getOperator(getContext()).operatorHangup();
			LivePlayerEventDispatcher.getInstance().removeEventHandler(this);
			// Mini polling continues from the live data provider's last main-task run, or from 0
			// when setLiveInfoProvider was never called.
			LiveDataManager.getInstance().startMiniPolling(commonPresenter != null ? commonPresenter.getMainTaskLastRunAt() : 0L);
			if (activity != null) {
				activity.finish();
			}
		}
	}

	/**
	 * Destroys the live player with the flag true, unlike the false used when the stream is only
	 * restarted, and stops this fragment receiving player events.
	 */
	private void releasePlayer() {
		LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(true);
		LivePlayerEventDispatcher.getInstance().removeEventHandler(this);
	}

	/**
	 * Finds and sets up the room container once; later showLive calls reuse the same views. Top
	 * padding grows by the status-bar height, so the room content starts below the status bar.
	 */
	private void initContainer() {
		if (rootView == null) {
			rootView = (ViewGroup) giftContainerView.findViewById(R.id.fragment_live_studio_container);
			rootView.setPadding(rootView.getPaddingLeft(), rootView.getPaddingTop() + LiveViewPager.statusBarHeight,
					rootView.getPaddingRight(), rootView.getPaddingBottom());
			initViews(rootView);
		}
	}
    private static final int quarterScreenHeight = ScreenUtils.getScreenHeight(AppContext.getContext()) / 4;

    private LinearLayout topPanelContainer;
    private TextView subscribeButton;
    private View overlayView;
    private TextView exitButton;
    private TextView shareButton;
    private TextView fanMedalTextEntry;
    private ImageView fanMedalImageEntry;

    private LiveDanmuContainer danmuContainer;
    private LiveGeneralCommentView generalCommentView;
    private LiveReturnRoomView returnRoomView;
    private LiveInputComponent.IPresenter inputPresenter;
    /**
     * Despite its name, this caches rootView's on-screen y position for the firework listener,
     * which subtracts it to turn screen coordinates into view coordinates. It stays 0 until the
     * first firework measures it.
     */
    private int currentLiveMode;
    private LiveShareInfoPresenter livePresenter;
    private ChannelLiveHeaderView channelHeaderView;
    /**
     * The guardian medal image. The guard guide points at it and forwards clicks to it, and the
     * expiring-guard popup anchors to it.
     */
    private View expireGuardAnchor;
    /**
     * The topic button. onUpdateLive clicks it once, on the first show of a room that has not
     * started, to open the announcement popup.
     */
    private View autoClickView;
    private RecommendLive currentLive;
    /**
     * Fetched again on each share click; releaseReferences detaches the share callback from it.
     */
    private IThirdPlatformManager shareManager;
    private IThirdPlatformManager.OnShareCallback shareCallback;
    private LiveShareInfoBean shareInfo;

    /**
     * Runs once per fragment, from initContainer. It binds the room's views and wires their click
     * and input listeners; many of those handlers require a login, a ban check and a level check
     * before acting.
     */
    private void initViews(View root) {
        LogUtils.error("LIVE - initViews() called");
        topPanelContainer = (LinearLayout) root.findViewById(R.id.live_top_panel_container);
        topPanelView = (LiveTopPanelView) topPanelContainer;
        bottomLayout = (LinearLayout) root.findViewById(R.id.live_studio_bottom_layout);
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
                startActivity(ChannelSequenceActivity.intentFor(getActivity(), LivePlayerHelper.getInstance().getLiveId()));
            }
        });
        channelHeaderView.setOnSubcribeClickListner(new ChannelLiveHeaderView.OnSubcribeClickListner() {

            @Override
            public void onSubscribeClick(long channelId) {

                // Logged-out users get the login screen instead of a channel subscription.
                if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                    if (channelLiveDataPresenter != null) {
                        channelLiveDataPresenter.subscribe(channelId);
                    }
                } else {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                }
            }
        });
        channelHeaderView.setOnNameClickListner(new ChannelLiveHeaderView.OnNameClickListner() {
            @Override
            public void onNameClick(long id) {
                updateUserInfoCardById(id);
            }
        });
        // The text and image fan medal entries share one click handler; refreshFanMedalEntrance
        // decides which of them is visible.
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
        // A tap on a suggested comment sends it as the user's own comment. Logged-out users go to
        // login (code 4098), and empty items are ignored. Otherwise the local echo is added; once
        // it is built it gets the user's bubble effect, the send count is increased, the comment
        // is sent and the suggestion bar hides.
        generalCommentView.setOnCommentClickListenter(new LiveGeneralCommentView.OnCommentClickListenter() {
            @Override
            public void onClick(CommentItem item) {
                if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
                    return;
                }
                if (null == item || StringUtils2.isEmpty(item.content)) {
                    return;
                }
                final String content = item.content;
                com.dorvinia.lizhifm.livebusiness.common.report.LiveEventReporter.sendEvent(getContext(), "EVENT_LIVE_HELLO_MSG_CLICK", content);
                // addLocalComment answers with the built comment; a null comment means nothing is
                // sent and the bar stays.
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
        // A tap on the chat collapses the editor's emoji panel.
        chatContainer.setOnHideEmojiViewListner(new LiveChatContainerView.OnHideEmojiViewListner() {

            @Override
            public void hideEmojiView() {
                emojiEditor.collapseBottomLayout();
            }
        });
        initH5Container(root);
        enterRoomNotice = (EnterLiveRoomNoticeView) root.findViewById(R.id.view_enter_room);
        returnRoomView = (LiveReturnRoomView) root.findViewById(R.id.live_studio_return_room);
        luckBagNoticeView = (LuckBagMsgNoticeView) root.findViewById(R.id.view_luck_msg_bag);
        emojiEditor = (LiveEmojiMsgEditor) root.findViewById(R.id.live_chat_toolbar);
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
                // Checks run in order: the chat ban for this room (keyed by getStartTime()), the
                // network, the user level and then ban mode. Only when all pass is a local emotion
                // comment built, sent, echoed and cached, and a LiveInfoEvent posted. A failed ban
                // check shows the banned-talk toast.
                if (!CacheRegistry.getInstance().getTypeOneCache().isFlagClear(LivePlayerHelper.getInstance().getStartTime())) {
                    ToastUtils.showLongToast(getContext(), getString(R.string.live_permission_u_r_banned_talk_now));
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(getContext())) {
                    ToastUtils.showShortToast(getContext(), getContext().getString(R.string.check_network));
                } else {
                    if (!ServiceLocator.HostServices.hostModule.isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue1())) {
                        return;
                    }
                    if ((null == banModePresenter || !banModePresenter.isBanMode())) {
                        chatContainer.addLocalEmotionComment(emotion, new BaseCallback<LiveComment>() {

                            @Override
                            public void onResponse(LiveComment comment) {
                                if (comment != null) {
                                    commentComponent.sendEmotion(comment);
                                    chatContainer.addEmotion(comment);
                                    LiveInfoCache.getInstance().putRoom(emotion);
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
        // Send path for typed text. Logged-out users are sent to login and the text goes back into
        // the editor. Then come the talk ban, the stat, the level check and closing paused fun
        // screens. The comment is echoed locally and sent, and the editor is cleared only after
        // the echo has been built.
        EmojiMsgEditor.OnSendListener sendListener = new EmojiMsgEditor.OnSendListener() {

            @Override
            public void onSend(CharSequence text) {
                //还没登录？
                if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
                    ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
                    // Puts the text back so nothing typed is lost while the login screen is open.
                    emojiEditor.setEditText(text.toString(), true);
                    return;
                }

                if (!CacheRegistry.getInstance().getTypeOneCache().isFlagClear(LivePlayerHelper.getInstance().getStartTime())) {
                    ToastUtils.showLongToast(getContext(), getString(R.string.live_permission_u_r_banned_talk_now));
                    return;
                }

                if (LivePlayerHelper.getInstance().getLiveId() > 0) {
                    if (getActivity() != null) {
                        UmsAgent.onEvent(getActivity(), "EVENT_LIVE_INPUT_SENT");
                    }
                }
                if (!ServiceLocator.HostServices.hostModule.isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue1())) {
                    return;
                }
                String content = text.toString();
                // A paused fun mode first closes any open fun interaction screen before the
                // comment is sent.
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
                            emojiEditor.setEditText("", true);
                            emojiEditor.resetFanMedalState();
                        }
                    }
                });

            }
        };
        // Opens the gift panel, creating the presenter on first use. In a channel room gifts go to
        // the channel's current jockey; otherwise they go to the user from getPauseTime().
        View.OnClickListener giftListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (getActivity() != null) {
                    UmsAgent.onEvent(getActivity(), "EVENT_LIVE_GIFT_CLICK");
                }
                if (giftShowPresenter == null) {
                    initGiftShowPresenter();
                }
                giftShowPresenter.setLiveId(LivePlayerHelper.getInstance().getLiveId());
                giftShowPresenter.setUserId((channelLiveDataPresenter != null && channelLiveDataPresenter.isChannelLive()) ?
                        channelLiveDataPresenter.getCurrentJockeyId() : LivePlayerHelper.getInstance().getPauseTime());
                giftShowPresenter.setSourceId(channelLiveDataPresenter.getCurrentJockeyId());
                giftShowPresenter.showPopup(0, 0);
                // Marks the gift beginner guide as seen the first time the panel opens.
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
                // Every call path needs the microphone permission first. Inside, a login check
                // comes first; in fun mode the seat list opens, and otherwise a level check runs
                // and the call screen opens for the room's jockey.
                PermissionManager.with(getActivity()).runtime().overOnce().permission("android.permission.RECORD_AUDIO").onGranted(permissions -> {
                    LiveEventReporter.reportLiveId(getContext(), "EVENT_LIVE_CALL_DIAL", LivePlayerHelper.getInstance().getLiveId());
                    if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
                        ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
                    } else if (null != mainPresenter && mainPresenter.isFunMode()) {
                        UmsAgent.onEvent(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE");
                        LiveUtils.startActivitySafely(getContext(), LiveFunCallListActivity.intentFor(getContext(), liveId));
                    } else {
                        if (!ServiceLocator.HostServices.hostModule.isUserLevelAboveAuthLevel(getBaseActivity(), AppConfig.getInstance().getAuthValue2()))
                            return;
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
        subscribeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Sends a subscribe press that is marked as coming from the button; channel rooms
                // also log the channel follow stat.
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
                // Same path as the back key, so the exit dialog and its checks apply here too.
                handleBackPress(getBaseActivity());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Shares only for a positive live id while attached. The share-info presenter is asked for
        // fresh data after the share sheet opens, so this provider receives whatever shareInfo
        // arrived earlier, which is null on the first share.
        View.OnClickListener shareListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (LivePlayerHelper.getInstance().getLiveId() > 0 && getActivity() != null) {
                    SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
                    shareManager = ThirdPlatformHelper.getPlatformManager();

                    prepareShare();

                    shareManager.setOnShareCallback(shareCallback);
                    LiveShareProvider shareProvider = new LiveShareProvider(getActivity(),
                            LivePlayerHelper.getInstance().getLiveId());
                    shareProvider.setShareInfo(shareInfo);
                    shareManager.share(getActivity(),
                            ServiceLocator.HostServices.hostModule.getShareListAbTestPlatforms(false),
                            shareProvider, true);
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
        // A tap on the return view opens that room in a new studio activity.
        returnRoomView.setData();
        returnRoomView.setListener(new LiveReturnRoomView.OnLiveReturnRoomViewClickListener() {
            @Override
            public void onLiveReturnRoomViewClick(long liveId) {
                LiveUtils.startActivitySafely(getContext(), LiveStudioActivity.intentFor(getContext(), liveId));
            }
        });
    }

    /**
     * Before a share: the share-info presenter (made once; its answer comes back through
     * callBackLiveShareInfo) and the callback that reports a finished share of this live with its
     * platform.
     */
    private void prepareShare() {
        if (livePresenter == null) {
            livePresenter = new LiveShareInfoPresenter(this);
            livePresenter.init(getContext());
        }
        // The same callback object is kept, so releaseReferences can recognise it on the share
        // manager and detach it.
        if (shareCallback == null) {
            shareCallback = new IThirdPlatformManager.OnShareCallback() {
                @Override
                public void onShareSucceeded(int platformId, ShareViewAndDataProvider provider, String msg) {
                    LiveEventReporter.reportRadioLivePlatform(getContext(), "EVENT_LIVE_SHARE_SUCCESS",
                            LivePlayerHelper.getInstance().getStartTime(), LivePlayerHelper.getInstance().getLiveId(), platformId);
                }

                @Override
                public void onShareFailed(int platformId, ShareViewAndDataProvider provider, String msg) {
                    ToastUtils.showShortToast(getContext(), msg);
                }

                @Override
                public void onShareCanceled(int platformId, ShareViewAndDataProvider provider, String msg) {
                }
            };
        }
    }

    @Override
    public void callBackLiveShareInfo(LiveShareInfoBean shareInfo) {
        // Stored for the next share; the share listener hands it to its provider.
        this.shareInfo = shareInfo;
    }

    private CommonDialogBuilder commonDialog;
    private LivePopupListener popupListener;
    private LiveHitListener hitListener;
    private FrameLayout frameContainer;
    private ImageView iconImageView;

    /**
     * Created once per fragment by registerLayoutListener and removed in onDestroyView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener;

    private WebAnimEffect webAnimEffect;
    private SvgaAnimEffect svgaAnimEffect;
    private RecommendLive recommendLive;
    private String cachedText;
    private UserTargetInfoPresenter followPresenter;

    private LiveGuideSvga guideSvga;
    private LiveGuideSvga guideSvga2;
    private int savedState = 0;
    private long savedTime = 0L;

    /**
     * State 0, a room that has not started, shows the announcement popup together with the
     * fragment listener; any other state shows the topic popup. Nothing happens without a cached
     * live or a popup listener.
     */
    private void showLiveInfoPopup(View view) {
        com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_LIVE_INFO");
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        if (live != null && popupListener != null) {
            if (live.state == 0) {
                popupListener.showAnnouncedPopup(LivePlayerHelper.getInstance().getLiveId(), view, fragmentListener);
            } else {
                popupListener.showTopicPopup(LivePlayerHelper.getInstance().getLiveId(), view);
            }
        }
    }

    private void initH5Container(View root) {
        frameContainer = (FrameLayout) root.findViewById(R.id.h5Container);
        // The H5 container gets a quarter of the screen width; for example, 270 px on a screen
        // 1080 px wide.
        frameContainer.getLayoutParams().width = ScreenUtils.getScreenWidth(getContext()) / 4;
    }

    /**
     * Reads the login flag through RxDB and, on success, prepares both the follow guide and the
     * guard guide; a failed read prepares neither.
     */
    private void checkLoginStateFromDb() {
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return loadLoginState();
            }

            @Override
            public void onSucceed(Object o) {
                applyLoginState((Boolean) o);
            }

            public Boolean loadLoginState() {
                return SessionDbHolder.getSessionDb().isLoggedIn();
            }

            public void applyLoginState(Boolean loggedIn) {
                showLoginGuide(loggedIn);
                showRoomGuide(loggedIn);
            }

            @Override
            public void onFail() {

            }
        }, this);
    }

    /**
     * Hides any guide still playing from a previous room and dismisses the editor's own guides.
     * showLive calls this at the end, so initContainer has already bound the editor.
     */
    private void releaseGuides() {
        if (guideSvga2 != null && guideSvga2.isPlaying()) {
            guideSvga2.hide();
        }
        if (guideSvga != null && guideSvga.isPlaying()) {
            guideSvga.hideWithPlaceholderVisibility(-1);
        }
        emojiEditor.dismissGuides();
    }

    /**
     * Builds the follow guide over the subscribe button but does not show it;
     * showLoginGuideIfNeeded does that. A tap hides the guide and either opens login or clicks
     * subscribe on the user's behalf.
     */
    private void showLoginGuide(boolean show) {
        guideSvga = BeginnerGuide.createFollowGuide(getContext(),
                subscribeButton, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        guideSvga.hide();
                        if (!SessionDbHolder.getSessionDb().isLoggedIn() &&
                                getContext() != null) {
                            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivity(getContext());
                            NBSActionInstrumentation.onClickEventExit();
                            return;
                        }
                        subscribeButton.performClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, new LiveGuideSvga.LiveGuideSvgaListenter() {
                    @Override
                    public void onReady(SVGAImageView iv, com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                        // Once the animation has loaded, the subscribe button's visibility is
                        // recomputed, because refreshStatusView keeps the button hidden while this
                        // guide plays.
                        refreshStatusView();
                    }

                    @Override
                    public void onError(String msg) {
                        if (guideSvga != null) {
                            guideSvga.hide();
                        }
                    }
                }
        );
    }

    /**
     * Builds the guard guide anchored on the guardian medal. A tap hides the guide and forwards
     * the click to the medal. When it is ready, the medal is made visible so the guide has
     * something to point at.
     */
    private void showRoomGuide(boolean show) {
        guideSvga2 = BeginnerGuide.createGuardGuide(getContext(),
                expireGuardAnchor, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        guideSvga2.hide();
                        expireGuardAnchor.performClick();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                }, new LiveGuideSvga.LiveGuideSvgaListenter() {
                    @Override
                    public void onReady(SVGAImageView iv, com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                        expireGuardAnchor.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(String msg) {
                        if (guideSvga2 != null) {
                            guideSvga2.hide();
                        }
                    }
                }
        );
    }

    /**
     * Shows the guard guide at most once. Users with role 5 in this room only mark both guides as
     * seen, without showing anything. Others see it only when they follow the jockey and it is not
     * already playing. Both flags are set whenever it shows, so the follow guide cannot appear
     * afterwards.
     */
    private void showRoomGuideIfNeeded() {
        if (!BeginnerGuide.isGuardGuideShown() && guideSvga2 != null) {
            if (RoleManager.getInstance().getLiveRoles().hasRole(LivePlayerHelper.getInstance().getStartTime(), 5)) {
                BeginnerGuide.setSubscribeGuideShown(true);
                BeginnerGuide.setGuardGuideShown(true);
            } else {
                if (!guideSvga2.isPlaying() && UserUtils.isFollowed(LivePlayerHelper.getInstance().getPauseTime())) {
                    BeginnerGuide.setSubscribeGuideShown(true);
                    BeginnerGuide.setGuardGuideShown(true);
                    guideSvga2.showWithPlaceholderVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Shows the follow guide at most once; the flag is stored before showing, so a second trigger
     * finds it set and does nothing.
     */
    private void showLoginGuideIfNeeded() {
        if (!BeginnerGuide.isSubscribeGuideShown() && guideSvga != null && !guideSvga.isPlaying()) {
            BeginnerGuide.setSubscribeGuideShown(true);
            guideSvga.show();
        }
    }

    // Treats a large vertical jump of the editor as the soft keyboard opening or closing.
    private void registerLayoutListener() {
        if (globalLayoutListener == null) {
            globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                private int[] location = new int[]{-1, -1};

                @Override
                public void onGlobalLayout() {
                    // location holds the editor's last screen position. It starts at -1, so the
                    // first layout only records a value. For example, with a threshold of 500 px,
                    // a move from y 1800 to y 1100 gives a diff of -700 and counts as the keyboard
                    // opening; the move back gives +700 and counts as closing.
                    int top = location[1];
                    emojiEditor.getLocationOnScreen(location);

                    if (top > 0) {
                        int diff = location[1] - top;
                        if (Math.abs(diff) >= quarterScreenWidth) {
                            if (diff < 0) {
                                onKeyboardOpen();
                            } else {
                                onKeyboardClose();
                            }
                        }
                    }
                }
            };
            // Registered on rootView, so initContainer must have run; removeLayoutListener takes
            // it off in onDestroyView.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }
    private ImageView coverImage;

    private TextView loginEntryView;

    /**
     * Logged-out users go to login (code 4098). Otherwise a configured action within its time
     * window takes precedence, and failing that the jockey's fan medal list opens when the room id
     * and jockey id are both positive.
     */
    private void onFanMedalEntranceClick() {
        com.wbtech.ums.UmsAgent.b(getContext(), "EVENT_LIVE_FANSMEDAL_POPUP_ENTRANCE");
        if (!SessionDbHolder.getSessionDb().isLoggedIn() && getActivity() != null) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
        } else if (!handleFanMedalAction()) {
            Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
            if (live != null && LivePlayerHelper.getInstance().getLiveId() > 0 && live.jockey > 0) {
                //粉丝团内容
                startActivity(MyLiveFansMedalListActivity.intentFor(getContext(), live.jockey));
            }
        }
    }

    /**
     * With the entrance enabled, shows the image entry inside the image time window and the text
     * entry outside it. The image entry is sized from the configured aspect ratio before its image
     * loads.
     */
    public void refreshFanMedalEntrance() {
        FanMedalConfig config = ServiceLocator.HostServices.hostModule.getFanMedalConfig();
        if (isFanMedalEntranceEnabled(config)) {
            if (isFanMedalInTimeRange(config)) {
                fanMedalImageEntry.setVisibility(View.VISIBLE);
                int height = ScreenUtils.dpToPx(getContext(), 20.0F);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fanMedalImageEntry.getLayoutParams();

                // Image height is 20 dp. Width is 50 dp when the aspect is 0 or below, and height
                // divided by aspect otherwise. For example, 20 dp is 60 px at 3x density, and an
                // aspect of 0.5 then gives a width of 120 px.
                int width = config.entrance1 != null && config.entrance1.imageAspect <= 0.0 ?
                        ScreenUtils.dpToPx(getContext(), 50.0F) : (int) (height / config.entrance1.imageAspect);
                layoutParams.width = width;
                layoutParams.height = height;
                fanMedalImageEntry.setLayoutParams(layoutParams);
                //Show cover image
                if (config.entrance1 != null && !StringUtils2.isBlankOrNull(config.entrance1.image)) {
                    ImageLoaderOptions options = new ImageLoaderOptions.ImageLoaderOptionsBuilder()
                            .setFallbackResId(R.color.transparent).dontCrossFade()
                            .build();
                    LZImageLoader.getInstance().displayImage(
                            config.entrance1.image, fanMedalImageEntry, options);
                }
            } else {
                fanMedalTextEntry.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Determine whether fan medal entrance is enabled or not
     */
    private boolean isFanMedalEntranceEnabled(FanMedalConfig config) {
        // A null config or a null entrance counts as disabled.
        return config != null && config.entrance1 != null ?
                config.entrance1.enable : false;
    }

    /**
     * Determine whether current time is in the entrance image time range
     */
    private boolean isFanMedalInTimeRange(FanMedalConfig config) {
        // Times are compared in seconds with exclusive bounds. For example, begin 100 and end 200
        // are in range for 101 to 199, but not at 100 or 200. Missing times count as out of range.
        if (config != null && config.entrance1 != null && config.entrance1.imageTime != null) {
            long current = System.currentTimeMillis() / 1000;
            return config.entrance1.imageTime.begin < current && current < config.entrance1.imageTime.end;
        }
        return false;
    }

    /**
     * Runs the configured action only while the current time in seconds lies strictly between the
     * action window's bounds, and reports whether it ran. On false, onFanMedalEntranceClick falls
     * back to the fan medal list.
     */
    public boolean handleFanMedalAction() {
        FanMedalConfig config = ServiceLocator.HostServices.hostModule.getFanMedalConfig();
        long current = System.currentTimeMillis() / 1000;
        if (isFanMedalEntranceEnabled(config) && config.entrance1 != null &&
                config.entrance1.actionTime != null &&
                config.entrance1.actionTime.begin < current &&
                current < config.entrance1.actionTime.end &&
                config.entrance1.action != null) {
            ServiceLocator.HostServices.actionService.
                    action(config.entrance1.action, getContext(), "");
            return true;
        }
        return false;
    }

    /**
     * Builds or rebinds each room component for the current liveId on every showLive. Order
     * matters: the main presenter must exist before the team-war end view, the waiting-list
     * listener and the host call list use it, and initCommentPresenter must run before
     * initRichCallList takes its presenter.
     */
    private void initViews3() {
        // banMode Presenter
        initBanModePresenter();
        initLiveMainPresenter();
        initFunTeamWarEnd();
        initInputPresenter();
        initLiveComponents();
        initRankClick();
        initCommentPresenter();
        initEffectPresenter();
        initRichCallList();
        initHostCallList();
        initPartyCallList();
        bindLiveId();
        initGiftShowPresenter();
        bindLuckBagLiveId();
        initChannelPresenters();
        initPkPresenter();
    }

    /**
     * The shown room's PK panel, in the top panel, as a listener: a PK the room is in shows there.
     * Its live id is fixed, so each room shown gets its own (resetLiveComment destroyed the last).
     */
    private void initPkPresenter() {
        pkPresenter = new PkPanelPresenter(getContext(), topPanelView, liveId, false);
        pkPresenter.init(getContext());
    }

    /**
     * The room's callers list (pushes and polls into onUpdateCallList) is the call-list presenter
     * initCommentPresenter builds; it is handed to callListPresenter, which onResume/onStop/
     * onDestroy pause, resume and destroy.
     */
    private void initRichCallList() {
        callListPresenter = commentPresenter2;
    }

    /**
     * The listener's own call with the host: the call button shows the call state the talk
     * manager holds (0 idle, 1 dialing, 2 in call, with its duration), e.g. after the room is
     * re-entered during a call.
     */
    private void initHostCallList() {
        // In fun mode the button is the seat button; its icon follows the seat instead.
        if (emojiEditor == null || funModeActive) {
            return;
        }
        int callStatus = LiveTalkManager.getCallInfo(getContext()).whatNow();
        emojiEditor.showCallDuration(callStatus == 2, LiveTalkManager.getCallInfo(getContext()).getLastTimeInCall());
        emojiEditor.setCallIconStatus(callStatus);
    }

    /**
     * The fun room's waiting list: while the login user queues for a seat, the seat button is
     * highlighted.
     */
    private void initPartyCallList() {
        if (mainPresenter == null) {
            return;
        }
        // The waiting-list listener is replaced on every showLive. It colours the line icon only
        // while fun mode is active: highlighted while the user is in the list, normal otherwise.
        mainPresenter.setWaitingUsersListener(new LiveMainPresenter.OnLiveFunModeWaitingUsersChangeListener() {
            @Override
            public void onLiveFunModeWaitingUsersChange() {
                if (emojiEditor != null && funModeActive) {
                    emojiEditor.setLineIconTextColor(FunModeManager.getInstance().isSelfInFunList(liveId)
                            ? R.color.color_10bfaf : R.color.color_ccffffff);
                }
            }
        });
    }

    /**
     * Closes the fun-mode interaction screens still open over the room (as leaving fun mode does);
     * FunModeManager's state stays, so the seat icons keep following the room.
     */
    private void dismissFunMode() {
        for (Activity activity : ActivityTracker.getInstance().getActivitiesByClass(LiveDoFunActivity.class)) {
            activity.finish();
        }
    }

    /**
     * The host's speaker volumes reach speak() (seat names and indexes for the fun-mode seats).
     */
    private void onJockeyIdUpdated(long jockeyId) {
        LivePlayerHelper.getInstance().setSpeakListener(jockeyId, this);
    }

    private void bindLuckBagLiveId() {
        // Uses the player's live id, which may still differ from liveId at this point;
        // updateLiveIds later in showLive sets both notices to liveId.
        luckBagNoticeView.setLiveId(LivePlayerHelper.getInstance().getLiveId());
    }

    private void bindLiveId() {
        enterRoomNotice.setLiveId(LivePlayerHelper.getInstance().getLiveId());
    }

    /**
     * The gift presenter and its weak listener are created once. Every call rebinds the listener,
     * requests the new-user gift and resets the room to the player's live id with source 0;
     * isChannelLive later replaces that source for channel rooms.
     */
    private void initGiftShowPresenter() {
        if (giftShowPresenter == null) {
            giftShowPresenter = new LiveGiftShowPresenter(getActivity(), giftContainerView, R.id.fragment_live_studio_container);
        }
        if (giftListener == null) {
            giftListener = new GiftListener(this);
        }
        giftShowPresenter.setListener(giftListener);
        giftShowPresenter.requestNewUserGift(true);
        giftShowPresenter.setHitListener(hitListener);
        giftShowPresenter.setLiveId(LivePlayerHelper.getInstance().getLiveId());
        giftShowPresenter.setSourceId(0L);
    }

    /**
     * The ban-mode presenter is created once with this fragment as its view. The overlay is a
     * clickable view with the color_000000_50 background; onKeyboardOpen inserts it behind the
     * editor so that room taps are absorbed while typing, and removeOverlay takes it out.
     */
    private void initBanModePresenter() {
        if (banModePresenter == null) {
            banModePresenter = new LiveBanModePresenter();
            banModePresenter.setView(this);
        }
        if (overlayView == null && getContext() != null) {
            overlayView = new View(getContext());
            overlayView.setBackgroundResource(R.color.color_000000_50);
            overlayView.setClickable(true);
        }
    }


    /**
     * Shadowed inside initViews by the local click listener of the same name; this field holds the
     * gift presenter's GiftListener.
     */
    private GiftListener giftListener;

    /**
     * Each seat-icon event opens a fresh bonus info dialog and logs the stat.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunModeBonusRighIconClickEvent(FunSeatIconClickEvent event) {
        new CommonDialogBuilder(getBaseActivity(), FunModeBonusDialog.createBonusDialog(getContext(), null)).show();

        com.wbtech.ums.UmsAgent.a(getBaseActivity(), "EVENT_LIVE_ENTERTAINMENT_MONEY_INFO", "");
    }

    /**
     * The guard image has loaded, so the guard guide can now point at it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardImageLoadDoneEvent(GuardImageLoadDoneEvent event) {
        showRoomGuideIfNeeded();
    }

    /**
     * The call-list presenter that feeds onUpdateCallList; initRichCallList also stores it as
     * callListPresenter for the lifecycle calls.
     */
    private LiveCallListPresenter commentPresenter2;

    private View studioContentView;

    private LiveStudioHeadView.onRankClickListener rankClickListener;

    private LinearLayout bottomLayout;
    /**
     * Local fun-mode flag, set only by onFunModeChanged. The first enable per session toasts and
     * moves the fun view; later enables only post the state event again.
     */
    private boolean funModeActive = false;

    private long timestamp = 0L;

    // 按直播间 id 缓存隐藏加载视图的任务
    private LruCache<Long, LiveIdCheckTask> loadingActionCache = new LruCache<>(5);


    /**
     * The main presenter and its view callbacks are built once. Each call then sets the current
     * liveId and, when a recommended live is known, reports the switch to its id.
     */
    private void initLiveMainPresenter() {
        if (mainPresenter == null) {
            mainPresenter = new LiveMainPresenter(false);
            LiveMainComponent.IView funModeListener = new LiveMainComponent.IView() {
                @Override
                public IBasePresenter getPresenter() {
                    return mainPresenter;
                }

                @Override
                public void setPresenter(IBasePresenter presenter) {
                    mainPresenter = (LiveMainPresenter) presenter;
                }

                // Type 0 posts state 1 and any other type posts state 2; turning off posts state
                // 0. If the fun view's parent is anything but rootView, including bottomLayout
                // itself, it is detached and appended to bottomLayout.
                @Override
                public void onFunModeChanged(View funModeView, LiveFunSwitch funSwitch) {
                    if (funSwitch.isFunMode) {
                        LiveStateEvent liveStateEvent;
                        if(funSwitch.funModeType == 0){
                            liveStateEvent = new LiveStateEvent(liveId, 1);
                        }else{
                            liveStateEvent = new LiveStateEvent(liveId, 2);
                        }
                        EventBus.getDefault().post(liveStateEvent);

                        // The state event above is posted on every enable. The toast, the icon
                        // change and the view move happen only on the first enable, while
                        // funModeActive is still false.
                        if (funModeActive) {
                            return;
                        }
                        if (!funSwitch.isFirstAssistRequest){
                            ToastUtils.showShortToast(getContext(), R.string.live_fun_mode_enble);
                        }
                        UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT");
                        if (emojiEditor!=null){
                            emojiEditor.setLineIconText(R.string.ic_seat_slim);
                        }
                        funModeActive = true;
                        ViewGroup currentParent = (ViewGroup) funModeView.getParent();
                        if (currentParent != rootView) {
                            if (currentParent != null) {
                                currentParent.removeView(funModeView);
                            }
                            bottomLayout.addView(funModeView);
                        }
                        // Set 12 is the fun-mode group of suggested comments, as
                        // justUpdateLiveComment also uses it; turning off returns to set 30, the
                        // common suggestions.
                        refreshLiveComment(12);
                    } else {
                        LiveStateEvent liveStateEvent = new LiveStateEvent(liveId, 0);
                        EventBus.getDefault().post(liveStateEvent);
                        if (!funSwitch.isSlideRoomHandleClose){
                            ToastUtils.showShortToast(getContext(), R.string.live_fun_mode_disenble);
                        }
                        if(emojiEditor!=null){
                            emojiEditor.setLineIconText(R.string.ic_live_talk_chat_icon);
                        }
                        // Clears the fun state that FunModeManager keeps for this room, resets its
                        // timestamp and closes any open interaction screen before the view leaves
                        // the bottom panel.
                        funModeActive = false;
                        FunModeManager.getInstance().removeUserInfo(liveId);
                        FunModeManager.getInstance().setFunModeActive(false);
						FunModeManager.getInstance().setTimestamp(0L);
                        bottomLayout.removeView(funModeView);
                        for (Activity activity : ActivityTracker.getInstance().getActivitiesByClass(LiveDoFunActivity.class)) {
                            activity.finish();
                        }
                        refreshLiveComment(30);
                    }
                    // Runs after either branch, so the voice channel is joined or left to match
                    // the new state.
                    handleFunState(FunModeManager.getInstance().getUserInfo(liveId));
                    if (effectPresenter != null){
                        effectPresenter.setFunMode(funSwitch.isFunMode);
                    }
                }

                @Override
                public void onShowDoLikeMoment(LiveFunLikeMomentBean likeMomentBean) {
                    // Only the login user's own entry matters. While it is selecting and no
                    // interaction screen is active, LiveDoFunActivity opens once and fun mode is
                    // marked active; a non-selecting entry clears that mark.
                    if (likeMomentBean != null && likeMomentBean.likeMomentResults != null) {
                        // 如果本用户在被选中的范围之内，跳转至互动界面
                        LiveFunGuestLikeMoment loginUserMoment = findLoginUserMoment(likeMomentBean);
                        if (loginUserMoment != null) {
                            if (loginUserMoment.isSelecting()) {
                                if (!FunModeManager.getInstance().isFunModeActive()) {
                                    UmsAgent.b(getContext(), "EVENT_HEART_GUEST_CHOOSE");
                                    Intent intent = LiveDoFunActivity.intentFor(getActivity(), LivePlayerHelper.getInstance().getLiveId(),
                                            likeMomentBean.likeMomentStartTime, FunModeManager.getInstance().getUserInfo(liveId));
                                    startActivity(intent);
                                    FunModeManager.getInstance().setFunModeActive(true);
                                }
                            } else {
                                FunModeManager.getInstance().setFunModeActive(false);
                            }
                        }
                    }
                }

                @Override
                public void onUpdateFunData(LiveFunInfo funInfo) {
                    handleFunState(FunModeManager.getInstance().getUserInfo(liveId));
                }

                // Moves the team-war view into or out of bottomLayout, tells the presenter the new
                // status and posts state 1 for the player's room. A null view changes nothing.
                @Override
                public void onTeamWarChanged(View teamWarView, boolean isTeamWarLiving) {
                    if (teamWarView != null) {
                        if (isTeamWarLiving) {
                            ViewGroup currentParent = (ViewGroup) teamWarView.getParent();
                            if (currentParent != bottomLayout) {
                                if (currentParent != null) {
                                    currentParent.removeView(teamWarView);
                                }
                                bottomLayout.addView(teamWarView);
                            }
                        } else {
                            bottomLayout.removeView(teamWarView);
                        }
                        mainPresenter.setTeamWarStatus(isTeamWarLiving, false);
						LiveStateEvent liveStateEvent = new LiveStateEvent(LivePlayerHelper.getInstance().getLiveId(), 1);
						EventBus.getDefault().post(liveStateEvent);
					}
                }

                // The bonus view shows only while the war is live and the bonus applies; state 2
                // is posted either way.
                @Override
                public void onTeamWarBonusChanged(View teamWarView, boolean isTeamWarLiving, boolean bonus) {
                    if (teamWarView != null) {
						if (isTeamWarLiving && bonus) {
							ViewGroup currentParent = (ViewGroup) teamWarView.getParent();
							if (currentParent != bottomLayout) {
								if (currentParent != null) {
									currentParent.removeView(teamWarView);
								}
								bottomLayout.addView(teamWarView);
							}
						} else {
							bottomLayout.removeView(teamWarView);
						}
						LiveStateEvent liveStateEvent = new LiveStateEvent(LivePlayerHelper.getInstance().getLiveId(), 2);
						EventBus.getDefault().post(liveStateEvent);
					}
                }
            };
            mainPresenter.setView(funModeListener);
            mainPresenter.init(getContext());
        }
        // Runs on every call, so a reused presenter follows the room being shown.
        mainPresenter.setLiveId(liveId);
        if (recommendLive != null) {
            mainPresenter.onLiveRoomSwitched(recommendLive.liveId);
        }
    }

    /**
     * Shows the war result in a fresh FunTeamWarEndDialog that replaces any confirm dialog; it is
     * shown only when the builder's dialog really is of that type.
     */
    private void initFunTeamWarEnd() {
        mainPresenter.setFunTeamWarEndView(new FunTeamWarEndComponent.IView() {
            @Override
            public void onUpdateWinInfo(int teamId, List<TeamWarUser> members) {
                CommonDialogBuilder commonDialogBuilder = showFunModeDialog(members, teamId);
				if (commonDialogBuilder != null) {
					Dialog dialog = commonDialogBuilder.getDialog();
					if (dialog != null && (dialog instanceof FunTeamWarEndDialog)) {
						dialog.show();
					}
				}
            }
        });
    }

    /**
     * Height of the bottom panel in pixels, or 0 before the views exist or before their first
     * layout.
     */
    public int getOverlayHeight() {
        int height = 0;
        if (bottomLayout != null) {
            height = bottomLayout.getHeight();
            LogUtils.debug("wangwu getHeight = %d", height);
        }
        return height;
    }

    /**
     * Scans every entry and keeps the last one that belongs to the login user; returns null when
     * there is none.
     */
    private LiveFunGuestLikeMoment findLoginUserMoment(LiveFunLikeMomentBean likeMomentBean) {
        LiveFunGuestLikeMoment loginUserMoment = null;
        for (LiveFunGuestLikeMoment moment : likeMomentBean.likeMomentResults) {
            if (LiveUser.isLoginUser(moment.userId)) {
                loginUserMoment = moment;
            }
        }
        return loginUserMoment;
    }

    /**
     * 根据娱乐模式的状态加入或退出连麦频道
     *
     * @param funInfo 娱乐模式的状态
     */
    public void handleFunState(LiveFunInfo funInfo) {
        // Only an active fun mode with a call channel can join; any other state leaves the
        // channel.
        if (funInfo != null && funInfo.funSwitch != null && funInfo.funSwitch.callChannel != null && funInfo.funSwitch.isFunMode) {
            final int selfScore = FunModeManager.getInstance().getSelfScore(liveId);
            boolean consumeOwnTurn = FunModeManager.getInstance().consumeOwnTurn(liveId);
            if (consumeOwnTurn && funInfo.isOnSeat()) {
                // Joins only when the join manager is not in state 1 and the value from
                // getSelfScore is positive. That value is passed to the join and, below, is used
                // in place of uid 0 when the speaker is looked up.
                if (LiveFunJoinCallManager.getInstance().whatNow() != 1 && selfScore > 0) {
                    LiveFunJoinCallManager.getInstance().joinLiveChannel(funInfo.funSwitch.callChannel, selfScore);
                    LiveFunJoinCallManager.getInstance().setLinkerTalking(new LiveFunJoinCallManager.OnLinkerTalking() {
                        @Override
                        public void onAudioVolumeIndication(AudioSpeakerInfo[] infos, int totalVolume) {
                            if (infos != null) {
                                List<FunSpeaker> users = new ArrayList<>();
                                for (int i = 0; i < infos.length; i++) {
                                    // Volume is scaled from 0–255 to 0–1, and anything above 0.18
                                    // (about 46 of 255) counts as speaking. For example, 40/255 =
                                    // 0.157 is silent and 50/255 = 0.196 is speaking.
                                    double volume = infos[i].volume * 1.0 / 255;
                                    FunSpeaker fUserInfo = FunModeManager.getInstance().getRankByTime(liveId, infos[i].uid);
                                    // Entries with uid 0 are looked up by the self-score value
                                    // instead of by uid.
                                    if (infos[i].uid == 0) {
                                        fUserInfo = FunModeManager.getInstance().getRankByTime(liveId, selfScore);
                                    }
                                    if (volume > 0.18) {
                                        fUserInfo.speakState = 1;
                                    } else {
                                        fUserInfo.speakState = 0;
                                    }
                                    fUserInfo.callState = 1;
                                    users.add(fUserInfo);
                                }
                                if (mainPresenter != null) {
                                    mainPresenter.updateSpeakerStatus(users);
                                }
                            }
                        }

                        @Override
                        public void onJoinChannelSuccess() {
                            // On joining, the pull player is destroyed; on the root's next message
                            // the head counts are refreshed through mode 3 and the engine role is
                            // set to 1.
                            if (rootView != null) {
                                LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                                rootView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlayerStateCallback callback = new PlayerStateCallback(LiveStudioFragment.this);
                                        callback.dispatchState(3);
                                        LivePlayerHelper.getInstance().getEngine().setRole(1);
                                    }
                                });
                            }
                        }
                    });
                }
            } else {
                LiveFunJoinCallManager.getInstance().leaveLiveChannel();
            }
        } else {
            LiveFunJoinCallManager.getInstance().leaveLiveChannel();
        }
    }

    /**
     * Creates the call-list presenter once, with type 2 and this fragment as view, and points it
     * at the current room on every show.
     */
    private void initCommentPresenter() {
        if (commentPresenter2 == null) {
            commentPresenter2 = new LiveCallListPresenter(2, this);
            commentPresenter2.init(getContext());
        }
        commentPresenter2.updateLiveId(liveId);
    }

    /**
     * The effect presenter supplies a view, which is added to rootView at full screen size,
     * constrained below the head view and aligned to the right edge.
     */
    private void initEffectPresenter() {
        if (effectPresenter == null) {
            effectPresenter = new LiveEffectPresenter();
            effectPresenter.init(getContext());
            effectPresenter.initEffectView(rootView, new BaseCallback() {
                @Override
                public void onResponse(Object view) {
                    addLiveView((View) view);
                }

                public void addLiveView(View view) {
                    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ScreenUtils.getScreenWidth(getContext())
                            , ScreenUtils.getScreenHeight(getContext()));
                    layoutParams.topToBottom = headView.getId();
                    layoutParams.rightToRight = rootView.getId();
                    rootView.addView(view, layoutParams);
                }
            });
        }
        effectPresenter.updateLiveId(liveId);
    }

    /**
     * Created once; each show rebinds it to liveId.
     */
    private void initInputPresenter() {
        if (inputPresenter == null) {
            inputPresenter = new LiveInputPresenter();
            inputPresenter.init(getContext());
        }
        inputPresenter.setLiveId(liveId);
    }

    /**
     * The rank click opens the popup for the player's radio id. The listener is attached once,
     * because headView lasts as long as the fragment's views.
     */
    private void initRankClick() {
        if (rankClickListener == null) {
            rankClickListener = new LiveStudioHeadView.onRankClickListener() {
                @Override
                public void onClick(View view) {
                    UmsAgent.b(getContext(), "EVENT_LIVE_RANK_CLICK");
                    if (popupListener != null) {
                        popupListener.showLizhiRankPopup(LivePlayerHelper.getInstance().getRadioId(), view);
                    }
                }
            };
            headView.setOnRankClickListener(rankClickListener);
        }
    }

    public LiveCallListComponent.ILiveCallListPresenter getCallListPresenter() {
        return null;
    }

    public void setCallListPresenter(LiveCallListComponent.ILiveCallListPresenter callListPresenter) {

    }

    /**
     * The header's user data is the signal that the room has loaded. A LiveIdCheckTask for the
     * current room is cached, the header renders, and its success callback looks the task up by
     * the callback's own room id and runs it. If the user has switched rooms in the meantime, the
     * task's id check keeps the cover. The method also binds speaker volumes to the jockey and
     * keeps the jockey's name, or a default label, for gift messages.
     */
    public void onUserPlusUpdated(UserPlus userPlus) {
        if (headView != null && userPlus != null) {
            LogUtils.debug("SLIDE - onUpdateUserPlus call LiveId = %s", liveId);
            LiveIdCheckTask task = new LiveIdCheckTask(this, liveId);
            // Created again here because releaseReferences nulls it.
            if (loadingActionCache == null) {
                loadingActionCache = new LruCache<>(5);
            }
            // The cache holds at most 5 tasks and evicts the oldest, so a header callback for a
            // room six switches back finds no task and leaves the cover as it is.
            loadingActionCache.put(liveId, task);
            LiveStudioJokeyInfoLayout.HeaderCallback headCallback = new LiveStudioJokeyInfoLayout.HeaderCallback(liveId) {
                @Override
                public void onSuccess() {
                    // Posted to headView's queue, so the lookup runs after the header's current
                    // callback returns.
                    headView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadingActionCache != null) {
                                LogUtils.info(
                                        "SLIDE - step - 主协议回来，回调 LoadingView   liveId = %d  ， onHeaderDisPlayAdapter = %d ",
                                        getSourceId(), this.hashCode());
                                LiveIdCheckTask hideLoadingAction = loadingActionCache.get(getSourceId());
                                if (hideLoadingAction != null) {
                                    LogUtils.info("SLIDE - step - hideLoadingAction.run();");
                                    hideLoadingAction.run();
                                } else {
                                    LogUtils.error("SLIDE - step - hideLoadingAction is null");
                                }
                            }
                        }
                    }, 0L);
                }
            };
            LogUtils.info("SLIDE -  step - 主协议回来，创建Action -> HideLoadingAction  liveId = %d  , onHeaderDisPlayAdapter = %d",
                    liveId, headCallback.hashCode());
            headView.setUserPlus(userPlus, headCallback);
            onJockeyIdUpdated(userPlus.user.userId);
        }
        // A blank or missing name falls back to the generic jockey label.
        if (userPlus != null && userPlus.user != null && !StringUtils2.isBlankOrNull(userPlus.user.name)) {
            cachedText = userPlus.user.name;
        } else {
            cachedText = getResources().getString(R.string.head_pop_radio_jockey);
        }
        if (giftShowPresenter!=null){
            giftShowPresenter.setLiveSource(cachedText);
        }
    }
    /**
     * Built at construction from the instance's toString, so log lines from different fragment
     * instances can be told apart.
     */
    private final String logTag = "LiveStudioFragment " + this;
    /**
     * Lets onUpdateLive auto-click the topic button only once per fragment.
     */
    private boolean isFirstShow = true;
    private Disposable subscribeDisposable;
    private Disposable delayDisposable;
    private CommentViewListener commentCallback;
    private LiveDanmuContainer.Listener danmuContainerListener;
    private LiveLizhiText.FireWorkListener fireWorkListener;
    private IntimacyRankIntro guardItem;
    /**
     * True while the call list is not empty; set by setLinkMode.
     */
    private boolean linkMode;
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
     * When canShowComment() returns true, the bar is hidden and nothing else is reset. Otherwise
     * the bar is shown or hidden according to the cache, any pending update task is removed, the
     * update flag is cleared and the comments are emptied.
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
                if (updateCommentTask != null) {
                    generalCommentView.removeCallbacks(updateCommentTask);
                }
                generalCommentView.clearComments();
            }
        }
    }

    private Runnable updateCommentTask;
    /**
     * Set while an update is scheduled. It stays set after an update in fun, link or PK mode, so
     * later calls do nothing until resetLiveComment clears it.
     */
    boolean isUpdatingComment;

    /**
     * Schedules one justUpdateLiveComment a second later. isUpdatingComment stops a second
     * schedule while one is pending, and it stays set in fun, link or PK mode, so further calls
     * are ignored until resetLiveComment clears it.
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
     * Picks the suggestion set by priority: fun 12, then PK 11, then link 10; with fun and link
     * both on, for example, the set is 12. With none on it shows the common set 30 and allows the
     * next update.
     */
    private void justUpdateLiveComment() {
        final boolean isFun = mainPresenter == null ? false : mainPresenter.isFunMode();
        final boolean isLink = linkMode;
        final boolean isPk = pkPresenter == null ? false : pkPresenter.isPkActive();
        LogUtils.debug("LiveGeneralCommentCache justUpdateLiveComment ,isFun: %s , isLink : %s , isPk: %s",
                isFun + "", isLink + "", isPk + "");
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
        // Forwards to the engine, which continues its own processing after parsing finishes.
        LivePlayerHelper.getInstance().getEngine().onParseFinish();
    }

    /**
     * Also read by initLiveComponents: once the first update has happened, later room shows start
     * the comment poll right away.
     */
    private boolean isFirstLiveUpdate = true;

    /**
     * 更新直播间信息
     */
    public void onUpdateLive(Live live) {

        // The first update per fragment schedules the rocket setup and the energy dialog. Every
        // update restarts the comment poll, shows the end popup for states -1 and -2, sets the
        // player's URL, renders the status and refreshes the fan medal entry.
        if (isFirstLiveUpdate) {
            isFirstLiveUpdate = false;

            scheduleRocketInit();

            EnergyOptimization.showDemotionDialog(getBaseActivity());
        }
        LogUtils.debug("%s onUpdateLive", logTag);
        if (mainCommentPresenter != null) {
            mainCommentPresenter.startPoll();
        }

        if (live != null) {
            if (live.state == -1 || live.state == -2) {
                showLiveEndPopup();
            }
            // The player plays the stream the server gave the room (its pull address).
            LivePlayerHelper.getInstance().setLiveUrl(live.getLowStreamFile());
            renderLiveStatus(false, live.state);
            refreshFanMedalEntrance();

            // 首次进入且状态为 0 时，延时 1 秒自动点击一次
            if (live.state == 0 && isFirstShow) {
                // Cleared before posting, so later updates of a state-0 room do not click again.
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
     * After 4 s on the main thread, opens the debug rocket when the rocket switch is on; otherwise
     * it sets up hot-rocket polling again if the fragment is still attached. Binding to
     * DESTROY_VIEW drops the timer together with the view.
     */
    private void scheduleRocketInit() {
        // 延迟4秒后处理小火箭
        Observable.just(1)
                .delay(4000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Kept so releaseReferences can dispose it in onDestroy.
                        delayDisposable = d;
                    }

                    @Override
                    public void onNext(Integer integer) {
                        if (RocketHelper.isRocketOpen()) {
                            // ensureLittleRocketLayout creates the presenter only when it also
                            // inflates the layout.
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

    /**
     * The argument order differs from headView.updateLiveInfo: hotNum moves up to second place
     * there.
     */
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
        // Kept for onGuardItemClickEvent, which runs the item's action.
        this.guardItem = item;
        if (headView != null) {
            headView.setIntimacyRankIntro(item);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuardItemClickEvent(GuardItemClickEvent event) {
        // Hides the guard guide, then parses the guard item's JSON action and runs it. An empty
        // action does nothing, and one that fails to parse is logged and ignored.
        LogUtils.info("点击聊天引导跳转到守护团");
        if (guideSvga2 != null) {
            if (guideSvga2.isPlaying()) {
                guideSvga2.hide();
            }
        }
        if (guardItem != null) {
            Action action = null;
            try {
                if (!StringUtils2.isEmpty(guardItem.action)) {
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
        // Unlike startLogic, this refetches the bubble effects even when the cache already holds
        // some.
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
     * Wires the chat, comment polling, danmu, animation effects and send-comment component for
     * liveId. Each is created once, and the room id is rebound on every show. The main comment
     * view is the hub: it receives the danmu and effect presenters, so pushed comments reach both.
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

        // On later shows the poll starts here, without waiting for onUpdateLive.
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
            // This fragment ends up as the svga target, and addSvgaView inflates the layout on
            // demand.
            commentPresenter.setSvgaAnimEffect((SvgaAnimEffect) this);
            commentPresenter.setLiveId(liveId);
            mainCommentView.setEffectPresenter(commentPresenter);

        }
        commentPresenter.setLiveId(liveId);
        // When a hit listener is set, it learns of the danmu and effect presenters, so gift combos
        // can reach both.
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
            danmuContainerListener = new LiveDanmuContainer.Listener() {

                // Only dismissals that the user did not cause are reported to the danmu presenter.
                @Override
                public void onDanDismiss(int lifeSpan, boolean fromUser) {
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
                    // The firework view is inflated on first use. The root's screen y is cached in
                    // currentLiveMode and subtracted, so the start y is relative to the root; for
                    // example, a root at y 80 and a star at screen y 600 start at 600 - 80 = 520.
                    // The end value is 1.0 in mini danmu mode and 2.0 otherwise.
                    FireWorkView fireWorkView = ensureFireWorkView();

                    if (currentLiveMode <= 0) {
                        int[] locAtScreen = new int[2];
                        rootView.getLocationOnScreen(locAtScreen);
                        currentLiveMode = locAtScreen[1];
                    }

                    if (danmuPresenter != null && danmuPresenter.isMiniMode()) {
                        fireWorkView.setEndValue(1.0F);
                    } else {
                        fireWorkView.setEndValue(2.0F);
                    }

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
     * The first call inflates the rocket stub, which creates the presenter. Later calls stop and
     * destroy the old presenter and build a new one for the current liveId. Polling then starts on
     * whichever presenter exists.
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
        if (hotRocketPresenter != null) {
            hotRocketPresenter.startLiveHotProgressPolling();
        }
    }

    private void initBubbleEffects() {
        LogUtils.debug("%s", "initLiveBubbleEffectComponent");
        // A new bubble effects presenter is built on every show.
        bubbleEffectPresenter = new LiveBubbleEffectsPresenter(this, new LiveBubbleEffectsModel());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQueryRelationShipSuccessEvent(IdListHolder idListHolder) {
        // After a relations query, a follow or the user's own room, as found by refreshStatusView,
        // is announced with LiveSubscribeChangedEvent(0).
        if (refreshStatusView()) {
            EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hanlderGuideFollowEvent(GuideFollowEvent guideFollowEvent) {
        // Users who follow the jockey get the guard guide; everyone else gets the follow guide.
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
     * Renders the coin state for userId, then stores userId with setSetting60 through RxDB's task
     * runner.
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
                SessionDbHolder.getSessionDb().setSetting60(userId);
                return true;
            }
        });
    }

    public boolean dispatchKey(KeyEvent event) {
        // Lets the gift panel consume keys first; returns false when there is no presenter.
        if (giftShowPresenter != null) {
            return giftShowPresenter.dispatchKeyEvent(event);
        }
        return false;
    }

    /**
     * A press outside the editor resets its medal state and removes the overlay; presses inside
     * it, and all other actions, pass through. It always returns false, so the event keeps going
     * to the views.
     */
    public boolean handleTouchOutside(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (emojiEditor != null) {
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
     * Set when the room ends (in onNotify) or by recordStartTime. Once sessionTimeoutMillis have
     * passed since then, onUpdateCallList asks the listener to hide the fragment.
     */
    public long lastStartTime = 0L;
    /**
     * While true, checkPlayerStateChange leaves the stream alone; stopLogic and exitLiveRoom set
     * it back to false.
     */
    public boolean roomExited = false;

    private long lastCallListTimestamp = 0L;//上次刷新列表的时间戳
    /**
     * Cleared in onDestroy and by refreshStatusView.
     */
    private volatile boolean liveReady = false;
    private ImageView backgroundImage;
    private UserRelationsScene adScene;


    /**
     * Countdown to the start, replaced on each status render and cancelled in releaseReferences.
     */
    private LiveCountDownTimer mCountDownTimer;


    /**
     * Logs the stat, unpins the chat from the bottom and inserts the overlay just before the
     * editor in rootView's child order. The overlay then covers from the top down to the editor's
     * bottom edge but draws beneath the editor. Insertion happens once, and a second open finds it
     * already present.
     */
    private void onKeyboardOpen() {
        LogUtils.debug("%s handleSoftKeyboardOpen", logTag);
        if (getActivity() != null) {
            UmsAgent.onEvent(getActivity(), "EVENT_LIVE_INPUT_CLICK");  // 直播间键盘弹出量
        }
        if (chatContainer != null) {
            chatContainer.setListAtBottom(false);
        }
        if (emojiEditor != null) {
            emojiEditor.onKeyboardOpen();
        }
        if (overlayView == null) {
            return;
        }
        // 将遮罩插入到输入框之前
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, 0);
        params.topToTop = rootView.getId();
        params.leftToLeft = rootView.getId();
        params.bottomToBottom = emojiEditor.getId();
        params.rightToRight = rootView.getId();
        for (int i = 0; i < rootView.getChildCount(); i++) {
            if (rootView.getChildAt(i) instanceof LiveEmojiMsgEditor) {
                if (rootView.indexOfChild(overlayView) < 0) {
                    rootView.addView(overlayView, i, params);
                }
                return;
            }
        }

    }

    private void onKeyboardClose() {
        LogUtils.debug("%s handleSoftKeyboardClose", logTag);
        // The overlay comes off only when the editor reports that it has returned to its default
        // layout.
        if (null != emojiEditor && emojiEditor.restoreDefaultLayout()) {
            removeOverlay();
        }
        if (chatContainer != null) {
            chatContainer.setListAtBottom(false);
        }
    }


    /**
     * 刷新登录入口与关注状态，返回是否已关注或为当前登录用户
     */
    public boolean refreshStatusView() {
        boolean liveInfoReady = false;
        if (subscribeButton == null) {
            return liveInfoReady;
        }
        // Hides the subscribe button for a followed jockey or the user's own room, and returns
        // true. Otherwise it shows the button unless the follow guide is playing over it. A false
        // result also hides a playing guard guide, which is meant for followers.
        if (UserUtils.isFollowed(LivePlayerHelper.getInstance().getPauseTime()) || LiveUser
                .isLoginUser(LivePlayerHelper.getInstance().getPauseTime())) {
            subscribeButton.setVisibility(View.GONE);
            // Both branches return true; liveReady is only cleared on the way.
            if (liveReady) {
                liveReady = false;
                liveInfoReady = true;
            } else {
                liveInfoReady = true;
            }
        } else {
            if (guideSvga == null || !guideSvga.isPlaying()) {
                subscribeButton.setVisibility(View.VISIBLE);
            }
        }
        //更新关注等状态信息
        if (dialogManager != null) {
            dialogManager.updateSubscribeButton();
        }
        if (!liveInfoReady && guideSvga2 != null && guideSvga2.isPlaying()) {
            guideSvga2.hide();
        }
        return liveInfoReady;
    }

    /**
     * Drives the player first, then the UI, and returns the status unchanged.
     */
    private int renderLiveStatus(boolean isAuto, int status) {
        LogUtils.debug("LiveStudioFragment renderLiveStatus=%s", status);
        handleLiveStatus(status);
        handleLiveStatusChange(isAuto, status);
        return status;
    }

    private void handleLiveStatus(int status) {
        // Ended states -1 and -2 destroy the player and state 1 plays; any other state, such as 0
        // for not started, leaves the player alone.
        switch (status) {
            case -2:
            case -1:
                ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(false);
                break;
            case 1: {
                LivePlayerHelper.getInstance().getEngine().play();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Restarts the stream after startLogic's 500 ms check when the engine is stalled or reports
     * state 3 or 4, but not during a fun voice call or once roomExited is set. The restart plays
     * only if the cached live is still in state 1, with auto reconnect turned on.
     */
    public void checkPlayerStateChange(int state) {
        if (LiveFunJoinCallManager.getInstance().whatNow() != 0) {
            return;
        }
        if (LivePlayerHelper.getInstance().getEngine().isStalled()
                || state == 4
                || state == 3) {
            if (!roomExited) {
                LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(false);
                Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                if (live != null && live.state == 1) {
                    LivePlayerHelper.getInstance().getEngine().setAutoReconnect(true);
                    LivePlayerHelper.getInstance().getEngine().play();
                }
            }

        }
    }

    private void handleLiveStatusChange(boolean isAuto, int status) {
        // 重置倒计时
        if (mCountDownTimer != null) {
            // State 0 starts a countdown with 1 s ticks from the helper's delay time. Ended states
            // close popups, and state 1 closes the announcement and, when the change came from a
            // live_state notification, zeroes the delay.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        switch (status) {
            case 0:
                // 显示开播倒计时
                mCountDownTimer = new LiveCountDownTimer(LivePlayerHelper.getInstance().getDelayTime(), 1000L);
                mCountDownTimer.start2();
                break;
            case -2:
            case -1:
                if (popupListener != null) {
                    popupListener.dismissPopup();
                }
                break;
            case 1: {
                if (popupListener != null) {
                    popupListener.dismissAnnouncedPopup();
                }
                if (isAuto) {
                   LivePlayerHelper.getInstance().setDelayTime(0L);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public LiveAnimWebView addWebView(LiveWebAnimEffect webAnimEffect) {
        return null;
    }

    /**
     * Used by back. A dismissed popup counts as handled; otherwise a running web animation is
     * finished. Returns whether anything closed.
     */
    @Override
    public boolean closeWebView(boolean exitBySystem) {
        LogUtils.debug("will closeWebView===== onKeyBack" + exitBySystem);
        if (null == popupListener || !popupListener.dismissPopup()) {
            LogUtils.debug("will closeWebView===== not mLivePopupListener program" + exitBySystem);
            return null != commentPresenter && commentPresenter.liveAnimWebFinish(exitBySystem);
        } else {
            return true;
        }
    }

    @Override
    public LiveAnimEffectRes getLiveAnimEffectRes(String name) {
        return null;
    }

    public void setDanmuBackground(int alpha) {
        if (danmuContainer != null) {
            danmuContainer.setDanmuLayoutBackgroundColor(alpha);
        }
    }

    public void setBackgroundBitmap(Bitmap bgBitmap) {
        // A null bitmap keeps the current image.
        if (bgBitmap != null) {
            backgroundImage.setImageBitmap(bgBitmap);
        }
    }

    public View getBackgroundImageView() {
        return backgroundImage;
    }

    public void resetBackgroundImage() {
        if (backgroundImage != null) {
            backgroundImage.setImageResource(R.drawable.live_activity_bg);
        }
    }


    public void recordStartTime() {
        lastStartTime = System.currentTimeMillis();
    }

    public boolean hasStartTime() {
        return lastStartTime > 0L;
    }

    /**
     * True once sessionTimeoutMillis have passed since recordStartTime; false before any start is
     * recorded (value 0).
     */
    public boolean hasExceededThreshold() {
        return lastStartTime > 0L && System.currentTimeMillis() - lastStartTime >= LiveConstants.sessionTimeoutMillis;
    }

    /**
     * commentComponent is created in initLiveComponents, which showLive runs before any send path
     * can fire.
     */
    private void sendLiveComment(LiveComment comment) {
        commentComponent.send(comment);
    }

    private void sendCommentText(String text, int type) {
        commentComponent.send(text, type);
    }

    /**
     * Net-scene results for the two commands registered in registerListeners. For command 128
     * (sync), a successful result walks the sync entries and handles the first prop-info or
     * call-list push. For command 264 (trade), a successful result reports the pending gift source
     * once.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("LiveStudioFragment end errType=%s,errCode=%s,scene=%s", errType, errCode, scene);
        if (scene == null) {
            return;
        }
        switch (scene.getCmdId()) {
            case 128: {
                SyncScene syncScene = (SyncScene) scene;
                // An errType of 0 or 4 with an errCode below 246 is the success test here, the
                // same one showLiveEndPopup uses.
                if (((errType == 0
                        || errType == 4) && errCode < 246)
                        && null != syncScene.syncRequest) {
                    LZUserSyncPtlbuf.ResponseNetSceneSync responseSync = ((NetSceneSyncScene) syncScene.syncRequest
                            .getResponse()).response38;
                    if (null != responseSync
                            && responseSync.getSyncDataCount() > 0) {
                        for (int i = 0; i < responseSync.getSyncDataCount(); i++) {
                            LZModelsPtlbuf.syncWrap sync = responseSync.getSyncData(i);

                            int cmd = sync.getCmd();
                            byte[] rawData = null;
                            if ((cmd == 61469 || cmd == 61470) && sync.hasRawData()) {
                                rawData = sync.getRawData().toByteArray();
                            }
                            // 只处理第一条道具或连麦列表推送
                            if (cmd == 61469) {
                                // Prop counts update the header only for type-2 pushes about the
                                // room the player shows.
                                try {
                                    LZUserSyncPtlbuf.pushLiveRoomPropInfo pushLiveRoomPropInfo =
                                           LZUserSyncPtlbuf.pushLiveRoomPropInfo.parseFrom(rawData);
                                    if (pushLiveRoomPropInfo != null && pushLiveRoomPropInfo.hasLiveId() &&
                                            pushLiveRoomPropInfo.hasPropCount() && pushLiveRoomPropInfo
                                            .hasPropType()) {
                                        long liveId = pushLiveRoomPropInfo.getLiveId();
                                        int propCount = pushLiveRoomPropInfo.getPropCount();
                                        int propType = pushLiveRoomPropInfo.getPropType();
                                        if (liveId > 0 && liveId == LivePlayerHelper.getInstance().getLiveId()
                                                && propType == 2 && headView != null) {
                                            headView.setPropCount(propCount);
                                        }
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    LogUtils.error(e);
                                }
                                break;
                            } else if (cmd == 61470) {
                                try {
                                    LZUserSyncPtlbuf.pushUserCallList pushUserCallList = LZUserSyncPtlbuf.pushUserCallList.parseFrom(rawData);
                                    // Call lists for other rooms are ignored.
                                    if (pushUserCallList != null && pushUserCallList.hasLiveId() && pushUserCallList.getLiveId() == LivePlayerHelper.getInstance().getLiveId()) {
                                        onUpdateCallList(pushUserCallList.getUserCallsList(), pushUserCallList.getTimeStamp(), "WRAP_CMD_PUSH_USER_CALL_LIST");
                                    }
                                } catch (InvalidProtocolBufferException e) {
                                    LogUtils.error(e);
                                }
                                break;
                            }
                        }
                    }
                }
                break;
            }
            case 264: {
                if ((errType == 0
                        || errType == 4)
                        && errCode < 246) {
                    TradeResponseParser responseParser = (TradeResponseParser) ((TradeSceneTask) scene).request.getResponse();
                    LZPayPtlbuf.ResponseTrade response = responseParser.response183;
                    // Reported once: the source is cleared right after the stat.
                    if (response != null && response.hasRcode() && response.getRcode() == 0
                            && !StringUtils2.isBlankOrNull(sendGiftSource) && getActivity() != null) {
                        UmsAgent.onLabelEvent(getActivity(), "EVENT_SEND_GIFT_SUCCESS", sendGiftSource, 1);
                        sendGiftSource = null;
                    }
                }
                break;
            }
            default:
                break;

        }
    }

    /**
     * First asks the listener to hide the fragment once sessionTimeoutMillis have passed since the
     * recorded start. Pushes older than the last applied timestamp are dropped, and equal or newer
     * ones replace the list; for example, after 500 a push at 400 is ignored and one at 500
     * applies again. Users without a user record are skipped, the rest are reversed from server
     * order and shown in the talking list, and a non-empty list switches the suggestions to link
     * mode.
     */
    @Override
    public void onUpdateCallList(List<LZModelsPtlbuf.userCall> userCalls, long timeStamp, String method) {
        if (lastStartTime > 0
                && System.currentTimeMillis() - lastStartTime >= LiveConstants.sessionTimeoutMillis && fragmentListener != null) {
            fragmentListener.onLiveFragmentShouldHide();
        }
        // 忽略比上次更旧的推送
        if (lastCallListTimestamp > timeStamp) {
            return;
        }
        lastCallListTimestamp = timeStamp;

        // After the assignment above this test always holds, so every accepted push, empty ones
        // included, rebuilds the list and may turn link mode off.
        if (null == userCalls || userCalls.isEmpty() || lastCallListTimestamp <= timeStamp) {
            List<CallListUser> list = new LinkedList<>();
            if (!(null == userCalls || userCalls.isEmpty())) {
                for (LZModelsPtlbuf.userCall userCall : userCalls) {
                    if (userCall.hasUser()) {
                        list.add(new CallListUser(new SimpleUser(userCall.getUser()),
                                userCall.hasUserLevels() ? userCall.getUserLevels() : null));
                    }
                }
                Collections.reverse(list);
            }
            ensureTalkingListView().setCallUsers(list);
            setLinkMode(list.size() > 0);
            LogUtils.debug("method:onUpdateCallList from:%s users.size()=%d", method, list.size());
        }

    }


    @Override
    public Context getObserverContext() {
        return getActivity();
    }

    /**
     * 接收直播状态变化的通知
     * @param k
     * @param v
     */
    @Override
    public void onNotify(String k, Object v) {
        LogUtils.debug("LiveStudioFragment onNotify key=%s,obj=%s", k, v);
        if ("live_state".equals(k)) {
            long liveIdTmp = (Long) v;
            // 如果是这个直播间则执行刷新，否则不管了
            if (liveIdTmp == liveId) {
                Live live = LiveCache.getInstance().getLive(liveIdTmp);
                if (live != null) {
                    LogUtils.debug("LiveStudioFragment onNotify state=%s，liveId=%s", live.state, liveIdTmp);
                    // End states stamp the start time for the hide timeout and show the end popup
                    // before rendering. isAuto is true only for state 1, which zeroes the start
                    // delay.
                    if (live.state == -1 || live.state == -2) {
                        recordStartTime();
                        showLiveEndPopup();
                    }
                    renderLiveStatus(live.state == 1, live.state);
                }
            }
        }
    }

    @Override
    public void fireEvent(int eventType, long id, String message, Bundle extra) {
        // Player events for the shown room refresh the head counts through mode 3 on the main
        // thread. Nothing happens when the fragment is detached or the live is not cached, and
        // exceptions are logged rather than thrown.
        LogUtils.debug("LiveStudioFragment fireEvent eventId=%s,liveId=%s,url=%s,params=%s", eventType, id, message, extra);
        if (LivePlayerHelper.getInstance().getLiveId() == id) {
            ThreadUtils.MainHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (getActivity() == null) {
                            return;
                        }
                        Live mtmpLive = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                        if (null == mtmpLive) {
                            return;
                        }
                        PlayerStateCallback stateCallback = new PlayerStateCallback(LiveStudioFragment.this);
                        stateCallback.dispatchState(3);

                    } catch (Exception e) {
                        LogUtils.error(e);
                    }

                }
            });
        }
    }

    @Override
    public void onCancelPlay(long mCancelLiveId, String mCancelMsg) {
        // Destroys the player for the shown room and reports the cancel as the user's.
        if (LivePlayerHelper.getInstance().getLiveId() == mCancelLiveId) {
            ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(false);
            LiveReportUtil.reportCdnConnection("byUser");
        }
    }

    @Override
    public void onCalling() {
        // The call handlers below map call events onto the call icon: dialling 1, in call 2 with
        // its duration, and 0 otherwise. Being in a call destroys the pull stream, and each end
        // path plays it again while the activity is alive.
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(1);
        }
    }

    @Override
    public void onInCall() {
        ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(false);
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(true, LiveTalkManager.getCallInfo(getContext()).getLastTimeInCall());
            emojiEditor.setCallIconStatus(2);
        }

    }

    @Override
    public void onCallEnd() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }
    }

    @Override
    public void onNotAnswered() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }
    }

    @Override
    public void onLineClose(String type) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }

    }

    @Override
    public void onCallFailed(String msg) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            LivePlayerHelper.getInstance().getEngine().play();
        }
        if (emojiEditor != null) {
            emojiEditor.showCallDuration(false, 0L);
            emojiEditor.setCallIconStatus(0);
        }
    }

    @Override
    public void onHeadsetStatusChanged(boolean isConnected) {

    }
    private long anchorId;
    private TalkingListView talkingListView;
    private CommonDialogBuilder liveEndDialogHolder;

    //点击头像
    @Override
    public void onUserIconLongCLick(LiveComment comment) {
        // A long press on an avatar starts an @mention, unless the room is in ban mode.
        if (!LiveUtils.isBanMode(liveId)) {
            onAtClick(comment.user);
        }
    }

    @Override
    public void onUserIconClick(LiveComment liveSpeakerInfo) {
        // Hides the keyboard, then opens the user card for the comment's author.
        SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
        updateUserInfoCard(liveSpeakerInfo.user);
        UmsAgent.b(getContext(), "EVENT_LIVE_AVATAR_CLICK");
    }

    // 点击@时时间监听
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAtClickEvent(AtUserEvent event) {
        // Mention requests from elsewhere in the room take the same path as a long press.
        onAtClick(event.value);
    }

    //动态设置弹幕的marign值
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveTopContainerChangEvent(LiveTopContainerEvent event) {
        LogUtils.info("DANMU - 用户端 event.data = %s", event.value);
        int marginTop = 0;
        // true puts the danmu flush against the top. false uses the dimen, or 32 dp if the
        // resource lookup throws, for example without a context.
        if (event.value) {
            marginTop = 0;
        } else {
            try {
                marginTop = (int) getContext().getResources().getDimension(R.dimen.live_danmu_margin_top);
            } catch (Exception e) {
                marginTop = ScreenUtils.dpToPx(32.0F);
            }
        }
        if (danmuContainer != null) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) danmuContainer
                    .getLayoutParams();
            layoutParams.setMargins(0, marginTop, 0, 0);
            danmuContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onAtClick(LiveUser user) {
        // Closes the user card. Outside ban mode, a logged-out user goes to login; otherwise @name
        // is appended to the editor, the user is registered as a mention target and the keyboard
        // opens 128 ms later, after the focus request.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        if (!LiveUtils.isBanMode(liveId)) {
            if (!(SessionDbHolder.getSessionDb().isLoggedIn()) && getActivity() != null) {
                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
            } else {
            /*
             * 模拟点击@标签,并且添加文本到对应位置
             */
                emojiEditor.appendMention(user.name);
                emojiEditor.requestEditFocus();
                if (commentComponent != null) {
                    commentComponent.addAtUser(user);
                }
                emojiEditor.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                SoftKeyboardUtil.showKeyboard(emojiEditor.getEditText());
                            }
                        }, 128);
            }
        }
    }



    //跳转到P信页面
    @Override
    public void onSendMessageClick(long fansID) {
        // Logged-out users go to login; otherwise the card closes and a private chat with the user
        // opens.
        if (!(SessionDbHolder.getSessionDb().isLoggedIn()) && getActivity() != null) {
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(getActivity(), 4098);
        } else {
            if (popupDialog != null) {
                popupDialog.dismiss();
            }
            RouteLauncher.openPrivateChat(getContext(), fansID);
        }
    }

    //个人主页
    @Override
    public void onGotoHomePageClick(long fansID) {
        // Closes the card and opens the user's home page.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        ServiceLocator.HostServices.hostModule.startUserPlusActivity(getContext(), fansID);
    }


    @Override
    public void onDismiss() {
    }

    /**
     * Closes any open user card, then opens one for the caller.
     */
    @Override
    public void onAvatarClick(CallerInfo callerInfo) {
        hideUserInfoCard();
        if (callerInfo != null && callerInfo.user != null) {
            updateUserInfoCardById(callerInfo.user.userId);
        }
    }


    // 创建用户信息卡片弹窗
    /**
     * Closes the user card when one is showing.
     */
    private void hideUserInfoCard() {
        if (popupDialog != null && popupDialog.isShowing() && popupDialog.getDialog() instanceof UserCardDialog) {
            popupDialog.dismiss();
        }
    }

    /**
     * A new card is built per call and kept in popupDialog, so back and the card actions can
     * dismiss it. Returns null while detached.
     */
    private CommonDialogBuilder createUserInfoCardDialog() {
        if (getActivity() == null) {
            return null;
        }
        UserCardDialog userCardDialog = new UserCardDialog(getActivity());
        userCardDialog.setCardListener(this);
        popupDialog = new CommonDialogBuilder((BaseActivity) getActivity(), userCardDialog);

        return popupDialog;
    }

    // 懒加载，只有弹起小火箭弹幕时才createHotLittleRocketLayout
    @NonNull
    private HotLittleRocketLayout ensureLittleRocketLayout() {
        if (hotLittleRocketLayout != null) {
            return hotLittleRocketLayout;
        }

        // Inflating the stub also creates the rocket presenter for liveId; a later call returns
        // the same layout, which keeps a ViewStub from being inflated twice.
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_littlerocket);
        viewStub.inflate();

        hotLittleRocketLayout = (HotLittleRocketLayout) rootView.findViewById(R.id.littlerocket);
        //添加presenter
        hotRocketPresenter = new HotLittleRocketPresenter(this, liveId);
        return hotLittleRocketLayout;
    }

    /**
     * Inflated with the first call list; the fragment becomes its listener.
     */
    @NonNull
    private TalkingListView ensureTalkingListView() {
        if (talkingListView != null) {
            return talkingListView;
        }

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_viewstub_talking_list_view);
        viewStub.inflate();

        talkingListView = (TalkingListView) rootView.findViewById(R.id.talking_list_view);
        talkingListView.setOnTalkingListViewListener(this);

        return talkingListView;
    }
    /**
     * Inflated on the first firework and reused afterwards.
     */
    private FireWorkView ensureFireWorkView() {
        if (fireWorkView != null) {
            return fireWorkView;
        }

        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.live_viewstub_fire_work);
        viewStub.inflate();

        fireWorkView = (FireWorkView) rootView.findViewById(R.id.live_fire_work);
        return fireWorkView;
    }


    /**
     * 展示小火箭
     */
    @Override
    public void openHotLittleRocket() {
        HotLittleRocketLayout rocketLayout = ensureLittleRocketLayout();
        if (rocketLayout != null) {
            rocketLayout.show();
        }
    }

    /**
     * 隐藏小火箭
     */
    @Override
    public void closeHotLittleRocket() {
        if (hotLittleRocketLayout != null) {
            hotLittleRocketLayout.hide();
        }
    }


    /**
     * 显示气泡弹幕,气泡弹幕进度更新到layout
     */
    @Override
    public void onProgressChange(LiveHotProgress liveHotProgress) {
        HotLittleRocketLayout rocketLayout = ensureLittleRocketLayout();
        if (rocketLayout != null) {
            rocketLayout.setProgress(liveHotProgress);
        }
    }

    /**
     * Fills in each speaker's seat index and name from the room's seats, matched by user id, and
     * pushes the list to the presenter. Nothing is pushed when the room has no seats or there is
     * no presenter.
     */
    @Override
    public void speak(List<FunSpeaker> speakers) {
        if (mainPresenter != null) {
            Map<Long, FunSeat> seats = new HashMap<>();   //将FunSeat对象 包装成map方便操作
            LiveFunInfo liveFunInfo = FunModeManager.getInstance().getUserInfo(liveId);
            if (liveFunInfo != null && liveFunInfo.seats != null && liveFunInfo.seats.size() > 0) {

                for (FunSeat seat : liveFunInfo.seats) {
                    seats.put(seat.userId, seat);
                }

                for (FunSpeaker speaker : speakers) {
                    if (speaker != null && seats != null && seats.containsKey(speaker.userId)) {
                        FunSeat seat = seats.get(speaker.userId);
                        speaker.index = seat.index;
                        speaker.name = seat.name;
                    }
                }
                mainPresenter.updateSpeakerStatus(speakers);
            }
        }
    }

    /**
     * 引导提示关注或者护航会话消息
     */
    private void addGuideMessage(String name, int guideType) {
        // Channel rooms and ban mode get no guide. TYPE_LISTEN_DURATION adds a follow guide and
        // any other type adds a guard guide, both for the player's room and jockey. The guide
        // manager is then set back to normal mode.
        if (channelLiveDataPresenter.isChannelLive() || LiveUtils.isBanMode(liveId)){
            return;
        }
        if (guideType == LiveGuideTypeEvent.TYPE_LISTEN_DURATION) {
            if (chatContainer != null){
                chatContainer.addFollowGuideMessage(name, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                        .getInstance().getPauseTime());
            }
        } else {
            if (chatContainer != null){
                chatContainer.addGuardGuideMessage(LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                        .getInstance().getPauseTime(), name);
            }
        }
        LiveGuideManager.getInstance().setMode(LiveGuideManager.STATE_NORMAL);
    }


    /**
     * Sends a default subscribe press: not silent, not a subscribe-on-exit and not from the popup.
     */
    private void pressSubscribeDefault() {
        notifySubscribeBtnPressed(false, false, false);
    }

    /**
     * Hides the keyboard and forwards the press to the fragment listener with fixed type 1 and
     * flag true; without a listener nothing happens.
     */
    private void notifySubscribeBtnPressed(boolean isSubscribe, boolean isSilence, boolean fromPopup) {
        if (fragmentListener != null) {
            if (emojiEditor != null) {
                SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
            }
            fragmentListener.onLiveFragmentSubscribeBtnDidPress(1, true, isSubscribe, isSilence, fromPopup);
        }
    }




    /**
     * Full exit: reports, resets fun mode, marks the room offline, zeroes the player's pause time
     * and live id, ends calls, destroys the player and its service, clears the room caches,
     * finishes the activity and tells the listener. Unlike minimizeRoom, nothing keeps playing
     * afterwards.
     */
    public void exitLiveRoom(Activity context, boolean isSubscribe) {
        LogUtils.debug("exitLiveRoom activity=%s,isSubscribe=%s", context, isSubscribe);
        if (context instanceof LiveStudioActivity) {
            ((LiveStudioActivity) context).report(isSubscribe);
        }

        FunModeManager.getInstance().resetState();
        LiveStatsReporter.reportStreamPlay(LivePlayerHelper.getInstance().getLiveUrl(), "EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA",
                LivePlayerHelper.getInstance().getPauseTime(), LivePlayerHelper.getInstance().liveTitle);
        SessionStats.instance().clearAll();
        LiveDataManager.getInstance().onLiveOffline(liveId); // to off line
        LivePlayerHelper.getInstance().setPauseTime(0L);
        LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = 0");
        // With live id 0, later player-id comparisons, as in fireEvent and onCancelPlay, no longer
        // match this room.
        LivePlayerHelper.getInstance().setLiveId(0L);

        //退出连麦房间
        LiveFunJoinCallManager.getInstance().destroyCall();
        LiveReportUtil.reportCdnConnection("byUser");
        LivePlayerHelper.getInstance().setSpeaking(false);
        LivePlayerHelper.getInstance().setMuted(false);
        LiveTalkManager.getOperator(getContext()).operatorHangup();

        releasePlayer();
        LivePlayerHelper.getInstance().getEngine().destroyLivePlayerService();
        LiveInfoCache.getInstance().clear();
        LiveCache.getInstance().removeLive(liveId);

        FunModeManager.getInstance().reportOpenDuration();
        if (context != null) {
            context.finish();
        } //退出房间


        dismissLiveEndDialog();
        LiveGuideManager.getInstance().reset();

        if (fragmentListener != null) {
            fragmentListener.exitRoom();
        }
        roomExited = false;
    }

    /**
     * Unless another end dialog, guide or exit view is active, closes fun screens and requests
     * similar lives. A one-shot listener handles the first 4608 result and, when lives came back
     * and nothing else has appeared meanwhile, shows the end dialog with them. The jockey is
     * included only when the end guide may show.
     */
    private void showLiveEndPopup() {
        FunModeManager.getInstance().reportOpenDuration();
        if (hasActiveOverlay()) return;

        FunModeManager.getInstance().setFunModeActive(false);
        //关闭连麦界面
        List<Activity> activityList = ActivityTracker.getInstance().getActivitiesByClass(LiveDoFunActivity.class);
        for (Activity activity : activityList) {
            activity.finish();
        }

        NetworkState.getNetCore().addNetSceneEndListener(4608, new ITNetSceneEnd(){

            @Override
            public void end(int errType, int errCode, String errMsg, NetScene scene) {
                // Removed first, so a later scene with the same command does not reach this
                // listener again.
                NetworkState.getNetCore().removeNetSceneEndListener(4608, this);
                // Checked again because the request took time and another overlay may have
                // appeared meanwhile.
                if (hasActiveOverlay()) return;
                if (scene.getCmdId() == 4608 && (errType == 0 || errType == 4) && errCode < 246) { // 成功调用后端接口
                    LZLiveBusinessPtlbuf.ResponseSimilarLiveCard receivedResponse = ((SimilarLiveCardScene)
                            ((BarrageRequestScene) scene).protocol.buildResponse()).response110;
                    if (receivedResponse.getLivesCount() > 0) { // 弹框
                        List<SimilarLive> datas = new ArrayList<>();
                        for (int index = 0; index < receivedResponse.getLivesList().size(); index++) {
                            SimilarLive liveCard = new SimilarLive(receivedResponse.getLivesList().get(index));
                            datas.add(liveCard);
                        }
                        Live live = LiveCache.getInstance().getLive(liveId);
                        User jockeyUser = live != null ? UserStorage.getInstance().getUser(live.jockey)
                                : null;// 记录主播
                        // 判断是否弹过直播间首次退提示
                        boolean canShowHost = LiveGuideManager.getInstance().canShowLiveEndGuide();

                        if (getActivity() != null && !getActivity().isFinishing() && !hasActiveOverlay()) {
                            LiveGuideManager.getInstance().setGuideShown(true);
                            dialogManager = new LiveFinishDialog(getActivity(), canShowHost ? jockeyUser : null,
                                    canShowHost ? anchorId : 0L, datas);
                            liveEndDialogHolder = new CommonDialogBuilder(getBaseActivity(), dialogManager);
                            liveEndDialogHolder.show();
                            if (live != null) {
                                LiveEventReporter.reportLiveFlagStates(getActivity(), "EVENT_LIVE_END_POPUP_EXPOSURE", liveId, LiveGuideManager
                                        .getInstance().isInLiveEndGuideTest(), UserUtils.isFollowed(live
                                        .jockey));
                            }
                        }
                    }
                }

            }
        });
        BarrageRequestScene barrageRequestScene = new BarrageRequestScene(liveId, 8);
        NetworkState.getNetCore().send(barrageRequestScene);

    }

    /**
     * Any of these counts: the end dialog is showing, a guide was already shown, or an exit view
     * was added (addLiveView marks that).
     */
    private boolean hasActiveOverlay() {
        return dialogManager != null && dialogManager.isShowing() || LiveGuideManager.getInstance().isGuideShown()
                || LiveGuideManager.getInstance().isExitShown();
    }

    public void dismissLiveEndDialog(){
        if (liveEndDialogHolder != null){
            liveEndDialogHolder.dismiss();
        }
    }

    //加载过程中的loading
    private AVLoadingIndicatorView loadingIndicator;
    //加载过程中的默认展示布局
    private View loadingView;
    private ViewGroup contentLayout;
    /**
     * Despite its name, true once hiding has begun; showLoadingView sets it back to false.
     */
    private volatile boolean isLoadingShown = false;
    /**
     * Allows one guard guide message per session; startLogic clears it.
     */
    private volatile boolean guardGuideShown = false;
    /**
     * Locked when a cover fade starts and unlocked in that animator's end callback.
     */
    private Lock loadingLock = new ReentrantLock();

    // ---------------------------------------------------------------------------//
    //                                         消息事件
    // ---------------------------------------------------------------------------//

    /**
     * 引导消息事件
     *
     * @param liveGuideTypeEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFollowGuideMessageEvent(LiveGuideTypeEvent liveGuideTypeEvent) {
        // Listen-duration events also try the follow svga guide; both kinds add a random hint to
        // the chat.
        if (liveGuideTypeEvent != null) {
            if (liveGuideTypeEvent.value == LiveGuideTypeEvent.TYPE_LISTEN_DURATION) {
                showLoginGuideIfNeeded();
                addGuideMessage(LiveGuideManager.getInstance().getRandomListenHint(), liveGuideTypeEvent.value);
            } else {
                addGuideMessage(LiveGuideManager.getInstance().getRandomGuardHint(), liveGuideTypeEvent.value);
            }
        } else {
            return;
        }
    }

    @Subscribe
    public void handleWalletChangeEvent(LiveRefreshEvent event) {
        // Compares session key 60 with the last value seen. For example, 5 followed by 3 adds one
        // thank-you follow hint when the jockey is not followed, no such hint was added before and
        // the room is not the user's own. Without a thread mode, this runs on the posting thread.
        int tabIndex = SessionDbHolder.getSessionDb().getValueOrDefault(60, 0);
        long liveId = LivePlayerHelper.getInstance().getPauseTime();
        //值变小且未关注该主播时，添加一次关注引导消息
        if (tabIndex < currentTabIndex) {
            if (!UserUtils.isFollowed(liveId)
                    && !LiveGuideManager.getInstance().isPaid()
                    && !LiveGuideManager.getInstance().isMySelf(liveId)) {
                addGuideMessage(getResources().getString(R.string.live_follow_guide_thank_gift_text),
                        LiveGuideTypeEvent.TYPE_LISTEN_DURATION);
                LiveGuideManager.getInstance().setPaid(true);
            }
        }
        currentTabIndex = tabIndex;
    }

    /**
     * 点击在聊天面板的跳转关注事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeEvent(LiveMessageSubscribeEvent event) {
        // A tap on the chat's follow prompt presses subscribe and reports the guide click.
        pressSubscribeDefault();
        LiveEventReporter.reportSubscribeGuideClick(getContext(), liveId, LivePlayerHelper.getInstance().getPauseTime());
    }

    /**
     * 订阅成功事件
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveMessageSubscribeSuccessEvent(LiveSubscribeSuccessEvent event) {
        // Reports the subscribe change when enabled and toasts new follows. When the event
        // concerns this room's jockey and refreshStatusView confirms the follow, it announces the
        // change, asks for the user's guard status and may show the guard guide.
        if (event != null) {
            if (LiveSubscribeSuccessEvent.enabled) {
                LiveEventReporter.reportLiveSource(getContext(),
                        event.subscribed == 1 ? "EVENT_LIVE_SUBSCRIBE_NEW" : "EVENT_LIVE_SUBSCRIBE_CANCEL",
                        LiveSubscribeSuccessEvent.source,
                        LivePlayerHelper.getInstance().getLiveId(),
                        LivePlayerHelper.getInstance().getStartTime(),
                        LivePlayerHelper.getInstance().getPauseTime(),
                        1);
            }
            if (event.subscribed == 1) {
                ToastUtils.showLongToast(getContext(), getString(R.string.channel_follow_success));
            }
            if (event.userId != 0l && event.userId == LivePlayerHelper.getInstance().getPauseTime()) {
                if (refreshStatusView()) {
                    EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
                    requestSubscribeStatus();
                    showRoomGuideIfNeeded();
                }
            }
        }
    }

    /**
     * Asks for the login user's role in this room, and onUpdateData handles the answer; logged-out
     * users send nothing.
     */
    private void requestSubscribeStatus() {
        followPresenter = new UserTargetInfoPresenter(getContext(), this);
        SessionDBHelper sessionDB = SessionDbHolder.getSessionDb();
        long currentUid = sessionDB.isLoggedIn() ? sessionDB.getUid() : 0;
        if (currentUid != 0) {
            followPresenter.requestUserTargetInfo(currentUid, LivePlayerHelper.getInstance().getStartTime(), 1, 2);
        }
    }


    @Override
    public void onUpdateData(LZUserPtlbuf.ResponseUserTargetInfo info) {
        // With rcode 0, a role that is not a guard outside ban mode adds one guard guide message
        // per session, with text from the business group config. Empty text or a channel room adds
        // nothing.
        if (info != null && info.hasRcode()) {
            switch (info.getRcode()) {
                case 0:
                    UserRole userRole = null;
                    if (info.hasUserRole()) {
                        userRole = new UserRole(info.getUserRole());
                    }
                    if (userRole != null
                            && !userRole.isGuardPerson()
                            && !LiveUtils.isBanMode(liveId)) {
                        if (!guardGuideShown) {
                            String guardGuideText = "";
                            if (ServiceLocator.HostServices.hostModule.getBusinessGroupEntity() != null &&
                                    ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live != null &&
                                    !StringUtils2.isEmpty(ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live.guardGuideText)) {
                                guardGuideText = ServiceLocator.HostServices.hostModule.getBusinessGroupEntity().live.guardGuideText;
                            }
                            if (StringUtils2.isEmpty(guardGuideText) || (channelLiveDataPresenter != null && channelLiveDataPresenter.isChannelLive())) {
                                break;
                            }
                            LogUtils.info("live-addGuardGuideMessage");
                            guardGuideShown = true;
                            if (chatContainer != null) {
                                chatContainer.addGuardGuideMessage(
                                        LivePlayerHelper.getInstance().getLiveId(),
                                        LivePlayerHelper.getInstance().getPauseTime(),
                                        guardGuideText);
                            }
                        }
                        followPresenter = null;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLiveFinishDialogClickRecommendItemEvent(LiveFinishRecommendEvent liveFinishRecommendEvent) {
        // Picking a recommended room in the end dialog first exits this room fully.
        this.exitLiveRoom(getActivity(), false);
        LiveEventReporter.reportLiveFlagContent(getContext(),
                "EVENT_LIVE_END_POPUP_RCMD_CLICK",
                liveId,
                liveFinishRecommendEvent.recommendLive.liveId, LiveGuideManager.getInstance().isInLiveEndGuideTest(),
                liveFinishRecommendEvent.recommendLive.badgeText);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleMySubscribeChangeEvent(LiveMySubscribeChangeEvent
                                                     liveMySubscribeChangeEvent) {
        // A value of 1 is reported as a subscribe from the end popup; the status view refreshes
        // either way.
        if (liveMySubscribeChangeEvent.value == 1) {
            LiveEventReporter.reportLiveUserWithCode(getContext(), "EVENT_LIVE_END_POPUP_SUBSCRIBE", LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper.getInstance().getPauseTime(), 1);
        }
        if (refreshStatusView()) {
            EventBus.getDefault().post(new LiveSubscribeChangedEvent(0));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleJokeyHeadClickEvent(OpenUserCardEvent event) {

        // Errors, such as a missing editor, are logged rather than thrown.
        try {
            SoftKeyboardUtil.hideKeyboard(emojiEditor.getEditText(), true);
            updateUserInfoCardById(event.value);
            UmsAgent.onEvent(getContext(), "EVENT_LIVE_AVATAR_CLICK");
        } catch (Exception e) {
            LogUtils.error(e);
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveSubscribeChanged(LiveSubscribeChangedEvent liveSubscribeChangedEvent) {
        // 0 (a follow) hides the follow guide and refreshes the button; 1 only logs.
        if (liveSubscribeChangedEvent.subscribed == 1) {
            LogUtils.debug("%s", "守护成功，关闭守护引导");
        } else if (liveSubscribeChangedEvent.subscribed == 0) {
            LogUtils.debug("%s", "关注成功，关闭关注引导");
            if (guideSvga != null && guideSvga.isPlaying()) {
                guideSvga.hideWithPlaceholderVisibility(-1);
            }
            refreshStatusView();
        }
    }

    public void updateUserInfoCardById(long userId) {
        // Opens a card for the user id in the player's room.
        CommonDialogBuilder commonDialogBuilder = createUserInfoCardDialog();
        if (commonDialogBuilder != null) {
            Dialog dialog = commonDialogBuilder.getDialog();
            if (dialog != null && dialog instanceof UserCardDialog) {
                ((UserCardDialog) dialog).show(
                        userId, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                                .getInstance().getStartTime());
            }
        }
    }

    private void updateUserInfoCard(LiveUser user) {
        CommonDialogBuilder commonDialogBuilder = createUserInfoCardDialog();
        if (commonDialogBuilder != null) {
            Dialog dialog = commonDialogBuilder.getDialog();
            if (dialog != null && dialog instanceof UserCardDialog) {
                ((UserCardDialog) dialog).show(
                        user, LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper
                                .getInstance().getStartTime(), null);
            }
        }
    }

    @Override
    public void onBanModeUpdate(boolean isBanMode, String msg) {
        // Ban mode empties and disables the input and shows the ban hint; lifting it puts msg back
        // as the text and re-enables input.
        if (isBanMode) {
            hideKeyboard();
            emojiEditor.getEditText().setText(null);
            emojiEditor.getEditText().setHint(R.string.live_input_hint_ban_mode);
            emojiEditor.getEditText().setEnabled(false);
        } else {
            emojiEditor.getEditText().setText(msg);
            emojiEditor.getEditText().setHint(R.string.live_input_hint_normal);
            emojiEditor.getEditText().setEnabled(true);
        }
    }

    @Override
    public String getUnSendText() {
        return emojiEditor.getEditText().getText().toString();
    }

    private <T extends View> T findViewInRoot(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMySeatUpdate(CurrentSeatEvent event) {
        // Applies only while fun mode is active and paused. The seat status sets the line icon: 0
        // chat, 1 or 2 seat, 3 microphone, 4 silenced.
        if (funModeActive && (event == null || event.liveId == liveId)) {
            if (FunModeManager.getInstance().isPaused()) {
                switch (event.value) {
                    case 0: {
                        emojiEditor.setLineIconText(R.string.ic_live_talk_chat_icon);
                        break;
                    }
                    case 1: {

                        emojiEditor.setLineIconText(R.string.ic_seat_slim);
                        break;
                    }
                    case 2: {

                        emojiEditor.setLineIconText(R.string.ic_seat_slim);
                        break;
                    }
                    case 3: {

                        emojiEditor.setLineIconText(R.string.ic_mic);
                        break;
                    }

                    case 4:
                        emojiEditor.setLineIconText(R.string.ic_live_control_silence);
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveCallFreshEvent(FunModeEvent event) {
        // Any fun-mode event re-syncs the voice channel with the room's current state.
        handleFunState(FunModeManager.getInstance().getUserInfo(liveId));
    }

    /**
     * 初始化礼物飞屏layout
     */
    private LiveHitLayout inflateHitLayout() {
        if (hitLayout != null) {
            return hitLayout;
        }
        // A failed inflation is logged and leaves hitLayout null, so callers must handle a null
        // result.
        try {
            ViewStub viewStub = findViewInRoot(R.id.live_viewstub_live_hit_layout);
            viewStub.inflate();
            hitLayout = findViewInRoot(R.id.live_hit_layout);
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return hitLayout;
    }

    public void setLiveInfoProvider(LiveDataPresenter liveInfoProvider) {
        // Also rebinds the entry notice to the player's live id, in case the views already exist.
        this.commonPresenter = liveInfoProvider;
        if (enterRoomNotice != null) {
            enterRoomNotice.setLiveId(LivePlayerHelper.getInstance().getLiveId());
        }
    }

    /**
     * 实例化时传入数据
     *
     * @param recommendLive
     */
    public static LiveStudioFragment newInstance(RecommendLive recommendLive) {
        // The recommended live goes into the arguments under key_recommendLive.
        Bundle args = new Bundle();
        args.putSerializable("key_recommendLive", recommendLive);
        LogUtils.info("LIVE - 实例化 LiveStudioFragment Bundle参数 : %s", recommendLive.toString());
        LiveStudioFragment videoFragment = new LiveStudioFragment();
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Fades the cover from 1 to 0 over 300 ms, then removes it and hides the indicator.
     * isLoadingShown prevents a second fade, and the lock is taken when the fade starts and
     * released in its end callback. The general comment bar is requested afterwards on every call,
     * even when no fade ran.
     */
    private synchronized void hideLoadingView() {
        if (!isLoadingShown) {
            loadingLock.lock();
            LogUtils.info("SLIDE - step - 隐藏并移除loadingView");
            isLoadingShown = true;
            Animator loadingAlphaAni;
            LogUtils.info("SLIDE - step - 隐藏 - mLock.lock();");
            AnimatorSet backgroundAnimator = new AnimatorSet();
            loadingAlphaAni = ObjectAnimator.ofFloat(loadingView, "alpha", 1.0f, 0.5f, 0.0f);
            backgroundAnimator.playTogether(loadingAlphaAni);
            if (EnergyOptimization.isBelowAndroidLollipop()) {
            }
            backgroundAnimator.setDuration(300).start();
            backgroundAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (contentLayout.indexOfChild(loadingView) != -1) {
                        contentLayout.removeView(loadingView);
                        if (loadingIndicator != null) {
                            loadingIndicator.setVisibility(View.GONE);
                        }
                    }
                    LogUtils.info("SLIDE -  step - 隐藏 - mLock.unlock();");
                    // Listeners are removed so the animator keeps no reference to the fragment.
                    backgroundAnimator.removeAllListeners();
                    loadingLock.unlock();
                }
            });
        }
        requestLiveComment();
    }
    private Bundle savedArgs;
    // 是否正在展示这个fragment
    private volatile boolean isShowing;
    private LoadingViewHelper loadingHelper;
    private ImageView bannerImage;
    protected LiveSvgaLayout svgaLayout;
    private LiveCountDownTimer countDownTimer;
    private LiveShareInfoPresenter shareInfoPresenter;

    private class GiftShowListener implements LiveGiftShowPresenter.Listener
    {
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

    /**
     * 直播间id未变化时才隐藏loading
     */
    static class LiveIdCheckRunnable extends WeakRunnable<LiveStudioFragment>
    {
        private long expectedLiveId;

        public LiveIdCheckRunnable(LiveStudioFragment fragment, long expectedLiveId)
        {
            super(fragment);
            this.expectedLiveId = expectedLiveId;
        }

        @Override
        public void onTarget(@NonNull LiveStudioFragment fragment)
        {
            LogUtils.error("LIVE - step - liveStudioFragment.liveId = %s  , liveId = %s ", fragment.liveId,
                    expectedLiveId);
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
        // Acts only when the cover is not already a child. It is detached from any other parent
        // and added last so it draws on top, then faded in over 10 ms.
        if (contentLayout.indexOfChild(loadingView) == -1)
        {
            loadingLock.lock();
            LogUtils.info("SLIDE -  step - 显示并添加loadingView");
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
        // Blurs the recommended live's cover into the banner image when a cover URL is set.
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
        // The helper is kept for later covers and released in releaseReferences.
        if (loadingHelper == null)
        {
            loadingHelper = new LoadingViewHelper();
        }
        LogUtils.info("LIVE - LiveStudioFragment = %d  loadCurrentBlurCover call , url = %s  " +
                "onLoadImageBlurListener = %s",hashCode(),  cover , onLoadImageBlurListener);
        loadingHelper.loadBlurImage(getContext(), cover, bannerImage, onLoadImageBlurListener);

    }

    /**
     * The shown room's id goes to every component that clearLiveIds resets.
     */
    private void updateLiveIds()
    {
        if ( enterRoomNotice != null)
        {
            enterRoomNotice.setLiveId(liveId);
        }
        if ( luckBagNoticeView != null)
        {
            luckBagNoticeView.setLiveId(liveId);
        }
        if ( mainPresenter != null)
        {
            mainPresenter.setLiveId(liveId);
        }
        if ( inputPresenter != null)
        {
            inputPresenter.setLiveId(liveId);
        }
        if ( chatContainer != null)
        {
            chatContainer.setLiveId(liveId);
        }
        if ( mainCommentView != null)
        {
            mainCommentView.setLiveId(liveId);
        }
        if ( danmuContainer != null)
        {
            danmuContainer.setLiveId(liveId);
        }
        if ( mainCommentPresenter != null)
        {
            mainCommentPresenter.updateLiveId(liveId);
        }
        if ( danmuPresenter != null)
        {
            danmuPresenter.setLiveId(liveId);
        }
        if ( commentPresenter != null)
        {
            commentPresenter.setLiveId(liveId);
        }
        if ( commentComponent != null)
        {
            commentComponent.updateLiveId(liveId);
        }
        if ( commentPresenter2 != null)
        {
            commentPresenter2.updateLiveId(liveId);
        }
        if ( effectPresenter != null)
        {
            effectPresenter.setLiveId(liveId);
        }
    }

    /**
     * The shown room's own data: the session's tab, the login guides, the room's guide hints, the
     * overdue report, the guide time and the player state.
     */
    private void initShowData()
    {
        loadSessionTimeout();
        checkLoginStateFromDb();
        // savedArgs keeps the bundle from onActivityCreated for the fragment's lifetime;
        // restoreLiveState and startPlayIfNeeded branch on whether it is null.
        restoreLiveState(savedArgs);
        checkLiveOverdue();
        updateLastActiveTime();
        startPlayIfNeeded(savedArgs);
    }

    private void clearLiveIds()
    {
        // Zeroes every component's room id and clears the channel data while the cover shows, so
        // the components stop acting for the old room until updateLiveIds sets the new one.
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
        // Prepares the fragment for a room switch ahead of showLive. It optionally shows the
        // cover, clears per-room UI (header, gifts, hits, chat, comments, danmu, effects,
        // notices), zeroes the room ids, destroys the PK panel and blurs the next room's cover.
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
            hitLayout.setHitCount(0);
        }
    }

    public void showLive(RecommendLive showLive)
    {
        // Entry point for showing a room. It registers with EventBus and leaves the previous room
        // when the id changes. Then it rebuilds in a fixed order: stop the old session, set up
        // views once, reset comments, hook the keyboard listener, re-register listeners, bind the
        // components and ids, load the room's data and start.
        isShowing = true;
        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this);
        }
        // 切换到另一个直播间时先离开之前的直播间
        if ( recommendLive != null && showLive.liveId != recommendLive.liveId)
        {
            leaveLiveRoom2( recommendLive.liveId);
            // Stream stats for the previous room are reported with the player's current URL,
            // before it changes to the new room's.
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
        // Thread CPU time, so the logged cost leaves out time the thread spent off the CPU.
        long start = SystemClock.currentThreadTimeMillis();
        stopLogic();
        initContainer();
        resetLiveComment();
        registerLayoutListener();
        resetBackgroundImage();
        unregisterListeners();
        initViews3();
        updateLiveIds();
        registerListeners();
        registerPlayerListeners();
        initShowData();
        startLogic();

        long costTime = SystemClock.currentThreadTimeMillis() - start;
        LogUtils.info("LIVE - innerShow 耗时：%d", costTime);
        // Guides still playing from the previous room are hidden once the new session has started.
        releaseGuides();
        if ( headView != null)
        {
            headView.setStartTime(0L);
        }
    }

    private void showLoadingCover()
    {
        // Makes the cover visible and loads the recommended live's blurred cover into it.
        loadingView.setVisibility(View.VISIBLE);
        loadPrepareCover();
    }

    private void removeLayoutListener()
    {
        if (globalLayoutListener != null && rootView != null)
        {
            ViewTreeObserver viewTreeObserver = rootView
                    .getViewTreeObserver();
            // API 16 introduced removeOnGlobalLayoutListener; older levels use the earlier name.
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
            globalLayoutListener = null;
        }
    }


    private void leaveLiveRoom2(long liveId)
    {
        // Leaves the previous room when switching without finishing the activity. Fun mode, calls
        // and speaker state are reset, the call UI is reset through onCallEnd (which also plays
        // the stream while the activity is alive), the talking list is emptied and the end dialog
        // closes.
        LogUtils.info("LIVE - leaveLiveRoom() called liveId = %d" , liveId);
        FunModeManager.getInstance().resetState();
        LiveDataManager.getInstance().onLiveOffline(liveId);
        LiveFunJoinCallManager.getInstance().destroyCall();
        LiveReportUtil.reportCdnConnection("byUser");
        LivePlayerHelper.getInstance().setSpeaking(false);
        LivePlayerHelper.getInstance().setMuted(false);

        //挂断通话 - 退出直播间的时候
        LiveTalkManager.getOperator(getContext())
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
            giftShowPresenter.dismissPopup();
        }
    }

    @Override
    public LiveSvgaLayout addSvgaView(LiveWebAnimEffect effect)
    {
        // Inflates the svga stub on first use; a null effect just returns the layout.
        if (svgaLayout == null)
        {
            ((ViewStub) findViewInRoot(R.id.live_viewstub_svga_anim)).inflate();
            svgaLayout = (LiveSvgaLayout) findViewInRoot(R.id.live_svga_anim);
        }
        if (effect != null)
        {
            svgaLayout.loadAnim(effect);
        }
        return svgaLayout;
    }

    public void showImageDialog(String editText, LZModelsPtlbuf.imageDialog imageDialog)
    {
        // Skipped while stopped (disableDialog). The delay runs on mainHandler, so stopLogic can
        // cancel a queued dialog.
        if (!disableDialog)
        {
            LiveImageDialogHelper.showImageDialogDelayed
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
        // Echoes a received emotion in the chat and posts its info event.
        if ( chatContainer != null)
        {
            chatContainer.updateEmotion(liveComment);
        }

        EventBus.getDefault().post(new LiveInfoEvent(liveComment.user.id, liveComment.emotionMsg));
    }

    public void handleSendCommentResult(SendLiveCommentTask task, LZLiveBusinessPtlbuf.ResponseSendLiveComment
            response)
    {
        // Shows any prompt the server sent, and records the new comment id with the chat for every
        // comment type except 4.
        if (task != null && task.getResponse() != null)
        {
            PromptUtil.getInstance().showPrompt(task.getResponse().getRcode(), task
                    .getResponse().getPrompt(), getActivity());
        }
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
            // removeAllViews empties the old parent completely, not just this view, before the
            // view goes into contentLayout. Marking the exit view as shown then makes
            // hasActiveOverlay true, which stops the live-end popup.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
            {
                parent.removeAllViews();
            }
            contentLayout.addView(view);
        }
        LiveGuideManager.getInstance().setExitShown(true);
    }

    /**
     * 删除对应的View
     */
    public void removeLiveView(View view)
    {
        // Posted to the calling thread's looper, so the removal runs after the current pass.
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
        // Guide messages for this room pick a popup by type: 0 is the fan medal popup at the text
        // entry, 1 the get-medal popup at the editor, 2 the expiring-guard popup at the medal
        // image.
        if (liveGuideMsgEvent.value != null && liveGuideMsgEvent.value.liveId == liveId
                && popupListener != null)
        {
            switch (liveGuideMsgEvent.value.guideType)
            {
                case 0:
                    popupListener.showFansMedalPopup(liveGuideMsgEvent.value, fanMedalTextEntry);
                    break;
                case 1:
                    popupListener.showGetFansMedalPopup(liveGuideMsgEvent.value, emojiEditor);
                    break;
                case 2:
                    popupListener.showExpireGuradPopup(liveGuideMsgEvent.value, expireGuardAnchor);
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
        // Channel data is keyed by the player's live id, not by liveId.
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
        LogUtils.debug("onChannelLiveData push = %s", channelLiveDataEvent.value.toString());
        // Pushed channel data applies only to this room.
        if (channelLiveDataPresenter != null && channelLiveDataEvent.value != null
                && channelLiveDataEvent.value.liveId == liveId)
        {
            channelLiveDataPresenter.setChannelLiveData(channelLiveDataEvent.value);
        }
    }

    // endregion

    // region ManageScheduleComponent.IView
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChannelLiveLineUpStatus(ChannelLineUpStatusEvent channelLineUpStatusEvent)
    {
        LogUtils.debug("ChannelLiveLineUpStatuEvent push = %s", channelLineUpStatusEvent.value
                .toString());
        // Only status 5 for the login user on the player's room updates the schedule; a logged-out
        // user (uid 0) never matches.
        if (channelLineUpStatusEvent.value != null && channelLineUpStatusEvent.value.liveId
                == LivePlayerHelper.getInstance().getLiveId() && schedulePresenter != null)
        {
            switch (channelLineUpStatusEvent.value.status)
            {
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
                    if (userId != 0L && userId == channelLineUpStatusEvent.value.userId)
                    {
                        schedulePresenter.setCurrentSchedule(channelLineUpStatusEvent.value.status);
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
    private LiveCommonCommentPresenter commonCommentPresenter;
    private LiveDanmuContainer.Listener danmuListener;

    private boolean hasLoaded = false;
    private AvatarWidgetPresenter avatarWidgetPresenter;
    private AvatarListCallback avatarWidgetCallback;
    private CommonDialogBuilder countdownDialog;
    private CountDownTimer hostTipTimer;
    /**
     * Set only by the confirm button of showCancelScheduleConfirm, so onCancelScheduleSuccess
     * leaves the room only after a cancellation started from back.
     */
    private boolean cancelScheduleRequested = false;

    public void onChannelLiveData(ChannelLiveData channelLiveData) {
        LogUtils.debug("onChannelLiveData pull = %s",channelLiveData == null ?"":channelLiveData.toString());
            // Pulled channel data goes to the presenter without a room check.
            if (channelLiveDataPresenter != null) {
                channelLiveDataPresenter.setChannelLiveData(channelLiveData);
            }
    }

    /**
     * Offers to go on the line, with a 4 s countdown shown on the button; for example, with 2500
     * ms left it reads the label plus 2s. Confirming, or the countdown ending, requests hosting
     * with type 1. It is skipped without a context, while the dialog already shows, or while a
     * line request is pending.
     */
    @Override
    public void showNextHostTipDialog(long startTime) {
        if (getContext() == null) {
            return;
        }

        if (countdownDialog != null && countdownDialog.isShowing()) {
            return;
        }

        if (channelLiveDataPresenter != null && channelLiveDataPresenter.isRequestOntheLine()) {
            return;
        }

        Dialog hostTipDialog = CommonDialog.showConfirmDialogWithOk(getContext(), getResources().getString(R.string.channel_live_open_live_dialog_title)
                , getResources().getString(R.string.channel_live_open_live_dialog_msg),
                getResources().getString(R.string.channel_live_open_live_dialog_btn),
                new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.debug("showNextHostTipDialog");
                        if (hostTipTimer != null) {
                            hostTipTimer.cancel();
                        }

                        if (channelLiveDataPresenter != null) {
                            channelLiveDataPresenter.requestManageHost(LivePlayerHelper.getInstance().getLiveId(), 1);
                        }
                    }
                });
        TextView btnTextView = (TextView) hostTipDialog.findViewById(R.id.dialog_ok);
        hostTipTimer = new CountDownTimer(4000L,1000L) {
            @Override
            public void onTick(long l) {
                if(isAdded()){
                    btnTextView.setText( getResources().getString(R.string.channel_live_open_live_dialog_btn)+l/1000+"s");
                }
            }

            @Override
            public void onFinish() {
                if(isAdded()) {
                    btnTextView.setText( getResources().getString(R.string.channel_live_open_live_dialog_btn));
                    countdownDialog.dismiss();
                    if (channelLiveDataPresenter != null) {
                        channelLiveDataPresenter.requestManageHost(LivePlayerHelper.getInstance().getLiveId(), 1);
                    }
                }
            }
        };
        countdownDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        countdownDialog.show();
        hostTipTimer.start();
    }

    @Override
    public void isChannelLive(boolean isChannelLive) {

        // Records the flag on LiveStateEvent. For a channel room it asks for the schedule status
        // once when none is set and the user is logged in, and logs the channel stat once. Gifts
        // are then sourced to the channel jockey, or to 0 otherwise.
        LiveStateEvent.setIsChannel(isChannelLive);
        if(isChannelLive == true){
            if(schedulePresenter != null && schedulePresenter.getCurrentSchedule() == 0
                    && SessionDbHolder.getSessionDb().isLoggedIn()){
                schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 1,true);
            }

            // 只有第一次才会走到这个分支
            if (canShowGuide) {
                LiveEventReporter.reportLiveEvent(getContext(),
                        "EVENT_LIVE_CHANNEL",LivePlayerHelper.getInstance().getLiveId());
                canShowGuide = false;
            }
        }

        if (isChannelLive && giftShowPresenter != null) {
           giftShowPresenter.setSourceId(channelLiveDataPresenter.getCurrentJockeyId());
        }else if (giftShowPresenter != null) {
            giftShowPresenter.setSourceId(0L);
        }
    }

    @Override
    public void onCurrentHost(UserPlus userPlus, boolean isCache) {
        // Cached data only triggers the first on-line request. Fresh data shows a waiting label
        // when the host is the room's own jockey and the host's name otherwise, and resets the hit
        // count when the host has changed.
        if (isCache) {
            if (channelLiveDataPresenter != null && !channelLiveDataPresenter.isRequestOntheLine() && channelLiveDataPresenter.isFristRequestOnLive()) {
                channelLiveDataPresenter.requestManageHost(LivePlayerHelper.getInstance().getLiveId(),1);
            }
        } else {
            if (channelHeaderView != null) {
                Live mCache = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
                if (mCache != null && mCache.jockey == userPlus.user.userId) {
                    String nameStr = getResources().getString(R.string.channel_live_on_living_waiting);
                    channelHeaderView.setHeaderName(nameStr);
                } else {
                    channelHeaderView.setUserName(userPlus);
                }
                if(channelLiveDataPresenter.getCurrentJockeyId() != userPlus.user.userId){
                    resetHitLayout();
                }
            }
        }
    }

    @Override
    public void onOnLineSuccess(MyLive myLive) {

        // Going on the line moves the user to their own studio: this screen finishes, the schedule
        // resets, the live is cached and MyLiveStudioActivity opens.
        EventBus.getDefault().post(new OfficialChannelEvent());
        if (getActivity() != null) {
            getActivity().finish();
        }
        ScheduleManager.getInstance().setCurrentSchedule(0);
        MyLiveCache.getInstance().save(myLive);

        startActivity(MyLiveStudioActivity.intentFor(getContext(), myLive.live.id, true, LivePreferences.isPubLiveSave(), false, true));
    }

    @Override
    public void dissableFuntionType(List<Integer> disableFunctionArraysList) {

    }

    @Override
    public void onOutLineSuccess() {

    }

    @Override
    public void showOnLineProgress() {//显示上麦进度条
        showProgressDialog2(getResources().getString(R.string.channel_live_on_living_waiting), true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void dissOnLineProgress() { //等待上麦成功的转圈圈 关闭
        dismissProgressDialog();
    }

    @Override
    public void onCurrentlyLive(String title, String desc) {
        // Shows an information dialog with a single confirm button that does nothing further.
        Dialog hostTipDialog = CommonDialog.showConfirmDialogWithOk(getContext(), title
                , desc,
                getResources().getString(R.string.channel_live_dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                });
        CommonDialogBuilder toGoOnLiveDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        toGoOnLiveDialog.show();
    }

    @Override
    public void onSchedulingIsNotAllowed() {
    }

    @Override
    public void onSchedulingCanBeApplied(String title, String desc) {
        // The confirm button requests schedule status 2 for the player's room.
        Dialog hostTipDialog = CommonDialog.showTwoButtonDialog(getContext(), title
                , desc,
                getResources().getString(R.string.channel_live_dialog_cancel),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                },
                getResources().getString(R.string.channel_live_dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                        if (schedulePresenter != null) {
                            schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 2, false);
                        }
                    }
                });
        CommonDialogBuilder toGoOnLiveDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        toGoOnLiveDialog.show();
    }

    public void showCancelScheduleConfirm(String title, String message) {
        // The confirm button requests status 3 with cancelScheduleRequested set, so success then
        // exits the room; the cancel button keeps the flag false.
        cancelScheduleRequested = false;
        Dialog confirmDialog = CommonDialog.showTwoButtonDialog(getContext(), title, message, getResources().getString(R.string.channel_live_dialog_cancel), new Runnable() {
            @Override
            public void run() {
                cancelScheduleRequested = false;
            }
        }, getResources().getString(R.string.channel_live_dialog_sure), new Runnable() {
            @Override
            public void run() {
                if (schedulePresenter != null) {
                    // 标记正在请求取消
                    cancelScheduleRequested = true;
                    schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(), 3, false);
                }
            }
        });
        new CommonDialogBuilder((BaseActivity) getActivity(), confirmDialog).show();
    }

    @Override
    public void onHaveScheduling(String title, String desc) {
        // The confirm button requests status 3 without setting cancelScheduleRequested, so success
        // only shows the toast.
        Dialog hostTipDialog = CommonDialog.showTwoButtonDialog(getContext(), title
                , desc,
                getResources().getString(R.string.channel_live_dialog_cancel),
                new Runnable() {
                    @Override
                    public void run() {
                    }
                },
                getResources().getString(R.string.channel_live_dialog_sure),
                new Runnable() {
                    @Override
                    public void run() {
                        if (schedulePresenter != null) {
                            schedulePresenter.requestManageScheduleStatus(LivePlayerHelper.getInstance().getLiveId(),3,false);
                        }
                    }
                });
        CommonDialogBuilder toGoOnLiveDialog = new CommonDialogBuilder((BaseActivity) getActivity(), hostTipDialog);
        toGoOnLiveDialog.show();
    }

    @Override
    public void onScheduleSuccess() {
        //申请成功
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_live_apply_schedule_success));
    }

    @Override
    public void onCancelScheduleSuccess() {
        //取消成功
        ToastThrottle.getInstance().showToast(getContext(), getResources().getString(R.string.channel_live_cancle_schedule_success));
        // 如果是在下麦确认弹窗触发的取消，成功后直接离开房间
        if (cancelScheduleRequested) {
            exitLiveRoom(getActivity(), false);
        }
    }

    @Override
    public void showProgress() {
        showProgressDialog2(getResources().getString(R.string.channel_live_requesting_status), true, new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void dissProgress() {
        dismissProgressDialog();
    }

    @Override
    public void showLineButton(boolean isShow) {


    }

    @Override
    public void showApplyButton(boolean isShow) {

    }
    /**
     * 执行管理请求 status=3 的取消逻辑。
     */
    public void cancelManageSchedule() {
        if (schedulePresenter != null) {
            // Clears the flag so that a successful cancellation does not exit the room.
            cancelScheduleRequested = false;
            schedulePresenter.requestManageScheduleStatus(
                    LivePlayerHelper.getInstance().getLiveId(),
                    3,
                    false);
        }
    }

    public void resetEmojiEditor() {
        // Puts the editor into its keyboard-open state and toggles the medal panel.
        if (emojiEditor != null) {
            emojiEditor.onKeyboardOpen();
            emojiEditor.toggleMedal();
        }
    }

    public ViewGroup getFrameContainer() {
        return frameContainer;
    }

    private CommonDialogBuilder showFunModeDialog(List<TeamWarUser> members, int type) {
        // Dismisses the previous confirm dialog and stores the new one in its place, so back can
        // dismiss it.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        FunTeamWarEndDialog funModeView = new FunTeamWarEndDialog(getActivity());
        funModeView.setData(members, type);
        confirmDialog = new CommonDialogBuilder((BaseActivity) getActivity(), funModeView);
        return confirmDialog;
    }

    /**
     * Requests widget data for the login user, when logged in, and for the questioner, in that
     * order; for example, uid 7 with questioner 9 requests [7, 9], and a logged-out user requests
     * [9].
     */
    private void initAvatarWidget(long questioner) {
        if (avatarWidgetPresenter == null) {
            avatarWidgetPresenter = new AvatarWidgetPresenter(1001);
        }
        if (avatarWidgetCallback == null) {
            avatarWidgetCallback = new AvatarListCallback(this);
        }
        avatarWidgetPresenter.setListener(avatarWidgetCallback);
        avatarWidgetPresenter.setRoomId(LivePlayerHelper.getInstance().getLiveId());
        avatarWidgetPresenter.setWidgetType(1001);
        List<Long> widgetUserIds = new ArrayList<>();
        if (getSessionUid() > 0) {
            widgetUserIds.add(getSessionUid());
        }
        widgetUserIds.add(questioner);
        avatarWidgetPresenter.setPendingUserIds(widgetUserIds);
        avatarWidgetPresenter.requestUsersWidget(widgetUserIds);
        if (headView != null) {
            headView.refreshAvatarWidget(questioner);
        }
    }

    private void requestLiveComment() {
        // When logged in and suggestions are allowed, cached suggestions are used if present;
        // otherwise they are fetched.
        if (isLoggedIn()) {
            if (commonCommentPresenter == null) {
                commonCommentPresenter = new LiveCommonCommentPresenter(new LiveCommonCommentModel(), this);
            }
            if (!LiveGeneralCommentView.canShowComment()){
                if (LiveGeneralCommentCache.getInstance().hasComments()) {//优先读取cache
                    updateLiveComment();
                } else {
                    commonCommentPresenter.requestLiveCommonComment();
                }
            }
        }
    }

    private long getSessionUid() {
        SessionDBHelper helper = SessionDbHolder.getSessionDb();
        // The login user's id, or 0 when logged out.
        if (helper.isLoggedIn()) {
            return helper.getUid();
        }
        return 0;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLivePkStateSwitchEvent(PkVisibilityEvent event) {
        // PK on switches to set 11; PK off returns to set 30 only when neither fun nor link mode
        // is on.
        if (event.value) {//开启直播PK后修改评论模式
            refreshLiveComment(11);
        } else if (!(mainPresenter != null && mainPresenter.isFunMode())
                && !linkMode) {
            refreshLiveComment(30);
        }
    }

    private void setLinkMode(boolean isLinkMode) {
        // Link on switches to set 10; link off returns to set 30 only when neither fun mode nor PK
        // is active.
        linkMode = isLinkMode;
        if (linkMode) {
            refreshLiveComment(10);
        } else if (!(mainPresenter != null && mainPresenter.isFunMode())
                && !(pkPresenter != null && pkPresenter.isPkActive())) {
            refreshLiveComment(30);
        }
    }

    private synchronized void refreshLiveComment(int mode) {
        // Reloads suggestions only when the bar is visible and allowed, and does not already hold
        // the set for mode; calling with 10 while set 10 shows, for example, does nothing.
        if (generalCommentView != null && !LiveGeneralCommentView.canShowComment()
                && !generalCommentView.hasCommentsFor(mode)
                && generalCommentView.getVisibility() == View.VISIBLE) {
            resetLiveComment();
            updateLiveComment();
        }
    }

    public void onHostIdsChanged(List<Long> idList) {
        // Refreshes the header's widget for the jockey id from getPauseTime(); the list itself is
        // not read.
        headView.refreshAvatarWidget(LivePlayerHelper.getInstance().getPauseTime());
    }

    public void hideGiftPanel(boolean hide) {
        if (hide && giftShowPresenter != null) {
            giftShowPresenter.dismissPopup();
        }
    }

    public LiveHitLayout getHitLayout() {
        // Inflates the hit layout on first use and may return null if that fails.
        return inflateHitLayout();
    }

    /**
     * Send-comment callbacks routed weakly back to the fragment: red packets become image dialogs,
     * emotions update the chat, and successes show prompts and record comment ids. Failures and
     * image updates are ignored.
     */
    private class CommentViewListener implements SendCommentComponent.IView {

        private WeakReference<LiveStudioFragment> fragmentRef;

        public CommentViewListener(LiveStudioFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onReceiveRedPacket(String desc, LZModelsPtlbuf.imageDialog redEnvelopeDialog) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.showImageDialog(desc, redEnvelopeDialog);
            }
        }

        @Override
        public void onReceiveEmotion(LiveComment comment) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.updateComment(comment);
            }
        }

        @Override
        public void updateImage(LiveComment comment) {
        }

        @Override
        public void onCommentSuccess(SendLiveCommentTask task, LZLiveBusinessPtlbuf.ResponseSendLiveComment responseSendLiveComment) {
            LiveStudioFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.handleSendCommentResult(task, responseSendLiveComment);
            }
        }

        @Override
        public void onCommentFail(SendLiveCommentTask task) {
        }
    }

}
