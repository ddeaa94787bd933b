/*
 * Hooks click tracking onto views. For each StatEvent it finds the target view by path under the
 * root, then the clickable view from there, and installs a click hook keyed by the event's stat
 * key. The whole pass runs between clearing and refreshing RenderEngine's render data.
 */
package com.fentenor;

import android.text.TextUtils;
import android.view.View;

import java.util.List;

public class ElementTracker {

    private void trackView(View targetView,
            StatEvent taskItem) {
        if (targetView == null) { return; }
        View view = ClickViewFinder.findClickView(targetView, null);
        String uuid = taskItem.getStatKey();
        AdhocViewReflect.hookClickListener(view, uuid);

    }

    private void trackList(String versionCode, List<StatEvent> tasks, View rootView) {
        for (int i = 0; i < tasks.size(); i++) {
            StatEvent task = tasks.get(i);
            // Null tasks and tasks flagged as row items are skipped here.
            if (task == null || task.isRowFlag()) {
                continue;
            }
            View targetView = ViewRenderUtils.findTargetViewByPath(versionCode, rootView, task.getPositions());
            trackView(targetView, task);
        }
    }

    final void trackAll(String versionCode, View rootView, List<StatEvent> tasks) {
        // An empty version code or a null or empty task list returns before RenderEngine is
        // touched.
        if (TextUtils.isEmpty(versionCode) || tasks == null || tasks.isEmpty()) { return; }
        RenderEngine.getInstance().clearRenderData();
        trackList(versionCode, tasks, rootView);
        RenderEngine.getInstance().refreshRenderData();
    }


}
