/*
 * Looks up the views of PlaylistDetailsInfoFragment's layout by id, stores them in the fragment's
 * fields, and wires the save and edit buttons to the fragment's click methods; unbind undoes all
 * of it. The constructor runs on the UI thread with the inflated layout as source. Every lookup is
 * required, so a missing id or a wrong view type throws right there. The two clickable views are
 * also kept in view2131495318 and view2131495319 so unbind can detach their listeners. unbind
 * works once; a second call throws because target is already null.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PlaylistDetailsInfoFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which nulls it; a null target is how a cleared binding is recognised.
   */
  private PlaylistDetailsInfoFragment target;

  /**
   * The save button, kept only so unbind can remove its click listener.
   */
  private View view2131495318;

  private View view2131495319;

  @UiThread
  public PlaylistDetailsInfoFragment_ViewBinding(final PlaylistDetailsInfoFragment target,
      View source) {
    this.target = target;

    // Shared holder for the two clickable views: each is found untyped first, so the same
    // reference can be cast into its field and also given a listener.
    View view;
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", RoundedImageView.class);
    target.viewTags = Utils.findRequiredViewAsType(source, R.id.view_tags, "field 'viewTags'", TagGroup.class);
    target.txvPlaylistName = Utils.findRequiredViewAsType(source, R.id.txv_playlist_name, "field 'txvPlaylistName'", EmojiTextView.class);
    target.txvTagsTitle = Utils.findRequiredViewAsType(source, R.id.txv_tags_title, "field 'txvTagsTitle'", TextView.class);
    target.txvIntroTitle = Utils.findRequiredViewAsType(source, R.id.txv_intro_title, "field 'txvIntroTitle'", TextView.class);
    target.txvIntro = Utils.findRequiredViewAsType(source, R.id.txv_intro, "field 'txvIntro'", TextView.class);
    // The description names both the field and the method, so the error for a missing view covers
    // both uses.
    view = Utils.findRequiredView(source, R.id.btn_save, "field 'btnSaveCover' and method 'onBtnSaveCoverClicked'");
    target.btnSaveCover = Utils.castView(view, R.id.btn_save, "field 'btnSaveCover'", TextView.class);
    view2131495318 = view;
    // DebouncingOnClickListener ignores repeat clicks delivered before it re-enables itself, so a
    // quick double tap calls onBtnSaveCoverClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnSaveCoverClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_edit, "field 'btnEdit' and method 'onBtnEditClicked'");
    target.btnEdit = Utils.castView(view, R.id.btn_edit, "field 'btnEdit'", TextView.class);
    view2131495319 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnEditClicked();
      }
    });
    target.ivOperate = Utils.findRequiredViewAsType(source, R.id.iv_operate, "field 'ivOperate'", ImageView.class);
    // placeHolder is kept as a plain View, so no type check is made for it.
    target.placeHolder = Utils.findRequiredView(source, R.id.view_place_holder, "field 'placeHolder'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailsInfoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a second unbind throws instead of nulling the fields again.
    this.target = null;

    target.ivBg = null;
    target.ivCover = null;
    target.viewTags = null;
    target.txvPlaylistName = null;
    target.txvTagsTitle = null;
    target.txvIntroTitle = null;
    target.txvIntro = null;
    target.btnSaveCover = null;
    target.btnEdit = null;
    target.ivOperate = null;
    target.placeHolder = null;

    // Listeners are removed through the kept views, not the target fields, which were just nulled;
    // this also drops the anonymous listeners' references to the fragment.
    view2131495318.setOnClickListener(null);
    view2131495318 = null;
    view2131495319.setOnClickListener(null);
    view2131495319 = null;
  }
}
