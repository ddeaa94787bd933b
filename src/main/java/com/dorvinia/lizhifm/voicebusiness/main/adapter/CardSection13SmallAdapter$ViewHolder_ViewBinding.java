/*
 * Binds the six view fields of the type-13 card holder to views in the item layout by id, and
 * clears them again on unbind. Each lookup in the constructor is a required lookup that also
 * checks the view's type. A layout that lacks one of these ids, or holds a different view type
 * there, fails while the binding is built, and the quoted field name identifies which field it
 * was. Only one unbind is allowed per binding: the stored target is cleared first, so a second
 * call throws IllegalStateException.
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
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;

public class CardSection13SmallAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CardSection13SmallAdapter.ViewHolder target;

  @UiThread
  public CardSection13SmallAdapter$ViewHolder_ViewBinding(CardSection13SmallAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.program_list_item_img_cover, "field 'mCoverIv'", ImageView.class);
    target.mPlaylistNameTv = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'mPlaylistNameTv'", TextView.class);
    target.mUserNameTv = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mUserNameTv'", TextView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
    target.mVoiceListItemPlayBtn = Utils.findRequiredViewAsType(source, R.id.program_list_item_play_btn, "field 'mVoiceListItemPlayBtn'", ObservePlayOrPauseStateIconTextView.class);
    target.mTagView = Utils.findRequiredViewAsType(source, R.id.tag_view, "field 'mTagView'", VoiceMainCardTagView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSection13SmallAdapter.ViewHolder target = this.target;
    // target is the only link to the holder, so once it is nulled there is nothing left to clear
    // and a repeated unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field makes the holder drop its references to the views of the layout it was
    // bound to.
    target.mCoverIv = null;
    target.mPlaylistNameTv = null;
    target.mUserNameTv = null;
    target.mPlayCountTv = null;
    target.mVoiceListItemPlayBtn = null;
    target.mTagView = null;
  }
}
