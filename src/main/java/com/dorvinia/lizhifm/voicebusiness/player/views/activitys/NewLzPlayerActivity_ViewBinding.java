/*
 * Binds six views of the player activity to its fields when constructed and sets them back to null
 * in unbind. The one-argument constructor looks the views up in the window's decor view, so the
 * activity's layout must already be in place. A missing view id throws, and the message quotes the
 * field name.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.ScrollableViewPager;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.views.activity.view.ElasticDragDismissFrameLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class NewLzPlayerActivity_ViewBinding implements Unbinder {
  private NewLzPlayerActivity target;

  @UiThread
  public NewLzPlayerActivity_ViewBinding(NewLzPlayerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewLzPlayerActivity_ViewBinding(NewLzPlayerActivity target, View source) {
    this.target = target;

    // Bound as a plain View with no class check, as is pageHeader; the other four are checked
    // against their class.
    target.viewBgWhiteMask = Utils.findRequiredView(source, R.id.view_bg_white_mask, "field 'viewBgWhiteMask'");
    target.flVoiceFunction = Utils.findRequiredViewAsType(source, R.id.fl_voice_function, "field 'flVoiceFunction'", ConstraintLayout.class);
    target.mDismissFrameLayout = Utils.findRequiredViewAsType(source, R.id.m_dismiss_frame_layout, "field 'mDismissFrameLayout'", ElasticDragDismissFrameLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.pageHeader = Utils.findRequiredView(source, R.id.page_header, "field 'pageHeader'");
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ScrollableViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewLzPlayerActivity target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the activity.
    this.target = null;

    target.viewBgWhiteMask = null;
    target.flVoiceFunction = null;
    target.mDismissFrameLayout = null;
    target.rlRootView = null;
    target.pageHeader = null;
    target.viewPager = null;
  }
}
