/*
 * Shows a paged list of interested users in a pull-to-refresh recycler layout, fed by a
 * FollowUserPresenter. onCreate binds the views, builds the adapter and refresh listener, creates
 * the presenter, then asks for the first page with mode 1. The presenter answers through
 * showUserList, which replaces the items, or appendUserList, which adds to them; both record
 * whether the last page was reached. stopRefresh then ends the request. The refreshing and loading
 * flags are shared between the listener and these callbacks, so a refresh or load-more is not
 * started while either request is pending.
 */
package com.dorvinia.lizhifm.activebusiness.trend.views.activitys;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.models.interest.InterestedUser;
import com.dorvinia.lizhifm.activebusiness.trend.contracts.FollowUserConstract;
import com.dorvinia.lizhifm.activebusiness.trend.presenter.FollowUserPresenter;
import com.dorvinia.lizhifm.activebusiness.trend.views.adapters.FollowFriendsAdapter;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;

import java.util.List;

@RouteNode(path = "/FollowFriendsActivity")
@NBSInstrumented
public class FollowFriendsActivity extends BaseActivity implements FollowUserConstract.IView{
    public NBSTraceUnit _nbs_trace;
    @BindView(R.id.user_list_refresh_recycler_layout)
    RefreshLoadRecyclerLayout mSwipeRefreshLoadRecyclerLayout;
    @BindView(R.id.empty_view)
    LzEmptyViewLayout mEmptyViewLayout;
    private FollowFriendsAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private FollowUserConstract.IPresenter presenter;
    /**
     * Set from the presenter's finished argument and mirrored to the layout through setIsLastPage;
     * the listener reports it through isLastPage.
     */
    private boolean lastPage = false;
    /**
     * True from onLoadMore until stopRefresh; onRefresh refuses to start while it is set.
     */
    private boolean loading = false;
    /**
     * True from requestFirstPage or onRefresh until stopRefresh or showResult clears it;
     * onLoadMore refuses to start while it is set.
     */
    private boolean refreshing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.enter_righttoleft, R.anim.no_anim);
        setContentView(R.layout.activity_follow_friends, false);
        // Binding must run before initViews, because initViews uses the injected layout fields.
        // The presenter must exist before requestFirstPage, but the listener reads presenter only
        // when it fires, so setting it up earlier is fine.
        ButterKnife.bind(this);
        initViews();
        initListeners();
        initPresenter();
        requestFirstPage();
        NBSTraceEngine.exitMethod();
    }

    private void initViews(){
        adapter = new FollowFriendsAdapter(this);
        // Tapping the adapter's error view restarts a refresh through the layout rather than
        // calling the presenter directly.
        adapter.setErrorClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                mSwipeRefreshLoadRecyclerLayout.setRefreshing(true, true, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView = mSwipeRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setHasFixedSize(true);
        mSwipeRefreshLoadRecyclerLayout.setCanRefresh(true);
        mSwipeRefreshLoadRecyclerLayout.setAdapter(adapter);
        mSwipeRefreshLoadRecyclerLayout.setToggleLoadCount(2);
        mEmptyViewLayout.setEmptyViewMarginTopPercentHeight(0.5f);
    }

    private void initListeners(){
        mSwipeRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onRefresh(boolean isAutoLoad) {
                LzLogger.log("onRefresh auto=%s", isAutoLoad);
                // Skips the request when a refresh or load-more is already pending, so a pull
                // during the first page load is ignored.
                if ((!refreshing) && (!loading)) {
                    refreshing = true;
                    // 1 = refresh
                    presenter.requestInterestedUserList(1);
                }

            }

            @Override
            public void showResult() {
                LzLogger.log("showResult");
                // Clears only refreshing; a pending load-more keeps its loading flag until
                // stopRefresh.
                refreshing = false;
            }

            @Override
            public void onLoadMore() {
                LzLogger.log("onLoadMore");
                if ((!loading) && (!refreshing)) {
                    loading = true;
                    // 2 = load more
                    presenter.requestInterestedUserList(2);
                }

            }
        });
    }

    private void initPresenter() {
        presenter = new FollowUserPresenter(this);
    }

    private void requestFirstPage() {
        // Set before the request so the onRefresh and onLoadMore guards block overlapping calls
        // during the first load.
        refreshing = true;
        // The loading state is replaced by showContent in showUserList or appendUserList;
        // showNetworkError only shows a toast.
        mEmptyViewLayout.showLoading();
        presenter.requestInterestedUserList(1);
    }


    @Override
    public void showUserList(List<InterestedUser> interestedUsers, boolean finished) {
        adapter.setItems(interestedUsers);
        lastPage = finished;
        // The field is guarded against null before it is used here, unlike elsewhere in the class.
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.setIsLastPage(lastPage);
        }
        mEmptyViewLayout.showContent();
    }

    @Override
    public void appendUserList(List<InterestedUser> interestedUsers, boolean finished) {
        adapter.appendItems(interestedUsers);
        lastPage = finished;
        if (mSwipeRefreshLoadRecyclerLayout != null) {
            mSwipeRefreshLoadRecyclerLayout.setIsLastPage(lastPage);
        }
        mEmptyViewLayout.showContent();
    }

    @Override
    public void showNetworkError() {
        Toast.makeText(this, R.string.network_time_out, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void stopRefresh() {
        // Each layout call is made only for the kind of request that was pending; afterwards both
        // flags are cleared so the next onRefresh or onLoadMore passes its guard.
        if ((mSwipeRefreshLoadRecyclerLayout != null) && (refreshing)){
            mSwipeRefreshLoadRecyclerLayout.finishRefresh();
        }
        if ((mSwipeRefreshLoadRecyclerLayout != null) && (loading)){
            mSwipeRefreshLoadRecyclerLayout.setLastPageReached();
        }
        loading = false;
        refreshing = false;
    }

    /**
     * Each lifecycle override reports the event to the NBS monitoring classes around the call to
     * super.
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
