package com.dorvinia.lizhifm.permission.source;

import android.app.Activity;
import android.content.Context;

/**
 * A context with no screen: it can check permissions but not ask for them.
 */
public class ContextSource implements SourceInterface {
    private final Context context;

    public ContextSource(Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public Activity getActivity() {
        return null;
    }
}
