/*
 * Butter Knife binding for FunSeatItemEmotionView: it finds one required SVGAImageView by id in
 * the source view and stores it in the target's field, and unbind clears that field once.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class FunSeatItemEmotionView_ViewBinding implements Unbinder {
  private FunSeatItemEmotionView target;

  @UiThread
  public FunSeatItemEmotionView_ViewBinding(FunSeatItemEmotionView target) {
    // The item view serves as its own source for the id lookup.
    this(target, target);
  }

  @UiThread
  public FunSeatItemEmotionView_ViewBinding(FunSeatItemEmotionView target, View source) {
    this.target = target;

    // Throws if the id is absent or is not an SVGAImageView.
    target.mLiveSvgaImageView = Utils.findRequiredViewAsType(source, R.id.live_svga_image_image, "field 'mLiveSvgaImageView'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FunSeatItemEmotionView target = this.target;
    // Calling unbind again after the target is cleared throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLiveSvgaImageView = null;
  }
}
