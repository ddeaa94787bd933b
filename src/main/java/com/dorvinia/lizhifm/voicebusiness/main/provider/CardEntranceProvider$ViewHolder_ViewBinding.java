/*
 * Fills the twelve entrance view fields of a CardEntranceProvider.ViewHolder from an inflated
 * card, then clears them on unbind. The constructor looks up each id under source, typing icons as
 * ImageView and titles as TextView. unbind nulls target first, so it succeeds once and throws on
 * any repeat call.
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

public class CardEntranceProvider$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this instance sets; unbind uses it to reach the same fields and nulls it
   * to record that the bindings are cleared.
   */
  private CardEntranceProvider.ViewHolder target;

  /**
   * Must run on the UI thread. The quoted field name in each call is the text ButterKnife reports
   * when that id cannot be found under source.
   */
  @UiThread
  public CardEntranceProvider$ViewHolder_ViewBinding(CardEntranceProvider.ViewHolder target,
      View source) {
    this.target = target;

    // Containers stay plain View, since the holder only toggles their visibility and attaches
    // click listeners.
    target.entranceRl_1 = Utils.findRequiredView(source, R.id.rl_entrance_1, "field 'entranceRl_1'");
    target.entranceImageIv_1 = Utils.findRequiredViewAsType(source, R.id.entrance_image_iv_1, "field 'entranceImageIv_1'", ImageView.class);
    target.entranceTitleTv_1 = Utils.findRequiredViewAsType(source, R.id.entrance_title_tv_1, "field 'entranceTitleTv_1'", TextView.class);
    target.entranceRl_2 = Utils.findRequiredView(source, R.id.rl_entrance_2, "field 'entranceRl_2'");
    target.entranceImageIv_2 = Utils.findRequiredViewAsType(source, R.id.entrance_image_iv_2, "field 'entranceImageIv_2'", ImageView.class);
    target.entranceTitleTv_2 = Utils.findRequiredViewAsType(source, R.id.entrance_title_tv_2, "field 'entranceTitleTv_2'", TextView.class);
    target.entranceRl_3 = Utils.findRequiredView(source, R.id.rl_entrance_3, "field 'entranceRl_3'");
    target.entranceImageIv_3 = Utils.findRequiredViewAsType(source, R.id.entrance_image_iv_3, "field 'entranceImageIv_3'", ImageView.class);
    target.entranceTitleTv_3 = Utils.findRequiredViewAsType(source, R.id.entrance_title_tv_3, "field 'entranceTitleTv_3'", TextView.class);
    target.entranceRl_4 = Utils.findRequiredView(source, R.id.rl_entrance_4, "field 'entranceRl_4'");
    target.entranceImageIv_4 = Utils.findRequiredViewAsType(source, R.id.entrance_image_iv_4, "field 'entranceImageIv_4'", ImageView.class);
    target.entranceTitleTv_4 = Utils.findRequiredViewAsType(source, R.id.entrance_title_tv_4, "field 'entranceTitleTv_4'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local so the fields can still be cleared once this.target is null.
    CardEntranceProvider.ViewHolder target = this.target;
    // A repeated unbind stops here with an exception instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder keeps no references into the inflated view tree.
    target.entranceRl_1 = null;
    target.entranceImageIv_1 = null;
    target.entranceTitleTv_1 = null;
    target.entranceRl_2 = null;
    target.entranceImageIv_2 = null;
    target.entranceTitleTv_2 = null;
    target.entranceRl_3 = null;
    target.entranceImageIv_3 = null;
    target.entranceTitleTv_3 = null;
    target.entranceRl_4 = null;
    target.entranceImageIv_4 = null;
    target.entranceTitleTv_4 = null;
  }
}
