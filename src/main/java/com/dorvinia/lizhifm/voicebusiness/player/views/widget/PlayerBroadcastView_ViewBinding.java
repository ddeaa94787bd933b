/*
 * Finds the three banner views by id in the source view and assigns them to the target's fields;
 * unbind clears those fields and may be called only once.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.MarqueeControlTextView;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlayerBroadcastView_ViewBinding implements Unbinder {
  private PlayerBroadcastView target;

  @UiThread
  public PlayerBroadcastView_ViewBinding(PlayerBroadcastView target, View source) {
    this.target = target;

    // The required lookups throw if an id is missing, and the typed ones also throw if the view
    // has another type.
    target.vBackground = Utils.findRequiredView(source, R.id.view_bg, "field 'vBackground'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvBroadcast = Utils.findRequiredViewAsType(source, R.id.tv_broadcast, "field 'tvBroadcast'", MarqueeControlTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerBroadcastView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vBackground = null;
    target.ivIcon = null;
    target.tvBroadcast = null;
  }
}
