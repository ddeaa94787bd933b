/*
 * Told when a chat message is added or removed, when all messages are removed, or when the table
 * is updated.
 */
package com.dorvinia.lizhifm.common.base.listeners.social;

import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;

/**
 * 私信列表表的变化
 */
public interface MessageDBListener {
    void add(ChatMessage chatMessage);

    void remove(ChatMessage chatMessage);

    void removeAll();

    void update();
}
