/*
 * One rendering pass over a set of root views for a single activity name. run chooses its data by
 * mode. Outside edit mode it reads stored changes and stats from RenderDataManager; in edit mode
 * it parses them from the supplied JSON and marks the data new. Each non-null root view then gets
 * renderElement, renderChanges and renderTracks in that order, and clear is called in the finally
 * block.
 */
package com.fentenor;

import android.view.View;

import java.util.List;

import org.json.JSONObject;

public class RenderTask implements Runnable
{
    private List<ViewChange> changes;
    private List<StatEvent> stats;
    private JSONObject data;
    private View[] targetViews;
    private String tagName;
    private ElementRenderer renderer;

    public RenderTask(JSONObject data, View[] targetViews, String tagName, ElementRenderer renderer)
    {
        this.data = data;
        this.targetViews = targetViews;
        this.tagName = tagName;
        this.renderer = renderer;
    }

    @Override
    public void run()
    {
        try {
            if (renderer == null) {
                return;
            }

            // A null or empty view array ends the task, but the finally block still calls clear.
            if (targetViews == null) {
                return;
            }

            if (targetViews.length == 0) {
                return;
            }
            SdkLogger.debug("Rendering",
                    "Task start." + "getView" + tagName);
            AdhocLog.error("RenderTask","run -------- Task start ");
            String tagName = this.tagName;
            if(!AdhocManager.getInstance().isEditMode()) {
                changes = RenderDataManager.getInstance().getChanges(tagName);
                stats = RenderDataManager.getInstance().getStats(tagName);
            }else {
                RenderDataManager.getInstance().markNew();
                changes = ViewChange.listFromJson(tagName,data);
                stats = StatEvent.listFromJson(tagName,data);
            }

            for(View view: targetViews)
            {
                // Null entries are skipped, and the same lists are reused for every view.
                if(null != view) {
                    AdhocLog.error("runable","start handTask");
                    renderer.renderElement(tagName, changes, stats, view);
                    renderer.renderChanges(tagName, view, changes);
                    renderer.renderTracks(tagName, view, stats);
                }
            }
        } catch (Throwable t) {
            // Any error stops the pass for the remaining views and is only logged.
            AdhocLog.logError(t);
        } finally {
            renderer.clear();
            SdkLogger.debug("Rendering", "Task end.");
        }
    }
}
