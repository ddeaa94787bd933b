/*
 * Connects a RankProgramProvider.ViewHolder to the views of its row layout. The constructor looks
 * up each required child of the source view by resource id and stores it, cast to the field's
 * type, in the holder's matching field, and unbind later clears every one of those fields. Binding
 * must happen before the holder touches any view, and unbind may run only once per binding.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * ViewHolder 绑定器
 * @see RankProgramProvider.ViewHolder
 */
public class RankProgramProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private RankProgramProvider.ViewHolder target;

  @UiThread
  public RankProgramProvider$ViewHolder_ViewBinding(RankProgramProvider.ViewHolder target,
      View source) {
    // Kept so that unbind can reach the same holder later.
    this.target = target;

    // Each lookup throws if the id is missing from source or the found view is not of the given
    // class; the quoted text names the field in that error message.
    target.rankImg = Utils.findRequiredViewAsType(source, R.id.rank_img, "field 'rankImg'", ImageView.class);
    target.rankText = Utils.findRequiredViewAsType(source, R.id.rank_text, "field 'rankText'", TextView.class);
    target.rankChangeLayout = Utils.findRequiredViewAsType(source, R.id.rank_change_layout, "field 'rankChangeLayout'", RelativeLayout.class);
    target.ivProgramCoverBg = Utils.findRequiredViewAsType(source, R.id.iv_program_cover_bg, "field 'ivProgramCoverBg'", ImageView.class);
    target.ivProgramCover = Utils.findRequiredViewAsType(source, R.id.iv_program_cover, "field 'ivProgramCover'", ImageView.class);
    target.rankPlayLabel = Utils.findRequiredViewAsType(source, R.id.rank_play_label, "field 'rankPlayLabel'", IconFontTextView.class);
    target.programTitle = Utils.findRequiredViewAsType(source, R.id.program_title, "field 'programTitle'", TextView.class);
    target.programPlayIcon = Utils.findRequiredViewAsType(source, R.id.program_play_icon, "field 'programPlayIcon'", IconFontTextView.class);
    target.programPlayCountText = Utils.findRequiredViewAsType(source, R.id.program_play_count_text, "field 'programPlayCountText'", TextView.class);
    target.programCommentIcon = Utils.findRequiredViewAsType(source, R.id.program_comment_icon, "field 'programCommentIcon'", IconFontTextView.class);
    target.programCommentCountText = Utils.findRequiredViewAsType(source, R.id.program_comment_count_text, "field 'programCommentCountText'", TextView.class);
    target.programTag = Utils.findRequiredViewAsType(source, R.id.program_tag, "field 'programTag'", TextView.class);
    target.rankLayoutRoot = Utils.findRequiredViewAsType(source, R.id.rank_layout_root, "field 'rankLayoutRoot'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankProgramProvider.ViewHolder target = this.target;
    // A second call fails loudly here rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Cleared before the fields so the binder itself no longer references the holder.
    this.target = null;

    // Nulling every view field lets the holder drop its references to the row's views after
    // unbinding.
    target.rankImg = null;
    target.rankText = null;
    target.rankChangeLayout = null;
    target.ivProgramCoverBg = null;
    target.ivProgramCover = null;
    target.rankPlayLabel = null;
    target.programTitle = null;
    target.programPlayIcon = null;
    target.programPlayCountText = null;
    target.programCommentIcon = null;
    target.programCommentCountText = null;
    target.programTag = null;
    target.rankLayoutRoot = null;
  }
}
