/*
 * Fills the four view fields of a NewMessageBubbleView from a source view by ID, and
 * findRequiredViewAsType fails with a message naming the field when an ID is missing or has the
 * wrong view type. unbind sets those fields back to null.
 */
package com.dorvinia.lizhifm.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class NewMessageBubbleView_ViewBinding implements Unbinder {
  private NewMessageBubbleView target;

  @UiThread
  public NewMessageBubbleView_ViewBinding(NewMessageBubbleView target, View source) {
    this.target = target;

    target.imgMsgAvatar = Utils.findRequiredViewAsType(source, R.id.img_msg_avatar, "field 'imgMsgAvatar'", ImageView.class);
    target.layoutMsgAvatar = Utils.findRequiredViewAsType(source, R.id.layout_msg_avatar, "field 'layoutMsgAvatar'", ConstraintLayout.class);
    target.tvMsgTips = Utils.findRequiredViewAsType(source, R.id.tv_msg_tips, "field 'tvMsgTips'", TextView.class);
    target.newMsgTriangle = Utils.findRequiredViewAsType(source, R.id.new_msg_triangle, "field 'newMsgTriangle'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMessageBubbleView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is cleared before the fields, so a second unbind call hits the check above
    // and throws IllegalStateException.
    this.target = null;

    target.imgMsgAvatar = null;
    target.layoutMsgAvatar = null;
    target.tvMsgTips = null;
    target.newMsgTriangle = null;
  }
}
