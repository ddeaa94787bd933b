/*
 * Connects MessagePortraitView's two ImageView fields to views found by id under the given root,
 * and clears them again on unbind.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class MessagePortraitView_ViewBinding implements Unbinder {
  private MessagePortraitView target;

  @UiThread
  public MessagePortraitView_ViewBinding(MessagePortraitView target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not an ImageView, and the message
    // names the field.
    target.portraitImageView = Utils.findRequiredViewAsType(source, R.id.portrait_image_view, "field 'portraitImageView'", ImageView.class);
    target.identityIconView = Utils.findRequiredViewAsType(source, R.id.identity_icon_view, "field 'identityIconView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessagePortraitView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.portraitImageView = null;
    target.identityIconView = null;
  }
}
