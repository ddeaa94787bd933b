/*
 * A full-screen dialog that shows one locally cached splash ad (a static image, or a video through
 * a SurfaceView or TextureView player) over its owner BaseActivity, then closes itself. A single
 * DelayedTrigger owns closing: it is first armed with the default duration, then re-armed by the
 * ad flow (within one second when no ad is picked, 3 s after the image fade-in, 5 s when video
 * starts), and cancelled by an ad click or the activity's destruction. Each arming is paired with
 * a per-second countdown shown in the timer text, which also acts as a skip button. The dismiss
 * listener clears the shared showing flag, unregisters the lifecycle callbacks and releases the
 * player.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.ChannelLogoResolver;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.SplashAdHelper;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.BaseMediaSplashPlayer;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.SurfaceSplashPlayer;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.TextureSplashPlayer;
import com.dorvinia.lizhifm.commonbusiness.ad.views.widget.AdTextureView;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.DelayedTrigger;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AppInfo;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.util.AppPreferences;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * 启动页对话框
 * 支持图片广告和视频广告（SurfaceView / TextureView）
 * 提供倒计时、跳过按钮、广告角标等功能
 */
@NBSInstrumented
public class SplashAdDialog extends Dialog implements
        BaseActivity.ActivityLifecycleCallbacks,
        BaseMediaSplashPlayer.OnMediaSplashPlayListener
{
    /**
     * Static flag shared across the process: set to true in the constructor and back to false only
     * in the dismiss listener.
     */
    public static boolean isSplashShowing = false;
    private boolean isFromWelcome;

    private Context context;

    // 启动页默认展示时长 5s
    private long delayTime = 5000L;
    /**
     * Turned off in the constructor on first launch, in which case no ad is picked and only the
     * fallback timer closes the dialog.
     */
    private boolean isShowAd = true;
    /**
     * Set just before an ad is picked, so scheduleFallback can measure how long the dialog has
     * been up.
     */
    private long startTime;
    /**
     * Closes the dialog when it fires; exceptions from dismiss are only printed so the trigger
     * callback never throws.
     */
    private DelayedTrigger timer;
    /**
     * Caller's listener, invoked at most once because the dismiss handler nulls it after the call.
     */
    private DialogInterface.OnDismissListener dismissListener;

    // 视图引用
    private View rootView;
    private ImageView adImageView;
    private TextView timerText;
    private TextView adTagText;
    private TextView tipsText;
    private TextView wifiText;

    // 视频播放相关
    private SurfaceView surfaceView;
    private AdTextureView textureView;
    /**
     * Created only in showAd, so it stays null when no ad is shown; every lifecycle callback
     * checks for null first.
     */
    private BaseMediaSplashPlayer mediaPlayer;
    /**
     * 1 means the SurfaceView player was chosen, 2 the TextureView player; read by onPlayerStart
     * to decide whether to show the image.
     */
    private int splashType;

    public SplashAdDialog(@NonNull Context context, boolean isFromWelcome) {
        this(context, isFromWelcome, null);
    }

    /**
     * The context must be a BaseActivity, since it is cast unconditionally and used as owner
     * activity and lifecycle source. The order matters: the timer must exist before initViews
     * schedules it, and the first-launch check must adjust delayTime and isShowAd before initViews
     * reads them.
     */
    public SplashAdDialog(@NonNull Context context, boolean isFromWelcome, OnDismissListener onDismissListener) {
        super(context, R.style.Dialog_Fullscreen);
        this.context = context;

        timer = new DelayedTrigger(new TriggerExecutor() {
            @Override
            public boolean execute() {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }, false);

        // Marked as showing before any view work, so the flag is true even if later setup fails.
        isSplashShowing = true;
        SplashAdManager.getInstance().setBackgroundTime(System.currentTimeMillis());
        // Registering here means the dialog receives resume, stop and destroy events for the
        // player; the matching unregister is in the dismiss listener.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.registerActivityLifecycleCallbacks(this);
        setOwnerActivity(baseActivity);

        setContentView(com.dorvinia.lizhifm.R.layout.activity_splash);

        LogUtils.debug("SplashDialog start isFromWelcome=%s", isFromWelcome);

        // 首次启动或特殊情况下的处理
        if (!AppPreferences.isFirstTimeInitHomeActivitySuccess()) {
            LogUtils.debug("SplashDialog start isFirstTimeInitHomeActivitySuccess");
            // On first launch the splash closes after 2 s with no ad instead of the default 5 s.
            delayTime = 2000L;
            isShowAd = false;
        }

        this.dismissListener = onDismissListener;
        // Must run after setContentView, because it looks up the channel logo view.
        loadChannelLogo();

        this.isFromWelcome = isFromWelcome;

        initViews();
    }

    /**
     * Adds fullscreen-layout and hide-status-bar flags on API 16 and above, and sticky immersive
     * mode always.
     */
    private int addImmersiveFlags(int originFlag) {
        // 向下兼容API 16
        if (Build.VERSION.SDK_INT >= 16) {
            originFlag |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        originFlag |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        return originFlag;
    }

    /**
     * Reapplied on every focus gain because the system can clear immersive flags when focus is
     * lost.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && getWindow() != null && getWindow().getDecorView() != null && timerText !=null &&adTagText !=null) {
            ConstraintLayout.LayoutParams timerParams = (ConstraintLayout.LayoutParams) timerText.getLayoutParams();
            ConstraintLayout.LayoutParams tagParams = (ConstraintLayout.LayoutParams) adTagText.getLayoutParams();

            int width = getWindow().getDecorView().getWidth();
            int height = getWindow().getDecorView().getHeight();
            // The flags are applied before the size check, so immersive mode is set even when the
            // margins are not.
            int flag = addImmersiveFlags(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().getDecorView().setSystemUiVisibility(flag);

            // Notch height is added to the timer's top margin so the skip button stays below a
            // cutout.
            int statusBarHeight = NotchUtil.getNotchHeight(context);
            if (width == 0 || height == 0) {
                return;
            }
            // Integer division, so this branch needs the height to be at least twice the width:
            // 2340/1080 = 2 takes it, 1920/1080 = 1 falls to the else branch with smaller margins.
            if (height / width > 1) {
                timerParams.topMargin = statusBarHeight + 48;
                timerParams.rightMargin = 16;
                tagParams.bottomMargin = 50;
                tagParams.rightMargin = 16;
            } else {
                timerParams.topMargin = statusBarHeight + 24;
                timerParams.rightMargin = 16;
                tagParams.bottomMargin = 16;
                tagParams.rightMargin = 16;
            }
            timerText.setLayoutParams(timerParams);
            adTagText.setLayoutParams(tagParams);
        }
    }

    /**
     * Finds the views, arms the fallback timer, then either shows an ad or waits for the timer,
     * and finally installs the non-cancelable mode and the dismiss cleanup.
     */
    private void initViews() {
        rootView = findViewById(com.dorvinia.lizhifm.R.id.root_view);
        adImageView = (ImageView) findViewById(com.dorvinia.lizhifm.R.id.ad_image);
        timerText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_timer);
        adTagText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_tag);
        tipsText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_tips);
        wifiText = (TextView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_wifi_text);
        surfaceView = (SurfaceView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_sfv);
        textureView = (AdTextureView) findViewById(com.dorvinia.lizhifm.R.id.splash_ad_tv);

        // 保底计时器，到时未被取消则关闭启动页
        timer.schedule(delayTime);

        LogUtils.debug("showAd, mIsShowAd=%s, mDelayTime=%s, mIsFromWelcome=%s timeout curTime = %s", isShowAd, delayTime, isFromWelcome, System.currentTimeMillis());
        // 显示广告
        if (isShowAd) {
            startTime = System.currentTimeMillis();
            // A null result means no cached ad is available.
            final SplashAdPreloadData splashAdPreloadData = SplashAdHelper.getRandomSplashAd(); // 随机选取一个广告
            LogUtils.info("dev " + "随机选取的一个广告为："+ (splashAdPreloadData == null? "广告不存在" : ("splashId=" + splashAdPreloadData.splashId)));

            // 加载广告失败，Timer继续
            if (splashAdPreloadData == null) {
                // Shortens the close so a splash with no ad still stays up for about one second.
                scheduleFallback();
                // Adtype -1 falls to the default branch, so skipping dismisses without a cancel
                // event.
                setupCloseClick(-1);
            } else { // 加载广告成功，设置广告显示
                showAd(splashAdPreloadData);
            }
        }

        // Back presses cannot close the dialog; only the timer, the skip text or an ad click do.
        setCancelable(false);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                // Unregistering on the owner activity matches the registration made in the
                // constructor.
                isSplashShowing = false;
                ((BaseActivity) getOwnerActivity()).unregisterActivityLifecycleCallbacks(SplashAdDialog.this);
                if (dismissListener != null) {
                    dismissListener.onDismiss(arg0);
                    dismissListener = null;
                }
                // Releases the video player, whether the close came from the timer, skip, ad click
                // or activity destruction.
                if (mediaPlayer != null) {
                    mediaPlayer.onDestroy();
                }
            }
        });
    }

    /**
     * Player callback fired once video playback starts; it resets the auto-close to 5 s from this
     * moment rather than from dialog creation.
     */
    @Override
    public void onPlayerStart() {
        LogUtils.info("dev " + " 开始播放视频，同时显示图片");
        if (splashType == 1) {
            adImageView.setVisibility(View.VISIBLE);
        }
        //视频开始自动播放，设置启动页的自动关闭
        if (NetworkUtils.isNetworkAvailable(getContext()) && !NetworkUtils.isWifiConnected(getContext())) {
            // The mobile-data notice shows whenever the connection is not Wi-Fi, including when
            // there is no network at all.
            wifiText.setVisibility(View.VISIBLE);
        } else if (!NetworkUtils.isNetworkAvailable(getContext())){
            wifiText.setVisibility(View.VISIBLE);
        } else {
            wifiText.setVisibility(View.GONE);
        }
        // Auto-close and the countdown both start at 5 s so the displayed number matches the real
        // close time.
        timer.schedule(5000L);
        startCountdown(5000L);
    }

    /**
     * 展示广告
     */
    private void showAd(final SplashAdPreloadData splashAdPreloadData) {
        if (splashAdPreloadData == null) {
            return;
        }

        Action action = null;
        // Only type 1 uses the SurfaceView player; every other type, image type 0 included, gets a
        // TextureView player.
        if (splashAdPreloadData.splashAdType == 1) {
            splashType = 1;
            mediaPlayer = new SurfaceSplashPlayer(context, surfaceView, this);
        } else {
            splashType = 2;
            mediaPlayer = new TextureSplashPlayer(context, textureView, this);
        }

        LogUtils.info("dev " + "准备显示广告，setAdView");
        // 解析跳转行为
        try {
            // A malformed action JSON is only printed and leaves action null, so the ad shows but
            // has no click-through.
            action = Action.parseJson(NBSJSONObjectInstrumentation.init(splashAdPreloadData.action), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 未被跳过
        if (!timer.isCancelled()) {
            // 显示 AD 标签
            if (StringUtils2.isBlankOrNull(splashAdPreloadData.badgeText)) {
                // A blank badge text hides the ad tag entirely.
                adTagText.setVisibility(View.GONE);
            } else {
                adTagText.setVisibility(View.VISIBLE);
                adTagText.setText(splashAdPreloadData.badgeText);
            }

            // The exposure is reported only while the timer is still active, so an ad whose splash
            // was already cancelled is not counted.
            StatsReporter.reportTypeId(getContext(),
                    "EVENT_SPLASH_EXPOSURE",
                    splashAdPreloadData.splashAdType,
                    splashAdPreloadData.splashId);

            // 加载背景
            String imageUrl = SplashAdHelper.getSplashLocalPath(splashAdPreloadData.imageUrl);
            // An empty local path skips the image load; the fade-in below still runs on whatever
            // the view holds.
            if (!StringUtils2.isEmpty(imageUrl)) {
                GlideImageLoader.getInstance().loadImage(adImageView.getContext(), imageUrl, adImageView);
            }

            // 点击事件处理
            setupCloseClick(splashAdPreloadData.splashAdType);

            // Type 0 waits for the fade-in to finish before scheduling the close; types 1 and 2
            // wait for onPlayerStart instead.
            switch (splashAdPreloadData.splashAdType) {
                case 0:
                    LogUtils.info("dev " + " 广告类型为图片，开始显示图片");
                    adImageView.startAnimation(createFadeInAnimation(adImageView));
                    break;
                case 1:
                case 2:
                    // With a blank video URL nothing is played, so onPlayerStart never fires and
                    // the earlier timer schedule decides the close.
                    if (mediaPlayer != null && !StringUtils2.isBlankOrNull(splashAdPreloadData.videoUrl)) {
                        String videoUrl = SplashAdHelper.getSplashLocalPath(splashAdPreloadData.videoUrl);
                        mediaPlayer.playVideo(videoUrl, splashAdPreloadData.videoAspect); // 播放视频
                        LogUtils.info("dev " + " 广告类型为视频，准备播放视频");
                    }
                    break;
                default:
                    break;
            }
            if (action != null) {
                // The appearance is counted only when the action parsed, so it pairs with the
                // click handler installed below.
                ActionEngine.getInstance().countAppare(action);
                final Action finalAction = action;
                // The whole root view is the click target; a click reports, runs the ad's action
                // with the ad title, and then closes the splash.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        StatsReporter.reportTypeId(getContext(), "EVENT_SPLASH_CLICK",
                                splashAdPreloadData.splashAdType, splashAdPreloadData.splashId);
                        ActionEngine.getInstance().action(finalAction, getContext(), splashAdPreloadData.title);
                        // Cancelling before dismiss stops the pending trigger from calling dismiss
                        // a second time.
                        timer.cancel();
                        dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
        }
    }

    /**
     * Keeps the splash visible for at least one second after startTime; if that time has already
     * passed it fires at once.
     */
    private void scheduleFallback() {
        if (!timer.isCancelled()) {
            // Example: 300 ms spent picking an ad schedules 700 ms more; 1500 ms spent schedules
            // 0.
            if (System.currentTimeMillis() - startTime < 1000) {
                timer.schedule(1000 - (System.currentTimeMillis() - startTime));
            } else {
                timer.schedule(0);
            }
        }
    }

    /**
     * Builds the system fade-in animation and hooks the close timer to its end.
     */
    private Animation createFadeInAnimation(final View view) {
        final Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                // The view is hidden during the fade and made visible only when it ends.
                view.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                view.setVisibility(View.VISIBLE);
                LogUtils.info("dev " + " 图片设置为VISIBLE");
                // An image ad gets 3 s after it is fully shown, with a matching 3-second
                // countdown.
                timer.schedule(3000);
                startCountdown(3000L);
            }
        });
        return animation;
    }

    /**
     * 加载渠道商标
     */
    private void loadChannelLogo() {
        // The logo appears only when BuildConfig has a true boolean field named CHANNEL_ plus the
        // upper-cased channel name.
        String channel = AppInfo.channelName;
        if (!StringUtils2.isEmpty(channel)) {
            try {
                // A channel without such a field throws NoSuchFieldException, which is swallowed,
                // so the logo view keeps its layout default.
                Field field = BuildConfig.class.getDeclaredField("CHANNEL_" + channel.toUpperCase());
                // getBoolean on a static field ignores the object argument, so passing the class
                // object still reads the static value.
                if (field != null && field.getBoolean(BuildConfig.class)) {
                    int drawableId = ChannelLogoResolver.resolve(getContext(), channel.toLowerCase());
                    // A resource id of 0 or less means no drawable was found for this channel, and
                    // the logo is left unchanged.
                    if (drawableId > 0) {
                        ((ImageView) findViewById(com.dorvinia.lizhifm.R.id.channel_logo)).setImageResource(drawableId);
                    }
                }
            } catch (NoSuchFieldException e) {
                //do nothing
            } catch (IllegalAccessException e) {
                //do nothing
            }
        }
    }

    /**
     * Makes the timer text a skip button; ad types 0, 1 and 2 report a cancel event before
     * closing, while any other type closes silently.
     */
    private void setupCloseClick(final int adType) {
        timerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                switch (adType) {
                    case 0:
                    case 1:
                    case 2:
                            StatsReporter.reportSimple(getContext(),
                                    "EVENT_SPLASH_VIDEO_CANCEL");
                        break;
                    default:
                        break;
                }
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 启动倒计时
     *
     * @param time 倒计时 ms
     */
    public void startCountdown(long time) {
        // Whole seconds only: 5000 ms gives 5 ticks, and anything under 1000 ms gives 0, so no
        // tick and the text is not updated.
        final long seconds = time / 1000;
        // The first tick comes immediately (initial delay 0), then one per second, delivered on
        // the main thread so views can be touched.
        io.reactivex.Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
                .take(seconds)
                .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Ticks are numbered 0 to seconds - 1, so for 5 s the text reads 5, 4, 3,
                        // 2, 1.
                        long remain = seconds - aLong;
                        LogUtils.error("startTimer" + " " + remain);
                        timerText.setVisibility(View.VISIBLE);
                        tipsText.setVisibility(View.GONE);
                        // Each tick also hides the tips text and makes the timer visible, so the
                        // skip button shows only once a countdown has started.
                        timerText.setText(String.format(getOwnerActivity().getResources().getString(R.string.splash_timer), String.valueOf(remain)));
                    }
                });
    }

    @Override
    public void onActivityCreated() {
    }

    @Override
    public void onActivityStarted() {
    }

    /**
     * Forward the owner activity's resume and stop to the player so playback follows the activity.
     */
    @Override
    public void onActivityResumed() {
        if (mediaPlayer!=null) {
            mediaPlayer.onResume();
        }
    }

    @Override
    public void onActivityPaused() {
    }

    @Override
    public void onActivityStopped() {
        if (mediaPlayer!=null) {
            mediaPlayer.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState() {
    }

    /**
     * Destruction releases the player and cancels the timer so the trigger does not call dismiss
     * after the activity is gone.
     */
    @Override
    public void onActivityDestroyed() {
        if (mediaPlayer!=null) {
            mediaPlayer.onDestroy();
        }
        if (timer != null) {
            timer.cancel();
        }
    }
}
