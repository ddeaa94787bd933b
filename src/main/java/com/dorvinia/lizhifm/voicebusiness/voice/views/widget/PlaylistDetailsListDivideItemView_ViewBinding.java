/*
 * Binds PlaylistDetailsListDivideItemView's all-play layout and title by id; the one-argument
 * constructor uses the view as its own source. Both lookups are required, so a missing id or wrong
 * type throws, and unbind runs once, clearing both fields.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.voicebusiness.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PlaylistDetailsListDivideItemView_ViewBinding implements Unbinder {
  private PlaylistDetailsListDivideItemView target;

  @UiThread
  public PlaylistDetailsListDivideItemView_ViewBinding(PlaylistDetailsListDivideItemView target) {
    this(target, target);
  }

  @UiThread
  public PlaylistDetailsListDivideItemView_ViewBinding(PlaylistDetailsListDivideItemView target,
      View source) {
    this.target = target;

    // mAllPlayLayout is kept as a plain View, so no type check is made for it.
    target.mAllPlayLayout = Utils.findRequiredView(source, R.id.all_play_layout, "field 'mAllPlayLayout'");
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistDetailsListDivideItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAllPlayLayout = null;
    target.txvTitle = null;
  }
}
