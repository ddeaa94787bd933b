/*
 * Generated ButterKnife binder for SubscribeRecentUpdateActivity: the constructor looks up the
 * header and fragment container in the given root view and assigns them to the activity's fields,
 * and unbind clears them again.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.voicebusiness.R;

public class SubscribeRecentUpdateActivity_ViewBinding implements Unbinder {
  private SubscribeRecentUpdateActivity target;

  @UiThread
  public SubscribeRecentUpdateActivity_ViewBinding(SubscribeRecentUpdateActivity target, View source) {
    this.target = target;

    // Throws if the view with this id is missing or is not of the requested type, so the layout
    // must contain both a Header and a ViewGroup.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mDetailContainer = Utils.findRequiredViewAsType(source, R.id.program_info_fragment_layout, "field 'mDetailContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeRecentUpdateActivity target = this.target;
    // A second unbind is rejected, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeader = null;
    target.mDetailContainer = null;
  }
}
