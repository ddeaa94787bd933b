/*
 * Looks up by id the six child views of TrendInsertLiveItem and assigns them to its fields, and
 * unbind sets them back to null. Each lookup throws if the id is absent or the view has an
 * unexpected type.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SpectrumAnimView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

public class TrendInsertLiveItem_ViewBinding implements Unbinder {
  private TrendInsertLiveItem target;

  @UiThread
  public TrendInsertLiveItem_ViewBinding(TrendInsertLiveItem target, View source) {
    this.target = target;

    // Views are found inside source, which is usually the target itself or its inflated root.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.live_media_card_cover, "field 'mCoverView'", ImageView.class);
    target.mPlayingImageView = Utils.findRequiredViewAsType(source, R.id.live_media_card_playing_tag, "field 'mPlayingImageView'", SpectrumAnimView.class);
    target.mCrardStatus = Utils.findRequiredViewAsType(source, R.id.live_media_card_status, "field 'mCrardStatus'", TextView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.live_media_card_playing, "field 'mLinearLayout'", LinearLayout.class);
    target.mCardName = Utils.findRequiredViewAsType(source, R.id.live_media_card_name, "field 'mCardName'", EmojiTextView.class);
    target.mJockeyName = Utils.findRequiredViewAsType(source, R.id.live_media_card_jockey_name, "field 'mJockeyName'", EmojiTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInsertLiveItem target = this.target;
    // unbind may be called only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the target's fields are null, so any of its code that dereferences
    // them afterwards fails.
    target.mCoverView = null;
    target.mPlayingImageView = null;
    target.mCrardStatus = null;
    target.mLinearLayout = null;
    target.mCardName = null;
    target.mJockeyName = null;
  }
}
