/*
 * Decides whether to fetch and show the new-user gift alert. getNewUserGift checks a per-user
 * allowed flag, kept in a map backed by LivePreferences and true by default, then posts a fetch
 * message after 4 s or at once. Any successful response clears the flag, so that user is not asked
 * again. When the server says to show, a second message 1 s later runs the alert action, but only
 * if a LiveStudioActivity is resumed and the current live has state 0 or 1. Otherwise the action
 * is marked pending for a later check. onDestroy removes both queued messages.
 */
package com.dorvinia.lizhifm.livebusiness.gift.presenters;

import android.os.Handler;
import android.os.Message;

import com.dorvinia.lizhifm.common.base.mvp.BaseMvpPresenter;
import com.dorvinia.lizhifm.common.base.mvp.BaseSubscriber;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.live.Live;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LivePreferences;
import com.dorvinia.lizhifm.livebusiness.gift.component.LiveNewUserGiftComponent;
import com.dorvinia.lizhifm.livebusiness.gift.request.LiveNewUserGiftModel;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

public class LiveNewUserGiftPresenter extends BaseMvpPresenter implements LiveNewUserGiftComponent.IPresenter {

    /**
     * The two Handler message codes: one triggers the fetch, the other triggers the alert check.
     */
    private static final int                             CHECK_NEW_USER_GIFT_ALERT_MSG        = 1000;
    private static final int                             CHECK_PROMPT_MSG                     = 1001;
    private LiveNewUserGiftComponent.IView               view;
    private LiveNewUserGiftComponent.IModel              model                                = new LiveNewUserGiftModel();
    /**
     * Maps keys like "USER_GIFT_<uid>" to the allowed flag, so preferences are read at most once
     * per key for this presenter.
     */
    private Map<String, Boolean> userGiftAllowed              = new HashMap<>();
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, and
     * both messages are handled there.
     */
    private Handler                                      handler;
    private boolean                                      delayAlert                           = true;
    /**
     * Set when an alert action exists but no LiveStudioActivity is resumed. It is cleared once the
     * action runs from the pending branch.
     */
    private boolean  pendingPromptShow;
    /**
     * Static, so every presenter in the process shares it. The code only ever sets it to true.
     */
    private static boolean newUserGiftShown = false;
    /**
     * Records whether the alert was dismissed on the last immediate request. A "do not show"
     * response shows the server prompt only when this is true.
     */
    private boolean alertDismissed = false;
    static boolean isNewUserGiftShown() {
        return newUserGiftShown;
    }
    public LiveNewUserGiftPresenter(LiveNewUserGiftComponent.IView view) {
        this.view = view;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CHECK_NEW_USER_GIFT_ALERT_MSG:
                        requestNewUserGift();
                        break;
                    case CHECK_PROMPT_MSG:
                        showPendingGiftAlert();
                        break;
                }

            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
        cancelTimers();
    }

    @Override
    public void getNewUserGift(boolean isDelay) {
        if (canRequestNewUserGift()) {
            delayAlert = isDelay;
            if (!isDelay) {
                // Only immediate requests dismiss the current alert up front, and they record
                // whether that dismissal happened.
                alertDismissed = view.dismissNewUserAlert(model.getNewUserGiFtAlertUrl());
            }
            // Removing both queued messages first leaves at most one fetch waiting. For example,
            // two delayed calls 1 s apart fetch once, 4 s after the second call.
            cancelTimers();
            // true 是代表延时 ，false 是立即执行去掉延时
            handler.sendEmptyMessageDelayed(CHECK_NEW_USER_GIFT_ALERT_MSG, isDelay ? 4 * 1000 : 0);
        }
    }


    private void requestNewUserGift() {
        model.fetchNewUserGift()
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<LZLiveBusinessPtlbuf.ResponseNewUserGiftAlert>(this) {
                    @Override
                    public void onSuccess(LZLiveBusinessPtlbuf.ResponseNewUserGiftAlert responseNewUserGiftAlert) {
                        LogUtils.debug("wusiyuan justFetchNewUserGift响应");
                        // The flag is cleared before the response is inspected, so even a "do not
                        // show" answer stops further requests for this user.
                        saveNewUserGiftFlag(false);
                        if (responseNewUserGiftAlert.getShow()) {
                            checkAndShouNewGiftAlert();
                        } else {
                            // 判断当前是否登录，是否是一进页面就调用下拉接口本来就没有的那种
                            if (!SessionDbHolder.getSessionDb().isLoggedIn() || isNewUserGiftShown()) {
                                newUserGiftShown = true;
                            }else if (alertDismissed) {
                                PromptUtil.getInstance().showPrompt(responseNewUserGiftAlert.getPrompt());
                            }

                            view.dismissNewUserAlert(model.getNewUserGiFtAlertUrl());
                        }

                    }
                });
    }

    private void showPendingGiftAlert() {
        Action giftAlertAction = model.getNewUserGiftAlertPrompt();
        // Handles an action left pending from an earlier check. Once the action runs, the pending
        // mark and the stored prompt are cleared, and the method returns so it does not run twice.
        if (pendingPromptShow && null != giftAlertAction && (ActivityTracker.getInstance()
                .getResumedActivity() instanceof LiveStudioActivity)) {
            Live live = LiveCache.getInstance()
                    .getLive(LivePlayerHelper.getInstance().getLiveId());

            // Only live states 0 and 1 allow the action. With any other state, or no cached live,
            // control falls through to the checks below.
            if (live != null && (live.state == 1 || live.state == 0)) {
                LogUtils.debug("wusiyuan 回到直播间啦显示啦");
                ServiceLocator.HostServices.actionService.action(giftAlertAction, view.getActivity(), "");
                pendingPromptShow = false;
                model.clearNewUserGiftAlertPrompt();
                return;
            }

        }
        // When a LiveStudioActivity is resumed but the live state does not fit, the action is kept
        // and the pending flag is left as it was. When no studio is resumed, the action is marked
        // pending.
        if (null != giftAlertAction && (ActivityTracker.getInstance()
                .getResumedActivity() instanceof LiveStudioActivity)) {
            LogUtils.debug("wusiyuan 已经在直播间了，显示");
            Live live = LiveCache.getInstance()
                    .getLive(LivePlayerHelper.getInstance().getLiveId());
            if (live != null && (live.state == 1 || live.state == 0)) {
                ServiceLocator.HostServices.actionService.action(giftAlertAction, view.getActivity(), "");
                model.clearNewUserGiftAlertPrompt();
            }
        } else if (null != giftAlertAction) {
            LogUtils.debug("wusiyuan 记录上次下次直接显示");
            pendingPromptShow = true;
        }
    }

    @Override
    public void checkAndShouNewGiftAlert() {
        handler.removeMessages(CHECK_PROMPT_MSG);
        // The existing check is removed first, so repeated calls within the second leave one check
        // 1000 ms after the last call.
        handler.sendEmptyMessageDelayed(CHECK_PROMPT_MSG, 1 * 1000);
    }


    private boolean canRequestNewUserGift() {
        // The key is built per user; for example, user id 42 gives "USER_GIFT_42".
        String key = "USER_GIFT_" + SessionDbHolder.getSessionDb().getUid();
        if (!userGiftAllowed.containsKey(key)) {
            // A user with no stored value is allowed by default.
            boolean isUserAllowed = LivePreferences.getBoolean(key, true);
            userGiftAllowed.put(key, isUserAllowed);
        }
        // After the containsKey and put above, the map always holds this key, so unboxing the
        // Boolean cannot meet null.
        boolean result = userGiftAllowed.get(key);
        LogUtils.debug("wusiyuan 当前用户：[ %s ] 是否可以进行请求 %s", key, result);
        return result;
    }

    private void saveNewUserGiftFlag(boolean isAllow) {
        String key = "USER_GIFT_" + SessionDbHolder.getSessionDb().getUid();
        // The memory map and the preferences are updated together, so later checks in this
        // presenter and in new presenters agree.
        userGiftAllowed.put(key, isAllow);
        LivePreferences.putBoolean(key, isAllow);
    }


    public void cancelTimers() {
        LogUtils.debug("wusiyuan 销毁定时器");
        handler.removeMessages(CHECK_NEW_USER_GIFT_ALERT_MSG);
        handler.removeMessages(CHECK_PROMPT_MSG);
    }


}
