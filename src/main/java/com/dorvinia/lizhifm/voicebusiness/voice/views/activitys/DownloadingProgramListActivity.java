/*
 * Shows the user's unfinished voice downloads as a list backed by a cursor from
 * DownloadDataManager, with bottom buttons to start, pause or clear every download and a
 * long-press menu per row. The activity registers itself as a data-change listener in onCreate and
 * removes itself in onDestroy. Each change callback refreshes the title count and the bottom
 * buttons. Download error events are observed only between onStart and onStop, so error dialogs
 * appear only while the screen is visible. Bulk start and pause run on a background executor, then
 * post the refresh back to the main thread.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.models.bean.voice.ProgramDate;
import com.dorvinia.lizhifm.common.base.views.activitys.CursorActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.AlertIntentFactory;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadingAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadingListItem;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

//下载列表页
@NBSInstrumented
public class DownloadingProgramListActivity extends CursorActivity implements NotificationObserver, DownloadStorage.OnDownloadDataChangedListener
{
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private SwipeLoadListView listView;
    private View startAllLayout;
    private View pauseAllLayout;
    private View clearAllLayout;
    private LzEmptyViewLayout emptyView;
    private View bottomControlView;

    /**
     * Keyed by voice id; an entry is removed whenever its download is removed from this screen.
     */
    private LinkedHashMap<Long, ProgramDate> programDates = new LinkedHashMap<Long, ProgramDate>();
    private DownloadingAdapter adapter;

    /**
     * Static, so every instance of this screen shares one worker thread. Bulk start and pause
     * tasks therefore run one at a time in the order submitted, and never on the main thread.
     */
    private static Executor downloadExecutor = Executors.newSingleThreadExecutor();

    /**
     * Builds the intent that opens this screen for the given context.
     */
    public static Intent intentFor(Context context)
    {
        return new IntentBuilder(context, DownloadingProgramListActivity.class).getIntent();
    }

    /**
     * Order matters here: the views must exist before listeners are attached, and initData must
     * create the adapter before updateBottomControls reads its row count.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloading_program_list, false);
        initViews();
        initListeners();
        initData();
        updateBottomControls();
        // Registered last, after the adapter exists, so a change callback always finds a list to
        // refresh; the matching removal is in onDestroy.
        DownloadDataManager.getInstance().addDataChangedListener(this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
        // The three error events are added here and removed in onStop, so onNotify only fires
        // while the activity is started.
        NotificationCenter.getInstance().addObserver("downloadProgramIOError", this);
        NotificationCenter.getInstance().addObserver("downloadCreateFileError", this);
        NotificationCenter.getInstance().addObserver("downloadProgramNetworkError", this);
    }

    /**
     * Wraps the manager's download cursor in the adapter, then calls updateTitle, which requeries
     * the cursor and puts the row count in the header.
     */
    public void initData()
    {
        Cursor cursor = DownloadDataManager.getInstance().getDownloadCursor();
        adapter = new DownloadingAdapter(this, cursor, true);
        listView.setAdapter(adapter);
        updateTitle();
    }

    @Override
    public CursorAdapter getAdapter()
    {
        return adapter;
    }

    @Override
    protected void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
        NotificationCenter.getInstance().removeObserver("downloadProgramIOError", this);
        NotificationCenter.getInstance().removeObserver("downloadCreateFileError", this);
        NotificationCenter.getInstance().removeObserver("downloadProgramNetworkError", this);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        DownloadDataManager.getInstance().removeDataChangedListener(this);
    }

    private void initViews()
    {
        header = (Header) findViewById(R.id.header);
        listView = (SwipeLoadListView) findViewById(R.id.downloading_list_view);
        // The whole cursor is shown at once, so paging is turned off.
        listView.setCanLoadMore(false);
        startAllLayout = findViewById(R.id.downloading_list_start_all_layout);
        pauseAllLayout = findViewById(R.id.downloading_list_pause_all_layout);
        clearAllLayout = findViewById(R.id.downloading_list_clear_all_layout);
        emptyView = (LzEmptyViewLayout) findViewById(R.id.downloading_list_empty);
        bottomControlView=findViewById(R.id.bottom_control_view);
        // The empty view is put into its empty state up front; the list shows it by itself
        // whenever the adapter has no rows.
        emptyView.setEmptyMessage(R.string.empty_downloading_list_go_to_download_voice);
        emptyView.showEmpty();
        listView.setEmptyView(emptyView);
    }

    private void initListeners()
    {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        startAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // On Wi-Fi all downloads start at once; on any other connection a confirmation
                // dialog is shown first, and its runnable starts them.
                if (NetworkUtils.isWifiConnected(DownloadingProgramListActivity.this)) {
                    startAllDownloads();
                } else {
                    String title = getString(R.string.download_alert_title);
                    showPosiNaviDialog(title, getString(R.string.continue_download_alert_msg), new Runnable() {
                        @Override
                        public void run() {
                            startAllDownloads();
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        pauseAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                pauseAllDownloads();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        clearAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Clearing removes every task, so it always asks for confirmation first.
                showPosiNaviDialog(getString(R.string.tips), getString(R.string.downloading_clear_download_task), new Runnable() {
                    @Override
                    public void run() {
                        clearAllDownloads();
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                NBSActionInstrumentation.onItemClickEnter(view, i, this);
                // Only rows of type DownloadingListItem react; the row handles its own start or
                // pause toggle.
                if (view instanceof DownloadingListItem) {
                    ((DownloadingListItem) view).performDownloadClick();
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The row id from the cursor is the key used to look up the download. A null
                // result means the download is gone, so no menu is shown.
                Download download = DownloadDataManager.getInstance().getDownload(id);
                if (download != null) {
                    showDownloadOptions(download.voiceId, download.jockeyId);
                }
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }

            private void showDownloadOptions(final long voiceId, final long jockeyId) {
                final String[] items = getResources().getStringArray(R.array.downloading_program_list_dialog);
                Dialog dialog = CommonDialog.showListDialog(DownloadingProgramListActivity.this, getString(R.string.accept_friend_list_dialog_title), items,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Matches on the chosen label's text rather than its index, so the
                                // order of entries in the string array doesn't matter. A label
                                // that matches neither action does nothing.
                                if (items[which].equals(getResources().getString(R.string.accept_friend_list_remove))) {
                                    programDates.remove(voiceId);
                                    deleteDownload(voiceId);
                                    // Posted to the main handler so the requery and redraw run
                                    // after the dialog's click handling has finished.
                                    ThreadUtils.MainHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            adapter.getCursor().requery();
                                            adapter.notifyDataSetChanged();
                                        }
                                    });
                                } else if (items[which].equals(getResources().getString(R.string.navigate_program_jockey))) {
                                    RouteLauncher.openPageByLong(DownloadingProgramListActivity.this, jockeyId);
                                }
                            }
                        });
                new CommonDialogBuilder(DownloadingProgramListActivity.this, dialog).show();
            }
        });
    }

    /**
     * When an adapter exists and has no rows, the whole bar is hidden. If the adapter is still
     * null, the bar stays visible. Start and pause are never shown together: pause appears while
     * the manager reports an active task, otherwise start.
     */
    private void updateBottomControls() {
        if (adapter != null && adapter.getCount() == 0) {
            bottomControlView.setVisibility(View.GONE);
        } else {
            bottomControlView.setVisibility(View.VISIBLE);
            if (DownloadVoiceManager.getInstance().hasDownloadTask()) {
                startAllLayout.setVisibility(View.GONE);
                pauseAllLayout.setVisibility(View.VISIBLE);
                LogUtils.debug("yks DownloadUtils.isHasDownloadTask = true");
            } else {
                startAllLayout.setVisibility(View.VISIBLE);
                pauseAllLayout.setVisibility(View.GONE);
                LogUtils.debug("yks DownloadUtils.isHasDownloadTask = false");
           }
        }
    }

    /**
     * A null or empty id list is a no-op. Each id is dropped from programDates and removed
     * separately. The removals finish through deleteDownload's callback, so the title updates as
     * each one succeeds, not once at the end.
     */
    private void clearAllDownloads() {
        List<Long> voiceIdList = DownloadDataManager.getInstance().getAllVoiceIds();
        if (voiceIdList != null && voiceIdList.isEmpty() == false) {
            for (int index = 0; index < voiceIdList.size(); index++) {
                programDates.remove(voiceIdList.get(index));
                deleteDownload(voiceIdList.get(index));
            }
        }
    }

    /**
     * A null id is only logged. The title is refreshed only when removal reports success; a failed
     * removal leaves the count unchanged.
     */
    private void deleteDownload(Long voiceId) {
        LogUtils.debug("Delete the item voiceId = " + voiceId);
        if (voiceId != null) {
            DownloadVoiceManager.getInstance().downloadHelper.removeDownload(voiceId, new OnDownloadRemoveListener() {
                @Override
                public void onDownloadRemove(boolean result) {
                    if (result) {
                        updateTitle();
                    }
                }
            });
        }
    }

    /**
     * When there is nothing to start, the method returns before the progress dialog is shown, so
     * the dialog is never left open.
     */
    private void startAllDownloads() {
        final List<Download> downloads = DownloadDataManager.getInstance().getDownloadPage(4, 0);
        if (downloads == null || downloads.isEmpty()) {
            return;
        }
        showProgressDialog("", false, null);
        // Each download is started in turn on the worker thread. Afterwards the main handler
        // refreshes the controls and closes the dialog.
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Download download : downloads) {
                    DownloadVoiceManager.getInstance().downloadHelper.startDownload3(download, false);
                }
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // onDownloadDataChanged ignores its voiceId argument, so 0L only triggers
                        // a full refresh of the bar and the title.
                        onDownloadDataChanged(0L);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Same flow as startAllDownloads, but it takes every download from getAllDownloads and pauses
     * each one.
     */
    private void pauseAllDownloads() {
        final List<Download> downloads = DownloadDataManager.getInstance().getAllDownloads();
        if (downloads == null || downloads.isEmpty()) {
            return;
        }
        showProgressDialog("", false, null);
        downloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (Download download : downloads) {
                    DownloadVoiceManager.getInstance().downloadHelper.pauseDownload2(download, false, true);
                }
                ThreadUtils.MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes before dismissing, so the pause button has already switched
                        // back to start when the dialog closes.
                        onDownloadDataChanged(0L);
                        dismissProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Skipped when there is no adapter or the cursor is null or closed, for example after
     * teardown. Otherwise the cursor is requeried so the count is current: with three rows left
     * the title reads the list title followed by "(3)".
     */
    private void updateTitle() {
        if (adapter != null && adapter.getCursor() != null && adapter.getCursor().isClosed() == false) {
            adapter.getCursor().requery();
            header.setTitle(getResources().getString(R.string.downloading_program_list_title) + "(" + adapter.getCount() + ")");
        }
    }

    /**
     * Progress, completion and deletion callbacks all do the same two refreshes; the voiceId
     * passed in is not used.
     */
    @Override
    public void onDownloadDataChanged(long voiceId) {
        updateBottomControls();
        updateTitle();
        LogUtils.debug("yks onDownloadDataChanged");
    }

    @Override
    public void onDownloadCompleted(long voiceId) {
        updateBottomControls();
        updateTitle();
    }

    @Override
    public void onDownloadDelete(long voiceId) {
        updateBottomControls();
        updateTitle();
    }


    @Override
    public Context getObserverContext() {
        return DownloadingProgramListActivity.this;
    }

    /**
     * The three observed events fall into two groups: a network error opens an alert screen that
     * offers to reconnect, and file-system errors show a simple message dialog. Any other event is
     * ignored.
     */
    @Override
    public void onNotify(String event, Object data) {
        //当网络中断时弹框提示
        if ("downloadProgramNetworkError".equals(event)) {
            // The event data is cast to String, so senders of this event must pass a String or
            // null.
            startActivity(AlertIntentFactory.create(this, 1, (String) data, getString(R.string.tips), getString(R.string.cdn_connect_err), getString(R.string.re_connect), getString(R.string.try_again_later)));
        } else if (("downloadProgramIOError".equals(event)) || (("downloadCreateFileError").equals(event))) {
            String title;
            String content;
            // The IO error and the file-creation error share one dialog and differ only in their
            // title and message text.
            if ("downloadProgramIOError".equals(event)) {
                title = getResources().getString(R.string.download_io_error_title);
                content = getResources().getString(R.string.download_io_error_content);
            } else {
                title = getResources().getString(R.string.download_creat_file_error_title);
                content = getResources().getString(R.string.download_creat_file_error_content);
            }
            CommonDialog.showMessageDialog(this, title, content).show();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The lifecycle overrides from here on only wrap the superclass call with tracing
        // instrumentation; none of them changes screen state.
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
        // The begin and end tracing calls bracket the superclass restart.
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        // Resume tracing starts before the superclass call; the screen itself needs no extra work
        // on resume.
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }
}
