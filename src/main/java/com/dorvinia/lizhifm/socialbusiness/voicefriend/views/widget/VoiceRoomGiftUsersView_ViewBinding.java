/*
 * Binds the single RecyclerView field of VoiceRoomGiftUsersView to source, and clears it on
 * unbind.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of VoiceRoomGiftUsersView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomGiftUsersView_ViewBinding implements Unbinder {
  private VoiceRoomGiftUsersView target;

  public VoiceRoomGiftUsersView_ViewBinding(VoiceRoomGiftUsersView target, View source) {
    this.target = target;

    // R.id.recycler_view must exist in source as a support RecyclerView, otherwise construction
    // throws IllegalStateException.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomGiftUsersView target = this.target;
    // Unbinding a second time throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the list view held by the target.
    target.mRecyclerView = null;
  }
}
