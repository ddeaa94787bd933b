/*
 * Wraps a message and its type in an LZMessage together with a conversation type, and builds a
 * ChatMessageEvent after shifting the message id.
 */
package com.dorvinia.lizhifm.common.base.message.wrapper;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;

import io.rong.imlib.model.Message;

public class IncrementalMessageWrapper {
    public LZMessage message;
    public int conversationType;

    public IncrementalMessageWrapper(Message ryMessage, int conversationType, LZMessage.LZMessageType messageType) {
        message = new LZMessage(ryMessage, messageType);
        this.conversationType = conversationType;
    }

    /**
     * Adds to the Message's own id in place, so calls accumulate: id 100 with increment 5 twice
     * gives 110.
     */
    public ChatMessageEvent incrementMessageId(int increment) {
        int incrementMessageId = message.getRyMessage().getMessageId() + increment;
        message.getRyMessage().setMessageId(incrementMessageId);
        return new ChatMessageEvent(message.getRyMessage(), conversationType, message.getMessageType());
    }
}
