/*
 * Wires the views of one anchor rank row into a RankAnchorItemProvider.ViewHolder and later
 * releases them. The constructor looks up each id inside the row's root view, checks its type and
 * stores it on the holder. Unbind clears the holder reference and then nulls every field so the
 * views are no longer referenced. The holder's ButterKnife.bind call is what creates this binding,
 * so the row layout must contain every id listed here.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class RankAnchorItemProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind. Unbind uses it to detect a second call.
   */
  private RankAnchorItemProvider.ViewHolder target;

  @UiThread
  public RankAnchorItemProvider$ViewHolder_ViewBinding(RankAnchorItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent from source or
    // the view has another type. Only rank_change_level_layout is taken as a plain View, without a
    // type check.
    target.mRankImgIv = Utils.findRequiredViewAsType(source, R.id.rank_img, "field 'mRankImgIv'", ImageView.class);
    target.mRankTextTv = Utils.findRequiredViewAsType(source, R.id.rank_text, "field 'mRankTextTv'", TextView.class);
    target.mRankChangeLevelLayout = Utils.findRequiredView(source, R.id.rank_change_level_layout, "field 'mRankChangeLevelLayout'");
    target.mRankChangeUpITv = Utils.findRequiredViewAsType(source, R.id.rank_change_up, "field 'mRankChangeUpITv'", IconFontTextView.class);
    target.mRankChangeText = Utils.findRequiredViewAsType(source, R.id.rank_change_text, "field 'mRankChangeText'", TextView.class);
    target.mRankChangeDownITv = Utils.findRequiredViewAsType(source, R.id.rank_change_down, "field 'mRankChangeDownITv'", IconFontTextView.class);
    target.mUserHeadBg = Utils.findRequiredViewAsType(source, R.id.iv_user_head_bg, "field 'mUserHeadBg'", ImageView.class);
    target.mUserHeadIv = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'mUserHeadIv'", UserIconHollowImageView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.user_name_tv, "field 'mUserNameTv'", TextView.class);
    target.mRecentUploadTv = Utils.findRequiredViewAsType(source, R.id.recent_update_content, "field 'mRecentUploadTv'", TextView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.play_count_tv, "field 'mPlayCountTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAnchorItemProvider.ViewHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, marking this binding as spent so any later unbind hits
    // the check above.
    this.target = null;

    target.mRankImgIv = null;
    target.mRankTextTv = null;
    target.mRankChangeLevelLayout = null;
    target.mRankChangeUpITv = null;
    target.mRankChangeText = null;
    target.mRankChangeDownITv = null;
    target.mUserHeadBg = null;
    target.mUserHeadIv = null;
    target.mUserNameTv = null;
    target.mRecentUploadTv = null;
    target.mPlayCountTv = null;
  }
}
