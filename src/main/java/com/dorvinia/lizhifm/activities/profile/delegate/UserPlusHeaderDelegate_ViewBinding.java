/*
 * Binds the views of a user header layout to the fields of a UserPlusHeaderDelegate and routes
 * their clicks to its handler methods. The constructor finds each required view in the source
 * view, casts it and stores it on the target. Each view that gets a click handler is also kept in
 * a field of this class so that unbind can detach its listener. After binding, unbind may be
 * called once; it nulls every bound field on the target and detaches every listener.
 */
package com.dorvinia.lizhifm.activities.profile.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class UserPlusHeaderDelegate_ViewBinding implements Unbinder {
  /**
   * The delegate whose fields are filled; unbind sets it to null, and later calls use that null to
   * detect that the bindings are already cleared.
   */
  private UserPlusHeaderDelegate target;

  /**
   * Seven view fields follow, one per clickable view, each kept only so unbind can remove its
   * listener.
   */
  private View avatarView;

  private View subscribeView;

  private View followCountView;

  private View fansCountView;

  private View followCountLabelView;

  private View fansCountLabelView;

  private View galleryView;

  @UiThread
  public UserPlusHeaderDelegate_ViewBinding(final UserPlusHeaderDelegate target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    target.mUserHeaderLayout = Utils.findRequiredViewAsType(source, R.id.rl_user_header_layout, "field 'mUserHeaderLayout'", RelativeLayout.class);
    // Clickable views are found and cast in two steps because the same view is both stored on the
    // target and given a listener.
    view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onAvatarClicked'");
    target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", RoundImageView.class);
    avatarView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap reaches onAvatarClicked
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAvatarClicked();
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", EmojiTextView.class);
    view = Utils.findRequiredView(source, R.id.fl_subscribe, "field 'flSubscribe' and method 'onSubscribeClick'");
    target.flSubscribe = Utils.castView(view, R.id.fl_subscribe, "field 'flSubscribe'", FrameLayout.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeClick();
      }
    });
    // The subscribe and cancel buttons are bound separately from their frame; only the frame
    // flSubscribe receives clicks.
    target.btnSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_subscribe, "field 'btnSubscribe'", IconFontTextView.class);
    target.btnCancelSubscribe = Utils.findRequiredViewAsType(source, R.id.btn_have_follow, "field 'btnCancelSubscribe'", IconFontTextView.class);
    target.flTag = Utils.findRequiredViewAsType(source, R.id.fl_tag, "field 'flTag'", LzFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_follow_count, "field 'tvFollowCount' and method 'onTvFollowCountClicked'");
    target.tvFollowCount = Utils.castView(view, R.id.tv_follow_count, "field 'tvFollowCount'", TextView.class);
    followCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvFollowCountClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fans_count, "field 'tvFansCount' and method 'onTvFansCountClicked'");
    target.tvFansCount = Utils.castView(view, R.id.tv_fans_count, "field 'tvFansCount'", TextView.class);
    fansCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvFansCountClicked();
      }
    });
    target.tvPlayCount = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'tvPlayCount'", TextView.class);
    target.ivAvatarBg = Utils.findRequiredViewAsType(source, R.id.iv_avatar_bg, "field 'ivAvatarBg'", ImageView.class);
    target.tvUserTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'tvUserTitle'", TextView.class);
    target.llUserName = Utils.findRequiredViewAsType(source, R.id.ll_user_name, "field 'llUserName'", LinearLayout.class);
    target.ivUserMedal = Utils.findRequiredViewAsType(source, R.id.iv_user_medal, "field 'ivUserMedal'", RoundImageView.class);
    // The label has no field on the target and is bound only for its click, which calls the same
    // handler as the follow count, so a tap on the number or on its label acts alike.
    view = Utils.findRequiredView(source, R.id.tv_follow_count_label, "method 'onTvFollowCountClicked'");
    followCountLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvFollowCountClicked();
      }
    });
    // Same pattern as the follow label: the fans label shares onTvFansCountClicked with the fans
    // count.
    view = Utils.findRequiredView(source, R.id.tv_fans_count_label, "method 'onTvFansCountClicked'");
    fansCountLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTvFansCountClicked();
      }
    });
    // The gallery button is bound only for its click and is never stored on the target.
    view = Utils.findRequiredView(source, R.id.btn_gallery, "method 'onBtnGalleryClicked'");
    galleryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnGalleryClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPlusHeaderDelegate target = this.target;
    // A second unbind fails here instead of quietly nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that any later unbind call reaches the check above.
    this.target = null;

    target.mUserHeaderLayout = null;
    target.ivAvatar = null;
    target.tvUserName = null;
    target.flSubscribe = null;
    target.btnSubscribe = null;
    target.btnCancelSubscribe = null;
    target.flTag = null;
    target.tvFollowCount = null;
    target.tvFansCount = null;
    target.tvPlayCount = null;
    target.ivAvatarBg = null;
    target.tvUserTitle = null;
    target.llUserName = null;
    target.ivUserMedal = null;

    // Listeners are removed so that the views, if they outlive this binding, no longer call into
    // the delegate.
    avatarView.setOnClickListener(null);
    avatarView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
    followCountView.setOnClickListener(null);
    followCountView = null;
    fansCountView.setOnClickListener(null);
    fansCountView = null;
    followCountLabelView.setOnClickListener(null);
    followCountLabelView = null;
    fansCountLabelView.setOnClickListener(null);
    fansCountLabelView = null;
    galleryView.setOnClickListener(null);
    galleryView = null;
  }
}
