/*
 * Binds the four display fields of SubscribeUserUpdateCardItemView by id. There are no click
 * listeners, so unbind only clears the fields and rejects a second call.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeUserUpdateCardItemView_ViewBinding implements Unbinder {
  private SubscribeUserUpdateCardItemView target;

  @UiThread
  public SubscribeUserUpdateCardItemView_ViewBinding(SubscribeUserUpdateCardItemView target,
      View source) {
    this.target = target;

    // Each lookup fails with a message naming the field if the inflated layout lacks that id or
    // the view there has another type; this holds for the horizontal card layout too.
    target.ivCover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'ivCover'", ImageView.class);
    target.txvSubTitle = Utils.findRequiredViewAsType(source, R.id.txv_sub_title, "field 'txvSubTitle'", TextView.class);
    target.txvTitle = Utils.findRequiredViewAsType(source, R.id.txv_title, "field 'txvTitle'", TextView.class);
    target.txvOperatorText = Utils.findRequiredViewAsType(source, R.id.txv_operator_text, "field 'txvOperatorText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeUserUpdateCardItemView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCover = null;
    target.txvSubTitle = null;
    target.txvTitle = null;
    target.txvOperatorText = null;
  }
}
