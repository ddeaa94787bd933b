/*
 * Fetches an activities widget URL for a voice live room and shows it in a web view placed inside
 * a container that a listener supplies. sendSceneIfNeeded starts a request on an IO thread for the
 * current live id, and the response is handled on the main thread. A zero rcode stores the URL and
 * calls updateActivitiesUI(true), which creates or re-parents the web view and loads the URL.
 * setVisible, setActivityState, onPause and onResume forward state to an existing web view, and
 * release drops the listener, web view, activity and URL. The request reads liveId when it is
 * sent, and the container comes from the listener when the URL arrives, so setLiveId and
 * bindListener take effect only if called before those points.
 */
package com.dorvinia.lizhifm.socialbusiness.common.managers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.social.ISocialModuleService;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.VoiceActivitiesWebView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;

/**
 * 语音房间活动管理器
 */
public class VoiceActivitiesManager {

    private final String TAG = "VoiceActivitiesManager";
    private VoiceActivitiesWebView webView;
    private boolean visible = false;
    private boolean showWhenVisible = true;
    private VoiceActivitiesListener listener;
    private long liveId;
    private String activitiesUrl;
    /**
     * Passed to the web view when it is created, and again whenever setActivityState changes it.
     */
    private boolean activityState;
    private int requestState = 0;
    /**
     * Weak, so this manager does not keep a finished activity alive; onResume can replace the
     * reference after it has been cleared.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Set while a request is pending and cleared in handleResponse, in onError, or when no request
     * could be started. While it is set,
     * sendSceneIfNeeded sends nothing, so overlapping requests cannot happen.
     */
    private boolean requestInFlight = false;
    /**
     * Set by release and cleared again by sendSceneIfNeeded; within this class only isReleased
     * reads it.
     */
    private boolean released = false;

    public boolean isReleased() {
        return released;
    }

    public interface VoiceActivitiesListener {
        void onActivitiesShow();

        void onActivitiesHide();

        ViewGroup getViewContainer();
    }

    /**
     * Only the activity is captured here; the listener and live id arrive later through
     * bindListener and setLiveId.
     */
    public VoiceActivitiesManager(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * 绑定监听器
     */
    public void bindListener(VoiceActivitiesListener listener, boolean activityState) {
        this.activityState = activityState;
        this.listener = listener;
    }


    private Observer<LZGamePtlbuf.ResponseKaraokeOperationActivities> createWidgetObserver() {
        return new Observer<LZGamePtlbuf.ResponseKaraokeOperationActivities>() {
            @Override
            public void onNext(LZGamePtlbuf.ResponseKaraokeOperationActivities responseBean) {
                handleResponse(responseBean);
            }

            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onError(Throwable e) {
                LzLogger.error(e, "get widget failed.");
                requestInFlight = false;
            }

            @Override
            public void onComplete() {
            }

            /**
             * 处理后端返回
             * @param response 后端返回数据
             */
            public void handleResponse(LZGamePtlbuf.ResponseKaraokeOperationActivities response) {
                // A null response, or one without an rcode, falls through silently. Any nonzero
                // rcode is only logged, which leaves the current URL and web view unchanged.
                if (response != null && response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            onActivitiesUrlReceived(response.getWidgetUrl());
                            break;
                        default:
                            LzLogger.log("get widget failed, rcode:%d", response.getRcode());
                            break;
                    }
                }
                // Cleared on every outcome, success or logged failure, so the next
                // sendSceneIfNeeded can send again.
                requestInFlight = false;
            }
        };
    }

    private void requestWidget() {
        ISocialModuleService iSocialModuleService = ServiceLocator.SocialServices.socialModule;
        // If the activity is gone, no request is made and the in-flight flag is reset at once, so
        // a later call can retry.
        if (activityRef != null && activityRef.get() != null) {
            LogUtils.debug("%s requestWidgetUrl mRoomId: %d ", TAG, liveId);
            iSocialModuleService.requestKaraokeOperation(liveId)
                    .compose(com.trello.rxlifecycle2.android.RxLifecycleAndroid.bindActivity(io.reactivex.subjects.BehaviorSubject.create()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(createWidgetObserver());
        } else {
            requestInFlight = false;
        }


    }

    /**
     * 设置直播ID
     */
    public VoiceActivitiesManager setLiveId(long liveId) {
        this.liveId = liveId;
        // An existing web view is updated at once; otherwise the id is applied when
        // updateActivitiesUI next creates the view.
        if (webView != null) {
            webView.setLiveId(liveId);
        }
        return this;
    }

    /**
     * 页面暂停回调
     */
    public void onPause() {
        LogUtils.debug("%s onPause", TAG);
        if (webView != null) {
            webView.pauseWebView();
        }
    }

    /**
     * 页面恢复回调
     */
    public void onResume(Context context) {
        LogUtils.debug("%s onResume", TAG);
        // Recaptures the activity only when the weak reference is missing or cleared, for example
        // after release has nulled it.
        if (context instanceof Activity && (activityRef == null || activityRef.get() == null)) {
            activityRef = new WeakReference<>((Activity) context);
        }
        if (webView != null) {
            webView.resumeWebView();
        }
    }

    /**
     * 活动URL接收回调
     */
    private void onActivitiesUrlReceived(String url) {
        this.activitiesUrl = url;
        updateActivitiesUI(true);
    }

    /**
     * 更新活动UI
     */
    public void updateActivitiesUI(boolean onShow) {
        LogUtils.error("VoiceActivitiesManager updateActivitiesUI onShow: %s,mLiveId = %d , mActivitiesUrl:  %s", onShow, liveId, activitiesUrl);
        // Shows only when asked to and the URL is non-empty. Any other call hides through the
        // listener and destroys the web view, so a later show builds a new one.
        if (onShow && activitiesUrl != null && !activitiesUrl.isEmpty()) {
            // The activity must still exist and, if it is a VoiceRoomActivity, must not be
            // finishing. Otherwise the call does nothing at all, not even hiding.
            if (activityRef != null && activityRef.get() != null
                    && !(activityRef != null && activityRef.get() != null
                    && activityRef.get() instanceof VoiceRoomActivity && ((VoiceRoomActivity) activityRef.get()).isFinishing())) {
                if (webView == null) {
                    LogUtils.debug("%s updateActivitiesUI mWebView is null, create it", TAG);
                    webView = new VoiceActivitiesWebView(activityRef.get());
                    webView.setActivityState(activityState);
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    if (listener != null) {
                        ViewGroup container = listener.getViewContainer();
                        if (container != null) {
                            // Index 0 places the web view behind the container's other children.
                            // Without a listener or a container, the view is created but not
                            // attached.
                            container.addView(webView, 0, lp);
                        }
                    }
                } else {
                    if (listener != null) {
                        ViewGroup container = listener.getViewContainer();
                        ViewGroup parent = (ViewGroup) webView.getParent();
                        // The listener may return a different container over time. The view is
                        // moved only when its parent differs, which avoids a remove-and-add on
                        // every update.
                        if (parent != container) {
                            // Detach from old parent if needed
                            if (parent != null) {
                                parent.removeView(webView);
                            }

                            // Attach to new container
                            if (container != null) {
                                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                );
                                container.addView(webView, 0, lp);
                            }
                        }
                    }
                }
                // Runs for both new and reused views, so each show reloads the URL with the
                // current live id.
                webView.setLiveId(liveId);
                webView.loadUrl(activitiesUrl);
            }
        } else {
            if (listener != null) {
                listener.onActivitiesHide();
            }
            if (webView != null) {
                webView.destroy();
                webView = null;
            }
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        applyVisibility();
    }


    public void setActivityState(boolean aActivityState) {
        this.activityState = aActivityState;
        if (webView != null) {
            webView.setActivityState(aActivityState);
            webView.sendVisibleEvent();
        }
    }

    private void applyVisibility() {
        // When visible is set but there is no web view, nothing changes and no one is notified.
        // Hiding always notifies the listener, even without a web view.
        if (visible) {
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                if (showWhenVisible) {
                    if (listener != null) {
                        listener.onActivitiesShow();
                    }
                } else {
                    if (listener != null) {
                        listener.onActivitiesHide();
                    }
                }
            }
        } else {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }

            if (listener != null) {
                listener.onActivitiesHide();
            }
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        // release leaves requestInFlight untouched. A response that arrives afterwards still runs
        // handleResponse, but updateActivitiesUI then finds no activity and does nothing.
        released = true;
        LogUtils.debug("%s release", TAG);
        this.listener = null;
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        if (activitiesUrl != null) {
            activitiesUrl = null;
        }
    }

    public void sendSceneIfNeeded() {
        // Calling this clears the released flag. If a request is already pending, the call sends
        // nothing.
        released = false;
        if (!requestInFlight) {
            LogUtils.debug("%s sendSceneIfNeeded mScene", TAG);
            requestInFlight = true;
            requestWidget();
        }
    }
}
