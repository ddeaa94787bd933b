/*
 * Looks up seven views of the room screen in the source view when constructed, casting each to its
 * widget type, and stores them on the activity. Unbind hands the target out of this object first,
 * then clears every bound field. The target field doubles as the guard, so only the first unbind
 * succeeds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RocketWidget;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomArenaView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.RoomBottomView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SocialMessageView;
import com.opensource.svgaplayer.SVGAImageView;

/**
 * ButterKnife binding of VoiceRoomActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomActivity_ViewBinding implements Unbinder {
  private VoiceRoomActivity target;

  public VoiceRoomActivity_ViewBinding(VoiceRoomActivity target, View source) {
    this.target = target;

    // The field name and the id differ, so renaming either side must keep R.id.live_vs paired with
    // mRaceVsSVGA.
    target.mRaceVsSVGA = Utils.findRequiredViewAsType(source, R.id.live_vs, "field 'mRaceVsSVGA'", SVGAImageView.class);
    target.viewArena = Utils.findRequiredViewAsType(source, R.id.arena_view, "field 'viewArena'", RoomArenaView.class);
    target.viewBottom = Utils.findRequiredViewAsType(source, R.id.bottom_view, "field 'viewBottom'", RoomBottomView.class);
    target.viewMessageView = Utils.findRequiredViewAsType(source, R.id.message_view, "field 'viewMessageView'", SocialMessageView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.mH5Container = Utils.findRequiredViewAsType(source, R.id.h5_container, "field 'mH5Container'", FrameLayout.class);
    // The lookups run in order, so a missing id stops the constructor there and the views listed
    // after it stay unbound.
    target.rocketWidget = Utils.findRequiredViewAsType(source, R.id.rocket_view, "field 'rocketWidget'", RocketWidget.class);
  }

  @Override
  public void unbind() {
    VoiceRoomActivity target = this.target;
    // After one unbind the binding is spent, and calling unbind again fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field keeps the activity from holding these views once it has been unbound.
    target.mRaceVsSVGA = null;
    target.viewArena = null;
    target.viewBottom = null;
    target.viewMessageView = null;
    target.rootLayout = null;
    target.mH5Container = null;
    target.rocketWidget = null;
  }
}
