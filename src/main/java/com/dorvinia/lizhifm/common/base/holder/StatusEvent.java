/*
 * Carries a status code with either a timestamp or a text; whichever constructor is used leaves
 * the other at its default, timestamp 0 or text empty, while type stays 0.
 */
package com.dorvinia.lizhifm.common.base.holder;

public class StatusEvent {

    public int type = 0;

    public String text = "";

    public int code;

    public long timestamp;

    public StatusEvent(int code, long timestamp) {
        this.code = code;
        this.timestamp = timestamp;
    }

    public StatusEvent(int code, String text) {
        this.code = code;
        this.text = text;
    }
}
