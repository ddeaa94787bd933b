/*
 * Tracks activity lifecycle events for the rendering layer and ignores every activity that
 * CommonUtils.isAssistActivity reports. Each created activity is added to a list of weak
 * references. getUniqueActivityName joins the live, unfinished entries in that list into the name
 * RenderEngine uses to look up changes and stats. On resume, the activity becomes RenderEngine's
 * current activity, pending flag data is refreshed, and a new RenderViewChangeListener is
 * attached. Activities that VisualEditorManager tracks also get their window callback hooked and
 * are passed to FloatWindowReflector together with the constructor's target. Pause, stop and
 * destroy undo or report the matching steps.
 */
package com.fentenor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity生命周期监听
 */
@SuppressLint("NewApi")
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks
{
    private int resumedCount;
    private int pausedCount;
    private RenderViewChangeListener renderListener = null;
    /**
     * Weak references let listed activities be collected; entries whose activity is gone stay in
     * the list, and every reader skips them.
     */
    private List<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Passed through unchanged to FloatWindowReflector on each tracked resume and pause; this
     * class never reads it.
     */
    private Object hookTarget;

    public ActivityLifecycleTracker(Object target)
    {
        AdhocLog.error("RenderLifecycleCallback", "RenderLifecycleCallbacks init");
        this.hookTarget = target;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
        // Each callback catches Throwable and only logs it, so a failure here never reaches the
        // host's lifecycle dispatch.
        try {
            if (CommonUtils.isAssistActivity(activity)) {
                return;
            }

            // containsActivity returns true for null, so a null activity is never added and an
            // activity already listed is not added twice.
            if (!containsActivity(activity)) {
                activityRefs.add(new WeakReference<Activity>(activity));
            }
            AdhocManager.getInstance().onActivityCreated(activity);
            CommonUtils.onActivityPause(activity);
            // The window-session hook is deferred through MainThreadHandler rather than run inside
            // the create callback, and it is queued again for every created activity.
            MainThreadHandler.getInstance().post(new Runnable()
            {
                @Override
                public void run()
                {
                    hookWindowSession();
                }
            });
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
        AdhocLog.error("RenderLifecycleCallback", "onActivityCreated -------- " + activity.getClass().getName());
    }

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityResumed(Activity activity)
    {
        try {
            if (CommonUtils.isAssistActivity(activity)) {
                return;
            }
            resumedCount++;

            AdhocLog.error("RenderLifecycleCallback", "onActivityResumed -------- " + activity.getClass().getName());

            RenderEngine.getInstance().setCurrentActivity(activity);

            CommonUtils.onActivityResume(activity);

            RenderDataManager.getInstance().checkNeedRefresh();

            // A new listener replaces the field on each resume of any non-assist activity, while
            // onActivityPaused detaches only when shouldTrackActivity is true.
            attachRenderListener(activity);

            // onActivityPaused applies the same test to undo these three registrations.
            if (VisualEditorManager.shouldTrackActivity(activity)) {
                hookWindow(activity);
                AdhocManager.getInstance().onActivityResumed(activity);
                FloatWindowReflector.addActivity(hookTarget, activity);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    private void hookWindowSession() {
        AdhocLog.error("RenderLifecycleCallback", "hookWindowSession -------- start");
        WindowManagerNames.hookWindowSession();
        AdhocLog.error("RenderLifecycleCallback", "hookWindowSession -------- end");
    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        try {
            if (!CommonUtils.isAssistActivity(activity)) {
                pausedCount++;
                if (VisualEditorManager.shouldTrackActivity(activity)) {
                    AdhocManager.getInstance().onActivityPaused(activity);
                    detachRenderListener();
                    FloatWindowReflector.removeActivity(hookTarget, activity);
                }
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        try {
            if (CommonUtils.isAssistActivity(activity)) {
                return;
            }
            boolean inForeground = AdhocUtils.isAppInForeground(activity);
            CommonUtils.onActivityStop(activity, inForeground);
            AdhocManager.getInstance().onActivityStopped(activity, inForeground);
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }


    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
        if (CommonUtils.isAssistActivity(activity)) {
            return;
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        try {
            if (!CommonUtils.isAssistActivity(activity)) {
                // Drops the list entry, then the image cache and manager are told, and finally the
                // activity's stored view count is removed.
                removeActivity(activity);
                ImageCache.getInstance().onActivity(activity);
                AdhocManager.getInstance().onActivityDestroyed(activity);
                if (RecyclerViewChecker.isRecyclerViewAvailable()) {
                }

                ViewCountStore.getInstance().remove(activity);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    /**
     * Removes only the first live entry equal to the activity. The break right after remove keeps
     * the for-each iterator from advancing over the modified list.
     */
    private void removeActivity(Activity activity)
    {
        if (null != activity) {
            for (WeakReference<Activity> activityWR : activityRefs) {
                if (null != activityWR && null != activityWR.get()) {
                    if (activity.equals(activityWR.get())) {
                        activityRefs.remove(activityWR);
                        break;
                    }
                }
            }
        }
    }

    private void detachRenderListener()
    {
        if (renderListener != null) {
            renderListener.detach();
        }
    }

    private void attachRenderListener(Activity activity)
    {
        renderListener = new RenderViewChangeListener(activity);
        renderListener.attach();
    }

    private void hookWindow(Activity activity)
    {
        AdhocViewReflect.setAdhocWindowCallback(activity.getWindow(), activity);
    }

    /**
     * Joins the class names of listed activities that are alive and not finishing, in creation
     * order, and skips the class named in the string literal. A comma is written only when the
     * builder already holds a name, so entries [collected, A, B] give "A,B" rather than ",A,B".
     * The result is the tagName that RenderTask uses to look up changes and stats.
     */
    public String getUniqueActivityName()
    {
        StringBuilder activityNames = new StringBuilder();
        for (int i = 0; i < activityRefs.size(); i++) {
            WeakReference<Activity> activityRef = activityRefs.get(i);
            if (null != activityRef && null != activityRef.get() && !activityRef.get().isFinishing()) {
                if (activityRef.get().getClass().getName().equals("com.fentenor.editor.testernew.AdhocDebugActivity")) {
                    continue;
                }

                if (i != 0 && !TextUtils.isEmpty(activityNames.toString())) {
                    activityNames.append(",");
                }

                activityNames.append(activityRef.get().getClass().getName());
            }
        }
        AdhocLog.error("RenderLifecycleCallback", "getUniqueActivityName -------- name = " + activityNames.toString());
        return activityNames.toString();
    }

    /**
     * Compares with equals against live entries only; a null activity counts as contained.
     */
    public boolean containsActivity(Activity activity)
    {
        if (activity != null) {
            for (WeakReference<Activity> activityWR : activityRefs) {
                if (null != activityWR && null != activityWR.get()) {
                    if (activity.equals(activityWR.get())) {
                        return true;
                    }
                }
            }
        } else {
            return true;
        }
        return false;
    }
}
