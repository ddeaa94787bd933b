/*
 * Binds the four view fields of a CardVoiceProvider.ViewHolder to children of the inflated card
 * layout, and later releases them. The constructor looks up each child by resource id and casts it
 * to the field's declared type. unbind nulls the same four fields and then refuses any further
 * call on this binding object.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class CardVoiceProvider$ViewHolder_ViewBinding implements Unbinder {
  private CardVoiceProvider.ViewHolder target;

  /**
   * Each findRequiredViewAsType call fails at construction if the id is missing from source or the
   * view is not of the requested class. The quoted field name is what appears in that failure
   * message, which makes a layout mismatch show up as soon as the holder is created.
   */
  @UiThread
  public CardVoiceProvider$ViewHolder_ViewBinding(CardVoiceProvider.ViewHolder target, View source) {
    this.target = target;

    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.voice_item_cover, "field 'mCoverIv'", ImageView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", VoiceMainCardTagView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.voice_item_name, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardVoiceProvider.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding object can be unbound
    // once only.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mTagView = null;
    target.mPlayCountTv = null;
    target.mNameTv = null;
  }
}
