/*
 * Assigns the six child views of a CommentMsgListItem from its layout by ID, and nulls them again
 * in unbind(). Each lookup fails with the quoted field description if the ID is missing or the
 * view has the wrong type.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagecenter.R;

public class CommentMsgListItem_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind(), so that a repeated call can be detected.
   */
  private CommentMsgListItem target;

  @UiThread
  public CommentMsgListItem_ViewBinding(CommentMsgListItem target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvCommentContent = Utils.findRequiredViewAsType(source, R.id.tv_comment_content, "field 'tvCommentContent'", TextView.class);
    target.tvCommentDel = Utils.findRequiredViewAsType(source, R.id.tv_comment_del, "field 'tvCommentDel'", TextView.class);
    target.tvOriginContent = Utils.findRequiredViewAsType(source, R.id.tv_origin_content, "field 'tvOriginContent'", TextView.class);
    target.portraitContainerLayout = Utils.findRequiredViewAsType(source, R.id.message_portrait_view, "field 'portraitContainerLayout'", MessagePortraitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentMsgListItem target = this.target;
    // A second unbind() throws IllegalStateException instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvTime = null;
    target.tvCommentContent = null;
    target.tvCommentDel = null;
    target.tvOriginContent = null;
    target.portraitContainerLayout = null;
  }
}
