/*
 * Binds the retry icon and progress text fields of SongDownloadView to two views in source, and
 * unbind releases both.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of SongDownloadView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class SongDownloadView_ViewBinding implements Unbinder {
  private SongDownloadView target;

  public SongDownloadView_ViewBinding(SongDownloadView target, View source) {
    this.target = target;

    // Both ids must be present in source with the stated types, or findRequiredViewAsType throws
    // IllegalStateException naming the field.
    target.chatRoomSongRetryIC = Utils.findRequiredViewAsType(source, R.id.chat_room_song_retry_ic, "field 'chatRoomSongRetryIC'", IconFontTextView.class);
    target.chatRoomSongDownloadProgressTV = Utils.findRequiredViewAsType(source, R.id.chat_room_song_download_progress_tv, "field 'chatRoomSongDownloadProgressTV'", TextView.class);
  }

  @Override
  public void unbind() {
    SongDownloadView target = this.target;
    // A second unbind reaches this check with target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing both fields stops the target from holding on to the detached views.
    target.chatRoomSongRetryIC = null;
    target.chatRoomSongDownloadProgressTV = null;
  }
}
