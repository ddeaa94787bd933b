/*
 * Conversation table contract. It reads a conversation by id, replaces a whole row, and changes
 * the message type of a target. It also deletes by type, counts unread rows (optionally limited to
 * given message types) and registers column-change listeners.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message.db;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.sdk.platformtools.db.StorageColumnListener;

public interface IConversationStorage {

    Conversation getConversation(long id);

    void delete(int type);

    int getUnreadCount();

    int getUnreadCount(int... msgs);

    String getSqlIncludeMessageTypes(long type, int... msgs);

    void addListener(StorageColumnListener listener);

    void removeListener(StorageColumnListener listener);

    long replaceConversation(Conversation conversation);

    void updateMessageType(long targetId, int type);
}
