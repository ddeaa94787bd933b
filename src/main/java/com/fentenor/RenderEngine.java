/*
 * Singleton that applies rendering data to the current activity's visible views. Its constructor
 * loads visual flags into RenderDataManager and resolves the "adhoc_tag" id, so
 * AdhocTracker.sAdhocContext must be set before the first getInstance call. renderActivity finds
 * the topmost dialog or popup window above the current activity, which is set on resume by
 * ActivityLifecycleTracker. It then runs a RenderTask synchronously over the decor view and that
 * window's view, using the activity name from the tracker passed to setActivityTracker.
 */
package com.fentenor;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.fentenor.adhocsdk.AdhocTracker;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 渲染引擎
 */
public class RenderEngine
{
    private WeakReference<Activity> currentActivity;
    private ActivityLifecycleTracker activityTracker;
    private ElementRenderer renderTarget = new DefaultRenderTarget();
    private RenderDataStore dataStore = new RenderDataStore();
    private int tagId;

    /**
     * The holder class delays construction until the first getInstance call, and class
     * initialisation runs that construction once.
     */
    private static class SingletonHolder
    {
        private static final RenderEngine instance = new RenderEngine();
    }

    public static RenderEngine getInstance()
    {
        return SingletonHolder.instance;
    }

    public void setCurrentActivity(Activity currentActivity)
    {
        this.currentActivity = new WeakReference<>(currentActivity);
    }

    public void setActivityTracker(ActivityLifecycleTracker activityTracker)
    {
        this.activityTracker = activityTracker;
    }

    @TargetApi(14)
    private RenderEngine()
    {
        // 实验标记在初始化时就更新一遍
        JSONObject visualFlags = ExperimentFlagManager.getAutoVisualFlags();
        RenderDataManager.getInstance().refresh(visualFlags);

        // getIdentifier returns 0 when no such id resource exists.
        tagId = AdhocTracker.sAdhocContext.getResources().getIdentifier("adhoc_tag",
                "id", AdhocTracker.sAdhocContext.getPackageName());

        AdhocLog.error("Rendering","Rendering -------- init end.");
    }

    /**
     * 渲染Activity
     */
    public void renderActivity(JSONObject data)
    {
        try {
            // Nothing is rendered when no activity is current, or for the activity class named in
            // the string literal.
            if(getCurrentActivity() == null || !"com.fentenor.editor.testernew.AdhocDebugActivity".equals(getCurrentActivity().getClass().getName())) {
                if (getCurrentActivity() == null) {
                    AdhocLog.info("Rendering", "renderingActivity method mCurrentActivity is null");
                    return;
                }
                WindowManager windowManager = getCurrentActivity().getWindowManager();

                View[] views = AdhocViewReflect.getWindowViews(windowManager);
                WindowManager.LayoutParams[] wlps = AdhocViewReflect.getWindowLayoutParams(windowManager);
                final View decorView = getCurrentActivity().getWindow().getDecorView();
                // The top dialog is picked from the window manager's views and their layout
                // params. When it is a popup, its content view is used instead, and the popup view
                // itself is kept if no content view is found.
                View mCheckView = AdhocUtils.findTopDialogView(views, wlps, decorView);

                // 如果是PopupWindow, 使用PopupWindow内容的contentView
                if (mCheckView != null && AdhocViewReflect.isPopupView(mCheckView)) {
                    View child = AdhocViewReflect.getFirstChild(mCheckView);
                    View pvcv = AdhocViewReflect.getPopupContentView(child);
                    if (pvcv != null) {
                        mCheckView = pvcv;
                    } else {
                        AdhocLog.error("Rendering","sendScreenBitmapNormal -------- PopupWindow content view is null.");
                    }
                }

                View[] elementViews;
                if (mCheckView != null) {
                    // The decor view comes first, then the dialog or popup view, so both the
                    // activity content and an overlay above it get data.
                    elementViews = new View[]{decorView, mCheckView};
                } else {
                    AdhocLog.info("not found Dialog View");
                    elementViews = new View[]{decorView};
                }

                renderViews(data, elementViews);
            }
        } catch (Throwable e) {
            AdhocLog.logError(e);
        }
    }

    @TargetApi(14)
    private void renderViews(JSONObject data, View[] views)
    {
        if (getCurrentActivity() != null) {
            String tagName = getActivityName();
            AdhocLog.error("Test---Debug","rendering -------- ");
            // run() is called directly, so the whole render finishes on the calling thread before
            // this method returns.
            new RenderTask(data, views, tagName, renderTarget).run();
        }
    }

    public void clearRenderData()
    {
        dataStore.clear();
    }

    public void refreshRenderData()
    {
        dataStore.refresh();
    }

    public boolean isDataReady()
    {
        return dataStore.isReady();
    }

    public RenderDataStore getDataStore()
    {
        return dataStore;
    }

    public Activity getCurrentActivity()
    {
        return (currentActivity != null && currentActivity.get() != null) ? currentActivity.get() : null;
    }

    public int getTagId()
    {
        return tagId;
    }

    public void renderCurrentActivity()
    {
        // With null data, RenderTask reads stored changes and stats outside edit mode.
        renderActivity((JSONObject) null);
    }

    public String getActivityName()
    {
        // Throws NullPointerException if setActivityTracker has not been called.
        return activityTracker.getUniqueActivityName();
    }

    /**
     * refresh repeats the edit-mode check, so calling either method has the same effect.
     */
    public void refreshIfNeeded()
    {
        if(!AdhocManager.getInstance().isEditMode()) {
            refresh();
        }
    }

    public void refresh()
    {
        if(!AdhocManager.getInstance().isEditMode()) {
            renderCurrentActivity();
        }
    }

    public void checkVersionSupport()
    {
        if (Build.VERSION.SDK_INT < 14) {
            AdhocLog.warn("设备的SDKlevel不支持可视化编辑版本");
        } else if (AdhocUtils.isTestMode()) {
        }
    }
}
