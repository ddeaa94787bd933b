/*
 * Sends an activity-for-result request through a headless ActivityResultFragment attached to the
 * given activity, so the result reaches a Callback rather than the activity's own
 * onActivityResult. The constructor finds or adds that fragment once, and each
 * startActivityForResult call hands its intent and callback to that fragment.
 */
package com.dorvinia.lizhifm.activebusiness.common.models.bean;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.dorvinia.lizhifm.activebusiness.common.views.activityresult.ActivityResultFragment;

public class ActivityResultRequest {
    private ActivityResultFragment fragment;

    public ActivityResultRequest(Activity activity) {
        fragment = obtainFragment(activity);
    }

    /**
     * Looks up the fragment by tag first, so every request on one activity shares a single
     * dispatcher fragment. A new fragment is added with commitAllowingStateLoss so the add still
     * goes through after state is saved. executePendingTransactions then runs the add at once, so
     * the fragment is attached before it is returned.
     */
    private ActivityResultFragment obtainFragment(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        ActivityResultFragment fragment = findFragment(fragmentManager);
        if (fragment == null) {
            fragment = new ActivityResultFragment();
            fragmentManager.beginTransaction()
                    .add(fragment, "activity_result_event_dispatcher")
                    .commitAllowingStateLoss();
            fragmentManager.executePendingTransactions();
        }
        return fragment;
    }

    private ActivityResultFragment findFragment(FragmentManager fragmentManager) {
        return (ActivityResultFragment)fragmentManager.findFragmentByTag("activity_result_event_dispatcher");
    }

    public void startActivityForResult(Intent intent, Callback callback) {
        fragment.launchForResult(intent, callback);
    }

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }
}
