/*
 * Shows a full-screen splash with an optional channel logo and, when allowed, a randomly chosen
 * preloaded ad that is an image or a video. initData runs from the base onViewCreated: it sets the
 * static showing flag, registers for host-activity lifecycle events, decides whether ads may show,
 * binds views and schedules the default dismissal. showAd picks a surface or texture player, loads
 * the image and either fades it in or starts the video. The fade end or the player start callback
 * schedules dismissal again and starts the on-screen countdown. Any dismissal clears the flag,
 * notifies the external listener once, tears down the player and unregisters the lifecycle
 * callbacks.
 */
package com.dorvinia.lizhifm.commonbusiness.ad.views.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.BuildConfig;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.ChannelLogoResolver;
import com.dorvinia.lizhifm.common.base.models.bean.SplashAdPreloadData;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.utils.SplashAdHelper;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.ad.SplashAdManager;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.BaseMediaSplashPlayer;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.SurfaceSplashPlayer;
import com.dorvinia.lizhifm.commonbusiness.ad.managers.TextureSplashPlayer;
import com.dorvinia.lizhifm.commonbusiness.ad.views.widget.AdTextureView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.page.json.model.element.ActionEngine;
import com.dorvinia.lizhifm.plugin.imagepicker.imageloader.GlideImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.TriggerExecutor;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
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

@NBSInstrumented
public class SplashDialogFragment extends BaseDialogFragment
    implements BaseActivity.ActivityLifecycleCallbacks, BaseMediaSplashPlayer.OnMediaSplashPlayListener {
  // 是否正在显示广告的开屏，默认不显示
  public static boolean isShowingSplash = false;

  /**
   * Passing the flag through arguments lets it survive fragment recreation.
   */
  public static SplashDialogFragment newInstance(boolean isFromWelcome) {
    Bundle args = new Bundle();
    args.putBoolean("isFromWelcome", isFromWelcome);
    SplashDialogFragment fragment = new SplashDialogFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * 外部通过此方法判断 开屏是否展示时用到
   */
  public static boolean isSplashShowing() {
    return isShowingSplash;
  }

  public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
    // The listener is invoked at most once; onDismiss clears it after calling it.
    this.dismissListener = dismissListener;
  }

  private View mRootView;

  private DialogInterface.OnDismissListener dismissListener;
  private ImageView mAdImage;
  private TextView mTimerView;
  private TextView mAdTagView;
  private TextView mTipsView;
  private TextView mWifiTextView;
  private SurfaceView mAdSurfaceView;
  private AdTextureView mAdTextureView;
  private boolean mIsFromWelcome;
  private BaseMediaSplashPlayer mSplashPlayer;

  /**
   * Default lifetime in milliseconds; initData lowers it to 2000 when the first home-screen init
   * has not succeeded.
   */
  private long mDelayTime = 5000; // 不加载广告时，只显示开屏，到时也需要消失
  private boolean mIsShowAd = true;

  /**
   * 1 means the surface player and 2 the texture player; showAd maps splashAdType 1 to 1 and every
   * other type, including image type 0, to 2.
   */
  private int mAdType;// 广告类型
  /**
   * Start of ad display, used by scheduleDismiss to enforce a one-second minimum.
   */
  private long mShowStartTime;

  /**
   * Dismiss exceptions are caught, for example when the dialog is dismissed after the host state
   * has been saved.
   */
  private DelayedTrigger dismissTrigger = new DelayedTrigger(new TriggerExecutor() {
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

  @Override
  protected int getLayoutId() {
    return R.layout.activity_splash;
  }

  @Override
  protected void initData() {
    super.initData();
    isShowingSplash = true;
    SplashAdManager.getInstance().setBackgroundTime(System.currentTimeMillis());
    ((BaseActivity) getContext()).registerActivityLifecycleCallbacks(this);
    if (getArguments() != null) {
      mIsFromWelcome = getArguments().getBoolean("isFromWelcome");
    }
    LogUtils.debug("SplashDialogFragment start isFromWelcome=%s", mIsFromWelcome);
    // Until the first home-screen init succeeds, only the plain splash is shown, for 2 seconds and
    // with no ad.
    if (!AppPreferences.isFirstTimeInitHomeActivitySuccess()) {
      LogUtils.debug("SplashDialogFragment start isFirstTimeInitHomeActivitySuccess");
      mDelayTime = 2000;
      mIsShowAd = false;
    }
    showChannelLogo();
    bindViews();
  }

  @Override
  public void show(FragmentManager manager, String tag) {
    LzLogger.log((Object) "show");
    // The isAdded check prevents adding the fragment twice, and committing with state loss avoids
    // a throw when show is called after the host has saved its state.
    if (!isAdded()) {
      FragmentTransaction ft = manager.beginTransaction();
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
    }
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    super.onDismiss(dialog);
    // Cleared here so callers of isSplashShowing see false after any dismissal path.
    isShowingSplash = false;
    if (dismissListener != null) {
      dismissListener.onDismiss(dialog);
      dismissListener = null;
    }
    if (mSplashPlayer != null) {
      mSplashPlayer.onDestroy();
    }

    BaseActivity activity = (BaseActivity) getActivity();
    if (activity != null) {
      activity.unregisterActivityLifecycleCallbacks(this);
    }
  }

  @Override
  protected boolean isButterKnifeEnabled() {
    // Returning false skips the base navigation-bar hiding; ButterKnife binding still runs.
    return false;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Passing true lets the method go past its early return every time it is called from here.
    adjustAdLayout(true);
    if (getDialog() != null) {
      Window window = getDialog().getWindow();
      if (null != window) {
        // Translucent bars let the splash draw under the status and navigation bars.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
      }
    }
  }

  /**
   * 刘海屏适配
   */
  public void adjustAdLayout(boolean isAndroidP) {
    // Margins are assigned in raw pixels; the method returns early if the activity window or the
    // countdown and tag views are not yet available.
    if (!isAndroidP) return;
    if (getActivity() == null || getActivity().getWindow() == null || getActivity()
        .getWindow()
        .getDecorView() == null || mTimerView == null || mAdTagView == null) {
      return;
    }
    ConstraintLayout.LayoutParams timerTextParams =
        (ConstraintLayout.LayoutParams) mTimerView.getLayoutParams();
    ConstraintLayout.LayoutParams adTagTextParams =
        (ConstraintLayout.LayoutParams) mAdTagView.getLayoutParams();
    int screenWidthPx = DensityUtils2.getScreenWidth(getActivity());
    int screenHeightPx = DensityUtils2.getScreenHeight(getActivity());
    // Guards the height/width division below against a zero width.
    if (screenWidthPx == 0 || screenHeightPx == 0) return;
    // 刘海高
    int notchHeight = NotchUtil.getNotchHeight(getActivity());
    // Integer division: 1920/1080 gives 1 and takes the first branch, while 2340/1080 gives 2 and
    // takes the taller-screen branch.
    if (screenHeightPx / screenWidthPx <= 1) {
      timerTextParams.topMargin = notchHeight + 24;
      timerTextParams.rightMargin = 16;
      adTagTextParams.bottomMargin = 16;
      adTagTextParams.rightMargin = 16;
    } else { // 全面屏
      timerTextParams.topMargin = notchHeight + 48;
      timerTextParams.rightMargin = 16;
      adTagTextParams.bottomMargin = 50;
      adTagTextParams.rightMargin = 16;
    }
    mTimerView.setLayoutParams(timerTextParams);
    mAdTagView.setLayoutParams(adTagTextParams);
  }


  private void bindViews() {
    if (getView() != null) {
      mRootView = getView().findViewById(R.id.root_view);
      mAdImage = getView().findViewById(R.id.ad_image);
      mTimerView = getView().findViewById(R.id.splash_timer);
      mAdTagView = getView().findViewById(R.id.splash_ad_tag);
      mTipsView = getView().findViewById(R.id.splash_tips);
      mWifiTextView = getView().findViewById(R.id.splash_ad_wifi_text);
      mAdSurfaceView = getView().findViewById(R.id.splash_ad_sfv);
      mAdTextureView = getView().findViewById(R.id.splash_ad_tv);
      // 默认 mDelayTime 后消失
      dismissTrigger.schedule(mDelayTime);
      LogUtils.debug(
          "showAd, mIsShowAd=%s, mDelayTime=%s, mIsFromWelcome=%s timeout curTime = %s",
          mIsShowAd,
          mDelayTime,
          mIsFromWelcome,
          System.currentTimeMillis()
      );
      if (mIsShowAd) {
        mShowStartTime = System.currentTimeMillis();
        SplashAdPreloadData splashData = SplashAdHelper.getRandomSplashAd();
        LogUtils.info("dkr 随机选取的一个广告为："
            + (splashData == null ? "广告不存在" : "splashId=" + splashData.splashId));
        if (splashData == null) {
          // With no ad, the dialog closes once at least 1 second has passed since mShowStartTime;
          // type -1 makes skip send no stats event.
          scheduleDismiss();
          setupSkipClick(-1);
        } else {
          showAd(splashData);
        }
      }
      setCancelable(false);
    }
  }

  /**
   * Called back by the player when video playback starts; for the surface type the preloaded image
   * is shown as well.
   */
  @Override
  public void onPlayerStart() {
    LogUtils.info("dkr  开始播放视频，同时显示图片");
    if (mAdType == 1) {
      mAdImage.setVisibility(View.VISIBLE);
    }
    // The data-usage hint is shown on a non-Wi-Fi network or with no network at all, and is hidden
    // only on Wi-Fi.
    if (NetworkUtils.isNetworkAvailable(getContext())
        && !NetworkUtils.isWifiConnected(getContext())) {
      mWifiTextView.setVisibility(View.VISIBLE);
    } else if (!NetworkUtils.isNetworkAvailable(getContext())) {
      mWifiTextView.setVisibility(View.VISIBLE);
    } else {
      mWifiTextView.setVisibility(View.GONE);
    }
    //倒计时5s后消失
    dismissTrigger.schedule(5 * 1000);
    startCountdown(5 * 1000);
  }

  private void showAd(SplashAdPreloadData splashData) {
    if (splashData != null) {
      Action action = null;
      if (splashData.splashAdType == 1) {
        mAdType = 1;
        mSplashPlayer = new SurfaceSplashPlayer(getActivity(), mAdSurfaceView, this);
      } else {
        mAdType = 2;
        mSplashPlayer = new TextureSplashPlayer(getActivity(), mAdTextureView, this);
      }
      LogUtils.info("dkr 准备显示广告，setAdView");
      try {
        // If parsing fails, action stays null and no click handler is installed.
        action = Action.parseJson(NBSJSONObjectInstrumentation.init(splashData.action), null);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      // A cancelled trigger means the host activity was destroyed, so no more UI work is done.
      if (dismissTrigger.isCancelled()) return;
      if (StringUtils2.isBlankOrNull(splashData.badgeText)) {
        mAdTagView.setVisibility(View.GONE);
      } else {
        mAdTagView.setVisibility(View.VISIBLE);
        mAdTagView.setText(splashData.badgeText);
      }
      StatsReporter.reportTypeId(
          getContext(),
          "EVENT_SPLASH_EXPOSURE",
          splashData.splashAdType,
          splashData.splashId
      );
      // The image is loaded for every type so video ads also have a picture to show.
      String imageUrl = SplashAdHelper.getSplashLocalPath(splashData.imageUrl);
      if (!StringUtils2.isEmpty(imageUrl)) {
        GlideImageLoader.getInstance().loadImage(mAdImage.getContext(), imageUrl, mAdImage);
      }
      setupSkipClick(splashData.splashAdType);
      switch (splashData.splashAdType) {
        case 0:
          LogUtils.info("dkr  广告类型为图片，开始显示图片");
          // The fade's end callback schedules dismissal 3 seconds later and starts the countdown.
          mAdImage.startAnimation(createFadeAnimation(mAdImage));
          break;
        case 1:
        case 2:
          if (mSplashPlayer != null) {
            // With a blank video URL nothing plays, and the default mDelayTime dismissal stays in
            // effect.
            if (!StringUtils2.isBlankOrNull(splashData.videoUrl)) {
              mSplashPlayer.playVideo(
                  SplashAdHelper.getSplashLocalPath(splashData.videoUrl),
                  splashData.videoAspect
              );
              LogUtils.info("dkr  广告类型为视频，准备播放视频");
            }
          }
          break;
        default:
          break;
      }
      if (action != null) {
        ActionEngine.getInstance().countAppare(action);
        // Final copy for use inside the anonymous listener.
        Action clickAction = action;
        mRootView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            StatsReporter.reportTypeId(
                getContext(),
                "EVENT_SPLASH_CLICK",
                splashData.splashAdType,
                splashData.splashId
            );
            ActionEngine.getInstance().action(clickAction, getContext(), splashData.title);
            // Cancelling first stops the pending trigger from calling dismiss again after this
            // click.
            dismissTrigger.cancel();
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
          }
        });
      }
    }
  }

  // 距开始展示不足1s时，补足1s后再消失
  private void scheduleDismiss() {
    // Example: 300 ms after the start the dismissal is scheduled for 700 ms; after 1500 ms it is
    // scheduled for 0.
    if (dismissTrigger.isCancelled()) return;
    if ((System.currentTimeMillis() - mShowStartTime) < 1000) {
      dismissTrigger.schedule(1000 - (System.currentTimeMillis() - mShowStartTime));
    } else {
      dismissTrigger.schedule(0);
    }
  }


  /**
   * Uses the platform fade_in animation; the view is hidden when the animation starts and made
   * visible when it ends.
   */
  private Animation createFadeAnimation(final View view) {
    Animation alphaAnimation = AnimationUtils.loadAnimation(
        getContext(),
        android.R.anim.fade_in
    );
    alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        view.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        view.setVisibility(View.VISIBLE);
        LogUtils.info("dkr  图片设置为VISIBLE");
        // 图片展示完，维持3s后消失
        dismissTrigger.schedule(3 * 1000);
        startCountdown(3 * 1000);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {

      }
    });
    return alphaAnimation;
  }

  /**
   * Reflection looks up a static boolean named "CHANNEL_" plus the upper-cased channel name, for
   * example CHANNEL_ABC for "abc". If the field is missing or inaccessible, the default logo is
   * left in place without error.
   */
  private void showChannelLogo() {
    String channelName = AppInfo.channelName;
    if (!StringUtils2.isEmpty(channelName)) {
      try {
        Field field =
            BuildConfig.class.getDeclaredField("CHANNEL_" + channelName.toUpperCase());
        if (null != field) {
          boolean filed = field.getBoolean(BuildConfig.class);
          if (filed) {
            // The resource is resolved by the lower-cased channel name; a value of 0 or below
            // means no logo.
            int iconResId = ChannelLogoResolver.resolve(getContext(), channelName.toLowerCase());
            if (iconResId > 0 && null != getView()) {
              ImageView channelLogo = getView().findViewById(R.id.channel_logo);
              channelLogo.setImageResource(iconResId);
            }
          }
        }
      } catch (NoSuchFieldException e) {

      } catch (IllegalAccessException e) {

      }
    }
  }

  /**
   * Replaces any earlier skip handler; types 0 to 2 report a cancel event, and other values such
   * as -1 only dismiss.
   */
  private void setupSkipClick(final int splashType) {
    mTimerView.setOnClickListener(null);
    mTimerView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (splashType) {
          case 0:
          case 1:
          case 2:
            StatsReporter.reportSimple(getContext(), "EVENT_SPLASH_VIDEO_CANCEL");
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
   * Converts milliseconds to whole seconds, then emits ticks 0, 1, … every second starting
   * immediately. For 5000 ms that is five ticks showing 5, 4, 3, 2, 1 on the main thread.
   */
  public void startCountdown(final long duration) {
    final long seconds = duration / 1000;
    io.reactivex.Observable.interval(0L, 1000L, TimeUnit.MILLISECONDS)
        .take(seconds)
        .subscribeOn(io.reactivex.schedulers.Schedulers.trampoline())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new Consumer<Long>() {
          @Override
          public void accept(Long time) throws Exception {
            onTick(time);
          }

          public void onTick(Long tick) throws Exception {
            if (getActivity() != null) {
              // Remaining seconds: tick 0 of 5 shows 5, and tick 4 shows 1.
              long secondTime = (seconds - tick);
              LogUtils.error("startTimer " + secondTime);
              mTimerView.setVisibility(View.VISIBLE);
              // The countdown replaces the tips text once it starts.
              mTipsView.setVisibility(View.GONE);
              mTimerView.setText(String.format(
                  getActivity().getResources().getString(com.dorvinia.lizhifm.commonbusiness.R.string.splash_timer),
                  String.valueOf(seconds - tick)
              ));
            }
          }
        });
  }

  @Override
  public void onActivityCreated() {

  }

  @Override
  public void onActivityStarted() {

  }

  @Override
  public void onActivityResumed() {
    // Forwards host resume and stop events so playback follows the activity.
    if (mSplashPlayer != null) {
      mSplashPlayer.onResume();
    }
  }

  @Override
  public void onActivityPaused() {

  }

  @Override
  public void onActivityStopped() {
    if (mSplashPlayer != null) {
      mSplashPlayer.onStop();
    }
  }

  @Override
  public void onActivitySaveInstanceState() {

  }

  /**
   * Releases the player and cancels the trigger so no dismissal fires after the host is gone;
   * showAd checks the cancelled state for the same reason.
   */
  @Override
  public void onActivityDestroyed() {
    if (mSplashPlayer != null) {
      mSplashPlayer.onDestroy();
    }
    if (dismissTrigger != null) {
      dismissTrigger.cancel();
    }
  }
}
