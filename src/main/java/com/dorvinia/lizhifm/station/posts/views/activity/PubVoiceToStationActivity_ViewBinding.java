/*
 * Connects PubVoiceToStationActivity's @BindView fields to the views of its layout. The
 * constructor looks up each view by id in the source view and stores it in the matching activity
 * field. unbind later sets those same fields back to null.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretLineItem;
import com.dorvinia.lizhifm.common.base.views.widget.TagGroup;
import com.dorvinia.lizhifm.station.R;

public class PubVoiceToStationActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it stays set until unbind, and null marks the binding as already
   * cleared.
   */
  private PubVoiceToStationActivity target;

  @UiThread
  public PubVoiceToStationActivity_ViewBinding(PubVoiceToStationActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field. Each of the ids below must therefore exist in the layout.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mImvProgramImage = Utils.findRequiredViewAsType(source, R.id.program_image, "field 'mImvProgramImage'", ImageView.class);
    target.mEditProgramName = Utils.findRequiredViewAsType(source, R.id.program_name, "field 'mEditProgramName'", InterpretEditLineItem.class);
    target.mBtnLabel = Utils.findRequiredViewAsType(source, R.id.program_label, "field 'mBtnLabel'", InterpretLineItem.class);
    target.mBtnProgramText = Utils.findRequiredViewAsType(source, R.id.program_text, "field 'mBtnProgramText'", InterpretLineItem.class);
    target.mTagGroup = Utils.findRequiredViewAsType(source, R.id.program_tag_group, "field 'mTagGroup'", TagGroup.class);
    target.mCurrentVoiceWillBeAddedToText = Utils.findRequiredViewAsType(source, R.id.tv_current_voice_will_be_added_to, "field 'mCurrentVoiceWillBeAddedToText'", TextView.class);
    target.publicTipsText = Utils.findRequiredViewAsType(source, R.id.public_tips, "field 'publicTipsText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PubVoiceToStationActivity target = this.target;
    // A second unbind throws, because the first call cleared target.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The target is cleared before the fields, so the throw above also covers any later call.
    this.target = null;

    target.mHeader = null;
    target.mImvProgramImage = null;
    target.mEditProgramName = null;
    target.mBtnLabel = null;
    target.mBtnProgramText = null;
    target.mTagGroup = null;
    target.mCurrentVoiceWillBeAddedToText = null;
    target.publicTipsText = null;
  }
}
