/*
 * Records group-to-list links in the message_group_list table, indexed on group_id. Each call to
 * addGroup writes one row of group_id, list_id and item_type.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import android.content.ContentValues;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.router.provider.message.db.IMessageGroupListStorage;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;

@NBSInstrumented
public class MessageGroupListStorage implements IMessageGroupListStorage {
    private DatabaseManager database = DatabaseManager.getInstance();

    public static class MessageGroupListTable implements BuildTable {

        @Override
        public String getName() {
            return "message_group_list";
        }

        @Override
        public String[] onCreate() {
            return new String[]{
                    "CREATE TABLE IF NOT EXISTS " + getName() + "( "
                            + "group_id INT8, "
                            + "list_id INT8, "
                            + "item_type INT)",
                    "CREATE INDEX group_id_index_on_message_group_list ON " + getName() + " (group_id)"

            };
        }

        /**
         * Empty, so upgrades leave the table and its index unchanged.
         */
        @Override
        public void onUpdate(DatabaseManager db, int oldVersion, int newVersion) {

        }
    }

    private MessageGroupListStorage() {

    }

    public static MessageGroupListStorage getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void addGroup(long group, long groupId, int itemType) {
        ContentValues values = new ContentValues();
        values.put("group_id", group);
        values.put("list_id", groupId);
        values.put("item_type", itemType);
        // A plain insert with no key or unique constraint, so two calls with the same values store
        // two rows. The first argument goes to group_id, and the one named groupId goes to
        // list_id.
        database.insert("message_group_list", null, values);

    }

    private static class InstanceHolder {
        private static final MessageGroupListStorage INSTANCE = new MessageGroupListStorage();
    }
}
