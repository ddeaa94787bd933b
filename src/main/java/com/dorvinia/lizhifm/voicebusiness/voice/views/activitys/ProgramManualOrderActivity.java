/*
 * Lets the user reorder downloads by dragging and writes the new order to the database when the
 * screen closes. onCreate inflates the layout, sets up a vertical, drag-enabled list and the
 * header's back button, then loads downloads from the database through RxDB. The load is filtered
 * by the orderType extra. Only when the load succeeds is a DownloadDragSortAdapter built and
 * attached. The overridden finish() saves the order, sets RESULT_OK and closes. The adapter field
 * is the state that links loading to saving.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.views.widget.drag.DragSortRecyclerView;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.DownloadDragSortAdapter;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProgramManualOrderActivity extends BaseActivity {

    public static final int FOR_RESULT_REQUEST_CODE = 0x01;
    public NBSTraceUnit _nbs_trace;
    private Header header; //标题栏
    private DragSortRecyclerView dragSortRecyclerView;
    private DownloadDragSortAdapter adapter;
    /**
     * Filled from the "orderType" extra in loadDownloads and passed to getCursorByStatus as the
     * filter. It stays 0 when there is no Intent and falls back to 0 when the extra is absent.
     */
    private int orderType = 0;

    public static Intent intentFor(Context context, int orderType) {
        IntentBuilder intentBuilder = new IntentBuilder(context, ProgramManualOrderActivity.class);
        intentBuilder.putExtra("orderType", orderType);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up header and draft_recycler_view
        // in it.
        setContentView(R.layout.voice_common_program_manual_order_activity, false);

        initViews();
        setupHeader();
        // Loading starts last, once the list view exists, because its success callback attaches
        // the adapter to dragSortRecyclerView.
        loadDownloads();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        header = (Header) findViewById(R.id.header);
        dragSortRecyclerView = (DragSortRecyclerView) findViewById(R.id.draft_recycler_view);
        dragSortRecyclerView.setLayoutManager(new LinearLayoutManager(getBaseContext(), LinearLayoutManager.VERTICAL, false));
        dragSortRecyclerView.setDragEnable(true);
    }

    private void setupHeader() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // This calls the overridden finish() below, so leaving through the header button
                // also saves the order and sets the result.
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }


    /**
     * 改变数据库中下载的分组顺序
     */
    private void saveSortOrder() {
        // The event is reported before the null check, so it is sent even when nothing gets saved.
        EventTracker.reportSimpleEvent(this, "EVENT_FINDER_SUB_DOWNLOAD_SORT_HAND_FINISH");
        // the list may not be loaded yet when the page is closed
        if (adapter == null) {
            return;
        }
        // Positions map to descending orderIndex values. With three items, index 0 gets 3, index 1
        // gets 2 and index 2 gets 1, so the first item has the largest value. Only items whose
        // stored value differs are written back, so an unchanged order writes nothing and an empty
        // list does nothing.
        List<Download> downloads = adapter.getItems();
        int index = 0;
        for (Download d : downloads) {
            LogUtils.error("排序结果 download name: " + d.name + " and index = " + index);
            if (d.orderIndex != downloads.size() - index) {
                d.orderIndex = downloads.size() - index;
                DownloadDataManager.getInstance().saveOrUpdateDownload(d, false);
            }
            index++;
        }
    }

    @Override
    public void finish() {
        // Saving happens before super.finish, and setResult must also come before it for RESULT_OK
        // to reach the caller.
        saveSortOrder();
        setResult(RESULT_OK);
        super.finish();
    }


    /**
     * 加载数据库数据
     */
    private void loadDownloads() {
        Intent intent = getIntent();
        if (null != intent) {
            orderType = intent.getIntExtra("orderType", 0);
        }
        // Created here and captured by the callback, so the list filled in getData is the same
        // instance handed to the adapter in applyDownloads.
        List<Download> downloads = new ArrayList<Download>();
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                return loadData();
            }

            @Override
            public void onSucceed(Object object) {
                applyDownloads((Boolean) object);
            }

            public Boolean loadData() {
                Cursor downloadCursor = DownloadDataManager.getInstance().getCursorByStatus(orderType);
                // An empty cursor leaves the list empty, and an adapter is still built with no
                // items.
                while (downloadCursor.moveToNext()) {
                    Download d = new Download();
                    DownloadDataManager.getInstance().updateDownloadFromCursor(d, downloadCursor);
                    downloads.add(d);
                }
                downloadCursor.close();
                // Always returns true, and applyDownloads ignores the value, so the success
                // callback alone triggers building the adapter.
                return true;
            }

            public void applyDownloads(Boolean result) {
                adapter = new DownloadDragSortAdapter(ProgramManualOrderActivity.this, downloads);
                dragSortRecyclerView.setDragSortAdapter(adapter);
            }

            @Override
            public void onFail() {

            }
        }, this);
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
