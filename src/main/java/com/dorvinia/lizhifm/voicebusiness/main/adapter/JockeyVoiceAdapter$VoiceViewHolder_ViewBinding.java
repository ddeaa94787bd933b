/*
 * Connects a JockeyVoiceAdapter.VoiceViewHolder to the views of its item layout and later releases
 * them. The constructor looks up each view by ID in the source view and stores it in the matching
 * holder field. unbind sets those fields back to null. The two calls pair up: one unbind per
 * construction, and a second unbind fails.
 */
package com.dorvinia.lizhifm.voicebusiness.main.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.ObservePlayOrPauseStateIconTextView;

public class JockeyVoiceAdapter$VoiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which is how a repeated call is detected.
   */
  private JockeyVoiceAdapter.VoiceViewHolder target;

  @UiThread
  public JockeyVoiceAdapter$VoiceViewHolder_ViewBinding(JockeyVoiceAdapter.VoiceViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws with a message naming the field when the ID is absent or of
    // another type, so a layout mismatch shows up here rather than on first use.
    target.mCoverIv = Utils.findRequiredViewAsType(source, R.id.iv_playlist_cover, "field 'mCoverIv'", ImageView.class);
    target.mIftvPlay = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'mIftvPlay'", IconFontTextView.class);
    target.mPlayCountTv = Utils.findRequiredViewAsType(source, R.id.tv_play_count, "field 'mPlayCountTv'", TextView.class);
    target.mPlayOrPauseStateIconTextView = Utils.findRequiredViewAsType(source, R.id.program_list_item_play_btn, "field 'mPlayOrPauseStateIconTextView'", ObservePlayOrPauseStateIconTextView.class);
    target.mNeedPayTv = Utils.findRequiredViewAsType(source, R.id.txv_voice_need_pay, "field 'mNeedPayTv'", TextView.class);
    target.mDescLabTv = Utils.findRequiredViewAsType(source, R.id.tv_desc_lab, "field 'mDescLabTv'", TextView.class);
    target.mVoiceNameTv = Utils.findRequiredViewAsType(source, R.id.tv_playlist_name, "field 'mVoiceNameTv'", TextView.class);
    // The last two are plain View lookups because only their backgrounds are changed by the
    // holder.
    target.bottomShadowView = Utils.findRequiredView(source, R.id.bottom_shadow_view, "field 'bottomShadowView'");
    target.ivContainer = Utils.findRequiredView(source, R.id.fl_playlist_cover, "field 'ivContainer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the holder's fields are.
    JockeyVoiceAdapter.VoiceViewHolder target = this.target;
    // A second unbind finds no target left and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoverIv = null;
    target.mIftvPlay = null;
    target.mPlayCountTv = null;
    target.mPlayOrPauseStateIconTextView = null;
    target.mNeedPayTv = null;
    target.mDescLabTv = null;
    target.mVoiceNameTv = null;
    target.bottomShadowView = null;
    target.ivContainer = null;
  }
}
