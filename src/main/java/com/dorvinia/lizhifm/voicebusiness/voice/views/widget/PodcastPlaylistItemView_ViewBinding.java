/*
 * Binds PodcastPlaylistItemView's cover, title and hint views by id into its fields; the
 * one-argument constructor searches the view itself. All four lookups are required and typed, so a
 * missing id or mismatched class throws during construction. unbind clears the fields and throws
 * if called again.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.FixedRatioSquarenessImageView;
import com.dorvinia.lizhifm.voicebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PodcastPlaylistItemView_ViewBinding implements Unbinder {
  private PodcastPlaylistItemView target;

  @UiThread
  public PodcastPlaylistItemView_ViewBinding(PodcastPlaylistItemView target) {
    this(target, target);
  }

  @UiThread
  public PodcastPlaylistItemView_ViewBinding(PodcastPlaylistItemView target, View source) {
    this.target = target;

    // The cover must be a FixedRatioSquarenessImageView, not just any ImageView.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", FixedRatioSquarenessImageView.class);
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", TextView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.txvHint = Utils.findRequiredViewAsType(source, R.id.txv_hint, "field 'txvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PodcastPlaylistItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw.
    this.target = null;

    target.ivCover = null;
    target.txvTitle = null;
    target.ivHint = null;
    target.txvHint = null;
  }
}
