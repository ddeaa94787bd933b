/*
 * Wires a sequence item layout into the fields of a SequenceItemView and sends clicks on six of
 * its views to that view's handler methods. The constructor looks up each required view in
 * `source` by id and casts it to the field's type. For each clickable view it also keeps the raw
 * View in a private field, so `unbind` can remove the listener later. Each binding can be used
 * once: `unbind` clears `target` first and throws if it is called again.
 */
package com.dorvinia.lizhifm.livebusiness.officialchannel.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.livebusiness.R;

public class SequenceItemView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until `unbind`. `unbind` uses null here to detect a second call.
   */
  private SequenceItemView target;

  /**
   * This and the other View fields below exist only so `unbind` can detach the click listener
   * installed on each view.
   */
  private View avatarView;

  private View nameView;

  private View holdOnLiveView;

  private View holdOutLiveView;

  private View updateView;

  private View subscribeView;

  @UiThread
  public SequenceItemView_ViewBinding(final SequenceItemView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from `source`. The quoted description names the
    // field and handler in that error message.
    target.mAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'onItemAvatarClick'"), R.id.avatar, "field 'mAvatar'", ImageView.class);
    avatarView = view;
    // ButterKnife's debouncing listener ignores a click that arrives while another debounced click
    // is still pending, so a rapid double tap fires the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemAvatarClick(v);
      }
    });
    // The name view calls the same onItemAvatarClick as the avatar, so tapping either one does the
    // same thing.
    target.mName = Utils.castView(view = Utils.findRequiredView(source, R.id.item_name, "field 'mName' and method 'onItemAvatarClick'"), R.id.item_name, "field 'mName'", MarqueeControlTextView.class);
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemAvatarClick(v);
      }
    });
    // Status and time have no click handler, so no View reference is kept for them.
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'mTvStatus'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvHoldOnLive = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_operation_holdonlive, "field 'mTvHoldOnLive' and method 'onHoldonliveClick'"), R.id.tv_operation_holdonlive, "field 'mTvHoldOnLive'", TextView.class);
    holdOnLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // castParam casts the clicked View to TextView before passing it on, and fails if the view
        // is not a TextView.
        target.onHoldonliveClick(Utils.castParam(v, "doClick", 0, "onHoldonliveClick", 0, TextView.class));
      }
    });
    // The handler here is the method literally named tv_operation_outonlive, unlike the on…Click
    // naming of the others.
    target.mTvHoldOutLive = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_operation_outonlive, "field 'mTvHoldOutLive' and method 'tv_operation_outonlive'"), R.id.tv_operation_outonlive, "field 'mTvHoldOutLive'", TextView.class);
    holdOutLiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tv_operation_outonlive(Utils.castParam(v, "doClick", 0, "tv_operation_outonlive", 0, TextView.class));
      }
    });
    target.mTvUpData = Utils.castView(view = Utils.findRequiredView(source, R.id.tv_operation_update, "field 'mTvUpData' and method 'onUpdateClick'"), R.id.tv_operation_update, "field 'mTvUpData'", TextView.class);
    updateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUpdateClick(Utils.castParam(v, "doClick", 0, "onUpdateClick", 0, TextView.class));
      }
    });
    target.mTvSubscribe = Utils.castView(view = Utils.findRequiredView(source, R.id.live_subscribe, "field 'mTvSubscribe' and method 'onSubscribeClick'"), R.id.live_subscribe, "field 'mTvSubscribe'", TextView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSubscribeClick(Utils.castParam(v, "doClick", 0, "onSubscribeClick", 0, TextView.class));
      }
    });
    // Bound as a plain View with no cast and no listener.
    target.lloperation = Utils.findRequiredView(source, R.id.lloperation, "field 'lloperation'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SequenceItemView target = this.target;
    // A second `unbind` call reaches here with null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAvatar = null;
    target.mName = null;
    target.mTvStatus = null;
    target.mTvTime = null;
    target.mTvHoldOnLive = null;
    target.mTvHoldOutLive = null;
    target.mTvUpData = null;
    target.mTvSubscribe = null;
    target.lloperation = null;

    // Removing each listener drops the anonymous listener's reference to the old target, so the
    // views no longer hold it.
    avatarView.setOnClickListener(null);
    avatarView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    holdOnLiveView.setOnClickListener(null);
    holdOnLiveView = null;
    holdOutLiveView.setOnClickListener(null);
    holdOutLiveView = null;
    updateView.setOnClickListener(null);
    updateView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
