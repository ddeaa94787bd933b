/*
 * Wraps a messaging-library Message together with an LZMessageType tag, and implements multitype's
 * Item so it can sit in that library's list items.
 */
package com.dorvinia.lizhifm.common.base.models.bean.message.rongyun;

import io.rong.imlib.model.Message;

import me.drakeet.multitype.Item;

public class LZMessage implements Item {

    public enum LZMessageType{
        RY_MESSAGE,
        LZ_RY_MESSAGE
    }

    private Message ryMessage;


    /**
     * Both fields are set in the constructor and can be replaced through the setters.
     */
    private LZMessageType messageType;



    public LZMessage(Message ryMessage, LZMessageType messageType) {
        this.ryMessage = ryMessage;
        this.messageType = messageType;
    }

    public Message getRyMessage() {
        return ryMessage;
    }

    public void setRyMessage(Message ryMessage) {
        this.ryMessage = ryMessage;
    }

    public LZMessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(LZMessageType messageType) {
        this.messageType = messageType;
    }

}
