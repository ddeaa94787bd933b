/*
 * Shows enter-room notices for one live room, one at a time. Events arriving on the EventBus are
 * filtered by liveId and handed to the presenter, and the presenter calls startAnim with the
 * notice to show. startAnim picks one of three displays from the mount level: an SVGA mount
 * animation, a web animation posted as an event, or a plain text banner. The banner chains
 * slide-in, hold and slide-away animators, each started from the previous one's end callback.
 * Every finished notice posts LuckBagStatusEvent(2); unless the luck-bag status is 1, the
 * presenter is then asked for the next notice after a short delay. The showing flag is shared
 * state, and the presenter reads it through isShow.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveWebAnimEffect;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.EnterRoomNoticeEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LiveEnterRoomNoticeEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LuckBagMsgHandleEvent;
import com.dorvinia.lizhifm.livebusiness.common.base.events.LuckBagStatusEvent;
import com.dorvinia.lizhifm.livebusiness.common.component.EnterLiveRoomNotiveComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.EnterLiveRoomNotice;
import com.dorvinia.lizhifm.livebusiness.common.presenters.EnterLiveRoomNoticePresenter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.SvgaPlayManager;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <pre>
 *     desc   : 进房公告的view层
 * </pre>
 */
public class EnterLiveRoomNoticeView extends RelativeLayout implements EnterLiveRoomNotiveComponent.IView {

  private View containView;
  private RelativeLayout noticeLayout;
  private EnterRoomNoticeImageLayout userLevelLayout;
  private EmojiTextView noticeText;
  private SVGAImageView mountSvgaView;

  private EnterLiveRoomNotiveComponent.IPresenter presenter;

  private int screenWidth;
  /**
   * True from the start of a notice's animation until it finishes, and while true the view counts
   * as busy through isShow.
   */
  private boolean showing = false;
  private ObjectAnimator slideInAnimator;
  private ObjectAnimator holdSlideAnimator;
  private ObjectAnimator slideAwayAnimator;
  private ValueAnimator updateAnimator;
  /**
   * Zero means no room is bound, and both event handlers ignore every event while it is zero.
   */
  private long liveId;

  /** 进房动画 */
  private int slideInDuration = 750;
  /**
   * Field initializers run after the RelativeLayout constructor has returned, so getContext() is
   * already set here. The banner's x moves 130dp to 18dp, then 18dp to 9dp, then 9dp to -54dp, so
   * each stage starts where the previous one ended and nothing jumps.
   */
  private int enterStartX = DensityUtils2.dpToPx(getContext(),130.0F);
  private int enterEndX = DensityUtils2.dpToPx(getContext(),18.0F);

  /** 渐显动画 */
  private int fadeInDuration = 480;

  /** 悬停动画 */
  private int holdSlideDuration = 870;
  private int holdStartX = DensityUtils2.dpToPx(getContext(),18.0F);
  private int holdEndX = DensityUtils2.dpToPx(getContext(),9.0F);

  /** 退场动画 */
  private int exitDuration = 870;
  private int exitStartX = DensityUtils2.dpToPx(getContext(),9.0F);
  private int exitEndX = DensityUtils2.dpToPx(getContext(), 54.0F);

  /** 渐隐动画 */
  private int fadeOutDuration = 480;

  /**
   * 进房动画结束后, 推迟该时间移除。
   */
  private int finishDelay = 300;

  /**
   * 当前福袋的消息状态.
   */
  private int luckBagMsgStatus = 0;

  public EnterLiveRoomNoticeView(Context context) {
    this(context, null);
  }

  public EnterLiveRoomNoticeView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EnterLiveRoomNoticeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // The layout is inflated into this view before initView looks up the children.
    inflate(context, R.layout.layout_enter_room_notice, this);
    initView();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registration follows attach and detach, so a view that is off screen receives no notices.
    // The isRegistered checks keep a second attach from registering twice.
    registerEventBus();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    unregisterEventBus();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEnterRoomNoticeEvent(EnterRoomNoticeEvent event) {
    LogUtils.debug("onEnterRoomNoticeEvent 进房公告liveId = " + liveId + "event.liveId==" + event.liveId);
    // Only events for the bound room pass, and a zero id on either side rejects the event.
    if (liveId != 0 && event.liveId != 0 && liveId == event.liveId) {
      if (presenter != null && event.value != null) {
        presenter.receiveNotive(event.value);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEnterRoomMsgNoticeEvent(LuckBagMsgHandleEvent event) {
    LogUtils.debug("福袋消息状态 = " + liveId + "event.liveId==" + event.liveId);
    if (liveId != 0 && event.liveId != 0 && liveId == event.liveId) {
      luckBagMsgStatus = event.value.intValue();
      // Status 3 tells the presenter to move on at once, whatever is currently showing.
      if (luckBagMsgStatus == 3) {
        presenter.onAnimFinish();
      }
    }
  }

  @Override
  public int getLuckBagMsgStatu() {
    return luckBagMsgStatus;
  }

  public void unregisterEventBus() {
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  public void registerEventBus() {
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  public void setLiveId(long liveId) {
    this.liveId = liveId;
    // The presenter is asked to reset whenever the room changes.
    if (presenter != null) {
      presenter.resetData();
    }
  }

  public void resumeNotice() {
    if (presenter != null) {
      presenter.onResume();
    }
  }

  public void pauseNotice() {
    if (presenter != null) {
      presenter.onPause();
    }
  }

  @Override public void initView() {
    screenWidth = ScreenUtils.getScreenWidth(getContext());
    userLevelLayout = findViewById(R.id.ly_user_level);
    noticeText = findViewById(R.id.etv_notic);
    containView = findViewById(R.id.ll_contain);
    mountSvgaView = findViewById(R.id.svga_mount);
    noticeLayout = findViewById(R.id.rl_enter_room_notice);
    // Parks the banner one screen width to the right, out of view, until slideIn moves it.
    // resetViewAndCleanAnim parks it here again.
    noticeLayout.setX(screenWidth);
    presenter = new EnterLiveRoomNoticePresenter(this);
  }

  @Override public void receiveNotive(LZModelsPtlbuf.enterLiveRoomNotice notice) {

  }

  @Override public void startAnim(EnterLiveRoomNotice notice) {
    // A notice uses the plain banner when userId is 0, when it has no mount, or when the mount
    // level is not 0, 1 or 2.
    if (notice.userId != 0) {
      if (notice.mount != null) {
        switch (notice.mount.level) {
          case 0:
            // Level 0 places a 56dp-high SVGA 136dp below the top, and level 1 places a 112dp-high
            // SVGA at the top. Both post luck-bag status 1 before playing; level 2 does not.
            updateMountLayout(136, 56);
            EventBus.getDefault().post(new LuckBagStatusEvent(1, liveId));
            LogUtils.debug("[live enter room] startLowAnim userid is:%s, content is:%s",
                notice.userId, notice.content);
            startSvgaAnim(notice);
            break;
          case 1:
            updateMountLayout(0, 112);
            EventBus.getDefault().post(new LuckBagStatusEvent(1, liveId));
            LogUtils.debug("[live enter room] startMiddleAnim userid is:%s, content is:%s",
                notice.userId, notice.content);
            startSvgaAnim(notice);
            break;
          case 2:
            LogUtils.debug("[live enter room] startHighEnterAnim userid is:%s, content is:%s",
                notice.userId, notice.content);
            startWebAnim(notice);
            break;
          default:
            startNormalEnter(notice);
            break;
        }
      } else {
        startNormalEnter(notice);
      }
    } else {
      startNormalEnter(notice);
    }
  }

  private void updateMountLayout(int marginTop, int svgaHeight) {
    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mountSvgaView.getLayoutParams();
    // Without layout params the SVGA view keeps its current size and position.
    if (layoutParams != null) {
      layoutParams.height = ScreenUtils.dpToPx(svgaHeight);
      layoutParams.topMargin = ScreenUtils.dpToPx(marginTop);
      mountSvgaView.setLayoutParams(layoutParams);
    }
  }

  /**
   * 执行svga动画
   */
  private void startSvgaAnim(EnterLiveRoomNotice notice) {
    // An empty URL falls back to the banner, after the mount layout has already changed and status
    // 1 has already been posted.
    if (StringUtils2.isEmpty(notice.mount.svgaAniURL)) {
      startNormalEnter(notice);
    } else {
      // Set before play, because the SVGA onStart callback here only logs.
      showing = true;
      SvgaPlayManager.getInstance(getContext()).play(mountSvgaView, notice.mount.svgaAniURL, buildSvgaConfig(notice), new SvgaPlayManager.OnSvgaPerformListener() {
        @Override public void onStart() {
          LogUtils.debug("[live enter room] svga  onStart");
        }

        @Override public void onFinish() {
          LogUtils.debug("[live enter room] svga  onFinish");
          showing = false;
          /**
           * 福袋消息状态为1时只通知动画结束，否则延迟后展示下一条消息。
           */
            if (luckBagMsgStatus == 1){
              EventBus.getDefault().post(new LuckBagStatusEvent(2, liveId));
            } else {
              EventBus.getDefault().post(new LuckBagStatusEvent(2, liveId));
              // Gives the 300 ms gap between notices, the same gap finishDelay gives after the
              // banner.
              Observable.timer(300L, TimeUnit.MILLISECONDS)
                      .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                      .subscribe((Consumer<Long>) aLong -> presenter.onAnimFinish());
            }
        }
      });
    }
  }

  /**
   * 构建svga的入参
   */
  private SvgaPlayManager.Options buildSvgaConfig(EnterLiveRoomNotice notice) {
    SvgaPlayManager.Options options = new SvgaPlayManager.Options();
    options.setTextSize(22);
    options.setText(notice.content);
    options.setHeadText(notice.userCover);
    return options;
  }

  /**
   * 执行h5动画
   */
  private void startWebAnim(EnterLiveRoomNotice notice) {
    // showing stays unchanged and presenter.onAnimFinish is not called here, so the rest of the
    // flow depends on whoever handles LiveEnterRoomNoticeEvent.
    if(notice.mount != null) {
      LiveWebAnimEffect webAnimEffect = new LiveWebAnimEffect();
      webAnimEffect.url = notice.mount.svgaAniURL;
      webAnimEffect.mountContent = notice.content;
      webAnimEffect.senderCover = notice.userCover;
      webAnimEffect.weight = Integer.MAX_VALUE;
      webAnimEffect.giftResourceType = 3;
      webAnimEffect.isLocalSend = false;
      EventBus.getDefault().post(new LiveEnterRoomNoticeEvent(webAnimEffect, liveId));
    }
  }

  private void startNormalEnter(EnterLiveRoomNotice notice) {
    LogUtils.debug("[live enter room] startNormalEnterAnim userid is:%s, content is:%s", notice.userId, notice.content);
    setData(notice);
    startEnterAnims();
  }

  private void startEnterAnims() {
    slideIn();
    // The x slide runs on noticeLayout and the alpha fade on containView, and both start together.
    fadeIn();
  }

  private void fadeIn() {
    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
    containView.startAnimation(alphaAnimation);
    alphaAnimation.setDuration(fadeInDuration);
  }

  private void fadeOut() {
    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
    // fillAfter keeps containView transparent after the fade, until the next fadeIn or
    // clearAnimation replaces it.
    alphaAnimation.setFillAfter(true);
    containView.startAnimation(alphaAnimation);
    alphaAnimation.setDuration(fadeOutDuration);
  }

  private void slideIn() {
    // Each stage animates from a fixed start value, not from the current x, so the chain relies on
    // the stages' end and start values matching.
    slideInAnimator = ObjectAnimator.ofFloat(noticeLayout, "x", new float[] {enterStartX, enterEndX });
    slideInAnimator.addListener(new Animator.AnimatorListener() {

      @Override public void onAnimationStart(Animator animation) {
        showing = true;
      }

      @Override public void onAnimationEnd(Animator animation) {
        // Starting the next stage from onAnimationEnd keeps the stages strictly one after another.
        slideToHold();
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    AnimatorSet set = new AnimatorSet();
    set.playTogether(slideInAnimator);
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(slideInDuration).start();
  }

  private void slideToHold() {
    holdSlideAnimator =  ObjectAnimator.ofFloat(noticeLayout, "x", new float[] {holdStartX, holdEndX });
    holdSlideAnimator.addListener(new Animator.AnimatorListener() {

      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
        // The 480 ms fade-out finishes well before the 870 ms slide-away.
        slideAway();
        fadeOut();
      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    AnimatorSet set = new AnimatorSet();
    set.playTogether(holdSlideAnimator);
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(holdSlideDuration).start();
  }

  private void slideAway() {
    // The end value is negated, so the banner leaves 54dp past the left edge.
    slideAwayAnimator =  ObjectAnimator.ofFloat(noticeLayout, "x", new float[] {exitStartX, -exitEndX });
    slideAwayAnimator.addListener(new Animator.AnimatorListener() {

      @Override public void onAnimationStart(Animator animation) {

      }

      @Override public void onAnimationEnd(Animator animation) {
          /**
           * 福袋消息状态为1时只通知动画结束，否则延迟后展示下一条消息。
           */
        if (luckBagMsgStatus == 1) {
          showing = false;
          EventBus.getDefault().post(new LuckBagStatusEvent(2, liveId));
        } else {
          EventBus.getDefault().post(new LuckBagStatusEvent(2, liveId));
          postDelayed(new Runnable() {
            @Override
            public void run() {
              showing = false;
              presenter.onAnimFinish();
            }
          }, finishDelay);
        }

      }

      @Override public void onAnimationCancel(Animator animation) {

      }

      @Override public void onAnimationRepeat(Animator animation) {

      }
    });
    AnimatorSet set = new AnimatorSet();
    set.playTogether(slideAwayAnimator);
    set.setInterpolator(new LinearInterpolator());
    set.setDuration(exitDuration).start();
  }

  private void setData(EnterLiveRoomNotice enterNotice) {
    userLevelLayout.setBadges(enterNotice.userIcons);
      // A count of 1, 0 or below shows the content alone. A count of 3, for example, puts the
      // formatted count string before the content.
      if (enterNotice.count > 0) {
        if(enterNotice.count == 1){
          noticeText.setText(enterNotice.content);
        }else{
          /**
           * 加上进房人数.
           */
          String count = getResources().getString(R.string.live_enter_room_notice, enterNotice.count);
          noticeText.setText(count + enterNotice.content);
        }
      } else {
        noticeText.setText("" + enterNotice.content);
      }

  }

  @Override public boolean isShow() {
    return showing;
  }

  @Override public void resetViewAndCleanAnim() {
    if (presenter != null) {
      presenter.clear();
    }

    if (containView != null) {
      containView.clearAnimation();
    }

    // Listeners are removed before cancel because cancel fires onAnimationEnd, which would start
    // the next stage or ask for the next notice.
    if (slideInAnimator != null) {
      slideInAnimator.removeAllListeners();
      slideInAnimator.cancel();
    }

    if (updateAnimator != null) {
      updateAnimator.removeAllUpdateListeners();
      updateAnimator.removeAllListeners();
      updateAnimator.cancel();
    }

    if (holdSlideAnimator != null) {
      holdSlideAnimator.removeAllListeners();
      holdSlideAnimator.cancel();
    }

    if (slideAwayAnimator != null) {
      slideAwayAnimator.removeAllListeners();
      slideAwayAnimator.cancel();
    }

    if (mountSvgaView != null) {
      mountSvgaView.a(true);
    }
    // Status 3 and showing false leave the view idle, and the banner goes back off screen to the
    // right.
    luckBagMsgStatus = 3;
    showing = false;
    noticeLayout.setX(screenWidth);
  }
}
