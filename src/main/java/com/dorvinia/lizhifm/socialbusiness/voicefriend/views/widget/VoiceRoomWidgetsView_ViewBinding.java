/*
 * Binds the top, bottom and centre SVGAImageView fields of VoiceRoomWidgetsView to source, and
 * unbind sets them to null.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * ButterKnife binding of VoiceRoomWidgetsView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomWidgetsView_ViewBinding implements Unbinder {
  /**
   * Holds the bound target until unbind sets it to null.
   */
  private VoiceRoomWidgetsView target;

  public VoiceRoomWidgetsView_ViewBinding(VoiceRoomWidgetsView target, View source) {
    this.target = target;

    // Each of the three ids must be present in source as an SVGAImageView, or construction throws
    // IllegalStateException naming the field.
    target.viewVoiceRoomTopWidget = Utils.findRequiredViewAsType(source, R.id.view_voice_room_top_widget, "field 'viewVoiceRoomTopWidget'", SVGAImageView.class);
    target.viewVoiceRoomBottomWidget = Utils.findRequiredViewAsType(source, R.id.view_voice_room_bottom_widget, "field 'viewVoiceRoomBottomWidget'", SVGAImageView.class);
    target.viewVoiceRoomCenterWidget = Utils.findRequiredViewAsType(source, R.id.view_voice_room_center_widget, "field 'viewVoiceRoomCenterWidget'", SVGAImageView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomWidgetsView target = this.target;
    // A second unbind throws here rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases all three animation views from the target.
    target.viewVoiceRoomTopWidget = null;
    target.viewVoiceRoomBottomWidget = null;
    target.viewVoiceRoomCenterWidget = null;
  }
}
