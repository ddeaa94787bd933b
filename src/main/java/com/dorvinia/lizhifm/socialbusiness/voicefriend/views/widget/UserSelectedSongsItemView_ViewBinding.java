/*
 * Binds the sixteen view fields of a selected-song list item onto the views of source, and later
 * releases them. They run from the singer number, avatar and names to the download and singing
 * status views. Each field receives exactly the view found under its id, checked against the given
 * class. The item view must therefore declare these fields non-private, and its layout must
 * contain all sixteen ids. unbind sets the same sixteen fields to null, once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.VectorDrawableImageView;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * ButterKnife binding of UserSelectedSongsItemView: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class UserSelectedSongsItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which relies on this to reject a repeat call.
   */
  private UserSelectedSongsItemView target;

  public UserSelectedSongsItemView_ViewBinding(UserSelectedSongsItemView target, View source) {
    this.target = target;

    // A missing id or a view of another class stops construction with IllegalStateException, so
    // the fields later in this list are not assigned.
    target.singerNo = Utils.findRequiredViewAsType(source, R.id.singer_no, "field 'singerNo'", TextView.class);
    target.singerAvatar = Utils.findRequiredViewAsType(source, R.id.singer_avatar, "field 'singerAvatar'", RoundedImageView.class);
    target.singerName = Utils.findRequiredViewAsType(source, R.id.singer_name, "field 'singerName'", TextView.class);
    target.songName = Utils.findRequiredViewAsType(source, R.id.song_name, "field 'songName'", TextView.class);
    target.songTime = Utils.findRequiredViewAsType(source, R.id.song_time, "field 'songTime'", TextView.class);
    target.songLyricTag = Utils.findRequiredViewAsType(source, R.id.song_lyric_tag, "field 'songLyricTag'", TextView.class);
    // Each status view is searched for in the whole source tree. Moving one into another container
    // in the layout does not break this lookup, while removing it or changing its class does.
    target.statusDownloadSuccess = Utils.findRequiredViewAsType(source, R.id.status_download_success, "field 'statusDownloadSuccess'", TextView.class);
    target.statusDownloadFailedTxt = Utils.findRequiredViewAsType(source, R.id.status_download_failed_txt, "field 'statusDownloadFailedTxt'", TextView.class);
    target.statusDownloadFailedLinearLayout = Utils.findRequiredViewAsType(source, R.id.status_download_failed_linear_layout, "field 'statusDownloadFailedLinearLayout'", LinearLayout.class);
    target.statusDownloadingProgressbar = Utils.findRequiredViewAsType(source, R.id.status_downloading_progressbar, "field 'statusDownloadingProgressbar'", ProgressBar.class);
    target.statusDownloadingProgressTxt = Utils.findRequiredViewAsType(source, R.id.status_downloading_progress_txt, "field 'statusDownloadingProgressTxt'", TextView.class);
    target.statusDownloadingRelLayout = Utils.findRequiredViewAsType(source, R.id.status_downloading_rel_layout, "field 'statusDownloadingRelLayout'", RelativeLayout.class);
    target.statusSingingIcon = Utils.findRequiredViewAsType(source, R.id.status_singing_icon, "field 'statusSingingIcon'", VectorDrawableImageView.class);
    target.statusSingingTxt = Utils.findRequiredViewAsType(source, R.id.status_singing_txt, "field 'statusSingingTxt'", TextView.class);
    target.statusSingingLinearLayout = Utils.findRequiredViewAsType(source, R.id.status_singing_linear_layout, "field 'statusSingingLinearLayout'", LinearLayout.class);
    // songStatus is bound last. The layout's views here must be instances of RelativeLayout and
    // LinearLayout, as stated, or the class check fails.
    target.songStatus = Utils.findRequiredViewAsType(source, R.id.song_status, "field 'songStatus'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    UserSelectedSongsItemView target = this.target;
    // A repeated unbind throws, after which this binding cannot be used again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the item's views; code in the item view that reads these fields
    // after unbind gets null.
    target.singerNo = null;
    target.singerAvatar = null;
    target.singerName = null;
    target.songName = null;
    target.songTime = null;
    target.songLyricTag = null;
    target.statusDownloadSuccess = null;
    target.statusDownloadFailedTxt = null;
    target.statusDownloadFailedLinearLayout = null;
    target.statusDownloadingProgressbar = null;
    target.statusDownloadingProgressTxt = null;
    target.statusDownloadingRelLayout = null;
    target.statusSingingIcon = null;
    target.statusSingingTxt = null;
    target.statusSingingLinearLayout = null;
    target.songStatus = null;
  }
}
