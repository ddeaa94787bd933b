package com.dorvinia.lizhifm.livebusiness.live.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.events.UserTaskEvent;
import com.dorvinia.lizhifm.common.base.holder.events.LiveSubscribeSuccessEvent;
import com.dorvinia.lizhifm.common.base.listeners.live.GetLiveRoomTypeInterface;
import com.dorvinia.lizhifm.common.base.listeners.live.RoomTypeCallback;
import com.dorvinia.lizhifm.common.base.listeners.live.SoundFunctionInterface;
import com.dorvinia.lizhifm.common.base.listeners.live.WidgetFunctionInterface;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveAnimEffectRes;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.models.bean.live.WidgetArea;
import com.dorvinia.lizhifm.common.base.models.js.SetAppDisplayInfoFunction;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.mvp.BaseObserver;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ColorUtils;
import com.dorvinia.lizhifm.common.base.utils.FragmentUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.activitys.LZTradeActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.LiveAnimWebView;
import com.dorvinia.lizhifm.common.base.views.widget.LivePopupContainer;
import com.dorvinia.lizhifm.common.base.views.widget.ScreenTopMessageView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.itnet.services.coreservices.IOnNetworkChange;
import com.dorvinia.lizhifm.itnet.services.coreservices.NetChangeListener;
import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.livebusiness.LiveBusinessManager;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.bean.UserStatus;
import com.dorvinia.lizhifm.livebusiness.common.base.events.EnterRoomNoticeEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveIdEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LiveFragmentListener;
import com.dorvinia.lizhifm.livebusiness.common.base.listeners.LivePopupListener;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveBlurPopup;
import com.dorvinia.lizhifm.livebusiness.common.base.utils.LiveEventReporter;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveDataComponent;
import com.dorvinia.lizhifm.livebusiness.common.httpdns.HttpDnsManager;
import com.dorvinia.lizhifm.livebusiness.common.managers.CacheRegistry;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveActivitiesManager;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveDataManager;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterLiveRoomNotice;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.IntimacyRankIntro;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveInfo;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveProperty;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.models.events.PkPanelClickEvent;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveOperationActivitiesScene;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.UserLatestLiveScene;
import com.dorvinia.lizhifm.livebusiness.common.popup.LivePopupGetFansMedal;
import com.dorvinia.lizhifm.livebusiness.common.popup.LivePopupManager;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveDataPresenter;
import com.dorvinia.lizhifm.livebusiness.common.report.LiveReportState;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.BeginnerGuide;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.utils.ToastThrottle;
import com.dorvinia.lizhifm.livebusiness.common.views.H5ContainerFrameLayout;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveViewPager;
import com.dorvinia.lizhifm.livebusiness.common.views.fragments.LiveStudioPreStatusView;
import com.dorvinia.lizhifm.livebusiness.funmode.base.events.LiveFunClearCharmEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LoginStateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeClearCharmComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.LiveFunJoinCallManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LiveFunModeClearCharmPresenter;
import com.dorvinia.lizhifm.livebusiness.live.component.RecommendLiveListComponent;
import com.dorvinia.lizhifm.livebusiness.live.managers.LoadingViewHelper;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.LiveGuide;
import com.dorvinia.lizhifm.livebusiness.live.models.bean.RecommendLive;
import com.dorvinia.lizhifm.livebusiness.live.presenters.RecommendLiveListPresenter;
import com.dorvinia.lizhifm.livebusiness.live.views.adapters.LivePagerAdapter;
import com.dorvinia.lizhifm.livebusiness.live.views.fragments.LiveStudioFragment;
import com.dorvinia.lizhifm.livebusiness.live.views.fragments.LoadingFragment;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.livetalk.LiveTalkManager;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LivePushController;
import com.dorvinia.lizhifm.livebusiness.mylive.models.bean.MyLive;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.LivePkManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.managers.ScheduleManager;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.bean.ChannelLiveData;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.permission.PermissionManager;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.share.sina.auth.SinaAuthHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 直播间-页面
 */
@RouteNode(path = "/LiveStudioActivity")
@NBSInstrumented
public class LiveStudioActivity extends LZTradeActivity implements GetLiveRoomTypeInterface, SoundFunctionInterface, WidgetFunctionInterface, SetAppDisplayInfoFunction.JSFunctionLiveInterface, ScreenTopMessageView.OnScreenTopMessage, NotificationObserver, LiveFragmentListener, LivePopupListener, LiveBlurPopup.ILiveBlurView, LiveDataComponent.ILiveDataView, LiveFunModeClearCharmComponent.IView, RecommendLiveListComponent.IView, ITNetSceneEnd {

    //region 类型定义
    private static class NetworkStateListener extends IOnNetworkChange.IOnNetworkChangeStub {
        /**
         * The activity is held weakly because this listener is handed to the host module's network
         * event list and can outlive the activity; every use reads it through get() and does
         * nothing when it returns null.
         */
        WeakReference<LiveStudioActivity> activityRef;

        public NetworkStateListener(LiveStudioActivity act) {
            activityRef = new WeakReference<>(act);
        }

        /**
         * Maps the integer network event to actions: 0 shows the lost-network tip, 1 resets and
         * refreshes DNS and resumes the player, 5 re-checks availability and either shows the
         * mobile-data tip or pauses the engine; 2, 3, 4 and 6 only log, and other values are
         * ignored.
         */
        @Override
        public void fireState(int state) throws RemoteException {
            LiveStudioActivity act = null;
            switch (state) {
                case 0:
                    LogUtils.info("netlog  网络断开了");
                    if (this.activityRef != null) {
                        act = activityRef.get();
                    }
                    if (act != null) {
                        act.showNetworkLostTip();
                    }
                    break;
                case 1:
                    LogUtils.info("netlog  网络状态 EVENT_NETWORK_CONNECTED");
                    // The last-update time is reset before refreshDns is called, so the refresh
                    // starts from a cleared timestamp rather than the one from before the
                    // reconnect.
                    HttpDnsManager.getInstance().resetLastUpdateTime();
                    HttpDnsManager.getInstance().refreshDns();

                    LivePlayerHelper.getInstance().getEngine().resumeLivePlayer();
                    LzLogger.log((Object) "EVENT_LIVE_STREAM_PULL EVENT_NETWORK_CONNECTED");
                    break;
                case 2:
                    LogUtils.info("netlog  网络状态 EVENT_NETWORK_UNKNOWN");
                    break;
                case 3:
                    LogUtils.info("netlog  网络状态 EVENT_NETWORK_RETRY_OUT");
                    break;
                case 4:
                    LogUtils.info("netlog  网络状态 EVENT_NETWORK_ACTIVE");
                    break;
                case 5:
                    // Event 5 is also what notifyNetworkState fires three seconds after
                    // initLiveData when the device is online, so this branch serves as the first
                    // network check of a room as well as a reconnect handler.
                    LzLogger.log((Object) "EVENT_LIVE_STREAM_PULL 网络重新连接上了");
                    if (NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
                        if (this.activityRef != null) {
                            act = activityRef.get();
                        }
                        if (act != null) {
                            act.showMobileNetworkTip();
                        }
                    } else {
                        // With no network the engine is paused instead of showing a tip;
                        // showMobileNetworkTip itself does nothing unless the page is resumed.
                        LivePlayerHelper.getInstance().getEngine().pause();
                    }
                    // Whichever branch ran above, the engine is then told the current
                    // availability, and the DNS timestamp is reset without an immediate refresh.
                    LivePlayerHelper.getInstance().getEngine().setNetworkAvailable(NetworkUtils.isNetworkAvailable(AppContext.getContext()));
                    HttpDnsManager.getInstance().resetLastUpdateTime();
                    break;
                case 6:
                    LogUtils.info("netlog  网络状态 EVENT_WAITING");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posted once, 3000 ms after the network listener is registered in initLiveData; it checks
     * that the activity is still alive before calling notifyNetworkState, because the activity may
     * have finished during the delay.
     */
    private static class NetworkStateRunnable implements Runnable {
        WeakReference<LiveStudioActivity> activityRef;

        public NetworkStateRunnable(LiveStudioActivity act) {
            activityRef = new WeakReference<>(act);
        }

        @Override
        public void run() {
            LiveStudioActivity act = (activityRef != null) ? activityRef.get() : null;
            if (LiveUtils.isActivityAlive(act)) {
                act.notifyNetworkState();
            }
        }
    }

    /**
     * Carries either a (liveId, viewerNum) pair or a stateType, depending on the constructor used,
     * and the fields the chosen constructor does not set keep their zero defaults. After asking
     * the player engine for its state it hands the answer to onUpdateFragmentNum when the query
     * type is 0 and to onUpdateFragmentState for any other query type.
     */
    private static class FragmentStateCallback implements BaseCallback {
        private long liveId;
        private long viewerNum;
        private int stateType;
        private WeakReference<LiveStudioActivity> activityRef;

        public FragmentStateCallback(LiveStudioActivity act, long liveId, long viewerNum) {
            activityRef = new WeakReference<>(act);
            this.liveId = liveId;
            this.viewerNum = viewerNum;
        }

        public FragmentStateCallback(LiveStudioActivity act, int stateType) {
            activityRef = new WeakReference<>(act);
            this.stateType = stateType;
        }

        public LiveStudioActivity getActivity() {
            return (activityRef != null) ? activityRef.get() : null;
        }

        /**
         * Lets the object serve as a BaseCallback whose Integer result is the query type;
         * onUpdateStatus and onUpdatePersonNum call requestFragmentState directly instead.
         */
        @Override
        public void onResponse(Object result) {
            requestFragmentState((Integer) result);
        }

        /**
         * The player state arrives through an asynchronous callback, so the activity is read from
         * the weak reference inside that callback and skipped if gone. Example:
         * onUpdatePersonNum(42, 130) builds the pair constructor and passes 0, so the state result
         * ends up in onUpdateFragmentNum(42, 130, state).
         */
        public void requestFragmentState(final Integer queryType) {
            LivePlayerHelper.getInstance().getEngine().getState(new BaseCallback() {
                @Override
                public void onResponse(Object object) {
                    onNetLizhiPlayerStateResult((Integer) object);
                }

                public void onNetLizhiPlayerStateResult(Integer result) {
                    LiveStudioActivity act = getActivity();
                    if (act != null) {
                        if (queryType.intValue() == 0) {
                            act.onUpdateFragmentNum(liveId, viewerNum, result);
                        } else {
                            act.onUpdateFragmentState(stateType, result);
                        }
                    }
                }
            });
        }
    }

    /**
     * Scheduled by hideWebActivitiesLater 60 seconds after onStop and cancelled by
     * showWebActivities, initActivitiesManager and reportRestartState, so a short trip away from
     * the page keeps the activities manager alive while a long one releases it.
     */
    private static class WebActivitiesHideTask extends WeakRunnable<LiveStudioActivity> {
        WebActivitiesHideTask(LiveStudioActivity target) {
            super(target);
        }

        @Override
        public void onTarget(@NonNull LiveStudioActivity target) {
            target.destroyWebActivities();
        }
    }

    //endregion

    //region 静态字段
    public static final int RIGHT_UNIQUE_ID = -2;
    /**
     * Negative placeholder ids for the left and right pages built in initViewPager; being negative
     * they never pass the liveId > 0 checks used by intentFor, onNewIntent and switchLiveId2.
     */
    public static final int LEFT_UNIQUE_ID = -1;

    /**
     * Keys shared by the launching intent and the saved instance state, so initLiveData can read
     * the same names from either source; onSaveInstanceState writes no user id, so a restored
     * activity gets userId 0.
     */
    public static final String KEY_LIVE_ID = "key_program_id";
    public static final String KEY_RADIO_ID = "key_radio_id";
    public static final String KEY_USER_ID = "key_user_id";
    public static final String KEY_IN_TIME = "key_in_time";
    public static final String KEY_RECOMMENDLIVE = "key_recommendLive";

    /**
     * Prefix for the timing log lines; mTaskId is a static counter that only numbers those lines,
     * and start resets it to 0 so each launch counts again from the beginning.
     */
    public static final String TASK_TAG = "LiveStudioActivity Task:";
    /**
     * Launch timestamp set by start and used as the base for the total times logged in onCreate
     * and onResume; it stays at its last value, or 0, when the activity is opened without start.
     */
    private static long sStartTime;
    public static int mTaskId;

    //endregion

    public NBSTraceUnit _nbs_trace;

    /**
     * Delegates with userId 0, which intentFor still writes into the intent.
     */
    public static void start(Context context, long liveId) {
        start(context, liveId, 0);
    }

    /**
     * Builds the intent through intentFor and launches only when it is non-null; intentFor returns
     * null whenever entry is refused, after it has already shown a dialog or toast, so the caller
     * needs no separate check.
     */
    public static void start(Context context, long liveId, long userId) {

        mTaskId = 0;
        sStartTime = 0;
        sStartTime = System.currentTimeMillis();
        Intent it = intentFor(context, liveId, userId);

        if (it != null) {
            LiveUtils.startActivitySafely(context, it);
            mTaskId++;
            LogUtils.debug("%s TaskId=%s,startActivity 耗时 mGlobleTime：%s", TASK_TAG, mTaskId, System.currentTimeMillis() - sStartTime);
        }
    }

    @Deprecated
    public static Intent intentFor(Context context, long liveId) {
        return intentFor(context, liveId, 0);
    }

    /**
     * SINGLE_TOP makes a launch while this activity is on top arrive in onNewIntent. Entry is
     * refused in this order: a call active while another room plays, the user's own fun-mode seat
     * in another room, the mix flag, then schedule management; each shows a tip and leaves the
     * intent null. Example: room 7 is playing with a call active, so intentFor(ctx, 9) shows the
     * dialog and returns null, while intentFor(ctx, 7) passes the first two checks.
     */
    @Deprecated
    public static Intent intentFor(Context context, long liveId, long userId) {
        IntentBuilder builder = new IntentBuilder(context, LiveStudioActivity.class);
        builder.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (liveId > 0) {
            // When a different room is current, the cached entry of the target room is dropped so
            // it loads fresh data; this runs before the refusal checks, so it also happens when
            // null is returned.
            if (LiveDataManager.getInstance().getCurrentLiveId() != 0 && LiveDataManager.getInstance().getCurrentLiveId() != liveId) {
                //清除liveId的缓存
                LiveCache.getInstance().removeLive(liveId);
            }
            builder.putExtra(KEY_LIVE_ID, liveId);
        }
        // The user id and entry time are written for every request; the entry time becomes inTime,
        // from which report computes the time spent in the room.
        builder.putExtra(KEY_USER_ID, userId);
        builder.putExtra(KEY_IN_TIME, System.currentTimeMillis());
        Intent it = null;
        if (LiveTalkManager.getCallInfo(context).whatNow() != 0 && LivePlayerHelper.getInstance().getLiveId() != liveId) {
            showWarmTipsDialog(context, R.string.warm_tips, R.string.live_call_cant_not_enter_others, R.string.confirm_another);
        } else if (FunModeManager.getInstance().isSelfInRoom(LivePlayerHelper.getInstance().getLiveId()) && LivePlayerHelper.getInstance().getLiveId() != liveId) {
            showWarmTipsDialog(context, R.string.warm_tips, R.string.live_call_cant_not_enter_others_fun_online, R.string.confirm_another);
        } else if (LivePushController.getInstance().isMixFlag()) {
            // The dialog builder needs a BaseActivity to attach to; any other context falls back
            // to a long toast with the same message.
            if (context instanceof BaseActivity) {
                Dialog warmTipsDialog = CommonDialog.showConfirmDialogCancelable(context, context.getString(R.string.warm_tips), context.getString(R.string.living_not_support_enter_live), context.getString(R.string.confirm_another), new Runnable() {
                    @Override
                    public void run() {

                    }
                }, false);
                CommonDialogBuilder builderDialog = new CommonDialogBuilder(((BaseActivity) context), warmTipsDialog);
                builderDialog.show();
            } else {
                ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.living_not_support_enter_live));
            }
        } else if (ScheduleManager.getInstance().isManagingSchedule()) {
            ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(R.string.channel_live_warning));
        } else {
            it = builder.getIntent();
        }
        return it;
    }

    /**
     * Shows a one-button dialog whose confirm action only logs, so it informs without changing
     * state; a context that is not a BaseActivity gets a long toast with the message text instead.
     */
    private static void showWarmTipsDialog(Context context, int warmTipsResId, int cantNotEnterResId, int anotherConfirmResId) {
        if (context instanceof BaseActivity) {
            Dialog warmTipsDialog = CommonDialog.showConfirmDialogCancelable(context,
                    context.getString(warmTipsResId), context.getString(cantNotEnterResId), context.getString(anotherConfirmResId),
                    new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("showLiveIsPlayingDailog");
                        }
                    }, false);
            CommonDialogBuilder builderDialog = new CommonDialogBuilder(((BaseActivity) context), warmTipsDialog);
            builderDialog.show();
        } else {
            ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(cantNotEnterResId));
        }
    }

    /**
     * Two-button dialog shown when LiveViewPager cancels a blocked swipe. The confirm action moves
     * the pager one page in the swipe direction, clamped to the adapter bounds, and with isCancel
     * first asks the fragment to cancel schedule management. Example: on page 1 of 3, direction 1
     * moves to page 2, which onPageSelected then treats as a switch to the next room.
     */
    private void showSwitchLiveDialog(Context context, int warmTipsResId, int cantNotEnterResId, int anotherConfirmResId, int anotherCancelResId,
                                      int direcation, boolean isCancel) {
        if (context instanceof BaseActivity) {
            Dialog warmTipsDialog = CommonDialog.showTwoButtonDialogCancelable(context,
                    context.getString(warmTipsResId), context.getString(cantNotEnterResId), context.getString(anotherCancelResId),
                    new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.debug("showLiveIsPlayingDailog");
                        }
                    }, context.getString(anotherConfirmResId), new Runnable() {
                        @Override
                        public void run() {
                            if (isCancel) {
                                if (liveStudioFragment != null) {
                                    liveStudioFragment.cancelManageSchedule();
                                }
                            }
                            int currentItem = liveViewPager.getCurrentItem();
                            // Direction 1 moves forward; any other value moves back, and the
                            // clamps keep the index inside 0..count-1.
                            if (direcation == 1) {
                                if (currentItem < pagerAdapter.getCount() - 1) {
                                    liveViewPager.setCurrentItem(currentItem + 1);
                                }
                            } else {
                                if (currentItem > 0) {
                                    liveViewPager.setCurrentItem(currentItem - 1);
                                }
                            }
                            LogUtils.debug("showLiveIsPlayingDailog");
                        }
                    }, true);
            CommonDialogBuilder builderDialog = new CommonDialogBuilder(((BaseActivity) context), warmTipsDialog);
            builderDialog.show();
        } else {
            ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getString(cantNotEnterResId));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before anything else so the whole creation is measured, and exitMethod
        // closes it at the end of this method.
        NBSTraceEngine.startTracing(this.getClass().getName());

        long mStartTime = System.currentTimeMillis();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",preloadFragment_live_studio 耗时：" + (System.currentTimeMillis() - mStartTime));
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,begin 耗时 mGlobleTime：" + (System.currentTimeMillis() - sStartTime));

        mStartTime = System.currentTimeMillis();
        // The first timing line measures nothing between the two reads of the clock; the later
        // ones wrap super.onCreate, setContentView, the init start and the network check.
        super.onCreate(savedInstanceState);
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,super 耗时：" + (System.currentTimeMillis() - mStartTime));

        // From Lollipop on, the layout is drawn under the status and navigation bars, with a
        // transparent status bar and a black navigation bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }

        mStartTime = System.currentTimeMillis();
        // The slide-up entry animation pairs with the slide-down exit animation that finish
        // applies.
        this.overridePendingTransition(R.anim.enter_bottomtotop, R.anim.no_anim);
        this.setContentView(R.layout.activity_live, false);
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,setContentView 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        // The enter flag is set before the background init starts, so it is already on while the
        // room is being reset.
        LiveReportState.setEnterFlag(true);
        // The heavy reset runs on an io thread, and the pager is built only after it completes, so
        // LivePlayerHelper already holds the new room id when initViewPager reads it.
        initInBackground(savedInstanceState);
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,initTask 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        // checkNetwork runs right away on the main thread, showing the progress dialog or the
        // error view while the background init is still going.
        checkNetwork();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,checkNetwork 耗时：" + (System.currentTimeMillis() - mStartTime));
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,end 耗时 mGlobleTime：" + (System.currentTimeMillis() - sStartTime));

        setScreenShotRespond(false);
        // The idle handler returns false, so it is removed after its first run; at that first idle
        // moment, if the live module exists, storage permissions are requested once and the
        // effect-package scene is sent when they are granted.
        runOnUiThread(() -> Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (ServiceLocator.LiveServices.liveModule != null) {
                    PermissionManager.with(LiveStudioActivity.this).runtime().overOnce().permission("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE").onGranted(data -> {
                        ServiceLocator.LiveServices.liveModule.sendAnimEffectPaksScene();
                    }).start();
                }
                return false;
            }
        }));
        NBSTraceEngine.exitMethod();
    }

    private void initInBackground(Bundle savedInstanceState) {
        // Observable.just emits at once; observeOn(io) moves initLiveData off the main thread,
        // then the result returns to the main thread to build the pager. The disposable is kept in
        // startDisposable so onDestroy can drop a pending init.
        Observable.just(1)
                .observeOn(Schedulers.io())
                .map(new Function<Integer, Boolean>() {
                    @Override
                    public Boolean apply(Integer integer) throws Exception {
                        initLiveData(savedInstanceState);
                        return true;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        startDisposable = d;
                    }

                    @Override
                    public void onResult(Boolean aBoolean) {
                        initViewPagerTimed(true);
                    }
                });
    }

    @Override
    public void playSound(String src) {
        LogUtils.debug("[live effect] play src %s", src);
        if (mLiveAnimWebView != null) {
            String webUrl = mLiveAnimWebView.getUrl();
            if (!TextUtils.isEmpty(webUrl)) {
                LogUtils.debug("[live effect] play web path %s", webUrl);
                int index = webUrl.indexOf("index.html");
                if (index != -1 && index <= webUrl.length()) {
                    String audioPath = webUrl.substring(0, index);
                    audioPath = src.replace("./", audioPath);
                    Uri uri = Uri.parse(audioPath);
                    audioPath = uri.getPath();
                    LogUtils.debug("[live effect] play audioPath path %s", audioPath);
                    playAudio(audioPath);
                }
            }
        }
    }

    /**
     * One player at a time; it is released and set to null on completion, on most failures and in
     * onDestroy, so the next playAudio call creates a fresh one.
     */
    private MediaPlayer audioPlayer;

    /**
     * prepare() is the synchronous MediaPlayer call, so the caller's thread waits until the file
     * is ready before start() runs.
     */
    private void playAudio(String path) {
        try {
            if (audioPlayer == null) {
                audioPlayer = new MediaPlayer();
            }
            // The completion listener releases the player and clears the field, so a finished
            // sound leaves nothing to reuse.
            audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (audioPlayer != null) {
                        audioPlayer.release();
                        audioPlayer = null;
                    }
                }
            });
            audioPlayer.setDataSource(path);
            audioPlayer.prepare();
            audioPlayer.start();
        } catch (IllegalStateException e) {
            LogUtils.error(e);
        } catch (Exception e) {
            LogUtils.error(e);
            if (audioPlayer != null) {
                audioPlayer.release();
                audioPlayer = null;
            }
        }
    }

    private void initViewPagerTimed(boolean needSelectCenter) {
        // Wraps initViewPager with a timing log line.
        long mStartTime = System.currentTimeMillis();
        initViewPager();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,initViewPager 耗时：" + (System.currentTimeMillis() - mStartTime));
    }

    // region 数据初始化
    private void initLiveData(Bundle savedInstanceState) {
        // Runs on an io thread from initInBackground, in this order: clear caches, read ids, take
        // the previous room offline, reset the player if the room differs, store the new ids in
        // the shared singletons, start playback, drop old fragments, register observers and the
        // network listener, and refresh the guide states.
        long asyncStartTime = System.currentTimeMillis();
        long mStartTime = asyncStartTime;
        cleanCacheData();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,cleanCacheData 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        long liveId = 0;
        long radioId = 0;
        long userId = 0;

        // Saved state takes priority over the intent; when neither exists, every id stays 0 and
        // inTime keeps its previous value.
        if (savedInstanceState != null) {
            liveId = savedInstanceState.getLong(KEY_LIVE_ID, 0);
            radioId = savedInstanceState.getLong(KEY_RADIO_ID, 0);
            userId = savedInstanceState.getLong(KEY_USER_ID, 0);
            // Without a stored entry time the current time is used, so the reported stay is
            // measured from now.
            inTime = savedInstanceState.getLong(KEY_IN_TIME, System.currentTimeMillis());
        } else if (getIntent() != null) {
            liveId = getIntent().getLongExtra(KEY_LIVE_ID, 0);
            radioId = getIntent().getLongExtra(KEY_RADIO_ID, 0);
            userId = getIntent().getLongExtra(KEY_USER_ID, 0);
            inTime = getIntent().getLongExtra(KEY_IN_TIME, System.currentTimeMillis());
        }
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,getIntentData 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        // Fun-mode user info is cleared a second time here, after cleanCacheData already did it,
        // before the room comparison below.
        FunModeManager.getInstance().clearUserInfos();
        // getLiveId still returns the previous room here, because LivePlayerHelper only receives
        // the new id below; that comparison decides whether the old room is taken offline and its
        // call channel left.
        if (getLiveId() != liveId) {
            LiveDataManager.getInstance().onLiveOffline(getLiveId());
            LiveFunJoinCallManager.getInstance().leaveLiveChannel();
        }
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,下线上一次的live 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        // The player is destroyed only for a different non-zero id, so reopening the room that is
        // already playing keeps its stream running.
        if (liveId != 0 && liveId != LivePlayerHelper.getInstance().getLiveId()) {
            LivePlayerHelper.getInstance().getEngine().destroyLivePlayer(true);
        }
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,livePlayerDestroy 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = %s", liveId);
        // From here on getLiveId, and every reader of LivePlayerHelper, sees the new room.
        LivePlayerHelper.getInstance().setLiveId(liveId);
        LivePlayerHelper.getInstance().setRadioId(radioId);
        LivePlayerHelper.getInstance().setUserId(userId);

        // Fun mode and the call manager are moved to the new room, and the speaker list of the old
        // room is cleared first.
        FunModeManager.getInstance().switchRoom(liveId);
        LiveFunJoinCallManager.getInstance().clearSpeakerInfos();
        LiveFunJoinCallManager.getInstance().setLiveId(liveId);
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,set xxx data 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        LivePlayerHelper.getInstance().getEngine().play();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,playLiveStream 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        // Removes fragments the framework restored so the pager adapter starts with fresh pages.
        FragmentUtils.removeAllFragments(getSupportFragmentManager());
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,removeAllFramentFromActivity 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        // Observers are registered before the network listener, so scene results and notifications
        // for the new room are already handled when the first network event is delivered.
        registerObservers();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,addObserver 耗时：" + (System.currentTimeMillis() - mStartTime));

        mStartTime = System.currentTimeMillis();
        addNetworkListener();
        // Three seconds later notifyNetworkState fires event 5 or 0 into the listener registered
        // just above, which shows the mobile-data or lost-network tip if the page is resumed by
        // then.
        ThreadUtils.MainHandler.postDelayed(new NetworkStateRunnable(this), 3000);
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onCreate,addNetWorkChangeEvent 耗时：" + (System.currentTimeMillis() - mStartTime));

        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",asyncInit,耗时：" + (System.currentTimeMillis() - asyncStartTime));

        BeginnerGuide.refreshGuideStates();
    }

    private void cleanCacheData() {
        // Resets the room-scoped singletons so nothing from a previous room carries over; the
        // polling timestamps are set to -1 here, whereas switchLiveId2 sets them to 0 on an
        // in-place switch.
        RoleManager.getInstance().getLiveRoles().clear();
        CacheRegistry.getInstance().getTypeOneCache().clearRecords();
        FunModeManager.getInstance().clearUserInfos();
        FunModeManager.getInstance().clearFunData();
        FunModeManager.getInstance().resetState();
        // The voice media player service may be absent; when present it is stopped with true
        // before the room starts playing.
        if (ServiceLocator.VoiceServices.mediaPlayer != null) {
            ServiceLocator.VoiceServices.mediaPlayer.stop(true);
        }
        LiveUserCache.getInstance().clear();
        LivePlayerHelper.getInstance().setMainPollingTimestamp(-1);
        LivePlayerHelper.getInstance().setAssistPollingTimestamp(-1);
        FunModeManager.getInstance().setNotified(false);
        FunModeManager.getInstance().setHidden(false);
        LiveFunJoinCallManager.getInstance().setCallState(0);
    }

    //endregion

    private void startUp2(long liveId) {
        // Binds the data presenter to a room: it is created once, then resetState reuses it on
        // every later switch, init attaches it to this view, and main polling starts. The fragment
        // is wired to it and to this activity's listeners, and progressShowing makes the next
        // onUpdateLive dismiss the progress dialog.
        LogUtils.verbose("LIVE - startUp() called");
        if (livePresenter == null) {
            livePresenter = new LiveDataPresenter(System.currentTimeMillis(), liveId, LivePlayerHelper.getInstance().getUserId(), 0, this);
        }
        livePresenter.resetState(System.currentTimeMillis(), liveId, LivePlayerHelper.getInstance().getUserId(), 0);
        livePresenter.init(this);
        livePresenter.startMainPolling();

        if (liveStudioFragment != null) {
            liveStudioFragment.setLiveInfoProvider(livePresenter);
            liveStudioFragment.setFragmentListener((LiveFragmentListener) this);
            liveStudioFragment.setPopupListener((LivePopupListener) this);
            liveStudioFragment.setWebAnimEffect(this);
        }
        progressShowing = true;
    }

    //region 活动管理（网页活动、广告等）

    private ViewStub netErrViewStub;
    /**
     * The error view is inflated from netErrViewStub on first show only and stays null until then.
     */
    private View netErrView;
    /**
     * Created lazily, released 60 seconds after onStop or in onDestroy, and rebuilt on return by
     * reportRestartState when it was released.
     */
    private LiveActivitiesManager activitiesManager;
    private WebActivitiesHideTask activitiesHideTask;

    private void startUpWebView() {
        // Called from onUpdateFirstFunMode when the fun-mode flag changes: hides the current
        // widgets, then reattaches the manager and requests the activities again for the current
        // room.
        LogUtils.error("widgetlog %s" + "startUpWebView");
        refreshActivities();
        showWebActivities();
    }

    @Override
    public void onUpdateResponse() {
        if (recommendPresenter != null) {
            updateLeftFragment(recommendPresenter.getPrevLive());
            updateRightFragment(recommendPresenter.getNextLive());
        }
    }

    private void hideWebActivitiesLater() {
        // Marks the manager as in the background and pauses it, then replaces any pending hide
        // task with a fresh 60000 ms one so only the latest stop counts. Example: stop at 0 s and
        // restart at 30 s cancels the release; stop at 0 s without return releases the manager at
        // 60 s.
        if (activitiesManager != null) {
            activitiesManager.setActivityState(true);
            activitiesManager.onPause();
            if (this.activitiesHideTask != null) {
                ThreadUtils.MainHandler.removeCallbacks(this.activitiesHideTask);
            }
            this.activitiesHideTask = new WebActivitiesHideTask(this);
            ThreadUtils.MainHandler.postDelayed(this.activitiesHideTask, 60000);
        }
    }

    private void destroyWebActivities() {
        // Nulling the field makes showWebActivities and reportRestartState build a new manager
        // when the page returns.
        LogUtils.debug("%s destroyWebActivities", TAG);
        if (this.activitiesManager != null) {
            this.activitiesManager.release();
            this.activitiesManager = null;
        }
    }

    private void showWebActivities() {
        // Creates the manager if needed, cancels a pending release and sets the current room
        // before attaching and sending the scene, so the request is made for the id in
        // LivePlayerHelper.
        if (this.activitiesManager == null) {
            initActivitiesManager();
        }
        if (this.activitiesHideTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(this.activitiesHideTask);
        }
        this.activitiesManager.setActivityState(false);
        this.activitiesManager.setLiveId(LivePlayerHelper.getInstance().getLiveId());
        this.activitiesManager.attach(this);
        this.activitiesManager.sendScene();
    }

    private void initActivitiesManager() {
        // A pending release is cancelled before the manager is created, so a new manager cannot be
        // released by a task meant for the old one.
        if (activitiesHideTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesHideTask);
        }
        if (activitiesManager == null) {
            activitiesManager = new LiveActivitiesManager(this, LiveOperationActivitiesScene.STATUS_NONE);
            // The listener resolves its container lazily because the fragment may not exist when
            // the manager is created; it returns null until the pager has a center fragment.
            LiveActivitiesManager.LiveActivitiesListener listener = new LiveActivitiesManager.LiveActivitiesListener() {
                @Override
                public ViewGroup getViewContainer() {
                    if (liveStudioFragment == null) {
                        liveStudioFragment = getLiveStudioFragment();
                    }
                    return liveStudioFragment != null ? liveStudioFragment.getFrameContainer() : null;

                }

                @Override
                public void onActivitiesShow() {

                }

                @Override
                public void onActivitiesHide() {

                }

                @Override
                public void onFuctionItemUpdate(List<LiveFunctionItem> items) {
                    LogUtils.error("readbag onFuctionItemUpdate");
                    if (liveStudioFragment != null) {
                        if (items != null && items.size() > 0) {
                            liveStudioFragment.updateLuckyMoney(items);
                        }
                    }
                }
            };
            activitiesManager.attach(listener, true);
        }

    }

    @Override
    protected void onResume() {
        // Instrumentation begins before super.onResume so the whole resume is measured.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        long mStartTime = System.currentTimeMillis();
        super.onResume();
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",super onResume, 耗时：" + (System.currentTimeMillis() - mStartTime));
        LogUtils.debug("%s liveId=%d", TAG, LivePlayerHelper.getInstance().getLiveId());
        LogUtils.debug(TASK_TAG + " TaskId=" + ++mTaskId + ",onResume,total 耗时 mGlobleTime：" + (System.currentTimeMillis() - sStartTime));
        // isResume gates both top-message tips, and the presenter resumes after the flags are
        // updated.
        isResume = true;
        if (isStopped) {
            isStopped = false;
        }

        if (livePresenter != null) {
            livePresenter.onResume();
        }
    }

    @Override
    public View getBlurOriginView() {
        // The fragment's background image is the view the blur popup samples; null until the
        // fragment exists.
        return liveStudioFragment != null ? liveStudioFragment.getBackgroundImageView() : null;
    }

    @Override
    protected void onStop() {
        // isStopped and isResume are flipped after super.onStop, and the activities manager is not
        // released here: hideWebActivitiesLater only schedules that for 60 seconds later.
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
        isResume = false;
        isStopped = true;
        if (livePresenter != null) {
            livePresenter.onStop();
        }
        hideWebActivitiesLater();
    }

    @Override
    protected void onDestroy() {
        // Teardown after super: the data presenter, the fragment's end dialog, the recommendation
        // presenter, pending Rx work, in-flight scenes, observers, the call, overlay views, the
        // activities manager, the web view, audio and finally the view tree.
        super.onDestroy();
        if (livePresenter != null) {
            livePresenter.onDestroy();
        }

        if (liveStudioFragment != null) {
            liveStudioFragment.dismissLiveEndDialog();
        }
        liveStudioFragment = null;

        // In mini-room mode the recommendation presenter is only detached from this view rather
        // than destroyed; createPresenter in a later instance can take a presenter that
        // shouldSaveRecommendData parked in LiveDataManager.
        if (recommendPresenter != null) {
            if (!isMiniRoom) {
                recommendPresenter.onDestroy();
            } else {
                recommendPresenter.detachView();
            }
            recommendPresenter = null;
        }

        // Disposing stops the main-thread result of a background init that has not delivered yet,
        // so no pager is built for a destroyed activity.
        if (startDisposable != null) {
            startDisposable.dispose();
            startDisposable = null;
        }

        if (colorDisposable != null && !colorDisposable.isDisposed()) {
            colorDisposable.dispose();
        }

        // Requests still in flight are cancelled because end would otherwise run after the
        // observers are gone.
        if (followScene != null) {
            NetworkState.getNetCore().cancel(followScene);
        }
        if (userLatestLiveScene != null) {
            NetworkState.getNetCore().cancel(userLatestLiveScene);
        }
        unregisterObservers();
        removeNetworkListener();
        // The call state of the room still held in LivePlayerHelper is released.
        LiveFunJoinCallManager.getInstance().release(getLiveId());
        hidePreStatusView();

        if (this.activitiesManager != null) {
            this.activitiesManager.release();
            this.activitiesManager = null;
        }

        if (this.activitiesHideTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesHideTask);
            this.activitiesHideTask = null;
        }
        lastRecommendLiveId = 0;

        if (pageChangeListener != null) {
            pageChangeListener = null;
        }

        if (mLiveAnimWebView != null) {
            mLiveAnimWebView.destroyWebView();
            mLiveAnimWebView = null;
        }
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        // Walks the content view tree clearing backgrounds and image drawables, so views of the
        // destroyed activity no longer keep their bitmaps referenced.
        releaseViews((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content));
        // The shared auth callback is cleared only when one is set.
        if (SinaAuthHolder.getCallback() != null) {
            SinaAuthHolder.setCallback(null);
        }
    }

    /**
     * Recursive depth-first walk; for an ImageView the drawable's callback is cleared before the
     * drawable is removed, so the drawable no longer points back at the view.
     */
    private void releaseViews(ViewGroup vg) {
        if (vg != null) {
            for (int i = 0; i < vg.getChildCount(); i++) {
                if (vg.getChildAt(i) instanceof ViewGroup) {
                    if (vg.getChildAt(i) != null) {
                        releaseViews((ViewGroup) vg.getChildAt(i));
                        vg.setBackground(null);
                    }
                } else {
                    View view = vg.getChildAt(i);
                    if (view != null) {
                        if (view instanceof ImageView) {
                            Drawable drawable = ((ImageView) view).getDrawable();
                            if (drawable != null) {
                                drawable.setCallback(null);
                            }
                            ((ImageView) view).setImageDrawable(null);
                        }
                        view.setBackground(null);
                    }
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reached for SINGLE_TOP launches. The call is ended for every intent, even one for the
        // room already open, and only a different positive id triggers the full teardown and
        // rebuild below. Example: in room 5, an intent for 5 only ends the call; an intent for 8
        // rebuilds the pager around room 8.
        super.onNewIntent(intent);
        long liveId = 0;
        long userId = 0;
        if (intent != null) {
            liveId = intent.getLongExtra(KEY_LIVE_ID, 0);
            userId = intent.getLongExtra(KEY_USER_ID, 0);

        }

        LogUtils.debug("%s onNewIntent liveId=%s,mLiveId=%s", TAG, liveId, LivePlayerHelper.getInstance().getLiveId());

        LiveFunJoinCallManager.getInstance().destroyCall();

        if (liveId > 0 && liveId != LivePlayerHelper.getInstance().getLiveId()) {
            setNetErrVisible(false);
            // The old player is destroyed with false here, the same flag switchLiveId2 uses, and
            // the current fragment is destroyed before all fragments are removed.
            ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(false);

            if (liveStudioFragment != null) {
                this.liveStudioFragment.onDestroy();
            }

            FragmentUtils.removeAllFragments(getSupportFragmentManager());

            // getLiveId still returns the old room at this point; the new id is stored only a few
            // lines below.
            LiveDataManager.getInstance().onLiveOffline(getLiveId());

            FunModeManager.getInstance().clearUserInfos();

            LiveFunJoinCallManager.getInstance().leaveLiveChannel();
            LiveFunJoinCallManager.getInstance().clearSpeakerInfos();
            LiveFunJoinCallManager.getInstance().setLiveId(liveId);
            LiveUserCache.getInstance().clear();

            FunModeManager.getInstance().setNotified(false);
            FunModeManager.getInstance().setHidden(false);
            LiveFunJoinCallManager.getInstance().setCallState(0);
            liveStudioFragment = null;
            LivePlayerHelper.getInstance().setUserId(userId);
            LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = %s", liveId);
            LivePlayerHelper.getInstance().setLiveId(liveId);
            FunModeManager.getInstance().switchRoom(liveId);
            // The intent is non-null here, since liveId can only be positive when it was read from
            // the intent.
            LivePlayerHelper.getInstance().setRadioId(intent.getLongExtra(KEY_RADIO_ID, 0));
            inTime = intent.getLongExtra(KEY_IN_TIME, System.currentTimeMillis());
            // Both presenters are dropped so initViewPager and switchCurrentLive create or rebind
            // them for the new room instead of reusing old polling.
            if (livePresenter != null) {
                livePresenter.onDestroy();
                livePresenter = null;
            }

            if (recommendPresenter != null) {
                recommendPresenter.onDestroy();
                recommendPresenter = null;
            }

            // Resets lastPosition, currentRecommendLive and the first-recommend flag before the
            // pager is rebuilt.
            resetLiveState();

            LivePlayerHelper.getInstance().setStartPlayTime(0);
            // initViewPager keeps the existing pager and adapter, sets a new page list with the
            // new id in the middle, selects the center and creates a new recommendation presenter
            // because the old one was nulled above.
            initViewPagerTimed(false);
            // Zeroed so the first fun-mode and state updates from the new room are treated as
            // changes: 0 differs from both 1 and 2.
            firstFunModeState = 0;
            fragmentState = 0;
            isLiveStarted = false;
            lastRecommendLiveId = 0;
        }
    }

    private void resetLiveState() {
        // lastPosition 1 is the center page; clearing currentRecommendLive makes switchCurrentLive
        // read it from the presenter again, and the cleared flag lets the next
        // onUpdateFirstRecommend through.
        lastPosition = 1;
        currentRecommendLive = null;
        firstRecommendReceived = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the live id, radio id and entry time that initLiveData reads back when the
        // activity is recreated.
        outState.putLong(KEY_LIVE_ID, LivePlayerHelper.getInstance().getLiveId());
        outState.putLong(KEY_RADIO_ID, LivePlayerHelper.getInstance().getRadioId());
        outState.putLong(KEY_IN_TIME, inTime);
        super.onSaveInstanceState(outState);
    }

    private void registerObservers() {
        // The four keys are the ones onNotify handles; the scene-end listeners cover four command
        // ids, of which end only acts on 4613 and 5133 and only for scenes this activity sent.
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().addObserver("live_state", this);
        NotificationCenter.getInstance().addObserver("update_live_state", this);
        NetworkState.getNetCore().addNetSceneEndListener(5133, this);
        NetworkState.getNetCore().addNetSceneEndListener(55, this);
        NetworkState.getNetCore().addNetSceneEndListener(4614, this);
        NetworkState.getNetCore().addNetSceneEndListener(4613, this);
        try {
            // The registration check keeps a second call from registering again, which EventBus
            // rejects with an exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void unregisterObservers() {
        // Mirrors registerObservers: all notification keys, the same four command ids, and
        // EventBus if registered.
        NotificationCenter.getInstance().removeObservers(this);
        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
        NetworkState.getNetCore().removeNetSceneEndListener(55, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4614, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4613, this);
        try {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    private void addNetworkListener() {
        // The listener is created once per activity; with no host module it is not registered, yet
        // notifyNetworkState still calls it directly.
        if (networkListener == null) {
            networkListener = new NetworkStateListener(this);
        }
        if (ServiceLocator.HostServices.hostModule != null) {
            ServiceLocator.HostServices.hostModule.addNetworkEventListener(networkListener);
        }
    }

    private void removeNetworkListener() {
        if (networkListener != null && ServiceLocator.HostServices.hostModule != null) {
            ServiceLocator.HostServices.hostModule.removeNetworkEventListener(networkListener);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment gets the first chance at key events; only unconsumed keys reach the default
        // handling.
        if (liveStudioFragment != null && liveStudioFragment.dispatchKey(event)) {
            return true;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A touch the fragment consumes through its outside handler never reaches the pager or the
        // rest of the view tree.
        if (liveStudioFragment != null && liveStudioFragment.handleTouchOutside(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPaySuccess(int payType, JSONObject jsonObject) {
        // In ban mode the web animation effect is removed from the payload before display; pay
        // type 2 goes to the fragment's gift display and every other type to the superclass.
        if (jsonObject != null && LiveUtils.isBanMode(LivePlayerHelper.getInstance().getLiveId())) {
            jsonObject.remove("webAnimEffect");
        }
        if (payType == 2) {
            if (liveStudioFragment != null) {
                liveStudioFragment.showGiftJson(payType, jsonObject);
            }
        } else {
            super.onPaySuccess(payType, jsonObject);
        }
    }

    @Override
    public void setWalletCoin(int walletCoin) {
        if (liveStudioFragment != null) {
            liveStudioFragment.deleteSessionById(walletCoin);
        }
    }

    @Override
    public void onBackPressed() {
        // In fragment state 1 the fragment handles back itself; otherwise the presenter gets one
        // main-data request with flags 0 and the activity finishes.
        if (getFragmentState() == 1) {
            if (liveStudioFragment != null) {
                liveStudioFragment.handleBackPress((BaseActivity) this);
            }
        } else {
            if (livePresenter != null) {
                livePresenter.requestMainDataWithFlags(0);
            }
            this.finish();
        }
    }

    @Override
    public void finish() {
        // The slide-down exit matches the slide-up entry set in onCreate, and the live info is
        // cleared after super.finish.
        super.finish();
        overridePendingTransition(R.anim.no_anim, R.anim.exit_toptobottom);
        LivePlayerHelper.getInstance().setLiveInfo((LiveInfo) null);
    }

    private void setNetErrVisible(boolean isVisible) {
        // Hiding before the error view exists returns at once, so the setNetErrVisible(false)
        // calls on every state change and room switch cost nothing until the view is first shown.
        if (netErrView == null) {
            if (!isVisible) {
                return;
            }
            if (netErrViewStub == null) {
                netErrViewStub = (ViewStub) findViewById(R.id.live_viewstub_live_net_err);
            }
            netErrView = netErrViewStub.inflate();
            netErrView.bringToFront();
            // Reload hides the error view, runs checkNetwork again, which shows the progress
            // dialog or the error view, and restarts main polling.
            netErrView.findViewById(R.id.live_net_err_reload).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    setNetErrVisible(false);
                    checkNetwork();
                    if (livePresenter != null) {
                        livePresenter.startMainPolling();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        netErrView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    // 检测网络是否成功
    private void checkNetwork() {
        // The progress dialog is shown first and dismissed again at once when offline, swapping it
        // for the error view; when online it stays until onUpdateLive sees progressShowing set.
        // Cancelling the dialog tears down the player, finishes, and takes the room offline.
        progressShowing = true;
        showProgressDialog(this.getResources().getString(R.string.into_live), true, new Runnable() {
            @Override
            public void run() {
                // 做退出的操作,直接finish 掉
                LogUtils.debug("LivePlayerHelper cancel progress bar");
                ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(true);
                LivePlayerHelper.getInstance().setLiveRunning(false);
                LivePlayerHelper.getInstance().setPlayerReady(false);
                finish();
                // getLiveId still returns the current room after finish, because finish only
                // clears the live info, not the id.
                LiveDataManager.getInstance().onLiveOffline(getLiveId());
            }
        });
        if (!NetworkUtils.isNetworkAvailable(AppContext.getContext())) {
            progressShowing = false;
            dismissProgressDialog();
            setNetErrVisible(true);
        }
    }
    //endregion

    //region VP切换及相关逻辑

    private final String TAG = "LiveStudioActivity";
    /**
     * Preference key that, when false, suppresses the mobile-data tip; it is read with a default
     * of true.
     */
    private final String NETWORK_SWITCH_KEY = "network_switch";

    /**
     * Entry time of the current room, from the intent or saved state; report subtracts it from the
     * current time.
     */
    private long inTime;
    private LiveViewPager liveViewPager;
    private LivePagerAdapter pagerAdapter;

    /**
     * Polls room data and calls back into the onUpdate methods; created in startUp2 and destroyed
     * in onNewIntent and onDestroy.
     */
    private LiveDataPresenter livePresenter;

    private RecommendLiveListPresenter recommendPresenter;

    /**
     * True between onResume and onStop; the top-message tips appear only while it holds.
     */
    public boolean isResume;
    private boolean isStopped;

    private LiveStudioFragment liveStudioFragment;
    private LiveStudioPreStatusView preStatusView;
    private NetworkStateListener networkListener;
    /**
     * True while the entry progress dialog is up; onUpdateLive and checkNetwork clear it when they
     * dismiss the dialog.
     */
    private boolean progressShowing;

    /**
     * Set when the room reports state 0 or 1 and cleared by resolveLiveState or a room switch; it
     * lets a room that was live keep the live fragment after it reports -1 or -2.
     */
    private boolean isLiveStarted = false;
    /**
     * Set by miniRoom and cleared by exitRoom; onDestroy only detaches the recommendation
     * presenter while it is set.
     */
    private boolean isMiniRoom = false;
    /**
     * Set once the close prompt's action has run; after that onUpdateLive stops changing the
     * fragment state and stops requesting the latest live.
     */
    private boolean shouldClose = false;
    private LivePopupContainer popupContainer;
    private LivePopupManager popupManager;

    /**
     * 0 before the first update, 1 while the live fragment is shown, 2 while the pre-status view
     * overlays it; room switches reset it to 0 so the next changeFragmentState always applies.
     */
    private int fragmentState = 0;
    /**
     * 0 unknown, 1 fun mode, 2 not fun mode; onUpdateFirstFunMode compares against it.
     */
    private int firstFunModeState = 0;

    private UserLatestLiveScene userLatestLiveScene;
    private ScreenTopMessageView topMessageView;
    private int topMessageType;
    private Disposable startDisposable;
    private Disposable colorDisposable;
    private LiveFunModeClearCharmPresenter clearCharmHelper;
    private RecommendLive currentRecommendLive;
    /**
     * Id of the room switchCurrentLive last moved to; on the next switch its ended state, if any,
     * is pushed back into the recommendation list and its cache entry removed.
     */
    private long lastRecommendLiveId = 0;

    /**
     * Pager position of the last selected side page, 1 being the center; getCurrentRecommendLive
     * passes it to switchLive.
     */
    private int lastPosition = 1;
    /**
     * Swipe handshake: 1 while the blurred cover loads, 2 once the pager jumped back to the
     * center, 3 once the switch is scheduled. Only value 2 lets onPageSelected(1) or an idle
     * scroll state schedule the switch, and both set 3, so each swipe schedules it once.
     */
    private volatile int scrollStep = 0;

    /**
     * Lets only the first onUpdateFirstRecommend of a room reach the recommendation presenter.
     */
    private boolean firstRecommendReceived = false;

    /**
     * The pager always holds three pages; reaching page 0 or 2 shows the neighbour's cover, the
     * pager returns to page 1 without animation, and the center fragment is rebound to the
     * neighbour's room.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Past 20 px of drag, sliding is blocked when offline or when the cached room has type
            // 1, each with a throttled toast; otherwise an active call, the user's own fun-mode
            // seat or schedule management block it with customer tags 1, 2 and 3, the same values
            // onActionCancel checks as resultCode.
            if (!NetworkUtils.isNetworkAvailable(AppContext.getContext()) && Math.abs(positionOffsetPixels) > 20) {
                liveViewPager.setCanSlideCurPage(false);
                liveViewPager.setCustomerTag(0);
                ToastThrottle.getInstance()
                        .setIntervalMillis(3000)
                        .showToast(AppContext.getContext(), getResources().getString(R.string.network_fail));
            } else {
                Live cLive = LiveCache.getInstance().getLive(getLiveId());
                if (cLive != null && cLive.type == 1 && Math.abs(positionOffsetPixels) > 20) {
                    liveViewPager.setCanSlideCurPage(false);
                    liveViewPager.setCustomerTag(0);
                    ToastThrottle.getInstance()
                            .setIntervalMillis(2000)
                            .showToast(AppContext.getContext(), getResources().getString(R.string.live_pay_can_not_slide));
                } else {
                    LogUtils.debug("onPageScrolled() called with: position = [%d]", position);
                    if (LiveTalkManager.getCallInfo(LiveStudioActivity.this).whatNow() != 0) {
                        // The flag and tag are set only while sliding is still allowed, so the
                        // first blocking reason keeps its tag for the rest of the drag.
                        if (liveViewPager.getCanSlideCurPage()) {
                            liveViewPager.setCanSlideCurPage(false);
                            liveViewPager.setCustomerTag(1);
                        }
                    } else if (FunModeManager.getInstance().isSelfInRoom(LivePlayerHelper.getInstance().getLiveId())) {
                        if (liveViewPager.getCanSlideCurPage()) {
                            liveViewPager.setCanSlideCurPage(false);
                            liveViewPager.setCustomerTag(2);
                        }
                    } else if (liveStudioFragment != null && ScheduleManager.getInstance().isManagingSchedule()) {
                        if (liveViewPager.getCanSlideCurPage()) {
                            liveViewPager.setCanSlideCurPage(false);
                            liveViewPager.setCustomerTag(3);
                        }
                    } else {
                        // Sliding is allowed again as soon as none of the blocking conditions
                        // holds.
                        liveViewPager.setCanSlideCurPage(true);
                    }
                }
            }
        }

        @Override
        public void onPageSelected(final int position) {
            NBSActionInstrumentation.onPageSelectedEnter(position, this);
            LogUtils.info("LIVE - onPageSelected() called with: position = [%d]", position);
            // A side page starts a switch: the neighbour is looked up, the slide reported, widgets
            // hidden, and 180 ms later the blurred loading begins; when the blur is ready
            // scrollStep becomes 2 and the pager jumps to page 1. Selecting page 1 while in step 2
            // schedules the switch.
            if (position != 1) {
                if (popupManager != null) {
                    popupManager.hasActivePopup();
                }
                if (recommendPresenter != null) {
                    final RecommendLive nextRecommendLive = getRecommendLiveAt(position);
                    if (nextRecommendLive != null) {
                        // 上报滑动事件
                        com.dorvinia.lizhifm.livebusiness.common.report.LiveEventReporter.reportFromToEvent(LiveStudioActivity.this, "EVENT_LIVE_SLIDE", getLiveId(), nextRecommendLive.liveId, nextRecommendLive.reportData);
                        LogUtils.info("LIVE - 获取旁边的Item，设置到中间的position位置-高斯模糊");
                        refreshActivities();
                        liveViewPager.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scrollStep = 1;
                                LoadingViewHelper.OnLoadImageBlurListener listener = new LoadingViewHelper.OnLoadImageBlurListener() {
                                    @Override
                                    public void OnBlurSuccess() {
                                        liveViewPager.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                scrollStep = 2;
                                                LogUtils.info("LIVE - step - 02 - start");
                                                liveViewPager.setCurrentItem(1, false);
                                                LogUtils.info("LIVE - step - 02 - end");
                                            }
                                        });
                                    }
                                };
                                prepareLiveFragment(true, nextRecommendLive, listener);
                            }
                        }, 180);
                    } else {
                        LogUtils.error("nextRecommendLive == null");
                    }
                }
                // lastPosition is stored before getCurrentRecommendLive, which hands it to
                // recommendPresenter.switchLive to pick the room at that side.
                lastPosition = position;
                currentRecommendLive = getCurrentRecommendLive();
                if (currentRecommendLive != null) {
                    // The fragment receives the new id right away, while the player and presenters
                    // change only in switchCurrentLive after the delays.
                    updateLiveId(currentRecommendLive.liveId);
                }
            } else {
                if (scrollStep == 2) {
                    scrollStep = 3;
                    scheduleLiveSwitch();
                }
            }
            NBSActionInstrumentation.onPageSelectedExit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Either this idle callback or onPageSelected(1) may see step 2 first; whichever does
            // moves it to 3, so scheduleLiveSwitch runs once per swipe.
            synchronized (this) {
                if (state == ViewPager.SCROLL_STATE_IDLE && scrollStep == 2) {
                    scrollStep = 3;
                    scheduleLiveSwitch();
                }
            }
        }
    };

    public int getFragmentState() {
        return fragmentState;
    }

    private boolean isLiveFragmentShowing() {
        // True only in state 1 with a fragment that has a recorded start time; pauseLiveFragment
        // records that time when the room ends, which keeps the fragment visible afterwards.
        return getFragmentState() == 1 && liveStudioFragment != null
                && liveStudioFragment.hasStartTime();
    }

    private void changeFragmentState(int toState) {
        // The error view is hidden on every call; the pre-status view is added or removed only
        // when the state really changes. Example: 0 to 2 shows it, 2 to 2 does nothing, 2 to 1
        // removes it.
        setNetErrVisible(false);
        if (getFragmentState() != toState) {
            fragmentState = toState;
            if (fragmentState != 1) {
                showPreStatusView();
            } else {
                hidePreStatusView();
            }
        }
    }

    private void refreshCurrentState() {
        // Re-requests the data of whichever view is current; used after login, logout and a
        // successful follow.
        int state = getFragmentState();
        if (state == 1) {
            if (liveStudioFragment != null) {
                liveStudioFragment.requestLiveInfo();
                liveStudioFragment.refreshStatusView();
            }
        } else if (state == 2) {
            if (preStatusView != null) {
                preStatusView.requestUserScene();
                preStatusView.updateSubscribeButton();
            }
        }
    }

    private boolean startSubscribeFlow(boolean shouldRefreshCurrent, boolean needCheckAccount) {
        // Subscribe-button variant of startJockeyFlow: not a special button, isSubscribe true.
        return startJockeyFlow(shouldRefreshCurrent, false, true, needCheckAccount);
    }

    private boolean startJockeyFlow(boolean shouldRefreshCurrent, boolean isSpecialBtn, boolean isSubscribe, boolean needCheckAccount) {
        // The jockey comes from the cached room, or from the user id in LivePlayerHelper when no
        // room is cached; id 0 does nothing. A logged-in user gets a follow request, others go to
        // login with request code 4099, or 4100/4101 for special buttons depending on isSubscribe.
        // The method returns false in every case.
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        long jockeyId;
        if (live == null) {
            jockeyId = LivePlayerHelper.getInstance().getUserId();
        } else {
            jockeyId = live.jockey;
        }
        if (jockeyId != 0) {
            if (SessionDbHolder.getSessionDb().isLoggedIn()) {
                requestFollow(jockeyId, shouldRefreshCurrent);
            } else {
                if (ServiceLocator.HostServices.hostModule != null) {
                    ServiceLocator.HostServices.hostModule
                            .loginEntranceUtilStartActivityForResult(this,
                                    isSpecialBtn ? (isSubscribe ? 4100 : 4101) : 4099);
                }
            }
        }
        return false;
    }

    private int resolveLiveState(Live live) {
        // Maps a room to a fragment state. Null gives 2; states 0 and 1 give 1 and set
        // isLiveStarted; other states give 2 unless the live fragment is showing, and -1/-2 give 2
        // and clear isLiveStarted when the room never started. Example: -1 after being live with a
        // recorded start time gives 1; -1 for a room never live gives 2.
        if (live != null) {
            int to = (live.state != 1 && live.state != 0 && !isLiveFragmentShowing()) ? 2 : 1;
            if (live.state == 0 || live.state == 1) {
                isLiveStarted = true;
            }
            if ((live.state != -2 && live.state != -1) || isLiveStarted) {
                return to;
            }
            isLiveStarted = false;
        }
        return 2;
    }

    private void requestUserLatestLive() {
        // Skipped for user id 0; the scene object is kept until end clears it, so a repeated call
        // resends the same pending scene.
        if (LivePlayerHelper.getInstance().getUserId() > 0) {
            if (userLatestLiveScene == null) {
                userLatestLiveScene = new UserLatestLiveScene(LivePlayerHelper.getInstance().getUserId());
            }
            NetworkState.getNetCore().send(userLatestLiveScene);
        }
    }

    private void pauseLiveFragment() {
        // Records the fragment's start time once, and only in state 1, so isLiveFragmentShowing
        // becomes true and the fragment stays up after the room ends.
        if (getFragmentState() == 1 && liveStudioFragment != null && !liveStudioFragment.hasStartTime()) {
            liveStudioFragment.recordStartTime();
        }
    }

    private FollowUserScene followScene;

    private void requestFollow(long followId, boolean shouldRefreshCurrent) {
        // At most one follow request at a time: followScene stays set until end handles the
        // result. shouldRefreshCurrent forces action 1; otherwise action 2 is sent for an already
        // followed user and 1 for anyone else. Example: followed user with shouldRefreshCurrent
        // false sends action 2.
        if (followScene == null) {
            int followAction;
            if (shouldRefreshCurrent) {
                followAction = 1;
            } else {
                followAction = UserUtils.isFollowed(followId) ? 2 : 1;
            }
            long liveId = LivePlayerHelper.getInstance().getLiveId();
            followScene = new FollowUserScene(followAction, followId, 1, FollowUserScene.buildLiveIdJson(liveId));
            NetworkState.getNetCore().send(followScene);
        }
    }
    //endregion

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Receives results for the registered command ids; only the two scenes this activity sent
        // are matched, by identity, and every other scene stops after the superclass has handled
        // it.
        LogUtils.debug("LiveStudioFragment end errType=%s,errCode=%s scene = %s", errType, errCode, scene);
        if (scene != null) {
            super.end(errType, errCode, errMsg, scene);
            switch (scene.getCmdId()) {

                case 4613:
                    if (scene == userLatestLiveScene) {
                        // The latest-live response is read only when LiveUtils.isRetryableError
                        // accepts the error pair and the scene was for the user still in
                        // LivePlayerHelper, so a late answer for a previous user is ignored.
                        if (LiveUtils.isRetryableError(errType, errCode)) {
                            UserLatestLiveScene userLatestLiveScene = (UserLatestLiveScene) scene;
                            LZLiveBusinessPtlbuf.ResponseUserLatestLive response = userLatestLiveScene.getLatestLive();
                            if (userLatestLiveScene.userId == LivePlayerHelper.getInstance().getUserId() && response != null && response.hasRcode()) {
                                switch (response.getRcode()) {
                                    case 0:
                                        if (response.hasLive() && response.getLive() != null &&
                                                (response.getLive().getState() == 1 || response.getLive().getState() == 0)) {
                                            long liveId = response.getLive().getId();
                                            // If that user is now in another room with state 0 or
                                            // 1, the room is opened through intentFor, whose
                                            // SINGLE_TOP flag brings it back here through
                                            // onNewIntent.
                                            if (liveId > 0 && LivePlayerHelper.getInstance().getLiveId() != liveId) {
                                                LiveUtils.startActivitySafely(this, intentFor(this, liveId));
                                            }
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                        // Cleared whatever the outcome, so the next requestUserLatestLive builds a
                        // new scene.
                        userLatestLiveScene = null;
                    }
                    break;
                case 5133:
                    if (scene == followScene) {
                        // The server prompt is shown first, whether the request succeeded or not.
                        if (followScene.reqResp != null) {
                            LZCommonBusinessPtlbuf.ResponseFollowUser response = ((FollowUserResponse) (followScene.reqResp.getResponse())).response;
                            if (response != null) {
                                PromptUtil.getInstance().showPrompt(response.getRcode(), response.getPrompt(), this);
                            }
                        }

                        // Error types other than 0 and 4, or codes of 246 and above, show the
                        // network error; otherwise an rcode of 0 refreshes the current view, posts
                        // the subscribe event, stops the announced popup and, for action 1, posts
                        // a UserTaskEvent with 6.
                        if ((errType != 0 && errType != 4) || errCode >= 246) {
                            ToastUtils.showNetworkError(this, errType, errCode, errMsg, scene);
                        } else {
                            LZCommonBusinessPtlbuf.ResponseFollowUser response = ((FollowUserResponse) (followScene.reqResp.getResponse())).response;
                            FollowUserRequest request = (FollowUserRequest) followScene.reqResp.getRequest();
                            if (response.getRcode() == 0) {
                                refreshCurrentState();
                                if (request != null) {
                                    EventBus.getDefault().post(new LiveSubscribeSuccessEvent(LivePlayerHelper.getInstance().getUserId(), request.actionType));
                                }
                                getPopupManager().stopAnnounced();
                                if (request != null && request.actionType == 1) {
                                    EventBus.getDefault().post(new UserTaskEvent(6));
                                }
                            }
                        }
                        // Cleared so requestFollow accepts the next request.
                        followScene = null;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object value) {
        // Acts only for the current room: if the room ended while the live fragment shows, its
        // start time is recorded first, so changeFragmentState keeps state 1; state 1 also
        // schedules the mobile-data tip three seconds later.
        if ("live_state".equals(key)) {
            long liveId = (Long) value;
            LogUtils.debug("LiveStudioActivity onNotify cLiveId=%s，liveId=%s", LivePlayerHelper.getInstance().getLiveId(), liveId);
            if (liveId > 0 && liveId == LivePlayerHelper.getInstance().getLiveId()) {
                Live live = LiveCache.getInstance().getLive(liveId);
                if (live != null) {
                    if (getFragmentState() == 1 && liveStudioFragment != null
                            && (live.state == -1 || live.state == -2)) {
                        pauseLiveFragment();
                    }
                    changeFragmentState(live.state == 1 || isLiveFragmentShowing() ? 1 : 2);
                    if (live.state == 1) {
                        ThreadUtils.MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showMobileNetworkTip();
                            }
                        }, 3000);
                    }
                }
            }
        } else if ("notifiLoginOk".equals(key)) {
            // After login the current view is refreshed, the fragment's gift display is cleared
            // and the login state event posted.
            refreshCurrentState();
            if (liveStudioFragment != null) {
                liveStudioFragment.clearGiftShow();
            }
            EventBus.getDefault().post(new LoginStateEvent(true));
        } else if ("notifiLogOutOk".equals(key)) {
            // After logout the fragment exits the room and hides its gift panel, following the
            // refresh and the logout event.
            refreshCurrentState();
            EventBus.getDefault().post(new LoginStateEvent(false));
            if (liveStudioFragment != null) {
                liveStudioFragment.exitLiveRoom(this, false);
                liveStudioFragment.hideGiftPanel(true);
            }
        } else if ("update_live_state".equals(key)) {
            // Destroys the player now and its service 500 ms later, and pauses the presenter's
            // jobs without destroying it.
            ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(false);
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayerService();
                }
            }, 500);
            if (livePresenter != null) {
                livePresenter.pauseJobs();
            }
        }
    }

    //region 直播间切换：重设 livedata 及 发起轮询（网络请求）

    private void switchCurrentLive() {
        // Final step of a room change, run 200 ms after scheduleLiveSwitch. The previous room's
        // ended state, if it ended, goes back into the recommendation list and its cache entry is
        // dropped; then the managers switch ids, the fragment gets the id, the data presenter
        // restarts and the fragment shows the room. The side covers are refreshed in every case.
        liveStudioFragment = getLiveStudioFragment();
        if (liveStudioFragment != null && recommendPresenter != null) {
            if (currentRecommendLive == null) {
                currentRecommendLive = getCurrentRecommendLive();
            }
            if (currentRecommendLive != null) {
                if (lastRecommendLiveId != 0) {
                    LiveProperty property = getEndedLiveInfo(lastRecommendLiveId);
                    LiveCache.getInstance().removeLive(lastRecommendLiveId);
                    if (property != null) {
                        recommendPresenter.applySyncLives(Collections.singletonList(property));
                    }
                }
                // Remembered so the next switch can report this room's end to the recommendation
                // list.
                lastRecommendLiveId = currentRecommendLive.liveId;
                LogUtils.error("RecommendLiveListPresenter LIVE - mLiveId =  %d", currentRecommendLive.liveId);
                // switchLiveId2 compares against the id still in LivePlayerHelper, so it must run
                // before anything stores the new id; after it, getLiveId returns the new room.
                switchLiveId2(currentRecommendLive.liveId);
                liveStudioFragment.setLiveId(currentRecommendLive.liveId);
                startUp2(currentRecommendLive.liveId);
                liveStudioFragment.showLive(currentRecommendLive);
                recommendPresenter.syncLivesStates();
            } else {
                LogUtils.error("LIVE -  从Presenter中获取失败 curRecommendLive == null");
            }
        } else {
            LogUtils.error("mCurrentLiveFragment == null || mRecommendLiveListPresenter == null");
        }
        updateCurrentLiveViews();
    }

    private void scheduleLiveSwitch() {
        // The 200 ms delay lets the pager finish its jump to the center before the fragment is
        // rebound.
        liveViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.info("LIVE - step - 03 - start onPageScrollStateChanged");
                switchCurrentLive();
                LogUtils.info("LIVE - step - 03 - end onPageScrollStateChanged");
            }
        }, 200);
    }

    //endregion

    //region LiveData 接收事件并 刷新相应界面

    private void updateCurrentLiveViews() {
        // Refreshes both side covers from the presenter's current neighbours; does nothing before
        // the presenter exists.
        if (recommendPresenter != null) {
            updateLeftFragment(recommendPresenter.getPrevLive());
        }
        if (recommendPresenter != null) {
            updateRightFragment(recommendPresenter.getNextLive());
        }
    }

    private void prepareLiveFragment(boolean show, RecommendLive recommendLive, LoadingViewHelper.OnLoadImageBlurListener listener) {
        // Shows the loading cover over the center fragment, blurred when show is true; the
        // listener fires once the cover is ready. A null room gives an empty cover.
        LogUtils.info("LIVE - step - 01 - start");
        String cover = (recommendLive != null) ? recommendLive.cover : "";
        if (liveStudioFragment == null) {
            liveStudioFragment = getLiveStudioFragment();
        }
        if (liveStudioFragment != null) {
            liveStudioFragment.showDeceptionLoading(show, cover, listener);
        }
        LogUtils.info("LIVE - step - 01 - end");
    }

    private void updateLiveId(long liveId) {
        // Only the fragment's id changes here, and only when both the fragment and the
        // recommendation presenter exist.
        LogUtils.info("LIVE - step - 00 - start updateLiveId");
        liveStudioFragment = getLiveStudioFragment();
        if (liveStudioFragment != null && recommendPresenter != null) {
            liveStudioFragment.setLiveId(liveId);
        }
        LogUtils.info("LIVE - step - 00 - end updateLiveId");
    }

    private RecommendLive getCurrentRecommendLive() {
        // Asks the presenter to switch to lastPosition and falls back to position 1 when that
        // yields null; recommendPresenter must be set before this is called.
        if (liveStudioFragment != null) {
            LogUtils.info("LIVE - step - 获取到 fragment = %d  mLastPosition = %d", liveStudioFragment.hashCode(), lastPosition);
        }
        RecommendLive curRecommendLive = recommendPresenter.switchLive(lastPosition);
        if (curRecommendLive == null) {
            LogUtils.error("LIVE -  step - get mLastPosition %d RecommendLive is null, get 1 position!!", lastPosition);
            curRecommendLive = recommendPresenter.switchLive(1);
        }
        if (curRecommendLive != null) {
            LogUtils.info("LIVE - step - curRecommendLive.hashCode = %d  , curRecommendLive.liveId = %d ", curRecommendLive.hashCode(), curRecommendLive.liveId);
        }
        return curRecommendLive;
    }

    private RecommendLive getRecommendLiveAt(int position) {
        // Position 0 maps to the previous room and 2 to the next; any other position, or a missing
        // neighbour, falls back to switchLive(1).
        RecommendLive curRecommendLive = null;
        if (position == 0) {
            curRecommendLive = recommendPresenter.getPrevLive();
        } else if (position == 2) {
            curRecommendLive = recommendPresenter.getNextLive();
        }
        if (curRecommendLive == null) {
            LogUtils.error("LIVE - get %d position 's RecommendLive is null, get 1 position!!", position);
            curRecommendLive = recommendPresenter.switchLive(1);
        }
        return curRecommendLive;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivePkPanelClickEvent(PkPanelClickEvent event) {
        long inRoomLiveId = event.getLiveId();
        String cover = event.getCover();
        currentRecommendLive = new RecommendLive();
        currentRecommendLive.liveId = inRoomLiveId;
        currentRecommendLive.cover = RecommendLive.reSizeUrl(cover);

        updateLiveId(currentRecommendLive.liveId);
        refreshActivities();
        prepareLiveFragment(false, currentRecommendLive,
                new LoadingViewHelper.OnLoadImageBlurListener() {
                    @Override
                    public void OnBlurSuccess() {
                        if (liveStudioFragment != null) {
                            liveStudioFragment.showLoadingView();
                        }
                        scheduleLiveSwitch();
                    }
                });
    }

    private void updateRightFragment(RecommendLive rightRecommendLive) {
        // The adapter's fragment map is keyed by getItemId(2); a page not created yet is skipped,
        // and a null neighbour only logs, leaving the old cover in place.
        LoadingFragment fragment = (LoadingFragment) pagerAdapter.getFragments().get(pagerAdapter.getItemId(2));
        if (fragment != null) {
            if (rightRecommendLive != null) {
                LogUtils.info("LIVE -  LoadingFragment -> rightFragment = [ %d ] liveId = %d ", fragment.hashCode(), rightRecommendLive.liveId);
                fragment.updateLoadingImage(rightRecommendLive.cover);
            } else {
                LogUtils.error("LIVE - rightRecommendLive is null !!!!!!!");
            }
        }
    }

    /**
     * 更新左边Fragment
     */
    private void updateLeftFragment(RecommendLive leftRecommendLive) {
        // Keyed by getItemId(0); a missing page or neighbour leaves the cover as it was.
        LoadingFragment fragment = (LoadingFragment) pagerAdapter.getFragments().get(pagerAdapter.getItemId(0));
        if (fragment != null) {
            if (leftRecommendLive != null) {
                LogUtils.info("LIVE - LoadingFragment -> leftFragment = [ %d ] liveId = %d ", fragment.hashCode(), leftRecommendLive.liveId);
                fragment.updateLoadingImage(leftRecommendLive.cover);
            } else {
                LogUtils.error("LIVE - leftRecommendLive is null !!!!!!!");
            }
        }
    }


    private LiveStudioFragment getLiveStudioFragment() {
        // The cast expects position 1 to hold the LiveStudioFragment; null before the adapter
        // exists or before the page is created.
        if (pagerAdapter != null) {
            LiveStudioFragment liveStudioFragment = (LiveStudioFragment) pagerAdapter.getFragments().get(pagerAdapter.getItemId(1));
            return liveStudioFragment;
        }
        return null;
    }

    //endregion

    //region Live 是否结束的数据处理
    private LiveProperty getEndedLiveInfo(long liveId) {
        // For a cached room in state -1 or -2, builds a property with state -1 carrying its id,
        // name, listener total and times; for any other room, or one not cached, returns null.
        Live live = LiveCache.getInstance().getLive(liveId);
        if (live != null && (live.state == -1 || live.state == -2)) {
            LiveProperty liveProperty = new LiveProperty();
            liveProperty.state = -1;
            liveProperty.id = live.id;
            liveProperty.name = live.name;
            liveProperty.totalListeners = live.totalListeners;
            liveProperty.endTime = live.endTime;
            liveProperty.startTime = live.startTime;
            return liveProperty;
        } else {
            return null;
        }
    }

    //endregion

    //region VP 相关方法
    private void initViewPager() {
        // Builds the page list [LEFT_UNIQUE_ID, current id, RIGHT_UNIQUE_ID]. The pager, its
        // listener and its touch callback are set up once; later calls only replace the list,
        // select the center and create the presenter if it is missing.
        LogUtils.info("LIVE - initViewPager");
        RecommendLive liveNegative1 = new RecommendLive();
        liveNegative1.liveId = LEFT_UNIQUE_ID;
        RecommendLive liveNegative2 = new RecommendLive();
        liveNegative2.liveId = RIGHT_UNIQUE_ID;
        RecommendLive liveCurrent = new RecommendLive();
        liveCurrent.liveId = LivePlayerHelper.getInstance().getLiveId();
        List<RecommendLive> lives = new ArrayList<>();
        lives.add(liveNegative1);
        lives.add(liveCurrent);
        lives.add(liveNegative2);
        if (pagerAdapter == null) {
            pagerAdapter = new LivePagerAdapter(getSupportFragmentManager());
        }
        if (liveViewPager == null) {
            liveViewPager = (LiveViewPager) findViewById(R.id.live_viewpager);
            liveViewPager.addOnPageChangeListener(pageChangeListener);

            configurePager(liveViewPager);
            liveViewPager.setAdapter(pagerAdapter);
            liveViewPager.setVisibility(View.VISIBLE);
            liveViewPager.setOnTouchEvent(new LiveViewPager.onTouchEvent() {
                @Override
                public void onActionCancel(int direction, int resultCode) {
                    // A cancelled swipe with result 1 or 2 offers leaving the room; result 3
                    // offers cancelling schedule management before moving.
                    if (resultCode == 1 || resultCode == 2) {
                        showSwitchLiveDialog(LiveStudioActivity.this, R.string.warm_tips, R.string.live_call_can_not_slide,
                                R.string.exit, R.string.cancel, direction, false);
                    } else if (resultCode == 3) {
                        showSwitchLiveDialog(LiveStudioActivity.this, R.string.channel_live_channel_cancel_title, R.string.channel_live_channel_cancel_msg,
                                R.string.channel_live_dialog_sure, R.string.channel_live_dialog_cancel, direction, true);
                    }
                }
            });
        }
        if (pagerAdapter != null) {
            pagerAdapter.setRecommendLives(lives);
        }
        // selectCenterPage schedules switchCurrentLive 200 ms later, by which time createPresenter
        // below has set recommendPresenter.
        selectCenterPage();
        LogUtils.info("LIVE - 初始化ViewPager,选中中间");
        createPresenter(liveCurrent);
    }

    private void configurePager(LiveViewPager pager) {
        // An offscreen limit of 1 keeps both side pages alive next to the center page.
        pager.setCanSlide(false);
        pager.setOffscreenPageLimit(1);
    }

    private void selectCenterPage() {
        // Simulates a finished swipe: scrollStep 2 makes onPageSelected(1) set 3 and schedule the
        // switch, so the following idle callback sees 3 and does nothing. The real jump to page 1
        // is done without animation.
        if (liveViewPager != null) {
            LogUtils.info("LIVE - firstSetSelectedCenter call !");
            scrollStep = 2;
            resetLiveState();
            pageChangeListener.onPageSelected(1);
            pageChangeListener.onPageScrollStateChanged(0);
            liveViewPager.setCurrentItem(1, false);
        }
    }

    //endregion

    private void switchLiveId2(long liveId) {
        // The reset onNewIntent performs, minus fragment and presenter teardown, used for in-place
        // swipe switches; any call is ended first, and the rest runs only for a positive id
        // different from the current one.
        LogUtils.debug("LIVE - switchLiveId() called with: liveId = [" + liveId + "]");
        LiveFunJoinCallManager.getInstance().destroyCall();
        if (liveId > 0 && liveId != LivePlayerHelper.getInstance().getLiveId()) {
            setNetErrVisible(false);
            ServiceLocator.LiveServices.livePlayer.getLiveEngine().destroyLivePlayer(false);
            FunModeManager.getInstance().clearUserInfos();
            FunModeManager.getInstance().clearFunData();
            // getLiveId still returns the old room here, so that room is the one taken offline.
            LiveDataManager.getInstance().onLiveOffline(getLiveId());
            FunModeManager.getInstance().clearUserInfos();
            LiveFunJoinCallManager.getInstance().leaveLiveChannel();
            LiveFunJoinCallManager.getInstance().clearSpeakerInfos();
            LiveFunJoinCallManager.getInstance().setLiveId(liveId);
            LiveUserCache.getInstance().clear();

            FunModeManager.getInstance().setNotified(false);
            FunModeManager.getInstance().setHidden(false);
            LiveFunJoinCallManager.getInstance().setCallState(0);
            // Polling timestamps start from 0 for the new room, unlike the -1 set in
            // cleanCacheData.
            LivePlayerHelper.getInstance().setMainPollingTimestamp(0);
            LivePlayerHelper.getInstance().setAssistPollingTimestamp(0);
            LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = %s", liveId);
            LivePlayerHelper.getInstance().setLiveId(liveId);
            FunModeManager.getInstance().switchRoom(liveId);
            // The activities manager follows the new id so its next scene is sent for the new
            // room.
            if (activitiesManager != null) {
                activitiesManager.setLiveId(liveId);
            }

            // Zeroed so the first fun-mode and state updates of the new room count as changes.
            firstFunModeState = 0;
            fragmentState = 0;
            isLiveStarted = false;
        }
    }

    private void refreshActivities() {
        // Only hides the widgets; the activities are requested again for the new room by
        // showWebActivities.
        if (activitiesManager != null) {
            activitiesManager.hideWidget();
        }
    }

    private void showPreStatusView() {
        // One view per activity is reused, but its listener and room are rebound on each show; the
        // user's latest live is requested, and if the fragment is missing the view is added after
        // a single 250 ms retry.
        if (preStatusView == null) {
            preStatusView = new LiveStudioPreStatusView(this);
        }
        preStatusView.setListener(new LiveStudioPreStatusView.LivePreviewListener() {
            @Override
            public void onLivePreviewSubscribeBtnDidPress() {
                onSubscribeClicked();
            }

            @Override
            public void onFragmentCreateView() {
                requestUserLatestLive();
            }

            @Override
            public void closed() {
                if (liveStudioFragment != null) {
                    liveStudioFragment.exitLiveRoom(LiveStudioActivity.this, false);
                }
                finish();
            }
        });
        preStatusView.setLiveId(LivePlayerHelper.getInstance().getLiveId(), LivePlayerHelper.getInstance().getRadioId());
        requestUserLatestLive();
        if (liveStudioFragment != null) {
            liveStudioFragment.addLiveView(preStatusView);
        } else if (liveViewPager != null) {
            liveViewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (liveStudioFragment != null) {
                        liveStudioFragment.addLiveView(preStatusView);
                    }
                }
            }, 250);
        }
    }

    private void hidePreStatusView() {
        // The view is released and set to null, so the next show creates a fresh one.
        if (preStatusView != null) {
            if (liveStudioFragment != null) {
                liveStudioFragment.removeLiveView(preStatusView);
            }
            preStatusView.release();
            preStatusView = null;
        }
    }

    private void onSubscribeClicked() {//订阅按钮的处理
        // The static fields on LiveSubscribeSuccessEvent are set right after startSubscribeFlow
        // returns, marking the pre-status view as the source.
        startSubscribeFlow(true, true);
        LiveSubscribeSuccessEvent.subscribeFrom = 3;
        LiveSubscribeSuccessEvent.needCheckAccount = true;

    }

    @Override
    public void onLiveFragmentSubscribeBtnDidPress(int subscribeBtnFrom, boolean shouldRefreshCurrent, boolean isSpecialBtn,
                                                   boolean isSubscribe, boolean needCheckAccount) {
        // Same flow as the pre-status button, with the source and the account check taken from the
        // fragment.
        startJockeyFlow(shouldRefreshCurrent, isSpecialBtn, isSubscribe, needCheckAccount);
        LiveSubscribeSuccessEvent.subscribeFrom = subscribeBtnFrom;
        LiveSubscribeSuccessEvent.needCheckAccount = needCheckAccount;
    }

    @Override
    public void onLiveFragmentShouldHide() {
        // Acts once per recorded start time: clearing lastStartTime keeps a repeated call from
        // changing the state again.
        if (liveStudioFragment != null && liveStudioFragment.lastStartTime > 0) {
            liveStudioFragment.lastStartTime = 0;
            changeFragmentState(2);
        }
    }

    @Override
    public void shouldSaveRecommendData() {
        // Parks the recommendation presenter in LiveDataManager, from where createPresenter in a
        // later instance can take it if the room id matches.
        LiveDataManager.getInstance().setLiveDataPresenter(recommendPresenter);
    }

    @Override
    public void exitRoom() {
        // Leaving the room sends one more main-data request with flags 0 and ends mini-room mode.
        if (livePresenter != null) {
            livePresenter.requestMainDataWithFlags(0);
        }
        isMiniRoom = false;
    }

    @Override
    public void miniRoom() {
        // Makes onDestroy detach the recommendation presenter instead of destroying it.
        isMiniRoom = true;
    }

    @Override
    public void onRechargeResult() {
        // After a recharge the fragment's gift display is cleared, only when the fragment is
        // attached.
        super.onRechargeResult();
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.clearGiftShow();
        }
    }

    @Override
    public LiveAnimWebView addWebView(LiveWebAnimEffect liveWebAnimEffect) {
        // The animation web view is inflated from its stub on first use; a null effect only makes
        // sure the view exists.
        if (mLiveAnimWebView == null) {
            ViewStub view = (ViewStub) findViewById(R.id.live_viewstub_web_anim);
            view.inflate();
            mLiveAnimWebView = (LiveAnimWebView) findViewById(R.id.live_web_anim);
        }
        if (liveWebAnimEffect != null) {
            mLiveAnimWebView.playEffect(liveWebAnimEffect);
        }
        return mLiveAnimWebView;
    }


    @Override
    public boolean closeWebView(boolean isFromLimitControl) {
        LogUtils.debug("onKeyBack " + isFromLimitControl);
        // The fragment decides whether a web view was closed; without a fragment the superclass
        // does.
        if (liveStudioFragment != null) {
            return liveStudioFragment.closeWebView(isFromLimitControl);
        } else {
            return super.closeWebView(isFromLimitControl);
        }
    }

    @Override
    public LiveAnimEffectRes getLiveAnimEffectRes(String filePath) {
        // Effect resources come from the animation web view; null until addWebView created it.
        if (mLiveAnimWebView != null) {
            return mLiveAnimWebView.getAnimEffectRes(filePath);
        } else {
            return null;
        }
    }

    //region activity 页面通知信息处理

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to the fragment after the superclass has seen it.
        super.onActivityResult(requestCode, resultCode, data);
        if (liveStudioFragment != null) {
            liveStudioFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onMessageWillBeHidden() {

    }

    @Override
    public void onMessageBeenHidden() {

    }

    @Override
    public void onMessageWillBeShown() {

    }

    @Override
    public void onMessageBeenShown() {

    }

    @Override
    public void onMessageButtonClick() {
        // Type 0, the mobile-data tip, disallows mobile playback, pauses the engine and marks the
        // room exited; any other type only hides the message.
        topMessageView.hide();

        switch (topMessageType) {
            //用流量
            case 0:
                LivePlayerHelper.getInstance().getEngine().setMobileNetworkAllowed(false);
                LivePlayerHelper.getInstance().getEngine().pause();
                if (liveStudioFragment != null) {
                    liveStudioFragment.roomExited = true;
                }
                break;
            default:
                break;
        }
    }

    private void showMobileNetworkTip() {
        // Shows the tip only while resumed, on mobile data, with the global broadcast flag and the
        // preference both on; showing it clears the flag, so the tip does not repeat until that
        // flag is set again. On Wi-Fi the fragment's exited flag is cleared.
        if (isResume) {
            SharedPreferences prefs = AppPrefs.defaultPrefs();
            if (NetworkUtils.isMobileConnected(LiveStudioActivity.this) && NetChangeListener.broadcastEnabled
                    && prefs.getBoolean(NETWORK_SWITCH_KEY, true)) {
                ensureScreenTopMessage();
                topMessageView.setMessage(R.string.screen_top_message_using_mobile, R.string.screen_top_message_button);
                topMessageView.show();
                topMessageType = 0;
                NetChangeListener.broadcastEnabled = false;
            }
            if (NetworkUtils.isWifiConnected(LiveStudioActivity.this)) {
                if (liveStudioFragment != null) {
                    liveStudioFragment.roomExited = false;
                }
            }
        }
    }

    private void showNetworkLostTip() {
        // Shown only while resumed; type 1 makes the button just hide the message.
        if (isResume) {
            ensureScreenTopMessage();
            topMessageView.setMessage(R.string.screen_top_message_network_lost, R.string.screen_top_message_i_know_button);
            topMessageView.show();
            topMessageType = 1;
        }
    }

    private void ensureScreenTopMessage() {
        // The top message view is inflated from its stub on first use and this activity becomes
        // its listener.
        if (topMessageView == null) {
            ViewStub view = (ViewStub) findViewById(R.id.view_stub_screen_top_message_view);
            view.inflate();
            topMessageView = (ScreenTopMessageView) findViewById(R.id.screen_top_message_view);
            topMessageView.setOnScreenTopMessage(this);
        }
    }

    //endregion

    //region WidgetFunctionInterface 接口实现

    @Override
    public void setActivitiesWebViewVisible(boolean isVisible) {
        // Visibility is forwarded to the activities manager only while it exists.
        if (this.activitiesManager != null) {
            this.activitiesManager.setVisible(isVisible);
        }
    }

    @Override
    public void setRoomWidgetArea(int mWidgetLeft, int mWidgetRight, int mWidgetTop, int mWidgetBottom) {
        // The pager receives the widget rectangle so it can leave touches inside it alone.
        LogUtils.debug("[arealog widgetArea] setRoomWidgetArea.. mWidgetLeft = %d, mWidgetTop = %d, mWidgetRight = %d, mWidgetBottom = %d,", mWidgetLeft, mWidgetTop, mWidgetRight, mWidgetBottom);
        liveViewPager.setScrollWidgetArea(mWidgetLeft, mWidgetRight, mWidgetTop, mWidgetBottom);
    }

    @Override
    public void setClickWidgetsAreas(List<WidgetArea> widgetAreas) {
        // The click areas go to the H5 container when the fragment and its container exist.
        LogUtils.debug("widgetlog setClickWidgetsAreas %s", widgetAreas.toString());
        if (liveStudioFragment != null && liveStudioFragment.getFrameContainer() != null) {
            H5ContainerFrameLayout h5Container = (H5ContainerFrameLayout) liveStudioFragment.getFrameContainer();
            h5Container.setWidgetAreas(widgetAreas);
        }
    }

    @Override
    public void setSlideWidgetsAreas(List<WidgetArea> widgetAreas) {
        // The pager gets the slide areas together with the container's top and left, 0 when there
        // is no container, and the container gets the same areas.
        LogUtils.debug("widgetlog setSlideWidgetsAreas %s", widgetAreas.toString());
        int top = getH5ContainerView() != null ? getH5ContainerView().getTop() : 0;
        int left = getH5ContainerView() != null ? getH5ContainerView().getLeft() : 0;
        liveViewPager.setScrollWidgetArea(widgetAreas, top, left);
        if (liveStudioFragment != null && liveStudioFragment.getFrameContainer() != null) {
            H5ContainerFrameLayout h5Container = (H5ContainerFrameLayout) liveStudioFragment.getFrameContainer();
            h5Container.setWidgetSlideAreas(widgetAreas);
        }
    }

    //endregion

    @Override
    public void getRoomType(String liveId, RoomTypeCallback callBack) {
        // Answers only for the current room; liveId must parse as a long.
        if (Long.parseLong(liveId) == getLiveId()) {
            callBack.onRoomTypeChanged(getLiveRoomType());
        }
    }

    public View getH5ContainerView() {
        return liveStudioFragment != null ? liveStudioFragment.getFrameContainer() : null;
    }

    public int getLiveRoomType() {
        // While fun mode is paused: 1 with no fun info or type 0, 2 for type 1, otherwise 0. When
        // not paused: 3 if pk is active or enabled, else 0. Example: not paused and no pk gives 0.
        int roomType = 1;
        if (FunModeManager.getInstance().isPaused()) {
            LiveFunInfo liveFunInfo = FunModeManager.getInstance().getUserInfo(getLiveId());
            //没语音房数据
            if (liveFunInfo == null) {
                return roomType;
            }
            LiveFunSwitch funSwitch = liveFunInfo.funSwitch;
            if (funSwitch != null) {
                if (funSwitch.funModeType == 0) {
                    return roomType;
                }
                if (funSwitch.funModeType == 1) {
                    return 2;//语音房
                }
            }
        } else if (LivePkManager.getInstance().isPkActive() || LiveBusinessManager.getInstance().getPkManager().isPkEnabled()) {
            return 3;
        }

        return 0;
    }

    public int getFunModeSeatViewHeight() {
        // Height of the fragment's overlay, 0 without a fragment.
        int height = liveStudioFragment == null ? 0 : liveStudioFragment.getOverlayHeight();
        LogUtils.debug("arealog getHeight = %d", height);
        return height;
    }

    public void report(boolean subcriptionFlag) {
        // Reports the stay as now minus inTime with the room's cached state, or -1 when not
        // cached; the subscription variant also passes the user id.
        int lastState = -1;
        Live live = LiveCache.getInstance().getLive(LivePlayerHelper.getInstance().getLiveId());
        if (live != null) {
            lastState = live.state;
        }
        if (subcriptionFlag) {
            LiveEventReporter.reportLiveStatusWithUser(getBaseContext(), "EVENT_LIVE_SUBSCRIBE_QUIT", LivePlayerHelper.getInstance().getLiveId(), System.currentTimeMillis() - inTime, lastState, LivePlayerHelper.getInstance().getUserId(), 1);
        } else {
            LiveEventReporter.reportLiveStatus(getBaseContext(), "EVENT_LIVE_QUIT", LivePlayerHelper.getInstance().getLiveId(), System.currentTimeMillis() - inTime, lastState, 1);
        }
    }

    public boolean isLiveNetErrViewVisible() {
        return netErrView != null && netErrView.getVisibility() == View.VISIBLE;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveDataUpdateEvent(LiveIdEvent event) {
        // A live id event triggers main data with flags 1 plus the assist data.
        if (livePresenter != null) {
            livePresenter.requestMainDataWithFlags(1);
            livePresenter.requestLiveAssistData();
        }
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        LogUtils.error("LIVE -  act hashCode = " + this.hashCode() + " onStart() called");
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        LogUtils.error("LIVE -  act hashCode = " + this.hashCode() + " onRestart() called");

        // The fragment restarts its own logic first, then the web activities are restored.
        if (liveStudioFragment != null) {
            liveStudioFragment.restartLogic();
        }

        reportRestartState();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    private void reportRestartState() {
        // Cancels the pending release; a released or never-built manager is rebuilt through
        // showWebActivities, otherwise it is reactivated and reattached.
        if (this.activitiesHideTask != null) {
            ThreadUtils.MainHandler.removeCallbacks(activitiesHideTask);
        }

        if (this.activitiesManager == null || (this.activitiesManager != null && this.activitiesManager.isReleased())) {
            showWebActivities();
        } else {
            this.activitiesManager.setActivityState(false);
            this.activitiesManager.attach(this);
        }
    }

    //region 开启直播过程中，各数据更新时回调更新UI

    @Override
    public LiveDataComponent.ILiveDataPresenter getPresenter() {
        return null;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {

    }

    @Override
    public void onUpdateSubscribeBtn() {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.requestLiveInfo();
            liveStudioFragment.refreshStatusView();
        }
    }

    @Override
    public void onUpdateUserPlus(UserPlus userPlus) {
        if (liveStudioFragment != null) {
            liveStudioFragment.onUserPlusUpdated(userPlus);
        }

        if (preStatusView != null) {
            preStatusView.setUserPlus(userPlus);
        }
    }

    @Override
    public void onUpdateMyLive(MyLive myLive) {
        LogUtils.debug("LiveStudioActivity mylive %s ", myLive);
    }

    @Override
    public void onUpdateLive(Live live) {
        // The first update dismisses the progress dialog. For a room with a fragment, the
        // visibility hint is on for states 0 and 1, the data is forwarded, latest-live lookup is
        // on except for ended rooms, where it is turned back on and requested only when not
        // closing and the fragment's threshold is exceeded. Play time runs in state 1 and stops in
        // 0, -1 and -2.
        if (progressShowing) {
            progressShowing = false;
            dismissProgressDialog();
        }

        if (live != null && liveStudioFragment != null) {
            liveStudioFragment.setUserVisibleHint(live.state == 1 || live.state == 0);
            if (liveStudioFragment != null) {
                liveStudioFragment.onUpdateLive(live);
            }

            if (preStatusView != null) {
                preStatusView.onLiveChanged(live);
            }

            livePresenter.setLatestLiveEnabled(true);
            if (live.state == -1 || live.state == -2) {
                livePresenter.setLatestLiveEnabled(false);
                if (!shouldClose && liveStudioFragment.hasExceededThreshold()) {
                    livePresenter.setLatestLiveEnabled(true);
                    requestUserLatestLive();
                }
            }

            if (live.state == 1 && livePresenter != null) {
                livePresenter.startPlayTimeJob(0);
            } else if ((live.state == 0
                    || live.state == -1
                    || live.state == -2) && livePresenter != null) {
                livePresenter.stopPlayTimeJob();
            }
        }

        // Unless closing, fragmentState follows resolveLiveState, which also covers a null room by
        // giving 2.
        if (!shouldClose) {
            changeFragmentState(resolveLiveState(live));
        }
    }

    @Override
    public void onUpdateTime(long time, int status) {
        LogUtils.debug("LiveStudioActivity status = %s, time = %s", status, time);

        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.onLiveEvent(time, status);
        }
    }

    @Override
    public void onUpdateBanMode(boolean mode) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.setBanMode(mode);
        }
    }

    @Override
    public void onUpdateUserStatus(UserStatus userStatus) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.onCommonBean(userStatus);
        }
    }

    @Override
    public void onUpdateStatus(int status) {
        LogUtils.debug("LiveStudioActivity liveState = %s", status);
        // An ended status records the fragment's start time before the header counts are refreshed
        // with the player state.
        if (status == -1 || status == -2) {
            pauseLiveFragment();
        }
        new FragmentStateCallback(this, status).requestFragmentState(1);
    }

    @Override
    public void onUpdateLizhiRank(LZModelsPtlbuf.propRankIntro propRankIntro) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.updatePropRank(propRankIntro);
        }
    }

    @Override
    public void onUpdateGuardian(IntimacyRankIntro intimacyRankIntro) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.setGuardItem(intimacyRankIntro);
        }
    }

    @Override
    public void onUpdatePersonNum(long liveId, long onlineCount) {
        // The online count is applied only after the player state is known, through query type 0.
        new FragmentStateCallback(this, liveId, onlineCount).requestFragmentState(0);
    }

    public void onUpdateFragmentNum(long liveId, long onlineCount, int playerState) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            Live live = LiveCache.getInstance().getLive(getLiveId());
            // True only for a cached room in state 1 whose player state is 1. Example: room state
            // 1 and player state 0 gives false.
            boolean shouldUpdateVoiceJockey = !(live == null
                    || live.state != 1
                    || playerState != 1);
            liveStudioFragment.updateHeadState(shouldUpdateVoiceJockey, liveId, onlineCount);
        }
    }

    public void onUpdateFragmentState(int toState, int playerState) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            // Header counts use the listener and online counts held in LivePlayerHelper, not
            // values passed in.
            liveStudioFragment.updateHeadCounts(toState, LivePlayerHelper.getInstance().getListenerCount(), LivePlayerHelper.getInstance().getOnlineCount(), playerState);
        }
    }

    @Override
    public void onUpdateShouldClose(boolean shouldClose, LZModelsPtlbuf.Prompt prompt) {
        LogUtils.debug("LiveStudioActivity shouldClose = %s", shouldClose);
        // Nothing happens until the prompt's action runs. With an attached fragment it exits
        // through the fragment; otherwise the room goes offline, its cache entry is removed, the
        // activity finishes and the stored id becomes 0, in that order because getLiveId is read
        // before the reset.
        if (shouldClose) {
            PromptUtil.getInstance().showPrompt(prompt, this, new Runnable() {
                @Override
                public void run() {
                    LiveStudioActivity.this.shouldClose = true;
                    if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
                        liveStudioFragment.exitLiveRoom(LiveStudioActivity.this, false);
                    } else {
                        LiveDataManager.getInstance().onLiveOffline(getLiveId());
                        LiveCache.getInstance().removeLive(getLiveId());
                        finish();
                        LogUtils.debug("LivePlayerHelper.getInstance().setLiveId = 0");
                        LivePlayerHelper.getInstance().setLiveId(0);
                        LiveFunJoinCallManager.getInstance().destroyCall();
                        LivePlayerHelper.getInstance().getEngine().destroyLivePlayerService();
                    }
                }
            });
        }
    }

    @Override
    public void onUpdateMiniDanmu(boolean miniDanmu) {
        if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
            liveStudioFragment.setMiniDanmu(miniDanmu);
        }
    }

    //endregion

    //region 推荐直播工作流，获取主协议下回来的推荐直播数据

    @Override
    public void onUpdateFirstRecommend(RecommendLive live) {
        LogUtils.info("LIVE - 主协议回来了");
        // Only the first main-data recommendation per room reaches the presenter; resetLiveState
        // re-opens this gate.
        if (!firstRecommendReceived) {
            firstRecommendReceived = true;
            if (recommendPresenter != null) {
                recommendPresenter.updateLiveData(live);
            }
        }
    }

    private void createPresenter(RecommendLive curRecommendLive) {
        // Does nothing when a presenter exists. A parked presenter is reused only if it was parked
        // for the room now in LivePlayerHelper; in both cases the parked slot is cleared so it
        // cannot be taken again.
        if (recommendPresenter == null) {

            RecommendLiveListPresenter retrieveLivePresenter = LiveDataManager.getInstance().getLiveDataPresenter();
            long currentLiveId = LivePlayerHelper.getInstance().getLiveId();
            if (retrieveLivePresenter != null && currentLiveId == LiveDataManager.getInstance().getCurrentLiveId()) {
                LogUtils.info("LIVE - 获取到缓存的Presenter");
                recommendPresenter = retrieveLivePresenter;
                recommendPresenter.setLifeCycleDestroy(false);
                recommendPresenter.setView(this);
            } else {
                LogUtils.info("LIVE - 创建Presenter");
                recommendPresenter = new RecommendLiveListPresenter(this, curRecommendLive);
            }
            LiveDataManager.getInstance().setLiveDataPresenter(null);
            LogUtils.info("LIVE - 开始轮询推荐直播数据源列表 called with: live = [%s]", curRecommendLive);
            recommendPresenter.startJob();
        }
    }
    //endregion

    @Override
    public void onUpdateFirstFunMode(boolean isFunMode) {
        // Restarts the web activities only when the flag differs from the last one seen; the first
        // update after a switch differs from 0 either way.
        int newState = isFunMode ? 1 : 2;
        if (newState != firstFunModeState) {
            startUpWebView();
            firstFunModeState = newState;
        }
    }

    @Override
    public void onMyEnterNotice(LZModelsPtlbuf.enterLiveRoomNotice notice) {
        // The user's own enter notice is wrapped with the highest weight, marked as coming from
        // main data, and posted 500 ms later for the current room.
        List<EnterLiveRoomNotice> enterLiveRoomNotices = new ArrayList<>();
        EnterLiveRoomNotice roomNotice = new EnterLiveRoomNotice();
        roomNotice.fillFrom(notice);
        roomNotice.isFromMainData = true;
        roomNotice.weight = Integer.MAX_VALUE;
        enterLiveRoomNotices.add(roomNotice);
        final EnterRoomNoticeEvent event = new EnterRoomNoticeEvent(enterLiveRoomNotices, getLiveId());
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        }, 500);
    }

    @Override
    public void onChannelLiveData(final ChannelLiveData channelData) {
        if (liveStudioFragment != null) {
            liveStudioFragment.onChannelLiveData(channelData);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFunConsoleEvent(LiveFunClearCharmEvent event) {
        // The clear-charm request runs only on confirmation; its presenter is created once and
        // reused.
        showPosiNaviDialog(
                null,
                getString(R.string.my_live_fun_clear_charm_tip),
                getString(R.string.live_fun_no),
                getString(R.string.live_fun_yes),
                new Runnable() {
                    @Override
                    public void run() {
                        if (clearCharmHelper == null) {
                            clearCharmHelper = new LiveFunModeClearCharmPresenter(LiveStudioActivity.this);
                            clearCharmHelper.init(getBaseContext());
                        }
                        clearCharmHelper.requestLiveFunModeClearCharm(getLiveId());
                    }
                }, null, true);
    }

    @Override
    public void onClearCharmSuccess() {
        // A successful clear refreshes the fragment's popularity display.
        if (liveStudioFragment != null) {
            liveStudioFragment.refreshPopularity();
        }
    }

    private void notifyNetworkState() {
        // Feeds event 5 when online and 0 when offline into the same listener, reusing its tip and
        // engine logic.
        try {
            if (networkListener != null) {
                networkListener.fireState(NetworkUtils.isNetworkAvailable(this) ? 5 : 0);
            }
        } catch (RemoteException e) {
            LogUtils.error(e);
        }
    }

    @Override
    public void setLiveRoomStyle(String liveId, long backGround, String cover) {
        // Applies only to the current room: a positive background sets the chat background color,
        // anything else uses the fixed fallback color. A cover becomes the background bitmap, and
        // without an explicit background its average color is computed on an io thread; an empty
        // cover resets the background image.
        if (!TextUtils.isEmpty(liveId) && Long.parseLong(liveId) == LivePlayerHelper.getInstance().getLiveId()) {
            if (backGround > 0) {
                if (liveStudioFragment != null) {
                    liveStudioFragment.setDanmuBackground((int) backGround);
                }
            } else {
                if (liveStudioFragment != null) {
                    liveStudioFragment.setDanmuBackground(Color.parseColor("#007A81"));
                }
            }
            if (!TextUtils.isEmpty(cover)) {
                LZImageLoader.getInstance().loadImage(cover, new ImageLoadingListener() {
                    @Override
                    public void onException(String url, View view, Exception e) {

                    }

                    @Override
                    public void onResourceReady(String url, View view, final Bitmap bitmap) {
                        if (liveStudioFragment != null)
                            liveStudioFragment.setBackgroundBitmap(bitmap);
                        if (backGround <= 0) {
                            Observable.create(new ObservableOnSubscribe<Integer>() {
                                @Override
                                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                                    // averageColor works on the loaded bitmap off the main thread;
                                    // the result returns to the main thread for handleColor, and
                                    // the disposable is stored for onDestroy.
                                    int color = ColorUtils.averageColor(bitmap);
                                    e.onNext(color);
                                    e.onComplete();
                                }
                            }).subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Observer<Integer>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            colorDisposable = d;
                                        }

                                        @Override
                                        public void onNext(Integer integer) {
                                            handleColor(integer, bitmap);
                                        }

                                        @Override
                                        public void onError(Throwable e) {

                                        }

                                        @Override
                                        public void onComplete() {

                                        }
                                    });

                        }
                    }

                    public void handleColor(Integer color, Bitmap bitmap) {
                        // A null or 0 color falls back to the fixed color; otherwise the color is
                        // applied only when the bitmap is non-null.
                        if (color == null || color == 0) {
                            if (liveStudioFragment != null) {
                                liveStudioFragment.setDanmuBackground(Color.parseColor("#007A81"));
                            }
                        } else {
                            if (liveStudioFragment != null) {
                                if (bitmap != null) {
                                    liveStudioFragment.setDanmuBackground(color);
                                }
                            }
                        }
                    }
                });
            } else {
                if (liveStudioFragment != null)
                    liveStudioFragment.resetBackgroundImage();
            }
        }
    }

    @Override
    public void showGuardianPop(long liveId, View view) {
        // All popups share one manager and one lazily inflated container.
        getPopupManager().showDuardian(liveId, getPopupContainer(), view);
    }

    @Override
    public void showFansMedalPopup(LiveGuide guide, View view) {
        getPopupManager().showFansMedal(guide, getPopupContainer(), view);
    }

    @Override
    public void showGetFansMedalPopup(LiveGuide guide, View view) {
        getPopupManager().showGetFansMedal(guide, getPopupContainer(), view, new LivePopupGetFansMedal.PopupDissmissListner() {
            @Override
            public void onPopupDissmiss() {
                if (liveStudioFragment != null && liveStudioFragment.isAdded()) {
                    liveStudioFragment.resetEmojiEditor();
                }
            }
        });
    }

    @Override
    public void showExpireGuradPopup(LiveGuide guide, View view) {
        getPopupManager().showExpireGuard(guide, getPopupContainer(), view);
    }

    /**
     * The room id lives in LivePlayerHelper; the activity keeps no id field of its own.
     */
    public long getLiveId() {
        return LivePlayerHelper.getInstance().getLiveId();
    }

    @Override
    public boolean dismissPopup() {
        // Returns what the popup manager's hasActivePopup reports.
        return getPopupManager().hasActivePopup();
    }

    private LivePopupManager getPopupManager() {
        // Created on first use and kept for the activity's lifetime.
        if (popupManager != null) {
            return popupManager;
        }
        popupManager = new LivePopupManager();
        return popupManager;
    }

    private LivePopupContainer getPopupContainer() {
        // Inflated from its stub on first use; it intercepts touches only while the popup manager
        // reports an active popup.
        if (popupContainer != null) {
            return popupContainer;
        }

        ((ViewStub) findViewById(R.id.live_viewstub_live_popup_container)).inflate();
        popupContainer = (LivePopupContainer) findViewById(R.id.live_popup_container);
        popupContainer.setOnTounchEvent(new LivePopupContainer.OnTounchEvent() {
            @Override
            public boolean isInterceptTouchEvent() {
                return popupManager != null && popupManager.hasActivePopup();
            }
        });
        return popupContainer;
    }

    @Override
    public void showLizhiRankPopup(long roomId, View anchorView) {
        getPopupManager().showRank(roomId, getPopupContainer(), anchorView);
    }

    @Override
    public void showAnnouncedPopup(long roomId, View anchorView, LiveFragmentListener listener) {
        getPopupManager().showAnnounced(roomId, getPopupContainer(), anchorView, listener);
    }

    @Override
    public void showTopicPopup(long topicId, View anchorView) {
        getPopupManager().showTopic(topicId, getPopupContainer(), anchorView);
    }

    @Override
    public void dismissAnnouncedPopup() {
        getPopupManager().startAnnounced();
    }

    public void fixHuaWeiMemoryLeak() {
        // Through reflection, reads a platform singleton's static instance and its context field,
        // and if that context's base is this activity, sets the base to null so the singleton no
        // longer refers to the activity. It runs only when the manufacturer string matches the
        // checked name, and every failure is caught and printed.
        try {
            if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {
                Class gestureHooker = Class.forName("android.gestureboost.GestureBoostManager");
                Field mSingleGestureBoostManager = gestureHooker.getDeclaredField("sGestureBoostManager");
                mSingleGestureBoostManager.setAccessible(true);
                Object mGestureBoostManager = mSingleGestureBoostManager.get(gestureHooker);
                Field mContext = gestureHooker.getDeclaredField("mContext");
                mContext.setAccessible(true);

                Object contextWrapper = mContext.get(mGestureBoostManager);
                Field mBase = contextWrapper.getClass().getSuperclass().getDeclaredField("mBase");
                mBase.setAccessible(true);
                Object baseContext = mBase.get(mContext.get(mGestureBoostManager));
                if (baseContext == this) {
                    mBase.set(mContext.get(mGestureBoostManager), null);
                }
            }
        } catch (ClassNotFoundException ignored) {
            ignored.printStackTrace();
        } catch (NoSuchFieldException ignored) {
            ignored.printStackTrace();
        } catch (IllegalAccessException ignored) {
            ignored.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Instrumentation hook recorded before the superclass call.
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        // Instrumentation hook recorded before the superclass call, like onPostCreate.
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }
}
