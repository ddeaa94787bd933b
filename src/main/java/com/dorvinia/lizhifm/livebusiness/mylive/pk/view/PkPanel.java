/*
 * A ConstraintLayout panel that shows a PK contest between the local side and a matched opponent,
 * driven through the PkPanelComponent.IView callbacks by a PkPanelPresenter. While matching or
 * waiting, a LiveJobManager task ticks a counter into the status text, and in rank matching an
 * avatar carousel cycles candidate faces in the opponent slot. Later callbacks replace that with
 * real users, scores, the remaining time and the result. The first non-zero measure plays a spring
 * entrance, and onNoPk plays the reverse spring and then removes the panel from its parent.
 * setPresenter must come before onRankMatching, and setIsPkRank before the user updates, because
 * both are read there.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.opensource.svgaplayer.SVGAImageView;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.SafeClickListener;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.SVGAUtil;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.WeakRunnable;
import com.dorvinia.lizhifm.common.base.utils.live.EmptyLoadingListener;
import com.dorvinia.lizhifm.common.base.utils.live.ImageLoaderHelper;
import com.dorvinia.lizhifm.common.base.views.widget.CountAnimationTextView;
import com.dorvinia.lizhifm.library.glide.listener.ImageLoadingListener;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.managers.LiveJobManager;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveCache;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveStatsReporter;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.live.views.activitys.LiveStudioActivity;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetPresenter;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.models.events.AvatarWidgetEvent;
import com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets.AvatarWidgetView;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.component.PkPanelComponent;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.models.bean.PkUser;
import com.dorvinia.lizhifm.livebusiness.mylive.pk.presenter.PkPanelPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主播PK面板
 */
@NBSInstrumented
public class PkPanel extends ConstraintLayout implements ICustomLayout, PkPanelComponent.IView {

  /**
   * Opponent; null until known. Cleared on each rank-match request; read by the click handlers,
   * the widget refresh and the spring transition.
   */
  private PkUser matchUser;
  private PkUser myUser;

  /**
   * Filled lazily with the default string by getPkTypeTitle when blank; onUpdateTitle overwrites
   * it.
   */
  private String pkTitle;
  /**
   * Rank mode decides whether badge and star views are drawn and animated, and which matching
   * string the counter uses.
   */
  private boolean isPkRank = false;
  private boolean isJockey;
  private boolean avatarRequesting = false;
  /**
   * Generation counter for avatar requests. resetPkState increments it and callbacks compare their
   * captured copy. Example: a request captures 3, a reset makes it 4, so the reply tagged 3 is
   * dropped.
   */
  private int avatarRequestId = 0;

  /**
   * Non-null only while a counter task is registered with LiveJobManager.
   */
  private MatchCountTask remainTimeJob;
  /**
   * Non-null while the carousel is loading or scheduled. Its presence blocks new avatar requests.
   */
  private AvatarAnimTask avatarAnimTask;

  private final String matchAnimPath = "svga/live_pk_matching.svga";

  private final String logTag = PkPanel.class.getSimpleName();

  /**
   * Pixel size used for both rank badge icons.
   */
  private final int avatarSize = ScreenUtils.dpToPx(32.0F);

  @BindView(R.id.pk_status)
  TextView mPkStatus;
  @BindView(R.id.pk_my_name)
  TextView mPkMyName;
  /**
   * Score view. init gives it a digit-grouping format, and onUpdateLitchi animates it.
   */
  @BindView(R.id.pk_my_litchi)
  CountAnimationTextView mPkMyLitchi;
  @BindView(R.id.pk_my_result)
  ImageView mPkMyResult;
  @BindView(R.id.pk_match_name)
  TextView mPkMatchName;
  @BindView(R.id.pk_match_litchi)
  CountAnimationTextView mPkMatchLitchi;
  @BindView(R.id.pk_match_result)
  ImageView mPkMatchResult;
  @BindView(R.id.pk_dead_heat)
  ImageView mPkDeadHeat;
  @BindView(R.id.pk_progress_bar)
  PkProgressBar mPkProgressBar;
  @BindView(R.id.pk_vs_view)
  ImageView mPkVsView;
  @BindView(R.id.pk_my_rank_stars)
  TextView mPkMyRankStars;
  @BindView(R.id.pk_anim)
  SVGAImageView mMatchAnim;
  @BindView(R.id.pk_my_avatar)
  ImageView mPkMyAvatar;
  @BindView(R.id.pk_match_avatar)
  ImageView mPkMatchAvatar;
  @BindView(R.id.pk_my_rank_icon)
  ImageView mPkMyRankIcon;
  @BindView(R.id.pk_match_rank_stars)
  TextView mPkMatchRankStars;
  @BindView(R.id.pk_match_rank_icon)
  ImageView mPkMatchRankIcon;

  @BindView(R.id.pk_my_avatar_widget)
  AvatarWidgetView mMyAvatarWidgetView;
  @BindView(R.id.pk_match_avatar_widget)
  AvatarWidgetView mMatchAvatarWidgetView;
  @BindView(R.id.pk_my_rank_star_icon)
  ImageView mPkMyRankStarIcon;
  @BindView(R.id.pk_match_rank_star_icon)
  ImageView mPkMatchRankStarIcon;

  // 5 表示尚无结果
  private int currentResult = 5;
  /**
   * Must be set before requestMatchAvatars runs, because that method calls it without a null
   * check.
   */
  private PkPanelPresenter presenter;
  /**
   * Once true, onMeasure no longer posts the entrance. Detaching resets it, so a re-attached panel
   * animates in again.
   */
  private boolean hasMeasured = false;
  /**
   * Created lazily by refreshAvatarWidgets. onNoPk destroys it and sets it to null, so the next
   * refresh builds a fresh one.
   */
  private AvatarWidgetPresenter avatarWidgetPresenter;
  private PkAvatarWidgetCallback avatarWidgetCallback;

  /**
   * Each constructor ends in init, so all three produce the same layout.
   */
  public PkPanel(Context context) {
    super(context);
    init(context, null, 0);
  }

  public PkPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0);
  }

  public PkPanel(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(context, attrs, defStyle);
  }

  @Override public void init(Context context, AttributeSet attrs, int defStyle) {
    // Starts hidden. The entrance animation makes the panel visible once it has a real size.
    setVisibility(INVISIBLE);
    inflate(context, getLayoutId(), this);
    ButterKnife.bind(this);

    // Forces full width and a fixed 200dp height, whatever layout params the caller supplied.
    ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    lp.height = ScreenUtils.dpToPx(200.0F);
    setLayoutParams(lp);

    LayerDrawable drawable;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      drawable = (LayerDrawable) getResources().getDrawable(R.drawable.live_pk_panel, context.getTheme());
    } else {
      drawable = (LayerDrawable) getResources().getDrawable(R.drawable.live_pk_panel);
    }
    // 75% opacity: 75 * 255 / 100 = 191 in integer arithmetic.
    drawable.setAlpha(75 * 255 / 100);
    setBackground(drawable);

    // Groups digits with commas, e.g. 1234567 shows as 1,234,567.
    mPkMyLitchi.setDecimalFormat(new DecimalFormat("###,###,###"));
    mPkMatchLitchi.setDecimalFormat(new DecimalFormat("###,###,###"));
    // No user is known yet here, so the widget request falls back to the logged-in uid, if there
    // is one.
    refreshAvatarWidgets();
    // Taps on the opponent avatar reach enterLive through SafeClickListener's onSingleClick.
    mPkMatchAvatar.setOnClickListener(new SafeClickListener(1000L) {
      @Override protected void onSingleClick(View v) {
        enterLive();
      }
    });
  }

  @Override @LayoutRes public int getLayoutId() {
    return R.layout.live_view_pk_panel;
  }

  /**
   * Resets everything for a new rank match: hides the result icons, sets our side, clears the
   * opponent, zeroes the scores, shows the matching animation, starts the tick counter and asks
   * for carousel avatars.
   */
  @Override public void onRankMatching(PkUser pkMyUser) {
    LogUtils.debug("%s onRankMatching %s ", logTag, pkMyUser);
    // Passing 5 leaves the counter running, because onUpdateResult only cancels it for other
    // results.
    onUpdateResult(5);
    updateMyUser(pkMyUser);

    // 每次请求匹配都要清空对方用户缓存
    if (matchUser != null) {
      updateMatchUser(null);
    }

    // A zero total takes the 0.5 branch, so the bar shows an even split.
    onUpdateLitchi(0, 0);
    showMatchAnim();
    startRemainTimeJob();

    // Does nothing if a request is already pending or a carousel exists.
    requestMatchAvatars();
  }

  /**
   * Unlike rank matching, there is no matching animation or carousel: resetPkState stops both and
   * voids pending avatar replies, and only the counter runs.
   */
  @Override public void onInviteWaiting() {
    LogUtils.debug("%s onInviteWaiting", logTag);
    resetPkState();
    onUpdateResult(5);
    onUpdateLitchi(0, 0);
    startRemainTimeJob();
  }

  @Override public void onUpdateRemainTime(long millis) {
    LogUtils.debug("%s onUpdateRemainTime %d", logTag, millis);
    // Stops the counter so a later tick cannot overwrite the time text.
    cancelRemainTimeJob();

    // Example: 125000 ms gives 125 s, which is minutes 2 and seconds 5, shown as "2:05". Zero or
    // negative shows the end string.
    if (millis > 0L) {
      // 剩余时间
      long secondsTotal = millis / 1000;
      int seconds = (int) (secondsTotal % 60);
      long minutes = secondsTotal / 60;
      String timeStr = String.format(Locale.CHINA, "%d:%02d", minutes, seconds);
      mPkStatus.setText(getResources().getString(R.string.live_pk_remain_time, getPkTypeTitle(), timeStr));
    } else {
      // PK 结束
      mPkStatus.setText(getResources().getString(R.string.live_pk_end, getPkTypeTitle()));
    }
  }

  @Override public void onUpdateResult(int result) {
    LogUtils.debug("%s onUpdateResult %d", logTag, result);
    // Any real result ends the matching counter.
    if (result != 5) {
      cancelRemainTimeJob();
    }
    // Repeating the current result is ignored, so the dead-heat spring does not replay.
    if (result != currentResult) {
      currentResult = result;
      switch (result) {
        // 我方胜
        case 1:
          mPkMyAvatar.setSelected(true);
          mPkMatchAvatar.setSelected(false);
          mPkMyResult.setVisibility(VISIBLE);
          mPkMatchResult.setVisibility(VISIBLE);
          mPkDeadHeat.setVisibility(GONE);
          mPkMyResult.setBackgroundResource(R.drawable.live_pk_won);
          mPkMatchResult.setBackgroundResource(R.drawable.live_pk_lost);
          break;
        // 对方胜
        case 2:
          mPkMyAvatar.setSelected(false);
          mPkMatchAvatar.setSelected(true);
          mPkMyResult.setVisibility(VISIBLE);
          mPkMatchResult.setVisibility(VISIBLE);
          mPkDeadHeat.setVisibility(GONE);
          mPkMyResult.setBackgroundResource(R.drawable.live_pk_lost);
          mPkMatchResult.setBackgroundResource(R.drawable.live_pk_won);
          break;
        // 平局
        case 3:
          mPkMyAvatar.setSelected(false);
          mPkMatchAvatar.setSelected(false);
          mPkMyResult.setVisibility(GONE);
          mPkMatchResult.setVisibility(GONE);
          // Stays hidden but laid out until the first spring update makes it visible at 4x scale.
          mPkDeadHeat.setVisibility(INVISIBLE);
          mPkDeadHeat.setBackgroundResource(R.drawable.live_pk_dead_heat);
          // The spring goes from 4 to 1, so the draw icon shrinks from four times its size down to
          // normal.
          LiveUtils.getSpring().addListener(new SimpleSpringListener() {
            @Override public void onSpringUpdate(Spring spring) {
              super.onSpringUpdate(spring);
              double angle = spring.getCurrentValue();
              mPkDeadHeat.setScaleX((float) angle);
              mPkDeadHeat.setScaleY((float) angle);
              mPkDeadHeat.setVisibility(VISIBLE);
            }
          }).setCurrentValue(4d).setEndValue(1d);
          break;
        // Covers 5 (no result) and any unknown code: both highlights off and every result icon
        // gone.
        default:
          mPkMyAvatar.setSelected(false);
          mPkMatchAvatar.setSelected(false);
          mPkMyResult.setVisibility(GONE);
          mPkMatchResult.setVisibility(GONE);
          mPkDeadHeat.setVisibility(GONE);
          break;
      }
    }
  }

  @Override public void onNoPk() {
    LogUtils.debug("%s onNoPk", logTag);
    cancelRemainTimeJob();
    resetPkState();
    // Exit runs the transition from 0 to 1, and the panel leaves its parent once the spring rests.
    springTransition(false, new SimpleSpringListener() {
      @Override public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        if (getParent() instanceof ViewGroup) {
          ((ViewGroup) getParent()).removeView(PkPanel.this);
        }
      }
    });
    // The presenter is destroyed and dropped. A later refreshAvatarWidgets creates a new one.
    if (avatarWidgetPresenter != null) {
      avatarWidgetPresenter.destroy();
    }
    avatarWidgetPresenter = null;
  }

  @Override public void onUpdateUsers(PkUser myInfo, PkUser matchInfo) {
    LogUtils.debug("%s onUpdateUsers me: %s, matcher: %s", logTag, myInfo, matchInfo);
    updateMyUser(myInfo);
    updateMatchUser(matchInfo);
    // Runs after both users are stored, so the widget request uses their uids.
    refreshAvatarWidgets();
  }

  @Override public void setIsPkRank(boolean isPkRank) {
    this.isPkRank = isPkRank;
    // 排位赛就需要显示
    int visibility = isPkRank ? VISIBLE : INVISIBLE;
    mPkMyRankIcon.setVisibility(visibility);
    mPkMyRankStars.setVisibility(visibility);
    mPkMyRankStarIcon.setVisibility(visibility);
    mPkMatchRankIcon.setVisibility(visibility);
    mPkMatchRankStars.setVisibility(visibility);
    mPkMatchRankStarIcon.setVisibility(visibility);
  }

  @Override public View getView() {
    return this;
  }

  /**
   * The bar shows our share of the total. Example: 300 and 100 give 300 / 400 = 0.75.
   */
  @Override public void onUpdateLitchi(int myLitchi, int matchLitchi) {
    LogUtils.debug("%s onUpdateLitchi %d, %d", logTag, myLitchi, matchLitchi);
    mPkMyLitchi.animateTo(myLitchi);
    mPkMatchLitchi.animateTo(matchLitchi);
    // 更新主播间小荔枝数占比
    if (myLitchi + matchLitchi > 0) {
      // Multiplying by 1f makes this float division; int division would give 0.
      mPkProgressBar.setProgress(1f * myLitchi / (myLitchi + matchLitchi));
    } else {
      // Avoids dividing by zero when neither side has a score.
      mPkProgressBar.setProgress(0.5f);
    }
  }

  @Override public void onPkBegin() {
    LogUtils.debug("%s onPkBegin", logTag);
    cancelRemainTimeJob();
    // Clears matching leftovers; the counter is already cancelled above.
    resetPkState();
  }

  @Override public void setIsJockey(boolean isJockey) {
    this.isJockey = isJockey;
  }

  @Override public void onUpdateTitle(String title) {
    pkTitle = title;
  }

  @Override public void setPresenter(PkPanelPresenter presenter) {
    this.presenter = presenter;
  }

  // 请求匹配头像
  private void requestMatchAvatars() {
    if (!avatarRequesting && avatarAnimTask == null) {
      avatarRequesting = true;
      // Captured so a reply that arrives after a reset can be recognised as stale.
      final int requestId = avatarRequestId;
      presenter.requestAvatars(new BaseCallback<Collection<String>>() {
        @Override public void onResponse(Collection<String> o) {
          onAvatarUrlsLoaded(o);
        }

        public void onAvatarUrlsLoaded(Collection<String> urls) {
          // A stale reply returns without touching avatarRequesting, because resetPkState already
          // cleared it and a newer request may own the flag.
          if (requestId != avatarRequestId) {
            return;
          }
          // A null list starts no carousel. The flag is still cleared, so a later match can ask
          // again.
          if (urls != null) {
            PkPanel.this.setAvatarUrls(urls);
          }
          avatarRequesting = false;
        }
      });
    }
  }

  /**
   * Stops the counter and carousel, allows the entrance to replay, unsubscribes from events and
   * stops the widget animations.
   */
  @Override protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    cancelRemainTimeJob();
    resetPkState();
    hasMeasured = false;
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
    mMyAvatarWidgetView.clearWidgetAnimation();
    mMatchAvatarWidgetView.clearWidgetAnimation();
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // EventBus rejects a second registration of the same subscriber, hence the check.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  /**
   * Parses our badgeAction string as JSON into an Action and dispatches it. A blank action is
   * ignored, and a parse or dispatch failure is only logged.
   */
  @OnClick(R.id.pk_my_rank_icon) void openMyRankAction() {
    if (myUser == null || StringUtils2.isBlankOrNull(myUser.badgeAction)) {
      return;
    }
    try {
      Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(myUser.badgeAction), null);
      ServiceLocator.HostServices.actionService.action(action, getContext(), "");
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  /**
   * Same as openMyRankAction, but for the opponent's badge.
   */
  @OnClick(R.id.pk_match_rank_icon) void openMatchRankAction() {
    if (matchUser == null || StringUtils2.isBlankOrNull(matchUser.badgeAction)) {
      return;
    }
    try {
      Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(matchUser.badgeAction), null);
      ServiceLocator.HostServices.actionService.action(action, getContext(), "");
    } catch (Exception e) {
      LogUtils.error(e);
    }
  }

  /**
   * The jockey gets the opponent's user card, tagged with the current live and prompt ids. Other
   * viewers jump to the opponent's room when it has a live id.
   */
  @OnClick(R.id.pk_match_avatar) void enterLive() {
    UmsAgent.b(getContext(), "EVENT_LIVE_PK_COMPETITOR");

    if (isJockey) {
      if (matchUser != null) {
        // The cast requires the view's context to be an Activity.
        UserCardDialog dialog =
            new UserCardDialog((Activity) getContext(), matchUser.uid, LiveStateManager.getInstance().getLiveId(),
                LiveStateManager.getInstance().getPromptId());
        dialog.show();
      }
    } else {
      // A non-positive live id means there is no room to open, so nothing happens.
      if (matchUser != null && matchUser.liveId > 0) {
        LiveStudioActivity.start(getContext(), matchUser.liveId);

        // 上报退出直播间的拉流数据
        LiveStatsReporter.reportStreamPlay(LivePlayerHelper.getInstance().getLiveUrl(),
            "EVENT_LIVE_STREAM_PULL_QUIT_ROOM_DATA", LivePlayerHelper.getInstance().getPauseTime(),
            LivePlayerHelper.getInstance().liveTitle);
        // Drops any cached entry for the opponent's live id.
        LiveCache.getInstance().removeLive(matchUser.liveId);
      }
    }
  }

  // 取消等待剩余时间任务
  private void cancelRemainTimeJob() {
    if (remainTimeJob != null) {
      LiveJobManager.getInstance().removeTask(remainTimeJob);
      // Setting the field to null means the next start builds a new task, whose tick count begins
      // again at zero.
      remainTimeJob = null;
    }
  }

  // 开启等待剩余时间任务
  private void startRemainTimeJob() {
    // An existing task is re-added with its tick count kept, so the displayed count carries on.
    if (remainTimeJob == null) {
      remainTimeJob = new MatchCountTask(this);
    }
    LiveJobManager.getInstance().addTask(remainTimeJob);
  }

  /**
   * Caches the default title in pkTitle, so the resource lookup happens once.
   */
  private String getPkTypeTitle() {
    if (!StringUtils2.isBlankOrNull(pkTitle)) {
      return pkTitle;
    }
    pkTitle = getResources().getString(R.string.live_pk_type_default);
    return pkTitle;
  }

  // 显示匹配中状态
  private void showMatchingStatus(int count) {
    mPkStatus.setText(
        getResources().getString(isPkRank ? R.string.live_pk_rank_matching : R.string.live_pk_invite_waiting,
            getPkTypeTitle(), count));
  }

  // 更新我方信息
  private void updateMyUser(PkUser user) {
    if (user != null) {
      if (isPkRank) {
        if (user.badge != null) {
          ImageLoaderHelper.builder()
              .load(user.badge.badgeUrl)
              .circle()
              .size(avatarSize, avatarSize)
              .into(mPkMyRankIcon);
        }
        mPkMyRankStars.setText(getResources().getString(R.string.live_pk_rank_stars, user.rankStars));
      }
      ImageLoaderHelper.builder()
          .load(user.cover)
          .circle()
          .centerCrop()
          .placeholder(R.drawable.default_user_cover)
          .into(mPkMyAvatar);
      mPkMyName.setText(user.name);
    } else if (isPkRank) {
      // 我的排位分数默认为0星，不能为null
      mPkMyRankIcon.setImageDrawable(null);
      mPkMyRankStars.setText(getResources().getString(R.string.live_pk_rank_stars, 0));
      mPkMyLitchi.setNumber(0);
    }
    myUser = user;
  }

  // 更新对方信息
  private void updateMatchUser(PkUser user) {
    if (user != null) {
      // 先重置匹配状态
      resetPkState();
      if (user.badge != null && isPkRank) {
        ImageLoaderHelper.builder()
            .load(user.badge.badgeUrl)
            .circle()
            .size(avatarSize, avatarSize)
            .into(mPkMatchRankIcon);
      }
      ImageLoaderHelper.builder()
          .load(user.cover)
          .placeholder(R.drawable.default_user_cover)
          .circle()
          .centerCrop()
          .into(mPkMatchAvatar);
      if (isPkRank) {
        // 排位赛时才显示排位分
        mPkMatchRankStarIcon.setVisibility(VISIBLE);
        mPkMatchRankStars.setVisibility(VISIBLE);
        mPkMatchRankStars.setText(getResources().getString(R.string.live_pk_rank_stars, user.rankStars));
      }
      mPkMatchName.setText(user.name);
      // Animates to the opponent's value field, not to a later onUpdateLitchi score.
      mPkMatchLitchi.animateTo(user.value);
      matchUser = user;
    } else {
      mPkMatchRankIcon.setImageDrawable(null);
      mPkMatchRankStarIcon.setVisibility(INVISIBLE);
      mPkMatchRankStars.setVisibility(INVISIBLE);
      mPkMatchAvatar.setImageDrawable(null);
      mPkMatchName.setText(R.string.live_pk_match_name_unknown);
      mPkMatchLitchi.setNumber(0);
    }
    matchUser = user;
  }

  // 重置PK状态
  private void resetPkState() {
    hideMatchAnim();
    if (avatarAnimTask != null) {
      // Removes the pending postDelayed frame, which ends the carousel's self-rescheduling loop.
      ThreadUtils.MainHandler.removeCallbacks(avatarAnimTask);
      avatarAnimTask = null;
    }
    avatarRequesting = false;
    avatarRequestId++;
  }

  // 隐藏匹配动画
  private void hideMatchAnim() {
    mMatchAnim.d();
    mMatchAnim.setVisibility(INVISIBLE);
  }

  // 显示匹配动画
  private void showMatchAnim() {
    // Made visible before the load, so the animation appears at once if it is already loaded.
    mMatchAnim.setVisibility(VISIBLE);
    if (!mMatchAnim.a()) {
      SVGAUtil.loadAnimation(mMatchAnim, matchAnimPath, true);
    }
  }

  /**
   * Reuses the existing task if there is one, replaces its URL list and preloads it. The carousel
   * starts from the preload callbacks, not from here.
   */
  private void setAvatarUrls(Collection<String> avatarUrls) {
    if (avatarAnimTask == null) {
      avatarAnimTask = new AvatarAnimTask(this);
    }
    avatarAnimTask.avatarUrls.clear();
    avatarAnimTask.avatarUrls.addAll(avatarUrls);

    avatarAnimTask.preloadAvatars();
  }

  /**
   * The entrance is posted rather than run inline, so it starts after layout; the spring offsets
   * read each child's left, right, top and bottom.
   */
  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    if (hasMeasured) {
      return;
    }
    int width = getMeasuredWidth();
    int height = getMeasuredHeight();
    if (width > 0 && height > 0) {
      hasMeasured = true;
      post(new Runnable() {
        @Override public void run() {
          playEnterAnimation();
        }
      });
    }
  }

  /**
   * The listener's initializer runs before the spring starts. It hides the children and shows the
   * panel, and onSpringActivate then reveals the children while they are still at their offset
   * positions.
   */
  private void playEnterAnimation() {
    springTransition(true, new SimpleSpringListener() {

      {
        mPkMyAvatar.setVisibility(INVISIBLE);
        if (isPkRank) {
          mPkMyRankIcon.setVisibility(INVISIBLE);
          mPkMyRankStarIcon.setVisibility(INVISIBLE);
          mPkMyRankStars.setVisibility(INVISIBLE);
          mPkMatchRankIcon.setVisibility(INVISIBLE);
          mPkMatchRankStarIcon.setVisibility(INVISIBLE);
          mPkMatchRankStars.setVisibility(INVISIBLE);
          mMatchAnim.setVisibility(INVISIBLE);
        }
        mPkMyName.setVisibility(INVISIBLE);
        mPkMyLitchi.setVisibility(INVISIBLE);
        mPkStatus.setVisibility(INVISIBLE);
        mPkVsView.setVisibility(INVISIBLE);
        mPkProgressBar.setVisibility(INVISIBLE);
        mPkMatchAvatar.setVisibility(INVISIBLE);
        mPkMatchName.setVisibility(INVISIBLE);
        mPkMatchLitchi.setVisibility(INVISIBLE);

        // 显示面板本身
        setVisibility(VISIBLE);
      }

      @Override public void onSpringActivate(Spring spring) {
        super.onSpringActivate(spring);
        mPkMyAvatar.setVisibility(VISIBLE);
        mPkMyName.setVisibility(VISIBLE);
        mPkMyLitchi.setVisibility(VISIBLE);
        mPkMatchAvatar.setVisibility(VISIBLE);
        mPkMatchName.setVisibility(VISIBLE);
        mPkMatchLitchi.setVisibility(VISIBLE);
        mPkVsView.setVisibility(VISIBLE);
        mPkStatus.setVisibility(VISIBLE);
        mPkProgressBar.setVisibility(VISIBLE);
      }
    });
  }

  /**
   * SpringSystem 做过渡动画
   *
   * @param entering 是否是进入状态
   */
  private void springTransition(boolean entering, final SpringListener listener) {
    LiveUtils.getSpring().addListener(new SimpleSpringListener() {

      // Largest VS scale: 1 + (2 - 1) * angle gives 2x at angle 1 and 1x at rest.
      private final int offset = 2;

      @Override public void onSpringUpdate(Spring spring) {
        super.onSpringUpdate(spring);
        double angle = spring.getCurrentValue();
        // Rank views move only in rank mode. The opponent's star views move when an opponent is
        // known; otherwise the matching animation slides in their place.
        if (isPkRank) {
          mPkMyRankIcon.setTranslationX((float) (-mPkMyRankIcon.getRight() * angle));
          mPkMyRankStarIcon.setTranslationX((float) (-mPkMyRankStarIcon.getRight() * angle));
          mPkMyRankStars.setTranslationX((int) (-mPkMyRankStars.getRight() * angle));
          mPkMyRankIcon.setVisibility(VISIBLE);
          mPkMyRankStarIcon.setVisibility(VISIBLE);
          mPkMyRankStars.setVisibility(VISIBLE);
          mPkMatchRankIcon.setTranslationX((float) (mPkMatchRankIcon.getLeft() * angle));
          if (matchUser != null) {
            mPkMatchRankStarIcon.setTranslationX((float) (mPkMatchRankStarIcon.getLeft() * angle));
            mPkMatchRankStars.setTranslationX((int) (mPkMatchRankStars.getLeft() * angle));
            mPkMatchRankStarIcon.setVisibility(VISIBLE);
            mPkMatchRankStars.setVisibility(VISIBLE);
          } else {
            mMatchAnim.setTranslationX((float) (mMatchAnim.getLeft() * angle));
            mMatchAnim.setVisibility(VISIBLE);
          }
          mPkMatchRankIcon.setVisibility(VISIBLE);
        }
        // The whole panel fades with the spring, opaque at 0.
        setAlpha((float) (1 - angle));
        mPkMyAvatar.setTranslationX((float) (-mPkMyAvatar.getRight() * angle));
        mPkMyName.setTranslationX((float) (-mPkMyName.getRight() * angle));
        mPkMyLitchi.setTranslationY((float) (mPkMyLitchi.getTop() * angle));
        mPkVsView.setScaleX((float) (1 + (offset - 1) * angle));
        mPkVsView.setScaleY((float) (1 + (offset - 1) * angle));
        mPkVsView.setAlpha((float) (1 - angle));
        mPkStatus.setTranslationY((float) (-mPkStatus.getBottom() * angle));
        mPkMatchAvatar.setTranslationX((float) (mPkMatchAvatar.getLeft() * angle));
        mPkMatchLitchi.setTranslationY((float) (mPkMatchLitchi.getTop() * angle));
        mPkMatchName.setTranslationX((float) (mPkMatchName.getLeft() * angle));
        mPkProgressBar.setTranslationY((float) (angle * mPkProgressBar.getTop()));

        // The caller's listener receives every callback after the built-in motion.
        if (listener != null) {
          listener.onSpringUpdate(spring);
        }
      }

      @Override public void onSpringActivate(Spring spring) {
        super.onSpringActivate(spring);
        if (listener != null) {
          listener.onSpringActivate(spring);
        }
      }

      @Override public void onSpringEndStateChange(Spring spring) {
        super.onSpringEndStateChange(spring);
        if (listener != null) {
          listener.onSpringEndStateChange(spring);
        }
      }

      @Override public void onSpringAtRest(Spring spring) {
        super.onSpringAtRest(spring);
        if (listener != null) {
          listener.onSpringAtRest(spring);
        }
      }
    }).setCurrentValue(entering ? 1d : 0d).setEndValue(entering ? 0d : 1d);
  }

  /**
   * Acts only on event type 7 with widget type 1004, the same type the presenter is created with,
   * and only when user ids are present.
   */
  @Subscribe(threadMode = ThreadMode.MAIN) public void onVoiceRoomEvent(AvatarWidgetEvent event) {
    LogUtils.debug("event is %s", event);
    if (event.getEventType() == 7
        && event.widgetType == 1004
        && event.userIds != null) {
      updateAvatarWidgets(event.userIds);
    }
  }

  /**
   * Builds up to two uids: ours, or the logged-in uid as fallback, and the opponent's when known.
   * These become the pending set and the request.
   */
  private void refreshAvatarWidgets() {
    if (avatarWidgetPresenter == null) {
      avatarWidgetPresenter = new AvatarWidgetPresenter(1004);
    }
    if (avatarWidgetCallback == null) {
      avatarWidgetCallback = new PkAvatarWidgetCallback(this);
    }
    avatarWidgetPresenter.setListener(avatarWidgetCallback);

    avatarWidgetPresenter.setRoomId(LivePlayerHelper.getInstance().getLiveId());
    avatarWidgetPresenter.setWidgetType(1004);
    List<Long> userIds = new ArrayList<>();
    // A uid of 0 or below counts as unknown.
    if (myUser != null && myUser.uid > 0) {
      userIds.add(myUser.uid);
    } else {
      if (SessionDbHolder.getSessionDb().isLoggedIn()) {
        userIds.add(SessionDbHolder.getSessionDb().getUid());
      }
    }
    if (matchUser != null && matchUser.uid > 0) {
      userIds.add(matchUser.uid);
    }

    avatarWidgetPresenter.setPendingUserIds(userIds);
    avatarWidgetPresenter.requestUsersWidget(userIds);
  }

  /**
   * Starts the widget animation on whichever side owns each id.
   */
  private void updateAvatarWidgets(List<Long> effectiveUserIds) {
    if (effectiveUserIds != null && effectiveUserIds.size() > 0) {
      for (Long userId : effectiveUserIds) {
        if (myUser != null && userId == (myUser.uid)) {
          mMyAvatarWidgetView.startWidgetAnimation(1004, userId);
          // continue means an id matching both users animates only our side.
          continue;
        }
        if (matchUser != null && userId == (matchUser.uid)) {
          mMatchAvatarWidgetView.startWidgetAnimation(1004, userId);
        }
      }
    }
  }

  /**
   * Weakly held runnable that cycles candidate avatars in the opponent slot every 150 ms. It waits
   * for half the preloads to finish before starting.
   */
  private static class AvatarAnimTask extends WeakRunnable<PkPanel> {

    private final long animInterval = 150;
    /**
     * Increases without bound. The modulo in onTarget wraps it across the list.
     */
    private int animIndex = 0;

    private int loadedCount = 0;
    private boolean halfLoaded = false;

    private ImageLoadingListener imageListener = new EmptyLoadingListener() {
      @Override public void onResourceReady(String uri, View view, Bitmap loadedImage) {
        super.onResourceReady(uri, view, loadedImage);
        // Failed loads also count, so broken URLs cannot stall the start.
        notifyLoaded();
      }

      @Override public void onException(String imageUri, View view, Exception e) {
        super.onException(imageUri, view, e);
        notifyLoaded();
      }

      // 预加载过半后开始轮播头像
      private void notifyLoaded() {
        loadedCount++;

        // Example: 6 URLs start the loop after 3 callbacks. A single URL gives 1 / 2 = 0 and
        // starts after the first one, while an empty list fires no callback, so onTarget never
        // divides by a zero size.
        if (!halfLoaded && loadedCount >= avatarUrls.size() / 2) {
          halfLoaded = true;
          animIndex = 0;
          PkPanel panel = getTarget();
          // Posts the task the panel currently holds, and only while it holds one; after
          // resetPkState sets it to null, a late load cannot restart the loop.
          if (panel != null && panel.avatarAnimTask != null) {
            // Removing before posting prevents a second copy of the loop.
            ThreadUtils.MainHandler.removeCallbacks(panel.avatarAnimTask);
            ThreadUtils.MainHandler.post(panel.avatarAnimTask);
          }
        }
      }
    };

    private List<String> avatarUrls = new ArrayList<>();

    AvatarAnimTask(PkPanel panel) {
      super(panel);
    }

    /**
     * Shows the next URL, hides the matching animation and reschedules itself until resetPkState
     * removes it. Example: index 7 with 3 URLs shows URL 1.
     */
    @Override public void onTarget(@NonNull PkPanel panel) {
      LogUtils.debug("AvatarAnimTask load into avatar: %d", System.currentTimeMillis());
      // Cancels the previous load on this view, so an older frame cannot land over a newer one.
      Glide.clear(panel.mPkMatchAvatar);
      ImageLoaderHelper.builder()
          .load(avatarUrls.get(animIndex % avatarUrls.size()))
          .centerCrop()
          .circle()
          .crossFade()
          .into(panel.mPkMatchAvatar);
      animIndex++;

      // 隐藏匹配中的动画
      panel.hideMatchAnim();
      ThreadUtils.MainHandler.postDelayed(this, animInterval);
    }

    private void preloadAvatars() {
      for (String url : avatarUrls) {
        ImageLoaderHelper.builder().load(url).loadWithListener(imageListener);
      }
    }
  }

  /**
   * Counts executions and writes the running count into the status text through
   * showMatchingStatus.
   */
  private static class MatchCountTask extends LiveJobManager.WeakTask<PkPanel> {

    private int tickCount = 0;

    MatchCountTask(PkPanel panel) {
      super(panel, 1L, true, true);
    }

    @Override public void execute(PkPanel panel) {
      tickCount++;
      panel.showMatchingStatus(tickCount);
    }
  }

  /**
   * Sends the user ids from a widget reply to updateAvatarWidgets on the panel.
   */
  private static class PkAvatarWidgetCallback
      extends com.dorvinia.lizhifm.livebusiness.liveavatarwidget.managers.AvatarWidgetCallback<PkPanel> {

    public PkAvatarWidgetCallback(PkPanel target) {
      super(target);
    }

    @Override public void onUsersWidget(@NonNull PkPanel target, List<Long> usersWidget) {
      target.updateAvatarWidgets(usersWidget);
    }
  }
}
