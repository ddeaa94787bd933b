/*
 * Fetches a live room's operation resources from the server and shows them in a web view.
 * sendScene sends the request. end receives the reply for command 379, stores the widget URL and
 * converts the function items. updateActivitiesUI then creates a full-size web view, or moves the
 * existing one, into the container the listener supplies and loads that URL. setVisible and
 * fun-mode change events for the same live id reapply visibility and report show or hide to the
 * listener. attach must run before a reply can arrive, since it registers for scene 379 and the
 * event bus. release undoes both, drops the web view, activity and URL, and marks the manager
 * released until the next sendScene.
 */
package com.dorvinia.lizhifm.livebusiness.common.managers;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.utils.live.ConnectStat;
import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveFunctionItem;
import com.dorvinia.lizhifm.livebusiness.common.models.network.protocol.LiveOperationActivitiesProtocol;
import com.dorvinia.lizhifm.livebusiness.common.models.network.request.LiveOperationActivitiesRequest;
import com.dorvinia.lizhifm.livebusiness.common.models.network.scene.LiveOperationActivitiesScene;
import com.dorvinia.lizhifm.livebusiness.common.views.LiveActivitiesWebView;
import com.dorvinia.lizhifm.livebusiness.funmode.events.FunModeChangeEvent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunSwitch;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 适用于各类型直播，功能弹窗、网页等资源下发并展示。
 */
public class LiveActivitiesManager implements ITNetSceneEnd {

    private final String TAG = "LiveActivitiesManager";
    /**
     * Held weakly so the manager does not keep the host activity alive. It is rebound by
     * attach(Activity), and by onResume when the reference is empty.
     */
    private WeakReference<Activity> mActivityRef;
    private LiveOperationActivitiesScene mScene;
    private LiveActivitiesWebView mWebView;
    private LiveActivitiesListener mListener;
    /**
     * Handed to the web view when it is created and again through setActivityState; how the view
     * uses it is decided inside LiveActivitiesWebView.
     */
    private boolean mActivityState;
    /**
     * Sent as activityId in each request and compared with the request's liveId in end, so replies
     * for another live are dropped.
     */
    private long mLiveId;
    /**
     * Set only from a successful reply and cleared by release. When it is null or empty,
     * updateActivitiesUI takes the hide path.
     */
    private String mActivitiesUrl;
    /**
     * Refilled on each successful reply, and this same list instance is handed to the listener.
     */
    private List<LiveFunctionItem> mFunctionItems = new ArrayList<>();
    private boolean mVisible = false;
    /**
     * Starts true and is only read, by refreshVisibility and isShowActivities.
     */
    private boolean mShowActivities = true;
    /**
     * Fixed at construction and sent as activityType with every request.
     */
    private int mLiveType = 0;
    /**
     * Blocks duplicate requests. It is reset in end and in release; until then a request that never
     * completes stops further sends.
     */
    private boolean mSceneSent = false;
    /**
     * Set by release and cleared by sendScene, and exposed through isReleased.
     */
    private boolean mReleased = false;

    public LiveActivitiesManager(Activity activity, int type) {
        mActivityRef = new WeakReference<>(activity);
        mLiveType = type;
    }

    public boolean isReleased() {
        return mReleased;
    }

    /**
     * First-time binding: stores the listener and activity state, then subscribes to scene 379
     * results and the event bus. The isRegistered check matters because EventBus rejects
     * registering the same subscriber twice.
     */
    public void attach(LiveActivitiesListener listener, boolean onActivity) {
        mActivityState = onActivity;
        mListener = listener;

        NetworkState.getNetCore().addNetSceneEndListener(379, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Binds the manager to its (re)created host activity and registers again for scene 379 and
     * EventBus, which release undid; the listener and activity state set before stay.
     */
    public void attach(Activity activity) {
        mActivityRef = new WeakReference<>(activity);
        // Removing before adding guards against a duplicate scene 379 registration when attach
        // runs again without a release in between.
        NetworkState.getNetCore().removeNetSceneEndListener(379, this);
        NetworkState.getNetCore().addNetSceneEndListener(379, this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also pushes the id to an existing web view. sendScene reads mLiveId at send time, so this
     * must be called before it. Returns this for chaining.
     */
    public LiveActivitiesManager setLiveId(long liveId) {
        mLiveId = liveId;
        if (mWebView != null) {
            mWebView.setLiveId(mLiveId);
        }
        return this;
    }

    public void onPause() {
        LogUtils.debug("%s onPause", TAG);
        if (mWebView != null) {
            mWebView.pause();
        }
    }

    /**
     * The activity is restored only when the reference is missing, for example after release
     * nulled it, so a later show can create the web view again. A live reference is kept as it is.
     */
    public void onResume(Context context) {
        LogUtils.debug("%s onResume", TAG);
        if (context instanceof Activity) {
            if (mActivityRef == null || mActivityRef.get() == null) {
                mActivityRef = new WeakReference<>((Activity) context);
            }
        }
        if (mWebView != null) {
            mWebView.resume();
        }
    }

    /**
     * 更新资源url
     */
    private void updateActivitiesUrl(String activitiesUrl) {
        mActivitiesUrl = activitiesUrl;
        updateActivitiesUI(true);
    }

    /**
     * Replaces the cached items rather than merging. An empty reply list clears the cache but does
     * not notify the listener, so the listener keeps its last items.
     */
    private void handleFunctionItems(List<LZModelsPtlbuf.liveFunctionItem> functionItemsList) {
        mFunctionItems.clear();
        LogUtils.error("readbag handleFunctionItemResp");
        for (LZModelsPtlbuf.liveFunctionItem functionItem : functionItemsList) {
            LiveFunctionItem item = new LiveFunctionItem(functionItem);
            mFunctionItems.add(item);
        }
        if (mFunctionItems != null && mFunctionItems.size() > 0 && null != mListener) {
            mListener.onFuctionItemUpdate(mFunctionItems);
        }
    }

    /**
     * With onShow true and a non-empty URL, makes sure a web view sits in the listener's container
     * and loads the URL into it. Otherwise it reports hide to the listener and schedules the
     * current view's destruction.
     */
    public void updateActivitiesUI(boolean onShow) {
        LogUtils.error("LiveActivitiesManager updateActivitiesUI onShow: %s,mLiveId = %d , mActivitiesUrl:  %s", onShow, mLiveId, mActivitiesUrl);
        if (onShow && mActivitiesUrl != null && !mActivitiesUrl.isEmpty()) {
            // With no activity no web view can be created, so the call returns and leaves any
            // existing view untouched.
            if (mActivityRef == null || mActivityRef.get() == null) {
                return;
            }

            if (mActivityRef != null && mActivityRef.get() != null
                    && mActivityRef.get() instanceof LiveStudioActivity) {
                LiveStudioActivity activity = (LiveStudioActivity) mActivityRef.get();
                // A studio reporting fragment state 2 gets nothing loaded, and any existing view
                // is left as it is.
                if (activity.getFragmentState() == 2) {
                    return;
                }
            }

            if (mWebView == null) {
                LogUtils.debug("%s updateActivitiesUI mWebView is null, create it", TAG);
                mWebView = new LiveActivitiesWebView(mActivityRef.get());
                mWebView.setActivityState(mActivityState);
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if (mListener != null) {
                    ViewGroup viewGroup = mListener.getViewContainer();
                    if (viewGroup != null) {
                        // Index 0 places the web view beneath the container's other children. If
                        // the listener or its container is missing, the view is still created and
                        // loaded but never attached.
                        viewGroup.addView(mWebView, 0, lp);
                    }
                }
            } else {
                if (mListener != null) {
                    ViewGroup viewGroup = mListener.getViewContainer();
                    ViewGroup parent = (ViewGroup) mWebView.getParent();
                    // Handles a container that has changed, for example after the host activity
                    // was recreated. The view is detached from its old parent first because a View
                    // can have only one parent, and addView would throw otherwise.
                    if (parent != viewGroup) {
                        // 将 webview 移到当前容器中
                        if (parent != null) {
                            parent.removeView(mWebView);
                        }
                        if (viewGroup != null) {
                            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            viewGroup.addView(mWebView, 0, lp);
                        }
                    }
                }
            }

            // loadUrl is issued on every show call, even when the view already holds this URL.
            mWebView.setLiveId(mLiveId);
            mWebView.loadUrl(mActivitiesUrl);
            reportWidgetStart(mActivitiesUrl);
        } else {
            if(mListener != null) {
                mListener.onActivitiesHide();
            }
            // Nulling the field after destroyLater means the next show builds a fresh view.
            if (mWebView != null) {
                mWebView.destroyLater();
                mWebView = null;
            }
        }
    }

    /**
     * Reports widget start once per URL and network generation pair. The stats key is the URL with
     * the generation name appended, so the same URL reports again on a different generation, while
     * repeated loads on the same one report nothing.
     */
    private void reportWidgetStart(String url){
        String networkGeneration = NetworkUtils.getNetworkGenerationName();
        ConnectStat connectStat = SessionStats.instance().getConnectStat(url + networkGeneration);
        //没找到就上报. 上报页面连接开始
        if(connectStat == null) {
            // 造session
            connectStat = new ConnectStat();
            connectStat.startTime = System.currentTimeMillis();
            connectStat.networkType = NetworkUtils.getNetworkGenerationName();
            SessionStats.instance().putConnectStat(url + networkGeneration, connectStat);

            // 上报
            RdsReporter.postConnectInfo("EVENT_LIVE_WIDGET_START", connectStat);
        }
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
        refreshVisibility();
    }

    /**
     * Keeps the flag for a view created later and makes the current view re-evaluate its
     * visibility.
     */
    public void setActivityState(boolean onActivity) {
        mActivityState = onActivity;
        if (mWebView != null) {
            mWebView.setActivityState(mActivityState);
            mWebView.notifyVisibility();
        }
    }

    /**
     * When visible, show or hide is reported only if a web view exists, so before the first reply
     * nothing happens. When hidden, the listener hears onActivitiesHide whether or not a view
     * exists.
     */
    private void refreshVisibility() {
        if (mVisible) {
            if (mWebView != null) {
                mWebView.setVisibility(View.VISIBLE);
                if (mShowActivities) {
                    if(mListener != null) {
                        mListener.onActivitiesShow();
                    }
                } else {
                    if(mListener != null) {
                        mListener.onActivitiesHide();
                    }
                }
            }
        } else {
            if (mWebView != null) {
                mWebView.setVisibility(View.GONE);
            }
            if(mListener != null) {
                mListener.onActivitiesHide();
            }
        }
    }

    /****************
     * EventListener *
     ****************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFunModeChangeEvent(FunModeChangeEvent event) {
        // Only events for this manager's live id trigger a refresh. The visibility applied still
        // comes from mVisible, not from the event.
        if (event != null && event.value != null) {
            if (mLiveId == event.value.liveId ) {
                refreshVisibility();
            }
        }
    }

    /**
     * Clears mSceneSent so a later sendScene can request again, and nulls the listener so no
     * further callbacks reach the host. The manager can be reused afterwards: sendScene clears
     * mReleased, and attach restores the scene 379 registration.
     */
    public void release() {
        mReleased = true;
        LogUtils.debug("%s release", TAG);
        mScene = null;
        mSceneSent = false;
        mListener = null;
        NetworkState.getNetCore().removeNetSceneEndListener(379, this);
        if (mWebView != null) {
            mWebView.destroyLater();
            mWebView = null;
        }
        if (mActivityRef != null) {
            mActivityRef.clear();
            mActivityRef = null;
        }
        if (mActivitiesUrl != null) {
            mActivitiesUrl = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /*****************
     * SceneListener *
     *****************/

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("%s end errType=%s,errCode=%s", TAG, errType, errCode);
        if (scene != null) {
            // The in-flight flag is cleared for any finished scene, including failures, so
            // sendScene can run again.
            mSceneSent = false;
            mScene = null;
            switch (scene.getCmdId()) {
                case 379: {
                    LiveOperationActivitiesProtocol reqResp = ((LiveOperationActivitiesScene) scene).packet;
                    // The liveId check drops a reply for an earlier live. For example, a request
                    // for live 10 that completes after setLiveId(11) is ignored.
                    if ((errType == 0 || errType == 4) &&
                            errCode < 246 &&
                            ((LiveOperationActivitiesRequest) reqResp.getRequest()).liveId == mLiveId) {
                        LZLivePtlbuf.ResponseLiveOperationActivities liveOperationActivities = ((com.dorvinia.lizhifm.livebusiness.common.models.network.responses.LiveOperationActivitiesScene) reqResp.getResponse()).response;
                        if (liveOperationActivities != null && liveOperationActivities.hasRcode()) {
                            // With rcode 0 the URL is updated first, which shows or hides the
                            // widget, and then the function items are refreshed. Other codes leave
                            // the current widget and items untouched.
                            switch (liveOperationActivities.getRcode()) {
                                case 0x00:
                                    updateActivitiesUrl(liveOperationActivities.getWidgetUrl());
                                    handleFunctionItems(liveOperationActivities.getFunctionItemsList());
                                    break;
                                case 0x01:
                                    LogUtils.error("rcode == 0x01 直播不存在");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            }
        }

    }

    /**
     * 获取直播活动信息
     */
    public void sendScene() {
        mReleased = false;
        if (!mSceneSent) {
            LogUtils.debug("%s sendSceneIfNeeded mScene", TAG);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            // The request is built from mLiveId and mLiveType at send time.
            mScene = new LiveOperationActivitiesScene();
            mScene.activityId = mLiveId;
            mScene.activityType = mLiveType;
            NetworkState.getNetCore().send(mScene);
            mSceneSent = true;

            LogUtils.debug("%s sendSceneIfNeeded mLiveId: %d, mScene: %s ", TAG, mLiveId, mScene);
        }
    }


    /**
     * Destroys the view immediately but keeps the reference. A later updateActivitiesUI(true)
     * therefore finds a non-null mWebView and reuses it instead of building a new one.
     */
    public void hideWidget() {
        if (null != mWebView) {
            mWebView.destroyNow();
            mWebView.setVisibility(View.GONE);
        }
    }

    public boolean isShowActivities() {
        return mShowActivities;
    }

    public boolean isVisible() {
        return mVisible;
    }

    /**
     * Host callbacks. getViewContainer is queried on every show, so the container may change
     * between calls.
     */
    public interface LiveActivitiesListener {
        void onActivitiesHide();

        void onActivitiesShow();

        void onFuctionItemUpdate(List<LiveFunctionItem> functionItems);

        /**
         * 小工具显示的容器
         */
        ViewGroup getViewContainer();
    }
}
