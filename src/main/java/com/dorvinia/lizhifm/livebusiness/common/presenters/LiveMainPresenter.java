/*
 * Coordinates the live room's sub-features: gift polling and effect dispatch, the JS presenter,
 * the fun mode presenter with its seat view, and the team war presenter with its views. init must
 * run first, because it creates the polling, JS and effect objects and registers for EventBus
 * events; onDestroy unregisters and tears them down. Fun mode changes from bus events, from
 * requestFunModeChanged and from room switches all pass through handleFunModeChanged.
 * handleFunModeChanged creates the fun mode presenter and seat view on demand and discards them
 * when fun mode turns off. Team war events move teamWarState between start and end and push the
 * info and bonus views to the main view.
 */
package com.dorvinia.lizhifm.livebusiness.common.presenters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveNormalModeEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveJsComponent;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveMainComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunWaitingUsersEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LikeMomentDataEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LiveFunTeamWarEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.events.LoginStateEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.FunTeamWarEndComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunSpeaker;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunInfo;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunTeamWar;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.FunModePresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.FunTeamWarPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.FunModeView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.widget.FunTeamWarInfoView;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveGiftPollingComponent;
import com.dorvinia.lizhifm.livebusiness.gift.dispatch.GiftEffectDispatcher;
import com.dorvinia.lizhifm.livebusiness.gift.model.GiftEffectsEvent;
import com.dorvinia.lizhifm.livebusiness.gift.presenters.GiftPollingPresenter;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveMainPresenter extends BaseMvpPresenter implements LiveMainComponent.IPresenter {
    /**
     * Stored by init and used to build views. canLeaveLive casts it to BaseActivity, so it must be
     * an activity.
     */
    private Context context;

    private LiveMainComponent.IView view;
    private LiveGiftPollingComponent.IPresenter pollingPresenter;
    private LiveJsComponent.IPresenter jsPresenter;

    private FunModePresenter funModePresenter;
    private FunModeView funModeSeatView;

    /**
     * Compared against the live id of incoming events, so events for other rooms are ignored.
     */
    private long liveId;

    private boolean isAnchor = false;

    //用于控制直播互动礼物整体效果动画的管理器
    private GiftEffectDispatcher giftEffectPresenter;
    //是否处于娱乐模式
    private boolean isFunMode = false;
    /**
     * Notified only by getLiveFunWaitingUsers for the current room.
     */
    private OnLiveFunModeWaitingUsersChangeListener waitingUsersListener;


    // 组队战
    private FunTeamWarPresenter teamWarPresenter;

    /**
     * Both views are created lazily by ensureTeamWarViews; teamWarInfoView is dropped when fun
     * mode is turned off.
     */
    private ImageView teamWarBonusIcon;
    private FunTeamWarInfoView teamWarInfoView;
    // 保留三种状态 0:默认  1:组队战进行中  2:组队战已结束
    private long teamWarState = 0;

    /**
     * Handed to the team war presenter when a war's result is requested.
     */
    private  FunTeamWarEndComponent.IView teamWarEndView;

    /**
     * Payload of the latest team war event; it is cleared by onStopLogic and when a war ends, so
     * getLiveFunTeamWar returns null outside a running war.
     */
    private LiveFunTeamWar teamWar;

    /**
     * isAnchor is passed on to each FunModeView this presenter creates.
     */
    public LiveMainPresenter(boolean isAnchor) {
        this.isAnchor = isAnchor;
    }

    @Override
    public void init(Context context) {
        this.context = context;

        // Registration happens before the sub-presenters exist, so the event handlers null-check
        // giftEffectPresenter.
        EventBus.getDefault().register(this);


        // The callback reads liveId when it is called, so a later setLiveId is picked up without
        // rebuilding the poller. Non-empty effect lists are forwarded to the dispatcher.
        pollingPresenter = new GiftPollingPresenter(new LiveGiftPollingComponent.IView() {
            @Override
            public void onLiveGiftPollingEffects(List<LZModelsPtlbuf.liveGiftEffect> effects) {
                //收到新的的礼物特效数据，分发到礼物特效管理器中
                if (giftEffectPresenter != null && effects.size() > 0) {
                    giftEffectPresenter.dispatchGiftEffects(effects);
                }
            }

            @Override
            public long getLiveId() {
                return liveId;
            }
        });
        //js 数据
        jsPresenter = new LiveJsPresenter();
        jsPresenter.init(context);

        giftEffectPresenter = new GiftEffectDispatcher();

    }

    /**
     * Every call restarts polling. The fun mode presenter is updated only if it already exists,
     * because ensureFunModeViews sets the id itself when it creates one.
     */
    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
        if (jsPresenter != null) {
            jsPresenter.updateLiveId(liveId);
        }
        if (pollingPresenter != null) {
            pollingPresenter.startPolling();
        }
        if (giftEffectPresenter != null) {
            //初始化礼物特效管理器的数据
            giftEffectPresenter.setLiveId(liveId);
        }
        if (funModePresenter != null) {
            funModePresenter.setLiveId2(liveId);
        }
    }

    @Override
    public void onStop() {
        if (null != funModeSeatView) {
            funModeSeatView.onStop();
        }
    }

    /**
     * Unlike onStop, which only touches the seat view, this pauses the sub-presenters and forgets
     * the current team war.
     */
    @Override
    public void onStopLogic() {
        if (funModePresenter != null) {
            funModePresenter.onStopLogic();
        }
        if (teamWarPresenter != null) {
            teamWarPresenter.onStopLogic();
        }
        if (jsPresenter != null) {
            jsPresenter.onStopLogic();
        }
        if (pollingPresenter != null) {
            pollingPresenter.onStop();
        }
        teamWar = null;
    }

    @Override
    public void onStartLogic() {
        if (funModePresenter != null) {
            funModePresenter.onStartLogic();
        }
        if (teamWarPresenter != null) {
            teamWarPresenter.onStartLogic();
        }
        if (jsPresenter != null) {
            jsPresenter.onStartLogic();
        }
        if (pollingPresenter != null) {
            pollingPresenter.onResume();
        }
    }

    @Override
    public void onResume() {
        if (null != funModeSeatView) {
            funModeSeatView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering first means no bus event reaches sub-presenters while they are being
        // destroyed.
        EventBus.getDefault().unregister(this);
        if (funModePresenter != null) {
            funModePresenter.onDestroy();
        }
        if (teamWarPresenter != null) {
            teamWarPresenter.onDestroy();
        }
        if (jsPresenter != null) {
            jsPresenter.onDestroy();
        }
        if (pollingPresenter != null) {
            pollingPresenter.onDestroy();
        }
        if (funModeSeatView != null) {
            funModeSeatView.onStop();
        }
        if (teamWarInfoView != null) {
            teamWarInfoView.stopCountdown();
        }
    }

    public void setWaitingUsersListener(OnLiveFunModeWaitingUsersChangeListener waitingUsersListener) {
        this.waitingUsersListener = waitingUsersListener;
    }


    @Override
    public LiveMainComponent.IView getView() {
        return view;
    }

    @Override
    public void setView(LiveMainComponent.IView view) {
        this.view = view;
    }

    @Override
    public void setFunTeamWarEndView(FunTeamWarEndComponent.IView teamWarEndView){
        this.teamWarEndView = teamWarEndView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFunModeChangedEvent(FunModeChangeEvent event) {
        if (event.value != null){
            LogUtils.info("FunModeBonus - onLiveFunModeChangedEvent call isFunMode = %s   event.data.isFunMode = %s  event.data.funModeType = %s, mLiveId = %s  event.data.liveId = %s "
                    , isFunMode, event.value.isFunMode, event.value.funModeType, liveId, event.value.liveId);
        }
        // A change is handled only for this room and only when the flag actually flips. For
        // example, an event with isFunMode = true for the current liveId while isFunMode is false
        // is handled; a repeat of the same value is ignored.
        if (event.value != null && isFunMode != event.value.isFunMode && event.value.liveId == liveId) {
            handleFunModeChanged(event);
        }
    }

    /**
     * 处理娱乐模式变更，开启或关闭
     *
     * @param event 接收到的事件对象
     */
    private void handleFunModeChanged(FunModeChangeEvent event) {
        // The flag is set first so the isFunMode() checks below already see the new state. Views
        // are created before the presenter receives the change; when turning off, the presenter is
        // destroyed and the seat view is dropped only after the main view has been told.
        setFunMode(event.value.isFunMode);
        if (event.value.isFunMode) {
            ensureFunModeViews();
        }
        if (funModePresenter != null) {
            funModePresenter.onFunModeChanged(event.value);
            if (!isFunMode()) {
                funModePresenter.onDestroy();
                funModePresenter = null;
            }
        }

        if (funModeSeatView != null) {
            LogUtils.info("FunModeBonus - \u66f4\u65b0\u5a31\u4e50\u6a21\u5f0f\u5ea7\u5e2d\u80cc\u666f");

            // State 1 of the stored team war means a war is running, so the seat view is told to
            // show team war styling.
            if (null != teamWar && teamWar.state == 1){
                funModeSeatView.updateFunMode(event.value, true);
            }else {
                funModeSeatView.updateFunMode(event.value, false);
            }
            //通知视图娱乐模式已变更
            view.onFunModeChanged((View) funModeSeatView.getSeatView(), event.value);
            if (null != teamWarInfoView && !event.value.isFunMode){
                view.onTeamWarChanged(teamWarInfoView, false);
                view.onTeamWarBonusChanged(teamWarBonusIcon, false, false);
                teamWarInfoView = null;
            }
            if (!isFunMode()) {
                funModeSeatView = null;
            }
        }
        // Posts the inverse of the fun mode flag, so other listeners learn whether the room is
        // back in normal mode.
        EventBus.getDefault().post(new LiveNormalModeEvent(!event.value.isFunMode));
    }

    /**
     * Resetting to 0 makes the next state-1 team war event count as a start again.
     */
    public void resetTeamWarState() {
        teamWarState = 0;
    }

    /**
     * The presenter and seat view are created once. The presenter is re-bound to the view and
     * given a fresh data callback on every call, and fun data is relayed to the main view through
     * that callback.
     */
    private void ensureFunModeViews() {
        if (funModePresenter == null) {
            funModePresenter = new FunModePresenter();
            funModePresenter.setLiveId2(liveId);
            funModePresenter.init(context);
        }
        if (funModeSeatView == null) {
            funModeSeatView = new FunModeView(context, liveId, isAnchor);
        }
        funModePresenter.setView(funModeSeatView);
        funModePresenter.setDataCallback(new BaseCallback() {
            @Override
            public void onResponse(Object o) {
                handleFunData((LiveFunInfo) o);
            }

            public void handleFunData(LiveFunInfo liveFunInfo) {
                view.onUpdateFunData(liveFunInfo);
            }
        });
        funModeSeatView.bindPresenter(funModePresenter);
    }

    /**
     * Each object is created only if missing, so repeated team war events reuse the same presenter
     * and views.
     */
    private void ensureTeamWarViews() {
        if (teamWarPresenter == null){
            teamWarPresenter = new FunTeamWarPresenter(liveId);
            teamWarPresenter.init(context);
        }
        if (teamWarInfoView == null){
            teamWarInfoView = new FunTeamWarInfoView(context);
        }
        if (teamWarBonusIcon == null){
            teamWarBonusIcon = new ImageView(context);
            // Wrap-content width with a fixed 12dp height.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(12f));
            teamWarBonusIcon.setLayoutParams(params);
            teamWarBonusIcon.setBackgroundResource(R.drawable.team_war_golden);
        }
    }

    /**
     * 请求开启或关闭娱乐模式
     *
     * @param enable 将要开启或要关闭
     * @param callback 开始或关闭成功的回调
     */
    @Override
    public void requestFunModeChanged(final boolean enable, final int funModeType, @Nullable final BaseCallback<Boolean> callback) {
        // Ensures funModePresenter is non-null before the request, even when fun mode is being
        // disabled.
        ensureFunModeViews();
        funModePresenter.requestChangedFunMode(enable, funModeType, new BaseCallback() {
            @Override
            public void onResponse(Object o) {
                handleResult((Boolean) o);
            }

            public void handleResult(Boolean result) {
                // A successful result is fed back through onLiveFunModeChangedEvent, so local UI
                // updates at once under the same room and state filter a pushed event would use.
                // The caller's callback runs for both success and failure.
                if (result) {
                    // 请求成功后立即在本地更新娱乐模式状态
                    LiveFunSwitch lfs = new LiveFunSwitch();
                    lfs.isFunMode = enable;
                    lfs.funModeType = funModeType;
                    lfs.liveId = liveId;
                    LogUtils.info("FunModeBonus - \u5f00\u542f\u5a31\u4e50\u6a21\u5f0f\u534f\u8bae\u6210\u529f\u8fd4\u56de\uff0c\u5373\u65f6\u672c\u5730\u66f4\u65b0UI funSwitch.isFunMode = %s  funSwitch.funModeType = %s  funSwitch.liveId = %s", lfs.isFunMode, lfs.funModeType, lfs.liveId);

                    onLiveFunModeChangedEvent(new FunModeChangeEvent(lfs));
                }
                if (callback != null) {
                    callback.onResponse(result);
                }
            }
        });
    }


    public boolean isFunMode() {
        return isFunMode;
    }

    /**
     * Also forwards the flag to FunModeManager.setPaused and to the effect dispatcher's repeat
     * collection, keeping both in step with the mode.
     */
    public void setFunMode(boolean funMode) {
        isFunMode = funMode;
        FunModeManager.getInstance().setPaused(funMode);
        if (giftEffectPresenter != null) {
            giftEffectPresenter.setCollectRepeat(funMode);
        }
    }

    public interface OnLiveFunModeWaitingUsersChangeListener {
        void onLiveFunModeWaitingUsersChange();
    }


    /**
     * Calls handleFunModeChanged directly, bypassing the room and state filter, so the off-switch
     * runs even if fun mode was already off and with the next room's id.
     */
    public void onLiveRoomSwitched(long nextLiveId){
        LiveFunSwitch lfs = new LiveFunSwitch();
        lfs.isFunMode = false;
        lfs.liveId = nextLiveId;
        lfs.isSlideRoomHandleClose = true;
        LogUtils.info("FunModeBonus - \u5207\u6362\u4e86\u76f4\u64ad\u95f4\uff0c\u9ed8\u8ba4\u5173\u95ed\u5a31\u4e50\u6a21\u5f0f funSwitch = %s", lfs.toString());
        handleFunModeChanged(new FunModeChangeEvent(lfs));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveFunLikeMomentData(LikeMomentDataEvent event) {
        if (event != null && event.value != null && view != null) {
            view.onShowDoLikeMoment(event.value);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getLiveFunWaitingUsers(FunWaitingUsersEvent event) {
        // Only waiting-user updates for the current room trigger the listener.
        if (event != null && event.value != null && event.value.roomId == liveId && waitingUsersListener != null) {
            waitingUsersListener.onLiveFunModeWaitingUsersChange();
        }
    }

    @Override
    public boolean canLeaveLive() {
        // Uses the player's current live id rather than the liveId field.
        return FunModeManager.getInstance().canLeave((BaseActivity) context, LivePlayerHelper.getInstance().getLiveId());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void pushEffects(GiftEffectsEvent event) {
        if (event.value != null && event.value.size() > 0) {
            if (giftEffectPresenter != null) {
                giftEffectPresenter.dispatchGiftEffects(event.value);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(LoginStateEvent event) {
        // Only a login (true) makes the dispatcher reload the user id; logouts are ignored.
        if (event.value) {
            if (giftEffectPresenter != null) {
                giftEffectPresenter.loadUserId();
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveFunTeamWarEvent(LiveFunTeamWarEvent event){
        if (event != null && event.value != null) {
            teamWar = event.value;
            // The views must exist before setData and before either branch passes them to the main
            // view.
            ensureTeamWarViews();
            teamWarInfoView.setData(event.value);
            //组队战已结束
            if(teamWarState == 1 && event.value.state == 2){
                teamWarPresenter.requestWarResult(teamWarEndView);
                teamWarInfoView.stopCountdown();
                // The stored fun switch decides the bonus icon: funModeType 1 is passed as the
                // first flag.
                if (null != FunModeManager.getInstance().getUserInfo(liveId) && null != FunModeManager.getInstance().getUserInfo(liveId).funSwitch) {
                    LiveFunSwitch c1 = FunModeManager.getInstance().getUserInfo(liveId).funSwitch;
                    view.onTeamWarChanged(teamWarInfoView, false);
                    if (funModeSeatView != null) {
                        funModeSeatView.updateFunMode(c1, false);
                    }
                    view.onTeamWarBonusChanged(teamWarBonusIcon, c1.funModeType == 1, false);
                }
                teamWar = null;
            }
            //组队战开始
            if(teamWarState != 1 && event.value.state == 1){
                view.onTeamWarChanged(teamWarInfoView, true);
                if (null != FunModeManager.getInstance().getUserInfo(liveId) && null != FunModeManager.getInstance().getUserInfo(liveId).funSwitch) {
                    LiveFunSwitch c1 = FunModeManager.getInstance().getUserInfo(liveId).funSwitch;
                    if (funModeSeatView != null) {
                        funModeSeatView.updateFunMode(c1, true);
                    }
                    view.onTeamWarBonusChanged(teamWarBonusIcon, c1.funModeType == 1, true);
                }
            }
            // Stored last so both branches above compare against the previous state.
            teamWarState = event.value.state;
        }
    }
    /**
     * Nothing happens until a fun mode seat view exists.
     */
    public void updateSpeakerStatus(List<FunSpeaker> liveFunSpeakers){
        if (funModeSeatView == null || funModeSeatView.getSeatView() == null){
            return;
        }
        funModeSeatView.getSeatView().setSpeakerStatus(liveFunSpeakers);
    }

    public void setTeamWarStatus(boolean b, boolean isTeamWar){
        if (funModeSeatView == null || funModeSeatView.getSeatView() == null){
            return;
        }
        funModeSeatView.getSeatView().setisTeamWar(b, isTeamWar);
    }

    /**
     * remainingTime is refreshed from the info view's countdown before the stored war is returned.
     */
    public LiveFunTeamWar getLiveFunTeamWar(){
        if (teamWarInfoView != null && teamWar != null){
            teamWar.remainingTime = teamWarInfoView.getRemainingTime();
        }
        return teamWar;
    }
}
