/*
 * Static entry points for the visual editor. initialize creates an activity lifecycle tracker with
 * a floating window, hands it to RenderEngine and registers it with the Application.
 * refreshAutoExperiments reads a JSON flag, preloads images from stored flags on a worker pool and
 * marks render data for refresh. A volatile flag records whether the editor is enabled, and both
 * initialize and startVisualization do nothing but warn below API 17.
 */
package com.fentenor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import org.json.JSONObject;

public class VisualEditorManager {
	private static volatile boolean visualEditorEnabled = false;

	public VisualEditorManager() {
	}

	public static void initialize(Context context) {
		// Below API 17 only a warning is logged and no tracker is created or registered.
		if (Build.VERSION.SDK_INT < 17) {
			AdhocLog.warn("设备的SDKlevel不支持可视化编辑版本");
		} else {
			ActivityLifecycleTracker activityTracker = new ActivityLifecycleTracker(FloatWindowReflector.createFloatWindow(context));
			RenderEngine.getInstance().setActivityTracker(activityTracker);
			// Activity lifecycle callbacks can only be registered on the Application, reached here
			// through the application context.
			Application application = (Application) context.getApplicationContext();
			application.registerActivityLifecycleCallbacks(activityTracker);
		}

	}

	public static void refreshAutoExperiments(JSONObject jsonObject) {
		if (jsonObject != null) {
			// optBoolean gives false when the key is absent, so a missing flag means no preload
			// and no refresh.
			boolean hasAutoExperiment = jsonObject.optBoolean("adhoc_has_auto_experiment");
            if (hasAutoExperiment) {
                // The preload runs on the fixed pool, away from the caller, and any Throwable is
                // logged so the pool thread is not lost.
                TaskExecutor.getInstance().executeOnFixedPool(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            String flags = PrefsStore.getString("adhoc_abtest_flags_auto_visual");
                            ImageLoader.preloadImages(flags);
                        } catch (Throwable tr ) {
                            AdhocLog.logError(tr);
                        }
                    }
                });
            }
			
			// This value is only logged; it does not affect the refresh decision below.
			boolean isAutoRefresh = RenderDataManager.getInstance().isStoreEmpty();
			AdhocLog.error("EditorUtils", "refreshData -------- isHasAutoExp = " + hasAutoExperiment);
			AdhocLog.error("EditorUtils", "refreshData -------- isAutoRefresh = " + isAutoRefresh);
			
			// A refresh is flagged only when the editor is off and the response reports an auto
			// experiment.
			if (!isVisualEditorEnabled() && hasAutoExperiment) {
			      RenderDataManager.getInstance().setNeedRefresh(true);
			}
		}

	}

	public static void setVisualEditorEnabled(boolean enabled, boolean openStat) {
		// With openStat true, the same enabled value is also applied to AdhocManager.
		visualEditorEnabled = enabled;
		if (openStat) {
			AdhocManager.getInstance().setEnabled(enabled);
		}

	}

	public static boolean isVisualEditorEnabled() {
		return visualEditorEnabled;
	}

	public static boolean shouldTrackActivity(Activity activity) {
		// Matches the exact class name, so only that one debug activity is skipped; subclasses are
		// still tracked.
		return !activity.getClass().getName().equals("com.fentenor.editor.testernew.AdhocDebugActivity");
	}

	public static void startVisualization() {
		if (Build.VERSION.SDK_INT >= 17) {
			RenderEngine.getInstance().checkVersionSupport();
			AdhocLog.error("Adhoctracker", "run: initVisualization end");
			AdhocLog.error("test_", "initVisualization -------- ");
			RenderDispatcher renderDispatcher = new RenderDispatcher();
			AdhocManager.getInstance().setRenderDispatcher(renderDispatcher);
		} else {
			AdhocLog.warn("ADHOC_SDK可视化编辑仅支持 Android SDK API level 17及以上,API level 17以下设备将不会加入试验");
		}

	}
}
