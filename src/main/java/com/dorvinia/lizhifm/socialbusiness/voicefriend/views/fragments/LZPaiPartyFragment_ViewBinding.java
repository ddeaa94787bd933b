/*
 * Binds the party fragment's list view and its refresh layout from the fragment's view when
 * constructed, and nulls them on unbind. The target reference acts as the guard, so only the first
 * unbind succeeds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments;

import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ClassicRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.socialbusiness.R;

/**
 * ButterKnife binding of LZPaiPartyFragment: the views its @BindView fields name; ButterKnife.bind finds it
 * by the target class name.
 */
public class LZPaiPartyFragment_ViewBinding implements Unbinder {
  private LZPaiPartyFragment target;

  public LZPaiPartyFragment_ViewBinding(LZPaiPartyFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    // The refresh layout must be a ClassicRefreshLoadRecyclerLayout. Another type under
    // R.id.refresh_layout makes the cast fail during construction.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", ClassicRefreshLoadRecyclerLayout.class);
  }

  @Override
  public void unbind() {
    LZPaiPartyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the fragment from holding views from the layout that was bound.
    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
