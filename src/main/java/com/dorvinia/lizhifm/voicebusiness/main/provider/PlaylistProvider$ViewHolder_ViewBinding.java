/*
 * Wires a PlaylistProvider.ViewHolder's six view fields to their views in a row layout, and clears
 * them again. The constructor looks up each view by id in the source view and checks it against
 * the field's class, so a required view that is missing fails at once. unbind nulls the same six
 * fields, and a second call throws.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.roundimageview.RoundedCornerImageView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets this to null, which is how a repeated unbind is
   * detected.
   */
  private PlaylistProvider.ViewHolder target;

  @UiThread
  public PlaylistProvider$ViewHolder_ViewBinding(PlaylistProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the source or the view is not of the given
    // class. The quoted field name goes into that error message.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedCornerImageView.class);
    target.imgOperateTag = Utils.findRequiredViewAsType(source, R.id.img_operate_tag, "field 'imgOperateTag'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.tvListenCount = Utils.findRequiredViewAsType(source, R.id.tv_listen_count, "field 'tvListenCount'", TextView.class);
    target.tvTag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tvTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistProvider.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.imgOperateTag = null;
    target.tvTitle = null;
    target.tvAnchorName = null;
    target.tvListenCount = null;
    target.tvTag = null;
  }
}
