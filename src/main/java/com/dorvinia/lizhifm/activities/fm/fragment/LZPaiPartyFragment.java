/*
 * Shows voice party rooms in a two-column grid below two full-width headers, a werewolf entrance
 * and a song-room header, and keeps each tab's rooms in a cache. Tab clicks in the song-room
 * header go to switchTab, which shows that tab's cached rooms or asks the presenter to load them.
 * The presenter answers through clearVoiceRoomList, addVoiceRoomList and refreshComplete, which
 * update roomsByTab and currentItems, the list the adapter was built on. Pull-to-refresh and
 * load-more pass the current tab to the presenter, and becoming visible or resuming calls
 * refreshIfStale. The presenter is created in onViewCreated, and the header, refresh and
 * room-click callbacks use it without a null check.
 */
package com.dorvinia.lizhifm.activities.fm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.fm.component.IPartyFragmentComponent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.presenter.VoiceFriendPresenter;
import com.dorvinia.lizhifm.common.base.listeners.PageScrollToHeadInterface;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.SafeDialog;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionStorage;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.LZPaiFriendsDoingsEntranceView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.base.event.VoiceRoomCreatedEvent;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.BaseVoiceChatRoomProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.LZPaiSocialVoicePartyRoomProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoicePassWordDialog;
import com.dorvinia.lizhifm.util.LoginChecker;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.PartySongRoomHeader;
import com.dorvinia.lizhifm.socialbusiness.common.views.widget.PartyWereWolfEntrance;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LZPaiPartyFragment extends BaseLazyFragment implements IPartyFragmentComponent.IView,
        PageScrollToHeadInterface,
        SwipeRefreshLoadRecyclerLayout.OnRefreshAndLoadingListener,
        BaseVoiceChatRoomProvider.OnVoiceChatRoomClickListener {

    /**
     * Tab keys used both in roomsByTab and in the presenter calls; any other value is treated like
     * tab -1 when refreshIfStale picks a timestamp.
     */
    private static final int TAB_ROOM_LIST = 0;
    private static final int TAB_MY_FRIENDS_ROOM_LIST = -1;
    /**
     * 2 * 60 * 1000 = 120000 ms, compared in refreshIfStale against the time since the tab was
     * last stamped.
     */
    private static final int REFRESH_TIME_INTERVAL = 2 * 60 * 1000;

    @BindView(R.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout mRefreshLayout;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.friends_doings_entrance)
    LZPaiFriendsDoingsEntranceView mEntranceView;

    /**
     * Set in onCreateView and used in onDestroyView to null the three bound views.
     */
    Unbinder unbinder;
    private VoiceFriendPresenter presenter;
    private HeaderAdapter adapter;
    private GridLayoutManager layoutManager;


    private VoicePassWordDialog passwordDialog; // 声音主播房间密码输入弹窗
    private PartyWereWolfEntrance wereWolfEntrance;
    private PartySongRoomHeader songRoomHeader;
    /**
     * Only this tab's rooms are copied into currentItems; results for other tabs go only into
     * roomsByTab.
     */
    private int currentTab = TAB_ROOM_LIST;
    /**
     * Tab 0 grows page by page in addVoiceRoomList, while tab -1 is replaced by each result.
     */
    private SparseArray<List<VoiceChatRoomItem>> roomsByTab = new SparseArray<>();
    /**
     * The adapter holds this list, so it is changed in place and then notified, never reassigned.
     */
    private List<Item> currentItems = new ArrayList<>();


    private LZPaiSocialVoicePartyRoomProvider voiceRoomProvider;

    /**
     * Time in ms when tab 0 rooms last arrived or the fragment last paused, whichever came later.
     */
    private long tabZeroUpdateTime;

    private long tabMinusOneUpdateTime;

    public static LZPaiPartyFragment newInstance() {
        return new LZPaiPartyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_party_tab, container, false);
        // Binding must come before initViews, because setupRecyclerView uses mRefreshLayout and
        // mRecyclerView.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    private void initViews() {
        initAdapter();
        setupRecyclerView();
        // The enter-my-room entry stays hidden until showEnterMyVoiceRoomView is called with true.
        showEnterMyVoiceRoomView(false);
    }

    private void initAdapter() {
        adapter = new HeaderAdapter(currentItems);
        // Passing this as the listener sends room taps to onVoiceChatRoomClick.
        voiceRoomProvider = new LZPaiSocialVoicePartyRoomProvider(getActivity(), 2, this);
        wereWolfEntrance = new PartyWereWolfEntrance(getActivity());
        // Header order is werewolf entrance, then song-room header; showEnterMyVoiceRoomView
        // rebuilds the headers in the same order.
        adapter.addHeader(wereWolfEntrance);
        songRoomHeader = new PartySongRoomHeader(getActivity(), new PartySongRoomHeader.OnItemClickListener() {

            @Override
            public void onTabClick(int clickTab) {
                // The tab switches first, so refreshIfStale then checks the new tab's timestamp.
                switchTab(clickTab);
                refreshIfStale();
            }

            @Override
            public void onCreateRoomClick() {
                // Create and enter only go ahead for a logged-in user; otherwise the login page
                // opens.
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
        adapter.addHeader(songRoomHeader);
        adapter.register(VoiceChatRoomItem.class, voiceRoomProvider);
    }

    private void refreshIfStale() {
        if (mRefreshLayout != null) {
            // Tab 0 uses tabZeroUpdateTime and every other tab uses tabMinusOneUpdateTime. For
            // example, if the stamp is 150000 ms old, then 150000 > 120000 and a refresh starts;
            // at exactly 120000 ms it does not.
            long updateRoomTime = currentTab == TAB_ROOM_LIST ? tabZeroUpdateTime : tabMinusOneUpdateTime;
            if (System.currentTimeMillis() - updateRoomTime > REFRESH_TIME_INTERVAL) {
                LzLogger.log("leave tab %d longer than %d s, trigger refresh", currentTab, REFRESH_TIME_INTERVAL/1000);
                mRefreshLayout.setRefreshing(true, true, false);
            }
        }
    }

    private void setupRecyclerView() {
        mRefreshLayout.setRecyclerViewId(R.id.recycler_view);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(10);
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Positions below the header count span both columns; with two headers, positions 0 and 1
        // take two spans and position 2 onward one each.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 头部占满两列，房间项各占一列
                return position < adapter.getHeaderCount() ? 2 : 1;
            }
        });
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        // The fragment receives both onRefresh and onLoadMore from the layout.
        mRefreshLayout.setOnRefreshListener(this);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Asks for more rooms for the shown tab; addVoiceRoomList appends tab 0 results to the
        // cache instead of replacing it.
        presenter.requestVoiceRoomByTab(currentTab);
    }

    @Override
    public void onRefresh(boolean isRefreshLoadingFooter) {
        // A refresh reloads the friends entrance, the current tab's rooms and the own-room entry
        // together.
        refreshEntranceView();
        presenter.refreshVoiceRoom(currentTab);
        refreshMySongRoomState();
    }

    @Override
    public void showResult() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If the view is rebuilt while this fragment lives on, the old presenter's network
        // listener is removed first, so only the new presenter stays registered.
        if (presenter != null) {
            presenter.removeNetListener();
        }
        // The cast assumes the host activity is a BaseActivity.
        presenter = new VoiceFriendPresenter(this, (BaseActivity) getActivity());
        presenter.addNetListener();
        applyStatusBarPadding(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The entrance refreshes on resume only while the fragment is marked visible; the
        // staleness and own-room checks run on every resume.
        if (getUserVisibleHint()) {
            refreshEntranceView();
        }
        refreshIfStale();
        refreshMySongRoomState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Both tabs are stamped on pause, so after resume the staleness check measures time away
        // from the screen, not the age of the data.
        tabZeroUpdateTime = System.currentTimeMillis();
        tabMinusOneUpdateTime = System.currentTimeMillis();
    }


    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Registration lasts until onDestroy, so events can arrive after the view is gone;
        // onCreateVoiceHomeEvent null-checks mRefreshLayout for that case.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (presenter != null) {
            presenter.removeNetListener();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // The header belongs to the current view, and initAdapter builds a new one when
        // onCreateView runs again.
        if (songRoomHeader != null) {
            songRoomHeader.release();
        }
    }

    /**
     * 刷新好友动态入口
     */
    private void refreshEntranceView() {
        if (mEntranceView != null) {
            mEntranceView.refresh();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists, which is why refreshEntranceView and
        // refreshIfStale null-check their views.
        if (isVisibleToUser) {
            refreshEntranceView();
            refreshIfStale();
        }
    }

    private void applyStatusBarPadding(View view) {
        // The status bar height is added to the existing top padding, so this must run only once
        // for each inflated view.
        RelativeLayout rlContent = (RelativeLayout) view.findViewById(R.id.rl_content);
        rlContent.setPadding(rlContent.getPaddingLeft(),
                rlContent.getPaddingTop() + DensityUtils2.getStatusBarHeight(getContext()),
                rlContent.getPaddingRight(),
                rlContent.getPaddingBottom());
    }

    @Override
    public void scrollToHead(boolean isAutoRequestData) {
    }

    // 重置房间列表
    public void resetRoomList() {
        // Clears every tab's cache and the shown list, then returns to tab 0 and starts a refresh.
        roomsByTab.clear();
        currentItems.clear();
        adapter.notifyDataSetChanged();
        songRoomHeader.reset();
        currentTab = 0;
        mRefreshLayout.setRefreshing(true, true, false);
    }

    @Override
    public void showVoiceRoomPasswordDialog(String roomName, final String roomNumber) {
        // Kept in passwordDialog so showVoiceRoomPasswordFailedDialog can show an error on the
        // same dialog. Submitting joins the room with the typed password and dismisses the dialog.
        passwordDialog = new VoicePassWordDialog(getContext(), roomName, new VoicePassWordDialog.OnRoomPasswordListener() {
            @Override
            public void onInputTextFinished(Dialog dialog, String result) {
                presenter.joinVoiceRoom(0, roomNumber, result, false, "");
                dialog.dismiss();
            }
        });
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        SafeDialog dialogHelper = new SafeDialog((BaseActivity) getActivity(), passwordDialog);
        dialogHelper.show();
    }

    @Override
    public void showVoiceRoomPasswordFailedDialog(String siginKey, final String roomNumber) {
        // Reuses the dialog from showVoiceRoomPasswordDialog when there is one; otherwise it
        // builds one with siginKey where that method passes the room name.
        if (passwordDialog == null) {
            passwordDialog = new VoicePassWordDialog(getContext(), siginKey, new VoicePassWordDialog.OnRoomPasswordListener() {
                @Override
                public void onInputTextFinished(Dialog dialog, String result) {
                    presenter.joinVoiceRoom(0, roomNumber, result, false, "");
                    dialog.dismiss();
                }
            });
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(false);
        }
        passwordDialog.showError();
    }


    @Override
    public void showEnterMyVoiceRoomView(boolean isShowMySongRoom) {
        // The headers are removed and re-added in their usual order, and a full notify redraws the
        // header with its new state.
        if (songRoomHeader != null) {
            songRoomHeader.showEnterMyRoom(isShowMySongRoom);
            adapter.clearHeaders();
            adapter.addHeader(wereWolfEntrance);
            adapter.addHeader(songRoomHeader);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void refreshMySongRoomState() {
        // With no presenter or no logged-in user, the entry is hidden directly instead of asking
        // the server.
        if (presenter != null && SessionStorage.getInstance().isLoggedIn()) {
            presenter.checkUserCreatedVoiceRoom(SessionStorage.getInstance().getUserId());
        } else {
            showEnterMyVoiceRoomView(false);
        }
    }

    @Override
    public void clearVoiceRoomList(int tab) {
        // The adapter is not notified here, so the cleared list shows only after the next
        // notifyDataSetChanged.
        roomsByTab.remove(tab);
        if (tab == currentTab) {
            currentItems.clear();
        }
    }

    @Override
    public void addVoiceRoomList(int tab, List<VoiceChatRoomItem> itemList) {
        // The first tab 0 list is stored as is, so later pages are added to that same list object.
        // For example, 20 cached rooms plus 10 new ones gives 30, and the 10 are also appended to
        // currentItems if tab 0 is shown.
        if (tab == TAB_ROOM_LIST) {
            tabZeroUpdateTime = System.currentTimeMillis();
            if (roomsByTab.get(TAB_ROOM_LIST) != null) {
                roomsByTab.get(TAB_ROOM_LIST).addAll(itemList);
            } else {
                roomsByTab.put(TAB_ROOM_LIST, itemList);
            }
            if (currentTab == TAB_ROOM_LIST) {
                currentItems.addAll(itemList);
            } else {
                // Returning here skips the notify, because nothing on screen changed.
                return;
            }
        } else if (tab == TAB_MY_FRIENDS_ROOM_LIST) {
            tabMinusOneUpdateTime = System.currentTimeMillis();
            // Tab -1 is replaced rather than appended, so each result is a full list.
            roomsByTab.put(TAB_MY_FRIENDS_ROOM_LIST, itemList);
            if (currentTab == TAB_MY_FRIENDS_ROOM_LIST) {
                currentItems.addAll(itemList);
            } else {
                return;
            }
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
    public void onVoiceChatRoomClick(VoiceChatRoomItem info) {
        // Items without a room are ignored, and the join is sent with an empty password.
        if (info != null && info.room != null) {
            presenter.joinVoiceRoom(0, info.room.number, "", false, "");
        }
    }

    private void switchTab(int clickTab) {
        // Clicking the tab that is already shown does nothing and does not reload.
        if (this.currentTab != clickTab) {
            currentTab = clickTab;
            currentItems.clear();
            List<VoiceChatRoomItem> cacheList = roomsByTab.get(clickTab);
            // With an empty or missing cache, the list stays empty until addVoiceRoomList receives
            // the presenter's result; the notify below shows the cleared list right away.
            if (cacheList == null || cacheList.size() == 0) {
                presenter.refreshVoiceRoom(clickTab);
            } else {
                currentItems.addAll(cacheList);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Delivered on the main thread, so the handler can touch views; after a room is created it
     * rechecks the own-room entry and reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCreateVoiceHomeEvent(VoiceRoomCreatedEvent event) {
        refreshMySongRoomState();
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(true, true, false);
        }
    }

}
