/*
 * Binds four views of the resident-singer screen: header, singer list, refresh wrapper and
 * empty-state view. Construction stores them on the activity, and unbind clears the stored target
 * and then each field. After the first unbind the target is null, so a later call throws rather
 * than nulling fields again.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmptySongsView;

/**
 * ButterKnife binding of VoiceRoomResidentSingerActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomResidentSingerActivity_ViewBinding implements Unbinder {
  private VoiceRoomResidentSingerActivity target;

  public VoiceRoomResidentSingerActivity_ViewBinding(VoiceRoomResidentSingerActivity target, View source) {
    this.target = target;

    target.header = Utils.findRequiredViewAsType(source, R.id.activity_header, "field 'header'", Header.class);
    // The list is found under R.id.recycler_view_singers and the refresh wrapper under
    // R.id.srl_swipe. A layout change must keep these ids or binding fails.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_singers, "field 'recyclerView'", SwipeRecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_swipe, "field 'swipeRefreshLayout'", RefreshLoadRecyclerLayout.class);
    target.voiceRoomEmptyView = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'voiceRoomEmptyView'", VoiceRoomEmptySongsView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomResidentSingerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any second unbind fail at the null check.
    this.target = null;

    target.header = null;
    target.recyclerView = null;
    target.swipeRefreshLayout = null;
    target.voiceRoomEmptyView = null;
  }
}
