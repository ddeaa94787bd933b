/*
 * Shows the blocked users in a paged list and lets each one be unblocked or have their page
 * opened. BlackListPresenter loads the pages and reports back through loadSuccess or loadFail. The
 * first page is requested by refreshList in onCreate, and later pages by the recycler's load-more
 * listener. A shared loading flag stops load-more from firing again until a result arrives.
 * Unblocking goes through RongIMClient and removes the user from the list only after the call
 * succeeds.
 */
package com.dorvinia.lizhifm.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.settings.presenter.BlackListPresenter;
import com.dorvinia.lizhifm.activities.settings.component.IBlackListComponent;
import com.dorvinia.lizhifm.activities.settings.provider.BlackListItemProvider;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;

import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class BlackListActivity extends BaseActivity implements IBlackListComponent.IView,
        BlackListItemProvider.IBlackListRelieveHandler {

    public NBSTraceUnit _nbs_trace;

    public static Intent intentFor(Context context) {
        Intent intent = new IntentBuilder(context, BlackListActivity.class).getIntent();
        return intent;
    }

    private RefreshLoadRecyclerLayout recyclerLayout;

    private LzEmptyViewLayout emptyView;

    private ProviderAdapter adapter;

    /**
     * Backing list given to the adapter. Each change to it in this class is followed by
     * adapter.notifyDataSetChanged.
     */
    private List<Item> items;

    private IBlackListComponent.IPresenter presenter;

    /**
     * True from onLoadMore until loadSuccess or loadFail, and reported to the recycler through
     * isLoading. The refreshList calls in onCreate and retry do not set it.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_black_list_activitry, false);
        // The presenter is created before the views, but its first request is made only after
        // initViews and bindListeners, because its results write to items, adapter and emptyView.
        presenter = new BlackListPresenter(this);
        initViews();
        bindListeners();
        presenter.refreshList();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        items = new ArrayList<Item>();
        adapter = new ProviderAdapter(items);
        BlackListItemProvider itemProvider = new BlackListItemProvider();
        // Passes this activity as the provider's relieve handler for SimpleUser rows.
        itemProvider.setRelieveHandler(this);
        adapter.register(SimpleUser.class, itemProvider);
        emptyView = (LzEmptyViewLayout) findViewById(R.id.empty_view);
        recyclerLayout = (RefreshLoadRecyclerLayout) findViewById(R.id.recycler_view);
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Paging is load-more only. Pull-to-refresh is turned off, so a full reload happens only
        // through refreshList.
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setCanRefresh(false);
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setAdapter(adapter);
    }

    private void bindListeners() {
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public void showResult() {
            }

            @Override
            public boolean isLastPage() {
                return presenter.isLastPage();
            }

            @Override
            public void onLoadMore() {
                loading = true;
                presenter.loadNextPage();
                // When nothing is shown yet, the empty view shows its loading state while the page
                // is fetched.
                if (items == null || items.isEmpty()) {
                    emptyView.showLoading();
                }
            }

            @Override
            public void onRefresh(boolean show) {
            }
        });

        emptyView.setOnErrorBtnClickListener(new BlackListClickListener(this));
    }

    /**
     * Reloads from the first page through refreshList instead of asking for the next page.
     */
    final void retry(View v) {
        presenter.refreshList();
    }

    @Override
    public void loadSuccess(boolean isRefresh, List<SimpleUser> simpleUsers) {
        recyclerLayout.setLastPageReached();
        loading = false;
        // A refresh replaces the list and a page load appends to it. With 10 users shown, a
        // refresh returning 3 leaves 3 rows, while a next page of 3 leaves 13.
        if (isRefresh){
            items.clear();
        }
        items.addAll(simpleUsers);
        adapter.notifyDataSetChanged();
        // The empty state is judged on the whole list, not on the page just loaded.
        if (items.isEmpty()){
            emptyView.showEmpty();
        }else {
            emptyView.showContent();
        }
    }

    @Override
    public void loadFail(String e) {
        recyclerLayout.setLastPageReached();
        loading = false;
        // Rows already loaded stay visible on failure. The network-error view replaces them only
        // when the list is empty, and the message is toasted in every case.
        emptyView.showContent();
        if (items.isEmpty()){
            emptyView.showNetError();
        }
        ToastUtils.showLongToast(this, e);
    }

    @Override
    public void relieveBlockUser(final SimpleUser user) {

        if (user != null) {
            showProgressDialog("", true, null);
            // The block list is held by the RongIM client and keyed by the user id as a string.
            // The local list changes only in onSuccess, so a failed call leaves the row in place.
            RongIMClient.getInstance().removeFromBlacklist(String.valueOf(user.userId), new RongIMClient.OperationCallback() {
                @Override
                public void onSuccess() {
                    dismissProgressDialog();
                    ToastUtils.showShortToast(BlackListActivity.this, R.string.setting_relieve_block_user_success_tip);
                    // List.remove(Object) drops the first element equal to user, so the equality
                    // of SimpleUser decides which row goes.
                    items.remove(user);
                    adapter.notifyDataSetChanged();
                    if (items.isEmpty()) {
                        emptyView.showEmpty();
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    dismissProgressDialog();
                    LzLogger.tag("blacklist").i("BlackListActivity#relieveBlockUser" + errorCode);
                    ToastUtils.showLongToast(BlackListActivity.this, R.string.setting_relieve_block_user_fail);
                }
            });
        }
    }

    @Override
    public void onUserInfoClick(SimpleUser user) {
        if (user != null) {
            RouteLauncher.openPageByLong(this, user.userId);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the lifecycle overrides below only wrap the super calls with NBS
        // instrumentation hooks.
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
