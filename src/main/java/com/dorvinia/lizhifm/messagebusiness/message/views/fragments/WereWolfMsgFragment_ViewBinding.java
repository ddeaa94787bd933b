/*
 * Binds the fragment's two message lists and two tab buttons from a view tree and wires each
 * button to its click handler; unbind undoes all of it once.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.messagecenter.R;

public class WereWolfMsgFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private WereWolfMsgFragment target;

  /**
   * Kept so unbind can detach the click listeners from the button views.
   */
  private View systemMsgBtnView;
  private View allMsgBtnView;

  @UiThread
  public WereWolfMsgFragment_ViewBinding(final WereWolfMsgFragment target, View source) {
    this.target = target;

    // Required lookups throw IllegalStateException naming the field when the id is missing or the
    // view has the wrong type.
    target.systemMessageListView = Utils.findRequiredViewAsType(source, R.id.system_message_list_view, "field 'systemMessageListView'", RongYunMessageListView.class);
    target.allMessageListView = Utils.findRequiredViewAsType(source, R.id.all_message_list_view, "field 'allMessageListView'", RongYunMessageListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.system_msg_btn, "field 'systemMsgBtn' and method 'onSystemMsgBtnClick'");
    target.systemMsgBtn = Utils.castView(view, R.id.system_msg_btn, "field 'systemMsgBtn'", TextView.class);
    systemMsgBtnView = view;
    // The debouncing listener ignores a click that follows another too closely, so a double tap
    // switches the tab once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSystemMsgBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_msg_btn, "field 'allMsgBtn' and method 'onAllMsgBtnClick'");
    target.allMsgBtn = Utils.castView(view, R.id.all_msg_btn, "field 'allMsgBtn'", TextView.class);
    allMsgBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAllMsgBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WereWolfMsgFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.systemMessageListView = null;
    target.allMessageListView = null;
    target.systemMsgBtn = null;
    target.allMsgBtn = null;

    // Removing the listeners stops the button views from holding a reference to the fragment.
    systemMsgBtnView.setOnClickListener(null);
    systemMsgBtnView = null;
    allMsgBtnView.setOnClickListener(null);
    allMsgBtnView = null;
  }
}
