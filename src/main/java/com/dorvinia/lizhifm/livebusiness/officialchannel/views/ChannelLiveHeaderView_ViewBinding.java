/*
 * Connects ChannelLiveHeaderView to its inflated layout. The constructor looks up each required
 * child by id, casts it into the matching field on the target, and attaches click listeners that
 * call the target's handler methods. unbind reverses this by clearing those fields and listeners,
 * and it may run only once.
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

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.livebusiness.R;

public class ChannelLiveHeaderView_ViewBinding implements Unbinder {
  private ChannelLiveHeaderView target;

  /**
   * These three views are kept only so unbind can remove their click listeners.
   */
  private View channelHeaderView;

  private View headNameView;

  private View subscribeView;

  @UiThread
  public ChannelLiveHeaderView_ViewBinding(final ChannelLiveHeaderView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming this field and method if the id is missing from
    // the layout.
    view = Utils.findRequiredView(source, R.id.channel_header, "field 'channelHeader' and method 'onChannelHeaderClicked'");
    target.channelHeader = Utils.castView(view, R.id.channel_header, "field 'channelHeader'", ImageView.class);
    channelHeaderView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a fast double tap reaches
    // onChannelHeaderClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChannelHeaderClicked();
      }
    });
    target.mLiveStatusIconView = Utils.findRequiredViewAsType(source, R.id.live_status_icon, "field 'mLiveStatusIconView'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.live_head_name, "field 'mNameTextView' and method 'onUserNameClick'");
    target.mNameTextView = Utils.castView(view, R.id.live_head_name, "field 'mNameTextView'", MarqueeControlTextView.class);
    headNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onUserNameClick();
      }
    });
    target.mLiveStatusNumTextView = Utils.findRequiredViewAsType(source, R.id.live_status_and_num, "field 'mLiveStatusNumTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.channel_live_head_subscribe, "field 'mSubscribe' and method 'onClickSubscribe'");
    target.mSubscribe = Utils.castView(view, R.id.channel_live_head_subscribe, "field 'mSubscribe'", TextView.class);
    subscribeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSubscribe();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChannelLiveHeaderView target = this.target;
    // The first unbind nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.channelHeader = null;
    target.mLiveStatusIconView = null;
    target.mNameTextView = null;
    target.mLiveStatusNumTextView = null;
    target.mSubscribe = null;

    // The anonymous listeners hold the target, so removing them drops those references from the
    // child views.
    channelHeaderView.setOnClickListener(null);
    channelHeaderView = null;
    headNameView.setOnClickListener(null);
    headNameView = null;
    subscribeView.setOnClickListener(null);
    subscribeView = null;
  }
}
