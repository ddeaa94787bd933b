/*
 * Connects MultipleSearchFragment to its layout: finds its RecyclerView, typed as
 * LiZhiRecyclerView, and its empty view by id, stores them in the fragment's fields, and clears
 * both on unbind.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LiZhiRecyclerView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.commonbusiness.R;

public class MultipleSearchFragment_ViewBinding implements Unbinder {
  private MultipleSearchFragment target;

  @UiThread
  public MultipleSearchFragment_ViewBinding(MultipleSearchFragment target, View source) {
    this.target = target;

    // The search RecyclerView is looked up and checked as a LiZhiRecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.search_recyclerView, "field 'mRecyclerView'", LiZhiRecyclerView.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.lz_empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MultipleSearchFragment target = this.target;
    // Unbinding twice throws, since the target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
