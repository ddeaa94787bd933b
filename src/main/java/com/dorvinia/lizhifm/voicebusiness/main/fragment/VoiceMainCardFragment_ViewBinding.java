/*
 * Copies two views from a VoiceMainCardFragment's layout into its fields and later clears them.
 * The constructor looks up each view by id and checks its type. Unbind nulls the same two fields
 * and drops the fragment reference.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.main.view.VoiceMainCardTitleView;
import java.lang.IllegalStateException;
import java.lang.Override;

public class VoiceMainCardFragment_ViewBinding implements Unbinder {
  private VoiceMainCardFragment target;

  @UiThread
  public VoiceMainCardFragment_ViewBinding(VoiceMainCardFragment target, View source) {
    this.target = target;

    // A missing view or a view of the wrong type throws here, naming the field in the message.
    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'mTitleView'", VoiceMainCardTitleView.class);
    target.mRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceMainCardFragment target = this.target;
    // Target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mRefreshLoadRecyclerLayout = null;
  }
}
