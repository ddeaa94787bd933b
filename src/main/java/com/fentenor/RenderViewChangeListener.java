/*
 * Global-layout listener on one activity's decor view that re-renders when the layout changes.
 * Each pass compares the visible view count with the count ViewCountStore holds for the activity.
 * A change renders at once and stores the new count; otherwise one deferred render is posted. Work
 * happens only while RenderEngine reports data that is ready and enabled. ActivityLifecycleTracker
 * calls attach on resume and detach on pause.
 */
package com.fentenor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 界面布局变化监听
 */
public class RenderViewChangeListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    private long lastLayoutTime;
    private Activity activity;
    private Context appContext;
    private Runnable pendingRender;
    /**
     * While true, a layout pass takes the deferred branch instead of rendering again.
     */
    private volatile boolean rendering = false;

    public RenderViewChangeListener(Activity activity)
    {
        this.activity = activity;
        if (activity != null) {
            this.appContext = activity.getApplicationContext();
        }
    }

    /**
     * 执行渲染
     */
    private void runRender()
    {
        // refreshIfNeeded renders only outside edit mode, but AdhocManager.onLayoutChanged is
        // called either way.
        rendering = true;
        RenderEngine.getInstance().refreshIfNeeded();

        AdhocManager.getInstance().onLayoutChanged();
        rendering = false;
    }

    public void attach()
    {
        if (activity == null) {
            AdhocLog.info("RenderViewChangeListener", "start method activity is null");
            return;
        }

        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach()
    {
        if (activity != null) {
            final View decorView = activity.getWindow().getDecorView();
            // removeOnGlobalLayoutListener exists only from API 16, so older devices use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < 16) {
                decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            } else {
                decorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // With the activity cleared, later onGlobalLayout calls skip all work and a second
            // detach does nothing.
            activity = null;
        }
    }

    /*
     * Renders at once when the view count has changed; otherwise the
     * pending render task is posted again instead.
     */
    @Override
    public void onGlobalLayout()
    {
        AdhocLog.error("Test---Debug", "onGlobalLayout -------- activity name = "
                + (activity != null ? activity.getClass().getName() : "null"));
        AdhocLog.error("Test---Debug","onGlobalLayout -------- " + RenderEngine.getInstance().isDataReady());
        AdhocLog.error("Test---Debug","onGlobalLayout1111 -------- " + RenderEngine.getInstance().getDataStore().isEnabled());

        try {
            if (lastLayoutTime == 0) {
                lastLayoutTime = System.currentTimeMillis();
            }

            // 只处理当前的Activity, 避免其它的被回调
            if (activity != null && !CommonUtils.isAssistActivity(activity)
                    && RenderEngine.getInstance().isDataReady() && RenderEngine.getInstance().getDataStore().isEnabled()) {
                // An activity with no stored count reads as 0, so its first layout with visible
                // views renders at once. For example, stored 12 and now 15 renders and stores 15;
                // a following pass still at 15 is deferred.
                int count = ViewCountStore.getInstance().getCount(activity);

                int countNow = AdhocUtils.countVisibleViews(activity.getWindow().getDecorView());
                AdhocLog.error("RenderViewChangeListener","onGlobalLayout -------- countNow = "+countNow + "/////count = "+count );
                // View数量变化时立即渲染，否则延后渲染
                if (!rendering && countNow != count) {
                    runRender();
                    ViewCountStore.getInstance().setCount(activity, countNow);
                } else {
                    // The earlier posting is removed before the same Runnable is posted again, so
                    // a burst of layouts leaves one pending render. This path does not update the
                    // stored count.
                    if (pendingRender != null) {
                        MainThreadHandler.getInstance().removeCallback(pendingRender);
                    }
                    if (pendingRender == null) {
                        pendingRender = new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                runRender();
                            }
                        };
                    }
                    MainThreadHandler.getInstance().postWithLog(pendingRender);
                }
            }
        } catch (Throwable throwable) {
            AdhocLog.logError(throwable);
        }
    }

}
