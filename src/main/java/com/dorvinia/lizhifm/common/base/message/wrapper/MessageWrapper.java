/*
 * Wraps a message and its type in an LZMessage with a conversation type, and builds a
 * ChatMessageEvent after setting an absolute message id.
 */
package com.dorvinia.lizhifm.common.base.message.wrapper;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;

import io.rong.imlib.model.Message;

public class MessageWrapper {
    public LZMessage message;
    public int conversationType;

    public MessageWrapper(Message ryMessage, int conversationType, LZMessage.LZMessageType messageType) {
        message = new LZMessage(ryMessage, messageType);
        this.conversationType = conversationType;
    }

    /**
     * Overwrites the id on the Message from getRyMessage, so repeated calls leave the last id
     * given.
     */
    public ChatMessageEvent withMessageId(int messageId) {
        message.getRyMessage().setMessageId(messageId);
        return new ChatMessageEvent(message.getRyMessage(), conversationType, message.getMessageType());
    }
}
