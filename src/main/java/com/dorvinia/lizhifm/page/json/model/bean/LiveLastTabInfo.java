package com.dorvinia.lizhifm.page.json.model.bean;

/**
 * Where the live card list stood on a tab: the tab, the first visible item and its offset, so the
 * list can scroll back there (scrollToPositionWithOffset).
 */
public class LiveLastTabInfo {
    public int lastTab;
    public int lastPosition;
    public int lastOffset;

    public LiveLastTabInfo(int lastTab, int lastPosition, int lastOffset) {
        this.lastTab = lastTab;
        this.lastPosition = lastPosition;
        this.lastOffset = lastOffset;
    }
}
