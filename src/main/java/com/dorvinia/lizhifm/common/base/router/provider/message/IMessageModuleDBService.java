/*
 * Single entry point through which other modules reach the message module's storage objects. It
 * extends IBaseDBService and has one getter for each table interface in the db package, so callers
 * work against these interfaces rather than concrete tables.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseDBService;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IConversationStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IFriendMessageStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IFriendStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IMessageGroupListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IMessageListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.INotifyListStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IProgramMessageStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IQunStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IQunUserRoleStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IUserVoiceRelationStorage;

public interface IMessageModuleDBService extends IBaseDBService {

    /**
     * The returned storage finds a user-voice relation for the current user by voice id, and saves
     * one either from the bean or from the protobuf relation.
     */
    IUserVoiceRelationStorage getUserVoiceRelationStorage();

    IMessageListStorage getMessageListStorage();

    /**
     * Rows in the returned storage are addressed by qun id and user id together, as both replace
     * and getRole take that pair.
     */
    IQunUserRoleStorage getQunUserRoleStorage();

    IQunStorage getQunStorage();

    IMessageGroupListStorage getMessageGroupListStorage();

    /**
     * The returned storage accepts StorageColumnListener registrations, so any caller that adds a
     * listener must also remove it through the same object.
     */
    IConversationStorage getConversationStorage();

    INotifyListStorage getNotifyListStorage();

    IFriendMessageStorage getFriendMessageStorage();

    IFriendStorage getFriendStorage();

    IProgramMessageStorage getProgramMessageStorage();
}
