package com.dorvinia.lizhifm.pushsdk.event;

/**
 * token回调事件
 */
public class TokenEvent {
    /**
     * token值
     */
    public String token;
}
