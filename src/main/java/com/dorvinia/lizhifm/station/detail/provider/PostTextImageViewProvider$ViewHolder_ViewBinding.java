/*
 * Binds the three view fields of PostTextImageViewProvider.ViewHolder from an inflated layout by
 * resource id, and clears them again on unbind. The constructor looks up each view in source and
 * checks its type, so a missing view or one of the wrong class makes binding throw.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.NoScrollGridView;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.views.expandabletextview.ExpandTextView;

public class PostTextImageViewProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null on unbind; a null value marks this binding as already cleared.
   */
  private PostTextImageViewProvider.ViewHolder target;

  @UiThread
  public PostTextImageViewProvider$ViewHolder_ViewBinding(PostTextImageViewProvider.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is only used in the error message if the lookup fails.
    target.postInfoText = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_info_text, "field 'postInfoText'", ExpandTextView.class);
    target.stationDetailItemPostGridviewImages = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_gridview_images, "field 'stationDetailItemPostGridviewImages'", NoScrollGridView.class);
    target.punchDescTextView = Utils.findRequiredViewAsType(source, R.id.tv_punch_desc, "field 'punchDescTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextImageViewProvider.ViewHolder target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so no later call can reach the
    // holder.
    this.target = null;

    target.postInfoText = null;
    target.stationDetailItemPostGridviewImages = null;
    target.punchDescTextView = null;
  }
}
