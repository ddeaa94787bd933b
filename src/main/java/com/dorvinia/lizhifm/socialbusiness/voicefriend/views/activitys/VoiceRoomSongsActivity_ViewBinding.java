/*
 * Binds the songs screen's header, refresh layout and empty-state view when constructed and clears
 * them on unbind. The target field marks a live binding, so unbind works only once for each
 * instance.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmptySongsView;

/**
 * ButterKnife binding of VoiceRoomSongsActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomSongsActivity_ViewBinding implements Unbinder {
  private VoiceRoomSongsActivity target;

  public VoiceRoomSongsActivity_ViewBinding(VoiceRoomSongsActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
    // Each lookup throws if the id is missing, naming the field in its message, so every view here
    // is required.
    target.voiceRoomEmptyView = Utils.findRequiredViewAsType(source, R.id.voice_room_empty_view, "field 'voiceRoomEmptyView'", VoiceRoomEmptySongsView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomSongsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first is what makes a second unbind throw instead of repeating the
    // cleanup.
    this.target = null;

    target.header = null;
    target.swipeRefreshLayout = null;
    target.voiceRoomEmptyView = null;
  }
}
