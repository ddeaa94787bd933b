package com.dorvinia.lizhifm.livebusiness.common.models.events;

/**
 * The PK panel's opponent was clicked: go to that live.
 */
public class PkPanelClickEvent {
    private final long liveId;
    private final String cover;

    public PkPanelClickEvent(long liveId, String cover) {
        this.liveId = liveId;
        this.cover = cover;
    }

    public long getLiveId() {
        return liveId;
    }

    public String getCover() {
        return cover;
    }
}
