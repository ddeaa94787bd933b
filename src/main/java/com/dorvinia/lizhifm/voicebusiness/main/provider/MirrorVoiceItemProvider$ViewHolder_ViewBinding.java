/*
 * Binds seven view fields of a MirrorVoiceItemProvider.ViewHolder to children of its inflated row:
 * the cover, tagged title, anchor, length, view count, comment count and tag badge. The
 * constructor resolves each child by resource id and casts it to the field's class. unbind nulls
 * them all and refuses any second call on the same binding object.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceTagTitleView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class MirrorVoiceItemProvider$ViewHolder_ViewBinding implements Unbinder {
  private MirrorVoiceItemProvider.ViewHolder target;

  @UiThread
  public MirrorVoiceItemProvider$ViewHolder_ViewBinding(MirrorVoiceItemProvider.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails during construction if the id is absent or the view's class differs. The
    // quoted field name identifies which binding broke.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedCornerImageView.class);
    // The title is bound as a VoiceTagTitleView rather than a plain TextView, because bindData
    // calls setTitleWithTags on it.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", VoiceTagTitleView.class);
    target.tvAnchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'tvAnchor'", TextView.class);
    target.tvLength = Utils.findRequiredViewAsType(source, R.id.tv_length, "field 'tvLength'", TextView.class);
    target.tvViewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count, "field 'tvViewCount'", TextView.class);
    target.tvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'tvCommentCount'", TextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", VoiceMainCardTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MirrorVoiceItemProvider.ViewHolder target = this.target;
    // target is cleared first, so an unbind after the first one throws IllegalStateException and
    // the fields are nulled once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.tvTitle = null;
    target.tvAnchor = null;
    target.tvLength = null;
    target.tvViewCount = null;
    target.tvCommentCount = null;
    target.mTagView = null;
  }
}
