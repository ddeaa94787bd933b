/*
 * Connects the eight view fields of RecentUpdateListItemProvider.ViewHolder to views in a
 * recent-update row, and releases them. The constructor finds each view by id in the source view
 * and checks it against the field's class, so a missing or mismatched view fails at bind time
 * rather than on first use. unbind drops the holder reference first, then nulls all eight fields;
 * calling it twice throws IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class RecentUpdateListItemProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Bound holder; it is null once unbind has run.
   */
  private RecentUpdateListItemProvider.ViewHolder target;

  @UiThread
  public RecentUpdateListItemProvider$ViewHolder_ViewBinding(RecentUpdateListItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    // The jockey name field is typed as EmojiTextView and the play icon as IconFontTextView, so
    // the layout must use those classes, or subclasses of them, at these ids.
    target.mUserIconHollowImageView = Utils.findRequiredViewAsType(source, R.id.iv_user_cover, "field 'mUserIconHollowImageView'", UserIconHollowImageView.class);
    target.mJockeyNameTv = Utils.findRequiredViewAsType(source, R.id.tv_jockey_name, "field 'mJockeyNameTv'", EmojiTextView.class);
    target.mVoiceName1Tv = Utils.findRequiredViewAsType(source, R.id.tv_voice_name_1, "field 'mVoiceName1Tv'", TextView.class);
    target.mVoiceName2Tv = Utils.findRequiredViewAsType(source, R.id.tv_voice_name_2, "field 'mVoiceName2Tv'", TextView.class);
    target.mUpdateCountTv = Utils.findRequiredViewAsType(source, R.id.tv_update_count, "field 'mUpdateCountTv'", TextView.class);
    target.mVoiceCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_voice_cover, "field 'mVoiceCoverIv'", ImageView.class);
    target.mPlayIcon = Utils.findRequiredViewAsType(source, R.id.icon_play, "field 'mPlayIcon'", IconFontTextView.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'mMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecentUpdateListItemProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means a second unbind sees null and throws, rather
    // than touching the holder again.
    this.target = null;

    target.mUserIconHollowImageView = null;
    target.mJockeyNameTv = null;
    target.mVoiceName1Tv = null;
    target.mVoiceName2Tv = null;
    target.mUpdateCountTv = null;
    target.mVoiceCoverIv = null;
    target.mPlayIcon = null;
    target.mMoreTv = null;
  }
}
