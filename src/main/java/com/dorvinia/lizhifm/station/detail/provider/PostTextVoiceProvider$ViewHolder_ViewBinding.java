/*
 * Binds the three views of a PostTextVoiceProvider.ViewHolder by id and clears them again. The
 * constructor looks up each view in source and casts it, and fails when an id is missing or has
 * the wrong type. unbind nulls the same fields and can run only once per binding.
 */
package com.dorvinia.lizhifm.station.detail.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.views.expandabletextview.ExpandTextView;
import com.dorvinia.lizhifm.station.posts.views.items.PostShortAudioItem;

public class PostTextVoiceProvider$ViewHolder_ViewBinding implements Unbinder {
  private PostTextVoiceProvider.ViewHolder target;

  @UiThread
  public PostTextVoiceProvider$ViewHolder_ViewBinding(PostTextVoiceProvider.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used only in the error message when the lookup or the cast
    // fails.
    target.stationDetailItemPostInfoText = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_info_text, "field 'stationDetailItemPostInfoText'", ExpandTextView.class);
    target.stationDetailItemPostShortAudioPlayer = Utils.findRequiredViewAsType(source, R.id.station_detail_item_post_short_audio_player_sub, "field 'stationDetailItemPostShortAudioPlayer'", PostShortAudioItem.class);
    target.punchDescTextView = Utils.findRequiredViewAsType(source, R.id.tv_punch_desc, "field 'punchDescTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostTextVoiceProvider.ViewHolder target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stationDetailItemPostInfoText = null;
    target.stationDetailItemPostShortAudioPlayer = null;
    target.punchDescTextView = null;
  }
}
