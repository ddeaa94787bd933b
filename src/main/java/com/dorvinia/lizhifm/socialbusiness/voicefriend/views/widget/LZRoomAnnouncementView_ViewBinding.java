package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of LZRoomAnnouncementView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class LZRoomAnnouncementView_ViewBinding implements Unbinder {
  private LZRoomAnnouncementView target;

  public LZRoomAnnouncementView_ViewBinding(LZRoomAnnouncementView target, View source) {
    this.target = target;

    target.mAnnouncement = Utils.findRequiredViewAsType(source, R.id.tv_announcement, "field 'mAnnouncement'", TextView.class);
  }

  @Override
  public void unbind() {
    LZRoomAnnouncementView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAnnouncement = null;
  }
}
