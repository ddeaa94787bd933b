/*
 * Connects a CardSection17Item to its grid and title views by id, and can later clear those two
 * fields again.
 */
package com.dorvinia.lizhifm.voicebusiness.main.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.voicebusiness.R;

public class CardSection17Item_ViewBinding implements Unbinder {
  private CardSection17Item target;

  @UiThread
  public CardSection17Item_ViewBinding(CardSection17Item target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent from source or the
    // view has a different type.
    target.mPlaylistRv = Utils.findRequiredViewAsType(source, R.id.rv_playlist_collection, "field 'mPlaylistRv'", RecyclerView.class);
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.ctv_title, "field 'mTitleView'", CardTitleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardSection17Item target = this.target;
    // A second unbind throws, because the first unbind clears the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaylistRv = null;
    target.mTitleView = null;
  }
}
