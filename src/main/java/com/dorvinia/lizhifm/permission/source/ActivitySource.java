/*
 * Makes one activity serve as both the context for checks and the activity that shows the system
 * dialog. A request built from it can therefore really ask, instead of being denied at once.
 */
package com.dorvinia.lizhifm.permission.source;

import android.app.Activity;
import android.content.Context;

public class ActivitySource implements SourceInterface {
    private final Activity activity;

    public ActivitySource(Activity activity) {
        this.activity = activity;
    }

    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public Activity getActivity() {
        return activity;
    }
}
