/*
 * Stores the SVGA animation view with id svga_widget in the target AvatarWidgetView's mSvgaWidget
 * field, and fails if that view is missing or has another type. unbind clears the field and throws
 * if it is called twice.
 */
package com.dorvinia.lizhifm.livebusiness.liveavatarwidget.views.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.livebusiness.R;
import com.opensource.svgaplayer.SVGAImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class AvatarWidgetView_ViewBinding implements Unbinder {
  private AvatarWidgetView target;

  @UiThread
  public AvatarWidgetView_ViewBinding(AvatarWidgetView target) {
    // The widget view serves as its own search root.
    this(target, target);
  }

  @UiThread
  public AvatarWidgetView_ViewBinding(AvatarWidgetView target, View source) {
    this.target = target;

    target.mSvgaWidget = Utils.findRequiredViewAsType(source, R.id.svga_widget, "field 'mSvgaWidget'", SVGAImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarWidgetView target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvgaWidget = null;
  }
}
