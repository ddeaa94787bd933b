/*
 * Binds UserPlusProfileFragment's scroll view, three profile text views and four ViewStubs from a
 * root view that the caller passes in, and clears them in unbind(). A fragment has no window of
 * its own, so unlike the activity bindings there is no constructor that finds the root itself, and
 * the fragment's inflated view must be supplied. The binding is single-use.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserPlusProfileFragment_ViewBinding implements Unbinder {
  private UserPlusProfileFragment target;

  @UiThread
  public UserPlusProfileFragment_ViewBinding(UserPlusProfileFragment target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nested_scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
    target.tvUserProfileConstellation = Utils.findRequiredViewAsType(source, R.id.tv_user_profile_constellation, "field 'tvUserProfileConstellation'", TextView.class);
    target.tvUserProfileCity = Utils.findRequiredViewAsType(source, R.id.tv_user_profile_city, "field 'tvUserProfileCity'", TextView.class);
    target.tvUserUserSignature = Utils.findRequiredViewAsType(source, R.id.tv_user_user_signature, "field 'tvUserUserSignature'", TextView.class);
    // These fields hold the stubs themselves. Once a stub is inflated it is removed from the
    // hierarchy, so the field does not point at the layout that is shown.
    target.vsMedalLayout = Utils.findRequiredViewAsType(source, R.id.vs_medal_layout, "field 'vsMedalLayout'", ViewStub.class);
    target.vsFollowLayout = Utils.findRequiredViewAsType(source, R.id.vs_follow_layout, "field 'vsFollowLayout'", ViewStub.class);
    target.vsFansGroup = Utils.findRequiredViewAsType(source, R.id.vs_fans_group, "field 'vsFansGroup'", ViewStub.class);
    target.vsFansOfferRanks = Utils.findRequiredViewAsType(source, R.id.vs_fans_offer_ranks, "field 'vsFansOfferRanks'", ViewStub.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserPlusProfileFragment target = this.target;
    // Throws on a second unbind(), because target is null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind() the fragment no longer holds its views through these fields.
    target.nestedScrollView = null;
    target.tvUserProfileConstellation = null;
    target.tvUserProfileCity = null;
    target.tvUserUserSignature = null;
    target.vsMedalLayout = null;
    target.vsFollowLayout = null;
    target.vsFansGroup = null;
    target.vsFansOfferRanks = null;
  }
}
