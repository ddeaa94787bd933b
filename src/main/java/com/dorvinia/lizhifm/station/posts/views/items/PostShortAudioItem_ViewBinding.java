/*
 * Assigns PostShortAudioItem's four view fields from views found by id, and routes clicks on both
 * the play icon and its container to onViewClicked. Both click handlers are
 * DebouncingOnClickListener instances, which drop a click that follows another too closely. The
 * two clicked views are kept so unbind can detach their listeners and clear every field.
 */
package com.dorvinia.lizhifm.station.posts.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.station.R;

public class PostShortAudioItem_ViewBinding implements Unbinder {
  private PostShortAudioItem target;

  /**
   * Held only so unbind can remove the click listener from it.
   */
  private View playIconView;

  /**
   * The container is never assigned to a field on the target; it is kept here only for unbinding
   * its listener.
   */
  private View playIconContainerView;

  @UiThread
  public PostShortAudioItem_ViewBinding(final PostShortAudioItem target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the thrown error names both the field and the click method, since this
    // view serves both.
    view = Utils.findRequiredView(source, R.id.iftv_play_icon, "field 'iftvPlayIcon' and method 'onViewClicked'");
    // castView throws if the found view is not an IconFontTextView.
    target.iftvPlayIcon = Utils.castView(view, R.id.iftv_play_icon, "field 'iftvPlayIcon'", IconFontTextView.class);
    playIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.pbPlayerTime = Utils.findRequiredViewAsType(source, R.id.pb_player_time, "field 'pbPlayerTime'", ProgressBar.class);
    target.tvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tvDuration'", TextView.class);
    target.iftvVoice = Utils.findRequiredViewAsType(source, R.id.iftv_voice, "field 'iftvVoice'", IconFontTextView.class);
    view = Utils.findRequiredView(source, R.id.ll_play_icon_container, "method 'onViewClicked'");
    playIconContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PostShortAudioItem target = this.target;
    // unbind works once; the target is nulled first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iftvPlayIcon = null;
    target.pbPlayerTime = null;
    target.tvDuration = null;
    target.iftvVoice = null;

    // The listeners are detached so the views can no longer call onViewClicked on the unbound
    // target.
    playIconView.setOnClickListener(null);
    playIconView = null;
    playIconContainerView.setOnClickListener(null);
    playIconContainerView = null;
  }
}
