/*
 * Contract for a renderer that applies view changes and stat-event tracking for a version code to
 * a view, and that clears its own state.
 */
package com.fentenor;

import android.view.View;

import java.util.List;

public interface ElementRenderer {

    void renderElement(String versionCode, List<ViewChange> changes, List<StatEvent> events, View view);

    void renderTracks(String versionCode, View view, List<StatEvent> tasks);

    void renderChanges(String versionCode, View view, List<ViewChange> changes);

    void clear();

}
