/*
 * Shows lab entrances in a two-column grid filled from two sources. onCreate binds the views and
 * builds the grid. It then starts an asynchronous storage read and a network request for page 0.
 * Both results go through refreshItems, which rewrites the shared items list that the adapter and
 * the gap decoration read. hasNetworkEntrances gives the network result priority: once it is set,
 * a storage result that arrives later is dropped. The lifecycle overrides report to the NBS agent,
 * and onResume also sends an exposure event.
 */
package com.dorvinia.lizhifm.usercenter.main.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.LabEntrance;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.usercenter.R;
import com.dorvinia.lizhifm.usercenter.R2;
import com.dorvinia.lizhifm.usercenter.main.view.providers.LabEntranceListProvider;
import com.dorvinia.lizhifm.usercenter.network.LabEntranceListScene;
import com.dorvinia.lizhifm.usercenter.storage.LabEntranceStorage;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class LzLabActivity extends BaseActivity {
    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.header)
    Header header;
    @BindView(R2.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout swipeRefreshLayout;

    private ProviderAdapter adapter;
    private Unbinder unbinder;
    private SwipeRecyclerView recyclerView;

    /**
     * Shared by the adapter and the item decoration; refreshItems changes its contents in place
     * and never reassigns the field.
     */
    private List<Item> items = new ArrayList<>();

    /**
     * Becomes true once a successful network reply has been shown, and stays true for the life of
     * the activity.
     */
    private boolean hasNetworkEntrances;

    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, LzLabActivity.class)
                .getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Below Lollipop the bars are left as the theme sets them. From Lollipop on, translucent
        // bars are cleared and the layout extends under a transparent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        setContentView(R.layout.activity_lz_lab, false);
        // Must come after setContentView, since the views are looked up in the inflated layout;
        // initViews then relies on header and swipeRefreshLayout being set.
        unbinder = ButterKnife.bind(this);
        initViews();
        // Storage is read first so something shows before the network answers. A network list
        // that arrives first is not replaced by the stored one.
        loadLabEntrances();
        // Only page 0 is requested, and load more is turned off in initViews, so nothing here asks
        // for another page.
        requestLabEntrances(0);
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        //实验室-埋点
        EventTracker.reportSimpleEvent(this,"EVENT_MY_LZHILAB_HOME_EXPOSURE");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls header and swipeRefreshLayout; nothing may use them after this.
        unbinder.unbind();
    }

    private void initViews() {
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v,this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        header.setRightBtnShown(false);
        header.setTitleColor(android.R.color.white);
        header.setLeftBtnTextColor(android.R.color.white);

        // The adapter is built over items; refreshItems updates that list and then calls
        // notifyDataSetChanged.
        adapter = new ProviderAdapter(items);
        recyclerView = swipeRefreshLayout.getSwipeRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // With two columns, even positions fall in the left column and odd ones in the right,
        // which the decoration below relies on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        adapter.register(LabEntrance.class, new LabEntranceListProvider());
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildLayoutPosition(view);
                boolean isShowGap = false;
                // Only positions below items.size() are looked up; anything past the end gets no
                // gap.
                if (pos < items.size()) {
                    Item item = items.get(pos);
                    if (item instanceof LabEntrance) {
                        isShowGap = true;
                    }
                }
                if (isShowGap) {
                    // Left-column cells get 8dp on their right and right-column cells get 8dp on
                    // their left, which makes a 16dp gutter. Example: pos 3 is odd, so it gets an
                    // 8dp left offset.
                    if (pos % 2 == 0) {
                        outRect.right = DensityUtils2.dpToPx(8f);
                    } else {
                        outRect.left = DensityUtils2.dpToPx(8f);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // Pull to refresh and load more are both off, so the grid changes only through the two
        // loads started in onCreate.
        swipeRefreshLayout.setCanRefresh(false);
        swipeRefreshLayout.setCanLoadMore(false);
    }

    private void loadLabEntrances() {
        // RxDB calls getData to read every stored entrance and passes the list to onSucceed.
        RxDB.fetchData(new RxDB.RxGetDBDataListener<List<LabEntrance>>() {
            @Override
            public List<LabEntrance> getData() {
                return loadEntrances();
            }

            @Override
            public void onSucceed(List<LabEntrance> list) {
                // Dropped when a network list is already on screen, so stored data never replaces
                // it.
                if (!hasNetworkEntrances) {
                    refreshEntrances(list);
                }
            }

            @Override
            public void onFail() {
            }

            public List<LabEntrance> loadEntrances() {
                return LabEntranceStorage.getInstance().getAllLabEntrances();
            }

            public void refreshEntrances(List<LabEntrance> labEntrances) {
                refreshItems(labEntrances);
            }
        });
    }

    /**
     * Clears and refills items in place, then notifies the adapter. A list of size 0 empties the
     * grid.
     */
    private <T extends Item> void refreshItems(List<T> labEntrances) {
        LogUtils.debug("refreshItems size=%d", labEntrances.size());
        items.clear();
        items.addAll(labEntrances);
        // adapter is null until initViews runs; in that case only the list is updated.
        if (adapter != null) {
            LogUtils.debug("refreshItems notifyDataSetChanged items size=%d,getItemCount=%d", items.size(), adapter.getItemCount());
            adapter.notifyDataSetChanged();
        }
    }

    private void requestLabEntrances(int page) {
        // The request is tied to the activity's DESTROY event.
        LabEntranceListScene.getInstance().getLabEntranceList(page)
                .bindActivity(this, ActivityEvent.DESTROY)
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute().subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList>>() {
            @Override
            public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList> info) {
                LZPodcastBusinessPtlbuf.ResponseGetLabEntranceList response = info.getResponse();
                // Only a reply that has an rcode equal to 0 is shown; any other reply leaves the
                // current list, whether from storage or empty.
                if (response.hasRcode() && response.getRcode() == 0) {
                    List<LabEntrance> labEntrances = new ArrayList<>();
                    // A successful reply with no entrances still empties the grid and sets
                    // hasNetworkEntrances.
                    if (response.getLabEntranceListCount() > 0) {
                        for (LZModelsPtlbuf.labEntrance labEntrance : response.getLabEntranceListList()) {
                            LabEntrance entrance = LabEntrance.copyFrom(labEntrance);
                            labEntrances.add(entrance);
                        }
                    }
                    // Set before refreshItems, so a storage read that completes afterwards is
                    // ignored in onSucceed.
                    hasNetworkEntrances = true;
                    refreshItems(labEntrances);
                }
            }

            @Override
            public void onFailed(BaseSceneWrapper.SceneException e) {
                super.onFailed(e);
                // Failure is only logged: a stored list that was already shown stays visible, and
                // hasNetworkEntrances stays false.
                LogUtils.error(e);
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        // The restart is reported both before and after super.onRestart, bracketing it.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
