/*
 * Shows voice chat rooms in a two-column grid under three full-width headers: the friends-doings
 * entrance, the werewolf entrance and the song room header, which has the tab switch and the
 * create and enter buttons. Room lists are cached per tab in roomsByTab, and displayItems, which
 * the adapter reads directly, holds only the current tab's rooms. VoiceFriendPresenter fetches
 * rooms and calls back into clearVoiceRoomList, addVoiceRoomList and refreshComplete. Refreshes
 * come from pull-to-refresh, from a tab going stale after 120 s, from a room-created event and
 * from the logout notification. Exposure is reported when scrolling stops, on resume and when the
 * page becomes visible.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentezo.lizhipai.analytics.HomeEvents;
import com.zentezo.lizhipai.model.Entry;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.common.base.utils.NotchUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ClassicRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ClassicSwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.LZPaiFriendsDoingsEntranceView;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.PartyWereWolfEntrance;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomCreatedEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.component.IPartyFragmentComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter.VoiceFriendPresenter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.exposure.ExposureReporter;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.BaseVoiceChatRoomProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.LZPaiSocialVoicePartyRoomProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.PartyItemDecoration;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.PartySongRoomHeader;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoicePassWordDialog;
import com.dorvinia.lizhifm.util.LoginChecker;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 语聊房列表页面
 * 页面结构包括：
 * 1. 语聊房创建、进房入口、通用化入口
 * 2. 语聊房列表
 */
public class LZPaiPartyFragment extends BaseLazyFragment implements PageScrollToHeadInterface, ClassicSwipeRefreshLoadRecyclerLayout.OnRefreshAndLoadingListener, NotificationObserver, IPartyFragmentComponent.IView, BaseVoiceChatRoomProvider.OnVoiceChatRoomClickListener {
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    ClassicRefreshLoadRecyclerLayout mRefreshLayout;
    /**
     * Wraps the displayItems list instance itself, so every change to displayItems must be
     * followed by a notify call before the grid shows it.
     */
    private HeaderAdapter adapter;
    LZPaiFriendsDoingsEntranceView friendsDoingsEntranceView;
    private PartyWereWolfEntrance wereWolfEntrance;
    private PartySongRoomHeader songRoomHeader;
    private GridLayoutManager layoutManager;
    private LZPaiSocialVoicePartyRoomProvider roomProvider;
    private VoicePassWordDialog passwordDialog;
    private String passwordRoomNumber;
    private VoiceFriendPresenter presenter;
    Unbinder unbinder;

    /**
     * The code handles 0 for the recommend tab and -1 for the collect tab.
     */
    private int currentTab = 0;
    /**
     * Keyed by tab id, so switching back to a tab that has a cached list shows it without a
     * request.
     */
    private SparseArray<List<VoiceChatRoomItem>> roomsByTab = new SparseArray<>();
    private List<Item> displayItems = new ArrayList<>();
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * Time of the last load or pause for each tab, read by refreshIfStale. Both start at 0, so the
     * first staleness check always finds them stale.
     */
    private long recommendTabTime;
    private long collectTabTime;

    public static LZPaiPartyFragment newInstance() {
        return new LZPaiPartyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_party_tab, container, false);
        // The bound views are set to null again by unbinder.unbind() in onDestroyView, which is
        // why later callbacks check mRecyclerView and mRefreshLayout for null.
        unbinder = ButterKnife.bind(this, rootView);
        initialize();
        handleRoomArguments();
        return rootView;
    }

    private void initialize() {
        initAdapter();
        initRecyclerView();
        // Runs after initAdapter because it needs songRoomHeader to exist, and starts with the
        // create button in its default state until refreshMySongRoomState reports the user's room.
        showEnterMyVoiceRoomView(false);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
    }


    /**
     * The keys are removed after being read, so calling this again later cannot repeat the same
     * join. If no room number is given, joinRoomDelayed does nothing.
     */
    public void handleRoomArguments() {
        if (getArguments() != null) {
            String roomNumber = getArguments().getString("room_number");
            boolean mandatoryEntry = getArguments().getBoolean("intent_room_mandatoryentry");
            String source = getArguments().getString("intent_room_source");
            joinRoomDelayed(roomNumber, getArguments().getString("room_password"), mandatoryEntry, source);
            getArguments().remove("room_number");
            getArguments().remove("room_password");
            getArguments().remove("intent_room_mandatoryentry");
            getArguments().remove("intent_room_source");
            getArguments().remove("key_tab_id");
        }
    }

    /**
     * The join is posted with a 300 ms delay because this is first reached from onCreateView,
     * before onViewCreated creates the presenter. The presenter is checked only when the runnable
     * runs, and the join is dropped if it is still null.
     */
    public void joinRoomDelayed(String roomNumber, String password, boolean mandatoryEntry, String source) {
        if (mRecyclerView != null && !TextUtils.isEmpty(roomNumber)) {
            mRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.joinVoiceRoom(0L, roomNumber, password, mandatoryEntry, source);
                    }
                }
            }, 300L);
        }
    }

    private void initAdapter() {
        adapter = new HeaderAdapter(displayItems);
        friendsDoingsEntranceView = new LZPaiFriendsDoingsEntranceView(getActivity());
        adapter.addHeaderView(friendsDoingsEntranceView);
        wereWolfEntrance = new PartyWereWolfEntrance(getActivity());
        adapter.addHeaderView(wereWolfEntrance);
        // Clicking a tab switches the list first and then checks staleness, so refreshIfStale
        // compares against the newly selected tab's time.
        songRoomHeader = new PartySongRoomHeader(getActivity(), new PartySongRoomHeader.OnItemClickListener() {
            @Override
            public void onTabClick(int tab) {
                //tab切换
                trackLifecycle(tab);
                //如果距离上次时间已经超过120秒，则自动触发下拉刷新
                refreshIfStale();
            }

            @Override
            public void onCreateRoomClick() {
                // Create and enter go through the login check, which redirects a logged-out user
                // instead of calling the presenter.
                if (LoginChecker.checkLoginOrRedirect(getActivity())) {
                    presenter.createVoiceRoom();
                }
            }

            @Override
            public void onEnterRoomClick() {
                if (LoginChecker.checkLoginOrRedirect(getActivity())) {
                    presenter.joinMyVoiceRoom();
                }
            }
        });
        adapter.addHeaderView(songRoomHeader);
        roomProvider = new LZPaiSocialVoicePartyRoomProvider(getActivity(), this);
        // The provider receives the header count (3 here), so it can work with positions relative
        // to the room list rather than to the whole adapter.
        roomProvider.setPositionOffset(adapter.getHeaderCount());
        adapter.register(VoiceChatRoomItem.class, roomProvider);
    }


    /**
     * 如果距离当前tab上次的时间已经超过120秒，则自动触发下拉刷新
     */
    private void refreshIfStale() {
        long delta;
        long lastTime;
        if (mRefreshLayout != null) {
            // Any tab other than 0 uses collectTabTime. For example, a tab last stamped at t and
            // checked at t+125000 gives delta 125000, which is over 120000, so the refresh spinner
            // is shown.
            lastTime = currentTab == 0 ? recommendTabTime : collectTabTime;
            delta = System.currentTimeMillis() - lastTime;
            if (delta > 120000L) {
                LzLogger.info("leave tab %d longer than %d s, trigger refresh", currentTab, 120);
                mRefreshLayout.showRefreshing(true, false);
            }
        }
    }

    private void initRecyclerView() {
        mRefreshLayout.offsetTarget(R.id.recycler_view);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new PartyItemDecoration(adapter.getHeaderCount()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(25);
        initScrollListener();
        mRecyclerView.setOnScrollListener(scrollListener);
        // Two spans per row: headers take both spans and each room takes one, so rooms fill two
        // columns.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With three headers, positions 0 to 2 get span 2 and position 3 onward gets span
                // 1.
                return position < adapter.getHeaderCount() ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener(this);
        // Paging asks the presenter for the current tab only. Results arrive in addVoiceRoomList,
        // which appends for tab 0.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        //加载更多
        presenter.requestVoiceRoomByTab(currentTab);
    }

    @Override
    public void onRefresh(boolean fromPullEvent) {
        //下拉刷新，重置曝光埋点
        ExposureReporter.getInstance().clearTab(currentTab);
        //刷新大家都在玩入口
        refreshFriendsDoings();
        //刷新对应Tab的房间列表
        presenter.refreshVoiceRoom(currentTab);
        //刷新自己的房间状态
        refreshMySongRoomState();
    }

    @Override
    public void showResult() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the view is recreated, the old presenter's net listener is removed before the new
        // presenter is created, so only one listener stays registered.
        if (presenter != null) {
            presenter.removeNetListener();
        }
        presenter = new VoiceFriendPresenter(this, (BaseActivity) getActivity());
        presenter.addNetListener();
        adjustContentPadding(view);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The friends-doings entrance refreshes only when the page is visible to the user. The
        // room state and staleness are checked either way.
        if (getUserVisibleHint()) {
            refreshFriendsDoings();
        }
        refreshIfStale();
        refreshMySongRoomState();
        reportExposure();
    }

    private void reportExposure() {
        if (layoutManager != null && adapter != null && getUserVisibleHint()) {
            // The header count is passed so visible grid positions can be mapped back to
            // displayItems indices.
            ExposureReporter.getInstance().reportVisibleItems(layoutManager, displayItems, currentTab, adapter.getHeaderCount());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both tabs are stamped at pause, so staleness after returning is measured from when the
        // page left the foreground.
        recommendTabTime = System.currentTimeMillis();
        collectTabTime = System.currentTimeMillis();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every exposure record is dropped on stop, so rooms seen again after returning are
        // reported again.
        ExposureReporter.getInstance().clearAll();
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The check avoids a second registration, which EventBus would reject with an exception,
        // if lazy loading runs more than once.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // Observers are removed by context, which matches getObserverContext returning
        // getContext().
        NotificationCenter.getInstance().removeObservers(getContext());
        if (presenter != null) {
            presenter.removeNetListener();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(null);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (songRoomHeader != null) {
            songRoomHeader.clearItemClickListener();
        }
    }

    /**
     * 刷新大家都在玩
     */
    private void refreshFriendsDoings() {
        if (friendsDoingsEntranceView != null) {
            friendsDoingsEntranceView.refresh();
        }
    }

    /**
     * 滚动停止时上报曝光情况
     */
    private void initScrollListener() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once the list comes to rest, not on every scroll
                // frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && getUserVisibleHint()) {
                    reportExposure();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshFriendsDoings();
            refreshIfStale();
            reportExposure();
        }
    }

    private void adjustContentPadding(View view) {
        RelativeLayout contentLayout = (RelativeLayout) view.findViewById(R.id.rl_content);
        // The notch height is added to the top padding. Each call gets a newly inflated view, so
        // the added padding does not build up across view recreations.
        contentLayout.setPadding(contentLayout.getPaddingLeft(),
                contentLayout.getPaddingTop() + NotchUtil.getNotchHeight(getContext()),
                contentLayout.getPaddingRight(),
                contentLayout.getPaddingBottom());
    }

    @Override
    public void scrollToHead(boolean resetFilter) {
    }

    /**
     * Called on logout: all cached tabs and the shown list are emptied, the view returns to the
     * recommend tab, and a refresh is started.
     */
    public void resetRoomList() {
        roomsByTab.clear();
        displayItems.clear();
        adapter.notifyDataSetChanged();
        songRoomHeader.showRecommendTab();
        currentTab = 0;
        mRefreshLayout.showRefreshing(true, false);
    }

    @Override
    public void showVoiceRoomPasswordDialog(String voiceRoomNewMessage, final String roomNumber) {
        // The room number is kept in a field, so the dialog listener always joins the room named
        // by the latest call.
        passwordRoomNumber = roomNumber;
        passwordDialog = new VoicePassWordDialog(getContext(), voiceRoomNewMessage, new VoicePassWordDialog.OnRoomPasswordListener() {
            @Override
            public void onInputTextFinished(Dialog dialog, String roomPassword) {
                presenter.joinVoiceRoom(0L, passwordRoomNumber, roomPassword, false, "");
                dialog.dismiss();
            }
        });
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        new CommonDialogBuilder((BaseActivity) getActivity(), passwordDialog).show();
    }

    @Override
    public void showVoiceRoomPasswordFailedDialog(String voiceRoomNewMessage, final String roomNumber) {
        // The existing password dialog is reused if there is one, so the error is shown on the
        // dialog the user is typing in.
        passwordRoomNumber = roomNumber;
        if (passwordDialog == null) {
            passwordDialog = new VoicePassWordDialog(getContext(), voiceRoomNewMessage, new VoicePassWordDialog.OnRoomPasswordListener() {
                @Override
                public void onInputTextFinished(Dialog dialog, String roomPassword) {
                    presenter.joinVoiceRoom(0L, passwordRoomNumber, roomPassword, false, "");
                    dialog.dismiss();
                }
            });
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(false);
        }
        passwordDialog.showPasswordError();
    }


    @Override
    public void showEnterMyVoiceRoomView(boolean visible) {
        if (songRoomHeader != null) {
            songRoomHeader.updateCreateButton(visible);
            // Position 2 is songRoomHeader, because it is the third header added in initAdapter.
            // Changing the header order would make this notify the wrong row.
            adapter.notifyItemChanged(2);
        }
    }

    @Override
    public void refreshMySongRoomState() {
        // Logged-in users get a presenter check for a room they created. Otherwise the create
        // button is reset to false.
        if (presenter != null && SessionDbHolder.getSessionDb().isLoggedIn()) {
            //检查是否有自己创建的房间
            presenter.checkUserCreatedVoiceRoom(SessionDbHolder.getSessionDb().getUid());
        } else {
            showEnterMyVoiceRoomView(false);
        }
    }

    @Override
    public void clearVoiceRoomList(int position) {
        // The adapter is not notified here. displayItems is emptied only when the cleared tab is
        // the one on screen.
        roomsByTab.remove(position);
        if (position == currentTab) {
            displayItems.clear();
        }
    }

    /**
     * Tab 0 appends to its cache for paging, and a new list is stored by reference. Tab -1
     * replaces its cache. The load time is stamped even if the tab is not shown, and in that case
     * the method returns before notifying. For example, loading -1 while tab 0 is shown only
     * updates the cache. Other ids change nothing but still notify.
     */
    @Override
    public void addVoiceRoomList(int position, List<VoiceChatRoomItem> list) {
        if (position == 0) {
            recommendTabTime = System.currentTimeMillis();
            if (roomsByTab.get(0) != null) {
                roomsByTab.get(0).addAll(list);
            } else {
                roomsByTab.put(0, list);
            }
            if (currentTab != 0) {
                return;
            }
            displayItems.addAll(list);
            reportExposure();
        } else if (position == -1) {
            collectTabTime = System.currentTimeMillis();
            roomsByTab.put(-1, list);
            if (currentTab != -1) {
                return;
            }
            displayItems.addAll(list);
            reportExposure();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void keepVoiceRoomData() {

    }

    @Override
    public void refreshComplete() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void onVoiceChatRoomClick(VoiceChatRoomItem roomItem) {
        // The click is reported before the login check, so it counts even when the user is
        // redirected to log in.
        reportRoomClick(roomItem);
        if (!LoginChecker.checkLoginOrRedirect(getContext())) {
            return;
        }
        if (roomItem != null && roomItem.room != null) {
            presenter.joinVoiceRoom(0L, roomItem.room.number, "", false, "");
        }
    }

    private void reportRoomClick(VoiceChatRoomItem roomItem) {
        if (roomItem == null || roomItem.tab == null) {
            return;
        }
        String tabName = roomItem.tab.tabId == 0 ? "recommend" : "collect";
        // Any tab id other than 0 is reported as collect.
        HomeEvents.reportVocalFeedPositionClick(roomItem.room.id, roomItem.tab.position, tabName, roomItem.room.type);
    }


    /**
     * 切换列表
     *
     * @param tabId 对应的tab
     */
    private void trackLifecycle(int tabId) {
        // Selecting the tab already shown does nothing. Otherwise the shown list is replaced with
        // the cached rooms, or emptied and requested when there is no cache. In that case
        // currentTab has already changed, so clearTab resets the new tab.
        if (currentTab != tabId) {
            currentTab = tabId;
            displayItems.clear();
            List<VoiceChatRoomItem> cachedRoomList = roomsByTab.get(tabId);
            if (cachedRoomList == null || cachedRoomList.size() == 0) {
                //没缓存,请求后台接口
                ExposureReporter.getInstance().clearTab(currentTab);
                presenter.refreshVoiceRoom(tabId);
            } else {
                displayItems.addAll(cachedRoomList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    //房间创建成功通知
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateVoiceHomeEvent(VoiceRoomCreatedEvent event) {
        // After a room is created, the create/enter button state is checked again and a list
        // refresh is shown. This runs on the main thread because it touches views.
        refreshMySongRoomState();
        if (mRefreshLayout != null) {
            mRefreshLayout.showRefreshing(true, false);
        }
    }

    //加入房间事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinVoiceRoomEvent(Entry entry) {
        // The Entry fields are used as room number (name), password (value), mandatory entry
        // (enabled) and source (hint).
        joinRoomDelayed(entry.name, entry.value, entry.enabled, entry.hint);
    }

    @Override
    public Context getObserverContext() {
        return getContext();
    }

    @Override
    public void onNotify(String key, Object obj) {
        // This is the only key registered in initialize.
        if ("notifiLogOutOk".equals(key)) {
            //登出成功时重置列表
            resetRoomList();
        }
    }
}
