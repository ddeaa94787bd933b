/*
 * Activity base that passes lifecycle events on to registered ActivityDelegate objects in the
 * order they were added. Delegates get onStart, onResume, onPause, onStop and onDestroy before the
 * superclass handles the event, while onActivityResult reaches them after super.
 */
package com.dorvinia.lizhifm.common.base.views.activitys;

import android.content.Intent;
import android.os.Bundle;

import com.dorvinia.lizhifm.common.base.views.delegate.ActivityDelegate;

import java.util.ArrayList;
import java.util.List;

public class BaseDelegateActivity extends BaseActivity {

    /**
     * Never cleared, so an added delegate stays registered for the activity's lifetime; adding the
     * same one twice makes it receive each event twice.
     */
    private List<ActivityDelegate> delegates = new ArrayList<ActivityDelegate>();

    protected void addDelegate(ActivityDelegate delegate) {
        delegates.add(delegate);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Called after super so the activity's own result handling runs first.
        for (ActivityDelegate delegate : delegates) {
            delegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStart() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStart();
        }
        super.onStart();
    }

    @Override
    protected void onResume() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (ActivityDelegate delegate : delegates) {
            delegate.onDestroy();
        }
        super.onDestroy();
    }
}
