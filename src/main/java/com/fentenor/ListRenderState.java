package com.fentenor;

/**
 * Whether the merged list groups must be emptied: once after each arrival of new change data
 * (RenderDataManager marks it new), so groups never mix old and new changes.
 */
public class ListRenderState {
    private static final ListRenderState INSTANCE = new ListRenderState();
    private boolean cleared;

    public static ListRenderState getInstance() {
        return INSTANCE;
    }

    public synchronized boolean shouldClear() {
        boolean newData = RenderDataManager.getInstance().isNewData();
        if (!newData) {
            cleared = false;
        }
        return newData && !cleared;
    }

    public synchronized void markCleared() {
        cleared = true;
    }
}
