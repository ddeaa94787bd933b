/*
 * Serves as the common parent activity, tying every screen into shared app behavior. It reports
 * its lifecycle three ways from the same framework callbacks: an RxJava BehaviorSubject, a
 * LifecycleObservable and its own ActivityLifecycleCallbacks list. Layouts set through
 * setContentView are wrapped by default in a base layout, so the mini player can attach on resume.
 * The screenshot listener is created in onCreate, started in onResume, stopped in onPause and
 * detached in onDestroy. onResume also runs a chain of one-shot prompts driven by stored
 * preferences and shows at most one per resume. Dialog, progress, keyboard and toast helpers,
 * Weibo share callbacks and share results complete the shared surface.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.R;
import com.dorvinia.lizhifm.common.base.models.bean.Update;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.ConfigurationChangeInjector;
import com.dorvinia.lizhifm.common.base.utils.LargeScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.StatusBarUtils;
import com.dorvinia.lizhifm.common.base.utils.analytics.ThirdPartyAnalytics;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.dialogs.PreviewFloatingDialog;
import com.dorvinia.lizhifm.common.managers.ScreenShotListenManager;
import com.dorvinia.lizhifm.common.managers.ActivityTracker;
import com.dorvinia.lizhifm.common.managers.WindowLayoutHelper;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.player.MiniPlayerManager;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.DeviceUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.LocaleUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.model.ILifecycleListener;
import com.dorvinia.lizhifm.sdk.platformtools.model.LifecycleObservable;
import com.dorvinia.lizhifm.share.ThirdPlatformShareManager;
import com.dorvinia.lizhifm.share.qq.auth.QZoneShareHandler;
import com.dorvinia.lizhifm.share.qq.auth.QqShareHandler;
import com.dorvinia.lizhifm.share.sina.auth.SinaWeiboPlatform;
import com.dorvinia.lizhifm.share.sina.handler.ShareHandlerHolder;
import com.dorvinia.lizhifm.share.base.platforms.interfs.ThirdPlatform;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class BaseActivity extends AppCompatActivity implements WbShareCallback, ILifecycleListener<ActivityEvent> {

    /**
     * Holds the latest ActivityEvent, so a late subscriber gets the current stage at once. The
     * lifecycle callbacks below push CREATE, START, PAUSE, STOP and DESTROY into it.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    private FrameLayout mRootView;
    private boolean isAddBottomPlayerView;
    public boolean isShowPlayerView = true;
    /**
     * Dialogs registered through addDialog; onDestroy dismisses each non-null entry so none
     * outlives the window.
     */
    private LinkedList<Dialog> mSafeDialogs = new LinkedList<Dialog>();
    /**
     * Receives a numeric state code from each lifecycle callback, next to the matching
     * ActivityEvent. It is exposed through getLifecycleObservable.
     */
    private LifecycleObservable lifecycleObservable = new LifecycleObservable();
    public boolean isPause = false;
    /**
     * Key of a boolean in the app's private preferences; onResume reads it and removes it once
     * seen.
     */
    private static final String IMAGE_PICKER_IN_STATE = "image_picker_in_state";// 是否是进入图片选取器状态
    /**
     * Current progress dialog. The three-argument showProgressDialog reuses it while it is
     * showing, and dismissProgressDialog sets it to null.
     */
    protected CommonDialogBuilder mProgressDialog;
    /**
     * Static, so every instance shares it. When true it suppresses the onResume prompt chain once,
     * because each onResume resets it to false.
     */
    public static boolean isFormInterestActivity = false;
    private DialogFragment splashDialog;
    /**
     * Window attributes for the screenshot preview dialog, recomputed each time the window gains
     * focus.
     */
    private WindowManager.LayoutParams mLayoutParams;
    /**
     * When false, screenshots found by the listener produce no preview; it is toggled through
     * setScreenShotRespond.
     */
    private boolean isScreenShotRespond;
    /**
     * Milliseconds before a screenshot preview dismisses itself.
     */
    private static final int DELAYDISMISS = 3000;
    private PreviewFloatingDialog mPreviewFloatingDialog;
    /**
     * Created for each screenshot preview to schedule its auto-dismiss; onDestroy clears its
     * pending callbacks.
     */
    private Handler mHandler;
    /**
     * True while the screenshot preview is shown. It blocks new previews and makes
     * dispatchTouchEvent swallow touches.
     */
    protected boolean isFloatWinShowing = false;
    private ScreenShotListenManager mScreenShotListenManager;
    /**
     * Weibo share handler created in onCreate and published through ShareHandlerHolder.
     * onNewIntent also uses it to deliver share results.
     */
    private WbShareHandler mShareHandler;
    private IPlayListManagerService moduleService;
    /**
     * Created lazily on the first registration. It stays null when nothing registers, which the
     * dispatch methods treat as no listeners.
     */
    private ArrayList<ActivityLifecycleCallbacks> mActivityLifecycleCallbacks;
    /**
     * Subscription for the delayed share popup started in onResume, disposed in onDestroy; only
     * the latest one is held.
     */
    private Disposable disposable;

    /**
     * Reads the saved language choice, applies it to the given context as a side effect and
     * returns it. The value language_default means follow Locale.getDefault(); any other value is
     * parsed by LocaleUtils.parseLocale.
     */
    public static Locale getLocale(Context context) {
        String languageType = LocaleUtils.loadLanguage(AppPrefs.defaultPrefs());
        Locale locale = null;
        if (languageType.equals("language_default")) {
            // 获取设备的默认语言环境
            LocaleUtils.setAppLocale(context, Locale.getDefault());
            locale = Locale.getDefault();
        } else {
            locale = LocaleUtils.parseLocale(languageType);
            // 设置应用的语言环境
            LocaleUtils.setAppLocale(context, locale);
        }
        return locale;
    }

    /**
     * Captures the play list service when the activity object is built, so onResume can read the
     * current voice without another lookup. Screenshot previews are on by default.
     */
    public BaseActivity() {
        isScreenShotRespond = true;
        moduleService = ServiceLocator.VoiceServices.playListManager;
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<ActivityEvent> lifecycle() {
        // hide() returns a view that cannot be cast back to the subject, so callers can observe
        // events but not emit them.
        return lifecycleSubject.hide();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull ActivityEvent event) {
        // Completes the bound stream when the subject emits the given event; for example,
        // bindUntilEvent(PAUSE) ends at the next onPause.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // RxLifecycleAndroid pairs the last emitted event with its opposite. A binding made after
        // CREATE ends on DESTROY, after START on STOP, and after PAUSE on STOP.
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Losing focus closes the screenshot preview. Regaining it refreshes mLayoutParams, which
        // addScreenShotPreview applies to the preview window.
        super.onWindowFocusChanged(hasFocus);
        if (!hasFocus) {
            dimissFloatingDialog();
        } else {
            mLayoutParams = WindowLayoutHelper.create(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.debug("%s onStart", getClass().getSimpleName());
        // onCreate, onStart, onPause and onStop each notify in this order: the Rx event, then the
        // numeric state, then the local callbacks. onDestroy notifies its local callbacks first.
        lifecycleSubject.onNext(ActivityEvent.START);
        lifecycleObservable.dispatchState(2);
        dispatchActivityStarted();
    }

    @Override
    protected void onResume() {
        // Start time for the elapsed-time log at the end of the prompt chain.
        long beginTime = System.currentTimeMillis();
        LogUtils.debug("%s onResume", getClass().getSimpleName());
        super.onResume();
        isPause = false;
        // The mini player attaches only when setContentView wrapped the layout in the base layout
        // that has a slot for it.
        if (isAddBottomPlayerView) {
            MiniPlayerManager.getInstance().attach(BaseActivity.this);
        }
        dispatchActivityResumed();
        // Subclasses that override noTrack to return true leave the app-wide activated state
        // untouched on resume and pause.
        if (!noTrack() && ServiceLocator.HostServices.lzAppMgr != null) {
            ServiceLocator.HostServices.lzAppMgr.setActivatedState(true);
        }
        ThirdPartyAnalytics.reportActivityResume(this);
        boolean isImagePickingIn = getImagePickinState();// 拿到选择图片状态
        // The prompt chain below is skipped after returning from the image picker, when the static
        // interest flag is set, and for the lock screen activity. Each later step runs only while
        // isHandled is false, so one resume shows at most one prompt.
        if (!isImagePickingIn && !isFormInterestActivity && !getClass().getSimpleName().equals("PlayerLockScreenActivity")) {
            boolean isHandled = false;
            // The update notification fires only when config entry 26 equals 17 and the
            // check_update_version flag is still true (true when absent). Writing false first
            // makes it fire only once until that flag is reset.
            int type = SessionDbHolder.getConfigDb().getValueOrDefault(26, 0);
            SharedPreferences prefs = AppContext.getSharedPreferences(Context.MODE_PRIVATE);
            if (type == 17 && prefs.getBoolean("check_update_version", true)) {
                prefs.edit().putBoolean("check_update_version", false).apply();
                NotificationCenter.getInstance().postNotificationWithObject("update_version_must_update", Integer.valueOf(type));
                isHandled = true;
            }
            LogUtils.debug("onResume handled=%s,isActivated=%s", isHandled, ServiceLocator.HostServices.lzAppMgr == null ? "" : ServiceLocator.HostServices.lzAppMgr.isActivated());
            // A stored player error message is cleared before the alert opens, so it is shown
            // once. The alert gets the current voice's file path, or null when nothing has played.
            String errMsg = AppPrefs.getPlayerErrMsg();
            if (!isHandled && !StringUtils2.isEmpty(errMsg)) {
                AppPrefs.clearPlayerErrMsg();
                Voice mCurrentPlayingVoice = moduleService.getVoicePlayListManager().getPlayedVoice();
                startActivity(AlertIntentFactory.create(BaseActivity.this, 1, mCurrentPlayingVoice == null ? null : mCurrentPlayingVoice.playProperty.track.highBand.file, getString(R.string.tips), errMsg, getString(R.string.re_connect), getString(R.string.try_again_later)));
                // startActivity reaches the startActivityForResult override below, which sets the
                // slide transition. Calling this afterwards replaces it with the scale-in
                // animation.
                overridePendingTransition(R.anim.scale_fade_in, 0);
                isHandled = true;
            }

            // The network traffic alert flag is cleared before the alert opens, so the alert
            // appears only once.
            if (!isHandled && AppPrefs.isShowNetworkAlertMsg()) {
                AppPrefs.clearNetworkAlertMsg();
                startActivity(AlertIntentFactory.create(BaseActivity.this, 2, null, getString(R.string.network_flow_alert_title), getString(R.string.network_flow_alert_msg), getString(R.string.continue_play), getString(R.string.cancel)));
                overridePendingTransition(R.anim.scale_fade_in, 0);
                isHandled = true;
            }

            // The share popup needs its preference flag, a record manager that exists and is not
            // recording, and no earlier prompt in this resume.
            boolean shouldSharePopWindow = AppPrefs.isSharePopWindowNeedShow();
            if (!isHandled && shouldSharePopWindow && ServiceLocator.RecordServices.recordManager != null && !ServiceLocator.RecordServices.recordManager.isRecording()) {

                // MyActivity returns here before the flag is cleared, so the popup stays pending
                // for the next activity that resumes.
                if (getClass().getSimpleName().equals("MyActivity")) {
                    LogUtils.debug("MyActivity show PopWindow return");
                    return;
                } else {
                    // All share details are read before the flag is cleared; missing values fall
                    // back to 0 or null.
                    final int recordType = prefs.getInt("record_yxs_share_voice_record_type", 0);
                    final String posterCover = prefs.getString("record_yxs_share_poster_cover", null);
                    final String posterText = prefs.getString("record_yxs_share_poster_text", null);
                    final long playDuration = prefs.getLong("record_yxs_share_play_duration", 0);
                    AppPrefs.clearSharePopWindowNeedShow();
                    long programId = prefs.getLong("share_pop_window_program_id", 0);
                    // The id is emitted on the main thread after 200 ms. An id of 0, the default
                    // when none was saved, shares nothing. The Disposable is kept so onDestroy can
                    // cancel a pending emission.
                    Observable.just(programId).delay(200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Long>() {
                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            disposable = d;
                        }

                        @Override
                        public void onNext(Long id) {
                            if (id > 0) {
                                VoiceShareHelper.shareVoiceWithType(BaseActivity.this, id, true, recordType, posterCover, posterText, playDuration);
                            }

                        }
                    });

                }
            }

            LogUtils.debug("%s onResume taskId = %d, time=%s", getClass().getSimpleName(), getTaskId(), System.currentTimeMillis() - beginTime);
        }

        // Runs whether or not the chain ran, so the picker flag affects only one resume.
        if (isImagePickingIn) {// 处理完选取器来的事件后，将状态值为false
            removerImagePickinState();
        }
        // Reset on every resume, so the interest flag suppresses the chain at most once.
        isFormInterestActivity = false;

        // Paired with stopListening in onPause. The manager is created in onCreate, so this relies
        // on onCreate having run.
        mScreenShotListenManager.startListening();

        mScreenShotListenManager.setOnScreenShotListener(new ScreenShotListenManager.OnScreenShotListener() {
            @Override
            public void onShot(String listenerPath) {
                LogUtils.info("Screen shot file path : %s", listenerPath);
                // No preview appears when the path is null, when previews are turned off through
                // setScreenShotRespond, or while one is already showing.
                if (listenerPath != null && isScreenShotRespond && !isFloatWinShowing) {
                    addScreenShotPreview(listenerPath);
                }
            }
        });

        // Acts only on API 23, when StatusBarUtils reports the fix is needed and the status bar
        // color is exactly white; it then asks StatusBarUtils for a light status bar.
        if (StatusBarUtils.needsStatusBarFix() && Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            if (this.getWindow().getStatusBarColor() == Color.WHITE) {
                StatusBarUtils.setLightStatusBar(this, true);
            }
        }
    }

    @Override
    protected void onPause() {
        LogUtils.debug("%s onPause", getClass().getSimpleName());
        // Observers learn of PAUSE before super.onPause, so streams bound to it end before the
        // framework pause runs.
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        lifecycleObservable.dispatchState(4);
        super.onPause();
        isPause = true;
        dispatchActivityPaused();
        // The keyboard is hidden only when the activity is going away, not on every pause.
        if (isFinishing()) {
            hideSoftKeyboard();
        }
        ThirdPartyAnalytics.reportActivityPause(this);
        if (!noTrack() && ServiceLocator.HostServices.lzAppMgr != null) {
            ServiceLocator.HostServices.lzAppMgr.setActivatedState(false);
        }

        mScreenShotListenManager.stopListening();
    }

    @Override
    protected void onStop() {
        LogUtils.debug("%s onStop", getClass().getSimpleName());
        lifecycleSubject.onNext(ActivityEvent.STOP);
        lifecycleObservable.dispatchState(5);
        super.onStop();
        dispatchActivityStopped();
    }

    @Override
    protected void onDestroy() {
        // Local callbacks are told before the DESTROY event and before super.onDestroy. This is
        // the reverse of onCreate, which notifies them after super.
        dispatchActivityDestroyed();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        lifecycleObservable.dispatchState(6);
        super.onDestroy();
        ActivityTracker.getInstance().removeActivity(this);
        LogUtils.debug("%s onDestroy", getClass().getSimpleName());
        // Dismisses the dialogs registered through addDialog so none is left bound to the
        // destroyed window.
        for (Dialog dialog : mSafeDialogs) {
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        if (disposable != null) {
            disposable.dispose();
        }
        // The shared holder is cleared only if it still points to this activity's handler. An
        // activity created later may have replaced it, and that handler must stay.
        if (mShareHandler != null && mShareHandler == ShareHandlerHolder.getShareHandler()) {
            ShareHandlerHolder.setShareHandler(null);
            mShareHandler = null;
        }
        // Drops any pending auto-dismiss of the screenshot preview.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        mScreenShotListenManager.detachContext();
        // MiniPlayerManager drops its reference only if it still points to this activity.
        MiniPlayerManager.getInstance().clearIfCurrent(BaseActivity.this);

    }


    @SuppressLint("RestrictedApi")
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void startActivityForResult(final Intent intent, int requestCode, Bundle options) {
        // A null intent is replaced by an empty Intent before it reaches the framework. The slide
        // transition below follows every launch, including plain startActivity calls that the
        // framework routes through this overload. A later overridePendingTransition call replaces
        // it.
        if (intent == null) {
            super.startActivityForResult(new Intent(), requestCode, options);
        } else {
            super.startActivityForResult(intent, requestCode, options);
        }
        // 进出动画
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.exit_righttoleft);
    }

    /**
     * The Boolean is unboxed here, so passing null throws a NullPointerException.
     */
    public void setScreenShotRespond(Boolean isScreenShotRespond) {
        this.isScreenShotRespond = isScreenShotRespond;
    }


    public CommonDialogBuilder showAlertDialog(String title, String content) {
        return CommonDialogBuilder.create(this, title, content);
    }

    public CommonDialogBuilder showAlertDialog(String title, String content, String rightText, Runnable rightButtonEvent) {
        return CommonDialogBuilder.create(this, title, content, rightText, rightButtonEvent);
    }


    /**
     * Each showDialog overload wraps a CommonDialog factory result in a builder and shows it at
     * once. The overloads that return the builder let the caller dismiss or change the dialog
     * later.
     */
    public void showDialog(String title, String content) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showSimpleDialog(this, title, content, null));
        dialogBuilder.show();
    }

    public void showDialog(String title, String content, Runnable runnable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showSimpleDialog(this, title, content, runnable));
        dialogBuilder.show();
    }

    public void showDialog(String content, String confirmText, String dismissText, Runnable runnable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showCancelableConfirmDialog(this, content, confirmText, dismissText, runnable));
        dialogBuilder.show();
    }

    public CommonDialogBuilder showDialog(String message, String content, String dismissText, Runnable runnable, boolean isCancelable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showConfirmDialogCancelable(this, message, content, dismissText, runnable, isCancelable));
        dialogBuilder.show();
        return dialogBuilder;
    }

    public void showDialog(String title, String content, String confirmText, Runnable runnable, Runnable dismissRunnable, boolean isCancelable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showConfirmDialogWithDismiss(this, title, content, confirmText, runnable, dismissRunnable, isCancelable));
        dialogBuilder.show();
    }

    public void showPosiNaviDialog(String title, String content, Runnable runnable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showCommonDialog(this, title, content, runnable));
        dialogBuilder.show();
    }

    public void showPosiNaviDialog(String title, String content, Runnable runPosi, Runnable runNegt) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showTwoButtonDialog(this, title, content, null, runNegt, null, runPosi));
        dialogBuilder.show();
    }

    public CommonDialogBuilder showPosiNaviDialog(String title, String content, String positive, String negative, Runnable runPosi) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showTwoButtonDialog(this, title, content, positive, null, negative, runPosi));
        dialogBuilder.show();
        return dialogBuilder;
    }


    public CommonDialogBuilder showPosiNaviDialog(String title, String content, String positive, String negative, Runnable runPosi, Runnable runNegt) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showTwoButtonDialog(this, title, content, positive, runPosi, negative, runNegt));
        dialogBuilder.show();
        return dialogBuilder;
    }


    public void showPosiNaviDialog(@StringRes int title, @StringRes int content, final Runnable runable) {
        String contentStr = getString(content);
        String titleStr = getString(title);
        showPosiNaviDialog(titleStr, contentStr, runable);
    }

    public void showPosiNaviDialog(@StringRes int title, @StringRes int content, @StringRes int positive, @StringRes int negative, Runnable runPosi) {
        String contentStr = getString(content);
        String titleStr = getString(title);
        String positiveStr = getString(positive);
        String negativeStr = getString(negative);
        showPosiNaviDialog(titleStr, contentStr, positiveStr, negativeStr, runPosi);
    }

    public void showPosiNaviDialog(@StringRes int title, @StringRes int content, @StringRes int positive, @StringRes int negative, Runnable runPosi, Runnable runNegt) {
        String contentStr = getString(content);
        String titleStr = getString(title);
        String positiveStr = getString(positive);
        String negativeStr = getString(negative);
        showPosiNaviDialog(titleStr, contentStr, positiveStr, negativeStr, runPosi, runNegt);
    }


    public CommonDialogBuilder showPosiNaviDialog(String title, String content, String positive, String negative, Runnable runnable, boolean isCancelable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showTwoButtonDialogCancelable(this, title, content, positive, null, negative, runnable, isCancelable));
        dialogBuilder.show();
        return dialogBuilder;
    }

    public CommonDialogBuilder showPosiNaviDialog(String title, String content, String positive, String negative, Runnable runnable, Runnable negRunnable, boolean isCancelable) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showTwoButtonDialogCancelable(this, title, content, positive, negRunnable, negative, runnable, isCancelable));
        dialogBuilder.show();
        return dialogBuilder;
    }


    /**
     * Builds the dialog but does not show it; the caller must call show. It is always cancelable
     * and passes the runnables in the same slots as the cancelable showPosiNaviDialog overloads.
     */
    public CommonDialogBuilder getPosiNaviDialog(String title, String content, String positive, String negative, Runnable positiveRunnable, Runnable negativeRunnable) {
        return new CommonDialogBuilder(BaseActivity.this, CommonDialog.showTwoButtonDialogCancelable(this, title, content, positive, negativeRunnable, negative, positiveRunnable, true));
    }

    public CommonDialogBuilder showPosiNaviDialog(String title, String content, String positive, String negative, Runnable runnable, Runnable negRunnable, Runnable onCancelListener) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showDialogWithCancelListener(this, title, content, positive, negRunnable, negative, runnable, onCancelListener));
        dialogBuilder.show();
        return dialogBuilder;
    }

    public void showPosiNaviDialog(String title, String content, String positive, String negative, CommonDialog.OnCommonDialogClickListener runnable, CommonDialog.OnCommonDialogClickListener negRunnable, boolean isCancel) {
        CommonDialogBuilder dialogBuilder = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showCommonClickDialog(this, title, content, positive, negRunnable, negative, runnable, isCancel));
        dialogBuilder.show();
    }

    /**
     * Uses the CommonDialog style by default.
     */
    public void showProgressDialog(String message, boolean canCel, final Runnable onCancelRunnable) {
        showProgressDialog(R.style.CommonDialog, message, canCel, onCancelRunnable);
    }

    public void showProgressDialog(int style, String message, boolean canCel, final Runnable onCancelRunnable) {

        // A new dialog is built only when none exists or the old one is hidden. Otherwise the
        // showing dialog is updated in place and the style argument is ignored: its message and
        // cancelability change, and its cancel listener is replaced, or removed when
        // onCancelRunnable is null. For example, calling with "Loading" and then "Saving" leaves
        // one dialog reading "Saving".
        if (mProgressDialog == null || !mProgressDialog.isShowing()) {
            mProgressDialog = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showProgressDialog(this, style, message, canCel, onCancelRunnable));
            mProgressDialog.show();
        } else {
            mProgressDialog.setMessage(message);
            Dialog dialog = mProgressDialog.getDialog();
            dialog.setCancelable(canCel);
            if (onCancelRunnable != null) {
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        onCancelRunnable.run();
                    }
                });
            } else {
                dialog.setOnCancelListener(null);

            }
        }
    }

    public void showProgressDialog(int width, int style, String message, boolean canCel, final Runnable onCancelRunnable) {
        // Unlike the overload above, this one always dismisses any existing progress dialog and
        // builds a new one with the given width.
        dismissProgressDialog();
        mProgressDialog = new CommonDialogBuilder(BaseActivity.this, CommonDialog.showProgressDialogWithWidth(BaseActivity.this, style, width, message, canCel, onCancelRunnable));
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no progress dialog exists. The field is set to null so the next
        // showProgressDialog builds a new dialog.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


    protected void showUpgradeDialog(final Update update) {
        // Shows nothing when the update has no URL. The positive button opens the URL with
        // ACTION_VIEW. The negative button exits the app only when the installed version code is
        // below update.minVersion: installed 120 with minVersion 130 exits, while 130 only closes
        // the dialog. The dialog is not cancelable, so the back key cannot skip the choice.
        if (!StringUtils2.isBlankOrNull(update.url)) {
            AlertDialog dialog = new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(getString(R.string.about_dialog_false_title)
                            + update.version)
                    .setMessage(update.forceFeature)
                    .setPositiveButton(getString(R.string.update_version),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    Intent intent = new Intent(
                                            Intent.ACTION_VIEW, Uri
                                            .parse(update.url));
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(getString(R.string.update_cancel),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialog,
                                        int whichButton) {
                                    if (DeviceUtils2.getVersionCode(BaseActivity.this) < update.minVersion && ServiceLocator.HostServices.lzAppMgr != null) {
                                        // 强制升级
                                        ServiceLocator.HostServices.lzAppMgr.setAbsolutelyExit(BaseActivity.this);
                                    }
                                }

                            }).show();

            dialog.setCancelable(false);
        }
    }

    public void hideSoftKeyboard() {
        // Needs a focused view to get a window token; with none it does nothing.
        if (getCurrentFocus() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    0);
        }
    }

    public void showSoftKeyboard(EditText et) {
        // Acts only when the EditText exists and actually takes focus.
        if (et != null && et.requestFocus()) {
            InputMethodManager services = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            //强制显示或者关闭输入法
            services.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // 显示输入法
            services.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }

    protected void hideSoftKeyboardOnListScroll(ListView listView) {
        // setOnScrollListener replaces any listener already set on the list. Only a finger-driven
        // scroll hides the keyboard; fling and idle states do not.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideSoftKeyboard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }

    protected void hideSoftKeyboardOnScrollView(ScrollView scrollView) {
        if (scrollView != null) {
            // Returning false leaves the touch to the ScrollView, so scrolling still works. This
            // replaces any touch listener already set.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard();
                    return false;
                }
            });
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Acts only when onCreate built the share handler. When the intent lacks the
            // _weibo_resp_errcode extra, getIntExtra returns the Integer.MIN_VALUE default, and
            // that value is then written explicitly, so the extra is always present before the
            // handler reads it. Exceptions from the handler are logged, not thrown.
            if (mShareHandler != null) {
                if (intent.getIntExtra("_weibo_resp_errcode", Integer.MIN_VALUE) == Integer.MIN_VALUE) {
                    intent.putExtra("_weibo_resp_errcode", Integer.MIN_VALUE);
                }
                mShareHandler.doResultIntent(intent, (WbShareCallback) this);
            }
        } catch (Exception ex) {
            LogUtils.error(ex);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.debug("%s onCreate,bundle=%s", getClass().getSimpleName(), savedInstanceState);
        // Registered with the tracker before anything else, and removed again in onDestroy.
        ActivityTracker.getInstance().addActivity(this);
        // Hook for subclasses that runs before super.onCreate, and so before any layout is set.
        execBeforeSetContentViews();
        super.onCreate(savedInstanceState);
        // Large screens get an unspecified orientation, which overrides any orientation declared
        // for the activity.
        if (LargeScreenUtils.isHuaweiLargeScreen(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        lifecycleObservable.dispatchState(1);
        dispatchActivityCreated();
        getWindow().setFormat(PixelFormat.RGBA_8888);
        ConfigurationChangeInjector.restoreOnConfigurationChange(this);
        // 微博分享初始化
        mShareHandler = new WbShareHandler(this);
        // Published globally so other code can find the active handler; onDestroy clears it only
        // if it is still this one.
        ShareHandlerHolder.setShareHandler(mShareHandler);
        // Created here because onResume, onPause and onDestroy all use it without a null check.
        mScreenShotListenManager = ScreenShotListenManager.create(this);
    }

    /**
     * Empty by default; override it to act before super.onCreate.
     */
    protected void execBeforeSetContentViews() {

    }

    public FrameLayout getRootView() {
        // Cached on the first call. It returns null if the current layout has no main_content
        // view.
        if (mRootView == null) {
            mRootView = (FrameLayout) findViewById(R.id.main_content);
        }

        return mRootView;
    }

    protected void setContentView(int layoutResId, boolean addPlaybar) {
        // The flag set here decides whether onResume attaches the mini player and whether
        // showBottomPlayerView and hideBottomPlayerView do anything. With the player bar,
        // activity_base becomes the content view and the caller's layout is inflated into its
        // main_content container.
        this.isAddBottomPlayerView = addPlaybar;
        if (isAddBottomPlayerView) {
            super.setContentView(R.layout.activity_base);
            LayoutInflater in = LayoutInflater.from(this);
            in.inflate(layoutResId, (ViewGroup) findViewById(R.id.main_content));
        } else {
            super.setContentView(layoutResId);
        }
    }

    protected void setContentView(View view, boolean addPlaybar) {
        this.isAddBottomPlayerView = addPlaybar;
        if (isAddBottomPlayerView) {
            super.setContentView(R.layout.activity_base);
            getRootView().addView(view);
        } else {
            super.setContentView(view);
        }
    }

    protected void setContentView(View view, ViewGroup.LayoutParams params, boolean addPlaybar) {
        this.isAddBottomPlayerView = addPlaybar;
        if (isAddBottomPlayerView) {
            super.setContentView(R.layout.activity_base);
            getRootView().addView(view, params);
        } else {
            super.setContentView(view, params);
        }
    }

    /**
     * The framework overloads default to adding the player bar; subclasses call the boolean
     * overloads to opt out.
     */
    @Override
    public void setContentView(int layoutResId) {
        setContentView(layoutResId, true);
    }

    @Override
    public void setContentView(View view) {
        setContentView(view, true);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        setContentView(view, params, true);
    }

    @Override
    public void finish() {
        LogUtils.debug("%s finish", getClass().getSimpleName());
        super.finish();
    }

    /**
     * Subclasses return true to keep their resumes and pauses out of the activated-state updates.
     */
    public boolean noTrack() {
        return false;
    }

    private void addScreenShotPreview(final String listenerPath) {
        UmsAgent.b(this, "EVENT_PUBLIC_SCREENSHOT");
        // Each screenshot builds a new preview dialog using the window attributes captured on
        // focus. Tapping the preview opens the image path through RouteLauncher and closes it.
        mPreviewFloatingDialog = new PreviewFloatingDialog(this, R.style.floating_dialog);
        mPreviewFloatingDialog.getWindow().setAttributes(mLayoutParams);
        mPreviewFloatingDialog.setCanceledOnTouchOutside(true);
        mPreviewFloatingDialog.setPreviewImage(listenerPath);
        mPreviewFloatingDialog.setFloatLayoutClickListener(new PreviewFloatingDialog.FloatLayoutClickListener() {
            @Override
            public void doFloatLayoutCilck() {
                UmsAgent.b(BaseActivity.this, "EVENT_PUBLIC_SCREENSHOT_TO_ANNOTATE");
                RouteLauncher.openPageByUrl(BaseActivity.this, listenerPath);
                dimissFloatingDialog();
            }
        });
        showFloatingDialog();
        // A new Handler is made for each preview. After DELAYDISMISS, 3000 ms, the preview closes
        // itself if it is still open.
        mHandler = new Handler(getMainLooper());
        Runnable r = new Runnable() {
            @Override
            public void run() {
                dimissFloatingDialog();
            }
        };
        mHandler.postDelayed(r, DELAYDISMISS);
    }

    private void showFloatingDialog() {
        // The preview is not shown once the activity is finishing, so no window opens on an
        // activity that is going away.
        if (mPreviewFloatingDialog != null && !isFinishing()) {
            mPreviewFloatingDialog.show();
            isFloatWinShowing = true;
        }
    }

    private void dimissFloatingDialog() {
        try {
            // An IllegalArgumentException from dismiss, such as when the dialog's window is no
            // longer attached, is logged instead of thrown.
            if (mPreviewFloatingDialog != null && !isFinishing()) {
                mPreviewFloatingDialog.dismiss();
                isFloatWinShowing = false;
            }
        } catch (IllegalArgumentException ex) {
            LogUtils.error("%s catch Exception : %s", this.getClass().getName(), ex.toString());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // While the preview is up, the first touch anywhere only closes it and is consumed, so the
        // views beneath never see it.
        if (isFloatWinShowing) {
            dimissFloatingDialog();
            return true;
        } else {
            return super.dispatchTouchEvent(event);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * 获取是否是选择图片状态
     */
    private boolean getImagePickinState() {
        // Defaults to false when the flag was never written.
        boolean imageState = AppContext.getSharedPreferences(MODE_PRIVATE).getBoolean(IMAGE_PICKER_IN_STATE,
                false);
        return imageState;
    }

    /**
     * 从SharePreferences中移除选择图片状态的值
     */
    private void removerImagePickinState() {
        // commit writes synchronously, so the flag is gone before onResume continues.
        AppContext.getSharedPreferences(MODE_PRIVATE).edit().remove(IMAGE_PICKER_IN_STATE)
                .commit();
    }

    public void toastError(String errorMsg) {
        PayMessageUtils.showLongToast(this, errorMsg);
    }

    public void toastShortError(String errorMsg) {
        PayMessageUtils.showShortToast(this, errorMsg);
    }

    public void addDialog(Dialog dialog) {
        // Duplicates are allowed. A dialog added twice is dismissed twice on destroy, and
        // removeDialog drops only its first entry.
        mSafeDialogs.add(dialog);
    }

    public void removeDialog(Dialog dialog) {
        mSafeDialogs.remove(dialog);
    }

    public void showBottomPlayerView() {
        // Both player toggles do nothing unless the layout was set with the player bar;
        // isShowPlayerView records the last request.
        if (isAddBottomPlayerView) {
            isShowPlayerView = true;
            MiniPlayerManager.getInstance().showPlayerView2();
        }
    }

    public void hideBottomPlayerView() {
        if (isAddBottomPlayerView) {
            isShowPlayerView = false;
            MiniPlayerManager.getInstance().hidePlayerView();
        }
    }

    public void defaultEnd(BaseSceneWrapper.SceneException exception) {
        // The overloads without toastShort default it to true, and all of them end in
        // PayMessageUtils.showNetworkErrorDetail.
        defaultEnd(exception.errType, true, exception.errCode, exception.errMsg, exception.scene);
    }

    public void defaultEnd(int errType, int errCode, String errMsg, NetScene scene) {
        defaultEnd(errType, true, errCode, errMsg, scene);
    }

    public void defaultEnd(int errType, boolean toastShort, int errCode, String errMsg, NetScene scene) {
        PayMessageUtils.showNetworkErrorDetail(this, toastShort, errType, errCode, errMsg, scene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result goes to three share handlers fetched from ThirdPlatformHelper and cast to
        // their concrete types. Any exception, such as a missing platform or a failed cast, is
        // caught and printed, and the handlers after the failing one are not called.
        try {
            ((QZoneShareHandler) ((ThirdPlatformHelper.PlatformWrapper) ThirdPlatformHelper
                    .getPlatformManager().getPlatform(6))
                    .getWrappedPlatform()).onActivityResult(requestCode, resultCode, data);
            ((QqShareHandler) ((ThirdPlatformHelper.PlatformWrapper) ThirdPlatformHelper
                    .getPlatformManager().getPlatform(24))
                    .getWrappedPlatform()).onActivityResult(requestCode, resultCode, data);
            ((SinaWeiboPlatform) ((ThirdPlatformHelper.PlatformWrapper) ThirdPlatformHelper
                    .getPlatformManager().getPlatform(1))
                    .getWrappedPlatform()).onActivityResult(requestCode, resultCode, data);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    public boolean isLogin() {
        // Reads the session database on each call; nothing is cached.
        return SessionDbHolder.getSessionDb().isLoggedIn();
    }


    public void hideNavigationBar() {
        // Builds the flags by API level. Below 16 it uses hide-navigation plus low-profile. From
        // 16 to 18 it uses stable layout, layout-hide-navigation, hide-navigation,
        // layout-fullscreen and fullscreen, plus low-profile. On 19 and later it uses those five
        // plus immersive-sticky, so a swipe shows the bars only briefly.
        int flag = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            flag = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            flag = flag | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {
            flag = flag | View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        getWindow().getDecorView().setSystemUiVisibility(flag);
    }

    @Override
    public void onWbShareSuccess() {
        // The three Weibo callbacks look up platform 1 and forward success, cancel or failure to
        // its listener, with the same key and an empty message. With no platform or no listener,
        // the result is dropped.
        ThirdPlatform platform = ThirdPlatformShareManager.getInstance().getPlatform(1);
        if (platform != null) {
            ThirdPlatform.OnSharedListener listener = platform.getOnSharedListener();
            if (listener != null) {
                listener.onSharedSuccess(1, "");
            }
        }

    }

    @Override
    public void onWbShareCancel() {
        ThirdPlatform platform = ThirdPlatformShareManager.getInstance().getPlatform(1);
        if (platform != null) {
            ThirdPlatform.OnSharedListener listener = platform.getOnSharedListener();
            if (listener != null) {
                listener.onSharedCancel(1, "");
            }
        }
    }

    @Override
    public void onWbShareFail() {
        ThirdPlatform platform = ThirdPlatformShareManager.getInstance().getPlatform(1);
        if (platform != null) {
            ThirdPlatform.OnSharedListener listener = platform.getOnSharedListener();
            if (listener != null) {
                listener.onSharedFailed(1, "");
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Local callbacks learn of the save after the framework has written outState.
        dispatchActivitySaveInstanceState();
    }


    /**
     * Duplicates are kept, so a callback registered twice is called twice for each event.
     * Unregistering removes one occurrence and does nothing before the first registration.
     */
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        if (mActivityLifecycleCallbacks == null) {
            mActivityLifecycleCallbacks = new ArrayList();
        }
        mActivityLifecycleCallbacks.add(callbacks);
    }

    public void unregisterActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        if (mActivityLifecycleCallbacks != null) {
            mActivityLifecycleCallbacks.remove(callbacks);
        }
    }

    /**
     * Each dispatch method iterates over a snapshot, so callbacks may register or unregister
     * during dispatch without a ConcurrentModificationException.
     */
    private void dispatchActivityCreated() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityCreated();
            }
        }
    }

    private void dispatchActivityStarted() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStarted();
            }
        }
    }

    private void dispatchActivityResumed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityResumed();
            }
        }
    }

    private void dispatchActivityPaused() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityPaused();
            }
        }
    }

    private void dispatchActivityStopped() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityStopped();
            }
        }
    }

    private void dispatchActivitySaveInstanceState() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivitySaveInstanceState();
            }
        }
    }

    private void dispatchActivityDestroyed() {
        Object[] callbacks = collectActivityLifecycleCallbacks();
        if (callbacks != null) {
            for (Object callback : callbacks) {
                ((ActivityLifecycleCallbacks) callback).onActivityDestroyed();
            }
        }
    }

    /**
     * Copies the list under its own lock. It returns null when the list is absent or empty, which
     * the dispatch methods treat as nothing to do.
     */
    private Object[] collectActivityLifecycleCallbacks() {
        Object[] callbacks = null;
        if (mActivityLifecycleCallbacks != null) {
            synchronized (mActivityLifecycleCallbacks) {
                if (mActivityLifecycleCallbacks.size() > 0) {
                    callbacks = mActivityLifecycleCallbacks.toArray();
                }
            }
        }
        return callbacks;
    }


    @Override
    public LifecycleObservable getLifecycleObservable() {
        return lifecycleObservable;
    }

    @Override
    public LifecycleTransformer<ActivityEvent> getLifecycleTransformer() {
        // Streams bound with this end when onDestroy emits DESTROY, whatever stage they were bound
        // in.
        return bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Callbacks held by this activity alone. Each method is called, with no arguments, from the
     * lifecycle method of the same stage above.
     */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreated();

        void onActivityStarted();

        void onActivityResumed();

        void onActivityPaused();

        void onActivityStopped();

        void onActivitySaveInstanceState();

        void onActivityDestroyed();
    }
}
