/*
 * Binds VoiceFriendPlayInfoView's image, frame layout and close text view from a source view, and
 * releases them on unbind so the target holds no views after it.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.widget;

import android.view.View;
import android.widget.FrameLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of VoiceFriendPlayInfoView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceFriendPlayInfoView_ViewBinding implements Unbinder {
  private VoiceFriendPlayInfoView target;

  public VoiceFriendPlayInfoView_ViewBinding(VoiceFriendPlayInfoView target, View source) {
    this.target = target;

    // The types checked here must match the layout: the image must be a RoundedImageView and the
    // close text an IconFontTextView, or binding fails with the quoted field name.
    target.viewFriendPlayInfoImg = Utils.findRequiredViewAsType(source, R.id.view_friend_play_info_img, "field 'viewFriendPlayInfoImg'", RoundedImageView.class);
    target.viewFriendPlayInfoFrameLayout = Utils.findRequiredViewAsType(source, R.id.view_friend_play_info_frame_layout, "field 'viewFriendPlayInfoFrameLayout'", FrameLayout.class);
    target.viewFriendPlayInfoCloseTxt = Utils.findRequiredViewAsType(source, R.id.view_friend_play_info_close_txt, "field 'viewFriendPlayInfoCloseTxt'", IconFontTextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local and nulls the field first, so a repeated unbind throws rather than
    // clearing twice.
    VoiceFriendPlayInfoView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewFriendPlayInfoImg = null;
    target.viewFriendPlayInfoFrameLayout = null;
    target.viewFriendPlayInfoCloseTxt = null;
  }
}
