/*
 * Connects the six view fields of CardSection12Adapter.VoiceViewHolder to their views by id and
 * clears them again on unbind. The constructor is marked for the UI thread and fills every field
 * before the holder is used. unbind may run only once per binding.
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

public class CardSection12Adapter$VoiceViewHolder_ViewBinding implements Unbinder {
  private CardSection12Adapter.VoiceViewHolder target;

  @UiThread
  public CardSection12Adapter$VoiceViewHolder_ViewBinding(CardSection12Adapter.VoiceViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the source view or the view has another type,
    // and the quoted field name appears in the message.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_playlist_cover, "field 'mCoverIv'", ImageView.class);
    target.mPlaylistNameTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'mPlaylistNameTv'", TextView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
    target.mVoiceMainCardTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mVoiceMainCardTagView'", VoiceMainCardTagView.class);
    target.iconPlayOrPause = Utils.findRequiredViewAsType(source, R.id.program_list_item_play_btn, "field 'iconPlayOrPause'", ObservePlayOrPauseStateIconTextView.class);
    target.iconPlayCount = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iconPlayCount'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSection12Adapter.VoiceViewHolder target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so any later unbind call fails fast.
    this.target = null;

    target.mCoverIv = null;
    target.mPlaylistNameTv = null;
    target.mPlayCountTv = null;
    target.mVoiceMainCardTagView = null;
    target.iconPlayOrPause = null;
    target.iconPlayCount = null;
  }
}
