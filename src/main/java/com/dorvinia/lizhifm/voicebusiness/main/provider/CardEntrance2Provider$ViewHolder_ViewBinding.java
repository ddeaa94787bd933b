/*
 * Copies twelve child views of an inflated second-style entrance card into the fields of a
 * CardEntrance2Provider.ViewHolder, and clears those fields again on unbind. The constructor looks
 * up each id in source, typing icon slots as ImageView and title slots as TextView. unbind works
 * once per instance: it nulls target, so any later call throws.
 */
package com.dorvinia.lizhifm.voicebusiness.main.provider;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class CardEntrance2Provider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind needs it to reach the same fields, and it is set to null there
   * to mark this binding as cleared.
   */
  private CardEntrance2Provider.ViewHolder target;

  /**
   * Touches views, so it must run on the UI thread. The quoted field name in each lookup is the
   * text ButterKnife puts into the error it raises when that id is absent from source.
   */
  @UiThread
  public CardEntrance2Provider$ViewHolder_ViewBinding(CardEntrance2Provider.ViewHolder target,
      View source) {
    this.target = target;

    // Container slots are looked up as plain View because the holder only sets their visibility
    // and click listeners.
    target.mLlEntrance_1 = Utils.findRequiredView(source, R.id.ll_entrance_1, "field 'mLlEntrance_1'");
    target.mImgEntrance_1 = Utils.findRequiredViewAsType(source, R.id.img_entrance_1, "field 'mImgEntrance_1'", ImageView.class);
    target.mTvEntranceTitle_1 = Utils.findRequiredViewAsType(source, R.id.tv_entrance_title_1, "field 'mTvEntranceTitle_1'", TextView.class);
    target.mLlEntrance_2 = Utils.findRequiredView(source, R.id.ll_entrance_2, "field 'mLlEntrance_2'");
    target.mImgEntrance_2 = Utils.findRequiredViewAsType(source, R.id.img_entrance_2, "field 'mImgEntrance_2'", ImageView.class);
    target.mTvEntranceTitle_2 = Utils.findRequiredViewAsType(source, R.id.tv_entrance_title_2, "field 'mTvEntranceTitle_2'", TextView.class);
    target.mLlEntrance_3 = Utils.findRequiredView(source, R.id.ll_entrance_3, "field 'mLlEntrance_3'");
    target.mImgEntrance_3 = Utils.findRequiredViewAsType(source, R.id.img_entrance_3, "field 'mImgEntrance_3'", ImageView.class);
    target.mTvEntranceTitle_3 = Utils.findRequiredViewAsType(source, R.id.tv_entrance_title_3, "field 'mTvEntranceTitle_3'", TextView.class);
    target.mLlEntrance_4 = Utils.findRequiredView(source, R.id.ll_entrance_4, "field 'mLlEntrance_4'");
    target.mImgEntrance_4 = Utils.findRequiredViewAsType(source, R.id.img_entrance_4, "field 'mImgEntrance_4'", ImageView.class);
    target.mTvEntranceTitle_4 = Utils.findRequiredViewAsType(source, R.id.tv_entrance_title_4, "field 'mTvEntranceTitle_4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied into a local so the fields can still be cleared after this.target is nulled below.
    CardEntrance2Provider.ViewHolder target = this.target;
    // Reached on a second unbind, so callers must unbind each binding at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference means the holder no longer keeps the inflated hierarchy alive
    // after unbinding.
    target.mLlEntrance_1 = null;
    target.mImgEntrance_1 = null;
    target.mTvEntranceTitle_1 = null;
    target.mLlEntrance_2 = null;
    target.mImgEntrance_2 = null;
    target.mTvEntranceTitle_2 = null;
    target.mLlEntrance_3 = null;
    target.mImgEntrance_3 = null;
    target.mTvEntranceTitle_3 = null;
    target.mLlEntrance_4 = null;
    target.mImgEntrance_4 = null;
    target.mTvEntranceTitle_4 = null;
  }
}
