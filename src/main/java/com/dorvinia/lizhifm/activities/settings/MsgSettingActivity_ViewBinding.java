/*
 * Binds the views of a message settings screen to a MsgSettingActivity and routes their clicks to
 * the activity's handler methods. The constructor looks up each required view in the source view
 * and stores two of the clicked views plus one text view in the activity's fields. It attaches a
 * debouncing click listener to each of the five clicked views and keeps its own reference to every
 * one of them. unbind nulls the activity fields and detaches those listeners, and it may run only
 * once.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.SettingBarView;

public class MsgSettingActivity_ViewBinding implements Unbinder {
  private MsgSettingActivity target;

  /**
   * The binding keeps each clicked view here so unbind can remove its listener; the new-message,
   * voice and jockey-live views have no matching field on the target, so these fields are the only
   * references to them.
   */
  private View viewSystemNotify;

  private View viewWhoCanSendMsg;

  private View viewNewMsgNotify;

  private View viewVoiceNotify;

  private View viewJockeyLiveNotify;

  @UiThread
  public MsgSettingActivity_ViewBinding(final MsgSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.ll_system_notify, "field 'llSystemNotify' and method 'onSystemNotifyClicked'");
    target.llSystemNotify = Utils.castView(view, R.id.ll_system_notify, "field 'llSystemNotify'", LinearLayout.class);
    viewSystemNotify = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls the handler
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSystemNotifyClicked();
      }
    });
    // This view gets only a field and no click handler, so the binding keeps no view* reference to
    // it.
    target.mNoDisturbTxv = Utils.findRequiredViewAsType(source, R.id.tv_no_disrupt_tip, "field 'mNoDisturbTxv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bv_who_can_send_msg_to_me, "field 'bvWhoCanSendMsg' and method 'onWhoCanSendMsgToMeClicked'");
    target.bvWhoCanSendMsg = Utils.castView(view, R.id.bv_who_can_send_msg_to_me, "field 'bvWhoCanSendMsg'", SettingBarView.class);
    viewWhoCanSendMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWhoCanSendMsgToMeClicked();
      }
    });
    // This view is bound for its click only and is not stored on the target.
    view = Utils.findRequiredView(source, R.id.bv_new_msg_notify, "method 'onNewMsgNotifyClicked'");
    viewNewMsgNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onNewMsgNotifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_voice_notify, "method 'onVoiceNotifyClicked'");
    viewVoiceNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVoiceNotifyClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_jockey_live_notify, "method 'onJockeyLiveNotifyClicked'");
    viewJockeyLiveNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onJockeyLiveNotifyClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MsgSettingActivity target = this.target;
    // The null check makes unbind single-use, because a second call finds target already cleared
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llSystemNotify = null;
    target.mNoDisturbTxv = null;
    target.bvWhoCanSendMsg = null;

    // The listeners captured the constructor's final target rather than this.target, so nulling
    // the field alone would leave these views still calling into the activity.
    viewSystemNotify.setOnClickListener(null);
    viewSystemNotify = null;
    viewWhoCanSendMsg.setOnClickListener(null);
    viewWhoCanSendMsg = null;
    viewNewMsgNotify.setOnClickListener(null);
    viewNewMsgNotify = null;
    viewVoiceNotify.setOnClickListener(null);
    viewVoiceNotify = null;
    viewJockeyLiveNotify.setOnClickListener(null);
    viewJockeyLiveNotify = null;
  }
}
