/*
 * Binds the four `@BindView` fields of `PlayerBuyButtonView` from a source view hierarchy and
 * clears them on `unbind`.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class PlayerBuyButtonView_ViewBinding implements Unbinder {
  private PlayerBuyButtonView target;

  @UiThread
  public PlayerBuyButtonView_ViewBinding(PlayerBuyButtonView target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from `source` or, for the typed variants,
    // the view has the wrong class.
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.vLine = Utils.findRequiredView(source, R.id.v_line, "field 'vLine'");
    target.ivRank = Utils.findRequiredViewAsType(source, R.id.iv_rank, "field 'ivRank'", ImageView.class);
    target.vRightIcon = Utils.findRequiredViewAsType(source, R.id.layout_right_icon, "field 'vRightIcon'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerBuyButtonView target = this.target;
    // A second `unbind` call throws, because the first one set `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCoin = null;
    target.vLine = null;
    target.ivRank = null;
    target.vRightIcon = null;
  }
}
