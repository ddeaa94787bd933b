/*
 * The constructor looks up BaseChatActivity's views in source and assigns them to its fields. It
 * routes clicks on the two history-banner views to target.onClick through debouncing listeners.
 * unbind reverses this by nulling the fields and detaching the listeners. It may be called once
 * only, because a second call throws.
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

/**
 * Binds BaseChatActivity's annotated views and its history-banner clicks (also for subclasses
 * without a binding of their own).
 */
public class BaseChatActivity_ViewBinding implements Unbinder {
  /**
   * This field is non-null from construction until unbind; null marks the bindings as cleared.
   */
  private BaseChatActivity target;

  /**
   * The clickable views are kept here only so that unbind can detach their listeners.
   */
  private View viewHistoryNewMsg;

  private View viewHistoryNewMsgLayout;

  @UiThread
  public BaseChatActivity_ViewBinding(final BaseChatActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source or the view has another type; the quoted string
    // names the field in that error.
    target.header = Utils.findRequiredViewAsType(source, R.id.title, "field 'header'", Header.class);
    target.rongYunChatList = Utils.findRequiredViewAsType(source, R.id.rong_yun_chat_list, "field 'rongYunChatList'", RongYunMessageListView.class);
    target.chatMsgEditorViewStub = Utils.findRequiredViewAsType(source, R.id.chat_msg_editor_stub, "field 'chatMsgEditorViewStub'", ViewStub.class);
    view = Utils.findRequiredView(source, R.id.history_new_msg_layout, "field 'historyNewMsgLayout' and method 'onClick'");
    // The view is looked up once and then cast, because the same view also needs a click listener.
    target.historyNewMsgLayout = Utils.castView(view, R.id.history_new_msg_layout, "field 'historyNewMsgLayout'", LinearLayout.class);
    viewHistoryNewMsgLayout = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so onClick does not run twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.history_new_msg_view, "field 'historyNewMsgView' and method 'onClick'");
    target.historyNewMsgView = Utils.castView(view, R.id.history_new_msg_view, "field 'historyNewMsgView'", TextView.class);
    viewHistoryNewMsg = view;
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
    BaseChatActivity target = this.target;
    // A second unbind throws instead of failing on the listener views, which were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.header = null;
    target.rongYunChatList = null;
    target.chatMsgEditorViewStub = null;
    target.historyNewMsgLayout = null;
    target.historyNewMsgView = null;

    // Detaching the listeners stops the views from keeping the activity reachable through the
    // anonymous listeners.
    viewHistoryNewMsgLayout.setOnClickListener(null);
    viewHistoryNewMsgLayout = null;
    viewHistoryNewMsg.setOnClickListener(null);
    viewHistoryNewMsg = null;
  }
}
