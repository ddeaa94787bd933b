/*
 * Shows a paged list of users related to one user id: followed users when the list type is
 * TYPE_ONE, fans otherwise. onCreate reads the user id, list type and display flags, then
 * initViews builds a ProviderAdapter over the shared mDataList and registers a listener for
 * command 5132 and a broadcast receiver, and setupHeader sets the title and sends the first page
 * request. requestList sends a RequestRelatedUsersScene with the paging cursor mPerformanceId, and
 * end() handles only the latest scene. On a refresh, end() rebuilds the list as an optional search
 * header, a recent-visits section and then the server rows. Follow broadcasts trigger a full
 * reload, and unfollow broadcasts remove one row locally.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.base.tracking.StatisticsHelper;
import com.dorvinia.lizhifm.activebusiness.common.views.activitys.AddFriendsPlatformActivity;
import com.dorvinia.lizhifm.activities.profile.items.HeaderItem;
import com.dorvinia.lizhifm.activities.profile.items.ProfileItem;
import com.dorvinia.lizhifm.activities.profile.localdata.FollowLocalStore;
import com.dorvinia.lizhifm.activities.profile.views.ListSmallTextProvider;
import com.dorvinia.lizhifm.activities.profile.views.UserFansFollowProvider;
import com.dorvinia.lizhifm.activities.profile.views.UserFansItem;
import com.dorvinia.lizhifm.activities.profile.views.UserFansSearchProvider;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserFansFollowBean;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.UsersRelationStorage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Acts as the click listener for UserFansItem rows and as the network end callback for command
 * 5132, which initViews registers and onDestroy removes.
 */
@Deprecated
@RouteNode(path = "/UserFansFollowListActivity")
@NBSInstrumented
/**
 *@Description :我的粉丝列表/我的关注列表
 */
public class UserFansFollowListActivity extends BaseActivity implements UserFansItem.OnUserFansItemClickListener, ITNetSceneEnd {
    /**
     * These extra keys are shared by intentFor, onCreate and onSaveInstanceState, so the saved
     * state and the launch intent are read the same way.
     */
    public static final String USER_LIST_TYPE = "user_list_type";
    public static final String KEY_EXTRA_USER_ID = "user_id";
    public static final String SHOW_SEARCH_EDITOR = "show_search_editor";
    public static final String SHOW_RELATION_VIEW = "show_relation_view";
    public static final String SHOW_HEAD_RIGHT_BTN = "show_head_right_btn";
    public NBSTraceUnit _nbs_trace;
    /**
     * requestList stores one of these two values in freshType, and end() reads it back. A refresh
     * clears the list and the cursor; a load-more appends to them.
     */
    public final int FRESH_TYPE_FRESH = 1;
    public final int FRESH_TYPE_LOAD_MORE = 2;
    /**
     * Registered with the adapter only for a follow list with the search editor, which is the same
     * condition under which resetList inserts headerItem.
     */
    protected UserFansSearchProvider headerItemProvider;
    @BindView(R.id.my_fans_empty)
    public TextView mTVEmpty;
    @BindView(R.id.header)
    public Header mHeader;
    @BindView(R.id.my_funs_list_refresh_recycler_layout)
    public RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;
    @BindView(R.id.empty_my_fans_view)
    public RelativeLayout mRLayoutEmpty;
    /**
     * 是否已添加最近访问分组
     */
    private boolean hasRecentSection = false;
    @BindView(R.id.list_footer_layout)
    FrameLayout loadingView;
    /**
     * Taken from mRefreshLoadRecyclerLayout in initViews and configured there.
     */
    private SwipeRecyclerView mRecyclerView;
    /**
     * Wraps mDataList itself, so every change to the list is followed by notifyDataSetChanged.
     */
    private ProviderAdapter mAdapter;
    // 获取列表的请求类
    private RequestRelatedUsersScene mRequestUserFansFollowScene;
    /**
     * Holds mixed row types in display order: an optional HeaderItem at index 0, a ProfileItem
     * title, recent UserFansFollowBean rows of type 1, another ProfileItem title and then the
     * server rows.
     */
    private List mDataList = new LinkedList<>();
    /**
     * Copied from each successful response and passed both to the refresh listener and to
     * mRefreshLoadRecyclerLayout.setIsLastPage.
     */
    private boolean isLastPage = false;
    //用户ID
    private long mUserId;
    /**
     * Set true in requestList and cleared in end() for the current scene. The refresh layout reads
     * it through the listener's isLoading.
     */
    private boolean isLoading = false;
    /**
     * 请求的type
     */
    private int mListType;
    /**
     * 用于列表加载更多
     */
    private String mPerformanceId = "";
    /**
     * Remembers whether the request in flight is a refresh or a load-more, so that end() can
     * decide whether to reset the list.
     */
    private int freshType = FRESH_TYPE_FRESH;
    private boolean showRelationView;//是否显示按钮
    private boolean showRightButton = true;//是否显示添加好友按钮
    private boolean showSearchEditor;//是否显示搜索关注列表编辑框
    /**
     * Created in setupHeader before the first request is sent, so it is non-null by the time
     * resetList inserts it.
     */
    private HeaderItem headerItem;
    /**
     * Registered at the end of initViews; onDestroy unregisters it only when it is non-null.
     */
    private FollowUserScenceReceiver mFollowUserScenceReceiver = null;
    /**
     * Reused for the session uid in setupHeader, in the recent-follow store calls and in
     * addRecentVisitors.
     */
    private SessionDBHelper sessionHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();

    /**
     * Builds the launch intent whose extras onCreate reads when there is no saved state. The keys
     * must stay equal to the constants onCreate uses.
     */
    public static Intent intentFor(Context from, long userId, int listType, boolean showSearchEditor, boolean showRelationView, boolean showRightButton) {
        IntentBuilder builder = new IntentBuilder(from, UserFansFollowListActivity.class);
        builder.putExtra(KEY_EXTRA_USER_ID, userId);
        builder.putExtra(USER_LIST_TYPE, listType);
        builder.putExtra(SHOW_SEARCH_EDITOR, showSearchEditor);
        builder.putExtra(SHOW_RELATION_VIEW, showRelationView);
        builder.putExtra(SHOW_RELATION_VIEW, showRelationView);
        builder.putExtra(SHOW_HEAD_RIGHT_BTN, showRightButton);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Opens a tracing span that NBSTraceEngine.exitMethod closes at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_funslist, false);
        // Must run after setContentView, because initViews and setupHeader use the @BindView
        // fields.
        ButterKnife.bind(this);
        // Saved state takes priority over the intent. Both paths share the same defaults: user id
        // 0, TYPE_TWO, search editor off, relation view off and the right button on.
        if (savedInstanceState != null) {
            mUserId = savedInstanceState.getLong(KEY_EXTRA_USER_ID, 0);
            mListType = savedInstanceState.getInt(USER_LIST_TYPE, RequestRelatedUsersScene.TYPE_TWO);
            mListType = savedInstanceState.getInt(USER_LIST_TYPE, RequestRelatedUsersScene.TYPE_TWO);
            showSearchEditor = savedInstanceState.getBoolean(SHOW_SEARCH_EDITOR, false);
            showRelationView = savedInstanceState.getBoolean(SHOW_RELATION_VIEW, false);
            showRightButton = savedInstanceState.getBoolean(SHOW_HEAD_RIGHT_BTN, true);
        } else {
            mUserId = getIntent().getLongExtra(KEY_EXTRA_USER_ID, 0);
            mListType = getIntent().getIntExtra(USER_LIST_TYPE, RequestRelatedUsersScene.TYPE_TWO);
            mListType = getIntent().getIntExtra(USER_LIST_TYPE, RequestRelatedUsersScene.TYPE_TWO);
            showSearchEditor = getIntent().getBooleanExtra(SHOW_SEARCH_EDITOR, false);
            showRelationView = getIntent().getBooleanExtra(SHOW_RELATION_VIEW, false);
            showRightButton = getIntent().getBooleanExtra(SHOW_HEAD_RIGHT_BTN, true);
        }
        // 判断是不是我,我的关注页面 显示搜索框
        if (isCurrentUser()) {
            // On the session user's own page these flags always replace whatever was read, and the
            // search editor shows only on the follow list. For example, own fans list gives search
            // off, relation on and button on.
            showSearchEditor = mListType == RequestRelatedUsersScene.TYPE_ONE;
            showRightButton = true;
            showRelationView = true;
        }
        // initViews has to come first. setupHeader sends the first request, and end() relies on
        // the adapter and the listener that initViews sets up.
        initViews();
        setupHeader();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        // Instrumentation hook before the normal resume; the other lifecycle overrides below
        // follow the same pattern.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mFollowUserScenceReceiver != null) {
            // Pairs with the registerReceiver call in initViews.
            unregisterReceiver(mFollowUserScenceReceiver);
        }
        super.onDestroy();
        // Removes the 5132 listener added in initViews, so end() is no longer called for this
        // activity.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5132, this);
    }

    /**
     * Creates the row providers and the adapter, configures the refresh layout and recycler view,
     * and wires the header buttons, the paging listener, the network listener and the broadcast
     * receiver.
     */
    private void initViews() {
        UserFansFollowProvider userFansFollowProvider;
        ListSmallTextProvider listSmallTextProvider;
        listSmallTextProvider = new ListSmallTextProvider();
        userFansFollowProvider = new UserFansFollowProvider(this, showRelationView, false);
        headerItemProvider = new UserFansSearchProvider();
        mAdapter = new ProviderAdapter(mDataList);
        // ProfileItem rows are section titles, and UserFansFollowBean rows are users from either
        // the server or the recent store.
        mAdapter.register(ProfileItem.class, listSmallTextProvider);
        mAdapter.register(UserFansFollowBean.class, userFansFollowProvider);
        //关注列表要显示搜索框时才注册
        if (mListType == RequestRelatedUsersScene.TYPE_ONE && showSearchEditor) {
            mAdapter.register(HeaderItem.class, headerItemProvider);
        }
        // 配置 刷新加载控件
        mRefreshLoadRecyclerLayout.setCanLoadMore(true);
        mRefreshLoadRecyclerLayout.setToggleLoadCount(4);
        mRefreshLoadRecyclerLayout.setCanRefresh(true);
        mRecyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        mRecyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//item内的按钮不再刷新闪烁
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that adapter changes do not change its own size.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRefreshLoadRecyclerLayout.setAdapter(mAdapter);
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The button opens the add-friends page and reports the click with tab value 2 on a fans
        // list and 1 otherwise. setupHeader later removes this listener when showRightButton is
        // false.
        mHeader.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                startActivity(AddFriendsPlatformActivity.intentFor(UserFansFollowListActivity.this));
                if (mListType == RequestRelatedUsersScene.TYPE_TWO) {
                    StatisticsHelper.reportEventWithValue("EVENT_INVITE_FRIEND_CLICK",
                            StatisticsHelper.tabJson(2));
                } else {
                    StatisticsHelper.reportEventWithValue("EVENT_INVITE_FRIEND_CLICK",
                            StatisticsHelper.tabJson(1));
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // isLoading and isLastPage expose the activity's paging state to the layout. onRefresh
        // ignores its isLoadMore argument and always performs a full refresh.
        mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public void onRefresh(boolean isLoadMore) {
                requestList(FRESH_TYPE_FRESH);
            }

            @Override
            public void showResult() {
                LogUtils.debug("showResult");
            }

            @Override
            public void onLoadMore() {
                requestList(FRESH_TYPE_LOAD_MORE);
            }
        });

        // 监听页面刷新
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5132, this);
        // Listens for the two actions that FollowUserScenceReceiver handles: follow and cancel.
        IntentFilter intentFilter = new IntentFilter(
                "com.dorvinia.lizhifm.follow.receiver");
        intentFilter.addAction("com.dorvinia.lizhifm.cancel.receiver");
        mFollowUserScenceReceiver = new FollowUserScenceReceiver();
        registerReceiver(mFollowUserScenceReceiver, intentFilter);
    }

    /**
     * Picks the title from the list type and from whose page this is, sets up the right button,
     * and then starts the first load.
     */
    private void setupHeader() {
        User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(mUserId);
        long currentUserId = sessionHelper.getUid();
        String name = getResources().getString(R.string.my_fans_follow_title);
        // The name stays as the generic title when the user is not in local storage or is the
        // session user, and becomes the stored name only for another known user.
        if (user != null) {
            if (user.id != currentUserId) {
                name = user.name;
            } else {
                name = getResources().getString(R.string.my_fans_follow_title);
            }
        }
        headerItem = new HeaderItem(mUserId, mListType);
        // For example, another user's fans list gets the fans title formatted with their name,
        // while another user's follow list gets the fixed ta_follow string with no name.
        if (mListType == RequestRelatedUsersScene.TYPE_TWO) {
            mHeader.setTitle(String.format(getResources().getString(R.string.my_fans_list_head_title), name));
        } else {
            if (isCurrentUser()) {
                mHeader.setTitle(String.format(getResources().getString(R.string.my_follow_list_head_title), name));
            } else {
                mHeader.setTitle(getResources().getString(R.string.ta_follow));
            }
        }
        if (showRightButton) {
            mHeader.setRightBtnText(R.string.ic_fans_add_friend);
        } else {
            // Hiding the button also clears the click listener that initViews installed.
            mHeader.setRightBtnText("");
            mHeader.setRightBtnShown(false);
            mHeader.setRightButtonOnClickListener(null);
        }
        // The footer spinner shown here stays visible until end() calls setLoading(false) for this
        // scene.
        requestList(FRESH_TYPE_FRESH);
        setLoading(true);
    }

    /**
     * Returns false when mUserId has no stored User, even if mUserId equals the session uid, so in
     * that case none of the own-page overrides apply.
     */
    private boolean isCurrentUser() {
        User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(mUserId);
        long currentUserId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        return user != null && user.id == currentUserId;
    }

    /**
     * Toggles the list footer spinner and does nothing when loadingView is not bound.
     */
    void setLoading(boolean loading) {
        if (loadingView != null) {
            if (loading) {
                loadingView.setVisibility(View.VISIBLE);
            } else {
                loadingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 请求列表数据
     */
    private void requestList(int freshType) {
        // isLoading stays true until end() receives this scene.
        isLoading = true;
        this.freshType = freshType;
        // A refresh clears the cursor so that the first page is fetched, while a load-more sends
        // the cursor saved from the previous response.
        if (this.freshType == FRESH_TYPE_FRESH) {
            mPerformanceId = "";
        }
        // Only one list request is kept in flight. The previous one is cancelled, and end() also
        // ignores any scene that is not the latest one.
        if (mRequestUserFansFollowScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(mRequestUserFansFollowScene);
        }
        // Asks for 20 users per page for mUserId and mListType, starting after mPerformanceId.
        mRequestUserFansFollowScene = new RequestRelatedUsersScene(mUserId, mListType,
                20, mPerformanceId, 1L);
        NetworkManager.getInstance().getNetworkClient().send(mRequestUserFansFollowScene);
    }

    /**
     * 原item的UI条目回调
     *
     * @param item
     */
    @Override
    public void onUserFansItemClick(UserFansFollowBean item) {
        // Rows built from local storage can have a null userPlus, and such rows are ignored here.
        if (item == null || item.getUserPlus() == null || item.getUserPlus().user == null) {
            return;
        }
        SimpleUser user = item.getUserPlus().user;
        if (null != user) {
            // Request code 100 is matched in onActivityResult, which rebuilds the recent section
            // when the profile page returns.
            startActivityForResult(UserPlusActivity.intentFor(this, user.userId), 100);
            // A fans click only logs an event. A follow click also records the user as a recent
            // follow under the session uid, and type 1 marks rows that addRecentVisitors created,
            // which get their own event name.
            if (mListType == RequestRelatedUsersScene.TYPE_TWO) {
                UmsAgent.onEvent(this, "EVENT_FANS_USER_CLICK");
            } else {
                // 添加到保存最近点击的关注用户列表中
                FollowLocalStore.getInstance().addRecentFollow(sessionHelper.getUid(), user.userId);
                if (item.getType() == 1) {
                    UmsAgent.onEvent(this, "EVENT_FOLLOW_USER_RECENT_CLICK");
                } else {
                    UmsAgent.onEvent(this, "EVENT_FOLLOW_USER_CLICK");
                }
            }
        }
    }

    @Override
    public void onFollowClick(UserFansFollowBean item) {
    }

    /**
     * 请求结束回调
     *
     * @param errType
     * @param errCode
     * @param errMsg
     * @param scene
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Logs every end callback for command 5132 before the check that filters out scenes which
        // are not the latest.
        LogUtils.error("UserFansListActivity end errCode=%s,errType=%s", errCode, errType);

        // The listener is registered by command id, so an end from a cancelled or replaced scene
        // is dropped here without changing any state.
        if (this.mRequestUserFansFollowScene != scene) {
            return;
        }
        switch (scene.getCmdId()) {
            case 5132:
                // Cleared for any outcome of the current scene, so a failed request still allows a
                // new one.
                this.isLoading = false;
                // For example, errType 4 with errCode 0 counts as success, while errType 0 with
                // errCode 246 does not.
                boolean isSuccess = (errType == 0 || errType == 4) && errCode < 246;
                if (isSuccess) {
                    try {
                        // If a cast or a null in this chain throws, the exception is logged and
                        // the list stays as it was, but the spinners below still stop.
                        LZCommonBusinessPtlbuf.ResponseRelatedUserList rsp = ((RelatedUserListScene) ((RequestRelatedUsersScene) scene).request.getResponse()).responseRelatedUserList;
                        if (rsp != null && rsp.hasRcode()) {
                            switch (rsp.getRcode()) {
                                // Only rcode 0 changes the list; any other rcode leaves the
                                // current rows as they were.
                                case 0:
                                    boolean isRefresh = freshType == FRESH_TYPE_FRESH;
                                    if (isRefresh) {
                                        // resetList must run first, because it puts the header at
                                        // index 0, and addRecentVisitors only builds its section
                                        // when it finds the header there.
                                        resetList();
                                        addRecentVisitors();
                                    }
                                    // Set before appendUsers, which passes this value on to the
                                    // refresh layout.
                                    isLastPage = rsp.getIsLastpage();
                                    appendUsers(isRefresh, rsp.getUsersList(), rsp.getRelationList());
                                    // Saved after the rows are appended and sent by the next
                                    // load-more request.
                                    mPerformanceId = rsp.getPerformanceId();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
                // Stops both the refresh and the load-more indicators whatever the outcome was.
                if (mRefreshLoadRecyclerLayout != null) {
                    mRefreshLoadRecyclerLayout.finishRefresh(); mRefreshLoadRecyclerLayout.stopLoadMore();
                }
                setLoading(false);
                break;
        }
    }

    /**
     * Empties the list and restores only the search header, under the same condition under which
     * initViews registered its provider.
     */
    private void resetList() {
        mDataList.clear();
        //关注列表要显示搜索框时才添加
        if (mListType == RequestRelatedUsersScene.TYPE_ONE && showSearchEditor) {
            mDataList.add(headerItem);
        }
        // Reset so that addRecentVisitors does not try to strip a section that is no longer in the
        // list.
        hasRecentSection = false;
    }

    /**
     * 最近访问的用户列表
     */
    private void addRecentVisitors() {
        // Runs only for a logged-in follow list whose index 0 is the search header. Another user's
        // follow list opened without the search editor therefore never gets a recent section.
        if (mListType == RequestRelatedUsersScene.TYPE_ONE && sessionHelper.isLoggedIn()
                && (!mDataList.isEmpty() && mDataList.get(0) instanceof HeaderItem)) {
            // 首先清理掉最近访问列表
            if (hasRecentSection) {
                // Strips the old section: first the title at index 1, then the contiguous
                // UserFansFollowBean rows after it. For example, [header, title, r1, r2, allTitle,
                // u1] becomes [header, allTitle, u1], because the all-follow title stops the loop.
                if (mDataList.size() >= 2) {
                    mDataList.remove(1);
                }
                while (mDataList.size() >= 2 && mDataList.get(1) instanceof UserFansFollowBean) {
                    mDataList.remove(1);
                }
            }

            // Recent ids are stored per session uid by onUserFansItemClick.
            List<Long> recentFollowIds = FollowLocalStore.getInstance().getRecentFollowIds(sessionHelper.getUid());
            if (!recentFollowIds.isEmpty()) {
                ProfileItem mostVisitTitle = new ProfileItem();
                mostVisitTitle.title = getString(R.string.most_visit);
                mostVisitTitle.data.setMarginLeft(16);
                mostVisitTitle.data.setPaddingBottom(10);
                mostVisitTitle.data.setPaddingTop(10);
                mDataList.add(1, mostVisitTitle);

                // Recent rows start at index 2, after the header and the section title.
                int index = 2;
                UserPlusStorage userPlusStorage = AppDbManager.getInstance().getDatabase().getUploadStorage();
                UsersRelationStorage usersRelationStorage = AppDbManager.getInstance().getDatabase().getUsersRelationStorage();
                for (long id : recentFollowIds) {
                    UserFansFollowBean userFansFollowBean = new UserFansFollowBean();
                    // The user and relation come from local storage and may be null. The row is
                    // still added, and the click handler and the receiver check for a null
                    // userPlus.
                    userFansFollowBean.setUserPlus(userPlusStorage.getByUserId(id));
                    userFansFollowBean.setUsersRelation(usersRelationStorage.findRelation(id, sessionHelper.getUid()));
                    // Type 1 marks a recent row; onUserFansItemClick uses it to choose the event
                    // name.
                    userFansFollowBean.setType(1);
                    mDataList.add(index++, userFansFollowBean);
                }
                // index - 1 is the last recent row inserted, and it gets extra bottom padding to
                // separate it from the all-follow title.
                Object object = mDataList.get(index - 1);
                if (object instanceof UserFansFollowBean) {
                    UserFansFollowBean tailerBean = (UserFansFollowBean) object;
                    tailerBean.layoutConfig.setPaddingBottom(20);
                }
                hasRecentSection = true;
            } else {
                hasRecentSection = false;
            }
            // Called only inside the condition, so a fans list or a follow list without the header
            // is not redrawn from here.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 追加用户列表
     */
    private void appendUsers(boolean isRefresh, List<LZModelsPtlbuf.userPlus> users, List<LZModelsPtlbuf.usersRelation> relations) {
        // When either list is empty, no title or rows are added. Only the last-page flag,
        // adapter and empty view are updated.
        if (users.isEmpty() || relations.isEmpty()) {
            mRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
            mAdapter.notifyDataSetChanged();
            updateEmptyView();
            return;
        }
        // The all-follow title is added only on a refresh of a follow list. It gets a top margin
        // of 8 when a recent section sits above it.
        if (isRefresh && mListType == RequestRelatedUsersScene.TYPE_ONE) {
            ProfileItem mAllFollowTitle = new ProfileItem();
            mAllFollowTitle.title = getString(R.string.all_follow);
            mAllFollowTitle.data.setMarginLeft(16);
            mAllFollowTitle.data.setPaddingTop(10);
            mAllFollowTitle.data.setPaddingBottom(10);
            if (hasRecentSection) {
                mAllFollowTitle.data.setMarginTop(8);
            }
            mDataList.add(mAllFollowTitle);
        }

        // Bounded by both sizes. For example, with 3 users and 2 relations only the first two
        // users are considered.
        for (int i = 0; i < users.size() && i < relations.size(); i++) {
            LZModelsPtlbuf.userPlus user = users.get(i);
            LZModelsPtlbuf.usersRelation usersRelation = null;
            long userId = user.getUser().getUserId();
            // The search covers the whole relation list. A user with no matching relation is
            // skipped.
            for (int j = 0; j < relations.size(); j++) {
                LZModelsPtlbuf.usersRelation temp = relations.get(j);
                // On list type 1 a relation matches by its userId; on any other type it matches by
                // its toUserId.
                if (userId == ((mListType == 1) ? temp.getUserId() : temp.getToUserId())) {
                    usersRelation = temp;
                    break;
                }
            }
            if (usersRelation != null) {
                UserFansFollowBean bean = new UserFansFollowBean();
                bean.setUserPlus(user);
                bean.setUsersRelation(usersRelation);
                mDataList.add(bean);
            }
        }

        // Runs after a page is appended and also on the empty path above, so the layout always
        // receives the latest isLastPage.
        mRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
        mAdapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * 更新空视图
     */
    private void updateEmptyView() {
        // Empty means zero rows. A follow list with the search header always has at least the
        // header, so it never shows the empty view.
        if (mDataList == null || mDataList.size() == 0) {
            mRLayoutEmpty.setVisibility(View.VISIBLE);
            mRefreshLoadRecyclerLayout.setVisibility(View.GONE);
            if (mListType == RequestRelatedUsersScene.TYPE_TWO) {
                mTVEmpty.setText(R.string.my_fans_is_empty);
            } else {
                mTVEmpty.setText(R.string.my_follow_is_empty);
            }
        } else {
            mRefreshLoadRecyclerLayout.setVisibility(View.VISIBLE);
            mRLayoutEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user id, list type and display flags are saved. isCurrentUser may still override
        // the flags in onCreate.
        outState.putLong(KEY_EXTRA_USER_ID, mUserId);
        // The list type and the flags are read back in onCreate under the same keys.
        outState.putInt(USER_LIST_TYPE, mListType);
        outState.putBoolean(SHOW_SEARCH_EDITOR, showSearchEditor);
        outState.putBoolean(SHOW_RELATION_VIEW, showRelationView);
        outState.putBoolean(SHOW_HEAD_RIGHT_BTN, showRightButton);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                // 刷新最近访问列表
                addRecentVisitors();
                break;
        }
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
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Tells the instrumentation monitor that the activity has started; onStop reports the
        // matching stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

    /**
     * 监听关注、粉丝改变广播
     */
    public class FollowUserScenceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                long liveId = intent.getLongExtra("id", 0);
                if (StringUtils2.isBlankOrNull(intent.getAction()) || liveId == 0) {
                    return;
                }
                // A follow reloads the whole list from the first page, because the new user's
                // position in the list is unknown.
                if (action.equals("com.dorvinia.lizhifm.follow.receiver")) {
                    //处理关注成功的广播
                    //重置列表数据
                    requestList(FRESH_TYPE_FRESH);
                } else if (action
                        .equals("com.dorvinia.lizhifm.cancel.receiver")) {
                    //处理取消关注的广播
                    if (mDataList.isEmpty()) {
                        return;
                    }
                    // The scan runs from the end down to index 0 and removes only the first
                    // match found. A user listed both in the recent section and in the full list
                    // loses only the later row.
                    for (int i = mDataList.size() - 1; i >= 0; i--) {
                        Object item = mDataList.get(i);
                        if (item instanceof UserFansFollowBean) {
                            UserFansFollowBean bean = ((UserFansFollowBean) item);
                            // A match compares the id extra with the userId of the row's userPlus
                            // user.
                            if (bean.getUserPlus() != null && bean.getUserPlus().user.userId == liveId) {
                                mDataList.remove(i);
                                break;
                            }
                        }
                    }
                    // Only the adapter is refreshed here. The empty view is not re-evaluated, even
                    // if the last row was just removed.
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }
}
