/*
 * onCreate sets up the header, the empty view and a cursor adapter that starts with no cursor, and
 * then starts the subclass's loader. Each finished load swaps its cursor into the adapter. Taps
 * and long presses turn the cursor row at that position into a Conversation for the subclass
 * hooks. The protected helpers map message types 5, 6 and 7 to IM conversation types through
 * rongType, then delete or mark read. onDestroy closes the cursor and destroys the loader.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.ConversationCursorAdapter;
import com.dorvinia.lizhifm.messagecenter.R;

import io.rong.imlib.model.Conversation.ConversationType;

import java.util.List;

/**
 * A conversation list screen: the subclass names the loader and what a tap or long press does; the
 * header's right button offers marking everything read and clearing the list.
 */
public abstract class BaseConversationsActivity extends BaseActivity {

    protected Header header;
    protected ListView conversationsListView;
    protected LzEmptyViewLayout emptyConversationsView;
    protected ConversationCursorAdapter adapter;

    /**
     * This must return the same id on every call, because it is used to start, match and destroy
     * the loader.
     */
    protected abstract int getLoaderId();

    /**
     * Called from onCreateLoader each time the loader manager needs a new loader for getLoaderId.
     */
    protected abstract DbCursorLoader getConversationLoader();

    protected abstract void onConversationClicked(Conversation conversation);

    protected abstract void showConversationMenu(Conversation conversation);

    protected abstract void markAllRead();

    protected abstract void clearAllMessages();

    /**
     * The callbacks use the raw type, so the loaded data arrives as Object and is cast to Cursor.
     */
    private final LoaderManager.LoaderCallbacks conversationLoaderCallbacks = new LoaderManager.LoaderCallbacks() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            return getConversationLoader();
        }

        @Override
        public void onLoadFinished(Loader loader, Object cursor) {
            // CursorAdapter requires an _id column, so cursors without one are skipped
            // (getColumnIndex gives -1), as are results from any other loader id.
            if (loader.getId() == getLoaderId() && ((Cursor) cursor).getColumnIndex("_id") >= 0) {
                // changeCursor closes the cursor it replaces, so earlier load results do not stay
                // open.
                adapter.changeCursor((Cursor) cursor);
            }
        }

        // Nothing is released here; the adapter's last cursor is closed in onDestroy instead.
        @Override
        public void onLoaderReset(Loader loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversations, false);
        header = (Header) findViewById(R.id.header);
        conversationsListView = (ListView) findViewById(R.id.conversations_list_view);
        emptyConversationsView = (LzEmptyViewLayout) findViewById(R.id.empty_conversations_view);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreOptions();
            }
        });
        emptyConversationsView.setEmptyMessage(getString(R.string.no_chat_msg_tips));
        emptyConversationsView.showEmpty();
        // The list shows the empty view whenever the adapter has no rows, including before the
        // first load finishes.
        conversationsListView.setEmptyView(emptyConversationsView);
        // The adapter starts with a null cursor, and rows appear only when onLoadFinished delivers
        // one.
        adapter = new ConversationCursorAdapter(this, null);
        conversationsListView.setAdapter(adapter);
        conversationsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // CursorAdapter.getItem moves the shared cursor to this position and returns it,
                // so the row is converted to a Conversation at once.
                onConversationClicked(ConversationStorage.cursorToConversation((Cursor) adapter.getItem(position)));
            }
        });
        conversationsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showConversationMenu(ConversationStorage.cursorToConversation((Cursor) adapter.getItem(position)));
                // Returning true consumes the long press, so the item click does not also fire.
                return true;
            }
        });
        // This runs last, so the adapter and listeners exist before the first load result arrives.
        getSupportLoaderManager().initLoader(getLoaderId(), null, conversationLoaderCallbacks);
    }

    private void showMoreOptions() {
        // Index 0 marks everything read and index 1 clears; the handler below relies on this
        // order.
        final String[] items = {getString(R.string.msg_all_readed), getString(R.string.clear_all_conversations)};
        Dialog dialog = CommonDialog.showListDialog(this, header.getTitle(), items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Any index other than 0 goes to clearing, and clearing asks for a second
                // confirmation first.
                if (which == 0) {
                    markAllRead();
                } else {
                    showPosiNaviDialog(getString(R.string.clear_all_conversations), getString(R.string.clear_all_conversations_msg),
                            new Runnable() {
                                @Override
                                public void run() {
                                    clearAllMessages();
                                }
                            });
                }
            }
        });
        new CommonDialogBuilder(this, dialog).show();
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed only if it is present and still open, before the loader is
        // destroyed.
        if (adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
            adapter.getCursor().close();
        }
        getSupportLoaderManager().destroyLoader(getLoaderId());
        super.onDestroy();
    }

    /**
     * After confirmation deletes the conversation row and, for chats (types 5, 6, 7), its IM
     * messages.
     */
    protected void confirmDelete(final Conversation conversation, String title) {
        showPosiNaviDialog(getString(R.string.delete_conversation), getString(R.string.delete_conversation_msg, title),
                getString(R.string.cancel), getString(R.string.confirm), new Runnable() {
                    @Override
                    public void run() {
                        // Only chat types 5, 6 and 7 have IM messages to remove; for other types
                        // only the row is deleted.
                        if (conversation.messageType == 5 || conversation.messageType == 6 || conversation.messageType == 7) {
                            removeRongConversations(conversation);
                        }
                        // The row is deleted after its IM messages, inside the confirmed Runnable.
                        ConversationStorage.getInstance().deleteConversation(conversation.id);
                    }
                });
    }

    /**
     * For example, type 6 or 7 maps to PRIVATE, type 5 to GROUP, and type 3 falls to NONE.
     */
    private static ConversationType rongType(Conversation conversation) {
        switch (conversation.messageType) {
            case 6:
            case 7:
                return ConversationType.PRIVATE;
            case 5:
                return ConversationType.GROUP;
            default:
                return ConversationType.NONE;
        }
    }

    /**
     * Varargs lets confirmDelete pass one conversation and deleteConversations pass an array; the
     * conversation id, as a string, is the IM target id.
     */
    private static void removeRongConversations(Conversation... conversations) {
        for (Conversation conversation : conversations) {
            ConversationType type = rongType(conversation);
            // Types that map to NONE are skipped, since they have no IM conversation.
            if (type != ConversationType.NONE) {
                RongMessageUtil.deleteConversationMessages(type, String.valueOf(conversation.id));
            }
        }
    }

    /**
     * Removes the IM messages of the conversations of these types, in the background behind a
     * progress dialog; their rows stay.
     */
    protected void deleteConversations(int... messageTypes) {
        // The rows are read on the calling thread before the task starts; only the IM removal runs
        // in the background.
        List<Conversation> conversations = ConversationStorage.getInstance().getConversations(messageTypes);
        new AsyncTask<Conversation, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog("", false, null);
            }

            @Override
            protected Void doInBackground(Conversation... conversations) {
                removeRongConversations(conversations);
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after the background removal finishes, closing the
                // dialog opened in onPreExecute.
                dismissProgressDialog();
            }
        }.execute(conversations.toArray(new Conversation[conversations.size()]));
    }

    /**
     * Marks the conversations of these types read, in the IM client and in their rows.
     */
    protected void updateConversations(int... messageTypes) {
        // Every matching row gets an unread count of 0, but only types 5, 6 and 7 also clear the
        // IM client's unread status; all of this runs on the calling thread.
        for (Conversation conversation : ConversationStorage.getInstance().getConversations(messageTypes)) {
            ConversationType type = rongType(conversation);
            if (type != ConversationType.NONE) {
                RongMessageUtil.clearUnreadStatus(type, String.valueOf(conversation.id));
            }
            ConversationStorage.getInstance().updateUnreadCount(conversation.id, 0);
        }
    }
}
