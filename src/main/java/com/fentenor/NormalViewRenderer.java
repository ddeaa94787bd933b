/*
 * BaseViewRenderer subclass whose renderChange only acts on entries with revert enabled. For
 * those, it walks up the parents to the nearest enclosing AbsListView or RecyclerView and queries
 * that list's scroll listener through AdhocViewReflect.
 */
package com.fentenor;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;

public class NormalViewRenderer
        extends BaseViewRenderer {

    public NormalViewRenderer() {
        AdhocLog.error("RenderNormalView", "RenderNormalView -------- init");
    }

    /**
     * Recursion stops at the first list parent, at a parent that is not a ViewGroup, or at a view
     * with no parent; for example, a TextView inside a row layout inside a ListView returns the
     * ListView.
     */
    private ViewGroup findListParent(View view) {
        if (view == null) { return null; }
        ViewParent p = view.getParent();
        if (p == null) { return null; }
        if (!(p instanceof ViewGroup)) { return null; }
        ViewGroup parent = (ViewGroup) p;
        if (parent instanceof AbsListView
                || (RecyclerViewChecker.isRecyclerViewAvailable() && parent instanceof RecyclerView)) { return parent; }
        return findListParent(parent);
    }

    private void checkListView(ViewGroup listView) {
        if (listView instanceof AbsListView) {
            AbsListView absListView = (AbsListView) listView;
            if (AdhocViewReflect.getAbsListScrollListener(absListView) != null) { return; }
        }
    }

    private void bindRecyclerView(ViewGroup listView) {
        if (RecyclerViewChecker.isRecyclerViewAvailable() && listView instanceof RecyclerView) {
            final RecyclerView recyclerView = (RecyclerView) listView;
            AdhocViewReflect.getRecyclerScrollListener(recyclerView);
        }
    }

    @Override
    boolean isSimpleAction(View view,
            PropertyItem property) {
        return super.isSimpleAction(view, property);
    }

    @Override
    void renderChange(RevertData revertData) {
        // Entries without revert enabled return at once; the base class still renders their images
        // and properties.
        if (revertData.isRevertEnabled()) {
            // need rerender
            View view = revertData.getView();
            ViewGroup listView = findListParent(view);
            if (listView != null) {
                checkListView(listView);
                bindRecyclerView(listView);
            }
        }
    }

}
