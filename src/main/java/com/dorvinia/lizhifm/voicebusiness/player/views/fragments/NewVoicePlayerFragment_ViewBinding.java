/*
 * Generated ButterKnife binding for NewVoicePlayerFragment. The constructor finds each required
 * view by id, casts it, and assigns it to the fragment's non-private fields. It also wires three
 * clickable views to the fragment's @OnClick handlers. unbind reverses all of this: it nulls the
 * fields and removes the listeners, so fragment code that runs after onDestroyView sees null
 * views.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.FollowToGiftView;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.PlayerVoiceCoverView;

public class NewVoicePlayerFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind, which uses null to detect a second call.
   */
  private NewVoicePlayerFragment target;

  /**
   * Kept so unbind can remove the click listeners from these three views.
   */
  private View viewIvUserCover;

  private View viewTvUserName;

  private View viewSubToGift;

  @UiThread
  public NewVoicePlayerFragment_ViewBinding(final NewVoicePlayerFragment target, View source) {
    this.target = target;

    // Each lookup requires the id to be in the layout. The description string names the field in
    // the exception thrown when it is missing or of the wrong type.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", PlayerVoiceCoverView.class);
    target.tvVoiceName = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'tvVoiceName'", MarqueeControlTextView.class);
    viewIvUserCover = Utils.findRequiredView(source, R.id.iv_user_cover, "field 'ivUserCover' and method 'onIvUserCoverClicked'");
    target.ivUserCover = Utils.castView(viewIvUserCover, R.id.iv_user_cover, "field 'ivUserCover'", RoundImageView.class);
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling the fragment
    // handler, which also runs its own fast-click check.
    viewIvUserCover.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onIvUserCoverClicked();
      }
    });
    target.ivUserMedal = Utils.findRequiredViewAsType(source, R.id.img_jockey_flag_icon, "field 'ivUserMedal'", ImageView.class);
    target.rlAvatar = Utils.findRequiredViewAsType(source, R.id.rl_avatar, "field 'rlAvatar'", RelativeLayout.class);
    viewTvUserName = Utils.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName' and method 'onTvUserNameClicked'");
    target.tvUserName = Utils.castView(viewTvUserName, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    viewTvUserName.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onTvUserNameClicked();
      }
    });
    viewSubToGift = Utils.findRequiredView(source, R.id.view_sub_to_gift, "field 'subToGiftView' and method 'onViewSubToGiftClicked'");
    target.subToGiftView = Utils.castView(viewSubToGift, R.id.view_sub_to_gift, "field 'subToGiftView'", FollowToGiftView.class);
    viewSubToGift.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewSubToGiftClicked();
      }
    });
    target.rlJockeyInfo = Utils.findRequiredViewAsType(source, R.id.rl_jockey_info, "field 'rlJockeyInfo'", RelativeLayout.class);
    target.tvNetErrorTip = Utils.findRequiredViewAsType(source, R.id.tv_net_cant_work, "field 'tvNetErrorTip'", TextView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rootview, "field 'rlRootView'", RelativeLayout.class);
    target.flCover = Utils.findRequiredViewAsType(source, R.id.fl_cover, "field 'flCover'", FrameLayout.class);
    target.tvBannedTips = Utils.findRequiredViewAsType(source, R.id.tv_banned_tips, "field 'tvBannedTips'", TextView.class);
    // llVoiceCantPlay is declared as a plain View, so no cast is needed.
    target.llVoiceCantPlay = Utils.findRequiredView(source, R.id.ll_voice_can_not_play, "field 'llVoiceCantPlay'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoicePlayerFragment target = this.target;
    // A second unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what makes the fragment's null checks on ivCover and subToGiftView
    // meaningful after onDestroyView.
    target.ivCover = null;
    target.tvVoiceName = null;
    target.ivUserCover = null;
    target.ivUserMedal = null;
    target.rlAvatar = null;
    target.tvUserName = null;
    target.subToGiftView = null;
    target.rlJockeyInfo = null;
    target.tvNetErrorTip = null;
    target.rlRootView = null;
    target.flCover = null;
    target.tvBannedTips = null;
    target.llVoiceCantPlay = null;

    viewIvUserCover.setOnClickListener(null);
    viewIvUserCover = null;
    viewTvUserName.setOnClickListener(null);
    viewTvUserName = null;
    viewSubToGift.setOnClickListener(null);
    viewSubToGift = null;
  }
}
