/*
 * Binds the views of TrendMsgListActivity's layout to its fields, wires the check-trend view's
 * click to enterTrend, and undoes all of it on unbind. The constructor looks up each view under
 * the given source by id; if a view is missing or has the wrong type, the lookup fails with the
 * quoted field name. unbind may run only once, because a second call throws.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.views.provider.TrendEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.EmptyTextView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

public class TrendMsgListActivity_ViewBinding implements Unbinder {
  private TrendMsgListActivity activity;

  /**
   * Kept so that unbind can detach the click listener from this same view after the activity's
   * field has been cleared.
   */
  private View mCheckTrendView;

  @UiThread
  public TrendMsgListActivity_ViewBinding(final TrendMsgListActivity activity, View source) {
    this.activity = activity;

    activity.mHeader =
        Utils.findRequiredViewAsType(source, R.id.trend_msg_header, "field 'mHeader'", Header.class);
    activity.mSwipeRefreshLoadRecyclerLayout =
        Utils.findRequiredViewAsType(
            source, R.id.trend_msg_list_refresh_recycler_layout,
            "field 'mSwipeRefreshLoadRecyclerLayout'",
            RefreshLoadRecyclerLayout.class);
    activity.mTrendEmojiMsgEditor =
        Utils.findRequiredViewAsType(
            source, R.id.trend_msg_chat_toolbar, "field 'mTrendEmojiMsgEditor'",
            TrendEmojiMsgEditor.class);
    activity.mReplyTrendLayout =
        Utils.findRequiredViewAsType(
            source, R.id.trend_msg_reply_trend_layout, "field 'mReplyTrendLayout'",
            FrameLayout.class);
    activity.mReplyTrendFrom =
        Utils.findRequiredViewAsType(source, R.id.trend_msg_trend_from, "field 'mReplyTrendFrom'",
            TextView.class);
    // The check-trend view is fetched untyped first because it serves both a field and a click
    // handler; castView then checks that it is a TextView.
    View view =
        Utils.findRequiredView(source, R.id.trend_msg_check_trend, "field 'mCheckTrend' "
            + "and method 'enterTrend'");
    activity.mCheckTrend =
        Utils.castView(view, R.id.trend_msg_check_trend, "field 'mCheckTrend'", TextView.class);
    mCheckTrendView = view;
    // The debouncing listener suppresses repeated clicks that arrive in quick succession, so
    // enterTrend is not run several times for one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.enterTrend();
      }
    });
    activity.mEmptyTextView =
        Utils.findRequiredViewAsType(
            source, R.id.trend_messages_recyclerview_empty, "field 'mEmptyTextView'",
            EmptyTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy lets the fields be cleared after this.activity is nulled, and the null check
    // makes a second unbind fail instead of clearing twice.
    TrendMsgListActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mHeader = null;
    activity.mSwipeRefreshLoadRecyclerLayout = null;
    activity.mTrendEmojiMsgEditor = null;
    activity.mReplyTrendLayout = null;
    activity.mReplyTrendFrom = null;
    activity.mCheckTrend = null;
    activity.mEmptyTextView = null;

    // The listener is removed before the reference is dropped, so the view stops holding the
    // anonymous listener that captures the activity.
    mCheckTrendView.setOnClickListener(null);
    mCheckTrendView = null;
  }
}
