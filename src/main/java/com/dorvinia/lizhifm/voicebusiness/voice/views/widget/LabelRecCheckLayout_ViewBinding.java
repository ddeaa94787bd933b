/*
 * Connects LabelRecCheckLayout to its inflated children. ButterKnife.bind on the layout builds
 * this object, which looks up each child by id, casts it to the field's type and stores it; unbind
 * later clears those fields.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.ShadowLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class LabelRecCheckLayout_ViewBinding implements Unbinder {
  private LabelRecCheckLayout target;

  @UiThread
  public LabelRecCheckLayout_ViewBinding(LabelRecCheckLayout target, View source) {
    this.target = target;

    // Each lookup is required, and the quoted field name goes into the error raised when the id is
    // missing or the view has another type.
    target.mLabelCheckBox = Utils.findRequiredViewAsType(source, R.id.label_rec_label_bg, "field 'mLabelCheckBox'", CheckBox.class);
    target.mShadowLayout = Utils.findRequiredViewAsType(source, R.id.label_rec_label_shadow_bg, "field 'mShadowLayout'", ShadowLayout.class);
    target.mIconFontText = Utils.findRequiredViewAsType(source, R.id.label_rec_ico_tv, "field 'mIconFontText'", TextView.class);
    target.mLabelText = Utils.findRequiredViewAsType(source, R.id.label_rec_label_tv, "field 'mLabelText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LabelRecCheckLayout target = this.target;
    // A second unbind throws, since target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLabelCheckBox = null;
    target.mShadowLayout = null;
    target.mIconFontText = null;
    target.mLabelText = null;
  }
}
