/*
 * Wires the activity's two ButterKnife fields: the constructor finds each view by id in source and
 * assigns it to the target, failing if a view is missing or has the wrong type. unbind nulls both
 * fields and drops the target, so a second unbind throws IllegalStateException.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;

public class FollowFriendsActivity_ViewBinding implements Unbinder {
    private FollowFriendsActivity target;

    @UiThread
    public FollowFriendsActivity_ViewBinding(FollowFriendsActivity target, View source) {
        this.target = target;

        target.mSwipeRefreshLoadRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.user_list_refresh_recycler_layout, "field 'mSwipeRefreshLoadRecyclerLayout'", RefreshLoadRecyclerLayout.class);
        target.mEmptyViewLayout = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'mEmptyViewLayout'", LzEmptyViewLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FollowFriendsActivity target = this.target;
        // target is nulled before the fields are cleared, which makes any later unbind call fail
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSwipeRefreshLoadRecyclerLayout = null;
        target.mEmptyViewLayout = null;
    }
}
