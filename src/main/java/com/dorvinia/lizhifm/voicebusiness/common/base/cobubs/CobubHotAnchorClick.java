/*
 * Event model with a fixed key, built with the clicked anchor's user id and list position, which
 * are kept in final fields.
 */
package com.dorvinia.lizhifm.voicebusiness.common.base.cobubs;

/**
 * Analytics event "hot anchor click" with userId, position.
 */
public class CobubHotAnchorClick extends BaseCobubEventModel {
    private final long userId;
    private final int position;

    public CobubHotAnchorClick(long userId, int position) {
        this.userId = userId;
        this.position = position;
    }

    @Override
    public String getKey() {
        return "EVENT_HOT_ANCHOR_CLICK";
    }
}
