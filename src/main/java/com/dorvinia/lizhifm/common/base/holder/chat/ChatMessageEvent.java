/*
 * Wraps a RongIM Message as an LZMessage of the given type and adds context that depends on the
 * constructor: a list index, a code with an extra string, or a code with a recall notification.
 * Fields that the chosen constructor does not set keep their defaults: index and code are 0, and
 * extra and recallNotification are null.
 */
package com.dorvinia.lizhifm.common.base.holder.chat;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;

import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;

public class ChatMessageEvent {

    public LZMessage message;
    public int index;
    public int code;
    public String extra;
    public RecallNotificationMessage recallNotification;

    public ChatMessageEvent(Message message, int index, LZMessage.LZMessageType type) {
        this.message = new LZMessage(message, type);
        this.index = index;
    }

    public ChatMessageEvent(Message message, int code, LZMessage.LZMessageType type, String extra) {
        this.message = new LZMessage(message, type);
        this.extra = extra;
        this.code = code;
    }

    public ChatMessageEvent(Message message, RecallNotificationMessage recallNotification, int code, LZMessage.LZMessageType type) {
        this.message = new LZMessage(message, type);
        this.recallNotification = recallNotification;
        this.code = code;
    }
}
