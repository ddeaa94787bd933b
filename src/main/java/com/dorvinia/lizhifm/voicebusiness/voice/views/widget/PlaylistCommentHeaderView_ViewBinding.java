/*
 * Looks up nine child views of a PlaylistCommentHeaderView in its inflated layout, writes them
 * into that view's fields, and clears those fields again on unbind. The constructor must run after
 * the layout is already attached under source. unbind may be called only once per binding.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

/**
 * Holds the bound view between construction and unbind, and tells unbind whether it has already
 * run.
 */
public class PlaylistCommentHeaderView_ViewBinding implements Unbinder {
  private PlaylistCommentHeaderView target;

  @UiThread
  public PlaylistCommentHeaderView_ViewBinding(PlaylistCommentHeaderView target, View source) {
    this.target = target;

    // If the id is absent from source or the view is not of the given class, each lookup throws an
    // exception that quotes the field description, so a layout mismatch fails at bind time rather
    // than as a later null.
    target.imgIcon0 = Utils.findRequiredViewAsType(source, R.id.img_icon_0, "field 'imgIcon0'", RoundedImageView.class);
    target.imgIcon1 = Utils.findRequiredViewAsType(source, R.id.img_icon_1, "field 'imgIcon1'", RoundedImageView.class);
    target.imgIcon2 = Utils.findRequiredViewAsType(source, R.id.img_icon_2, "field 'imgIcon2'", RoundedImageView.class);
    target.imgIcon3 = Utils.findRequiredViewAsType(source, R.id.img_icon_3, "field 'imgIcon3'", RoundedImageView.class);
    target.imgIcon4 = Utils.findRequiredViewAsType(source, R.id.img_icon_4, "field 'imgIcon4'", RoundedImageView.class);
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txv_user_name, "field 'txvUserName'", EmojiTextView.class);
    target.viewUserInfoLayout = Utils.findRequiredViewAsType(source, R.id.view_user_info_layout, "field 'viewUserInfoLayout'", LinearLayout.class);
    target.txvPlaylistName = Utils.findRequiredViewAsType(source, R.id.txv_playlist_name, "field 'txvPlaylistName'", EmojiTextView.class);
    target.imgOperate = Utils.findRequiredViewAsType(source, R.id.img_opreate, "field 'imgOperate'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistCommentHeaderView target = this.target;
    // A second unbind finds target already nulled and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon0 = null;
    target.imgIcon1 = null;
    target.imgIcon2 = null;
    target.imgIcon3 = null;
    target.imgIcon4 = null;
    target.txvUserName = null;
    target.viewUserInfoLayout = null;
    target.txvPlaylistName = null;
    target.imgOperate = null;
  }
}
