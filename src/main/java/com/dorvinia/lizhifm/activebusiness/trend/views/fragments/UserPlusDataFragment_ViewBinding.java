/*
 * Looks up the four view stubs of a UserPlusDataFragment's layout by id and stores them in its
 * fields. unbind clears them and refuses a second call. The stubs stay uninflated here, and the
 * fragment inflates each one on demand.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewStub;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;

public class UserPlusDataFragment_ViewBinding implements Unbinder {
  private UserPlusDataFragment target;

  @UiThread
  public UserPlusDataFragment_ViewBinding(UserPlusDataFragment target, View source) {
    this.target = target;

    // Each lookup throws if its id is absent from the inflated layout, and the error quotes the
    // field name.
    target.vsIntroductionView = Utils.findRequiredViewAsType(source, R.id.vs_introduction_view, "field 'vsIntroductionView'", ViewStub.class);
    target.vsMedalView = Utils.findRequiredViewAsType(source, R.id.vs_medal_view, "field 'vsMedalView'", ViewStub.class);
    target.vsContributionView = Utils.findRequiredViewAsType(source, R.id.vs_contribution_view, "field 'vsContributionView'", ViewStub.class);
    target.vsFansGroupView = Utils.findRequiredViewAsType(source, R.id.vs_fans_group_view, "field 'vsFansGroupView'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPlusDataFragment target = this.target;
    // Clearing target on the first call is what lets a repeated unbind be detected and turned into
    // an IllegalStateException.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.vsIntroductionView = null;
    target.vsMedalView = null;
    target.vsContributionView = null;
    target.vsFansGroupView = null;
  }
}
