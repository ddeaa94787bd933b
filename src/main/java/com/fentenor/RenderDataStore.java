package com.fentenor;

/**
 * The render state of the current screen: layout passes render only while no list is being
 * updated, no pager is scrolling and no changes are being laid; new change data is taken from RenderDataManager.
 */
public class RenderDataStore {
    private volatile int updating;
    private volatile boolean scrolling;
    private volatile boolean ready = true;

    public void beginUpdate() {
        updating++;
    }

    public void endUpdate() {
        if (updating > 0) {
            updating--;
        }
    }

    public void onScrolling() {
        scrolling = true;
    }

    public void onScrollIdle() {
        scrolling = false;
    }

    /** Changes and trackers are being laid; layout passes wait until refresh. */
    public void clear() {
        ready = false;
    }

    public void refresh() {
        ready = true;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isEnabled() {
        return updating == 0 && !scrolling;
    }

    /** True when change data arrived that has not been rendered yet. */
    public boolean markNew() {
        return RenderDataManager.getInstance().isNewData();
    }

    public void markOld() {
        RenderDataManager.getInstance().markOld();
    }
}
