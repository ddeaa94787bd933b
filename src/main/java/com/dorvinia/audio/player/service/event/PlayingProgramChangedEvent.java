package com.dorvinia.audio.player.service.event;

import android.app.Service;

import com.dorvinia.audio.player.bean.PlayingData;

/**
 * Another programme plays: its data, the player's state, and whether the service must show itself in the
 * foreground for it.
 */
public class PlayingProgramChangedEvent {
    private final Service service;
    private final PlayingData data;
    private final boolean foregroundRequired;
    private final int state;

    public PlayingProgramChangedEvent(Service service, PlayingData data, boolean foregroundRequired, int state) {
        this.service = service;
        this.data = data;
        this.foregroundRequired = foregroundRequired;
        this.state = state;
    }

    public Service getService() {
        return service;
    }

    public PlayingData getData() {
        return data;
    }

    public boolean isForegroundRequired() {
        return foregroundRequired;
    }

    public int getState() {
        return state;
    }
}
