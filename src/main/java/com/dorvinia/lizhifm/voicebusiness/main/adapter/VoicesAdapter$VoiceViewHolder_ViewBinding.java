/*
 * Fills the view fields of a VoicesAdapter.VoiceViewHolder from its item layout and clears them
 * again. The constructor finds each of six views by ID in the source view and assigns it to the
 * holder. unbind nulls the same six fields. Each binding can be unbound once; a second call
 * throws.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;

public class VoicesAdapter$VoiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; null after unbind.
   */
  private VoicesAdapter.VoiceViewHolder target;

  @UiThread
  public VoicesAdapter$VoiceViewHolder_ViewBinding(VoicesAdapter.VoiceViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the ID is missing or the view is of another type, and the message
    // names the field.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_playlist_cover, "field 'mCoverIv'", ImageView.class);
    target.mIftvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIftvPlay'", IconFontTextView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
    target.mPlaylistNameTv = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'mPlaylistNameTv'", TextView.class);
    target.mPlayOrPauseStateIconTextView = Utils.findRequiredViewAsType(source, R.id.program_list_item_play_btn, "field 'mPlayOrPauseStateIconTextView'", ObservePlayOrPauseStateIconTextView.class);
    // Typed as VoiceMainCardTagView so the holder can pass tag data to it.
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", VoiceMainCardTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoicesAdapter.VoiceViewHolder target = this.target;
    // Detects a repeated unbind, since the target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mIftvPlay = null;
    target.mPlayCountTv = null;
    target.mPlaylistNameTv = null;
    target.mPlayOrPauseStateIconTextView = null;
    target.mTagView = null;
  }
}
