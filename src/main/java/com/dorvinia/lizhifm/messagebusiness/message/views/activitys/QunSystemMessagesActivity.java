/*
 * Lists the session user's qun system messages through a cursor loader over
 * QunSystemMessageStorage and a CursorAdapter that binds each row to a title, content and time.
 * onCreate builds the adapter, attaches it to the list and starts the loader, and each finished
 * load swaps the adapter's cursor. Every resume marks all messages read. onDestroy closes the
 * current cursor and destroys the loader.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunSystemMessage;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.DbCursorLoader;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunSystemMessageStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

/**
 * The qun system messages of the session (created, invited, removed, dismissed), newest first;
 * opening the screen marks them read.
 */
public class QunSystemMessagesActivity extends BaseActivity {

    /**
     * Identifies this activity's single loader in its LoaderManager; the same id is used to
     * destroy it.
     */
    private static final int LOADER_ID = 1003;

    private CursorAdapter adapter;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, QunSystemMessagesActivity.class).getIntent();
    }

    private final LoaderManager.LoaderCallbacks loaderCallbacks = new LoaderManager.LoaderCallbacks() {
        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            // The WHERE clause joins each message to its sender in users and to its qun in qun, so
            // a message whose sender or qun row is absent is not listed. The one argument is the
            // session uid as a string.
            return new DbCursorLoader(QunSystemMessagesActivity.this, QunSystemMessageStorage.getInstance(),
                    QunSystemMessageStorage.getFromTables(), QunSystemMessageStorage.getQueryColumns(),
                    "qun_system_message.session_id = ? AND users.id = qun_system_message.from_user_id"
                            + " AND qun._id = qun_system_message.qun_id",
                    new String[]{String.valueOf(SessionDbHolder.getSessionDb().getUid())}, "qun_system_message.time DESC");
        }

        @Override
        public void onLoadFinished(Loader loader, Object cursor) {
            // changeCursor closes the previous cursor, so only the newest one stays open.
            adapter.changeCursor((Cursor) cursor);
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qun_system_messages, false);
        Header header = (Header) findViewById(R.id.header);
        header.setTitle(R.string.qun_system_message);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Starts with no cursor because the loader supplies it; the third argument turns on
        // auto-requery.
        adapter = new CursorAdapter(this, null, true) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.view_qun_system_message_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                // A fresh object for each bound row, filled from the cursor's current position.
                QunSystemMessage message = new QunSystemMessage();
                QunSystemMessageStorage.fillMessage(message, cursor);
                ((TextView) view.findViewById(R.id.qun_system_message_title)).setText(message.qun.title);
                ((TextView) view.findViewById(R.id.qun_system_message_content)).setText(message.content);
                ((TextView) view.findViewById(R.id.qun_system_message_time)).setText(DateFormatter.formatChatTime(context, message.time));
            }
        };
        ((ListView) findViewById(R.id.qun_system_message_list)).setAdapter(adapter);
        getSupportLoaderManager().initLoader(LOADER_ID, null, loaderCallbacks);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so messages that arrived while the screen was hidden are marked
        // read on return.
        QunSystemMessageStorage.getInstance().markAllRead();
    }

    @Override
    protected void onDestroy() {
        // The adapter's last cursor is closed before the loader is destroyed.
        if (adapter.getCursor() != null && !adapter.getCursor().isClosed()) {
            adapter.getCursor().close();
        }
        getSupportLoaderManager().destroyLoader(LOADER_ID);
        super.onDestroy();
    }
}
