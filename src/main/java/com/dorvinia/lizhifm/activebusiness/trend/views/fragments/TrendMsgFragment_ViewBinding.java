/*
 * Binds the views of a TrendMsgFragment's layout to its fields and wires the check-trend view's
 * click to enterTrend, then undoes both in unbind. The constructor must run on the UI thread with
 * the inflated root. unbind may run only once, because it clears target on the first call.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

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
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

public class TrendMsgFragment_ViewBinding implements Unbinder {
  private TrendMsgFragment target;

  /**
   * Held apart from target.mCheckTrend, which unbind nulls first, so the click listener can still
   * be removed afterwards.
   */
  private View checkTrendView;

  @UiThread
  public TrendMsgFragment_ViewBinding(final TrendMsgFragment target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.trend_msg_list_refresh_recycler_layout, "field 'mSwipeRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mTrendEmojiMsgEditor = Utils.findRequiredViewAsType(source, R.id.trend_msg_chat_toolbar, "field 'mTrendEmojiMsgEditor'", TrendEmojiMsgEditor.class);
    target.mReplyTrendLayout = Utils.findRequiredViewAsType(source, R.id.trend_msg_reply_trend_layout, "field 'mReplyTrendLayout'", FrameLayout.class);
    target.mReplyTrendFrom = Utils.findRequiredViewAsType(source, R.id.trend_msg_trend_from, "field 'mReplyTrendFrom'", TextView.class);
    // Looked up once as a plain View because it feeds both the typed field and the click wiring. A
    // missing id fails here, and the error quotes the field and method names.
    view = Utils.findRequiredView(source, R.id.trend_msg_check_trend, "field 'mCheckTrend' and method 'enterTrend'");
    target.mCheckTrend = Utils.castView(view, R.id.trend_msg_check_trend, "field 'mCheckTrend'", TextView.class);
    checkTrendView = view;
    // Debounced, so a rapid second tap does not call enterTrend twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.enterTrend();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendMsgFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSwipeRefreshLoadRecyclerLayout = null;
    target.mTrendEmojiMsgEditor = null;
    target.mReplyTrendLayout = null;
    target.mReplyTrendFrom = null;
    target.mCheckTrend = null;

    checkTrendView.setOnClickListener(null);
    checkTrendView = null;
  }
}
