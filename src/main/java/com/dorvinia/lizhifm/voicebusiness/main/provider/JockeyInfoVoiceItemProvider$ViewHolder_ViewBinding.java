/*
 * Binds the cover, title, view-count and comment-count fields of a
 * JockeyInfoVoiceItemProvider.ViewHolder to children of its inflated row, and clears them again.
 * The constructor finds each child by resource id and casts it to the field's type. unbind nulls
 * those fields and may run only once per binding object.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class JockeyInfoVoiceItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private JockeyInfoVoiceItemProvider.ViewHolder target;

  @UiThread
  public JockeyInfoVoiceItemProvider$ViewHolder_ViewBinding(JockeyInfoVoiceItemProvider.ViewHolder target,
      View source) {
    this.target = target;

    // The cover must be a RoundedCornerImageView. If the id is missing or the view has another
    // class, construction fails and the quoted field name appears in the error.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedCornerImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JockeyInfoVoiceItemProvider.ViewHolder target = this.target;
    // target is set to null before the fields are cleared, so a repeated unbind throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvViewCount = null;
    target.tvCommentCount = null;
  }
}
