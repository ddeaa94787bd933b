/*
 * Assigns the five child views of TrendInsertLiveItemFriend to its fields when ButterKnife.bind
 * runs, and clears them again on unbind.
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

public class TrendInsertLiveItemFriend_ViewBinding implements Unbinder {
  private TrendInsertLiveItemFriend target;

  @UiThread
  public TrendInsertLiveItemFriend_ViewBinding(TrendInsertLiveItemFriend target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or the view is not
    // of the given type, so every view here must exist in the inflated layout.
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.trend_live_card_image_cover, "field 'mCoverView'", ImageView.class);
    target.mPlayingImageView = Utils.findRequiredViewAsType(source, R.id.trend_live_card_anim, "field 'mPlayingImageView'", SpectrumAnimView.class);
    target.mCrardTitle = Utils.findRequiredViewAsType(source, R.id.trend_live_card_title, "field 'mCrardTitle'", EmojiTextView.class);
    target.mCardPortraits = Utils.findRequiredViewAsType(source, R.id.trend_live_card_portraits, "field 'mCardPortraits'", LinearLayout.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.trend_live_card_tips, "field 'mTips'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInsertLiveItemFriend target = this.target;
    // A second unbind throws. The target reference is cleared before the fields, so this binding
    // no longer holds the card.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.mPlayingImageView = null;
    target.mCrardTitle = null;
    target.mCardPortraits = null;
    target.mTips = null;
  }
}
