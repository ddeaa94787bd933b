/*
 * Opens a dedicated database file holding only the session table and the conversations table, and
 * logs session 42 in. It then runs ConversationStorage through replacing rows, setting the topped
 * and message-free flags, counting unread overall and by type, changing a type, marking all read
 * and deleting.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.db.BuildTable;
import com.dorvinia.lizhifm.sdk.platformtools.db.DatabaseManager;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConversationStorageTest {

    /**
     * Builds an unsaved conversation with the given id, type and unread count, titled "t" plus the
     * id.
     */
    private static Conversation conversation(long id, int type, int unread) {
        Conversation c = new Conversation();
        c.id = id;
        c.messageType = type;
        c.unreadCount = unread;
        c.title = "t" + id;
        return c;
    }

    @Test
    public void conversationsKeepFlagsAndCountUnreadOfUnmutedOnly() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        tables.put(SessionDbHolder.getBuildTable().getName(), SessionDbHolder.getBuildTable());
        // Only these two tables are registered, so the file holds nothing else from the app.
        tables.put("conversations", new ConversationStorage.ConversationTable());
        DatabaseManager db = DatabaseManager.getInstance();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "conversation-test.db");
        // openDb returns true once the file is open with these tables, at version 1.
        assertTrue(db.openDb(file.getPath(), "main", 1, tables));
        // Points the session holder, and the storage through it, at this database instead of the
        // app's.
        SessionDbHolder.setAppDatabase(db);
        SessionDbHolder.getSessionDb().login(42L);

        ConversationStorage storage = ConversationStorage.getInstance();
        storage.replaceConversation(conversation(100L, 5, 3));
        storage.replaceConversation(conversation(200L, 6, 2));
        storage.updateTopped(200L, true);
        // Conversation 100, of type 5, becomes message-free, which keeps its 3 unread out of the
        // counts below.
        storage.updateMessageFree(100L, 5, true);
        // A new message rewrites the row but keeps the topped flag.
        storage.replaceConversation(conversation(200L, 6, 4));

        assertTrue(storage.getConversation(200L).isTopped);
        assertTrue(storage.isMessageFree(100L));
        // Only conversation 200's 4 count: the muted 100's 3 are left out, so the total is 4 and
        // not 7.
        assertEquals(4, storage.getUnreadCount());
        // The only type-5 conversation is muted, so its type counts 0.
        assertEquals(0, storage.getUnreadCount(5));

        storage.updateMessageType(200L, 7);
        assertEquals(200L, storage.getFirstConversation(7).id);
        storage.markAllConversationsRead();
        // After marking all read, the moved conversation's type 7 counts 0.
        assertEquals(0, storage.getUnreadCount(7));
        storage.deleteConversation(100L);
        assertNull(storage.getConversation(100L));
        // Deleting the row also clears its message-free flag.
        assertFalse(storage.isMessageFree(100L));
        // Only conversation 200 remains across types 5, 6 and 7.
        assertEquals(1, storage.getConversations(5, 6, 7).size());
    }
}
