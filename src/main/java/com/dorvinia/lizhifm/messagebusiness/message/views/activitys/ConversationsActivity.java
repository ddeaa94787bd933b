/*
 * Shows the current session user's conversation list by overriding the hooks of
 * BaseConversationsActivity. getConversationLoader builds a cursor loader over that user's
 * conversations, with topped rows first and then newest first. Clicks are routed by
 * conversation.messageType to different screens, and a long-press list dialog, chosen by type,
 * lets the user top, untop or delete a conversation. markAllRead and clearAllMessages wrap their
 * storage writes in database transactions. The needRefresh flag ties clicks to onResume: once a
 * type 8 conversation has been opened, the adapter is refreshed when the activity resumes.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.router.builder.social.AcceptNewFriendActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.builder.social.TrendMsgActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

@NBSInstrumented
@RouteNode(path = "/ConversationsActivity")
public class ConversationsActivity extends BaseConversationsActivity {
    public NBSTraceUnit _nbs_trace;

    /**
     * Set only when a type 8 conversation is opened; onResume checks it to refresh the list
     * adapter after the user returns from that screen.
     */
    private boolean needRefresh = false;

    public static Intent intentFor(Context context) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ConversationsActivity.class);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        header.setTitle(R.string.message);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected int getLoaderId() {
        return 1001;
    }

    @Override
    protected DbCursorLoader getConversationLoader() {
        ConversationStorage conversationStorage = ConversationStorage.getInstance();
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        // The table is a parenthesised subquery from ConversationStorage, built for this session
        // and message types 1, 5, 6 and 7, so the loader can query it in place of a table name.
        String table = "(" + conversationStorage.getSqlIncludeMessageTypes(sessionId, 1, 5, 6, 7) + ")";

        LogUtils.info("ConversationsActivity DBCursorLoader table = %s", table);
        // When the config flag is on, no extra filter is added; when it is off, types 5 and 4 are
        // excluded. With uid 42 and the flag off, the selection becomes "session_id=42 AND
        // message_type != 5 AND message_type != 4", and the leading space keeps the concatenation
        // valid.
        String selection = AppConfig.getInstance().isRongCloudEnabled() ? "" :
                " AND message_type != 5 AND message_type != 4";

        // Topped conversations sort first, then newest time first within each group.
        return new DbCursorLoader(this, conversationStorage,
                table, null, "session_id=" + sessionId
                + selection, null, "is_topped DESC, time DESC");
    }

    /**
     * 标记会话列表全部已读
     */
    @Override
    protected void markAllRead() {
        //全部已读使用事务
        int changesStatus = SessionDbHolder.getAppDatabase().beginTransaction();
        // beginTransaction returns a status token that must be passed to both
        // setTransactionSuccessful and endTransaction. The commit is marked only if
        // markAllConversationsRead did not throw, and endTransaction sits in finally so the
        // transaction is always closed. A failure is logged and swallowed, so callers see no
        // error.
        try {
            ConversationStorage.getInstance().markAllConversationsRead();
            SessionDbHolder.getAppDatabase().setTransactionSuccessful(changesStatus);
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            SessionDbHolder.getAppDatabase().endTransaction(changesStatus);
        }
        UmsAgent.b(this, "EVENT_READMESSAGE_CLICK");
    }

    @Override
    protected void clearAllMessages() {
        // Types 5, 6 and 7 go to the base class's deleteConversations first, before the
        // storage-wide clear below runs in its own transaction.
        deleteConversations(new int[]{5, 6, 7});

        int changesStatus = SessionDbHolder.getAppDatabase().beginTransaction();
        // Same token pattern as markAllRead: the commit is marked only on success, the transaction
        // ends in finally, and exceptions are logged and not rethrown.
        try {
            ConversationStorage.getInstance().clearConversations();
            SessionDbHolder.getAppDatabase().setTransactionSuccessful(changesStatus);
        } catch (Exception e) {
            LogUtils.error(e);
        } finally {
            SessionDbHolder.getAppDatabase().endTransaction(changesStatus);
        }
        UmsAgent.b(this, "EVENT_CLEARMESSAGE_CLICK");
    }

    @Override
    protected void onConversationClicked(Conversation conversation) {
        // Each known type opens its own screen. Types 2 and 3 open the same notify screen with
        // arguments 0 and 2. Types 6 and 7 both open a private chat, but only 6 reports the user
        // id. Unknown types do nothing.
        switch (conversation.messageType) {
            case 1:
                new AcceptNewFriendActivityBuilder(this).start();
                break;
            case 2:
                MessageEventReporter.reportTolMessageClick(this, 1);
                RouteLauncher.openNotifyMsg(this, 0, false, true);
                break;
            case 3:
                MessageEventReporter.reportTolMessageClick(this, 2);
                RouteLauncher.openNotifyMsg(this, 2, false, true);
                break;
            case 4:
                startActivity(QunSystemMessagesActivity.intentFor(this));
                break;
            case 5:
                MessageEventReporter.reportTolMessageClick(this, 5);
                startActivity(QunChatActivity.intentFor(this, conversation.id));
                break;
            case 6:
                MessageEventReporter.reportTolMessageClickWithUser(this, 4, conversation.userId);
                startActivity(PrivateChatActivity.intentFor(this, conversation.id));
                break;
            case 7:
                MessageEventReporter.reportTolMessageClick(this, 3);
                startActivity(PrivateChatActivity.intentFor(this, conversation.id));
                break;
            case 8:
                MessageEventReporter.reportTolMessageClick(this, 6);
                // Set before the trend screen starts, so onResume refreshes the list when the user
                // comes back.
                needRefresh = true;
                new TrendMsgActivityBuilder(this).start();
                break;
            default:
                break;
        }

    }

    @Override
    protected void showConversationMenu(Conversation conversation) {
        // title stays empty for unknown types, and the blank check below then skips the menu
        // entirely; the same happens for types 1 to 6 when the conversation's own title is blank
        // or null.
        String title = "";
        String[] items = null;
        switch (conversation.messageType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                title = conversation.title;
                // The first item depends on the current state: a topped conversation gets the
                // cancel-top label, any other gets top, and delete is always second.
                items = new String[]{conversation.isTopped ? getString(R.string.cancel_top_conversation) : getString(R.string.top_conversation), getString(R.string.delete_conversation)};
                break;
            case 7:
                // Types 7 and 8 get fixed titles and only the delete item.
                title = getString(R.string.stranger);
                items = new String[]{getString(R.string.delete_conversation)};
                break;
            case 8:
                title = getString(R.string.trend_messages_title);
                items = new String[]{getString(R.string.delete_conversation)};
                break;
            default:
                break;
        }
        if (!StringUtils2.isBlankOrNull(title)) {
            showMenuDialog(title, items, conversation);
        }
    }

    private void showMenuDialog(final String title, final String[] items, final Conversation conversation) {
        // With a null or empty item list or no conversation, no dialog appears.
        if (items != null && items.length > 0 && conversation != null) {
            Dialog dialog = CommonDialog.showListDialog(this, title, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    // The chosen item is matched by its label rather than its index, because index
                    // 0 can mean top, cancel-top or delete depending on the conversation type.
                    if (items[which].equals(getResources().getString(R.string.top_conversation))) {
                        ConversationStorage.getInstance().updateTopped(conversation.id, true);
                    } else if (items[which].equals(getResources().getString(R.string.cancel_top_conversation))) {
                        ConversationStorage.getInstance().updateTopped(conversation.id, false);
                    } else if (items[which].equals(getResources().getString(R.string.delete_conversation))) {
                        // Deletion is not done here; it is handed to confirmDelete together with
                        // the dialog title.
                        confirmDelete(conversation, title);
                    }
                }
            });
            new CommonDialogBuilder(this, dialog).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Each lifecycle override calls the tracing agent's hook before the super call (onRestart
        // also after it) and does no other work, except this refresh check.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Refreshes only after a type 8 conversation was opened; the flag is not cleared here, so
        // every later resume refreshes too.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onPostCreate(Bundle bundle) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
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
