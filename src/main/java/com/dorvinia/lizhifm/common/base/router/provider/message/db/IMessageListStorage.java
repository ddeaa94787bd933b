/*
 * Chat message table contract. addMsg returns a long, send state is updated by message id together
 * with the current user and type, and change listeners are added and removed.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.listeners.social.MessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatMessage;

public interface IMessageListStorage {

    long addMsg(ChatMessage chatMessage);

    boolean updateMsgSendState(boolean isReceived, int status, long msgId, long currentUserId, int type);

    void addChangeListener(MessageDBListener changeListener);

    void removeChangeListener(MessageDBListener changeListener);


}
