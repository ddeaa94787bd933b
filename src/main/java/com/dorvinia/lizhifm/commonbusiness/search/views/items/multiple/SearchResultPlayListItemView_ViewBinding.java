/*
 * Binds the child views of SearchResultPlayListItemView and releases them again. The constructor
 * looks up each of the nine child views in source by id, checks its type and assigns it to the
 * matching package-visible field of the target. ButterKnife's findRequiredViewAsType fails with an
 * error naming the quoted field when a view is missing or has the wrong type. unbind nulls the
 * same fields and can run only once.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.commonbusiness.R;

public class SearchResultPlayListItemView_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which marks the binding as released.
   */
  private SearchResultPlayListItemView target;

  @UiThread
  public SearchResultPlayListItemView_ViewBinding(SearchResultPlayListItemView target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the lookup fails.
    target.mImageCover = Utils.findRequiredViewAsType(source, R.id.search_result_playlist_item_img_cover, "field 'mImageCover'", FrameLayout.class);
    target.pictureStackTop = Utils.findRequiredViewAsType(source, R.id.picture_stack_top, "field 'pictureStackTop'", RoundedImageView.class);
    target.imgOperateTag = Utils.findRequiredViewAsType(source, R.id.img_operate_tag, "field 'imgOperateTag'", RoundedImageView.class);
    target.searchResultPlaylistItemTextName = Utils.findRequiredViewAsType(source, R.id.search_result_playlist_item_text_name, "field 'searchResultPlaylistItemTextName'", EmojiTextView.class);
    target.fmWavebandTv = Utils.findRequiredViewAsType(source, R.id.tv_fm_waveband, "field 'fmWavebandTv'", TextView.class);
    target.searchResultPlaylistItemTextIntro = Utils.findRequiredViewAsType(source, R.id.search_result_playlist_item_text_intro, "field 'searchResultPlaylistItemTextIntro'", EmojiTextView.class);
    target.searchResultPlaylistItemProgramCount = Utils.findRequiredViewAsType(source, R.id.search_result_playlist_item_program_count, "field 'searchResultPlaylistItemProgramCount'", TextView.class);
    target.resultPlaylistWrap = Utils.findRequiredViewAsType(source, R.id.result_playlist_wrap, "field 'resultPlaylistWrap'", ConstraintLayout.class);
    target.txvOtherTag = Utils.findRequiredViewAsType(source, R.id.txv_other_tag, "field 'txvOtherTag'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchResultPlayListItemView target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared first so that the binding no longer holds the view.
    this.target = null;

    // With mImageCover null, a name Runnable still waiting to run skips its work.
    target.mImageCover = null;
    target.pictureStackTop = null;
    target.imgOperateTag = null;
    target.searchResultPlaylistItemTextName = null;
    target.fmWavebandTv = null;
    target.searchResultPlaylistItemTextIntro = null;
    target.searchResultPlaylistItemProgramCount = null;
    target.resultPlaylistWrap = null;
    target.txvOtherTag = null;
  }
}
