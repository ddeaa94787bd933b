package com.fentenor;

import android.app.Activity;

import java.util.List;

/**
 * The visual editor's hub: it holds the on/off switch, the revert store of rendered views and the
 * render dispatcher, and turns lifecycle, scroll, layout and image events into renders.
 */
public class AdhocManager {
    private static final AdhocManager INSTANCE = new AdhocManager();

    private final ViewRevertManager viewRevertManager = new ViewRevertManager();
    private RenderDispatcher renderDispatcher;
    private boolean enabled = true;
    private boolean pendingChange;

    public static AdhocManager getInstance() {
        return INSTANCE;
    }

    public ViewRevertManager getViewRevertManager() {
        return viewRevertManager;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** In edit mode the editor sends the changes; otherwise they come from the stored flags. */
    public boolean isEditMode() {
        return VisualEditorManager.isVisualEditorEnabled();
    }

    public void setRenderDispatcher(RenderDispatcher renderDispatcher) {
        this.renderDispatcher = renderDispatcher;
    }

    public void onActivityCreated(Activity activity) {
        pendingChange = false;
    }

    public void onActivityResumed(Activity activity) {
        refreshViews();
    }

    public void onActivityPaused(Activity activity) {
        pendingChange = false;
    }

    public void onActivityStopped(Activity activity, boolean inForeground) {
        if (!inForeground) {
            RenderDataManager.getInstance().setNeedRefresh(true);
        }
    }

    public void onActivityDestroyed(Activity activity) {
        viewRevertManager.removeActivityRevert(activity);
    }

    /** A list came to rest: its newly shown rows are rendered. */
    public void flushData() {
        refreshViews();
    }

    /** The layout changed after a render; views laid out later (other pages) render at the next idle. */
    public void onLayoutChanged() {
        pendingChange = true;
    }

    /** A loaded image changes sizes, so the changes are laid again. */
    public void onNetworkImageLoaded() {
        refreshViews();
    }

    public boolean hasPendingChange() {
        return pendingChange;
    }

    public void handlePendingChange() {
        pendingChange = false;
        refreshViews();
    }

    public void requestRender(int type) {
        if (enabled) {
            RenderEngine.getInstance().refreshIfNeeded();
        }
    }

    /** Loads the stored visual changes and renders them. */
    public void loadPatch(RenderDispatcher owner) {
        RenderDataManager.getInstance().refresh(ExperimentFlagManager.getAutoVisualFlags());
        owner.requestRefresh();
    }

    /** Restores the current activity's views to their state before the changes. */
    public void resetViews() {
        List<RevertData> renders = viewRevertManager.getRevertData(RenderEngine.getInstance().getCurrentActivity());
        if (renders != null) {
            new NormalViewRenderer().renderList(renders);
        }
    }

    public void refreshViews() {
        if (enabled && renderDispatcher != null) {
            renderDispatcher.requestRefresh();
        }
    }
}
