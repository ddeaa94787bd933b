/*
 * Binds the header, the refresh-and-load list and the comment editor of TrendInfoActivity by id,
 * and unbind sets them back to null. A view that is missing, or of the wrong type, makes the
 * constructor fail at bind time.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.CommentEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

public class TrendInfoActivity_ViewBinding implements Unbinder {
  private TrendInfoActivity target;

  @UiThread
  public TrendInfoActivity_ViewBinding(TrendInfoActivity target, View source) {
    this.target = target;

    // Each trend_info id must be present in the layout the activity inflates before binding.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.trend_info_header, "field 'mHeader'", Header.class);
    target.mSwipeRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.trend_info_refresh_recycler_layout, "field 'mSwipeRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mTrendEmojiMsgEditor = Utils.findRequiredViewAsType(source, R.id.trend_info_chat_toolbar, "field 'mTrendEmojiMsgEditor'", CommentEmojiMsgEditor.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw instead of clearing the fields again.
    this.target = null;

    target.mHeader = null;
    target.mSwipeRefreshLoadRecyclerLayout = null;
    target.mTrendEmojiMsgEditor = null;
  }
}
