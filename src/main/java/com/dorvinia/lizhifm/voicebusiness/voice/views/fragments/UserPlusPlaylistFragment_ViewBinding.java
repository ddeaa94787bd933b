/*
 * Connects UserPlusPlaylistFragment's `recyclerView` and `emptyView` fields to the views with
 * those ids under a source view, and `unbind` sets both fields back to null. `unbind` works once;
 * a second call throws IllegalStateException.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class UserPlusPlaylistFragment_ViewBinding implements Unbinder {
  private UserPlusPlaylistFragment target;

  @UiThread
  public UserPlusPlaylistFragment_ViewBinding(UserPlusPlaylistFragment target, View source) {
    this.target = target;

    // Fails if no view with this id exists under `source` or if it has another type; the quoted
    // text names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RefreshLoadRecyclerLayout.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", LzEmptyViewLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPlusPlaylistFragment target = this.target;
    // `target` is cleared before the fields, so any later `unbind` call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;
  }
}
