/*
 * Connects UserFansFollowListActivity's view fields to its layout and disconnects them again. The
 * constructor finds five required views by id under a root view, checks each against the expected
 * class and writes it into the activity, and unbind() later sets those same fields to null. The
 * binding must be built after the activity's content view exists, because a missing id fails the
 * lookup, and unbind() may be called only once.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import java.lang.IllegalStateException;
import java.lang.Override;

public class UserFansFollowListActivity_ViewBinding implements Unbinder {
  private UserFansFollowListActivity target;

  @UiThread
  public UserFansFollowListActivity_ViewBinding(UserFansFollowListActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserFansFollowListActivity_ViewBinding(UserFansFollowListActivity target, View source) {
    this.target = target;

    target.mTVEmpty = Utils.findRequiredViewAsType(source, R.id.my_fans_empty, "field 'mTVEmpty'", TextView.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", Header.class);
    target.mRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.my_funs_list_refresh_recycler_layout, "field 'mRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
    target.mRLayoutEmpty = Utils.findRequiredViewAsType(source, R.id.empty_my_fans_view, "field 'mRLayoutEmpty'", RelativeLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.list_footer_layout, "field 'loadingView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFansFollowListActivity target = this.target;
    // Because the first unbind() nulls target, a second call lands here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTVEmpty = null;
    target.mHeader = null;
    target.mRefreshLoadRecyclerLayout = null;
    target.mRLayoutEmpty = null;
    target.loadingView = null;
  }
}
