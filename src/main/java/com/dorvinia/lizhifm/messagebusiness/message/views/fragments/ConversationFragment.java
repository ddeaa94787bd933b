/*
 * Shows the conversation list for the signed-in session, loaded from the local conversation table
 * through a cursor loader scoped to the host activity, and handles taps and long presses on its
 * rows. After the views are bound, initViews attaches an adapter with no cursor and starts or
 * restarts the loader, and each finished load goes to bindCursor, which swaps the cursor into the
 * adapter. A tap turns the row into a Conversation and opens a screen chosen by its message type.
 * A long press builds a pin, unpin or delete menu whose choices update or delete rows in
 * ConversationStorage, and for some types also clear RongCloud messages. A dismissible bar asks
 * the user to turn notifications on when they are off.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnItemLongClick;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.analytics.AnalyticsReporter;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.builder.social.AcceptNewFriendActivityBuilder;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunSystemMessagesActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.StrangerConversationsActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.ConversationCursorAdapter;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.config.AppConfig;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.model.Conversation.ConversationType;

import java.util.List;

@NBSInstrumented
public class ConversationFragment extends BaseLazyFragment {
    /**
     * Taken from the host activity, so the loader outlives this fragment's view and has to be
     * destroyed explicitly in onDestroy.
     */
    LoaderManager loaderManager;
    /**
     * Created with no cursor; it gets one only when a load finishes with an _id column.
     */
    ConversationCursorAdapter adapter;
    Unbinder unbinder;
    @BindView(2131493061)
    ListView conversationsListView;
    @BindView(2131493132)
    LzEmptyViewLayout emptyConversationsView;
    /**
     * One fixed id is shared by initLoader, restartLoader, destroyLoader and the check in
     * onCursorLoaded, so all four address the same loader.
     */
    private int loaderId() {
        return 1001;
    }

    /**
     * The arguments are an empty bundle, and this class reads none of them.
     */
    public static ConversationFragment newInstance() {
        Bundle bundle = new Bundle();
        ConversationFragment fragment = new ConversationFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_conversation_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding has to happen before initViews, which uses the bound list and empty views.
        unbinder = ButterKnife.bind(this, view);
        initViews();

    }

    private void initViews() {
        emptyConversationsView.setEmptyMessage(getResources().getString(com.dorvinia.lizhifm.messagecenter.R.string.no_chat_msg_tips));
        emptyConversationsView.showEmpty();
        // The list shows this layout whenever the adapter has no rows, including before the first
        // load finishes.
        conversationsListView.setEmptyView(emptyConversationsView);
        adapter = new ConversationCursorAdapter(getContext(), null);
        conversationsListView.setAdapter(adapter);
        conversationsListView.setSelector(getResources().getDrawable(R.drawable.lizhi_list_item_selector));

        // Because the manager belongs to the activity, a loader with this id may already exist
        // when the view is created again, and the branch below handles that case.
        loaderManager = getActivity().getSupportLoaderManager();
        LoaderManager.LoaderCallbacks conversationLoaderCallbacks = new LoaderManager.LoaderCallbacks() {
            @Override
            public void onLoadFinished(Loader loader, Object cursor) {
                onCursorLoaded(loader, (Cursor) cursor);
            }

            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle args) {
                return createConversationLoader();
            }

            @Override
            public void onLoaderReset(Loader loader) {
            }

            // Results from loaders with any other id are ignored.
            public void onCursorLoaded(Loader<Cursor> loader, Cursor cursor) {
                if (loader.getId() == loaderId()) {
                    bindCursor(cursor);
                }
            }
        };

        // If the activity already holds this loader, restartLoader attaches the new callbacks and
        // runs a fresh query, so results reach the adapter created above; otherwise initLoader
        // creates the loader.
        Loader loader = loaderManager.getLoader(loaderId());
        if (loader == null) {
            loaderManager.initLoader(loaderId(), null, conversationLoaderCallbacks);
        } else {
            loaderManager.restartLoader(loaderId(), null, conversationLoaderCallbacks);
        }
    }

    private void bindCursor(Cursor cursor) {
        // A cursor without an _id column is dropped, and the adapter keeps whatever cursor it
        // already had.
        if (cursor.getColumnIndex("_id") >= 0) {
            adapter.changeCursor(cursor);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The tips bar appears only when system notifications are off and the user has not
        // dismissed it through closePush. The exposure event is sent once, because the flag set
        // right after it stops the inner branch from running again.
        if (!NotificationHelper.areNotificationsEnabled3(getActivity()) && AppPrefs.isNotificationTips()) {
            getView().findViewById(R.id.ll_push_switch_tips).setVisibility(View.VISIBLE);
            if (!AppPrefs.isEventPushReminderExposure()) {
                AnalyticsReporter.reportEvent("EVENT_PUSH_REMINDER_EXPOSURE");
                AppPrefs.enableEventPushReminderExposure();
            }
        } else {
            getView().findViewById(R.id.ll_push_switch_tips).setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // The adapter's cursor is closed before the activity-scoped loader is destroyed.
        if (adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
            adapter.getCursor().close();
        }
        loaderManager.destroyLoader(loaderId());
        super.onDestroy();
    }

    private DbCursorLoader createConversationLoader() {
        ConversationStorage table = ConversationStorage.getInstance();
        // Every query is limited to rows of the current session's user id.
        long sessionId = SessionDbHolder.getSessionDb().getUid();
        // The source is a parenthesised UNION used as a subquery. It combines the new-friend row
        // (type 1) and the type 5 and 6 rows with one summary for type 7, limited by the
        // MAX(time) = time condition.
        String sql = "(" + table.getSqlIncludeMessageTypes(sessionId, 1, 5, 6)
                + " UNION " + table.buildConversationSummarySql(sessionId, 7, 7L, false, " MAX(time) = time") + ")";

        LogUtils.info("ConversationsActivity DBCursorLoader table = %s", sql);

        // Without RongCloud, rows of message types 5 and 4 are left out of the list; with it, no
        // extra condition is added. For example, for uid 42 with RongCloud off, the selection
        // becomes session_id=42 AND message_type != 5 AND message_type != 4.
        String filter = " AND message_type != 5 AND message_type != 4";
        if (AppConfig.getInstance().isRongCloudEnabled()) {
            filter = "";
        }

        // Rows are ordered pinned first, then newest first by time.
        return new DbCursorLoader(getContext(), table, sql, null, "session_id=" + sessionId + filter, null, "is_topped DESC, time DESC");
    }

    @OnItemClick(2131493061)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // The adapter's item is cast to a Cursor and converted to a Conversation; a null at either
        // step leaves the tap with no effect.
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        if (cursor != null) {
            Conversation conversation = ConversationStorage.cursorToConversation(cursor);
            if (conversation != null) {
                openConversation(conversation);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
    }

    @OnItemLongClick(2131493061)
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = (Cursor) parent.getAdapter().getItem(position);
        if (cursor != null) {
            Conversation conversation = ConversationStorage.cursorToConversation(cursor);
            if (conversation != null) {
                showConversationOptions(conversation);
            }
        }
        // Returning true consumes the long press even when no menu opens, so the plain tap handler
        // does not also run.
        return true;
    }

    /**
     * Dispatches on message type. Type 1 opens the accept-new-friend screen. Types 2 and 3 open
     * the notify message screen with first arguments 0 and 2 and report codes 1 and 2. Type 4
     * opens group system messages, 5 a group chat and 6 a private chat for the conversation id.
     * Type 7 opens the stranger list with report code 3. Any other type, such as 8, does nothing
     * on tap.
     */
    protected void openConversation(Conversation conversation) {
        switch (conversation.messageType) {
            case 1:
                new AcceptNewFriendActivityBuilder(getContext()).start();
                break;
            case 2:
                MessageEventReporter.reportTolMessageClick(getContext(), 1);
                RouteLauncher.openNotifyMsg(getContext(), 0, false, true);
                break;
            case 3:
                MessageEventReporter.reportTolMessageClick(getContext(), 2);
                RouteLauncher.openNotifyMsg(getContext(), 2, false, true);
                break;
            case 4:
                startActivity(QunSystemMessagesActivity.intentFor(getContext()));
                break;
            case 5:
                startActivity(QunChatActivity.intentFor(getContext(), conversation.id));
                MessageEventReporter.reportMyMessageListMessageClick(getContext(), getResources().getString(R.string.group), conversation.id, conversation.content);
                break;
            case 6:
                startActivity(PrivateChatActivity.intentFor(getContext(), conversation.id));
                MessageEventReporter.reportMyMessageListMessageClick(getContext(), getResources().getString(R.string.personal), conversation.id, conversation.content);
                break;
            case 7:
                MessageEventReporter.reportTolMessageClick(getContext(), 3);
                startActivity(StrangerConversationsActivity.intentFor(getContext()));
                break;
        }
    }

    /**
     * Types 1 to 6 get a pin or unpin item, chosen by isTopped, plus delete, under the
     * conversation's own title. Types 7 and 8 get only delete under a fixed title. Any other type
     * ends with a blank title, so no dialog opens, yet the slide event below is still reported.
     */
    protected void showConversationOptions(Conversation conversation) {
        final String title;
        final String[] items;
        switch (conversation.messageType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                title = conversation.title;
                items = new String[]{conversation.isTopped ? getString(R.string.cancel_top_conversation) : getString(R.string.top_conversation), getString(R.string.delete_conversation)};
                break;
            case 7:
                title = getString(R.string.stranger);
                items = new String[]{getString(R.string.delete_conversation)};
                break;
            case 8:
                title = getString(R.string.trend_messages_title);
                items = new String[]{getString(R.string.delete_conversation)};
                break;
            default:
                title = "";
                items = null;
        }

        MessageEventReporter.reportMyMessageListMessageLeftSlide(getContext(), getResources().getString(R.string.personal), conversation.id);

        // A blank title also stops the dialog, for example a type 1 to 6 conversation whose title
        // is empty.
        if (!StringUtils2.isBlankOrNull(title)) {
            showOptionsDialog(title, items, conversation);
        }
    }

    private void showOptionsDialog(final String title, final String[] items, final Conversation conversation) {
        // Null or empty items leave nothing to show, so no dialog is built.
        if (items != null && items.length > 0 && conversation != null) {
            Dialog dialog = CommonDialog.showListDialog(getContext(), title, items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The report label is the group string for type 5 and the personal string for
                    // every other type.
                    String titleItem = "";
                    if (conversation.messageType == 5) {
                        titleItem = getContext().getResources().getString(R.string.group);
                    } else {
                        titleItem = getContext().getResources().getString(R.string.personal);
                    }
                    // The action is picked by comparing the tapped label with the resource
                    // strings, so the pin, unpin and delete strings have to stay distinct for each
                    // action to be reachable.
                    if (items[which].equals(getResources().getString(R.string.top_conversation))) {
                        ConversationStorage.getInstance().updateTopped(conversation.id, true);
                        MessageEventReporter.reportMyMessageListMessageTopClick(getContext(), titleItem, items[which], conversation.id);
                    } else if (items[which].equals(getResources().getString(R.string.cancel_top_conversation))) {
                        ConversationStorage.getInstance().updateTopped(conversation.id, false);
                        MessageEventReporter.reportMyMessageListMessageTopClick(getContext(), titleItem, items[which], conversation.id);
                    } else if (items[which].equals(getResources().getString(R.string.delete_conversation))) {
                        // Deleting goes through a confirmation dialog first; the report is sent as
                        // soon as delete is chosen, before the user confirms.
                        confirmDelete(conversation, title);
                        MessageEventReporter.reportMyMessageListMessageDeleteClick(getContext(), titleItem, conversation.id);
                    }
                }
            });
            // getContext() has to be a BaseActivity here, otherwise the cast throws.
            new CommonDialogBuilder((BaseActivity) getContext(), dialog).show();
        }
    }

    protected void confirmDelete(final Conversation conversation, String title) {
        showTwoButtonDialog(getResources().getString(R.string.delete_conversation),
                getString(R.string.delete_conversation_msg, title),
                getString(R.string.cancel),
                getString(R.string.confirm), new Runnable() {
                    @Override
                    public void run() {
                        // An id of 7 removes every stored conversation of message type 7 in the
                        // background. Any other id deletes only this row, after first clearing
                        // RongCloud messages when its type is 5, 6 or 7.
                        if (conversation.id == 7) {
                            deleteConversations(new int[]{7});
                        } else {
                            if (conversation.messageType == 5 || conversation.messageType == 7 || conversation.messageType == 6) {
                                removeRongConversations(new Conversation[]{conversation});
                            }
                            ConversationStorage.getInstance().deleteConversation(conversation.id);
                        }
                    }
                });
    }

    /**
     * Types 6 and 7 map to a private RongCloud conversation and type 5 to a group. Other types
     * stay NONE and are skipped, and an empty array does nothing. The id as a string is the
     * RongCloud target, so a type 6 row with id 1234 clears the private conversation "1234".
     */
    protected void removeRongConversations(Conversation... conversations) {
        if (conversations.length > 0) {
            for (Conversation c : conversations) {
                long conversationId = c.id;
                ConversationType conversationType = ConversationType.NONE;
                switch (c.messageType) {
                    case 7:
                    case 6:
                        conversationType = ConversationType.PRIVATE;
                        break;
                    case 5:
                        conversationType = ConversationType.GROUP;
                        break;
                    default:
                        break;
                }
                if (conversationType != ConversationType.NONE) {
                    RongMessageUtil.deleteConversationMessages(conversationType, String.valueOf(conversationId));
                }
            }
        }
    }

    /**
     * The local query runs on the calling thread. The RongCloud removal and the local row
     * deletion run in the background, behind a progress dialog.
     */
    protected void deleteConversations(int... messageTypes) {
        // The found list becomes the varargs array passed to doInBackground; an empty list still
        // shows the progress dialog and then dismisses it.
        List<Conversation> conversations = ConversationStorage.getInstance().getConversations(messageTypes);
        new AsyncTask<Conversation, Void, Void>() {
            @Override
            protected void onPreExecute() {
                showProgressDialog2("", false, null);
            }

            @Override
            protected Void doInBackground(Conversation... conversations) {
                return removeConversations(conversations);
            }

            protected Void removeConversations(Conversation... conversations) {
                // For each conversation, RongCloud messages are cleared before its local row is
                // deleted.
                removeRongConversations(conversations);
                for (Conversation c : conversations) {
                    ConversationStorage.getInstance().deleteConversation(c.id);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                // Runs on the main thread after all deletions finish, closing the dialog opened in
                // onPreExecute.
                dismissProgress(result);
            }

            protected void dismissProgress(Void result) {
                dismissProgressDialog();
            }

        }.execute(conversations.toArray(new Conversation[conversations.size()]));
    }

    @OnClick(2131493911)
    public void openPush(View view) {
        // The bar stays visible after this, until onResume finds notifications turned on.
        NotificationHelper.openNotificationSettings(getActivity());
        AnalyticsReporter.reportEvent("EVENT_PUSH_REMINDER_BEGIN");
    }

    @OnClick(2131493882)
    public void closePush(View view) {
        getView().findViewById(R.id.ll_push_switch_tips).setVisibility(View.GONE);
        // Clearing the tips preference keeps onResume from showing the bar again.
        AppPrefs.setNotificationTips(false);
        AnalyticsReporter.reportEvent("EVENT_PUSH_REMINDER_CLOSE");
    }
}
