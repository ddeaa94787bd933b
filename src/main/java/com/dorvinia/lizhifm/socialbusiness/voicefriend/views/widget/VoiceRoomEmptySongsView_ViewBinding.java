/*
 * Binds the image and text fields of VoiceRoomEmptySongsView to views in source, and unbind sets
 * them to null again.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of VoiceRoomEmptySongsView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class VoiceRoomEmptySongsView_ViewBinding implements Unbinder {
  private VoiceRoomEmptySongsView target;

  public VoiceRoomEmptySongsView_ViewBinding(VoiceRoomEmptySongsView target, View source) {
    // The target is stored first, so that unbind later clears this same object.
    this.target = target;

    // Both views are required: a missing id or a different view class throws IllegalStateException
    // during construction.
    target.voiceRoomEmptyImg = Utils.findRequiredViewAsType(source, R.id.voice_room_empty_img, "field 'voiceRoomEmptyImg'", ImageView.class);
    target.voiceRoomEmptyTxt = Utils.findRequiredViewAsType(source, R.id.voice_room_empty_txt, "field 'voiceRoomEmptyTxt'", TextView.class);
  }

  @Override
  public void unbind() {
    VoiceRoomEmptySongsView target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the two views held by the target.
    target.voiceRoomEmptyImg = null;
    target.voiceRoomEmptyTxt = null;
  }
}
