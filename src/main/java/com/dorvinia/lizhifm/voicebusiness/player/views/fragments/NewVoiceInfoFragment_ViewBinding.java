/*
 * Looks up three views by id in the given root and stores them in the fragment's fields; a missing
 * or mistyped view makes the lookup throw. unbind clears those fields again.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;

public class NewVoiceInfoFragment_ViewBinding implements Unbinder {
  private NewVoiceInfoFragment target;

  @UiThread
  public NewVoiceInfoFragment_ViewBinding(NewVoiceInfoFragment target, View source) {
    this.target = target;

    target.mRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.recycler_layout, "field 'mRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyView'", LzEmptyViewLayout.class);
    target.toTopIc = Utils.findRequiredView(source, R.id.ic_to_top, "field 'toTopIc'");
  }

  @Override
  @CallSuper
  public void unbind() {
    NewVoiceInfoFragment target = this.target;
    // A second unbind on the same binding throws, because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment does not keep its destroyed view tree alive.
    target.mRecyclerLayout = null;
    target.mEmptyView = null;
    target.toTopIc = null;
  }
}
