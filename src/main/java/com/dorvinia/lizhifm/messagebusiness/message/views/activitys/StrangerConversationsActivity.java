/*
 * Shows the conversation list limited to message type 7 for the logged-in user by filling in
 * BaseConversationsActivity's hooks: a loader id, a cursor loader, clear, mark-read, click and
 * long-press handlers. The same type array {7} goes to the loader query, deleteConversations,
 * notifyAllConversations and updateConversations, so listing, clearing and marking read all act on
 * one set of conversations. Resuming while logged in stamps the session database with the current
 * time in seconds, then refreshes unread counts. The other lifecycle overrides only report to the
 * NBS instrumentation agent around the superclass calls.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

@NBSInstrumented
public class StrangerConversationsActivity extends BaseConversationsActivity {
    /**
     * Trace handle for the NBS instrumentation agent; nothing in this class reads or writes it.
     */
    public NBSTraceUnit _nbs_trace;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, StrangerConversationsActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The trace covers super.onCreate and the title change and is closed by exitMethod; header
        // is only touched after super.onCreate returns.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        header.setTitle(R.string.stranger);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Only when logged in: the timestamp is whole seconds, e.g. 1,700,000,000,123 ms / 1000 =
        // 1,700,000,000, which fits the int cast; unread counts are refreshed after the new
        // timestamp is written.
        if (CommonSystemUtils.isLoggedIn()) {
            SessionDbHolder.getSessionDb().setTimestamp((int) (System.currentTimeMillis() / 1000));
            ConversationStorage.getInstance().refreshUnreadCount();
        }
    }


    /**
     * Fixed id 1002 handed to the base class for this screen's loader.
     */
    @Override
    protected int getLoaderId() {
        return 1002;
    }

    /**
     * The session uid scopes the query twice, inside the generated type-7 SQL and in the selection
     * "session_id=<uid>"; the SQL is wrapped in parentheses and logged, and rows come back newest
     * first through "time DESC".
     */
    @Override
    protected DbCursorLoader getConversationLoader() {
        ConversationStorage conversationStorage = ConversationStorage.getInstance();
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        String subTable = conversationStorage.getSqlIncludeMessageTypes(sessionId, 7);
        String where = "(" + subTable + ")";
        LogUtils.info("StrangerConversationsActivity DBCursorLoader table = %s", where);
        DbCursorLoader loader = new DbCursorLoader(this, conversationStorage,
                where, null, "session_id=" + sessionId, null, "time DESC");
        return loader;
    }

    /**
     * Rows are deleted before observers are notified, so any reload sees them gone.
     */
    @Override
    protected void clearAllMessages() {
        deleteConversations(new int[]{7});
        ConversationStorage.getInstance().notifyAllConversations(new int[]{7});
    }

    /**
     * Marks every type-7 conversation read through the base class helper.
     */
    @Override
    protected void markAllRead() {
        updateConversations(new int[]{7});
    }

    /**
     * Opens the private chat for the conversation id, then reports the click with the personal
     * label, id and content.
     */
    @Override
    protected void onConversationClicked(Conversation conversation) {
        startActivity(PrivateChatActivity.intentFor(this, conversation.id));
        MessageEventReporter.reportMyMessageListMessageClick(this, getResources().getString(R.string.personal), conversation.id, conversation.content);
    }

    /**
     * The menu has one entry: index 0 goes through confirmDelete instead of deleting at once, and
     * any other index is ignored.
     */
    @Override
    protected void showConversationMenu(final Conversation conversation) {
        final String[] items = {
                getString(R.string.delete_conversation),
        };

        Dialog dialog = CommonDialog.showListDialog(this, conversation.title, items,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            confirmDelete(conversation, conversation.title);
                        }
                    }
                });
        new CommonDialogBuilder(this, dialog).show();
    }

    /**
     * Each lifecycle override from here reports the event to the NBS agent before delegating;
     * onRestart also closes its measurement after super returns.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
