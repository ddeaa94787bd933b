/*
 * Butter Knife style binding that fills the activity's view fields from a root view and clears
 * them again. The constructor looks up each view by resource id and assigns it straight to a field
 * on the activity. unbind sets every one of those fields back to null and can run only once.
 * Fields must therefore be read between construction and unbind. The field list here has to match
 * the activity's fields and the layout's ids.
 */
package com.dorvinia.lizhifm.voicebusiness.privateradio.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.opensource.svgaplayer.SVGAImageView;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.UserIconHollowImageView;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;
import com.dorvinia.lizhifm.voicebusiness.player.views.widget.LZImageSwitcher;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.CycleTextListView;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.MotionEventDispatchView;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.OvalScaleView;
import com.dorvinia.lizhifm.voicebusiness.privateradio.view.widget.WaitingTextView;

/**
 * As an Unbinder, the object returned from binding is the handle the activity uses to release its
 * views later.
 */
public class PrivateRadioActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. It stays non-null until unbind, and afterwards its null value marks
   * the binding as cleared.
   */
  private PrivateRadioActivity target;

  @UiThread
  public PrivateRadioActivity_ViewBinding(PrivateRadioActivity target, View source) {
    this.target = target;

    // Each lookup is cast to the field's declared type. If the layout's view type changes, this
    // class must change with it.
    target.mTvVoiceName = Utils.findRequiredViewAsType(source, R.id.tv_voice_name, "field 'mTvVoiceName'", TextView.class);
    target.mIvBlurBg = Utils.findRequiredViewAsType(source, R.id.iv_blur_bg, "field 'mIvBlurBg'", LZImageSwitcher.class);
    // A plain findRequiredView call is used where the field only needs to be a View, so no type
    // check is made.
    target.mFlClose = Utils.findRequiredView(source, R.id.fl_close, "field 'mFlClose'");
    target.mIcPlayOrPause = Utils.findRequiredViewAsType(source, R.id.ic_play_or_pause, "field 'mIcPlayOrPause'", ObservePlayOrPauseStateIconTextView.class);
    target.mIcNextVoice = Utils.findRequiredViewAsType(source, R.id.ic_next_voice, "field 'mIcNextVoice'", IconFontTextView.class);
    target.mFlNextVoice = Utils.findRequiredViewAsType(source, R.id.fl_next_voice, "field 'mFlNextVoice'", FrameLayout.class);
    target.mIcLikeVoice = Utils.findRequiredViewAsType(source, R.id.ic_like_voice, "field 'mIcLikeVoice'", IconFontTextView.class);
    target.mLlLikeVoice = Utils.findRequiredViewAsType(source, R.id.ll_like_voice, "field 'mLlLikeVoice'", LinearLayout.class);
    target.mIvUserCover = Utils.findRequiredViewAsType(source, R.id.iv_user_cover, "field 'mIvUserCover'", UserIconHollowImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'mTvUserName'", EmojiTextView.class);
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mIcComment = Utils.findRequiredViewAsType(source, R.id.ic_comment, "field 'mIcComment'", IconFontTextView.class);
    target.mViewCycleTextList = Utils.findRequiredViewAsType(source, R.id.view_cycle_text_list, "field 'mViewCycleTextList'", CycleTextListView.class);
    target.mViewOvalScale = Utils.findRequiredViewAsType(source, R.id.view_oval_scale, "field 'mViewOvalScale'", OvalScaleView.class);
    target.mViewMotionDispatch = Utils.findRequiredViewAsType(source, R.id.view_motion_dispatch, "field 'mViewMotionDispatch'", MotionEventDispatchView.class);
    target.mIvVoiceCover = Utils.findRequiredViewAsType(source, R.id.iv_voice_cover, "field 'mIvVoiceCover'", LZImageSwitcher.class);
    // The Backup fields repeat the primary voice name, author and comment views under their own
    // ids, each bound independently.
    target.mTvVoiceNameBackup = Utils.findRequiredViewAsType(source, R.id.tv_voice_name_backup, "field 'mTvVoiceNameBackup'", TextView.class);
    target.mIvUserCoverBackup = Utils.findRequiredViewAsType(source, R.id.iv_user_cover_backup, "field 'mIvUserCoverBackup'", UserIconHollowImageView.class);
    target.mTvUserNameBackup = Utils.findRequiredViewAsType(source, R.id.tv_user_name_backup, "field 'mTvUserNameBackup'", EmojiTextView.class);
    target.mTvCommentCountBackup = Utils.findRequiredViewAsType(source, R.id.tv_comment_count_backup, "field 'mTvCommentCountBackup'", TextView.class);
    target.mIcCommentBackup = Utils.findRequiredViewAsType(source, R.id.ic_comment_backup, "field 'mIcCommentBackup'", IconFontTextView.class);
    target.mTvVoiceIsLoading = Utils.findRequiredViewAsType(source, R.id.tv_voice_is_loading, "field 'mTvVoiceIsLoading'", WaitingTextView.class);
    // The field name differs from the id, which is pb_playlist_is_loading, so search by id when
    // editing the layout.
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_playlist_is_loading, "field 'mPbLoading'", ProgressBar.class);
    target.mSVGAImageView = Utils.findRequiredViewAsType(source, R.id.svga_user_birthday, "field 'mSVGAImageView'", SVGAImageView.class);
    target.mBottomPlaceHolder = Utils.findRequiredView(source, R.id.view_bottom_place_holder, "field 'mBottomPlaceHolder'");
    // A generic id, space, is bound to the more specific field mVoiceCoverLeftSpace. Renaming that
    // id in the layout breaks this lookup.
    target.mVoiceCoverLeftSpace = Utils.findRequiredView(source, R.id.space, "field 'mVoiceCoverLeftSpace'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivateRadioActivity target = this.target;
    // A second unbind call fails fast here instead of silently nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The guard field is cleared before the views, so the binding counts as released even while
    // the fields below are being reset.
    this.target = null;

    // Nulling every bound field lets the activity drop its view references. After this, any code
    // in the activity that reads them gets null.
    target.mTvVoiceName = null;
    target.mIvBlurBg = null;
    target.mFlClose = null;
    target.mIcPlayOrPause = null;
    target.mIcNextVoice = null;
    target.mFlNextVoice = null;
    target.mIcLikeVoice = null;
    target.mLlLikeVoice = null;
    target.mIvUserCover = null;
    target.mTvUserName = null;
    target.mTvCommentCount = null;
    target.mIcComment = null;
    target.mViewCycleTextList = null;
    target.mViewOvalScale = null;
    target.mViewMotionDispatch = null;
    target.mIvVoiceCover = null;
    target.mTvVoiceNameBackup = null;
    target.mIvUserCoverBackup = null;
    target.mTvUserNameBackup = null;
    target.mTvCommentCountBackup = null;
    target.mIcCommentBackup = null;
    target.mTvVoiceIsLoading = null;
    target.mPbLoading = null;
    target.mSVGAImageView = null;
    target.mBottomPlaceHolder = null;
    target.mVoiceCoverLeftSpace = null;
  }
}
