/*
 * Lists the signed-in user's contributions. Every row set on the adapter comes from GroupListDao
 * for the session uid, and a server request with command 88 is what causes them to be reread.
 * onCreate builds the views, shows the cached rows, sends the first request, and registers for net
 * replies and the pub_program_success notification; onDestroy removes both registrations. end uses
 * the reply to decide whether to reload rows, stop paging or show a network error. isLoading and
 * isAllLoaded gate every request, whether it comes from create, load-more, the error button or
 * item deletion. A FINISH_RECORDING result of RESULT_FOR_MATERIAL is passed back to the caller.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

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
import com.dorvinia.lizhifm.common.base.models.bean.Contribution;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeLoadListView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadListViewLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.responses.UserGroupDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.PictureListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.ContributionAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.items.MaterialListItem;

import java.util.List;

@RouteNode(path = "/ContributionListActivity")
@NBSInstrumented
public class ContributionListActivity extends BaseActivity
        implements SwipeRefreshLoadListViewLayout.OnRefreshAndLoadingListener, NotificationObserver, ITNetSceneEnd, MaterialListItem.MaterialListener {

    /**
     * Request code checked in onActivityResult. When it comes back with result
     * RESULT_FOR_MATERIAL, this screen passes that result on and closes.
     */
    public static final int FINISH_RECORDING = 16;
    public static final int RESULT_FOR_MATERIAL = 1001;
    public NBSTraceUnit _nbs_trace;

    private LzEmptyViewLayout emptyView;
    private SwipeLoadListView listView;
    private ContributionAdapter adapter;
    private PictureListScene contributionScene;
    /**
     * isLoading is true while a request is out. isAllLoaded is set once a reply reports the last
     * page, and is cleared by onItemDelete or by a later reply that is not the last page.
     */
    private boolean isLoading;
    private boolean isAllLoaded;

    public static Intent intentFor(Context context) {
        IntentBuilder builder = new IntentBuilder(context, ContributionListActivity.class);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // startTracing and exitMethod bracket the whole of onCreate for the NBS agent.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contribution);

        initViews();
        // Cached rows appear at once, and the server request is sent from inside this call.
        loadLocalContributions();
        NetworkState.getNetCore().addNetSceneEndListener(88, this);
        NotificationCenter.getInstance().addObserver("pub_program_success", this);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both registrations from onCreate are removed here, so end and onNotify stop being called
        // for this screen.
        NetworkState.getNetCore().removeNetSceneEndListener(88, this);
        NotificationCenter.getInstance().removeObserver("pub_program_success", this);
    }

    private void initViews() {
        Header header = (Header) findViewById(R.id.header);
        listView = (SwipeLoadListView) findViewById(R.id.material_list);
        listView.setOnLoadingListener(this);
        // Load-more starts enabled; end turns it off once the server reports the last page.
        listView.setCanLoadMore(true);
        adapter = new ContributionAdapter(this, null, this, 0);
        listView.setAdapter(adapter);

        emptyView = (LzEmptyViewLayout) findViewById(R.id.empty_view);
        emptyView.showContent();
        // The retry button goes through the same guarded request. It does nothing while a request
        // is out, after the last page, or when no one is signed in.
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                requestContributions();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    private void loadLocalContributions() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            // Rows are read for the session uid with the argument 6, the same value passed last to
            // every PictureListScene.
            List<Contribution> list = GroupListDao.getInstance().getContributions(sessionDBHelper.getUid(), 6);
            adapter.setContributions(list);
        }
        // The request is sent even when the cache was empty or the user is signed out, because
        // requestContributions checks the session itself.
        requestContributions();
    }

    /**
     * Rows are reread from the database rather than from the reply, then either the list or the
     * empty message is shown. A signed-out session always ends with the empty message.
     */
    private void refreshListView() {
        SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
        if (sessionDBHelper.isLoggedIn()) {
            List<Contribution> list = GroupListDao.getInstance().getContributions(sessionDBHelper.getUid(), 6);
            adapter.setContributions(list);
            if (adapter.getCount() == 0) {
                showEmptyView();
                listView.setVisibility(View.GONE);
            } else {
                emptyView.showContent();
                listView.setVisibility(View.VISIBLE);
            }
        } else {
            showEmptyView();
            listView.setVisibility(View.GONE);
        }
    }

    private void showEmptyView() {
        emptyView.setEmptyMessage(R.string.contribution_list_empty);
        emptyView.showEmpty();
    }

    private void requestContributions(){
        LogUtils.error("ContributionListActivity sendRequestContributionListScene mIsLoadingContributions=%s,mIsLoadAllContributions=%s", isLoading, isAllLoaded);
        // No request is sent while one is out or after the last page. A signed-out session sends
        // nothing and leaves isLoading false.
        if (!isLoading && !isAllLoaded) {
            SessionDBHelper sessionDBHelper = SessionDbHolder.getSessionDb();
            if (sessionDBHelper.isLoggedIn()) {
                LogUtils.error("dev ContributionListActivity sendRequestContributionListScene");
                // The arguments never change, so load-more repeats the same request as the first
                // load.
                contributionScene = new PictureListScene(sessionDBHelper.getUid(), 0, 10, 6);
                NetworkState.getNetCore().send(contributionScene);
                // This flag is cleared again in end, only when the matching reply arrives.
                isLoading = true;
            }
        }
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
        requestContributions();
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object obj) {
        if ("pub_program_success".equals(key)){
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("ContributionListActivity end errType=%s,errCode=%s,errMsg=%s", errType, errCode, errMsg);
        // A null scene is ignored. Of command 88, only the scene stored in contributionScene is
        // handled.
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 88:
                    if (scene == contributionScene) {
                        isLoading = false;
                        // Any other error type, or a code of 246 or more, is treated as a failure.
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            LZUserPtlbuf.ResponseUserGroupData pbResp = ((UserGroupDataScene) ((PictureListScene) scene).reqResp.getResponse()).responseUserGroupData;
                            if (pbResp != null && pbResp.hasRcode()) {
                                int rCode = pbResp.getRcode();
                                // Codes 0 and 1 both reload rows from the database, and 2 shows
                                // the user error message. Other codes change nothing shown.
                                switch (rCode) {
                                    case 0:
                                    case 1:
                                        refreshListView();
                                        break;
                                    case 2:
                                        PayMessageUtils.showLongToast(this, getResources().getString(R.string.user_group_data_user_error));
                                        break;
                                    default:
                                        break;
                                }
                                LogUtils.debug("dev pbResp.getIsLastPage() = %s", pbResp.getIsLastPage());
                                // Paging state follows the reply for every code. For example, a
                                // reply with isLastPage 1 disables load-more and blocks further
                                // requests until onItemDelete.
                                if (pbResp.getIsLastPage() == 1) {
                                    isAllLoaded = true;
                                    listView.setCanLoadMore(false);
                                } else {
                                    isAllLoaded = false;
                                    listView.setCanLoadMore(true);
                                }
                            }
                        } else {
                            // The network error screen replaces the list only when nothing is
                            // shown; otherwise the cached rows stay and the error is left to
                            // defaultEnd.
                            if (adapter.getCount() == 0) {
                                emptyView.showNetError();
                            }
                            defaultEnd(errType, errCode, errMsg, scene);
                        }
                        // This runs for every matching reply, success or failure, so the list's
                        // loading state always ends.
                        listView.finishLoading();
                    }
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request and result codes are handled only by the base class call above.
        switch (requestCode) {
            case FINISH_RECORDING:
                switch (resultCode) {
                    case RESULT_FOR_MATERIAL:
                        setResult(RESULT_FOR_MATERIAL);
                        finish();
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemDelete() {
        LogUtils.error("ContributionListActivity onItemDelete");
        // Clearing the last-page flag lets the request below pass the guard even after all pages
        // were loaded. The request is still skipped while another is out.
        isAllLoaded = false;
        requestContributions();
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
