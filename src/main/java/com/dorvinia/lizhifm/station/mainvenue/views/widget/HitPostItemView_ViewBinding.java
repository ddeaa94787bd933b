/*
 * Wires a HitPostItemView's annotated fields to views inside a given source view, and clears them
 * again. The constructor looks up each of the eleven ids, checks the view's class and assigns it
 * to the matching package-private field on the target. unbind nulls the same fields. The binding
 * holds the target until unbind, which can run only once.
 */
package com.dorvinia.lizhifm.station.mainvenue.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class HitPostItemView_ViewBinding implements Unbinder {
  private HitPostItemView target;

  @UiThread
  public HitPostItemView_ViewBinding(HitPostItemView target, View source) {
    this.target = target;

    target.hitPostItemHeaderImgView = Utils.findRequiredViewAsType(source, R.id.hit_post_item_header_img_view, "field 'hitPostItemHeaderImgView'", ImageView.class);
    target.hitPostItemHeaderTitle = Utils.findRequiredViewAsType(source, R.id.hit_post_item_header_title, "field 'hitPostItemHeaderTitle'", TextView.class);
    target.redMusiclNoteIconYellow = Utils.findRequiredViewAsType(source, R.id.red_musicl_note_icon_yellow, "field 'redMusiclNoteIconYellow'", IconFontTextView.class);
    target.redMusiclNoteIconRed = Utils.findRequiredViewAsType(source, R.id.red_musicl_note_icon_red, "field 'redMusiclNoteIconRed'", IconFontTextView.class);
    target.hitPostItemTitle = Utils.findRequiredViewAsType(source, R.id.hit_post_item_title, "field 'hitPostItemTitle'", TextView.class);
    target.hitPostItemTagText = Utils.findRequiredViewAsType(source, R.id.hit_post_item_tag_text, "field 'hitPostItemTagText'", TextView.class);
    target.hitPostItemViewAccount = Utils.findRequiredViewAsType(source, R.id.hit_post_item_view_account, "field 'hitPostItemViewAccount'", TextView.class);
    target.hitPostItemImgView = Utils.findRequiredViewAsType(source, R.id.hit_post_item_img_view, "field 'hitPostItemImgView'", ImageView.class);
    target.hitPostItemImgViewPlayTag = Utils.findRequiredViewAsType(source, R.id.hit_post_item_img_view_play_tag, "field 'hitPostItemImgViewPlayTag'", IconFontTextView.class);
    target.hitPostItemImgViewNumTag = Utils.findRequiredViewAsType(source, R.id.hit_post_item_img_view_num_tag, "field 'hitPostItemImgViewNumTag'", IconFontTextView.class);
    target.hitPostItemViewAccountIcon = Utils.findRequiredViewAsType(source, R.id.hit_post_item_view_account_icon, "field 'hitPostItemViewAccountIcon'", IconFontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HitPostItemView target = this.target;
    // A second call finds target already null and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, every bound field on the view reads null, so the row must not be used again
    // without a new binding.
    target.hitPostItemHeaderImgView = null;
    target.hitPostItemHeaderTitle = null;
    target.redMusiclNoteIconYellow = null;
    target.redMusiclNoteIconRed = null;
    target.hitPostItemTitle = null;
    target.hitPostItemTagText = null;
    target.hitPostItemViewAccount = null;
    target.hitPostItemImgView = null;
    target.hitPostItemImgViewPlayTag = null;
    target.hitPostItemImgViewNumTag = null;
    target.hitPostItemViewAccountIcon = null;
  }
}
