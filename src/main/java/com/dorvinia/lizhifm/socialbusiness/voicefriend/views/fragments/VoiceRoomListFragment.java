/*
 * Shows voice chat rooms in a two-column grid beneath a banner header, a rank chart header and a
 * row of tabs, and loads the rooms of the selected tab. Ordinary tabs page through the server, tab
 * -1 asks for the subscribed list, and tab -2 reads locally stored history. A refresh resets
 * paging state and sends the rank, banner, tabs and room requests; each reply comes back through
 * end(), which matches the finished scene against the request fields and rebuilds roomList and
 * displayItems through updateRoomList. After every rebuild, and whenever scrolling stops, a 500 ms
 * timer collects the visible room ids and requests their dynamic data, which end() writes into the
 * matching rooms. roomCache keeps the last good list per tab id so that rcode 1 replies and tab
 * switches can still show rooms.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.fragments;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.SubscribedChatRoomListScene;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomAudioEngineInfo;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomDynamicData;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.models.bean.social.KaraokeRankList;
import com.dorvinia.lizhifm.common.base.models.bean.social.SimpleVoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoom;
import com.dorvinia.lizhifm.common.base.models.bean.social.VoiceChatRoomData;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.StatsReporter;
import com.dorvinia.lizhifm.socialbusiness.common.base.utils.ViewUtils;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.engine.VoiceFriendRoomState;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.JoinVoiceChatRoomResponse;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.KaraokeRankListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomListActivityScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.VoiceChatRoomListScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.SocialHistoryRoomStore;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.database.VoiceRoomTabStorage;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.JoinVoiceChatRoomScene;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestSubscribedChatRoomList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoiceChatRoomList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestRoomDynamicData;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestVoiceChatRoomListActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.request2.RequestKaraokeRankList;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.ChatRoomTabListItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.VoiceChatRoomItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.BaseVoiceChatRoomProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.SocialVoicePartyRoomProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.VoiceChatRoomItemProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.VoiceRoomTabProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoicePassWordDialog;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomBannerView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomChartHeaderView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmptySongsView;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomTabLayout;

import io.reactivex.functions.Action;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.chatroom.response.RoomDynamicDataScene;
/**
 * Acts as the refresh and load-more listener, the network reply listener, the room click listener
 * and the tab click listener, so all of these callbacks arrive on this one instance and share its
 * fields.
 */
public class VoiceRoomListFragment extends BaseFragment implements SwipeRefreshLoadRecyclerLayout.OnRefreshAndLoadingListener, ITNetSceneEnd, BaseVoiceChatRoomProvider.OnVoiceChatRoomClickListener, VoiceRoomTabLayout.OnAdapterItemClickListener {

    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout swipeRefreshLayout;
    @BindView(R.id.voice_room_empty_view)
    VoiceRoomEmptySongsView voiceRoomEmptyView;

    private BaseVoiceChatRoomProvider roomProvider;
    private VoiceRoomTabProvider tabProvider;
    private HeaderAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Set only from the server's isLastPage flag. It stops requestRoomPage, and it is cleared on
     * refresh and on tab switch.
     */
    private boolean isLastPage;
    /**
     * Guards against overlapping page requests. It is set when a page is sent and cleared when
     * end() sees that reply or when the user switches tabs.
     */
    private boolean isLoadingRooms;

    /**
     * Passed back to the server with each page request and replaced by the timestamp in each
     * successful reply. It is reset to "" on refresh and on tab switch.
     */
    private String roomListTimestamp;
    /**
     * Current tab id. -1 selects the subscribed list, -2 selects local history, and any other
     * value is sent to the server as the list tab. It is read from the arguments in readArguments.
     */
    private int tabId;
    /**
     * Offset for the next page request. It grows by the size of each page reply and is reset to 0
     * on refresh and on tab switch.
     */
    private int loadedCount;
    /**
     * Starts at 0, so the first onResume always finds at least five minutes elapsed and refreshes.
     */
    private long lastPausedAt;

    private FrameLayout bannerContainer;
    private VoiceRoomBannerView bannerView;
    private FrameLayout chartContainer;
    private VoiceRoomChartHeaderView chartHeaderView;

    /**
     * Each request field holds the last scene sent of its kind. end() recognises replies by
     * reference equality, so replacing or nulling a field before its reply arrives makes that
     * reply fall through unhandled.
     */
    private RequestVoiceChatRoomList roomListScene;
    private RequestRoomDynamicData dynamicDataScene;
    private RequestSubscribedChatRoomList subscribedListScene;
    private RequestVoiceChatRoomListActivity bannerScene;
    private RequestKaraokeRankList rankScene;
    private JoinVoiceChatRoomScene joinScene;

    //当前列表中的房间
    private List<SimpleVoiceChatRoom> roomList = new ArrayList<>();
    //显示的房间
    private List<Item> displayItems = new ArrayList<>();
    //当前可见的房间ID
    private List<Long> visibleRoomIds = new ArrayList<>();

    /**
     * Pending 500 ms timer for the dynamic data request. It is nulled after the timer terminates
     * and disposed when scrolling starts.
     */
    private io.reactivex.observers.DisposableObserver roomIdsObserver;
    private final long hideDelayMs = 500;
    /**
     * Room number that the password dialogs resubmit. joinRoom sets it, and a rcode 1 join reply
     * sets it again.
     */
    private String pendingRoomNumber;
    private VoicePassWordDialog passwordDialog;
    /**
     * Single list item holding the tab row. updateRoomList puts it first in displayItems, directly
     * after the two header views.
     */
    private ChatRoomTabListItem tabsHeader = new ChatRoomTabListItem();
    private int selectedTabIndex;

    /**
     * 5 * 60 * 1000 = 300000 ms, so a resume refreshes only after at least five minutes paused.
     */
    private final long refreshIntervalMs = 5 * 60 * 1000;
    private String subscribedTimestamp = "";
    private String tabsTimestamp = "";

    /**
     * Passed as the source to every stats event and never reassigned in this class.
     */
    private int reportSource = 0;
    /**
     * Room ids already reported as exposed. It is cleared on each refresh, so a room is reported
     * at most once per refresh cycle.
     */
    private List<Long> exposedRoomIds = new ArrayList<>();

    /**
     * Last room list per tab id, including -1 for subscribed and -2 for history. It is read on tab
     * switch and when a reply carries rcode 1.
     */
    private SparseArray<List<SimpleVoiceChatRoom>> roomCache = new SparseArray<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public VoiceRoomListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and removal in onDestroy tie reply delivery to the fragment's whole
        // lifetime rather than to its view.
        registerListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterListeners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_room_list, container, false);
        ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, because readArguments posts its delayed join on
        // mRecyclerView.
        readArguments();
        // initViews also relies on the bound views, including the empty view, the recycler view
        // and the refresh layout.
        initViews();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the refreshing state as soon as the view exists, using the same call as
        // refreshRoomList.
        swipeRefreshLayout.setRefreshing(true, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        long currentTime = System.currentTimeMillis();
        // Example: paused for 240000 ms gives no refresh, while paused for 300000 ms or more
        // refreshes.
        if (currentTime - lastPausedAt >= refreshIntervalMs) {
            refreshRoomList();
        }
    }

    @Override
    public void onPause() {
        // Records the time before super.onPause so onResume can measure how long the fragment was
        // paused.
        lastPausedAt = System.currentTimeMillis();
        super.onPause();
    }

    /**
     * Public entry point that reuses the refresh layout's refreshing state rather than sending
     * requests directly.
     */
    public void refreshRoomList() {
        swipeRefreshLayout.setRefreshing(true, true, false);
    }

    private void registerListeners() {
        // Registers the six operation codes whose replies end() handles. unregisterListeners
        // removes the same six, so the two lists must stay in step.
        NetworkState.getNetCore().addNetSceneEndListener(4160, this);
        NetworkState.getNetCore().addNetSceneEndListener(4174, this);
        NetworkState.getNetCore().addNetSceneEndListener(4163, this);
        NetworkState.getNetCore().addNetSceneEndListener(4193, this);
        NetworkState.getNetCore().addNetSceneEndListener(4203, this);
        NetworkState.getNetCore().addNetSceneEndListener(4201, this);
    }

    private void unregisterListeners() {
        NetworkState.getNetCore().removeNetSceneEndListener(4160, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4174, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4163, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4193, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4203, this);
        NetworkState.getNetCore().removeNetSceneEndListener(4201, this);
    }

    private void initViews() {
        voiceRoomEmptyView.setVoiceRoomEmptyTxt(getString(R.string.has_no_room));
        // The adapter is backed by displayItems itself, so lists change by clearing and refilling
        // displayItems and then calling notifyDataSetChanged.
        adapter = new HeaderAdapter(displayItems);
        mRecyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), 2);
        // Positions 0 to getHeaderCount() take both columns. With the banner and chart headers
        // that is positions 0 to 2, the third being the tabs item, and from position 3 on each
        // room takes one span, two per row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (position <= adapter.getHeaderCount()) ? 2 : 1;
            }
        });
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Must run after the grid layout manager and the adapter exist, because it installs the
        // one and registers the room provider on the other.
        setupRecyclerView();

        bannerContainer = new FrameLayout(getActivity());
        bannerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The container is added now and stays a header even while empty, so getHeaderCount() is
        // fixed at 2. The banner view is inserted later by end().
        adapter.addHeaderView(bannerContainer);

        chartContainer = new FrameLayout(getActivity());
        chartContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(chartContainer);

        tabProvider = new VoiceRoomTabProvider();
        tabProvider.setItemClickListener(this);
        // Registers the tab row renderer for tabsHeader, which updateRoomList places in
        // displayItems.
        adapter.register(ChatRoomTabListItem.class, tabProvider);
        mRecyclerView.setAdapter(adapter);
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling comes to rest, the now-visible rooms get their dynamic data
                // refreshed and are reported as exposed.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scheduleVisibleRoomUpdate();
                    reportExposure();
                }
                // Any new scroll movement, whether a fling settling or a drag, drops a dynamic
                // data request whose timer has not fired yet.
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    cancelDynamicDataRequest();
                }
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    cancelDynamicDataRequest();
                }
            }
        });
    }

    /**
     * Walks every visible adapter position and reports each room id once per refresh, together
     * with its index in roomList. Any exception is logged and swallowed, so reporting cannot
     * interrupt scrolling.
     */
    private void reportExposure() {
        try {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            // GridLayoutManager extends LinearLayoutManager, so the grid set in setupRecyclerView
            // passes this check.
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
                LogUtils.debug("lihb holder firstItemPosition : %d,lastItemPosition : %d", firstItemPosition, lastItemPosition);

                if (lastItemPosition >= firstItemPosition) {

                    for (int i = firstItemPosition; i <= lastItemPosition; i++) {
                        View view = linearLayoutManager.findViewByPosition(i);

                        // A visible position can lack an attached view, for example during layout;
                        // such positions are skipped.
                        if (view == null) {
                            LogUtils.debug("lihb holder getChildAt(i) view ==null, i = %d", i);
                            continue;
                        }
                        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);

                        // Two holder types can render rooms, and both are handled the same way.
                        // Header and tab holders match neither branch and are ignored.
                        if (holder instanceof VoiceChatRoomItemProvider.ViewHolder) {
                            VoiceChatRoomItemProvider.ViewHolder roomHolder = (VoiceChatRoomItemProvider.ViewHolder) holder;
                            VoiceChatRoom room = roomHolder.getRoom();
                            int pos = roomList.indexOf(room);
                            LogUtils.debug("lihb holder room Name : %s, pos : %d", room.name, pos);
                            long roomId = room.id;
                            if (!exposedRoomIds.contains(roomId)) {
                                exposedRoomIds.add(roomId);
                                StatsReporter.reportItemEvent(getActivity(), "EVENT_SINGER_ROOM_EXPOSRUE", roomId, pos, reportSource);
                            }
                        } else if (holder instanceof SocialVoicePartyRoomProvider.ViewHolder) {
                            SocialVoicePartyRoomProvider.ViewHolder roomHolder = (SocialVoicePartyRoomProvider.ViewHolder) holder;
                            SimpleVoiceChatRoom room = roomHolder.getRoom();
                            int pos = roomList.indexOf(room);
                            LogUtils.debug("lihb holder room Name : %s, pos : %d", room.name, pos);
                            long roomId = room.id;
                            if (!exposedRoomIds.contains(roomId)) {
                                exposedRoomIds.add(roomId);
                                StatsReporter.reportItemEvent(getActivity(), "EVENT_SINGER_ROOM_EXPOSRUE", roomId, pos, reportSource);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * Builds a fresh password dialog and keeps it in passwordDialog so showPasswordErrorDialog can
     * reuse it. Submitting resends the join for pendingRoomNumber with the entered password and
     * closes the dialog.
     */
    private void showPasswordDialog(String roomName) {
        passwordDialog = new VoicePassWordDialog(getContext(), roomName, new VoicePassWordDialog.OnRoomPasswordListener() {
            @Override
            public void onInputTextFinished(Dialog dialog, String password) {
                joinRoom(pendingRoomNumber, password, false, "");
                dialog.dismiss();
            }
        });
        // The dialog cannot be dismissed by back or by an outside touch; it closes only when a
        // password is submitted.
        passwordDialog.setCancelable(false);
        passwordDialog.setCanceledOnTouchOutside(false);
        // The cast requires the host activity to be a BaseActivity.
        new CommonDialogBuilder((BaseActivity) getActivity(), passwordDialog).show();
    }

    private void cancelDynamicDataRequest() {
        // Acts only while the 500 ms timer is still pending. Once the timer fires,
        // doAfterTerminate clears roomIdsObserver, and this method then does nothing.
        if (roomIdsObserver != null && !roomIdsObserver.isDisposed()) {
            roomIdsObserver.dispose();
            if (dynamicDataScene != null) {
                dynamicDataScene.cancelTask();
            }
        }
    }

    private void scheduleVisibleRoomUpdate() {
        // On the timer's single emission, collects the visible room ids and sends the dynamic data
        // request.
        roomIdsObserver = new io.reactivex.observers.DisposableObserver() {
            @Override
            public void onNext(Object value) {
                collectVisibleRoomIds();
                LogUtils.debug("[lihb list] onNext.... mRoomIds.size is %d", visibleRoomIds.size());
                requestRoomDynamicData();
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        };
        // observeOn moves the callback to the main thread, because collectVisibleRoomIds reads the
        // layout manager and roomList, which the UI also uses.
        io.reactivex.Observable.timer(hideDelayMs, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doAfterTerminate(new Action() {
            @Override
            public void run() throws Exception {
                // Clearing the field marks the timer as finished, so cancelDynamicDataRequest
                // leaves a request that has already been sent alone.
                roomIdsObserver = null;
            }
        }).subscribe(roomIdsObserver);
    }

    private void collectVisibleRoomIds() {
        int lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
        int firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
        int headerSize = adapter.getHeaderCount();
        LogUtils.debug("[cgp] headerSize is %d, the lastVisibleItem is %d,the firstvisible item is %d", headerSize, lastVisibleItem, firstVisibleItem);
        // When no position past the headers and the tabs item is visible, or the list is empty,
        // visibleRoomIds keeps its previous contents and the request reuses them.
        if ((lastVisibleItem > headerSize) && (roomList.size() > 0)) {
            visibleRoomIds.clear();
            // The room index is the adapter position minus the headers minus 1 for the tabs item.
            // Example: with headerSize 2, first visible 1 and last visible 8, firstItem is 0 and
            // lastItem is 8 - 2 - 1 = 5, giving rooms 0 to 5.
            int firstItem = (firstVisibleItem > headerSize) ? (firstVisibleItem - headerSize - 1) : 0;
            int lastItem = lastVisibleItem - headerSize - 1;
            // The size check stops the walk at the end of roomList even when the computed last
            // index runs past it.
            for (int i = firstItem; i <= lastItem && i < roomList.size(); i++) {
                SimpleVoiceChatRoom room = roomList.get(i);

                // Null entries are skipped, so the id list can be shorter than the visible range.
                if (room != null) {
                    visibleRoomIds.add(room.id);

                    LogUtils.debug("[cgp] request room name is %s,this index is %d", room.name, i);
                }
            }
        }
        LogUtils.debug("[lihb list] getRoomIds mRoomIds.size is %d", visibleRoomIds.size());
    }

    /**
     * Sends whatever visibleRoomIds holds, which may be the previous set or an empty list when
     * collectVisibleRoomIds left it unchanged.
     */
    private void requestRoomDynamicData() {
        LogUtils.debug("[lihb list] sendGetRoomDynamicDataScene mRoomIds.size is %d", visibleRoomIds.size());
        // A new scene replaces the field, so end() handles only the reply to the latest request.
        dynamicDataScene = new RequestRoomDynamicData(visibleRoomIds);
        NetworkState.getNetCore().send(dynamicDataScene);
    }

    /**
     * Reuses the dialog from showPasswordDialog when one exists, so the error shows on the dialog
     * the user just submitted. Otherwise it builds one with the same resend listener.
     */
    private void showPasswordErrorDialog(String roomName) {
        if (null == passwordDialog) {
            passwordDialog = new VoicePassWordDialog(getContext(), roomName, new VoicePassWordDialog.OnRoomPasswordListener() {
                @Override
                public void onInputTextFinished(Dialog dialog, String password) {
                    joinRoom(pendingRoomNumber, password, false, "");
                    dialog.dismiss();
                }
            });
            passwordDialog.setCancelable(false);
            passwordDialog.setCanceledOnTouchOutside(false);
        }
        passwordDialog.showPasswordError();
    }

    /**
     * Reads the launch arguments once, then removes them. A recreated view therefore does not join
     * again, and because the tab key is gone, getInt then yields 0 for tabId.
     */
    public void readArguments() {
        if (getArguments() != null) {
            final String roomNumber = getArguments().getString("room_number");
            final boolean mandatoryEntry = getArguments().getBoolean("intent_room_mandatoryentry");
            final String source = getArguments().getString("intent_room_source");
            tabId = getArguments().getInt("key_tab_id");
            // A non-empty room number starts a join, posted on the recycler view 300 ms later,
            // which runs it on the main thread after onCreateView returns.
            if (!TextUtils.isEmpty(roomNumber)) {
                final String password = getArguments().getString("room_password");
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        joinRoom(roomNumber, password, mandatoryEntry, source);
                    }
                }, 300);
            }
            getArguments().remove("room_number");
            getArguments().remove("room_password");
            getArguments().remove("intent_room_mandatoryentry");
            getArguments().remove("intent_room_source");
            getArguments().remove("key_tab_id");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * When an earlier rank request has not been answered yet, that same scene is sent again
     * instead of a new one, because end() nulls rankScene only after a reply.
     */
    private void requestKaraokeRank() {
        if (rankScene == null) {
            rankScene = new RequestKaraokeRankList();
        }
        NetworkState.getNetCore().send(rankScene);
    }

    /**
     * Loads the tab list only while attached to a BaseActivity. The call is bound to that
     * activity's DESTROY event, so the callbacks stop after the activity is destroyed.
     */
    private void requestTabs() {
        BaseActivity baseActivity = getBaseActivity();
        if (baseActivity != null) {
            SocialSceneService.getInstance().getChatRoomTabList(tabsTimestamp)
                    .bindActivity(baseActivity, ActivityEvent.DESTROY).execute()
                    .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetChatRoomTabList>>() {
                @Override
                public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetChatRoomTabList> target) {
                    LZGamePtlbuf.ResponseGetChatRoomTabList response = target.getResponse();
                    // The timestamp is stored even for non-zero rcodes and is sent with the next
                    // tab request.
                    if (response.hasTimestamp()) {
                        tabsTimestamp = response.getTimestamp();
                    }
                    VoiceRoomTabStorage storage = VoiceRoomTabStorage.getInstance();
                    if (response.getRcode() == 0) {
                        List<ChatRoomTab> tabList = new ArrayList<>();
                        // Server tabs are numbered in reply order. An empty reply falls back to
                        // stored tabs, or to the three defaults when storage is empty.
                        if (response.getTabsCount() > 0) {
                            int count = response.getTabsList().size();
                            for (int i = 0; i < count; i++) {
                                ChatRoomTab chatRoomTab = ChatRoomTab.copyFrom(response.getTabs(i));
                                chatRoomTab.position = i;
                                tabList.add(chatRoomTab);
                            }
                        } else {
                            if (storage.getAllTabs().isEmpty()) {
                                tabList = createDefaultTabs();
                            } else {
                                tabList = storage.getAllTabs();
                            }
                        }
                        storage.saveAll(tabList);
                        tabsHeader.tabs = tabList;
                    } else if (response.getRcode() == 1) {
                        tabsHeader.tabs = storage.getAllTabs();
                    }
                    // Maps the current tabId back to a row position so the highlighted tab matches
                    // the loaded list.
                    selectedTabIndex = storage.getPositionByTabId(tabId);
                    if (tabProvider != null) {
                        tabProvider.setTabPosition(selectedTabIndex);
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onFailed(BaseSceneWrapper.SceneException exception) {
                    super.onFailed(exception);
                    LogUtils.error(exception);
                    VoiceRoomTabStorage storage = VoiceRoomTabStorage.getInstance();
                    if (storage.getAllTabs().isEmpty()) {
                        tabsHeader.tabs = createDefaultTabs();
                        storage.saveAll(tabsHeader.tabs);
                    } else {
                        tabsHeader.tabs = storage.getAllTabs();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Builds three tabs at positions 0 to 2 with ids 0 (hot), -1 (subscribed) and -2 (history).
     * When the fragment is not added, it returns an empty list because getString needs an attached
     * fragment.
     */
    private List<ChatRoomTab> createDefaultTabs() {
        List<ChatRoomTab> defaultTabList = new ArrayList<>();
        if (isAdded()) {
            for (int i = 0; i < 3; i++) {
                ChatRoomTab defaultTab = new ChatRoomTab();
                defaultTab.position = i;
                if (i == 0) {
                    defaultTab.tabId = 0;
                    defaultTab.name = getString(R.string.social_hot_room);
                }
                if (i == 1) {
                    defaultTab.tabId = -1;
                    defaultTab.name = getString(R.string.social_subscribed_room);
                }
                if (i == 2) {
                    defaultTab.tabId = -2;
                    defaultTab.name = getString(R.string.social_history_room);
                }
                defaultTabList.add(defaultTab);
            }
        }
        return defaultTabList;
    }

    /**
     * Sends one page request at offset loadedCount with a page size of 1000. Example: after a
     * refresh the offset is 0, and a 20-room reply moves it to 20.
     */
    private void requestRoomPage() {
        if (isLoadingRooms || isLastPage) {
            return;
        }
        roomListScene = new RequestVoiceChatRoomList(loadedCount, 1000, roomListTimestamp, tabId);
        isLoadingRooms = true;
        NetworkState.getNetCore().send(roomListScene);
    }

    private void requestSubscribedRooms() {
        // The subscribed list has no offset or loading guard; only subscribedTimestamp is carried
        // between calls.
        subscribedListScene = new RequestSubscribedChatRoomList(subscribedTimestamp);
        NetworkState.getNetCore().send(subscribedListScene);
    }

    /**
     * Sends only when no banner request is outstanding. end() nulls bannerScene after the reply,
     * which allows the next refresh to send again.
     */
    private void requestBanner() {
        if (bannerScene == null) {
            bannerScene = new RequestVoiceChatRoomListActivity(0);
            NetworkState.getNetCore().send(bannerScene);
        }
    }

    /**
     * Shows a progress dialog that end() dismisses when the join reply arrives. The room number is
     * kept for the password dialogs.
     */
    private void joinRoom(String roomNumber, String pass, boolean fromRanQiu, String from) {
        showProgressDialog2("", false, null);
        this.pendingRoomNumber = roomNumber;
        joinScene = new JoinVoiceChatRoomScene(0L, roomNumber, pass, fromRanQiu, from);
        NetworkState.getNetCore().send(joinScene);
    }

    /**
     * Several independent checks each compare the finished scene by reference with one request
     * field. Every branch treats errType 0 or 4 with errCode below 246 as a usable reply.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == roomListScene) {
            isLoadingRooms = false;
            // This local list shadows the roomList field and collects only this reply's rooms.
            List<SimpleVoiceChatRoom> roomList = new ArrayList<>();
            List<VoiceChatRoomItem> viewItems = new ArrayList<>();
            if ((errType == 0
                    || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseVoiceChatRoomList response = ((VoiceChatRoomListScene) ((RequestVoiceChatRoomList) scene).reqResp.getResponse()).protoResponse;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // The tab's cache is dropped, then refilled with this reply's rooms,
                            // even when the reply holds no rooms.
                            roomCache.remove(tabId);
                            if (response.hasIsLastPage()) {
                                isLastPage = response.getIsLastPage();
                            }
                            if (response.hasTimestamp()) {
                                roomListTimestamp = response.getTimestamp();
                            }
                            LogUtils.debug("lihb end, mVoiceChatRoomListScene, size: %d, mTabId: %d", response.getRoomListCount(), tabId);
                            if (response.getRoomListCount() > 0) {
                                for (LZGamePtlbuf.simpleVoiceChatRoom simpleVoiceChatRoom : response.getRoomListList()) {
                                    SimpleVoiceChatRoom room = SimpleVoiceChatRoom.copyFrom(simpleVoiceChatRoom);
                                    roomList.add(room);
                                    viewItems.add(new VoiceChatRoomItem(room, null));
                                }
                            }
                            roomCache.put(tabId, roomList);
                            break;
                        // Rcode 1 rebuilds the list from the rooms cached for this tab. Nothing is
                        // added when no cache exists.
                        case 1: {
                            List<SimpleVoiceChatRoom> cache = roomCache.get(tabId);
                            if (cache != null) {
                                roomList.addAll(cache);
                                for (SimpleVoiceChatRoom room : cache) {
                                    viewItems.add(new VoiceChatRoomItem(room, null));
                                }
                            }
                            break;
                        }
                    }
                }
            }
            // The shown list is replaced by this reply's rooms only, while loadedCount
            // accumulates, so the next page request starts after all rooms loaded so far. A failed
            // reply empties the list and shows the empty view.
            this.roomList.clear();
            displayItems.clear();
            updateRoomList(roomList, viewItems);
            loadedCount += roomList.size();
            swipeRefreshLayout.finishRefresh();
        }
        if (scene == joinScene) {
            // Dismisses the dialog that joinRoom opened, whatever the reply says.
            dismissProgressDialog();
            if ((errType == 0
                    || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseJoinVoiceChatRoom response = ((JoinVoiceChatRoomResponse) ((JoinVoiceChatRoomScene) scene).protocol.getResponse()).response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // Stores the audio engine info, or null when the reply has none, then
                            // saves the room to history and opens the room screen only if room
                            // data came back.
                            ChatRoomAudioEngineInfo engineInfo = response.hasAudioEngineInfo() ?
                                    ChatRoomAudioEngineInfo.copyFrom(response.getAudioEngineInfo()) : null;
                            VoiceFriendRoomState.getInstance().setAudioEngineInfo(engineInfo);
                            if (response.hasRoomData()) {
                                VoiceChatRoomData voiceChatRoomData = VoiceChatRoomData.copyFrom(response.getRoomData());
                                cacheRoom(voiceChatRoomData.room);
                                startActivity(VoiceRoomActivity.intentFor(getContext(), voiceChatRoomData, response.getRelationFlag()));
                            }
                            break;
                        case 1://show need upswd dialog
                            pendingRoomNumber = ((JoinVoiceChatRoomScene) scene).roomNumber;
                            String pswd = ((JoinVoiceChatRoomScene) scene).password;
                            VoiceChatRoomData data = null;
                            // A join sent without a password gets the first prompt, titled with
                            // the room name when available. A join that already carried a password
                            // gets the error state instead.
                            if (TextUtils.isEmpty(pswd)) {
                                if (response.hasRoomData()) {
                                    data = VoiceChatRoomData.copyFrom(response.getRoomData());
                                }
                                showPasswordDialog(data != null && data.room != null ? data.room.name : "该房间已加锁");
                            } else {
                                showPasswordErrorDialog("该房间已加锁");
                            }
                            break;
                        case 2:
                            // Shows a two-button dialog with the server's reason. Confirming
                            // resends the same number and password with the third argument set to
                            // true.
                            if (!TextUtils.isEmpty(response.getReason())) {
                                showTwoButtonDialog(getString(R.string.tips), response.getReason(), getString(R.string.cancel),
                                        getString(com.dorvinia.lizhifm.socialbusiness.R.string.change), new Runnable() {
                                            @Override
                                            public void run() {
                                                joinRoom(joinScene.roomNumber, joinScene.password, true, "");
                                            }
                                        });
                            }
                            break;
                        // Rcode 9 and any other rcode show the server's reason as a long toast
                        // when one is present.
                        case 9:
                            if (response.hasReason()) {
                                String reason = response.getReason();
                                if (!TextUtils.isEmpty(reason)) {
                                    ToastUtils.showLongToast(getContext(), reason);
                                }
                            }
                            break;
                        default:
                            if (response.hasReason()) {
                                String reason = response.getReason();
                                if (!TextUtils.isEmpty(reason)) {
                                    ToastUtils.showLongToast(getContext(), reason);
                                }
                            }
                            break;
                    }
                }
            }
        }
        if (scene == bannerScene) {
            if ((errType == 0
                    || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseGetVoiceChatRoomListActivity res = ((VoiceChatRoomListActivityScene) bannerScene.protocol.getResponse()).voiceChatRoomListActivity;
                if (res.hasRcode() && res.getRcode() == 0) {
                    LogUtils.info("VoiceRoomListFragment end hasImageModel = %s, imageModel = %s", res.hasImageModel(), res.getImageModel());
                    // Each non-empty reply replaces the banner view with a new one. An empty list
                    // or a non-zero rcode hides the old view, while a transport failure leaves it
                    // as it is.
                    if (res.getImageModelsCount() > 0) {
                        if (bannerView != null) {
                            bannerContainer.removeView(bannerView);
                            bannerView = null;
                        }
                        bannerView = new VoiceRoomBannerView(getActivity());
                        bannerView.setBanners(res.getImageModelsList());
                        bannerContainer.addView(bannerView);
                    } else {
                        if (bannerView != null) {
                            bannerView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (bannerView != null) {
                        bannerView.setVisibility(View.GONE);
                    }
                }
            }
            bannerScene = null;
        }
        // Works like the banner branch, except that a transport failure also hides the chart.
        if (scene == rankScene) {
            if ((errType == 0
                    || errType == 4) && errCode < 246) {
                KaraokeRankListScene karaokeRankListScene = ((KaraokeRankListScene) rankScene.reqResp.getResponse());
                LZGamePtlbuf.ResponseKaraokeRankList response = karaokeRankListScene.response;
                if (response != null && response.hasRcode() && response.getRcode() == 0) {
                    if (response.getRankListModelsCount() > 0) {
                        if (chartHeaderView != null) {
                            chartContainer.removeView(chartHeaderView);
                            chartHeaderView = null;
                        }
                        chartHeaderView = new VoiceRoomChartHeaderView(getActivity());
                        chartHeaderView.setRankList(KaraokeRankList.copyFrom(response).chatRoomRankListModels);
                        chartContainer.addView(chartHeaderView);
                    } else {
                        if (chartHeaderView != null) {
                            chartHeaderView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    if (chartHeaderView != null) {
                        chartHeaderView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (chartHeaderView != null) {
                    chartHeaderView.setVisibility(View.GONE);
                }
            }
            rankScene = null;
        }
        // The subscribed list is not paged, so loadedCount is left untouched; the list and the
        // display items are replaced as in the page branch.
        if (scene == subscribedListScene) {
            List<SimpleVoiceChatRoom> roomList = new ArrayList<>();
            List<VoiceChatRoomItem> viewItems = new ArrayList<>();
            if ((errType == 0
                    || errType == 4) && errCode < 246) {
                LZGamePtlbuf.ResponseSubscribedChatRoomList response = 
                        ((SubscribedChatRoomListScene) subscribedListScene.reqResp.buildResponse()).protoResponse;
                if (response.hasRcode()) {
                    if (response.getRcode() == 0) {
                        // The subscribed tab uses the fixed key -1 in roomCache. Rcode 1 reuses
                        // that cached list.
                        roomCache.remove(-1);
                        if (response.hasTimestamp()) {
                            subscribedTimestamp = response.getTimestamp();
                        }
                        if (response.getRoomListCount() > 0) {
                            for (LZGamePtlbuf.simpleVoiceChatRoom simpleVoiceChatRoom : response.getRoomListList()) {
                                SimpleVoiceChatRoom room = SimpleVoiceChatRoom.copyFrom(simpleVoiceChatRoom);
                                roomList.add(room);
                                viewItems.add(new VoiceChatRoomItem(room, null));
                            }
                        }
                        roomCache.put(-1, roomList);
                    } else if (response.getRcode() == 1) {
                        List<SimpleVoiceChatRoom> cache = roomCache.get(-1);
                        roomList.addAll(cache);
                        for (SimpleVoiceChatRoom room : cache) {
                            viewItems.add(new VoiceChatRoomItem(room, null));
                        }
                    }
                }
            }
            this.roomList.clear();
            displayItems.clear();
            updateRoomList(roomList, viewItems);
            swipeRefreshLayout.finishRefresh();
            subscribedListScene = null;
        }
        // Copies each dynamic record onto every room in roomList with the same id, then redraws
        // the whole list. Records for rooms no longer listed are dropped.
        if (scene == dynamicDataScene) {
            if (((errType == 0
                    || errType == 4) && errCode < 246)) {
                LZGamePtlbuf.ResponseGetRoomDynamicData response = ((RoomDynamicDataScene) dynamicDataScene.reqResp.buildResponse()).roomDynamicData;
                if (response != null) {
                    if (response.hasRcode() && response.getRcode() == 0) {
                        if (response.getDynamicDatasCount() > 0) {
                            for (LZGamePtlbuf.chatRoomDynamicData dynamicData : response.getDynamicDatasList()) {
                                ChatRoomDynamicData resultData = ChatRoomDynamicData.copyFrom(dynamicData);
                                for (SimpleVoiceChatRoom cur : roomList) {
                                    if (cur.id == resultData.roomId) {
                                        if (resultData.userWithSongs.size() > 0) {
                                            LogUtils.debug("[cgpxx] room name is %s, onlineCount = %d, songName is %s.", cur.name, resultData.onlineCount, resultData.userWithSongs.get(0).song.name);
                                        }
                                        cur.chatRoomDynamicData = resultData;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
            dynamicDataScene = null;
        }
    }

    private void setupRecyclerView() {
        // The room provider renders VoiceChatRoomItem entries, and this fragment receives their
        // clicks.
        roomProvider = new SocialVoicePartyRoomProvider(getActivity(), this);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
        // Index 0 places the spacing decoration before any others.
        mRecyclerView.addItemDecoration(new SpacingItemDecoration(), 0);
        adapter.register(VoiceChatRoomItem.class, roomProvider);
    }

    /**
     * Saves the joined room to the history store, which loadHistoryRooms reads for tab -2.
     */
    private void cacheRoom(VoiceChatRoom room) {
        if (room != null) {
            SocialHistoryRoomStore.getInstance().saveRoom(room);
        }
    }

    /**
     * Spaces the two room columns. Positions up to getHeaderCount(), which covers the headers and
     * the tabs item, get no offsets. Example with two headers: position 3 gives (3 - 2) % 2 = 1, a
     * left-column cell with a 12 dp left margin and an 8 dp right margin; position 4 gives 0, a
     * right-column cell with a 12 dp right margin. Both get an 8 dp top margin.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int largeSpacing = DensityUtils2.dpToPx(12.0F);
        private int smallSpacing = DensityUtils2.dpToPx(8.0F);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildPosition(view);
            if (position > adapter.getHeaderCount()) {
                if ((position - adapter.getHeaderCount()) % 2 == 1) {
                    outRect.left = largeSpacing;
                    outRect.top = smallSpacing;
                    outRect.right = smallSpacing;
                } else {
                    outRect.top = smallSpacing;
                    outRect.right = largeSpacing;
                }
            }
        }
    }

    /**
     * Appends to the roomList field and to displayItems, so callers clear both first. It puts the
     * tabs item ahead of the room items, reapplies the selected tab, redraws, and schedules the
     * dynamic data request.
     */
    public void updateRoomList(List<SimpleVoiceChatRoom> roomList, List<VoiceChatRoomItem> items) {
        this.roomList.addAll(roomList);
        // The empty view follows the full field list, so it shows whenever the refilled list has
        // no rooms.
        voiceRoomEmptyView.setVisibility(this.roomList.size() == 0 ? View.VISIBLE : View.GONE);
        ensureTabsLoaded();
        displayItems.add(tabsHeader);
        displayItems.addAll(items);
        if (tabProvider != null) {
            tabProvider.setTabPosition(selectedTabIndex);
        }
        adapter.notifyDataSetChanged();
        scheduleVisibleRoomUpdate();
    }

    /**
     * Fills tabsHeader only when it has no tabs, using storage or, when storage is empty, the
     * defaults, which are then saved.
     */
    private void ensureTabsLoaded() {
        VoiceRoomTabStorage storage = VoiceRoomTabStorage.getInstance();
        if (tabsHeader.tabs.isEmpty()) {
            if (storage.getAllTabs().isEmpty()) {
                tabsHeader.tabs = createDefaultTabs();
                storage.saveAll(tabsHeader.tabs);
            } else {
                tabsHeader.tabs = storage.getAllTabs();
            }
        }
    }

    @Override
    public void onVoiceChatRoomClick(VoiceChatRoomItem voiceChatRoomItem) {
        // Reports the click with the room's index in roomList, then joins with an empty password.
        // A locked room then comes back as rcode 1 and triggers the password prompt.
        if (voiceChatRoomItem != null && voiceChatRoomItem.room != null) {
            int pos = roomList.indexOf(voiceChatRoomItem.room);
            StatsReporter.reportItemEvent(getContext(), "EVENT_SINGER_ROOM_CLICK", voiceChatRoomItem.room.id, pos, reportSource);
            joinRoom(voiceChatRoomItem.room.number, "", false, "");
        }
    }

    /**
     * Resets paging and the exposure record, then sends every request. isLoadingRooms is not
     * reset, so a page already in flight makes requestRoomPage return early.
     */
    @Override
    public void onRefresh(boolean toTail) {
        isLastPage = false;
        roomListTimestamp = "";
        loadedCount = 0;
        exposedRoomIds.clear();
        requestKaraokeRank();
        requestBanner();
        requestTabs();
        loadCurrentTab();
    }

    private void loadCurrentTab() {
        // Tab -1 and tab -2 bypass paging; every other id goes through the paged server request.
        if (tabId == -1) {
            requestSubscribedRooms();
        } else if (tabId == -2) {
            loadHistoryRooms();
        } else {
            requestRoomPage();
        }
    }

    /**
     * Loads up to 30 recent rooms synchronously from local storage, caches them under -2 and ends
     * the refresh immediately.
     */
    private void loadHistoryRooms() {
        roomCache.remove(-2);
        List<SimpleVoiceChatRoom> historyRooms = SocialHistoryRoomStore.getInstance().getRecentRooms(30);
        roomCache.put(-2, historyRooms);
        roomList.clear();
        displayItems.clear();
        List<VoiceChatRoomItem> items = new ArrayList<>();
        for (SimpleVoiceChatRoom room : historyRooms) {
            items.add(new VoiceChatRoomItem(room, null));
        }
        updateRoomList(historyRooms, items);
        swipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showResult() {
    }

    /**
     * Asks for the next page at the current offset. The guard in requestRoomPage stops it while a
     * page is loading or after the last page.
     */
    @Override
    public void onLoadMore() {
        requestRoomPage();
    }

    @Override
    public void onItemClickListener(View itemView, int position, ChatRoomTab tab) {
        // The subscribed tab requires login; without it the login screen opens and the current tab
        // stays selected.
        if (tab.tabId == -1 && !ViewUtils.isLoggedIn()) {
            ViewUtils.startLoginForResult(getActivity());
        } else {
            isLastPage = false;
            isLoadingRooms = false;
            // Nulling roomListScene makes end() ignore any reply to a page request from the
            // previous tab.
            roomListScene = null;
            roomListTimestamp = "";
            loadedCount = 0;
            tabId = tab.tabId;
            selectedTabIndex = position;
            List<SimpleVoiceChatRoom> rooms = roomCache.get(tabId);
            // A cached list for the new tab is shown at once, and loadCurrentTab then replaces it
            // with fresh data.
            if (rooms != null) {
                roomList.clear();
                displayItems.clear();
                List<VoiceChatRoomItem> items = new ArrayList<>();
                for (SimpleVoiceChatRoom room : rooms) {
                    items.add(new VoiceChatRoomItem(room, null));
                }
                updateRoomList(rooms, items);
            }
            loadCurrentTab();
        }
    }
}
