/*
 * Binds the list screen's header and fragment container from the source view when constructed, and
 * nulls both on unbind. The target reference is cleared first, so a repeated unbind throws instead
 * of running twice.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of VoiceRoomListActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomListActivity_ViewBinding implements Unbinder {
  private VoiceRoomListActivity target;

  public VoiceRoomListActivity_ViewBinding(VoiceRoomListActivity target, View source) {
    this.target = target;

    // Throws during construction if R.id.activity_header is absent or its view is not a Header.
    target.header = Utils.findRequiredViewAsType(source, R.id.activity_header, "field 'header'", Header.class);
    target.fragmentLayout = Utils.findRequiredViewAsType(source, R.id.fragment_layout, "field 'fragmentLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    VoiceRoomListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.fragmentLayout = null;
  }
}
