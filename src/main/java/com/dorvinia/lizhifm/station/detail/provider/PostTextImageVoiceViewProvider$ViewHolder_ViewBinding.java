/*
 * Binds the four view fields of PostTextImageVoiceViewProvider.ViewHolder, including the
 * short-audio player, from an inflated layout by resource id. unbind nulls them again. The
 * constructor looks up each view in source and checks its type, so binding throws if a view is
 * missing or of another class. Unbinding twice throws.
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
import com.dorvinia.lizhifm.station.posts.views.items.PostShortAudioItem;

public class PostTextImageVoiceViewProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * A null value after unbind marks this binding as cleared.
   */
  private PostTextImageVoiceViewProvider.ViewHolder target;

  @UiThread
  public PostTextImageVoiceViewProvider$ViewHolder_ViewBinding(
      PostTextImageVoiceViewProvider.ViewHolder target, View source) {
    this.target = target;

    target.stationDetailItemPostInfoText = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_info_text, "field 'stationDetailItemPostInfoText'", ExpandTextView.class);
    target.stationDetailItemPostGridviewImages = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_gridview_images, "field 'stationDetailItemPostGridviewImages'", NoScrollGridView.class);
    // The player is looked up as PostShortAudioItem, so the layout's view under this id must be
    // that class.
    target.stationDetailItemPostShortAudioPlayer = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_short_audio_player, "field 'stationDetailItemPostShortAudioPlayer'", PostShortAudioItem.class);
    target.punchDescTextView = Utils.findRequiredViewAsType(source, R.id.tv_punch_desc, "field 'punchDescTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextImageVoiceViewProvider.ViewHolder target = this.target;
    // Calling unbind again after the bindings are cleared raises IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so no later call can reach the
    // holder.
    this.target = null;

    target.stationDetailItemPostInfoText = null;
    target.stationDetailItemPostGridviewImages = null;
    target.stationDetailItemPostShortAudioPlayer = null;
    target.punchDescTextView = null;
  }
}
