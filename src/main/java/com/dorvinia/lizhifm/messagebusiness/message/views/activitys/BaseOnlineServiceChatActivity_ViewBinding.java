/*
 * Binds the activity's header, message list, editor stub and the two history-new-message views
 * from a source view, failing with an error that names the field if a required view is missing.
 * Both history views get a debouncing click listener that forwards to the activity's onClick.
 * unbind clears the fields and listeners, and it can run only once.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.messagecenter.R;

public class BaseOnlineServiceChatActivity_ViewBinding implements Unbinder {
  private BaseOnlineServiceChatActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners.
   */
  private View viewHistoryNewMsg;

  private View viewHistoryNewMsgLayout;

  @UiThread
  public BaseOnlineServiceChatActivity_ViewBinding(final BaseOnlineServiceChatActivity target,
      View source) {
    this.target = target;

    View view;
    target.header = Utils.findRequiredViewAsType(source, R.id.header, "field 'header'", Header.class);
    target.rongYunChatList = Utils.findRequiredViewAsType(source, R.id.rong_yun_chat_list, "field 'rongYunChatList'", RongYunMessageListView.class);
    target.chatMsgEditorViewStub = Utils.findRequiredViewAsType(source, R.id.chat_msg_editor_viewstub, "field 'chatMsgEditorViewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.history_new_msg_view, "field 'historyNewMsgView' and method 'onClick'");
    target.historyNewMsgView = Utils.castView(view, R.id.history_new_msg_view, "field 'historyNewMsgView'", TextView.class);
    viewHistoryNewMsg = view;
    // The debouncing listener drops extra clicks that arrive before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_new_msg_layout, "field 'historyNewMsgLayout' and method 'onClick'");
    target.historyNewMsgLayout = Utils.castView(view, R.id.history_new_msg_layout, "field 'historyNewMsgLayout'", LinearLayout.class);
    viewHistoryNewMsgLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseOnlineServiceChatActivity target = this.target;
    // A second unbind throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.rongYunChatList = null;
    target.chatMsgEditorViewStub = null;
    target.historyNewMsgView = null;
    target.historyNewMsgLayout = null;

    // Removing the listeners stops them from holding a reference back to the activity.
    viewHistoryNewMsg.setOnClickListener(null);
    viewHistoryNewMsg = null;
    viewHistoryNewMsgLayout.setOnClickListener(null);
    viewHistoryNewMsgLayout = null;
  }
}
