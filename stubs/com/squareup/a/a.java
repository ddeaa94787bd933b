// Stand-in for the in-house memory-leak monitor that DebugInfoReporter calls under its shortened name
// com.squareup.a.a (no served package has this install(Application)/show(boolean)/uninstall() shape).
// It watches destroyed activities and logs those that are still reachable after a garbage collection.
package com.squareup.a;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class a {
    private static Application application;
    private static boolean showLeaks = true;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        public void onActivityStarted(Activity activity) { }
        public void onActivityResumed(Activity activity) { }
        public void onActivityPaused(Activity activity) { }
        public void onActivityStopped(Activity activity) { }
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        public void onActivityDestroyed(Activity activity) {
            final WeakReference<Activity> ref = new WeakReference<>(activity);
            final String name = activity.getClass().getName();
            handler.postDelayed(new Runnable() {
                public void run() {
                    Runtime.getRuntime().gc();
                    if (ref.get() != null) {
                        Log.w("MemoryLeak", name + " is still reachable after onDestroy");
                        if (showLeaks && application != null) {
                            Toast.makeText(application, "Leak: " + name, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, 5000);
        }
    };

    public static void a(Application app) {
        a();
        application = app;
        app.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void a(boolean show) {
        showLeaks = show;
    }

    public static void a() {
        if (application != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
            application = null;
        }
    }
}
