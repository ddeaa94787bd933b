/*
 * Wires the fragment's annotated fields to views in its inflated layout and routes clicks on the
 * follow text view to onViewClicked. The constructor finds each required view by id and casts it
 * to the field's type. unbind reverses all of this and may run only once.
 */
package com.dorvinia.lizhifm.socialbusiness.common.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.socialbusiness.R;

public class BaseFollowUserDoingFragment_ViewBinding implements Unbinder {
  private BaseFollowUserDoingFragment target;

  /**
   * Keeps the clicked view so unbind can remove its click listener.
   */
  private View view2131493199;

  @UiThread
  public BaseFollowUserDoingFragment_ViewBinding(final BaseFollowUserDoingFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception naming the field if the view is missing or of the wrong type, so a
    // layout change surfaces at bind time.
    target.followUserListView = Utils.findRequiredViewAsType(source, R.id.follow_user_list_view, "field 'followUserListView'", SwipeRecyclerView.class);
    target.followUserListRefreshLoadLayout = Utils.findRequiredViewAsType(source, R.id.follow_user_list_refresh_load_layout, "field 'followUserListRefreshLoadLayout'", RefreshLoadRecyclerLayout.class);
    target.noFollowUsersEmptyView = Utils.findRequiredViewAsType(source, R.id.no_follow_users_empty_view, "field 'noFollowUsersEmptyView'", FrameLayout.class);
    target.statusImageView = Utils.findRequiredViewAsType(source, R.id.status_image_view, "field 'statusImageView'", ImageView.class);
    target.statusView = Utils.findRequiredViewAsType(source, R.id.status_view, "field 'statusView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.follow_text_view, "field 'followTextView' and method 'onViewClicked'");
    target.followTextView = Utils.castView(view, R.id.follow_text_view, "field 'followTextView'", TextView.class);
    view2131493199 = view;
    // The debouncing listener drops rapid repeat clicks, so the handler is not invoked twice for
    // one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFollowUserDoingFragment target = this.target;
    // Clearing target first makes a second unbind throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.followUserListView = null;
    target.followUserListRefreshLoadLayout = null;
    target.noFollowUsersEmptyView = null;
    target.statusImageView = null;
    target.statusView = null;
    target.followTextView = null;

    view2131493199.setOnClickListener(null);
    view2131493199 = null;
  }
}
