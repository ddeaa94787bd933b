/*
 * Shows the user's play history as a list backed by a cursor from PlaylistStorage. Tapping a row
 * opens the player for that row's program, long-pressing offers removal of that one entry, and the
 * header's right button asks for confirmation before clearing all of it. A data set observer on
 * the adapter switches between the list and an empty message whenever the data changes, and
 * refreshList notifies the adapter and rewrites the title with the row count. The cursor opened in
 * onCreate is closed through the adapter in onDestroy, and each lifecycle override reports to the
 * instrumentation agent before delegating to super.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.ViewDiverZoon;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.PlaylistStorage;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.PlayHistoryCursorAdapter;

@RouteNode(path = "/PlayHistoryListActivity")
@NBSInstrumented
public class PlayHistoryListActivity extends NeedLoginOrRegisterActivity implements Header.OnHeadClickListener {

    public NBSTraceUnit _nbs_trace;
    private PlayHistoryCursorAdapter adapter;
    private SwipeLoadListView listView;
    private LzEmptyViewLayout emptyView;
    private Header header;

    /**
     * Starting an activity from a non-Activity context, such as a service or the application,
     * requires FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static Intent intentFor(Context context) {
        Intent intent = new Intent(context, PlayHistoryListActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends with exitMethod at the end of this method,
        // so the whole setup is measured.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_history_list);

        listView = (SwipeLoadListView) findViewById(R.id.play_history_list);
        emptyView = (LzEmptyViewLayout) findViewById(R.id.empty_view);
        // This cursor is handed to the adapter and also captured by the click listeners below,
        // which read the "jockey" and "program_id" columns straight from it.
        Cursor cursor = PlaylistStorage.getInstance().getPlaylist();
        adapter = new PlayHistoryCursorAdapter(this, cursor);
        listView.setCanLoadMore(false);
        listView.setItemsCanFocus(true);
        // The footer takes the list position just past the last cursor row, which is why both item
        // listeners check the position against cursor.getCount(). On older Android versions
        // footers must be added before setAdapter.
        listView.addFooterView(new ViewDiverZoon(this));
        listView.setAdapter(adapter);
        emptyView.setEmptyMessage(R.string.play_history_empty_view);
        // Content is shown first; the observer registered next switches to the empty message when
        // the adapter has no rows.
        emptyView.showContent();

        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Content is shown again on every change, so a list that refills after being empty
                // stops showing the empty message.
                emptyView.showContent();
                if (adapter.isEmpty()) {
                    emptyView.showEmpty();
                }
            }

            @Override
            public void onInvalidated() {
                super.onInvalidated();
            }
        });
        // BaseAdapter calls its observers synchronously, so this runs onChanged once right away
        // and sets the initial empty or content state.
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every path out of this handler calls onItemClickExit, including the early
                // return, so the enter and exit calls stay paired.
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // With 3 history rows the footer sits at position 3; 3 >= 3, so a tap on the
                // footer opens nothing.
                if (position >= cursor.getCount()) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                }
                // The shared cursor is moved to the tapped row before its columns are read.
                cursor.moveToPosition(position);

                long jockeyId = cursor.getLong(cursor.getColumnIndex("jockey"));
                long voiceId = cursor.getLong(cursor.getColumnIndex("program_id"));

                // The ids come from the tapped row; the other builder arguments and both source
                // values are fixed for every entry.
                LZPlayerActivityExtra extra = new LZPlayerActivityExtra
                        .Builder(0, voiceId, jockeyId, false)
                        .playSource(7)
                        .voiceSourceType(7)
                        .build();
                RouteLauncher.openPlayerByExtra(PlayHistoryListActivity.this, extra);
                NBSActionInstrumentation.onItemClickExit();
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           int position, long id) {
                // Returning true consumes the long press on the footer, so no normal click follows
                // it.
                if (position >= cursor.getCount()) {
                    return true;
                }
                cursor.moveToPosition(position);

                final long programId = cursor.getLong(cursor
                        .getColumnIndex("program_id"));

                // The dialog has one item, so `which` is 0 only for removal. refreshList still
                // runs for any value of `which`.
                String[] items = {getString(R.string.list_remove)};
                Dialog dialog = CommonDialog.showListDialog(PlayHistoryListActivity.this,
                        getString(R.string.accept_friend_list_dialog_title),
                        items, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    case 0:
                                        // The entry is always marked in storage, but it is removed
                                        // from the active play list only when it is not the voice
                                        // now playing, so current playback is left alone.
                                        PlaylistStorage.getInstance().setDeleted(programId, 1);
                                        Voice voiceCurrentPlaying = PlayListManager.getInstance().getPlayList().getPlayedVoice();
                                        if (voiceCurrentPlaying != null && voiceCurrentPlaying.voiceId == programId) {
                                            break;
                                        }
                                        PlayListManager.getInstance().getPlayList().deleteVoice(programId);
                                        break;
                                }
                                refreshList();
                            }
                        });
                // The dialog from showListDialog is only displayed through the builder's show
                // call.
                CommonDialogBuilder builder = new CommonDialogBuilder(PlayHistoryListActivity.this, dialog);
                builder.show();
                return true;
            }
        });
        header = (Header) findViewById(R.id.header);
        header.setOnHeadClickListener(this);

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showPosiNaviDialog(getString(R.string.delete_history_program_dialog_tips), getString(R.string.delete_history_program_dialog_tips_content),
                        getString(R.string.delete_history_program_dialog_tips_cancel), getString(R.string.delete_history_program_dialog_tips_ok), new Runnable() {
                            @Override
                            public void run() {
                                // Passing -1 in place of a program id is how this button's confirm
                                // action asks storage to mark the whole history, unlike the single
                                // id passed on long press.
                                PlaylistStorage.getInstance().setDeleted(-1L, 1);
                                refreshList();
                            }
                        }, null, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The title is set once here with the initial row count; refreshList updates it after each
        // deletion.
        updateTitle();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        // Both checks guard against teardown before the adapter was built or after its cursor was
        // dropped. A failing close is logged so that the rest of onDestroy still runs.
        if (adapter != null && adapter.getCursor() != null) {
            try {
                adapter.getCursor().close();
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
        // Notification observers registered for this activity are removed before the activity is
        // destroyed.
        NotificationCenter.getInstance().removeObservers(this);
        super.onDestroy();
    }

    @Override
    public void onHeaderClicked() {
        // A header tap scrolls to the top only when the first row is not already visible.
        if (listView != null && listView.getFirstVisiblePosition() > 0) {
            if (listView.getFirstVisiblePosition() > 10) {
                // From first visible position 50, the list jumps to row 10 and then smooth-scrolls
                // the last 10 rows, instead of animating through all 50.
                listView.setSelection(10);
                listView.smoothScrollToPosition(0);
            } else {
                listView.smoothScrollToPosition(0);
            }
        }
    }

    private void refreshList() {
        // refreshList and updateTitle both check the adapter for null before using it.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
            updateTitle();
        }
    }

    private void updateTitle() {
        if (null != adapter) {
            // The count comes from the adapter, not the list view, so the footer is not included.
            // With 12 rows the format string receives 12.
            header.setTitle(String.format(getResources().getString(R.string.my_history_play),
                    adapter.getCount()));
            // The right button's text and colour are set again each time the title is updated.
            header.setRightBtnText(R.string.ic_download_edit_delete);
            header.setRightBtnTextColor(R.color.color_66625b);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Like the overrides below it, this reports the lifecycle event to the instrumentation
        // agent before calling super.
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
        // The begin and end calls wrap super.onRestart so that only the restart itself is timed.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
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
