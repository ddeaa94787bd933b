/*
 * Gives other modules access to the message module's storage singletons through
 * IMessageModuleDBService, and adds this module's table definitions to a shared map keyed by table
 * name. Each getter returns the matching storage class's getInstance() result and keeps no state
 * of its own. The interface names do not always match the returned class, and the set of getters
 * differs from the set of registered tables.
 */
package com.dorvinia.lizhifm.messagebusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.storage.UserVoiceRelationStorage;
import com.dorvinia.lizhifm.common.base.router.provider.message.IMessageModuleDBService;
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
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.MessageGroupListStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.MessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.NotifyStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.ProgramMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunSystemMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunUserRoleStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.storage.ChatExtendedFunctionStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;

import java.util.HashMap;

/**
 * Holds no fields, so any number of instances behave the same.
 */
public class MessageModuleDBServiceImpl implements IMessageModuleDBService{

    @Override
    public IConversationStorage getConversationStorage() {
        return ConversationStorage.getInstance();
    }

    @Override
    public IFriendMessageStorage getFriendMessageStorage() {
        return FriendMessageStorage.getInstance();
    }

    @Override
    public IFriendStorage getFriendStorage() {
        return FriendStorage.getInstance();
    }

    @Override
    public IMessageGroupListStorage getMessageGroupListStorage() {
        return MessageGroupListStorage.getInstance();
    }

    @Override
    public INotifyListStorage getNotifyListStorage() {
        // The notify-list interface is served by NotifyStorage, whose NotifyTable is also
        // registered below.
        return NotifyStorage.getInstance();
    }

    @Override
    public IProgramMessageStorage getProgramMessageStorage() {
        // ProgramMessageStorage is returned here, and its table is added as ProgramMessageTable in
        // initBuildTable.
        return ProgramMessageStorage.getInstance();
    }

    @Override
    public IQunStorage getQunStorage() {
        // QunStorage backs this getter; its QunTable is registered alongside the role table used
        // by the next getter.
        return QunStorage.getInstance();
    }

    @Override
    public IQunUserRoleStorage getQunUserRoleStorage() {
        return QunUserRoleStorage.getInstance();
    }

    @Override
    public IUserVoiceRelationStorage getUserVoiceRelationStorage() {
        // UserVoiceRelationStorage comes from the common models package, not this module's db
        // package, and initBuildTable registers no table for it.
        return UserVoiceRelationStorage.getInstance();
    }

    @Override
    public IMessageListStorage getMessageListStorage(){
        // The message-list interface is served by MessageStorage, whose MessageListTable is the
        // first table registered below.
        return MessageStorage.getInstance();
    }


    /**
     * Adds this module's eleven tables, keyed by table name, and tables must not be null. A table
     * whose name is already in the map replaces the earlier entry, so names must stay unique
     * across modules.
     */
    @Override
    public void initBuildTable(HashMap<String, BuildTable> tables) {
        // One variable is reused for every table; each entry is keyed by that table's own
        // getName(). A HashMap keeps no insertion order, so the order of these puts is not carried
        // into the map.
        BuildTable buildTable = new MessageStorage.MessageListTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new NotifyStorage.NotifyTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new FriendStorage.FriendTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new MessageGroupListStorage.MessageGroupListTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new ProgramMessageStorage.ProgramMessageTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new QunStorage.QunTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new ConversationStorage.ConversationTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new QunUserRoleStorage.QunUserRoleTable();
        tables.put(buildTable.getName(), buildTable);
        // The QunSystemMessage table has no getter above but is still registered.
        buildTable = new QunSystemMessageStorage.QunSystemMessageTable();
        tables.put(buildTable.getName(), buildTable);
        buildTable = new FriendMessageStorage.FriendMessageTable();
        tables.put(buildTable.getName(), buildTable);
        // ChatExtendedFunctionStorage comes from the storage subpackage and, like
        // QunSystemMessageStorage, has no getter in this class.
        buildTable = new ChatExtendedFunctionStorage.ChatExtendedFunctionTable();
        tables.put(buildTable.getName(), buildTable);
    }
}
