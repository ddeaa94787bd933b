package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * ButterKnife binding of AvatarWidgetView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class AvatarWidgetView_ViewBinding implements Unbinder {
  private AvatarWidgetView target;

  public AvatarWidgetView_ViewBinding(AvatarWidgetView target, View source) {
    this.target = target;

    target.mSvgaWidget = Utils.findRequiredViewAsType(source, 2131493987, "field 'mSvgaWidget'", SVGAImageView.class);
  }

  @Override
  public void unbind() {
    AvatarWidgetView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSvgaWidget = null;
  }
}
