/*
 * Base class for objects that hook into an activity's lifecycle. Each callback is an empty default
 * for subclasses to override, and the activity is held only weakly through WeakDelegate.
 */
package com.dorvinia.lizhifm.common.base.views.delegate;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

public class ActivityDelegate extends WeakDelegate {

    public ActivityDelegate(BaseActivity activityRef) {
        super(activityRef);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public boolean shouldInterceptBack() {
        return false;
    }

    public void onStart() {

    }

    public void onResume() {

    }

    public void onPause() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }
}
