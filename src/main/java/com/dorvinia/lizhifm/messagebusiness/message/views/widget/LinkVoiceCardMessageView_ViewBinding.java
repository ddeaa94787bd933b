/*
 * Binds the views of LinkVoiceCardMessageView. ButterKnife.bind in that view's initView constructs
 * this class, which looks up each annotated field by id in the inflated layout and casts it to the
 * field's type. unbind nulls the same fields and the stored target, so a second unbind throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiTextView;
import com.dorvinia.lizhifm.messagecenter.R;

public class LinkVoiceCardMessageView_ViewBinding implements Unbinder {
  private LinkVoiceCardMessageView target;

  @UiThread
  public LinkVoiceCardMessageView_ViewBinding(LinkVoiceCardMessageView target, View source) {
    this.target = target;

    // Every lookup here is required. A missing id, or a view of another type, throws with the
    // field name in the message, so the card layout must contain all six views.
    target.mCardTitle = Utils.findRequiredViewAsType(source, R.id.card_item_title, "field 'mCardTitle'", EmojiTextView.class);
    target.mProgramCover = Utils.findRequiredViewAsType(source, R.id.program_cover, "field 'mProgramCover'", ImageView.class);
    target.mProgramName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'mProgramName'", EmojiTextView.class);
    target.mRadioName = Utils.findRequiredViewAsType(source, R.id.program_radio_name, "field 'mRadioName'", EmojiTextView.class);
    target.mProgramTime = Utils.findRequiredViewAsType(source, R.id.program_time_and_duration, "field 'mProgramTime'", TextView.class);
    target.mProgramInfoLayout = Utils.findRequiredViewAsType(source, R.id.program_info_layout, "field 'mProgramInfoLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinkVoiceCardMessageView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so that the guard above rejects any later call.
    this.target = null;

    target.mCardTitle = null;
    target.mProgramCover = null;
    target.mProgramName = null;
    target.mRadioName = null;
    target.mProgramTime = null;
    target.mProgramInfoLayout = null;
  }
}
