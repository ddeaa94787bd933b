/*
 * Binds the five view fields of the type-17 card holder to views in the item layout by id and
 * type, and clears them on unbind. Every lookup is required, so a missing id or a view of another
 * type fails when the binding is built. Unbind is allowed once: the stored target is cleared first
 * and any later call throws IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.commonbusiness.search.views.widget.VoiceMainCardTagView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class CardSection17SmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardSection17SmallAdapter.ViewHolder target;

  @UiThread
  public CardSection17SmallAdapter$ViewHolder_ViewBinding(CardSection17SmallAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name is what the failure message reports if this id is absent from the
    // layout.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_playlist_cover, "field 'mCoverIv'", ImageView.class);
    target.mIvOperate = Utils.findRequiredViewAsType(source, R.id.iv_playlist_operate_tag, "field 'mIvOperate'", ImageView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", VoiceMainCardTagView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
    target.mPlaylistNameTv = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'mPlaylistNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSection17SmallAdapter.ViewHolder target = this.target;
    // A second unbind is rejected because the holder reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the holder's references to the bound views.
    target.mCoverIv = null;
    target.mIvOperate = null;
    target.mTagView = null;
    target.mPlayCountTv = null;
    target.mPlaylistNameTv = null;
  }
}
