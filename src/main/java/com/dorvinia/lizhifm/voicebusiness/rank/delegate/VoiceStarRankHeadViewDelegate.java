/*
 * Drives a header with a program tab and an anchor tab. Selecting a tab runs an animator set that
 * grows the chosen title from 22dp to 44dp high and fades it in, while the other title shrinks and
 * dims. Both tabs share one animator helper. Each select call first checks the opposite tab's set
 * and drops the tap while that set is in progress. The tips views open the rule dialog, and
 * onDestroy cancels running sets before releasing the view bindings.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.delegate;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.rank.dialog.RankRuleDialog;

public class VoiceStarRankHeadViewDelegate extends ActivityDelegate {
  @BindView(R.id.program_rank_selected_line)
  View mProgramSelectedLine;
  @BindView(R.id.program_rank_title)
  View mProgramRankTitleTv;
  @BindView(R.id.program_rank_title_tips)
  View mProgramTitleTips;
  @BindView(R.id.anchor_rank_selected_line)
  View mAnchorSelectedLine;
  @BindView(R.id.anchor_rank_title)
  View mAnchorRankTitleTv;
  @BindView(R.id.anchor_rank_title_tips)
  View mAnchorTitleTips;
  /**
   * Each field holds the last set its select call started. The opposite select call and the
   * is...Animating checks read it, and onDestroy nulls it when cancelling.
   */
  private AnimatorSet programAnimSet;
  private AnimatorSet anchorAnimSet;
  private Unbinder unbinder;

  /**
   * ButterKnife binds the header's views into this delegate through the matching _ViewBinding
   * class. The returned Unbinder is kept so onDestroy can release the bindings.
   */
  public VoiceStarRankHeadViewDelegate(BaseActivity activity, View headView) {
    super(activity);
    this.unbinder = ButterKnife.bind(this, headView);
  }

  public void selectProgramTab() {
    // Starts only when the anchor set was never created or is neither started nor running.
    // Otherwise the tap is dropped, not queued.
    if (this.anchorAnimSet == null || !this.anchorAnimSet.isStarted() && !this.anchorAnimSet.isRunning()) {
      this.programAnimSet = new AnimatorSet();
      ValueAnimator scaleRankAnimator = this.createTabAnimator(this.mProgramRankTitleTv,
          this.mProgramSelectedLine, this.mProgramTitleTips, true);
      ObjectAnimator alphaRankAnimator = ObjectAnimator.ofFloat(this.mProgramRankTitleTv, "alpha",
          new float[]{0.6F, 1.0F});
      ValueAnimator scaleRisingRankAnimator = this.createTabAnimator(this.mAnchorRankTitleTv,
          this.mAnchorSelectedLine, this.mAnchorTitleTips, false);
      ObjectAnimator alphaRisingRankAnimator = ObjectAnimator.ofFloat(this.mAnchorRankTitleTv, "alpha",
          new float[]{1.0F, 0.6F});
      // The set's duration is applied to all four children, so both titles resize and fade over
      // the same 300 ms.
      this.programAnimSet.setDuration(300L);
      this.programAnimSet.playTogether(new Animator[]{alphaRisingRankAnimator, scaleRisingRankAnimator,
          alphaRankAnimator, scaleRankAnimator});
      this.programAnimSet.start();
    }
  }

  public void selectAnchorTab() {
    // Mirror of selectProgramTab: it is blocked by an in-progress program set, and the roles of
    // the two titles are swapped.
    if (this.programAnimSet == null || !this.programAnimSet.isStarted() && !this.programAnimSet.isRunning()) {
      this.anchorAnimSet = new AnimatorSet();
      ValueAnimator scaleRankAnimator = this.createTabAnimator(this.mAnchorRankTitleTv,
          this.mAnchorSelectedLine, this.mAnchorTitleTips, true);
      ObjectAnimator alphaRankAnimator = ObjectAnimator.ofFloat(this.mAnchorRankTitleTv, "alpha",
          new float[]{0.6F, 1.0F});
      ValueAnimator scaleRisingRankAnimator = this.createTabAnimator(this.mProgramRankTitleTv,
          this.mProgramSelectedLine, this.mProgramTitleTips, false);
      ObjectAnimator alphaRisingRankAnimator = ObjectAnimator.ofFloat(this.mProgramRankTitleTv, "alpha",
          new float[]{1.0F, 0.6F});
      this.anchorAnimSet.setDuration(300L);
      this.anchorAnimSet.playTogether(new Animator[]{alphaRankAnimator, scaleRankAnimator,
          alphaRisingRankAnimator, scaleRisingRankAnimator});
      this.anchorAnimSet.start();
    }
  }

  // Title height animates between 22dp and 44dp; width keeps a 65:22 ratio to the height.
  @NonNull
  private ValueAnimator createTabAnimator(final View titleView, final View selectedLine, final View titleTips,
      final boolean selected) {
    ValueAnimator animator;
    if (selected) {
      animator = ValueAnimator.ofFloat(new float[]{22.0F, 44.0F});
    } else {
      animator = ValueAnimator.ofFloat(new float[]{44.0F, 22.0F});
    }

    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      public void onAnimationUpdate(ValueAnimator animation) {
        float cp = ((Float) animation.getAnimatedValue()).floatValue();
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        // Worked example: cp 22 gives 65dp by 22dp, and cp 44 gives 130dp by 44dp. Both values are
        // converted from dp on every frame and reapplied through setLayoutParams so the view lays
        // out again.
        params.width = ScreenUtils.dpToPx(65.0F * cp / 22.0F);
        params.height = ScreenUtils.dpToPx(cp);
        titleView.setLayoutParams(params);
      }
    });
    animator.addListener(new Animator.AnimatorListener() {
      public void onAnimationStart(Animator animation) {
        // The deselected tab hides its line and tips as soon as it starts shrinking. The selected
        // tab reveals them only after it has fully grown, so the indicators appear only on a
        // full-size title.
        if (!selected) {
          selectedLine.setVisibility(View.GONE);
          titleTips.setVisibility(View.INVISIBLE);
        }

      }

      public void onAnimationEnd(Animator animation) {
        if (selected) {
          selectedLine.setVisibility(View.VISIBLE);
          titleTips.setVisibility(View.VISIBLE);
        }

      }

      public void onAnimationCancel(Animator animation) {
      }

      public void onAnimationRepeat(Animator animation) {
      }
    });
    return animator;
  }

  /**
   * Started also covers a set that is still in its start delay. Null means no switch has been made
   * yet.
   */
  public boolean isProgramAnimating() {
    return this.programAnimSet != null && (this.programAnimSet.isStarted() || this.programAnimSet.isRunning());
  }

  public boolean isAnchorAnimating() {
    return this.anchorAnimSet != null && (this.anchorAnimSet.isStarted() || this.anchorAnimSet.isRunning());
  }

  @OnClick({R.id.program_rank_title_tips})
  public void onShowProgramRuleDialog() {
    // Rule type 0 asks the dialog for the program rules. The call is skipped when
    // isFastClickWithin(500) returns true.
    if (!SystemUtils.isFastClickWithin(500)) {
      (new RankRuleDialog(this.getActivity2(), 0)).show();
    }

  }

  @OnClick({R.id.anchor_rank_title_tips})
  public void onShowAnchorRuleDialog() {
    // Rule type 1, which the dialog treats as the anchor rules.
    if (!SystemUtils.isFastClickWithin(500)) {
      (new RankRuleDialog(this.getActivity2(), 1)).show();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Running sets are cancelled before unbinding because their update listeners keep resizing the
    // captured title views.
    if (this.isProgramAnimating()) {
      this.programAnimSet.cancel();
      this.programAnimSet = null;
    }

    if (this.isAnchorAnimating()) {
      this.anchorAnimSet.cancel();
      this.anchorAnimSet = null;
    }

    if (this.unbinder != null) {
      this.unbinder.unbind();
    }
  }
}
