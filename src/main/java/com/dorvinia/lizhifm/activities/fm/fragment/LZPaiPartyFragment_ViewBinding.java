/*
 * Binds the refresh layout, recycler view and friends entrance of LZPaiPartyFragment by id, then
 * clears them again. The constructor looks up each view by id and type and fails with the quoted
 * field name if a view is missing or has the wrong type. unbind nulls the three fields and drops
 * the target.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.LZPaiFriendsDoingsEntranceView;

public class LZPaiPartyFragment_ViewBinding implements Unbinder {
  private LZPaiPartyFragment target;

  @UiThread
  public LZPaiPartyFragment_ViewBinding(LZPaiPartyFragment target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mRefreshLayout'", RefreshLoadRecyclerLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", SwipeRecyclerView.class);
    target.mEntranceView = Utils.findRequiredViewAsType(source, R.id.friends_doings_entrance, "field 'mEntranceView'", LZPaiFriendsDoingsEntranceView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LZPaiPartyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target makes a second unbind call throw IllegalStateException.
    this.target = null;

    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mEntranceView = null;
  }
}
