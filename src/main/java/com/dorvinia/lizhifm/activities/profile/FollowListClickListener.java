/*
 * Forwards clicks from whatever view it is attached to into the activity's onSearchClick, passing
 * the clicked view along unchanged.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class FollowListClickListener implements View.OnClickListener {
    private final UserFansAndFollowActivity activity;

    FollowListClickListener(UserFansAndFollowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onSearchClick(view);
    }
}
