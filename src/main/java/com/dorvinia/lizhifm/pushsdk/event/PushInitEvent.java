package com.dorvinia.lizhifm.pushsdk.event;

/**
 * A push channel started and gave its token.
 */
public class PushInitEvent {
    public String token;

    public PushInitEvent(String token) {
        this.token = token;
    }
}
