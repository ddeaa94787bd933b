/*
 * Lets the user search their downloaded programs by typed text and play one of the matches. Each
 * change in the search header goes to handleSearch, which asks DownloadDataManager for a cursor of
 * matching downloads (scoped by the optional radio_id extra) and swaps it into DownloadedAdapter.
 * Clicking a row looks the download up by the row id, then resumes or starts playback and opens
 * the player. The delete and similar-voice buttons on each row reach the activity through
 * itemListener. The activity is a download-data listener from setupListeners until onDestroy, and
 * it requeries the current cursor when a download is deleted so the list stays in step.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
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
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.CursorActivity;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.GeneralSearchHeaderView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadedAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.DownloadedListItem;
import com.dorvinia.lizhifm.voicedownload.db.DownloadStorage;
import com.dorvinia.lizhifm.voicedownload.model.Download;

@NBSInstrumented
public class SearchDownloadProgramActivity extends CursorActivity implements DownloadStorage.OnDownloadDataChangedListener {
    /**
     * radio_id is put in only for a positive radioId; without it onCreate reads 0, and item clicks
     * take the unscoped play path.
     */
    public static Intent intentFor(Context context, long radioId) {
        IntentBuilder builder = new IntentBuilder(context, SearchDownloadProgramActivity.class);
        if (radioId > 0) {
            builder.putExtra("radio_id", radioId);
        }
        return builder.getIntent();
    }

    public NBSTraceUnit _nbs_trace;
    private View rootLayout;
    private GeneralSearchHeaderView searchHeaderView;
    private SwipeLoadListView searchDownloadList;
    private DownloadedAdapter downloadAdapter;
    /**
     * Stays 0 when no radio scope was given; it is passed to every search query and picks the play
     * source in the item click handler.
     */
    private long radioId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // The slide-up entry animation is reversed by the pair of transitions set in finish().
        overridePendingTransition(R.anim.enter_bottomtotop2, R.anim.exit_bottomtolittletop);
        setContentView(R.layout.activity_search_download_program, false);
        radioId = getIntent().getLongExtra("radio_id", 0);
        // Order matters: initAdapter needs the list found by initViews, and setupListeners uses
        // both the header and the list, so radioId is already set before any search can run.
        initViews();
        initAdapter();
        setupListeners();
        NBSTraceEngine.exitMethod();
    }

    @Override
    public CursorAdapter getAdapter() {
        // Hands the base cursor activity this adapter; it is null if asked for before initAdapter
        // runs in onCreate.
        return downloadAdapter;
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() so this pair replaces the default exit animation.
        overridePendingTransition(R.anim.enter_littletoptobottom, R.anim.exit_toptobottom2);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying up over whatever screen comes next.
        hideSoftKeyboard();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addDataChangedListener in setupListeners, so the manager stops calling back
        // once the activity is destroyed.
        DownloadDataManager.getInstance().removeDataChangedListener(this);
        super.onDestroy();
    }

    private void initViews() {
        rootLayout = findViewById(R.id.root_layout);
        searchHeaderView = (GeneralSearchHeaderView) findViewById(R.id.search_header);
        searchDownloadList = (SwipeLoadListView) findViewById(R.id.search_download_list);
        // Each search returns its whole result in one cursor, so paging is turned off.
        searchDownloadList.setCanLoadMore(false);
        hideSoftKeyboardOnListScroll(searchDownloadList);

        // Posted 100 ms later on the main handler instead of called inline, so the search field is
        // in the laid-out view tree when the keyboard is requested.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(searchHeaderView.getEditSearchContent());
            }
        }, 100L);
    }

    private void initAdapter() {
        // Starts with a null cursor, so the list is empty until the first non-blank search calls
        // changeCursor.
        downloadAdapter = new DownloadedAdapter(this, null, true, itemListener);
        searchDownloadList.setAdapter(downloadAdapter);
    }

    private void setupListeners() {
        DownloadDataManager.getInstance().addDataChangedListener(this);

        searchHeaderView.setOnGeneralSearchHeaderViewListener(new GeneralSearchHeaderView.OnGeneralSearchHeaderViewListener() {
            @Override
            public void onSearchContentChange(String searchContent) {
                // Runs on every content change, so each edit of the search text issues a fresh
                // query.
                handleSearch(searchContent);
            }

            @Override
            public void onSearchCancel() {
                // The keyboard is hidden first and finish() runs 100 ms later, so the dismissal
                // happens before the exit animation starts.
                hideSoftKeyboard();
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100L);
            }
        });

        searchDownloadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The adapter's row id is used as the download key; if no download matches, the
                // click ends without playing, and the exit hook still pairs with the enter hook.
                Download download = DownloadDataManager.getInstance().getDownload(id);
                if (download == null) {
                    NBSActionInstrumentation.onItemClickExit();
                    return;
                } else {
                    // With a radio scope, the play source comes from the download's own radioId;
                    // without one, both source values are fixed.
                    if (radioId > 0) {
                        playDownloadedVoice(download.voiceId, 8, download.radioId);
                    } else {
                        playDownloadedVoice(download.voiceId, 2, 2L);
                    }
                }
                NBSActionInstrumentation.onItemClickExit();
            }
        });
    }

    /**
     * A missing local file only shows an alert and the player is not opened. If the requested
     * voice is already the played voice, a paused player is resumed and a playing one is left
     * alone. Any other voice logs a play event and is selected with the given source type and id.
     * In both of the last two cases the player page opens afterwards.
     */
    private void playDownloadedVoice(long voiceId, int plType, long pfId) {
        // 查询本地文件是否还在
        if (!VoiceActionUtil.checkProgramDownloadFileExist(voiceId)) {
            showAlertDialog(getResources().getString(R.string.tips), getResources().getString(R.string.download_file_not_exist));
        } else {
            Voice voice = PlayListManager.getInstance().getPlayList().getPlayedVoice();
            // 如果当前播放的就是此节目,未在播放时直接播放,否则重新选择播放
            if (voice != null && voice.voiceId == voiceId) {
                if (!PlayListManager.getInstance().isPlaying()) {
                    AudioPlayerManager.getInstance().playOrPause();
                }
            } else {
                UmsAgent.b(this, "EVENT_FINDER_SUB_DOWNLOAD_LIST_PLAY");
                PlayListManager.getInstance().selectPlayWithSource(plType, pfId, voiceId, false,
                        6, 0, "", "", 0);
            }

            // 跳转到播放页面
            RouteLauncher.openLZPlayer(this);
        }
    }

    /**
     * Blank or null text only hides the list: the old cursor stays in the adapter until the next
     * non-blank query replaces it. Both branches set the same white background.
     */
    private void handleSearch(String searchContent) {
        LogUtils.debug("yks SearchDownloadProgramActivity handleSearch searchContent = %s ", searchContent);
        if (StringUtils2.isBlankOrNull(searchContent)) {
            searchDownloadList.setVisibility(View.GONE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        } else {
            searchDownloadList.setVisibility(View.VISIBLE);
            rootLayout.setBackgroundColor(getResources().getColor(R.color.color_ffffff));

            Cursor cursor = DownloadDataManager.getInstance().queryDownloads(searchContent, radioId);
            // changeCursor also closes the previous cursor, so repeated searches do not leave old
            // cursors open.
            downloadAdapter.changeCursor(cursor);
        }
    }

    /**
     * Progress and completion events are ignored; only onDownloadDelete refreshes the list.
     */
    @Override
    public void onDownloadDataChanged(long downfileid) {
        // do nothing
    }

    @Override
    public void onDownloadCompleted(long downfileid) {
        // do nothing
    }

    @Override
    public void onDownloadDelete(long downfileid) {
        // Re-runs the current cursor's query with the same search text, so a deleted download
        // drops out. The null checks cover the time before the first non-blank search creates a
        // cursor.
        if (downloadAdapter != null && downloadAdapter.getCursor() != null) {
            downloadAdapter.getCursor().requery();
        }
    }

    /**
     * The id given here is the downfileid from the row's delete button; the confirm action hands
     * it straight to deleteDownload.
     */
    private void showDeleteConfirm(final long voiceId) {
        showPosiNaviDialog(getResources().getString(R.string.fmradiolist_delete_program_title), getResources().getString(R.string.fmradiolist_delete_program_content),
                new Runnable() {
                    @Override
                    public void run() {
                        deleteDownload(voiceId);
                        // Posted to the main handler rather than called inline, so the refresh
                        // runs on a later pass of the UI loop.
                        ThreadUtils.MainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (downloadAdapter != null) {
                                    downloadAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                });
    }

    private void deleteDownload(long downfileid) {
        DownloadVoiceManager.getInstance().downloadHelper.removeDownload(downfileid, new OnDownloadRemoveListener() {
            @Override
            public void onDownloadRemove(boolean isSuccess) {
                // The list is refreshed only when the remove reports success; on failure nothing
                // changes.
                if (isSuccess && downloadAdapter != null) {
                    downloadAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Field initializers run during construction, before onCreate, so this listener already exists
     * when initAdapter passes it to the adapter.
     */
    private DownloadedListItem.DownloadedListItemListener itemListener = new DownloadedListItem.DownloadedListItemListener() {
        @Override
        public void onDeleteClick(long downfileid) {
            showDeleteConfirm(downfileid);
        }

        @Override
        public void onGotoSimilarVoice(long programid) {
            EventTracker.reportSimpleEvent(SearchDownloadProgramActivity.this, "EVENT_FINDER_SUB_DOWNLOAD_SIMILARBUTTON_CLICK");
            RouteLauncher.openSimilarVoice(SearchDownloadProgramActivity.this, programid);
        }
    };

    /**
     * These lifecycle overrides only report start and end events to the tracing agent around the
     * super calls; they add no screen behavior.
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
