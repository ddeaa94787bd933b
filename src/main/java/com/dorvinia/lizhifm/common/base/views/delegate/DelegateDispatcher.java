/*
 * Collects ActivityDelegate objects and relays a BaseActivity's lifecycle callbacks to them in the
 * order they were added. The created and save-state callbacks are ignored, and onActivityResult is
 * not relayed.
 */
package com.dorvinia.lizhifm.common.base.views.delegate;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class DelegateDispatcher implements BaseActivity.ActivityLifecycleCallbacks {
    private List<ActivityDelegate> delegates = new ArrayList<ActivityDelegate>();

    public void addDelegate(ActivityDelegate delegate) {
        delegates.add(delegate);
    }

    /**
     * Returns the live list rather than a copy, so callers can change it directly. Changing it
     * while a dispatch loop runs throws ConcurrentModificationException.
     */
    public List<ActivityDelegate> getDelegates() {
        return delegates;
    }

    @Override
    public void onActivityCreated() {

    }

    @Override
    public void onActivityStarted() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStart();
        }
    }

    @Override
    public void onActivityResumed() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onResume();
        }
    }

    @Override
    public void onActivityPaused() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onPause();
        }
    }

    @Override
    public void onActivityStopped() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStop();
        }
    }

    @Override
    public void onActivitySaveInstanceState() {

    }

    @Override
    public void onActivityDestroyed() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onDestroy();
        }
    }
}
