/*
 * Shows the logged-in user's stored contributions of type IS_RECORD_SOURCE and lets the user pick
 * one, returning its song info to the activity that opened this screen. onCreate reads the mode
 * flag that intentFor put in the launch intent, builds the views, then calls refreshList, which
 * loads the contributions from storage by user id and switches between the list and the empty
 * view. Item callbacks from the adapter come back through onItemDelete and onSelect. onSelect
 * either removes a record whose audio file is missing or finishes with the chosen song.
 * onActivityResult relays one child result code to this screen's caller, and the lifecycle
 * overrides report each stage to the NBS agent.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.storage.ContributionStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.utils.audio.SongInfo;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.AudioPlayerManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.ContributionAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.items.MaterialListItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.RecordMaterialListItem;

import java.io.File;
import java.util.List;

/**
 * @Description :我的素材页
 */
@RouteNode(path = "/MaterialListActivity")
@NBSInstrumented
public class MaterialListActivity extends BaseActivity implements MaterialListItem.MaterialListener, RecordMaterialListItem.RecordMaterialListener {

    private ContributionAdapter adapter;
    /**
     * Set once in onCreate from the launch intent. When true, the adapter gets mode 2, and both
     * leaving the screen and choosing a material stop playback first.
     */
    private boolean recordMaterial;
    /**
     * Request code checked in onActivityResult; results for any other request code are ignored
     * here.
     */
    public final static int FINISH_RECORDING = 0x10;
    /**
     * Result code that, when it arrives for FINISH_RECORDING, is passed on unchanged to this
     * screen's own caller before finishing.
     */
    public final static int RESULT_FOR_MATERIAL = 1001;
    public NBSTraceUnit _nbs_trace;
    private SwipeLoadListView materialList;
    private LzEmptyViewLayout emptyView;

    /**
     * The extra key here must match the one read in onCreate, which falls back to false when the
     * extra is absent.
     */
    public static Intent intentFor(Context context, boolean recordMaterial) {
        IntentBuilder intentBuilder = new IntentBuilder(context, MaterialListActivity.class);
        intentBuilder.putExtra("key_record_material", recordMaterial);
        return intentBuilder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        recordMaterial = getIntent().getBooleanExtra("key_record_material", false);
        setContentView(R.layout.activity_material, !recordMaterial);
        // initViews must run before refreshList, because refreshList uses the adapter, list and
        // empty view that initViews assigns.
        initViews();
        refreshList();
        NBSTraceEngine.exitMethod();
    }

    /**
     * A logged-out session or an empty query result both hide the list and show the empty message,
     * so the screen never shows an empty list.
     */
    private void refreshList() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            List<Contribution> contributions = ContributionStorage.getInstance().getContributions(sessionDBHelper.getUid(), Contribution.IS_RECORD_SOURCE);
            adapter.setContributions(contributions);

            // The count is read back from the adapter after setContributions. For example, 0
            // stored items gives the empty view, and 3 items make the list visible.
            if (adapter.getCount() == 0) {
                showEmptyView();
                materialList.setVisibility(View.GONE);
            } else {
                materialList.setVisibility(View.VISIBLE);
                emptyView.showContent();
            }
        } else {
            showEmptyView();
            materialList.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        Header header = findViewById(R.id.header);
        materialList = findViewById(R.id.material_list);
        // refreshList loads every matching contribution at once, so paging is turned off.
        materialList.setCanLoadMore(false);

        // 2：录制素材模式，1：普通模式
        adapter = new ContributionAdapter(this, this, this, recordMaterial ? 2 : 1);
        materialList.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);
        // Starts in the content state; refreshList sets the final state straight after this in
        // onCreate.
        emptyView.showContent();

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (recordMaterial) { // 录制素材模式下，退出页面停止播放
                    AudioPlayerManager.getInstance().stop(true);
                }
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void showEmptyView() {
        emptyView.setEmptyMessage(R.string.scan_music_fans_material_empty);
        emptyView.showEmpty();
    }

    /**
     * Called back by list items after a deletion, so the list and empty state match storage again.
     */
    @Override
    public void onItemDelete() {
        refreshList();
    }

    /**
     * A blank path, or a path whose file no longer exists, removes the stored record and reloads
     * the list. An existing file ends the screen with RESULT_OK.
     */
    @Override
    public void onSelect(SongInfo songInfo, long materialId) {
        if (StringUtils2.isBlankOrNull(songInfo.path)) {
            PayMessageUtils.showLongToast(this,getResources().getString(R.string.material_not_exist));
            // For a blank path the list is reloaded whatever the delete returns.
            ContributionStorage.getInstance().deleteContribution(materialId);
            refreshList();
        } else if (!StringUtils2.isBlankOrNull(songInfo.path)) {
            if (!new File(songInfo.path).exists()) {
                PayMessageUtils.showLongToast(this,getResources().getString(R.string.material_not_exist));

                // Here the reload only follows a delete that returns true; on false the list is
                // left as it is.
                if (ContributionStorage.getInstance().deleteContribution(materialId)) {
                    refreshList();
                }
            } else {
                if (recordMaterial) { // 录制素材模式下，退出页面停止播放
                    AudioPlayerManager.getInstance().stop(true);
                }
                // The caller receives the fields that writeToBundle writes as extras of the result
                // intent.
                setResult(Activity.RESULT_OK, new Intent().putExtras(songInfo.writeToBundle()));
                UmsAgent.b(this, "EVENT_RECORD_IMPORT_MATERIAL_SUCCESS");
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For any other request code, only the base class handling above applies.
        if(requestCode == FINISH_RECORDING) {
            switch (resultCode) {
                case RESULT_FOR_MATERIAL:
                    // The code is passed on without data. For example, a child result of 1001 for
                    // request 0x10 finishes this screen with result 1001 as well.
                    setResult(MaterialListActivity.RESULT_FOR_MATERIAL);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * This and the following lifecycle overrides only report each stage to the NBS monitoring
     * agent around the normal super call.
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
