/*
 * Connects a VoiceKaraokeSettleAccountView to the child views of its already-inflated layout, and
 * later releases them. The constructor looks up each required child by id, casts it to the field's
 * type and assigns it directly into the target's fields. The two follow buttons are also wired to
 * the target's onClick through debouncing listeners. unbind() may be called only once; it nulls
 * every bound field and then detaches both click listeners.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceKaraokeSettleAccountView_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind(); a null value here is how a second unbind()
   * call is detected and rejected.
   */
  private VoiceKaraokeSettleAccountView target;

  /**
   * The follow buttons are kept here as plain Views because unbind() still needs them to remove
   * their click listeners after the target's typed button fields have been nulled.
   */
  private View group2FollowView;
  private View group1FollowView;

  /**
   * Runs on the UI thread. Each lookup throws if the id is absent from source or the view found
   * has a different type, and the quoted string names the field in that error, so a layout change
   * that drops or retypes a view fails here at bind time rather than later.
   */
  @UiThread
  public VoiceKaraokeSettleAccountView_ViewBinding(VoiceKaraokeSettleAccountView target,
      View source) {
    this.target = target;

    target.mVoteResultPB = Utils.findRequiredViewAsType(source, R.id.pb_vote_progressbar, "field 'mVoteResultPB'", LZVoteView.class);
    target.mVoteDrawIV = Utils.findRequiredViewAsType(source, R.id.iv_vote_draw, "field 'mVoteDrawIV'", ImageView.class);
    target.roomFireWorks = Utils.findRequiredViewAsType(source, R.id.lv_race_fireworks, "field 'roomFireWorks'", SVGAImageView.class);
    target.mGroup1VoteNumberTV = Utils.findRequiredViewAsType(source, R.id.tv_group1_vote_number, "field 'mGroup1VoteNumberTV'", TextView.class);
    target.mGroup1LottieAnim = Utils.findRequiredViewAsType(source, R.id.iv_group1_vote_lottie, "field 'mGroup1LottieAnim'", SVGAImageView.class);
    target.mGroup1AvatarRoundedImage = Utils.findRequiredViewAsType(source, R.id.iv_group1_vote_avatar, "field 'mGroup1AvatarRoundedImage'", RoundedImageView.class);
    target.mGroup1KaraokeEscapeTagIV = Utils.findRequiredViewAsType(source, R.id.iv_group1_karaoke_escape_tag, "field 'mGroup1KaraokeEscapeTagIV'", ImageView.class);
    target.mGroup1KaraokeNameTV = Utils.findRequiredViewAsType(source, R.id.tv_group1_karaoke_name, "field 'mGroup1KaraokeNameTV'", TextView.class);
    target.mGroup1KaraokeWinerTagIV = Utils.findRequiredViewAsType(source, R.id.iv_group1_karaoke_winer_tag, "field 'mGroup1KaraokeWinerTagIV'", ImageView.class);
    target.mGroup1KaraokeRankTagIV = Utils.findRequiredViewAsType(source, R.id.iv_group1_karaoke_rank_tag, "field 'mGroup1KaraokeRankTagIV'", ImageView.class);
    target.mGroup1KaraokeStartTagTV = Utils.findRequiredViewAsType(source, R.id.tv_group1_karaoke_start_tag, "field 'mGroup1KaraokeStartTagTV'", TextView.class);
    target.mRankBox1 = Utils.findRequiredViewAsType(source, R.id.ll_rank_box1, "field 'mRankBox1'", LinearLayout.class);
    target.mAchieveLeftTV = Utils.findRequiredViewAsType(source, R.id.tv_achieve_left, "field 'mAchieveLeftTV'", TextView.class);
    // Fetched as an untyped View first so the same reference serves both the typed cast on the
    // next line and the listener registration after it.
    group1FollowView = Utils.findRequiredView(source, R.id.bt_group1_karaoke_follow, "field 'mGroup1KaraokeFollowBT' and method 'onClick'");
    target.mGroup1KaraokeFollowBT = Utils.castView(group1FollowView, R.id.bt_group1_karaoke_follow, "field 'mGroup1KaraokeFollowBT'", Button.class);
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a rapid double tap reaches onClick once. Both follow buttons call the same
    // target.onClick, which has to tell them apart by view id.
    group1FollowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // This anonymous class captures the constructor's target parameter, not the field, so
        // nulling this.target in unbind() does not release it; only removing the listener does.
        target.onClick(clicked);
      }
    });
    target.mGroup2VoteNumberTV = Utils.findRequiredViewAsType(source, R.id.tv_group2_vote_number, "field 'mGroup2VoteNumberTV'", TextView.class);
    target.mGroup2LottieAnim = Utils.findRequiredViewAsType(source, R.id.iv_group2_vote_lottie, "field 'mGroup2LottieAnim'", SVGAImageView.class);
    target.mGroup2AvatarRoundedImage = Utils.findRequiredViewAsType(source, R.id.iv_group2_vote_avatar, "field 'mGroup2AvatarRoundedImage'", RoundedImageView.class);
    target.mGroup2KaraokeEscapeTagIV = Utils.findRequiredViewAsType(source, R.id.iv_group2_karaoke_escape_tag, "field 'mGroup2KaraokeEscapeTagIV'", ImageView.class);
    target.mGroup2KaraokeNameTV = Utils.findRequiredViewAsType(source, R.id.tv_group2_karaoke_name, "field 'mGroup2KaraokeNameTV'", TextView.class);
    target.mGroup2KaraokeWinerTagIV = Utils.findRequiredViewAsType(source, R.id.iv_group2_karaoke_winer_tag, "field 'mGroup2KaraokeWinerTagIV'", ImageView.class);
    target.mGroup2KaraokeRankTagIV = Utils.findRequiredViewAsType(source, R.id.iv_group2_karaoke_rank_tag, "field 'mGroup2KaraokeRankTagIV'", ImageView.class);
    target.mGroup2KaraokeStartTagTV = Utils.findRequiredViewAsType(source, R.id.tv_group2_karaoke_start_tag, "field 'mGroup2KaraokeStartTagTV'", TextView.class);
    target.mRankBox2 = Utils.findRequiredViewAsType(source, R.id.ll_rank_box2, "field 'mRankBox2'", LinearLayout.class);
    target.mAchieveRightTV = Utils.findRequiredViewAsType(source, R.id.tv_achieve_right, "field 'mAchieveRightTV'", TextView.class);
    group2FollowView = Utils.findRequiredView(source, R.id.bt_group2_karaoke_follow, "field 'mGroup2KaraokeFollowBT' and method 'onClick'");
    target.mGroup2KaraokeFollowBT = Utils.castView(group2FollowView, R.id.bt_group2_karaoke_follow, "field 'mGroup2KaraokeFollowBT'", Button.class);
    group2FollowView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  /**
   * The field is copied to a local and nulled before any other work, so a repeated call finds null
   * and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    VoiceKaraokeSettleAccountView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoteResultPB = null;
    target.mVoteDrawIV = null;
    target.roomFireWorks = null;
    target.mGroup1VoteNumberTV = null;
    target.mGroup1LottieAnim = null;
    target.mGroup1AvatarRoundedImage = null;
    target.mGroup1KaraokeEscapeTagIV = null;
    target.mGroup1KaraokeNameTV = null;
    target.mGroup1KaraokeWinerTagIV = null;
    target.mGroup1KaraokeRankTagIV = null;
    target.mGroup1KaraokeStartTagTV = null;
    target.mRankBox1 = null;
    target.mAchieveLeftTV = null;
    target.mGroup1KaraokeFollowBT = null;
    target.mGroup2VoteNumberTV = null;
    target.mGroup2LottieAnim = null;
    target.mGroup2AvatarRoundedImage = null;
    target.mGroup2KaraokeEscapeTagIV = null;
    target.mGroup2KaraokeNameTV = null;
    target.mGroup2KaraokeWinerTagIV = null;
    target.mGroup2KaraokeRankTagIV = null;
    target.mGroup2KaraokeStartTagTV = null;
    target.mRankBox2 = null;
    target.mAchieveRightTV = null;
    target.mGroup2KaraokeFollowBT = null;

    // Detaching the listeners drops the references each button holds to its anonymous listener
    // and, through that listener, to the target view.
    group1FollowView.setOnClickListener(null);
    group1FollowView = null;
    group2FollowView.setOnClickListener(null);
    group2FollowView = null;
  }
}
