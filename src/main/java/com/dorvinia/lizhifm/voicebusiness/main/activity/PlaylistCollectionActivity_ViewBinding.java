/*
 * Fills PlaylistCollectionActivity's three @BindView fields by looking up views by id under the
 * given root, and Utils.findRequiredViewAsType rejects a missing view or one of the wrong type.
 * unbind sets those fields and the stored target back to null. A second call to unbind throws
 * IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class PlaylistCollectionActivity_ViewBinding implements Unbinder {
  private PlaylistCollectionActivity target;

  @UiThread
  public PlaylistCollectionActivity_ViewBinding(PlaylistCollectionActivity target, View source) {
    this.target = target;

    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlaylistCollectionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the view fields is what makes a repeated unbind hit the null
    // check above.
    this.target = null;

    target.mHeader = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}
