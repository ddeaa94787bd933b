// Stand-in for the Tencent QQ open SDK utilities (com.tencent.open), which no registry serves.
package com.tencent.open.utils;

import android.content.Context;

import java.io.File;

public final class Global {
    private static Context context;

    public static void setContext(Context c) {
        context = c == null ? null : c.getApplicationContext();
    }

    /** The app's files folder, from the context set here or else the running application. */
    public static File getFilesDir() {
        Context c = context;
        if (c == null) {
            try {
                c = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return c == null ? null : c.getFilesDir();
    }
}
