package com.dorvinia.lizhifm.pushsdk.event;

/**
 * A push channel was opened or closed.
 */
public class PushEntryEvent {
    public String channel;
    public int isEnable;

    public PushEntryEvent(String channel, int isEnable) {
        this.channel = channel;
        this.isEnable = isEnable;
    }
}
