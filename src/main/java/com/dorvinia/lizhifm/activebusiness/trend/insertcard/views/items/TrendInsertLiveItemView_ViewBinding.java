/*
 * Binds five views of TrendInsertLiveItemView by id. It also wires the retry button so that clicks
 * call target.retryOnClick through ButterKnife's DebouncingOnClickListener, which drops repeated
 * clicks arriving before the previous one has been handled. unbind clears the fields and detaches
 * that listener, and may be called only once.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;

public class TrendInsertLiveItemView_ViewBinding implements Unbinder {
  private TrendInsertLiveItemView target;

  /**
   * Kept so unbind can remove the click listener from the same view instance.
   */
  private View retryBtnView;

  @UiThread
  public TrendInsertLiveItemView_ViewBinding(final TrendInsertLiveItemView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", BetterRecyclerView.class);
    target.mTittle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTittle'", TextView.class);
    target.mTags = Utils.findRequiredViewAsType(source, R.id.insert_tags, "field 'mTags'", BetterRecyclerView.class);
    target.mBadNetWork = Utils.findRequiredViewAsType(source, R.id.bad_network, "field 'mBadNetWork'", LinearLayout.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is an IconFontTextView.
    view = Utils.findRequiredView(source, R.id.retry_btn, "field 'mBtnRetry' and method 'retryOnClick'");
    target.mBtnRetry = Utils.castView(view, R.id.retry_btn, "field 'mBtnRetry'", IconFontTextView.class);
    retryBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.retryOnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrendInsertLiveItemView target = this.target;
    // The target is nulled before its fields are cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTittle = null;
    target.mTags = null;
    target.mBadNetWork = null;
    target.mBtnRetry = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // target.
    retryBtnView.setOnClickListener(null);
    retryBtnView = null;
  }
}
