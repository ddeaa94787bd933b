package com.fentenor;

/**
 * Keeps the saved flags current: refresh() fetches them in the background, and a change of flags
 * asks the visual renderer to reload its data.
 */
public class FlagSync {
    private static final FlagSync instance = new FlagSync();

    public static FlagSync getInstance() {
        return instance;
    }

    public void refresh() {
        ExperimentFlagManager.fetchFlags();
    }

    public void onFlagsChanged() {
        RenderDataManager.getInstance().setNeedRefresh(true);
    }
}
