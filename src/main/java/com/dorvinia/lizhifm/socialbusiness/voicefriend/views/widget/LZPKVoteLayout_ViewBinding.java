/*
 * Binds and clears LZPKVoteLayout's view fields for ButterKnife, which uses this class when
 * LZPKVoteLayout calls ButterKnife.bind(this). The constructor looks up each required view by id
 * and checks its type, grouping the avatar and score views into arrays, and unbind clears all
 * those fields again.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.socialbusiness.R;

public class LZPKVoteLayout_ViewBinding implements Unbinder {
  private LZPKVoteLayout target;

  @UiThread
  public LZPKVoteLayout_ViewBinding(LZPKVoteLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the inflated layout or has another
    // view type, naming the field in the message.
    target.mVoteUserBar = Utils.findRequiredViewAsType(source, R.id.vote_progressbar, "field 'mVoteUserBar'", LZPKVoteView.class);
    target.mVsIV = Utils.findRequiredViewAsType(source, R.id.vs_image, "field 'mVsIV'", ImageView.class);
    target.mVoteUserAvatars = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.user_avatar_1, "field 'mVoteUserAvatars'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.user_avatar_2, "field 'mVoteUserAvatars'", ImageView.class));
    target.mVoteUserTicks = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.left_vote_count_txt, "field 'mVoteUserTicks'", VoiceRoomTicketLayout.class),
        Utils.findRequiredViewAsType(source, R.id.right_vote_count_txt, "field 'mVoteUserTicks'", VoiceRoomTicketLayout.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    LZPKVoteLayout target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoteUserBar = null;
    target.mVsIV = null;
    target.mVoteUserAvatars = null;
    target.mVoteUserTicks = null;
  }
}
