/*
 * Finds out whether the v7 support RecyclerView class can be loaded, and caches the answer so the
 * class lookup runs only until a state is stored.
 */
package com.fentenor;

/**
 * Encapsulation class for RecyclerView
 */
public class RecyclerViewChecker {

    private static final int SUPPORT_WITH_RECYCLERVIEW_V7 = 1;
    private static final int NOT_SUPPORT = 2;
    /**
     * 0 means not yet checked; the first call runs the lookup, stores 1 or 2, then recurses once
     * to read the stored value.
     */
    private static volatile int cachedState = 0;

    private static void initState() {
        cachedState = hasRecyclerView() ? SUPPORT_WITH_RECYCLERVIEW_V7
                : NOT_SUPPORT;
    }

    public static boolean isRecyclerViewAvailable() {
        switch (cachedState) {

            case SUPPORT_WITH_RECYCLERVIEW_V7:
                return true;

            case NOT_SUPPORT:
                return false;

            default:
                initState();
                return isRecyclerViewAvailable();
        }
    }

    private static boolean hasRecyclerView() {
        try {
            Class.forName("android.support.v7.widget.RecyclerView");
            return true;
        } catch (Throwable e) {
            AdhocLog.logError(e);
            return false;
        }
    }
}
