/*
 * Butter Knife binding for LbsContainerView: it assigns six view fields and attaches debounced
 * click listeners that call the target's onRefreshClick or onMoreClick. The refresh button only
 * gets a listener and is not stored on the target. The three clicked views are kept here so that
 * unbind can remove their listeners after clearing the fields.
 */
package com.dorvinia.lizhifm.views.ad;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class LbsContainerView_ViewBinding implements Unbinder {
  private LbsContainerView target;

  /**
   * These three fields keep the views that received click listeners, for unbind to detach.
   */
  private View view2131496233;

  private View view2131496234;

  private View view2131493073;

  @UiThread
  public LbsContainerView_ViewBinding(LbsContainerView target) {
    this(target, target);
  }

  @UiThread
  public LbsContainerView_ViewBinding(final LbsContainerView target, View source) {
    this.target = target;

    View view;
    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContainerLayout'", RelativeLayout.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.txt_title_name, "field 'mTitleTv'", TextView.class);
    // The update-time text has two roles: it is stored as mUpdateTv, and tapping it refreshes,
    // just like the refresh button.
    view = Utils.findRequiredView(source, R.id.txt_update_time, "field 'mUpdateTv' and method 'onRefreshClick'");
    // castView throws if the found view is not a TextView.
    target.mUpdateTv = Utils.castView(view, R.id.txt_update_time, "field 'mUpdateTv'", TextView.class);
    view2131496233 = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has handled the
    // previous one, so a fast double tap makes one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_show_more, "field 'mShowMoreTv' and method 'onMoreClick'");
    target.mShowMoreTv = Utils.castView(view, R.id.txt_show_more, "field 'mShowMoreTv'", TextView.class);
    view2131496234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMoreClick();
      }
    });
    target.mRefreshIcon = Utils.findRequiredViewAsType(source, R.id.icon_refresh_rank, "field 'mRefreshIcon'", IconFontTextView.class);
    target.mSeperateLine = Utils.findRequiredView(source, R.id.txt_show_line, "field 'mSeperateLine'");
    // The refresh button has no field on the target; only its click is bound.
    view = Utils.findRequiredView(source, R.id.btn_refresh, "method 'onRefreshClick'");
    view2131493073 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LbsContainerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
    target.mTitleTv = null;
    target.mUpdateTv = null;
    target.mShowMoreTv = null;
    target.mRefreshIcon = null;
    target.mSeperateLine = null;

    // Detaching the listeners stops a late click from calling a target whose fields are already
    // null.
    view2131496233.setOnClickListener(null);
    view2131496233 = null;
    view2131496234.setOnClickListener(null);
    view2131496234 = null;
    view2131493073.setOnClickListener(null);
    view2131493073 = null;
  }
}
