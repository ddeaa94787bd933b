package com.dorvinia.lizhifm.sdk.platformtools;

import android.content.Context;

/**
 * The application context under the name that some callers use; it is AppContext's.
 */
public class ApplicationContext {

    public static Context getContext() {
        return AppContext.getContext();
    }
}
