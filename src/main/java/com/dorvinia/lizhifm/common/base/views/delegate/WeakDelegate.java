/*
 * Holds a weak reference to either an activity or a fragment, depending on the constructor used,
 * so a delegate does not keep its host alive. getActivity2 and startActivity2 use the fragment
 * when one is set and still reachable, and otherwise fall back to the activity.
 */
package com.dorvinia.lizhifm.common.base.views.delegate;

import android.content.Intent;

import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;

import java.lang.ref.WeakReference;

public class WeakDelegate {

    /**
     * Exactly one of the two references is set by a constructor; the other stays null.
     */
    protected WeakReference<BaseActivity> activityRef;
    protected WeakReference<BaseFragment> fragmentRef;

    public WeakDelegate(BaseActivity activityRef) {
        this.activityRef = new WeakReference<BaseActivity>(activityRef);
    }

    public WeakDelegate(BaseFragment fragmentRef) {
        this.fragmentRef = new WeakReference<BaseFragment>(fragmentRef);
    }

    /**
     * Returns null when the host has been collected or the fragment has no activity, so callers
     * must check the result.
     */
    public BaseActivity getActivity2() {
        if (fragmentRef != null
                && fragmentRef.get() != null
                && fragmentRef.get().getBaseActivity() != null) {
            return fragmentRef.get().getBaseActivity();
        } else if (activityRef != null
                && activityRef.get() != null) {
            return activityRef.get();
        }
        return null;
    }

    /**
     * Does nothing when neither host is still reachable.
     */
    public void startActivity2(Intent intent) {
        if (fragmentRef != null && fragmentRef.get() != null) {
            fragmentRef.get().startActivity(intent);
        } else if (activityRef != null && activityRef.get() != null) {
            activityRef.get().startActivity(intent);
        }
    }

}
