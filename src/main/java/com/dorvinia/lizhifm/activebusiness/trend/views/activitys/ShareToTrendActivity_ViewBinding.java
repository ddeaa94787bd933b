/*
 * Binds the views of ShareToTrendActivity by id. The constructor finds each view under source and
 * assigns it to the matching package-private field of the activity, and unbind sets those fields
 * back to null. ButterKnife.bind in the activity's onCreate creates this binding. Each id here
 * must therefore match the activity's BindView annotations and exist in the inflated layout.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.FixBytesEditText;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.ImageViewPlus;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;

/**
 * Holds the activity only from construction until unbind. Calling unbind a second time throws.
 */
public class ShareToTrendActivity_ViewBinding implements Unbinder {
  private ShareToTrendActivity target;

  @UiThread
  public ShareToTrendActivity_ViewBinding(ShareToTrendActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    // The layout view must be a FixBytesEditText, because the activity sets its byte limit and
    // reads its remaining count.
    target.mContentEditText = Utils.findRequiredViewAsType(source, R.id.share_content, "field 'mContentEditText'", FixBytesEditText.class);
    target.mProgramInfoLayout = Utils.findRequiredViewAsType(source, R.id.trend_card_program_info_layout, "field 'mProgramInfoLayout'", ConstraintLayout.class);
    target.mProgramCover = Utils.findRequiredViewAsType(source, R.id.trend_card_program_cover, "field 'mProgramCover'", ImageView.class);
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.trend_card_program_name, "field 'mProgramName'", EmojiTextView.class);
    target.mProgramAuthorName = Utils.findRequiredViewAsType(source, R.id.trend_card_program_author_name, "field 'mProgramAuthorName'", EmojiTextView.class);
    target.mProgramDuration = Utils.findRequiredViewAsType(source, R.id.trend_card_program_time_and_duration, "field 'mProgramDuration'", TextView.class);
    target.mPlaylistInfoLayout = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_info_layout, "field 'mPlaylistInfoLayout'", ConstraintLayout.class);
    target.mPlaylistName = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_name, "field 'mPlaylistName'", EmojiTextView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_author_name, "field 'mAuthorName'", EmojiTextView.class);
    target.mPlaylistCount = Utils.findRequiredViewAsType(source, R.id.trend_card_playlist_count, "field 'mPlaylistCount'", TextView.class);
    target.mCoverIconLayout = Utils.findRequiredViewAsType(source, R.id.trend_card_program_cover_layout, "field 'mCoverIconLayout'", ViewGroup.class);
    target.mTvVoiceGiftTitle = Utils.findRequiredViewAsType(source, R.id.tv_voice_gift_title, "field 'mTvVoiceGiftTitle'", TextView.class);
    target.mTvVoiceGiftSubTitle = Utils.findRequiredViewAsType(source, R.id.tv_gift_sub_title, "field 'mTvVoiceGiftSubTitle'", TextView.class);
    // All five icon slots must exist in the layout, even though at most four are shown at once.
    target.mImgIcon0 = Utils.findRequiredViewAsType(source, R.id.img_icon_0, "field 'mImgIcon0'", ImageViewPlus.class);
    target.mImgIcon1 = Utils.findRequiredViewAsType(source, R.id.img_icon_1, "field 'mImgIcon1'", ImageViewPlus.class);
    target.mImgIcon2 = Utils.findRequiredViewAsType(source, R.id.img_icon_2, "field 'mImgIcon2'", ImageViewPlus.class);
    target.mImgIcon3 = Utils.findRequiredViewAsType(source, R.id.img_icon_3, "field 'mImgIcon3'", ImageViewPlus.class);
    target.mImgIcon4 = Utils.findRequiredViewAsType(source, R.id.img_icon_4, "field 'mImgIcon4'", ImageViewPlus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // this.target is cleared before the fields, so a repeated unbind hits the exception above
    // instead of clearing them again.
    ShareToTrendActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's view fields are null. getContentText tolerates a null editor.
    target.mHeader = null;
    target.mContentEditText = null;
    target.mProgramInfoLayout = null;
    target.mProgramCover = null;
    target.mProgramName = null;
    target.mProgramAuthorName = null;
    target.mProgramDuration = null;
    target.mPlaylistInfoLayout = null;
    target.mPlaylistName = null;
    target.mAuthorName = null;
    target.mPlaylistCount = null;
    target.mCoverIconLayout = null;
    target.mTvVoiceGiftTitle = null;
    target.mTvVoiceGiftSubTitle = null;
    target.mImgIcon0 = null;
    target.mImgIcon1 = null;
    target.mImgIcon2 = null;
    target.mImgIcon3 = null;
    target.mImgIcon4 = null;
  }
}
