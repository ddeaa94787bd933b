/*
 * Shows a paged list of users related to one user, either the users they follow or their fans,
 * fetched over the network, and lets the viewer open a profile or follow a user from a row.
 * onViewCreated reads the user id, list type and relation flag from saved state or arguments,
 * builds the adapter over the shared dataList, registers a listener for command 5132 and a local
 * broadcast receiver, then requests the first page. Responses arrive in end(), which ignores any
 * scene other than the latest requestScene, rebuilds dataList on a refresh or appends to it on
 * load-more, and keeps performanceId as the paging cursor for the next request. When the viewer
 * looks at their own follow list, a recent-visits section read from local storage is kept at the
 * top of dataList and rebuilt after returning from a profile.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.profile.UserPlusActivity;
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
import com.dorvinia.lizhifm.common.base.utils.BitUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.network.NetworkSceneManager;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.common.netwoker.responses.RelatedUserListScene;
import com.dorvinia.lizhifm.commonbusiness.base.helper.PlayResponseUtils;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.util.LinkedList;
import java.util.List;

/**
 * Serves as the row click listener passed to UserFansFollowProvider and as the network end
 * listener that receives related-user list results.
 */
public class UserFansFollowFragment extends BaseFragment implements UserFansItem.OnUserFansItemClickListener, ITNetSceneEnd {

    /**
     * listType values passed straight to RequestRelatedUsersScene; appendUsers also compares
     * listType with 1 to choose which id of a relation to match.
     */
    public static int FOLLOW_TYPE = RequestRelatedUsersScene.TYPE_ONE;
    public static int FANS_TYPE = RequestRelatedUsersScene.TYPE_TWO;
    private SwipeRecyclerView recyclerView;
    private ProviderAdapter adapter;
    private long userId;
    private int listType;
    private boolean showRelationView;
    private boolean isSelf;
    private Unbinder unbinder;
    protected UserFansSearchProvider searchProvider;

    /**
     * Load kinds: typeOne replaces the list and resets the paging cursor, typeTwo appends the next
     * page; end() tests loadType == 1 and onCreate paths call loadData(1), so typeOne must keep
     * the value 1.
     */
    public final int typeOne = 1;
    public final int typeTwo = 2;
    /**
     * True while dataList begins with the recent-visits title and its rows; addRecentSection
     * relies on it to strip the old section before inserting a fresh one.
     */
    private boolean hasRecentSection = false;

    @BindView(R.id.empty_view) LzEmptyViewLayout emptyView;
    @BindView(R.id.my_funs_list_refresh_recycler_layout) RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;

    /**
     * Backing list shared with the adapter, holding ProfileItem section titles and
     * UserFansFollowBean rows; every change to it is followed by a notify on adapter.
     */
    private List dataList = new LinkedList();

    /**
     * Both flags are reported to the refresh layout through its listener, so load-more is not
     * started while a request is in flight or after the last page.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    /**
     * Paging cursor returned by the server with each page and sent with the next request; an empty
     * value asks for the first page.
     */
    private String performanceId = "";
    /**
     * The single in-flight list request; loadData cancels the previous one before replacing it and
     * end() drops results from any other scene.
     */
    private RequestRelatedUsersScene requestScene;
    /**
     * Kind of the latest loadData call, read in end() to choose between replacing and appending.
     */
    private int loadType = typeOne;
    private FollowUserSceneReceiver followReceiver;
    private SessionDBHelper sessionDBHelper;

    /**
     * Packs the arguments under the same keys that onViewCreated and onSaveInstanceState read and
     * write.
     */
    public static UserFansFollowFragment newInstance(long userId, int listType, boolean showRelationView) {
        UserFansFollowFragment instance = new UserFansFollowFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("user_id", userId);
        bundle.putInt("user_list_type", listType);
        bundle.putBoolean("show_relation_view", showRelationView);
        bundle.putBoolean("show_relation_view", showRelationView);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * The session helper supplies the current uid and login state used by the recent-visits logic
     * and click handlers.
     */
    public UserFansFollowFragment() {
        sessionDBHelper = AppDbManager.getInstance().getDatabase().getSessionDBHelper();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.user_center_user_fans_follow_fragment, container, false);
        return contentView;
    }

    /**
     * Saved state takes precedence over arguments so a recreated fragment shows the same user and
     * list; missing values fall back to user id 0, FANS_TYPE and no relation view. isSelf must be
     * set before initList because initEmptyView picks its message from it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("user_id", 0l);
            listType = savedInstanceState.getInt("user_list_type", FANS_TYPE);
            showRelationView = savedInstanceState.getBoolean("show_relation_view", false);
        } else {
            userId = getArguments().getLong("user_id", 0l);
            listType = getArguments().getInt("user_list_type", FANS_TYPE);
            showRelationView = getArguments().getBoolean("show_relation_view", false);
        }
        isSelf = checkIsSelf();
        initList();
        loadData(1);
    }

    /**
     * Undoes the registrations made in initList, so neither end() nor the receiver touches views
     * after they are released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (followReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(followReceiver);
        }
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5132, this);
    }

    /**
     * ProfileItem entries render through titleProvider and UserFansFollowBean entries through
     * userFansProvider; pull-to-refresh maps to a typeOne load and load-more to a typeTwo load.
     */
    private void initList() {
        initEmptyView();
        ListSmallTextProvider titleProvider = new ListSmallTextProvider();
        UserFansFollowProvider userFansProvider = new UserFansFollowProvider(this, showRelationView);
        searchProvider = new UserFansSearchProvider();
        adapter = new ProviderAdapter(dataList);

        adapter.register(ProfileItem.class, titleProvider);
        adapter.register(UserFansFollowBean.class, userFansProvider);

        mRefreshLoadRecyclerLayout.setCanLoadMore(true);
        mRefreshLoadRecyclerLayout.setToggleLoadCount(4);
        mRefreshLoadRecyclerLayout.setCanRefresh(true);
        recyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        // With change animations off, rows redrawn by notifyDataSetChanged, such as after the
        // follow bit flips, update in place without a cross-fade.
        SimpleItemAnimator simpleItemAnimator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        simpleItemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        mRefreshLoadRecyclerLayout.setAdapter(adapter);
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
            public void onRefresh(boolean isAuto) {
                loadData(typeOne);
            }

            @Override
            public void showResult() {
                LogUtils.debug("showResult");
            }

            @Override
            public void onLoadMore() {
                loadData(typeTwo);
            }
        });
        // Registered before the first loadData in onViewCreated, so the first page's result
        // reaches end().
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5132, this);
        // The receiver listens for follow and cancel-follow broadcasts, each carrying the affected
        // user id.
        IntentFilter intentFilter = new IntentFilter("com.dorvinia.lizhifm.follow.receiver");
        intentFilter.addAction("com.dorvinia.lizhifm.cancel.receiver");
        followReceiver = new FollowUserSceneReceiver();
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(followReceiver, intentFilter);
    }

    /**
     * True only when a stored user record for userId exists and its id equals the session uid; a
     * user not found locally counts as someone else.
     */
    private boolean checkIsSelf() {
        User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId);
        long currentUserId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        return user != null && user.id == currentUserId;
    }

    /**
     * Picks one of four empty messages by own-versus-other and fans-versus-follow; a listType
     * matching neither keeps the layout's default message.
     */
    private void initEmptyView() {
        if (isSelf) {
            if (listType == FANS_TYPE) {
                emptyView.setEmptyMessage(getResources().getString(R.string.my_fans_is_empty));
            } else if (listType == FOLLOW_TYPE) {
                emptyView.setEmptyMessage(getResources().getString(R.string.my_follow_is_empty));
            }
        } else {
            if (listType == FANS_TYPE) {
                emptyView.setEmptyMessage(getResources().getString(R.string.his_fans_is_empty));
            } else if (listType == FOLLOW_TYPE) {
                emptyView.setEmptyMessage(getResources().getString(R.string.his_follow_is_empty));
            }
        }
        emptyView.setOnErrorBtnClickListener(new FansFollowClickListener(this));
    }

    /**
     * Reached from the empty view's error button and reloads the first page.
     */
    final void onViewClicked(View view) {
        refresh();
    }

    /**
     * Always switches to content first; only with resetState and no rows does it show the loading
     * state, so a refresh over an existing list keeps its rows visible.
     */
    private void updateEmptyState(boolean resetState) {

        if (this.emptyView != null) {
            this.emptyView.showContent();
        }
        if (resetState) {
            if (ListUtils.isEmpty(dataList)) {
                if (this.emptyView != null) {
                    this.emptyView.showLoading();
                }
            }
        }
    }

    /**
     * The network error is shown only when there is nothing to display; otherwise existing rows
     * stay on screen.
     */
    private void showNetErrorIfEmpty() {

        if (this.emptyView != null) {
            this.emptyView.showContent();
        }
        if (ListUtils.isEmpty(dataList)) {
            if (this.emptyView != null) {
                this.emptyView.showNetError();
            }
        }
    }

    /**
     * Called after rows are appended; shows the empty state when no rows exist.
     */
    private void showEmptyIfNoData() {

        if (this.emptyView != null) {
            this.emptyView.showContent();
        }
        if (emptyView != null && (dataList == null || dataList.size() == 0)) {
            if (this.emptyView != null) {
                this.emptyView.showEmpty();
            }
        }
    }

    /**
     * recyclerView is set only in initList, so a call before the view is built does nothing.
     */
    public void refresh() {
        if (recyclerView != null) {
            loadData(typeOne);
        }
    }

    /**
     * Requests 20 users per page. A typeOne load clears performanceId so paging restarts, while
     * typeTwo reuses the cursor saved by the last end(). Cancelling the previous scene and the
     * identity check in end() mean only the newest request is applied, e.g. a refresh started
     * during a load-more discards that load-more page.
     */
    private void loadData(int type) {
        isLoading = true;
        loadType = type;
        if (loadType == typeOne) {
            performanceId = "";
        }
        if (requestScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(requestScene);
        }
        requestScene = new RequestRelatedUsersScene(userId, listType, 20, performanceId, 1L);
        updateEmptyState(true);
        NetworkManager.getInstance().getNetworkClient().send(requestScene);
    }

    /**
     * Opens the profile with request code 100 so onActivityResult rebuilds the recent section on
     * return. On follow lists the visit is also recorded; rows of type 1 were created by
     * addRecentSection, so they log a separate event.
     */
    @Override
    public void onUserFansItemClick(UserFansFollowBean userFansFollowBean) {
        if (userFansFollowBean != null && userFansFollowBean.getUserPlus() != null && userFansFollowBean.getUserPlus().user != null) {
            SimpleUser user = userFansFollowBean.getUserPlus().user;
            if (user != null) {
                startActivityForResult(UserPlusActivity.intentFor(getContext(), user.userId), 100);
                if (listType == FANS_TYPE) {
                    UmsAgent.b(getContext(), "EVENT_FANS_USER_CLICK");
                } else {
                    FollowLocalStore.getInstance().addRecentFollow(sessionDBHelper.getUid(), user.userId);
                    if (userFansFollowBean.getType() == 1) {
                        UmsAgent.b(getContext(), "EVENT_FOLLOW_USER_RECENT_CLICK");
                    } else {
                        UmsAgent.b(getContext(), "EVENT_FOLLOW_USER_CLICK");
                    }
                }
            }
        }
    }

    /**
     * Acts only for a logged-in viewer on a row that is not followed yet. Bit 0 of the relation
     * flag is set before the request so the row shows as followed immediately, and is cleared
     * again with a toast if the request fails.
     */
    @Override
    public void onFollowClick(final UserFansFollowBean followBean) {
        if (LoginChecker.checkLoginOrRedirect(getContext())) {
            if (followBean != null && followBean.getUsersRelation() != null && !followBean.getUsersRelation().isFollowed() && followBean.getUserPlus() != null && followBean.getUserPlus().user != null) {
                //默认直接成功显示
                followBean.getUsersRelation().setFlag(BitUtils.setBit((int) followBean.getUsersRelation().getFlag(), 0));
                adapter.notifyDataSetChanged();
                NetworkSceneManager.getInstance()
                        .requestFollowUser(1, followBean.getUserPlus().user.userId)
                        .execute()
                        .subscribe(new SceneObserver<SceneResult<LZCommonBusinessPtlbuf.ResponseFollowUser>>() {
                            @Override
                            public void onSucceed(SceneResult<LZCommonBusinessPtlbuf.ResponseFollowUser> result) {
                                // A null result, a missing response or a non-zero rcode counts as
                                // failure; any other success keeps the bit set.
                                if (result == null || result.getResponse() == null || result.getResponse().getRcode() != 0) {
                                    //请求结果不成功，还原关注为未关注状态
                                    followBean.getUsersRelation().setFlag(BitUtils.clearBit((int) followBean.getUsersRelation().getFlag(), 0));
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.showShortToast(getContext(), R.string.my_fanse_follow_fail);
                                }
                            }

                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException sceneEx) {
                                super.onFailed(sceneEx);
                                //请求结果不成功，还原关注为未关注状态
                                followBean.getUsersRelation().setFlag(BitUtils.clearBit((int) followBean.getUsersRelation().getFlag(), 0));
                                adapter.notifyDataSetChanged();
                                ToastUtils.showShortToast(getContext(), R.string.my_fanse_follow_fail);
                            }
                        });
            }
        }
    }

    /**
     * Called for every finished scene with command 5132; results from anything but the current
     * requestScene are dropped. A failed response clears isLoading, shows the error only if the
     * list is empty and stops the load-more indicator.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene sence) {
        LogUtils.error("UserFansListActivity end errCode=%s,errType=%s", errCode, errType);

        if (requestScene != sence) {
            return;
        }

        if (!PlayResponseUtils.isSuccessResponse(errType, errCode)) {
            isLoading = false;
            showNetErrorIfEmpty();
            if (mRefreshLoadRecyclerLayout != null) {
                mRefreshLoadRecyclerLayout.stopLoadMore();
            }
            return;
        }
        switch (sence.getCmdId()) {
            case 5132:
                isLoading = false;
                updateEmptyState(false);
                // Even after isSuccessResponse passes, errType other than 0 or 4, or errCode of
                // 246 or more, is handled as an error.
                if ((errType != 0 && errType != 4) || errCode >= 246) {
                    showNetErrorIfEmpty();
                } else {
                    try {
                        // Any exception from these casts or from reading the response is logged
                        // and swallowed, leaving dataList and performanceId unchanged.
                        LZCommonBusinessPtlbuf.ResponseRelatedUserList list = ((RelatedUserListScene) ((RequestRelatedUsersScene) sence).request.getResponse()).responseRelatedUserList;
                        if (list != null && list.hasRcode()) {
                            switch (list.getRcode()) {
                                case 0:
                                    boolean replace = false;
                                    // A typeOne load clears the list and rebuilds the recent
                                    // section before the first page is appended. Example:
                                    // refreshing the viewer's own follow list with 3 recent ids
                                    // gives a recent title, 3 recent rows, then the all-follow
                                    // title and the page rows.
                                    if (loadType == 1) {
                                        replace = true;
                                    }
                                    if (replace) {
                                        resetList();
                                        addRecentSection();
                                    }
                                    // Set before appendUsers, which passes it on to the refresh
                                    // layout.
                                    this.isLastPage = list.getIsLastpage();
                                    appendUsers(replace, list.getUsersList(), list.getRelationList());
                                    // Saved after appending so the next typeTwo load continues
                                    // from this page.
                                    performanceId = list.getPerformanceId();
                                    break;
                                default:
                                    showNetErrorIfEmpty();
                                    break;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }

                // Reached on success, on a non-zero rcode and on the error branch, so the
                // load-more indicator is always stopped here.
                if (mRefreshLoadRecyclerLayout != null) {
                    mRefreshLoadRecyclerLayout.stopLoadMore();
                }
        }
    }

    /**
     * The flag is cleared with the list so addRecentSection does not strip a section that no
     * longer exists.
     */
    private void resetList() {
        dataList.clear();
        hasRecentSection = false;
    }

    /**
     * Runs only for the viewer's own follow list while logged in. An existing section is removed
     * first, its title at index 0 and then consecutive UserFansFollowBean rows up to the next
     * title, which leaves the server-backed part intact. Fresh rows are built from locally stored
     * users and relations and marked type 1.
     */
    private void addRecentSection() {
        if (listType == FOLLOW_TYPE && isSelf) {
            if (sessionDBHelper.isLoggedIn()) {
                //已经包含最近访问、更新最近访问列表
                if (hasRecentSection) {
                    //移除标题
                    if (dataList.size() >= 1) {
                        dataList.remove(0);
                    }
                    //移除最近访问的用户，直到遇到下一个标题
                    while (dataList.size() >= 1 && dataList.get(0) instanceof UserFansFollowBean) {
                        dataList.remove(0);
                    }
                }
                //从存储上读取最新的访问记录
                List<Long> ids = FollowLocalStore.getInstance().getRecentFollowIds(userId);
                // With no recent ids no section is added and the flag is cleared.
                if (!ids.isEmpty()) {
                    ProfileItem profileItem = new ProfileItem();
                    profileItem.title = getString(R.string.most_visit);
                    profileItem.data.setMarginLeft(16);
                    profileItem.data.setMarginBottom(10);
                    profileItem.data.setMarginTop(10);
                    dataList.add(0, profileItem);
                    // Tracks the insert position. Example: ids [a, b] put the title at 0, a at 1
                    // and b at 2, index ends at 3, and --index gives 2, so b gets the bottom
                    // margin of 20 that separates the section from the next one.
                    int index = 1;
                    UserPlusStorage userPlusStorage = AppDbManager.getInstance().getDatabase().getUploadStorage();
                    UsersRelationStorage usersRelationStorage = AppDbManager.getInstance().getDatabase().getUsersRelationStorage();
                    for (Long id : ids) {
                        UserFansFollowBean userFansFollowBean = new UserFansFollowBean();
                        com.dorvinia.lizhifm.common.base.models.bean.UserPlus plus = userPlusStorage.getByUserId(id);
                        userFansFollowBean.setUserPlus(plus);
                        // The relation is looked up between the visited user and the session uid.
                        com.dorvinia.lizhifm.common.base.models.bean.UsersRelation usersRelation = usersRelationStorage.findRelation(id, sessionDBHelper.getUid());
                        userFansFollowBean.setUsersRelation(usersRelation);
                        userFansFollowBean.setType(1);
                        dataList.add(index++, userFansFollowBean);
                    }
                    Object lastObj = dataList.get(--index);
                    if (lastObj instanceof UserFansFollowBean) {
                        ((UserFansFollowBean) lastObj).layoutConfig.setMarginBottom(20);
                    }
                    hasRecentSection = true;
                } else {
                    hasRecentSection = false;
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both lists must be non-empty or nothing is added, but the last-page flag, adapter and empty
     * view are still updated.
     */
    private void appendUsers(boolean replace, List<LZModelsPtlbuf.userPlus> usersList, List<LZModelsPtlbuf.usersRelation> relationList) {
        if (!usersList.isEmpty() && !relationList.isEmpty()) {
            //用户列表标题
            if (replace && listType == FOLLOW_TYPE) {
                // Added only on a refresh of a follow list, after any recent section, so this
                // title starts the server-backed rows.
                ProfileItem profileItem = new ProfileItem();
                profileItem.title = getString(R.string.all_follow);
                profileItem.data.setMarginLeft(16);
                profileItem.data.setMarginTop(10);
                profileItem.data.setMarginBottom(10);
                dataList.add(profileItem);
            }
            //逐个为用户查找对应的关系
            for (int i = 0; i < usersList.size() && i < relationList.size(); i++) {
                // The outer loop stops at the shorter list, so with 5 users and 3 relations only
                // the first 3 users are checked, though each may match any of the 3 relations.
                LZModelsPtlbuf.userPlus userPlus = usersList.get(i);
                LZModelsPtlbuf.usersRelation relation = null;
                long currentUserId = userPlus.getUser().getUserId();
                // The search covers the whole relationList. If no relation matches, relation stays
                // null and the user is not added.
                for (int index = 0; index < relationList.size(); index++) {
                    LZModelsPtlbuf.usersRelation candidate = relationList.get(index);
                    // In a list of type 1 the relation's userId identifies the listed user;
                    // otherwise its toUserId does.
                    long relationUserId = listType == 1 ? candidate.getUserId() : candidate.getToUserId();
                    if (currentUserId == relationUserId) {
                        relation = candidate;
                        break;
                    }
                }
                if (relation != null) {
                    UserFansFollowBean userFansFollowBean = new UserFansFollowBean();
                    userFansFollowBean.setUserPlus(userPlus);
                    userFansFollowBean.setUsersRelation(relation);
                    dataList.add(userFansFollowBean);
                }
            }
        }
        // The last-page state and adapter are updated even when nothing was appended.
        mRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
        adapter.notifyDataSetChanged();
        showEmptyIfNoData();
    }


    /**
     * Only the three values onViewCreated reads back are saved; rows and the paging cursor are
     * not, so a recreated fragment loads the first page again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("user_id", userId);
        outState.putInt("user_list_type", listType);
        outState.putBoolean("show_relation_view", showRelationView);
    }

    /**
     * Request code 100 comes from onUserFansItemClick; the recent section is rebuilt on return
     * because the visit was just recorded, whatever the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                addRecentSection();
                break;
            default:
        }
    }

    /**
     * Needs a non-blank action and a non-zero id extra. A follow broadcast reloads the first page.
     * A cancel broadcast removes one row, the lowest matching one found by scanning from the end,
     * so a user shown both as a recent visit and in the main list loses only the main-list row.
     */
    public class FollowUserSceneReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                long id = intent.getLongExtra("id", 0l);
                if (!StringUtils2.isBlankOrNull(intent.getAction()) && id != 0l) {
                    if (action.equals("com.dorvinia.lizhifm.follow.receiver")) {
                        loadData(1);
                    } else if (action.equals("com.dorvinia.lizhifm.cancel.receiver")) {
                        if (!dataList.isEmpty()) {
                            //从下至上遍历节点
                            for (int i = dataList.size() - 1; i >= 0; i--) {
                                Object object = dataList.get(i);
                                if (object instanceof UserFansFollowBean) {
                                    if (((UserFansFollowBean) object).getUserPlus() != null && ((UserFansFollowBean) object).getUserPlus().user.userId == id) {
                                        dataList.remove(i);
                                        break;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        }
    }
}
