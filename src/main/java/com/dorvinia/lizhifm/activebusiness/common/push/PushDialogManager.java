/*
 * Decides whether to prompt the user to turn on system notifications. A CodeHolder event posted on
 * EventBus triggers a request, but only while notifications are disabled. The server is asked
 * whether a prompt is needed for that code. The resumed activity's class name is recorded when the
 * request is subscribed and compared when the reply arrives, so the dialog appears only if the
 * user is still on that screen. registerEventBus must be called before events are handled, and
 * mActivityName is shared by every request, so overlapping requests compare against whichever
 * subscribed last.
 */
package com.dorvinia.lizhifm.activebusiness.common.push;

import com.dorvinia.lizhifm.activebusiness.common.models.network.response.PushSwitchNeedOpenResponse;
import com.dorvinia.lizhifm.activebusiness.common.models.network.scenes.PushSwitchNeedOpenScene;
import com.dorvinia.lizhifm.activebusiness.common.switches.SwitchSceneWrapper;
import com.dorvinia.lizhifm.activebusiness.common.views.dialogs.NotificationPermissionDialog;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.holder.CodeHolder;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.NotificationUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PushDialogManager {

    /**
     * Eagerly created singleton; the constructor is private.
     */
    private static PushDialogManager instance = new PushDialogManager();

    /**
     * Local class name of the activity resumed when the latest request was subscribed.
     */
    private String mActivityName;

    private PushDialogManager() {

    }

    public static PushDialogManager getInstance() {
        return instance;
    }

    /**
     * The check lets this be called repeatedly without registering the same subscriber twice.
     */
    public void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Delivered on the main thread; the event's code becomes the type sent to the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRequestNotificationDialogEvent(CodeHolder event) {
        //Request Notification Dialog
        LogUtils.debug("PushDialogManager onRequestNotificationDialogEvent");
        requestPushSwitch(event.code);
    }

    private void requestPushSwitch(int type) {
        // When system notifications are already on, nothing is requested or shown.
        if (!NotificationUtils.areNotificationsEnabled(AppContext.getContext())) {
            //判断系统通知是否开启
            SwitchSceneWrapper.getInstance().getPushSwitchNeedOpen(type).execute().doOnSubscribe(new Consumer<Disposable>() {
                @Override
                public void accept(Disposable disposable) throws Exception {
                    // Runs at subscription, before any reply, so the comparison later has a
                    // baseline.
                    recordCurrentActivity();//记录请求时的activity
                }
            }).subscribe(new SceneObserver<SceneResult<LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen>>() {

                @Override
                public void onSucceed(SceneResult<LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen> sceneResult) {
                    // Unwraps the protobuf response by casting the scene to the concrete
                    // push-switch scene.
                    LZActiveBusinessPtlbuf.ResponsePushSwitchNeedOpen response =
                            ((PushSwitchNeedOpenResponse) ((PushSwitchNeedOpenScene) sceneResult.scene).reqResp.getResponse()).response;
                    if (null != response) {
                        // A missing or non-zero rcode, or needOpen other than 1, ends the flow
                        // silently.
                        if (response.hasRcode() && response.getRcode() == 0) {
                            if (response.hasNeedOpen() && response.getNeedOpen() == 1) {
                                // Skipped if another activity has become resumed since the request
                                // was made.
                                if (isSameActivity()) {
                                    //判断开关是否打开，以及判断activity是否同一个
                                    showNotificationDialog(response.hasContent() ? response.getContent() : "",
                                            response.hasTestId() ? response.getTestId() : "");
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void recordCurrentActivity() {
        // getLocalClassName is the class name relative to the app package, which is what
        // isSameActivity compares.
        mActivityName = ActivityTracker.getInstance().getResumedActivity().getLocalClassName();
    }

    private boolean isSameActivity() {
        return ActivityTracker.getInstance()
                .getResumedActivity()
                .getLocalClassName()
                .equals(mActivityName);
    }

    private void showNotificationDialog(String message, String testId) {
        // Only a BaseActivity can host the builder; other activities get neither dialog nor
        // exposure event.
        if (ActivityTracker.getInstance().getResumedActivity() instanceof BaseActivity) {

            // The exposure is reported before the dialog is shown, tagged with the test id JSON.
            AnalyticsReporter.reportEventWithData("EVENT_PUSH_POPUP_EXPOSURE",
                    AnalyticsReporter.buildTestIdJson(testId));

            new CommonDialogBuilder(((BaseActivity) ActivityTracker.getInstance()
                    .getResumedActivity()), new NotificationPermissionDialog(ActivityTracker.getInstance().getResumedActivity(), message, testId)).show();
        }
    }
}
