/*
 * Immutable carrier of a player state change, built once and read through getters. It holds the
 * service that posted it, a tag, the playing data, the state code and the exit flag.
 */
package com.dorvinia.audio.player.service.event;

import android.app.Service;

import com.dorvinia.audio.player.bean.PlayingData;

/**
 * The player's state changed: what plays, the state, and whether the player is on its way out.
 */
public class StateChangedEvent {
    private final Service service;
    private final String tag;
    private final PlayingData data;
    private final int state;
    private final boolean exit;

    /**
     * Values are stored as given; none is checked for null.
     */
    public StateChangedEvent(Service service, String tag, PlayingData data, int state, boolean exit) {
        this.service = service;
        this.tag = tag;
        this.data = data;
        this.state = state;
        this.exit = exit;
    }

    public Service getService() {
        return service;
    }

    public String getTag() {
        return tag;
    }

    public PlayingData getData() {
        return data;
    }

    public int getState() {
        return state;
    }

    public boolean isExit() {
        return exit;
    }
}
