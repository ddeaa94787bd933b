/*
 * Binds PkProgressBar's fire animation, an SVGAImageView found among the bar's own children, and
 * nulls it on unbind.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.pk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class PkProgressBar_ViewBinding implements Unbinder {
  private PkProgressBar target;

  @UiThread
  public PkProgressBar_ViewBinding(PkProgressBar target) {
    // The bar itself is the search root.
    this(target, target);
  }

  @UiThread
  public PkProgressBar_ViewBinding(PkProgressBar target, View source) {
    this.target = target;

    // A missing m_fire id, or a view there that is not an SVGAImageView, throws
    // IllegalStateException naming mFireView.
    target.mFireView = Utils.findRequiredViewAsType(source, R.id.m_fire, "field 'mFireView'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkProgressBar target = this.target;
    // Unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFireView = null;
  }
}
