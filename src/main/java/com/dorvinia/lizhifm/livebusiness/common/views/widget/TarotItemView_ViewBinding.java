/*
 * Binds TarotItemView's annotated fields to the child views with matching ids in the inflated
 * source, and sets them all back to null on unbind. Each lookup is required, so a missing id or a
 * view of the wrong type throws at bind time, with the field name in the message.
 */
package com.dorvinia.lizhifm.livebusiness.common.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.livebusiness.R;

public class TarotItemView_ViewBinding implements Unbinder {
  private TarotItemView target;

  @UiThread
  public TarotItemView_ViewBinding(TarotItemView target, View source) {
    this.target = target;

    target.viewDarkLayer = Utils.findRequiredView(source, R.id.view_dark_layer, "field 'viewDarkLayer'");
    target.imageThumb = Utils.findRequiredViewAsType(source, R.id.image_thumb, "field 'imageThumb'", ImageView.class);
    target.viewTopCoverLayer = Utils.findRequiredView(source, R.id.view_top_cover_layer, "field 'viewTopCoverLayer'");
    target.viewTopCoverInsideLayer = Utils.findRequiredView(source, R.id.view_top_cover_layer_inside, "field 'viewTopCoverInsideLayer'");
    target.mFlipLiveSvgaImageView = Utils.findRequiredViewAsType(source, R.id.svga_tarot_flip, "field 'mFlipLiveSvgaImageView'", SVGAImageView.class);
    target.realTarotLayout = Utils.findRequiredViewAsType(source, R.id.fl_tarot_real_layout, "field 'realTarotLayout'", FrameLayout.class);
    target.mTvPosition = Utils.findRequiredViewAsType(source, R.id.tv_tarot_postion, "field 'mTvPosition'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TarotItemView target = this.target;
    // Unbinding works only once; a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that a repeated call fails at the check above.
    this.target = null;

    target.viewDarkLayer = null;
    target.imageThumb = null;
    target.viewTopCoverLayer = null;
    target.viewTopCoverInsideLayer = null;
    target.mFlipLiveSvgaImageView = null;
    target.realTarotLayout = null;
    target.mTvPosition = null;
  }
}
