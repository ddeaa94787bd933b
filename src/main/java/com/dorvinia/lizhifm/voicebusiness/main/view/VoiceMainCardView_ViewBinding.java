/*
 * Binds VoiceMainCardView's annotated fields to views in its inflated layout. It routes taps on
 * the like icon and on the bottom background to onLikeClick and onBackgroundClick through
 * debouncing listeners. unbind clears every bound field and detaches both listeners, and a second
 * unbind throws IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzFlowLayout;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class VoiceMainCardView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which makes this the marker for whether bindings are still live.
   */
  private VoiceMainCardView target;

  /**
   * Kept only so unbind can remove the click listener it attached.
   */
  private View likeView;

  private View backgroundView;

  @UiThread
  public VoiceMainCardView_ViewBinding(final VoiceMainCardView target, View source) {
    this.target = target;

    View view;
    target.mCoverView = Utils.findRequiredViewAsType(source, R.id.cover_view, "field 'mCoverView'", VoiceMainCardCoverView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", MarqueeControlTextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvSingleAuthor = Utils.findRequiredViewAsType(source, R.id.tv_single_author, "field 'tvSingleAuthor'", TextView.class);
    target.tvVoiceStyle = Utils.findRequiredViewAsType(source, R.id.tv_voiceStyle, "field 'tvVoiceStyle'", TextView.class);
    // findRequiredView throws when the id is missing; the description string names both the field
    // and the method for that error message.
    view = Utils.findRequiredView(source, R.id.ic_like, "field 'btLike' and method 'onLikeClick'");
    target.btLike = Utils.castView(view, R.id.ic_like, "field 'btLike'", IconFontTextView.class);
    likeView = view;
    // ButterKnife's DebouncingOnClickListener drops clicks that arrive before it re-enables, which
    // limits rapid repeated like requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLikeClick();
      }
    });
    target.tvLikeCount = Utils.findRequiredViewAsType(source, R.id.tv_like_count, "field 'tvLikeCount'", TextView.class);
    target.mTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.lzfl_tag_layout, "field 'mTagFlowLayout'", LzFlowLayout.class);
    target.tvDot = Utils.findRequiredView(source, R.id.v_dot, "field 'tvDot'");
    // The bottom background has no field; it is looked up only to attach the click handler.
    view = Utils.findRequiredView(source, R.id.v_bottom_background, "method 'onBackgroundClick'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackgroundClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMainCardView target = this.target;
    // Guards against calling unbind twice, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverView = null;
    target.tvTitle = null;
    target.tvAuthor = null;
    target.tvSingleAuthor = null;
    target.tvVoiceStyle = null;
    target.btLike = null;
    target.tvLikeCount = null;
    target.mTagFlowLayout = null;
    target.tvDot = null;

    likeView.setOnClickListener(null);
    likeView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;
  }
}
