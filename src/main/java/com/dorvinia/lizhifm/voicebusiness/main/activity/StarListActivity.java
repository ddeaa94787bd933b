/*
 * Shows a paginated list of UserPlusItem rows, each with a follow button, under a title taken from
 * the launch intent. VoiceStarListPresenter loads the pages and reports back through the
 * IVoiceStarListComponent.View callbacks, which fill starList (the adapter's backing list) and
 * switch the empty view between loading, content, empty and network-error states. The loading flag
 * lets load-more, the error retry and the post-login reload skip while a request is pending. A
 * follow tap either sends a FollowUserScene, whose result comes back through end() for network
 * operation 5133, or opens the login screen for a result that reloads the first page.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.packets.FollowUserRequest;
import com.dorvinia.lizhifm.common.netwoker.responses.FollowUserResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.FollowUserScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.component.IVoiceStarListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserPlusItem;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.VoiceStarListPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.provider.StarListProvider;

import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

@RouteNode(path = "/StarListActivity")
@NBSInstrumented
public class StarListActivity extends BaseActivity implements NotificationObserver, ITNetSceneEnd, IVoiceStarListComponent.View {
    public NBSTraceUnit _nbs_trace;

    /**
     * The title goes into the "title" extra; if it is null or empty, onCreate shows the default
     * header string instead.
     */
    public static Intent intentFor(Context context, String title) {
        IntentBuilder builder = new IntentBuilder(context, StarListActivity.class);
        builder.putExtra("title", title);
        return builder.getIntent();
    }

    private IconFontTextView backButton;
    private TextView titleView;
    private RefreshLoadRecyclerLayout recyclerLayout;
    private ProviderAdapter adapter;
    private LinearLayoutManager layoutManager;
    private VoiceStarListPresenter presenter;
    private StarListProvider starListProvider;
    private FollowUserScene followScene;
    private LzEmptyViewLayout emptyView;
    private String title;
    /**
     * The adapter holds this same list object, so it is changed in place and the adapter notified;
     * assigning a new list would leave the adapter showing the old one.
     */
    private List<Item> starList = new LinkedList<>();
    /**
     * Set right after a load is requested and checked before any new load; within this class only
     * handleFailed sets it back to false.
     */
    private boolean loading = false;
    /**
     * Written by the presenter through setIsLastPage and handed to the recycler layout through
     * isLastPage.
     */
    private boolean lastPage = false;
    // request code used for the login screen
    private final int requestCode = 4369;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_main_star_list_activity, false);

        backButton = findViewById(R.id.iftv_back);
        titleView = findViewById(R.id.tv_title);
        recyclerLayout = findViewById(R.id.rrl_start_list);
        emptyView = findViewById(R.id.empty_view);
        title = getIntent().getStringExtra("title");
        titleView.setText(StringUtils2.isEmpty(title) ? getString(R.string.voice_main_start_head) : title);

        presenter = new VoiceStarListPresenter(this);
        // Registers for end callbacks of operation 5133 so end() receives follow results;
        // onDestroy removes this registration.
        NetworkState.getNetCore().addNetSceneEndListener(5133, this);
        // initViews must run before setupListeners, because setupListeners calls into
        // starListProvider, which initViews creates.
        initViews();
        setupListeners();
        emptyView.showLoading();
        // true is the value the retry button and the post-login reload also pass; load-more passes
        // false.
        presenter.loadStarList(true);
        // Pull-to-refresh is turned off, which matches the empty onRefresh below; the layout only
        // drives load-more.
        recyclerLayout.setCanRefresh(false);
        NBSTraceEngine.exitMethod();
    }

    private void setupListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void onRefresh(boolean scrollToTop) {

            }

            @Override
            public void onLoadMore() {
                // The flag is set right after the request, so repeated load-more events while a
                // page is pending start no duplicate request.
                if (!loading) {
                    presenter.loadStarList(false);
                    loading = true;
                }
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void showResult() {

            }
        });

        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The early return still calls onClickEventExit so the instrumentation enter and
                // exit calls stay paired.
                if (loading) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                presenter.loadStarList(true);
                loading = true;
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A logged-in user sends a follow only for someone not already followed; otherwise the
        // login screen opens with requestCode, and onActivityResult reloads the list after a
        // successful login.
        starListProvider.setFollowClickListener(userId -> {
            if (SystemUtils.isLoginSession()) {
                if (!UserUtils.isFollowed(userId)) {
                    followUser(1, userId);
                }
            } else {
                ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(this, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // This is the requestCode value used to open the login screen. On RESULT_OK the list
            // reloads from the first page, unless a load is already pending.
            case 4369:
                if (resultCode == RESULT_OK) {
                    if (!loading) {
                        presenter.loadStarList(true);
                        loading = true;
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Allows one follow request at a time: while followScene is non-null, further taps do nothing,
     * and end() clears it when the result arrives. button is passed straight to FollowUserScene,
     * and the only caller passes 1.
     */
    private void followUser(int button, long followuser) {
        if (followScene == null) {
            followScene = new FollowUserScene(button, followuser);
            NetworkState.getNetCore().send(followScene);
        }
    }

    private void initViews() {
        // The adapter wraps starList itself, so later changes to that list show once
        // notifyDataSetChanged is called.
        adapter = new ProviderAdapter(starList);
        starListProvider = new StarListProvider();
        registerProviders();

        recyclerLayout.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(this);
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(layoutManager);
        recyclerLayout.getSwipeRecyclerView().setHasFixedSize(true);
    }

    private void registerProviders() {
        adapter.register(UserPlusItem.class, starListProvider);
    }

    @Override
    public void setStarList(List<Item> items) {
        emptyView.showContent();
        starList.clear();
        starList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addStarList(List<Item> items) {
        emptyView.showContent();
        starList.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void stopRefresh() {
        emptyView.showContent();
        recyclerLayout.finishRefresh();
    }

    @Override
    public void stopLoadMore() {
        // Besides hiding the loading or error state, this marks the layout as having reached its
        // last page.
        emptyView.showContent();
        recyclerLayout.setLastPageReached();
    }

    @Override
    public void handleEmpty() {
        // The empty state appears only when no rows are listed; with rows already shown, an empty
        // result leaves them visible.
        if (adapter.getItemCount() == 0)
            emptyView.showEmpty();
    }

    @Override
    public void setIsLastPage(boolean isLast) {
        lastPage = isLast;
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.showShortToast(getApplicationContext(), msg);
    }

    @Override
    public void handleFailed(boolean isLogin) {
        // The condition reduces to "isLogin or the list has rows". Example: isLogin false with 0
        // rows shows the network error view and its retry button; isLogin false with 5 rows keeps
        // the list visible.
        if (isLogin || (!isLogin && adapter.getItemCount() != 0)) {
            emptyView.showContent();
        } else {
            emptyView.showNetError();
        }
        // Clearing the flag lets the retry button and load-more start a new request; the layout is
        // also told that refresh ended and the last page was reached.
        loading = false;
        recyclerLayout.finishRefresh();
        recyclerLayout.setLastPageReached();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // A non-null followScene means this screen's follow request is pending. Callbacks for any
        // other scene are ignored.
        if (followScene != null && scene == followScene) {
            if (scene != null) {
                // A response carrying both an rcode and a prompt is shown through PromptUtil
                // before the errType and errCode check below.
                LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser =
                        ((FollowUserResponse) followScene.reqResp.getResponse()).response;
                if (responseFollowUser != null && responseFollowUser.hasRcode() && responseFollowUser.hasPrompt()) {
                    PromptUtil.getInstance().showPrompt(responseFollowUser.getRcode(), responseFollowUser.getPrompt(), this);
                }
            }
            // errType 0 or 4 with errCode below 246 takes the success branch, where rcode 0
            // redraws the rows and any other rcode toasts the server prompt. Example: errType 4
            // with errCode 0 is handled here, while errType 0 with errCode 300 shows the network
            // error toast.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZCommonBusinessPtlbuf.ResponseFollowUser responseFollowUser =
                        ((FollowUserResponse) followScene.reqResp.getResponse()).response;
                FollowUserRequest followUserRequest = (FollowUserRequest) followScene.reqResp.getRequest();
                int rCode = responseFollowUser.getRcode();
                if (rCode == 0) {
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showPrompt(this, responseFollowUser.getPrompt());
                }
            } else {
                ToastUtils.showNetworkError(this, errType, errCode, errMsg, scene);
            }
            // Cleared on every outcome so the next follow tap can send a new request.
            followScene = null;
        }
    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String s, Object o) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the operation 5133 listener added in onCreate, and also removes a follow scene
        // that is still pending.
        NetworkState.getNetCore().removeNetSceneEndListener(5133, this);
        if (followScene != null) {
            NetworkState.getNetCore().removeScene(followScene);
        }
    }

    /**
     * These lifecycle overrides only report activity state to the networkbench instrumentation
     * around the framework call.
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
