/*
 * ButterKnife binding for RocketWidget. The constructor finds each bound child of source by id,
 * casts it to its field's type and assigns it, failing with the quoted description if a view is
 * missing or has the wrong type. The send button also gets a click listener that calls
 * onSendClick. unbind clears every field and that listener, and may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.socialbusiness.R;
import com.opensource.svgaplayer.SVGAImageView;

public class RocketWidget_ViewBinding implements Unbinder {
  private RocketWidget target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View sendRocketView;

  @UiThread
  public RocketWidget_ViewBinding(final RocketWidget target, View source) {
    this.target = target;

    View view;
    target.coolingProgress = Utils.findRequiredViewAsType(source, R.id.cooling_ball, "field 'coolingProgress'", WaveLoadingView.class);
    target.memberProgress = Utils.findRequiredViewAsType(source, R.id.member_progress, "field 'memberProgress'", ProgressBar.class);
    // Looked up once as a plain View because it serves both the field and the click binding.
    view = Utils.findRequiredView(source, R.id.btn_send_rocket, "field 'btnSendRocket' and method 'onSendClick'");
    target.btnSendRocket = Utils.castView(view, R.id.btn_send_rocket, "field 'btnSendRocket'", TextView.class);
    sendRocketView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before onSendClick, apart from
    // sendRocket's own one-second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendClick();
      }
    });
    target.memberTv = Utils.findRequiredViewAsType(source, R.id.member_tv, "field 'memberTv'", TextView.class);
    target.roomMemberBarBg = Utils.findRequiredViewAsType(source, R.id.room_member_bar_bg, "field 'roomMemberBarBg'", ImageView.class);
    target.rocketBody = Utils.findRequiredViewAsType(source, R.id.rocket_body, "field 'rocketBody'", ImageView.class);
    target.rocketLayout = Utils.findRequiredViewAsType(source, R.id.rocket_layout, "field 'rocketLayout'", ConstraintLayout.class);
    target.rocketFire = Utils.findRequiredViewAsType(source, R.id.rocket_fire, "field 'rocketFire'", SVGAImageView.class);
    target.rocketWidgetLayout = Utils.findRequiredViewAsType(source, R.id.rocket_widget_layout, "field 'rocketWidgetLayout'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RocketWidget target = this.target;
    // A second unbind fails here, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coolingProgress = null;
    target.memberProgress = null;
    target.btnSendRocket = null;
    target.memberTv = null;
    target.roomMemberBarBg = null;
    target.rocketBody = null;
    target.rocketLayout = null;
    target.rocketFire = null;
    target.rocketWidgetLayout = null;

    // Removing the listener drops the anonymous listener's reference to the widget.
    sendRocketView.setOnClickListener(null);
    sendRocketView = null;
  }
}
