/*
 * Wires a PlaylistDetailsHeadItem to its inflated layout. It finds each annotated child view,
 * stores it in the item's fields, and attaches click listeners to six views that call the item's
 * matching handler. References to those six views are kept here so that unbind can detach the
 * listeners after nulling the item's fields. The constructor runs once per bind on the UI thread,
 * and unbind may follow at most once.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistDetailsHeadItem_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, which is how a repeated unbind is detected.
   */
  private PlaylistDetailsHeadItem target;

  /**
   * Kept only so unbind can remove the listener from the exact view it was set on. The item's own
   * fields are nulled first, and icon_layout has no field on the item at all.
   */
  private View userInfoLayoutView;
  private View addToPlaylistLayoutView;
  private View shareLayoutView;
  private View downloadLayoutView;
  private View commentLayoutView;
  private View iconLayoutView;

  @UiThread
  public PlaylistDetailsHeadItem_ViewBinding(PlaylistDetailsHeadItem target, View source) {
    this.target = target;

    View view;
    target.imgIcon0 = Utils.findRequiredViewAsType(source, R.id.img_icon_0, "field 'imgIcon0'", RoundedImageView.class);
    target.imgIcon1 = Utils.findRequiredViewAsType(source, R.id.img_icon_1, "field 'imgIcon1'", RoundedImageView.class);
    target.imgIcon2 = Utils.findRequiredViewAsType(source, R.id.img_icon_2, "field 'imgIcon2'", RoundedImageView.class);
    target.imgIcon3 = Utils.findRequiredViewAsType(source, R.id.img_icon_3, "field 'imgIcon3'", RoundedImageView.class);
    target.imgIcon4 = Utils.findRequiredViewAsType(source, R.id.img_icon_4, "field 'imgIcon4'", RoundedImageView.class);
    target.txvUserName = Utils.findRequiredViewAsType(source, R.id.txv_user_name, "field 'txvUserName'", EmojiTextView.class);
    target.imgOperate = Utils.findRequiredViewAsType(source, R.id.img_operate, "field 'imgOperate'", ImageView.class);
    // A view that both fills a field and gets a click handler is found untyped first and then
    // cast, so one lookup serves both. The description names the field and the method for the
    // error message.
    view = Utils.findRequiredView(source, R.id.view_user_info_layout, "field 'viewUserInfoLayout' and method 'onViewUserInfoLayoutClicked'");
    target.viewUserInfoLayout = Utils.castView(view, R.id.view_user_info_layout, "field 'viewUserInfoLayout'", LinearLayout.class);
    userInfoLayoutView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs, so a
    // rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The listener captures the constructor's target parameter rather than this.target. It
        // keeps calling the item until unbind removes it.
        target.onViewUserInfoLayoutClicked();
      }
    });
    target.txvAddPlaylistIcon = Utils.findRequiredViewAsType(source, R.id.txv_add_playlist_icon, "field 'txvAddPlaylistIcon'", IconFontTextView.class);
    target.txvAddPlaylistText = Utils.findRequiredViewAsType(source, R.id.txv_add_playlist_text, "field 'txvAddPlaylistText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_add_to_playlist_layout, "field 'viewAddToPlaylistLayout' and method 'onViewAddToPlaylistLayoutClicked'");
    target.viewAddToPlaylistLayout = Utils.castView(view, R.id.view_add_to_playlist_layout, "field 'viewAddToPlaylistLayout'", LinearLayout.class);
    addToPlaylistLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewAddToPlaylistLayoutClicked();
      }
    });
    target.txvPlaylistName = Utils.findRequiredViewAsType(source, R.id.txv_playlist_name, "field 'txvPlaylistName'", EmojiTextView.class);
    target.txvShareText = Utils.findRequiredViewAsType(source, R.id.txv_share_text, "field 'txvShareText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_share_layout, "field 'viewShareLayout' and method 'onViewShareLayoutClicked'");
    target.viewShareLayout = Utils.castView(view, R.id.view_share_layout, "field 'viewShareLayout'", LinearLayout.class);
    shareLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewShareLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_download_layout, "field 'viewDownloadLayout' and method 'onViewDownloadLayoutClicked'");
    target.viewDownloadLayout = Utils.castView(view, R.id.view_download_layout, "field 'viewDownloadLayout'", LinearLayout.class);
    downloadLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewDownloadLayoutClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_comment_layout, "field 'viewCommentLayout' and method 'onViewCommentLayoutClicked'");
    target.viewCommentLayout = Utils.castView(view, R.id.view_comment_layout, "field 'viewCommentLayout'", LinearLayout.class);
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewCommentLayoutClicked();
      }
    });
    target.txvCommentText = Utils.findRequiredViewAsType(source, R.id.txv_comment_text, "field 'txvCommentText'", TextView.class);
    target.mTotalPlayCountTv = Utils.findRequiredViewAsType(source, R.id.playlist_total_play_count_tv, "field 'mTotalPlayCountTv'", TextView.class);
    // Only the click is bound for icon_layout, because the item declares no field for it.
    view = Utils.findRequiredView(source, R.id.icon_layout, "method 'onIconLayoutClicked'");
    iconLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIconLayoutClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailsHeadItem target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgIcon0 = null;
    target.imgIcon1 = null;
    target.imgIcon2 = null;
    target.imgIcon3 = null;
    target.imgIcon4 = null;
    target.txvUserName = null;
    target.imgOperate = null;
    target.viewUserInfoLayout = null;
    target.txvAddPlaylistIcon = null;
    target.txvAddPlaylistText = null;
    target.viewAddToPlaylistLayout = null;
    target.txvPlaylistName = null;
    target.txvShareText = null;
    target.viewShareLayout = null;
    target.viewDownloadLayout = null;
    target.viewCommentLayout = null;
    target.txvCommentText = null;
    target.mTotalPlayCountTv = null;

    // Each listener holds the item, so removing them stops taps on these views from reaching an
    // item that has been unbound.
    userInfoLayoutView.setOnClickListener(null);
    userInfoLayoutView = null;
    addToPlaylistLayoutView.setOnClickListener(null);
    addToPlaylistLayoutView = null;
    shareLayoutView.setOnClickListener(null);
    shareLayoutView = null;
    downloadLayoutView.setOnClickListener(null);
    downloadLayoutView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    iconLayoutView.setOnClickListener(null);
    iconLayoutView = null;
  }
}
