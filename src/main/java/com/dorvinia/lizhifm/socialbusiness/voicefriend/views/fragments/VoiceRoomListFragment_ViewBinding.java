/*
 * Binds the room list fragment's list, refresh layout and empty-state view from the source view,
 * and clears them on unbind. Unbind first takes the target out of this object, so a second call
 * finds null and throws. Every lookup is required, so a layout without one of these ids fails
 * construction.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmptySongsView;

/**
 * ButterKnife binding of VoiceRoomListFragment: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomListFragment_ViewBinding implements Unbinder {
  private VoiceRoomListFragment target;

  public VoiceRoomListFragment_ViewBinding(VoiceRoomListFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
    // Uses the same VoiceRoomEmptySongsView type as the song screens, under
    // R.id.voice_room_empty_view.
    target.voiceRoomEmptyView = Utils.findRequiredViewAsType(source, R.id.voice_room_empty_view, "field 'voiceRoomEmptyView'", VoiceRoomEmptySongsView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding holds nothing, and only the local copy is used to clear the fields.
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
    target.voiceRoomEmptyView = null;
  }
}
