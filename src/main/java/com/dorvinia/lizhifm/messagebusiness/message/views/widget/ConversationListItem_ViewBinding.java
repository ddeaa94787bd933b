/*
 * Fills the six view fields of a ConversationListItem from the given source view by ID, and clears
 * them in unbind(). A missing ID or a view of the wrong type makes the required lookup fail,
 * naming the quoted field.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.messagecenter.R;

public class ConversationListItem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind(); that null is the guard against
   * unbinding twice.
   */
  private ConversationListItem target;

  @UiThread
  public ConversationListItem_ViewBinding(ConversationListItem target, View source) {
    this.target = target;

    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    target.timeView = Utils.findRequiredViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    target.stateIconView = Utils.findRequiredViewAsType(source, R.id.state_icon_view, "field 'stateIconView'", IconFontTextView.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.content_view, "field 'contentView'", TextView.class);
    target.unreadCountView = Utils.findRequiredViewAsType(source, R.id.unread_count_view, "field 'unreadCountView'", TextView.class);
    target.portraitContainerLayout = Utils.findRequiredViewAsType(source, R.id.message_portrait_view, "field 'portraitContainerLayout'", MessagePortraitView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConversationListItem target = this.target;
    // Throwing here keeps a repeated unbind() from running on a target whose fields are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.timeView = null;
    target.stateIconView = null;
    target.contentView = null;
    target.unreadCountView = null;
    target.portraitContainerLayout = null;
  }
}
