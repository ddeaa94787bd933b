package com.dorvinia.lizhifm.permission.source;

import android.app.Activity;
import android.content.Context;

/**
 * What asks for permissions: a context, and the activity that can show the system's dialog, if there is one.
 */
public interface SourceInterface {
    Context getContext();

    /** The activity to ask from; null when the source is no activity. */
    Activity getActivity();
}
