/*
 * Shows a station's paged list of theme posts and keeps it in step with deletions. It is launched
 * with a station id, role type and topic mode and reads those extras. It then wires a
 * pull-to-refresh and load-more list whose listener calls requestThemePosts with action 1 or 2,
 * and starts an initial refresh. Each response is converted into ThemePost objects held in
 * themePosts, which the adapter renders, while a paging cursor and a last-page flag carry state
 * between requests. Deletions arrive from a row's own callback or as an EventBus event, and a
 * failed request swaps the list for a tappable error view that retries.
 */
package com.dorvinia.lizhifm.station.posts.views.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewStub;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ThemePost;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.common.holder.ValueHolder;
import com.dorvinia.lizhifm.station.common.scene.StationScene;
import com.dorvinia.lizhifm.station.detail.holder.TextHolder;
import com.dorvinia.lizhifm.station.posts.views.items.StationThemePostItem;
import com.dorvinia.lizhifm.station.posts.views.providers.ThemePostItemProvider;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/StationThemePostListActivity")
@NBSInstrumented
public class StationThemePostListActivity extends BaseActivity{

    /**
     * Request code passed when the join dialog opens the login screen; onActivityResult matches on
     * it to decide whether to close.
     */
    public static int ACTIVITY_INTENT_FOR_RESULT_REQUEST_CODE = 1;

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header mHeader;
    @BindView(R.id.swipe_refresh_recycler_layout)
    RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;

    @BindView(R.id.vs_net_error)
    ViewStub vsNetError;
    /**
     * Stays null until the first failed request inflates the stub, so showContentView can tell
     * whether an error view exists.
     */
    private View netErrorView;


    /**
     * These three extra keys are shared by intentFor, which writes them, and loadIntentExtras,
     * which reads them back with defaults of 0.
     */
    public static String KEY_EXTRA_STATION_ID="station_Id";
    public static String KEY_EXTRA_ROLE_TYPE="roleType";
    public static String KEY_EXTRA_TOPIC_MODE="topicMode";
    private long stationId;
    private int roleType;
    private int topicMode;

    private SwipeRecyclerView swipeRecyclerView;
    private LinearLayoutManager layoutManager;
    private ProviderAdapter adapter;
    /**
     * loading and lastPage are read by the refresh-load listener, so the layout can tell whether a
     * request is running or no more pages remain.
     */
    private boolean loading;
    private boolean lastPage;
    private List<ThemePost> themePosts = new ArrayList<>();
    /**
     * Paging cursor taken from the last response. It is null before the first page and is reset to
     * null on every refresh.
     */
    private String performanceId;


    /**
     * Builds the launch intent. A station id of 0 here makes the activity finish as soon as it
     * reads its extras.
     */
    public static Intent intentFor(Context context,long stationId,int roleType,int topicMode) {
        IntentBuilder builder = new IntentBuilder(context, StationThemePostListActivity.class);
        builder.putExtra(KEY_EXTRA_STATION_ID,stationId);
        builder.putExtra(KEY_EXTRA_ROLE_TYPE,roleType);
        builder.putExtra(KEY_EXTRA_TOPIC_MODE,topicMode);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_theme_post_list, false);
        // Views must be bound before initHeader runs, because it uses mHeader and the list layout.
        ButterKnife.bind(this);
        // EventBus rejects registering the same subscriber twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        // Extras are read before the list is built because the item provider is created with
        // roleType and topicMode.
        loadIntentExtras();
        initHeader();
        startRefresh();
        NBSTraceEngine.exitMethod();
    }


    private void loadIntentExtras() {
        stationId = getIntent().getLongExtra(KEY_EXTRA_STATION_ID,0);
        // finish() only schedules the close. onCreate still continues, so the remaining extras are
        // read and the first refresh is still started.
        if (stationId ==0){
            finish();
        }
        roleType = getIntent().getIntExtra(KEY_EXTRA_ROLE_TYPE,0);
        topicMode = getIntent().getIntExtra(KEY_EXTRA_TOPIC_MODE,0);
    }


    private void initHeader() {
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        initRecyclerView();
    }


    /**
     * The adapter is given the themePosts list itself. Every later change mutates that list and
     * then calls notifyDataSetChanged.
     */
    private void initRecyclerView() {
        mRefreshLoadRecyclerLayout = (RefreshLoadRecyclerLayout) findViewById(R.id.swipe_refresh_recycler_layout);
        mRefreshLoadRecyclerLayout.setCanRefresh(true);
        mRefreshLoadRecyclerLayout.setCanLoadMore(true);
        mRefreshLoadRecyclerLayout.setToggleLoadCount(2);
        swipeRecyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        layoutManager = new LinearLayoutManager(this);
        swipeRecyclerView.setLayoutManager(layoutManager);
        swipeRecyclerView.setHasFixedSize(true);
        adapter = new ProviderAdapter(themePosts);

        ThemePostItemProvider itemProvider =new ThemePostItemProvider(roleType, topicMode, new StationThemePostItem.OnThemeListPostClickListener() {
            @Override
            public void onDeleteSucceed(ThemePost themePost) {
                // Deleting the only remaining post closes the screen and broadcasts the deletion.
                // With 3 posts, deleting a mode 2 post triggers the layout's refresh without a
                // local removal or broadcast. A post of any other mode is removed locally, leaving
                // 2, and the deletion is broadcast.
                if (themePosts.size()==1) {
                    finish();
                    EventBus.getDefault().post(new TextHolder("theme_list_item_delete"));
                }else {
                    if (themePost.mode == 2) {
                        mRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
                    } else {
                        themePosts.remove(themePost);
                        adapter.notifyDataSetChanged();
                        EventBus.getDefault().post(new TextHolder("theme_list_item_delete"));
                    }
                }
            }
        });
        adapter.register(ThemePost.class, itemProvider);
        mRefreshLoadRecyclerLayout.setAdapter(adapter);
        // The listener maps the layout's gestures onto requestThemePosts. Refresh asks for action
        // 1 regardless of cleanAdapter, load-more asks for action 2, and showResult does nothing.
        mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return StationThemePostListActivity.this.loading;
            }

            @Override
            public boolean isLastPage() {
                return StationThemePostListActivity.this.lastPage;
            }

            @Override
            public void onLoadMore() {
                requestThemePosts(2);
            }

            @Override
            public void onRefresh(boolean cleanAdapter) {
                requestThemePosts(1);
            }

            @Override
            public void showResult() {
            }
        });
    }


    /**
     * Uses the same setRefreshing call as the error view's retry and the mode 2 deletion.
     */
    private void startRefresh() {
        mRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
    }


    /**
     * @param action 1 刷新，2 加载更多
     */
    private void requestThemePosts(final int action) {
         // A refresh drops the cursor so the server is asked for the first page. Load-more keeps
         // the cursor from the previous response.
         if (action ==1){
             performanceId=null;
         }
        // loading is set when the request is subscribed and cleared in doFinally. doFinally runs
        // after success, failure or disposal alike, so the flag is reset and load-more stopped on
        // every outcome.
        StationScene.getInstance()
                .getThemePostList(stationId,performanceId,action,0)
                .bindActivity(StationThemePostListActivity.this, ActivityEvent.DESTROY)
                .execute()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable)
                            throws Exception {
                        StationThemePostListActivity.this.loading = true;
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        StationThemePostListActivity.this.loading = false;
                        mRefreshLoadRecyclerLayout.stopLoadMore();
                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseStationThemePostList>>() {
                    @Override
                    public void onSucceed(
                            SceneResult<LZPodcastBusinessPtlbuf.ResponseStationThemePostList> result) {
                     // Content is shown after every successful call, even when the response code
                     // is not 0 and nothing was applied.
                     handleThemePostResponse(result, action);
                     showContentView(true);
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        // Any failure replaces the list with the error view, for refreshes and
                        // load-more alike.
                        showContentView(false);
                    }
                });

    }

    /**
     * On success nothing changes until an error view has been inflated, since the list is visible
     * from the start. The error view is inflated only once because a ViewStub can be inflated a
     * single time, and tapping it restarts the refresh.
     */
    private void showContentView(boolean showContent) {
        if (showContent) {
            if (netErrorView != null) {
                netErrorView.setVisibility(View.GONE);
                mRefreshLoadRecyclerLayout.setVisibility(View.VISIBLE);

            }
        } else {
            if (netErrorView == null) {
                netErrorView = vsNetError.inflate();
                netErrorView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        mRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            netErrorView.setVisibility(View.VISIBLE);
            mRefreshLoadRecyclerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 主题帖model转换为主题帖列表model
     *
     * @param sceneResult 返回数据
     */
    private void handleThemePostResponse(
            SceneResult<LZPodcastBusinessPtlbuf.ResponseStationThemePostList> sceneResult, int action) {

        LZPodcastBusinessPtlbuf.ResponseStationThemePostList response = sceneResult.getResponse();
        List<LZModelsPtlbuf.themePost> list = response.getPostListsList();
        // Only a present rcode of 0 updates the list. A missing rcode or any other value leaves
        // the posts, cursor and last-page flag untouched.
        if (response.hasRcode()) {
            switch (response.getRcode()) {
                case 0:
                    if (list != null) {
                        List<ThemePost> convertThemePost = new ArrayList<>();
                        ThemePost themeListPost;
                        for (LZModelsPtlbuf.themePost tempItem : list) {
                            themeListPost = new ThemePost(tempItem);
                            convertThemePost.add(themeListPost);
                        }
                        // Action 1 replaces the list and any other action appends. So a first page
                        // of 20 followed by a load-more of 20 leaves 40 posts.
                        if (action == 1) {
                            themePosts.clear();
                            themePosts.addAll(convertThemePost);
                        } else {
                            themePosts.addAll(convertThemePost);
                        }

                        adapter.notifyDataSetChanged();
                        // lastPage keeps its previous value when the field is absent, and becomes
                        // true only for the value 1.
                        if (response.hasIsLastPage()){
                            lastPage = response.getIsLastPage()==1;
                        }
                        // 记录翻页游标
                        if (response.hasPerformanceId()) {
                            performanceId = response.getPerformanceId();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }




    /**
     * Offers joining the station. Cancelling closes the screen. Confirming starts login for a
     * result only when no user is signed in (uid 0 or below); a signed-in user gets no further
     * action here.
     */
    public void showJoinStationDialog() {

      new CommonDialogBuilder(StationThemePostListActivity.this,
          CommonDialog.showTwoButtonDialogCancelable(StationThemePostListActivity.this,
              "", getString(R.string.post_info_login_to_can_check_all_content),  getString(R.string.post_info_cancel_to_join),
              new Runnable() {
                @Override
                public void run() {
                    StationThemePostListActivity.this.finish();
                }
              },
              getString(R.string.post_info_sure_to_join), new Runnable() {
                @Override
                public void run() {
                  long userId = SessionDbHolder.getSessionDb().getUid();
                  if (userId <= 0) {
                      ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(StationThemePostListActivity.this,
                          StationThemePostListActivity.ACTIVITY_INTENT_FOR_RESULT_REQUEST_CODE);
                  }

                }
              }, true))
          .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For the login request, any result code other than 101 closes the screen, so the user
        // stays only when that code comes back.
        if (requestCode ==StationThemePostListActivity.ACTIVITY_INTENT_FOR_RESULT_REQUEST_CODE){
            if (resultCode != 101) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so the list and adapter change on the same thread as the other
     * updates. Code 10 carries a post id in longValue, and only the first post with that id is
     * removed. Other codes, an empty list or an unknown id change nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteThemePost(ValueHolder valueHolder){
        if (10 == valueHolder.code && !ListUtils.isEmpty(themePosts)) {
            long postId=valueHolder.longValue;
            ThemePost tempPost =null;
            for (ThemePost post:themePosts) {
                if (post.postId==postId){
                    tempPost =post;
                    break;
                }
            }
            if (tempPost!=null){
                themePosts.remove(tempPost);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * These lifecycle overrides only report each callback to tracing instrumentation around the
     * matching super call.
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
