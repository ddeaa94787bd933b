/*
 * Default ElementRenderer driven by RenderTask, which calls renderElement, renderChanges and
 * renderTracks for each root view, then clear once at the end. renderElement goes to an
 * AdhocListRenderer and renderTracks goes to an ElementTracker. renderChanges finds each change's
 * target view by its path and queues the pair on a ViewChangeDispatcher. clear tells that
 * dispatcher that rendering is idle.
 */
package com.fentenor;

import android.view.View;

import java.util.List;

/**
 * 默认渲染程序
 */
public class DefaultRenderTarget implements ElementRenderer
{
    private ElementTracker statsApplier = new ElementTracker();
    private AdhocListRenderer changeApplier = new AdhocListRenderer(RendererDispatcher.create());
    private ViewChangeDispatcher viewCache = new ViewChangeDispatcher();

    @Override
    public void clear()
    {
        viewCache.sendRenderIdle();
    }

    @Override
    public void renderTracks(String activityName, View rootView, List<StatEvent> stats)
    {
        statsApplier.trackAll(activityName, rootView, stats);
    }

    @Override
    public void renderChanges(String activityName, View rootView, List<ViewChange> changes)
    {
        // A null or empty list does nothing.
        if (changes != null && changes.size() != 0) {
            applyChanges(activityName, changes, rootView);
        }
    }

    @Override
    public void renderElement(String activityName, List<ViewChange> changes, List<StatEvent> stats, View rootView)
    {
        changeApplier.refreshAndRender(activityName, changes, stats, rootView);
    }

    private void applyChanges(final String activityName, final List<ViewChange> changes, final View rootView)
    {
        for (final ViewChange viewChange : changes) {
            // Null changes, and changes whose isRowFlag is true, are left out of this path.
            if (viewChange != null && !viewChange.isRowFlag()) {
                applyChange(activityName, viewChange, rootView);
            }
        }
    }

    private void applyChange(String activityName, ViewChange viewChange, View rootView)
    {
        final View targetView = ViewRenderUtils.findTargetViewByPath(activityName, rootView, viewChange.getPositions());

        AdhocLog.info(
                "view is null " + (targetView == null ? "true" : "false" + targetView.toString() + " " + targetView.hashCode())
                        + viewChange.toString());

        cacheView(targetView, viewChange);
    }

    private void cacheView(View targetView, ViewChange viewChange)
    {
        // A change whose path matched no view is dropped here after the log above.
        if (targetView == null || viewChange == null) {
            return;
        }
        viewCache.postViewChange(targetView, viewChange);
    }
}
