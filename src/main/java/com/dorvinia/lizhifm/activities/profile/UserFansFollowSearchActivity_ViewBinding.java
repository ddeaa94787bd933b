/*
 * Fills UserFansFollowSearchActivity's header and refresh-list fields from its layout, and clears
 * them in unbind(). Both lookups are required, so a layout lacking either id fails at construction
 * rather than leaving a null field.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserFansFollowSearchActivity_ViewBinding implements Unbinder {
  private UserFansFollowSearchActivity target;

  @UiThread
  public UserFansFollowSearchActivity_ViewBinding(UserFansFollowSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFansFollowSearchActivity_ViewBinding(UserFansFollowSearchActivity target,
      View source) {
    this.target = target;

    // The header field is filled from the search bar id, not from a generic header id.
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.user_fans_search_bar, "field 'mHeader'", Header.class);
    target.mRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.user_fans_search_recycler_layout, "field 'mRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFansFollowSearchActivity target = this.target;
    // A repeat unbind() throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes this binding single-use.
    this.target = null;

    target.mHeader = null;
    target.mRefreshLoadRecyclerLayout = null;
  }
}
