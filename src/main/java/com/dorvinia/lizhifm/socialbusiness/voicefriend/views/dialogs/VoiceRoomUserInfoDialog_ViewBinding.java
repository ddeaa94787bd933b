/*
 * Connects a VoiceRoomUserInfoDialog to its inflated layout. The constructor looks up each
 * required view under the given root by resource id and stores it in the dialog's fields. Clicks
 * on seven of those views are routed to the dialog's single onViewClicked handler. Those seven
 * views are also kept here so that unbind can later detach their listeners. unbind runs once after
 * construction: it clears the dialog's view fields and the listeners, and a second call throws.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class VoiceRoomUserInfoDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled. unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private VoiceRoomUserInfoDialog target;

  /**
   * This and the following View fields are the views that receive click listeners. They are held
   * only so unbind can remove those listeners; views bound without a listener need no such
   * reference.
   */
  private View giftBtnView;

  private View atHimView;

  private View inviteView;

  private View leaveMicView;

  private View followBtnView;

  private View intoMicView;

  private View closeBtnView;

  /**
   * Runs on the UI thread with source as the dialog's content root. Utils.findRequiredView throws
   * when an id is absent, so a layout missing any of these ids stops binding. The quoted strings
   * only name the field and method for that failure message.
   */
  @UiThread
  public VoiceRoomUserInfoDialog_ViewBinding(VoiceRoomUserInfoDialog target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once as a plain View, cast to the field's declared type,
    // remembered in a field of this class and given a listener. The same View reference serves all
    // three uses.
    view = Utils.findRequiredView(source, R.id.tab_send_gift, "field 'mGiftBtn' and method 'onViewClicked'");
    target.mGiftBtn = Utils.castView(view, R.id.tab_send_gift, "field 'mGiftBtn'", TextView.class);
    giftBtnView = view;
    // DebouncingOnClickListener ignores further clicks until a reset posted to the main thread
    // runs, so quick double taps call onViewClicked once. All seven listeners call the same method
    // with the clicked view, so any distinction between buttons has to be made inside
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_at_him, "field 'tabAtHim' and method 'onViewClicked'");
    target.tabAtHim = Utils.castView(view, R.id.tab_at_him, "field 'tabAtHim'", TextView.class);
    atHimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_invite, "field 'tabInvite' and method 'onViewClicked'");
    target.tabInvite = Utils.castView(view, R.id.tab_invite, "field 'tabInvite'", TextView.class);
    inviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_leave_mic, "field 'mQuitSeatView' and method 'onViewClicked'");
    target.mQuitSeatView = Utils.castView(view, R.id.tab_leave_mic, "field 'mQuitSeatView'", TextView.class);
    leaveMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The views from here to imageIndex only display data and get no listener.
    // findRequiredViewAsType does the lookup and the cast in one step, and nothing is kept for
    // unbind.
    target.mSignatureView = Utils.findRequiredViewAsType(source, R.id.user_info_signature_text, "field 'mSignatureView'", TextView.class);
    target.mGenderIconView = Utils.findRequiredViewAsType(source, R.id.gender_icon_view, "field 'mGenderIconView'", IconFontTextView.class);
    target.mAgeView = Utils.findRequiredViewAsType(source, R.id.age_view, "field 'mAgeView'", TextView.class);
    target.mGenderAndAgeLayout = Utils.findRequiredViewAsType(source, R.id.gender_and_age_layout, "field 'mGenderAndAgeLayout'", LinearLayout.class);
    target.mBadgesLayout = Utils.findRequiredViewAsType(source, R.id.other_badges_layout, "field 'mBadgesLayout'", LinearLayout.class);
    target.userInfoBadgesLayout = Utils.findRequiredViewAsType(source, R.id.user_info_badges_layout, "field 'userInfoBadgesLayout'", LinearLayout.class);
    target.mNameView = Utils.findRequiredViewAsType(source, R.id.user_info_nick_name, "field 'mNameView'", TextView.class);
    target.mMoreOptionsBtn = Utils.findRequiredViewAsType(source, R.id.user_info_card_more_option, "field 'mMoreOptionsBtn'", IconFontTextView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", ConstraintLayout.class);
    target.userImage01 = Utils.findRequiredViewAsType(source, R.id.user_image_01, "field 'userImage01'", ImageView.class);
    target.userImage02 = Utils.findRequiredViewAsType(source, R.id.user_image_02, "field 'userImage02'", ImageView.class);
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", ConstraintLayout.class);
    target.imageIndex = Utils.findRequiredViewAsType(source, R.id.image_index, "field 'imageIndex'", TextView.class);
    // The follow, into-mic and close buttons are bound the same way as the tabs above and share
    // the same click handler.
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'mFollowBtn' and method 'onViewClicked'");
    target.mFollowBtn = Utils.castView(view, R.id.btn_follow, "field 'mFollowBtn'", Button.class);
    followBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tab_into_mic, "field 'mIntoMicBtn' and method 'onViewClicked'");
    target.mIntoMicBtn = Utils.castView(view, R.id.tab_into_mic, "field 'mIntoMicBtn'", TextView.class);
    intoMicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_close_btn, "field 'icCloseBtn' and method 'onViewClicked'");
    target.icCloseBtn = Utils.castView(view, R.id.ic_close_btn, "field 'icCloseBtn'", IconFontTextView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.bottomOperateLayout = Utils.findRequiredViewAsType(source, R.id.bottom_operate_layout, "field 'bottomOperateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceRoomUserInfoDialog target = this.target;
    // The target is copied into a local and the field is nulled before anything is cleared. A
    // second unbind therefore throws here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the dialog's view fields drops its references to the layout. The dialog must not
    // use these fields after unbind.
    target.mGiftBtn = null;
    target.tabAtHim = null;
    target.tabInvite = null;
    target.mQuitSeatView = null;
    target.mSignatureView = null;
    target.mGenderIconView = null;
    target.mAgeView = null;
    target.mGenderAndAgeLayout = null;
    target.mBadgesLayout = null;
    target.userInfoBadgesLayout = null;
    target.mNameView = null;
    target.mMoreOptionsBtn = null;
    target.contentLayout = null;
    target.userImage01 = null;
    target.userImage02 = null;
    target.imageLayout = null;
    target.imageIndex = null;
    target.mFollowBtn = null;
    target.mIntoMicBtn = null;
    target.icCloseBtn = null;
    target.bottomOperateLayout = null;

    // Removing each listener breaks the link from the view back to this binding and the dialog.
    // The stored reference is then dropped.
    giftBtnView.setOnClickListener(null);
    giftBtnView = null;
    atHimView.setOnClickListener(null);
    atHimView = null;
    inviteView.setOnClickListener(null);
    inviteView = null;
    leaveMicView.setOnClickListener(null);
    leaveMicView = null;
    followBtnView.setOnClickListener(null);
    followBtnView = null;
    intoMicView.setOnClickListener(null);
    intoMicView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
