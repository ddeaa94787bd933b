/*
 * Opens a dedicated database with the session table and the program_message table, logs session 42
 * in, and attaches a listener that counts change notifications. It then checks that
 * ProgramMessageStorage lists comments newest first, counts unread, marks read by jockey, deletes,
 * and scopes all rows to the logged-in session.
 */
package com.dorvinia.lizhifm.messagebusiness.message.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.common.base.listeners.social.ProgramMessageDBListener;
import com.dorvinia.lizhifm.common.base.models.bean.GeneralCommentMessage;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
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
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgramMessageStorageTest {

    /**
     * Builds an unread comment with the given id and time, on a program whose jockey is jockeyId.
     */
    private static GeneralCommentMessage comment(long id, int time, long jockeyId) {
        GeneralCommentMessage message = new GeneralCommentMessage();
        message.id = id;
        message.time = time;
        message.content = "comment " + id;
        message.program = new Voice();
        message.program.jockeyId = jockeyId;
        message.readState = GeneralCommentMessage.READ_STATE_UNREAD;
        return message;
    }

    @Test
    public void commentsAreKeptPerSessionNewestFirstAndMarkedReadByJockey() {
        AppContext.init(RuntimeEnvironment.getApplication());
        HashMap<String, BuildTable> tables = new HashMap<>();
        tables.put(SessionDbHolder.getBuildTable().getName(), SessionDbHolder.getBuildTable());
        // Only the session table and this table are registered in the test file.
        tables.put("program_message", new ProgramMessageStorage.ProgramMessageTable());
        DatabaseManager db = DatabaseManager.getInstance();
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "program-message-test.db");
        assertTrue(db.openDb(file.getPath(), "main", 1, tables));
        // The storage works on the session holder's database, which is now this file.
        SessionDbHolder.setAppDatabase(db);
        SessionDbHolder.getSessionDb().login(42L);

        // A one-element array lets the anonymous listener increment a count the test then reads.
        final int[] changes = {0};
        ProgramMessageDBListener listener = new ProgramMessageDBListener() {
            @Override
            public void onMessageDataChanged() {
                changes[0]++;
            }
        };
        ProgramMessageStorage storage = ProgramMessageStorage.getInstance();
        storage.addChangeListener(listener);
        // Comment 1 has time 100 and jockey 7; comment 2 has time 200 and jockey 8.
        storage.addProgramMessage(comment(1L, 100, 7L));
        storage.addProgramMessage(comment(2L, 200, 8L));

        List<GeneralCommentMessage> messages = storage.getProgramMessages();
        assertEquals(2, messages.size());
        // Comment 2, with time 200, comes before comment 1, with time 100, and keeps its content.
        assertEquals(2L, messages.get(0).id);
        assertEquals("comment 2", messages.get(0).content);
        assertEquals(2, storage.getUnReadCount());

        // Marks read the comments on jockey 7's programs, that is comment 1, leaving 1 unread.
        storage.updateProgramMsgReadState(7L);
        assertEquals(1, storage.getUnReadCount());

        // Deletes comment 2, the one still unread, so 0 unread and 1 comment remain.
        storage.deleteProgramMessage(messages.get(0));
        assertEquals(0, storage.getUnReadCount());
        assertEquals(1, storage.getProgramMessages().size());

        // Another session sees none of them.
        SessionDbHolder.getSessionDb().login(43L);
        // Session 43's list is empty although session 42's comment is still stored.
        assertEquals(0, storage.getProgramMessages().size());
        // The count matches the four changing calls: two adds, the read update and the delete.
        assertEquals(4, changes[0]);
        // The storage is a shared instance, so the listener is detached to keep later tests'
        // changes from reaching it.
        storage.removeChangeListener(listener);
    }
}
