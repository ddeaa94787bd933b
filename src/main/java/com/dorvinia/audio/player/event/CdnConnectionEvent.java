package com.dorvinia.audio.player.event;

/**
 * Posted on the player process's event bus with the JSON report of one CDN connection attempt;
 * the voice module forwards the payload unchanged to RDS (EVENT_VOICE_CDN_CONNECTION_DATA).
 */
public class CdnConnectionEvent {
    private final String data;

    public CdnConnectionEvent(String data) {
        this.data = data;
    }

    /** The JSON payload, never changed after posting. */
    public String getData() {
        return data;
    }
}
