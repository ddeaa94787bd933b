/*
 * Binds MessageListItem's views and click handlers. ButterKnife.bind in setProperties constructs
 * this class. It looks up required views, throwing if one is absent, and optional ones, leaving
 * the field null if absent. It casts each view to its field type and attaches listeners that call
 * the item's onClick and onLongClick. Each view that gets a listener is kept in its own field so
 * unbind can detach it. unbind nulls the fields and the stored target, then removes those
 * listeners; a second call throws IllegalStateException.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.RoundImageView;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.messagecenter.R;

public class MessageListItem_ViewBinding implements Unbinder {
  private MessageListItem target;

  /**
   * The four click targets let unbind detach listeners even after the item's fields have been
   * nulled.
   */
  private View portraitClickTarget;

  private View contentClickTarget;

  private View sendStateClickTarget;

  private View normalMsgClickTarget;

  @UiThread
  public MessageListItem_ViewBinding(MessageListItem target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.portrait_view, "field 'portraitView' and method 'onClick'");
    target.portraitView = Utils.castView(view, R.id.portrait_view, "field 'portraitView'", RoundImageView.class);
    portraitClickTarget = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks until the main thread runs its
    // next posted task, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nameView = Utils.findOptionalViewAsType(source, R.id.name_view, "field 'nameView'", TextView.class);
    target.roleVestNameContainer = Utils.findOptionalViewAsType(source, R.id.role_vest_name_container, "field 'roleVestNameContainer'", LinearLayout.class);
    // content_container is the only view with both a click and a long-click listener. The long
    // click returns onLongClick's result, so the item decides whether the press is consumed.
    view = Utils.findRequiredView(source, R.id.content_container, "field 'contentContainer', method 'onClick', and method 'onLongClick'");
    target.contentContainer = Utils.castView(view, R.id.content_container, "field 'contentContainer'", FrameLayout.class);
    contentClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.inImg = Utils.findRequiredViewAsType(source, R.id.in_img, "field 'inImg'", ImageView.class);
    target.outImg = Utils.findRequiredViewAsType(source, R.id.out_img, "field 'outImg'", ImageView.class);
    target.newMsgTipsView = Utils.findOptionalViewAsType(source, R.id.new_msg_tips_view, "field 'newMsgTipsView'", TextView.class);
    target.timeLayout = Utils.findOptionalViewAsType(source, R.id.time_layout, "field 'timeLayout'", FrameLayout.class);
    target.timeView = Utils.findOptionalViewAsType(source, R.id.time_view, "field 'timeView'", TextView.class);
    target.outSendStateLoading = Utils.findOptionalViewAsType(source, R.id.out_send_state_loading, "field 'outSendStateLoading'", AVLoadingIndicatorView.class);
    // out_send_state_tv and normal_msg_view are looked up as required, so every row layout must
    // contain both, although their fields are marked Nullable.
    view = Utils.findRequiredView(source, R.id.out_send_state_tv, "method 'onClick'");
    target.outSendStateTv = Utils.castView(view, R.id.out_send_state_tv, "field 'outSendStateTv'", IconFontTextView.class);
    sendStateClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.outSendStateLayout = Utils.findOptionalViewAsType(source, R.id.out_send_state_layout, "field 'outSendStateLayout'", FrameLayout.class);
    target.contentSendstateLayout = Utils.findOptionalViewAsType(source, R.id.content_sendstate_layout, "field 'contentSendstateLayout'", FrameLayout.class);
    target.systemMsgLayout = Utils.findOptionalViewAsType(source, R.id.system_msg_layout, "field 'systemMsgLayout'", FrameLayout.class);
    target.systemMsgView = Utils.findOptionalViewAsType(source, R.id.system_msg_view, "field 'systemMsgView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.normal_msg_view, "method 'onClick'");
    target.normalMsgView = Utils.castView(view, R.id.normal_msg_view, "field 'normalMsgView'", FrameLayout.class);
    normalMsgClickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so that the guard above rejects any repeat call.
    this.target = null;

    target.portraitView = null;
    target.nameView = null;
    target.roleVestNameContainer = null;
    target.contentContainer = null;
    target.inImg = null;
    target.outImg = null;
    target.newMsgTipsView = null;
    target.timeLayout = null;
    target.timeView = null;
    target.outSendStateLoading = null;
    target.outSendStateTv = null;
    target.outSendStateLayout = null;
    target.contentSendstateLayout = null;
    target.systemMsgLayout = null;
    target.systemMsgView = null;
    target.normalMsgView = null;

    // Detaching the listeners releases the anonymous classes that capture target, so these views
    // no longer call into the item.
    portraitClickTarget.setOnClickListener(null);
    portraitClickTarget = null;
    contentClickTarget.setOnClickListener(null);
    contentClickTarget.setOnLongClickListener(null);
    contentClickTarget = null;
    sendStateClickTarget.setOnClickListener(null);
    sendStateClickTarget = null;
    normalMsgClickTarget.setOnClickListener(null);
    normalMsgClickTarget = null;
  }
}
