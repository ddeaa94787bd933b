package com.dorvinia.audio.player.event;

/**
 * A download of a programme starts: its url, host and the byte range asked.
 */
public class CdnUrlTaskStartEvent {
    private final String url;
    private final String host;
    private final String range;

    public CdnUrlTaskStartEvent(String url, String host, String range) {
        this.url = url;
        this.host = host;
        this.range = range;
    }

    public String getUrl() {
        return url;
    }

    public String getHost() {
        return host;
    }

    public String getRange() {
        return range;
    }
}
