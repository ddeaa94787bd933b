/*
 * Fills the activity's header and play-info view fields from the given root view when constructed.
 * unbind later clears them, so the activity no longer holds the views.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.activitys;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.VoiceFriendPlayInfoView;

/**
 * ButterKnife binding of FollowUserDoingActivity: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class FollowUserDoingActivity_ViewBinding implements Unbinder {
  private FollowUserDoingActivity target;

  public FollowUserDoingActivity_ViewBinding(FollowUserDoingActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an exception naming the field if the id is missing from
    // the layout.
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.viewVoiceFriendPlayInfoView = Utils.findRequiredViewAsType(source, R.id.view_voice_friend_play_info, "field 'viewVoiceFriendPlayInfoView'", VoiceFriendPlayInfoView.class);
  }

  @Override
  public void unbind() {
    FollowUserDoingActivity target = this.target;
    // A second unbind throws, since the target was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.viewVoiceFriendPlayInfoView = null;
  }
}
