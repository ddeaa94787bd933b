package com.dorvinia.lizhifm.pushsdk.event;

/**
 * A push channel's registration: when, under which id, on which device, and whether it is on.
 */
public class PushStatusEvent {
    public String channel;
    public long created_at;
    public String registrationId;
    public String deviceId;
    public int isEnable;

    public PushStatusEvent(String channel, long created_at, String registrationId, String deviceId, int isEnable) {
        this.channel = channel;
        this.created_at = created_at;
        this.registrationId = registrationId;
        this.deviceId = deviceId;
        this.isEnable = isEnable;
    }
}
