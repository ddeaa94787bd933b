/*
 * Lets the user select downloaded programs and then either delete them or pass them to
 * resetDownload, after which the screen closes. onCreate reads the podcast id and order type,
 * finds the views, runs loadData and binds the listeners. loadData creates the adapter at once and
 * fills it through RxDB.fetchData. When no podcast id is set, it loads all downloads matching the
 * order type; otherwise it loads the podcast's own group. The adapter reports selection changes
 * through onSelectItemsChange, which enables or disables the bottom menu, and the menu's callbacks
 * act on the adapter's selected ids.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.listeners.voice.OnDownloadRemoveListener;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.EditDownloadListAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.EditDownloadProgramBottomMenuView;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.util.ArrayList;
import java.util.List;

/**
 * 对已经下载的podcast进行编辑的activity
 */
@NBSInstrumented
public class DownloadedProgramManageActivity extends BaseActivity implements EditDownloadListAdapter.OnEditDownloadListAdapterListener{
    /**
     * Public trace field for the NBS instrumentation, not used by this class itself.
     */
    public NBSTraceUnit _nbs_trace;
    private Header header;
    private SwipeLoadListView downloadList;
    //播客id
    private long radioId;
    //排序类型
    private int  orderType;
    private EditDownloadProgramBottomMenuView bottomMenuView;
    private EditDownloadListAdapter adapter;
    /**
     * Called for each removal request; the first one that reports a removal closes the screen. It
     * is set to null in onDestroy.
     */
    private OnDownloadRemoveListener removeListener=new OnDownloadRemoveListener() {
        @Override
        public void onDownloadRemove(boolean hasRemove) {
            if(hasRemove){
                finish();
            }
        }
    };

    /**
     * The podcast id extra is written only when positive, and onCreate then reads 0, which makes
     * loadDownloads take the all-downloads cursor path. For example, intentFor(ctx, 0, 2) yields
     * no radio_id extra and an order_type of 2.
     */
    public static Intent intentFor(Context context, long radioId, int orderType){
        IntentBuilder builder=new IntentBuilder(context,DownloadedProgramManageActivity.class);
        if(radioId>0){
            builder.putExtra("radio_id",radioId);
        }
        builder.putExtra("order_type",orderType);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Slide-up entry animation; finish plays the matching slide-down exit.
        overridePendingTransition(R.anim.enter_bottomtotop2, R.anim.exit_bottomtolittletop);
        setContentView(R.layout.activity_downloaded_program_manage,false);
        radioId=getIntent().getLongExtra("radio_id",0);
        orderType=getIntent().getIntExtra("order_type",0);
        // loadData creates the adapter synchronously, so the adapter field is already set when
        // bindListeners wires the bottom menu, even if the list is not filled yet.
        initViews();
        loadData();
        bindListeners();
        NBSTraceEngine.exitMethod();
    }


    @Override
    protected void onDestroy() {
        removeListener=null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // The transition is overridden after super.finish so that the exit slides downward,
        // mirroring the entry set in onCreate.
        overridePendingTransition(R.anim.enter_littletoptobottom, R.anim.exit_toptobottom2);
    }

    private void initViews(){
        header = (Header) findViewById(R.id.header);
        header.setLeftBtnText(R.string.ic_close);
        downloadList = (SwipeLoadListView) findViewById(R.id.download_list);
        // All downloads come in a single fetch in loadData, so paging is switched off.
        downloadList.setCanLoadMore(false);
        bottomMenuView=(EditDownloadProgramBottomMenuView)findViewById(R.id.download_collect_bottom_menu);
    }
    private void bindListeners(){
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        bottomMenuView.setOnEditDownloadProgramBottomMenuViewListener(new EditDownloadProgramBottomMenuView.OnEditDownloadProgramBottomMenuViewListener() {
            @Override
            public void onSelectAll(boolean isSelectAll) {
                if(adapter!=null){
                    adapter.selectAll(isSelectAll);
                }
            }

            @Override
            public void onMarkAsPlay() {
                if(adapter!=null){
                    markSelectedPlayed();
                }
            }

            @Override
            public void onDeleteAllSelect() {
                 if(adapter!=null){
                     // Deletion happens only after the user confirms in the dialog, whose runnable
                     // calls removeSelected.
                     showPosiNaviDialog(getString(R.string.delete_program_dialog_tips), getString(R.string.delete_program_dialog_tips_content),
                             getString(R.string.delete_program_dialog_tips_cancel),
                             getString(R.string.delete_program_dialog_tips_ok), new Runnable() {
                                 @Override
                                 public void run() {
                                     removeSelected();
                                 }
                             },null,true);
                 }
            }
        });
    }

    private void loadData(){
        adapter=new EditDownloadListAdapter(this);
        adapter.setListener(this);
        // getData builds the list, and onSucceed receives that same object, casts it back to a
        // list and hands it to showDownloads.
        RxDB.fetchData(new RxDB.RxGetDBDataListener() {
            @Override
            public Object getData() {
                List<Download> downloads=loadDownloads();
                return downloads;
            }

            @Override
            public void onSucceed(Object result) {
                List<Download> downloads=(List<Download>)result;
                showDownloads(downloads);
            }

            @Override
            public void onFail() {

            }

            private List<Download> loadDownloads(){
                List<Download> downloads=null;
                // radioId is 0 when the intent carried no positive id, so this branch reads every
                // download matching orderType from a cursor; otherwise the podcast's group is
                // fetched directly.
                if(radioId<=0){
                    downloads=new ArrayList<>();
                    Cursor cursor =DownloadDataManager.getInstance().getCursorByStatus(orderType);
                    if (cursor != null) {
                        try {
                            // Each row is copied into a new Download. If an exception stops the
                            // loop, it is logged and the rows already read are still returned, and
                            // the cursor is closed either way.
                            for (int i = 0; i < cursor.getCount(); i++) {
                                cursor.moveToPosition(i);
                                Download download = new Download();
                                DownloadDataManager.getInstance().updateDownloadFromCursor(download, cursor);
                                downloads.add(download);
                            }

                        } catch (Exception e) {
                            LogUtils.error(e);
                        }finally {
                            if(cursor!=null){
                                cursor.close();
                            }
                        }
                    }
                }else{
                    downloads=DownloadDataManager.getInstance().getDownloadsByGroup(radioId);
                }
                return downloads ;
            }

            // The adapter is attached to the list only here, after its data has been set.
            private void showDownloads(List<Download> downloads){
                adapter.setDownloads(downloads);
                downloadList.setAdapter(adapter);
            }
        });
    }

    /**
     * Issues one removal per selected id, and a null list removes nothing. The screen is closed by
     * removeListener, not here.
     */
    private void removeSelected(){
        List<Long> selectedIds=adapter.getSelectedIds();
        if(selectedIds!=null){
            for(int i=0;i<selectedIds.size();i++){
                removeDownload(selectedIds.get(i));
            }
        }
    }

    /**
     * Calls resetDownload for each selected id and then closes the screen, even when nothing was
     * selected.
     */
    private void markSelectedPlayed(){
        if(adapter!=null){
            List<Long> selectedIds=adapter.getSelectedIds();
            if(selectedIds!=null){
                for(int i=0;i<selectedIds.size();i++){
                    DownloadDataManager.getInstance().resetDownload(selectedIds.get(i).longValue());
                }
            }
            finish();
        }
    }
    private void removeDownload(Long downloadId){
        if(downloadId!=null){
            // Null ids are skipped; the listener passed here decides whether the screen closes.
            DownloadVoiceManager.getInstance().downloadHelper.removeDownload(downloadId,removeListener);
        }
    }


    /**
     * Adapter callback: the bottom menu is enabled only while at least one item is selected.
     */
    @Override
    public void onSelectItemsChange(boolean hasSelect) {
        if(bottomMenuView!=null){
            bottomMenuView.setBottomMenuEnable(hasSelect);
        }
    }

    /**
     * The lifecycle overrides below report events to the NBS agent around the superclass calls.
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
