package com.dorvinia.lizhifm.livebusiness.common.base.events;

/**
 * The data of this live changed on the server.
 */
public class LiveIdEvent {
    public long liveId;
}
