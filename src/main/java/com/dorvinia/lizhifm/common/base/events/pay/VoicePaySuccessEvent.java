/*
 * A plain data event with a voice id and an order number, set directly by the poster.
 */
package com.dorvinia.lizhifm.common.base.events.pay;

public class VoicePaySuccessEvent {
    public long voiceId;
    public int orderNum;
}
