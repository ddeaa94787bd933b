/*
 * Lets the viewer search within one user's fans or follow list. Text typed into the header
 * triggers a related-user search request (command id 5138), and results are paged into a recycler
 * list. searchUsers builds and sends the request, end() receives each 5138 completion through the
 * network client's listener, and appendSearchResults adds rows to fansList, whose first row after
 * a fresh search is a summary item holding the total count. The fields isLoading, isLastPage,
 * refreshType, performanceId and searchScene carry paging state between the sender and the
 * callback. onCreate registers the listener before any search, and onDestroy removes it. Tapping a
 * row opens a share dialog when a link card was passed in, and otherwise opens that user's page.
 */
package com.dorvinia.lizhifm.activities.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.activities.profile.views.UserFansItem;
import com.dorvinia.lizhifm.activities.profile.views.UserFansFollowProvider;
import com.dorvinia.lizhifm.common.base.holder.timed.TimedFlag;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.UserFansFollowBean;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.dialogs.ShareDialog;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestRelatedUsersScene;
import com.dorvinia.lizhifm.commonbusiness.search.views.sum.UserSearchSumAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.UserSumItem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.SearchRelatedUserResponse;
import com.dorvinia.lizhifm.network.scene.ITRequestSearchRelatedUserScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class UserFansFollowSearchActivity extends BaseActivity implements UserFansItem.OnUserFansItemClickListener,
        ITNetSceneEnd {

    /**
     * Extra and saved-state key for the share link; when its value is non-blank, tapping a row
     * shares instead of opening the profile.
     */
    public static final String KEY_LINK_CARD = "link_card";
    public NBSTraceUnit _nbs_trace;
    /**
     * 头部tab
     */
    @BindView(R.id.user_fans_search_bar)
    public Header mHeader;
    /**
     * 内容区
     */
    @BindView(R.id.user_fans_search_recycler_layout)
    public RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;
    /**
     * 粉丝item
     */
    private UserFansFollowProvider fansItemBinder;
    /**
     * 内容区
     */
    private SwipeRecyclerView recyclerView;
    /**
     * 用户id(被搜索的用户)
     */
    private long userId;
    /**
     * 用户列表类型
     */
    private int userListType;
    /**
     * 搜索结果的总数
     */
    private UserSumItem loadingItem = new UserSumItem(0);
    /**
     * 分享链接
     */
    private String linkCard;
    /**
     * 刷新
     */
    public final int FRESH_TYPE_FRESH = 1;
    /**
     * 加载更多 load
     */
    public final int FRESH_TYPE_LOAD_MORE = 2;

    /**
     * Renders fansList by item class: UserFansFollowBean rows go to fansItemBinder and UserSumItem
     * rows go to searchItemBinder, as registered in initViews.
     */
    private ProviderAdapter adapter;

    /**
     * Raw list shared with the adapter. It holds at most one UserSumItem at index 0, followed by
     * one UserFansFollowBean per result across all loaded pages, and every change must be followed
     * by adapter.notifyDataSetChanged().
     */
    private List fansList = new ArrayList();

    /**
     * 搜索时传给服务器的关系类型
     */
    private int relationType;

    /**
     * Builds the launch intent; the three extra keys are the same ones onCreate and
     * onSaveInstanceState read and write, so renaming one means changing all three places.
     */
    public static Intent intentFor(Context context, long userId, int userListType, String linkCard) {
        IntentBuilder builder = new IntentBuilder(context, UserFansFollowSearchActivity.class);
        builder.putExtra("user_id", userId);
        builder.putExtra("user_list_type", userListType);
        builder.putExtra(KEY_LINK_CARD, linkCard);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fans_follow_search, false);
        ButterKnife.bind(this);

        // Saved state takes priority over the launch intent, so a recreated activity keeps its
        // user and list type. A missing user id defaults to 0 and a missing list type to TYPE_TWO,
        // which onUserFansItemClick reports as the fans list.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong("user_id", 0);
            userListType = savedInstanceState.getInt("user_list_type", RequestRelatedUsersScene.TYPE_TWO);
            linkCard = savedInstanceState.getString(KEY_LINK_CARD);
        } else {
            userId = getIntent().getLongExtra("user_id", 0);
            userListType = getIntent().getIntExtra("user_list_type", RequestRelatedUsersScene.TYPE_TWO);
            linkCard = getIntent().getStringExtra(KEY_LINK_CARD);
        }

        // Looks up the searched user in local storage and compares its id with the session's uid
        // to decide the relation type sent with every search.
        User user = AppDbManager.getInstance().getDatabase().getUserInfoStorage().getUser(userId);
        long myUserId = AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid();
        // Searching one's own list sends RELATION_DEFAULT and anyone else's sends RELATION_NONE;
        // for example, userId 42 with session uid 42 gives RELATION_DEFAULT.
        relationType = (user.id == myUserId) ? ITRequestSearchRelatedUserScene.RELATION_DEFAULT : ITRequestSearchRelatedUserScene.RELATION_NONE;

        // Registers for completions of command 5138, the id end() switches on; this must happen
        // before any search is sent and is undone in onDestroy.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(5138, this);
        initViews();
        initSearchListener();
        NBSTraceEngine.exitMethod();
    }

    /**
     * 初始化view
     */
    private void initViews() {
        mHeader.setSearchHint(getString(R.string.my_fanse_follow_search));
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        fansItemBinder = new UserFansFollowProvider(this, false);
        searchItemBinder = new UserSearchSumAdapter();

        adapter = new ProviderAdapter(fansList);
        adapter.register(UserFansFollowBean.class, fansItemBinder);
        adapter.register(UserSumItem.class, searchItemBinder);

        // Only load-more is enabled. onRefresh below does nothing, because fresh searches come
        // from typing in the header; the toggle count of 4 is passed to the layout unchanged.
        mRefreshLoadRecyclerLayout.setCanLoadMore(true);
        mRefreshLoadRecyclerLayout.setToggleLoadCount(4);
        mRefreshLoadRecyclerLayout.setCanRefresh(false);
        recyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Any scroll state change hides the soft keyboard so it does not stay over the results
        // while the list moves.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftKeyboard();
            }
        });
        mRefreshLoadRecyclerLayout.setAdapter(adapter);
        mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void onRefresh(boolean isAutoRefresh) {

            }

            @Override
            public void onLoadMore() {
                searchUsers(FRESH_TYPE_LOAD_MORE);
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public void showResult() {
                LogUtils.debug("showResult");
            }
        });
    }

    /**
     * 是否正在加载
     */
    private boolean isLoading = false;

    /**
     * The request currently in flight, or null. end() ignores any 5138 completion whose scene is
     * not this one, which drops replies from searches that typing has already replaced.
     */
    private ITRequestSearchRelatedUserScene searchScene;
    /**
     * 是否是最后一页
     */
    private boolean isLastPage = false;
    /**
     * Paging cursor taken from the last successful response; an empty string starts from the first
     * page, and each fresh search resets it.
     */
    private String performanceId = "";

    /**
     * Starts a search with the header's current text. A fresh search (type 1) clears the cursor
     * and replaces the list with just the summary row, while load-more (type 2) keeps both. Any
     * earlier request is cancelled first, and the new scene replaces searchScene so its result is
     * the only one end() will apply.
     */
    private void searchUsers(int type) {
        isLoading = true;
        refreshType = type;
        if (refreshType == FRESH_TYPE_FRESH) {
            performanceId = "";
            resetFansList(false);
        }
        if (searchScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(searchScene);
        }
        //relationType区分是否为我自己的列表，如果是我自己的必须传relation_default
        searchScene = new ITRequestSearchRelatedUserScene(mHeader.getSearchContent(), userId, userListType, performanceId, relationType);
        NetworkManager.getInstance().getNetworkClient().send(searchScene);
    }

    /**
     * 初始化搜索监听
     */
    private void initSearchListener() {
        mHeader.setOnSearchOptionsListener(new Header.OnSearchOptionsListener() {
            @Override
            public void onSearchContentChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    // Text made only of whitespace sends nothing and leaves the current results in
                    // place; for example, typing two spaces changes nothing on screen.
                    if (StringUtils2.isBlankOrNull(mHeader.getSearchContent()) || StringUtils2.isBlankOrNull(mHeader.getSearchContent().trim())) {
                        return;
                    }
                    searchUsers(FRESH_TYPE_FRESH);
                } else {
                    // Clearing the query cancels the pending request and nulls searchScene so a
                    // late reply is ignored, then empties the list, including the summary row.
                    if (searchScene != null) {
                        NetworkManager.getInstance().getNetworkClient().cancel(searchScene);
                        searchScene = null;
                    }
                    isLoading = false;
                    resetFansList(true);
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onSearch(String text) {
                // Searching already follows every text change in onSearchContentChanged, so the
                // explicit search action adds nothing here.
                return false;
            }
        });
    }

    /**
     * Type of the most recent searchUsers call; end() reads it so that only a fresh search scrolls
     * the list back to the top.
     */
    private int refreshType = FRESH_TYPE_FRESH;

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene _scene) {
        LogUtils.error("UserFansFollowSearchActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s",
                errType, errCode, errMsg, _scene);
        if (null == _scene) {
            return;
        }
        switch (_scene.getCmdId()) {
            case 5138: {
                isLoading = false;
                ITRequestSearchRelatedUserScene scene = (ITRequestSearchRelatedUserScene) _scene;
                if (searchScene != scene) {
                    break;
                }
                // Treated as success when errType is 0 or 4 and errCode is below 246; any other
                // outcome shows a network error toast. Within success, results are used only when
                // the response carries rcode 0.
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZCommonBusinessPtlbuf.ResponseSearchRelatedUser response = ((SearchRelatedUserResponse) scene.reqResp.getResponse()).responseSearchRelatedUser;
                    if (null != response && response.hasRcode() && response.getRcode() == 0) {
                        LogUtils.debug("onResponse getRelationsCount=%s", response.getRelationsCount());
                        LogUtils.debug("onResponse getRelationsCount=%s", response.getUsersCount());
                        appendSearchResults(response.getUsersList(), response.getRelationsList(), response.getTotalCount());
                        if (refreshType == FRESH_TYPE_FRESH) {
                            recyclerView.smoothScrollToPosition(0);
                        }
                        // The cursor and last-page flag change only on an rcode 0 reply. After a
                        // failed load-more they keep their old values, so the next load-more asks
                        // for the same page again.
                        performanceId = response.getPerformanceId();
                        isLastPage = response.getIsLastpage();
                    }
                } else {
                    ToastUtils.showNetworkError(this, errType, errCode, errMsg, _scene);
                }
                // Marks that no request is in flight, so the next searchUsers has nothing to
                // cancel.
                searchScene = null;
                break;
            }
            default:
                break;
        }
    }

    private UserSearchSumAdapter searchItemBinder;

    /**
     * 重置列表
     */
    private void resetFansList(boolean isClearComprehensive) {
        // With true, the list is emptied entirely, as when the query is cleared. With false, only
        // the summary row is left at index 0 with its count reset to 0, as at the start of a fresh
        // search.
        fansList.clear();
        if (!isClearComprehensive) {
            loadingItem.setSearchResultCount(0);
            fansList.add(loadingItem);
        }
    }

    /**
     * 添加item
     */
    private void appendSearchResults(List<LZModelsPtlbuf.userPlus> results, List<LZModelsPtlbuf.usersRelation> relations, int totalCount) {
        // Each userPlus becomes one row, appended after any rows from earlier pages.
        for (int i = 0; i < results.size(); i++) {
            UserFansFollowBean bean = new UserFansFollowBean();
            bean.setUserPlus(results.get(i));
            fansList.add(bean);
        }
        // If the list starts with the summary row, its count becomes the server's total rather
        // than the number of rows loaded; for example, 20 rows loaded of 57 shows 57. The row
        // stays at index 0 across load-more, so each page refreshes the count.
        if (fansList != null && !fansList.isEmpty() && fansList.get(0) != null && fansList.get(0) instanceof UserSumItem) {
            ((UserSumItem) fansList.get(0)).setSearchResultCount(totalCount);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Unregisters the 5138 listener so the network client stops calling end() on this
        // destroyed activity.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(5138, this);
        super.onDestroy();
    }

    @Override
    public void onUserFansItemClick(final UserFansFollowBean fansBean) {
        // With a link card, the tap opens a share dialog titled with the row's user name instead
        // of opening the profile. Confirming posts a TimedFlag with that user's id and false to
        // the default EventBus, then finishes this screen.
        if (!StringUtils2.isBlankOrNull(linkCard)) {
            ShareDialog shareDialog = new ShareDialog(this, getString(R.string.send_to, fansBean.getUserPlus().user.name), linkCard, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (null == fansBean || null == fansBean.getUserPlus() || null == fansBean.getUserPlus().user) {
                        return;
                    }
                    EventBus.getDefault().post(new TimedFlag(fansBean.getUserPlus().user.userId, false));
                    finish();
                }
            });
            new CommonDialogBuilder(this, shareDialog).show();
            return;
        }
        // Without a link card, rows with no user are ignored; otherwise the keyboard is hidden and
        // that user's page opens.
        if (null == fansBean || null == fansBean.getUserPlus() || null == fansBean.getUserPlus().user) {
            return;
        }

        SimpleUser user = fansBean.getUserPlus().user;
        if (user != null) {
            hideSoftKeyboard();
            startActivity(UserPlusActivity.intentFor(this, user.userId));
            // The reported event name depends on the list type: TYPE_TWO sends the fans event, and
            // any other type sends the follow event.
            if (userListType == RequestRelatedUsersScene.TYPE_TWO) {
                //粉丝列表
                UmsAgent.b(this, "EVENT_FANS_USER_CLICK");
            } else {
                //关注列表
                UmsAgent.b(this, "EVENT_FOLLOW_USER_CLICK");
            }
        }

    }

    @Override
    public void onFollowClick(UserFansFollowBean fansBean) {

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("user_id", userId);
        outState.putInt("user_list_type", userListType);
        outState.putString(KEY_LINK_CARD, linkCard);
    }

    /**
     * This override and the ones below report each lifecycle step to the performance agent around
     * the superclass call and add nothing else.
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
