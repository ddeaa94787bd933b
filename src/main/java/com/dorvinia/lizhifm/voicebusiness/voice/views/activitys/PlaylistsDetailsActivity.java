/*
 * Shows one playlist's header and its voices, and lets the user page, reorder, collect, share,
 * download, edit, delete and play them. onCreate reads the playlist id, an optional playlist
 * serialized as JSON and an auto-play flag from the intent, registers for network results, builds
 * the views and sends the first voice-page request; onResume requests the playlist info again.
 * Every network result comes back through end(), which matches the scene by identity against the
 * field holding the latest request of each kind. It then updates the shared paging state
 * (voiceOffset, timeStamp, isLastPage, orderType), the adapter and the collected flag, and redraws
 * the header through refreshPlaylistInfo. Before starting playback, the play handlers write the
 * loaded voice ids and the same paging state into the play-list cache editor.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.VoicePayProperty;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.VoicePayPropertyDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.common.base.views.widget.BubbleTextView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.share.ThirdPlatformHelper;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.share.base.platforms.interfs.IThirdPlatformManager;
import com.dorvinia.lizhifm.share.base.providers.ShareViewAndDataProvider;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.SubscribeUpdateCache;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoiceLoadCountHelper;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.utils.NetResultUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.common.views.dialogs.BottomListDialog;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.FreeTrialManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListDataManagerProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.managers.voice.source.types.PlaylistVoiceSource;
import com.dorvinia.lizhifm.voicebusiness.player.request2.VoiceStatusScene;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;
import com.dorvinia.lizhifm.voicebusiness.voice.models.bean.CommentCountChangeEvent;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.UserPlayListDataStorage;
import com.dorvinia.lizhifm.voicebusiness.voice.models.network.ManagePlaylistScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistInfoScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistSaveScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.PlaylistVoicesScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.ITManagePlaylistDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.PlaylistDetailsAdapter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.LZVoicePayDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistDetailsHeadItem;
import com.dorvinia.lizhifm.voicebusiness.voice.views.widget.PlaylistVoiceItemView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouteNode(path = "/PlaylistsDetailsActivity")
public class PlaylistsDetailsActivity extends NeedLoginOrRegisterActivity
        implements ITNetSceneEnd, IThirdPlatformManager.OnShareCallback, PlaylistDetailsAdapter.OnAdapterListener, PlaylistDetailsHeadItem.OnHeadItemClick {

    /**
     * Request code whose result makes onActivityResult reopen the pay dialog for the voice it last
     * showed.
     */
    public static final int REQUEST_PAY_RECHARGE = 2000;
    @BindView(R2.id.header)
    Header header;
    @BindView(R2.id.recycler_view)
    SwipeRecyclerView recyclerView;
    @BindView(R2.id.view_empty_layout)
    LzEmptyViewLayout viewEmptyLayout;
    @BindView(R2.id.add_to_playlist_view)
    AddToPlaylistView mAddToPlaylistView;
    @BindView(R2.id.pop_tips_menu)
    BubbleTextView mPopTipsMenu;
    /**
     * Hides the pop tip 3 seconds after it is shown; showPopTipsIfNeeded cancels any earlier timer
     * before it starts a new one.
     */
    CountDownTimer popTipTimer;

    @BindView(R2.id.head_more_bubble)
    BubbleTextView mHeadMoreBubble;
    /**
     * Read from the intent in onCreate, with 0 when the extra is absent; every request and
     * analytics event on this page is keyed by it.
     */
    private long playlistId;
    /**
     * Null until it arrives from the intent JSON, an info response or the edit screen, which is
     * why most readers check it for null first.
     */
    private PlayList playlist;
    /**
     * Consumed once: autoPlayIfNeeded clears it on the first voice-page response, and the click
     * handlers clear it so a late response cannot take over playback.
     */
    private boolean isAutoPlay = false;
    /**
     * whether the playlist is collected
     */
    private boolean isCollected;

    /**
     * load data
     */
    private PlaylistVoicesScene detailScene;
    /**
     * Only the latest info request is kept here, so responses to earlier, replaced requests no
     * longer match in end() and are dropped.
     */
    private PlaylistInfoScene playlistInfoScene;
    /**
     * Holds the collect or uncollect request sent by onAddCollectClick; end() reads the request's
     * status back to tell which one succeeded.
     */
    private PlaylistSaveScene managePlaylistScene;
    /**
     * Storage singleton that saveVoiceList writes the loaded ids and paging state into.
     */
    private UserPlayListDataStorage playlistModel;
    //voice order type
    private int orderType = 0;

    /**
     * Created lazily as a pair in showVoicePayDialog and reused, with the dialog retargeted when a
     * different voice id is requested.
     */
    private LZVoicePayDialog voicePayDialog;
    private CommonDialogBuilder payDialogHelper;
    private FreeTrialManager audioPlaylist;

    /**
     * Same as the four-argument overload with auto-play off.
     */
    public static Intent intentFor(Context context, PlayList playlist, long id) {
        return intentFor(context, playlist, id, false);
    }

    /**
     * Serializes a non-null playlist to JSON so the new screen can draw its header before any info
     * response; when the playlist is null, no JSON extra is added and onCreate leaves the field
     * null.
     */
    public static Intent intentFor(Context context, PlayList playlist, long id, boolean autoPlay) {
        IntentBuilder builder = new IntentBuilder(context, PlaylistsDetailsActivity.class);
        if (playlist != null) {
            Gson gson = new Gson();
            builder.putExtra("INTENT_KEY_PLAYLIST_JSON", gson.toJson(playlist));
        }
        builder.putExtra("INTENT_KEY_PLAYLIST_ID", id);
        builder.putExtra("INTENT_KEY_IS_AUTO_PLAY", autoPlay);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing started here is closed by exitMethod at the end of onCreate.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        playlistModel = UserPlayListDataStorage.getInstance();
        // A missing extra gives id 0, which is still sent in every request.
        playlistId = getIntent().getLongExtra("INTENT_KEY_PLAYLIST_ID", 0L);
        if (getIntent().hasExtra("INTENT_KEY_PLAYLIST_JSON")) {
            Gson gson = new Gson();
            playlist = gson.fromJson(getIntent().getStringExtra("INTENT_KEY_PLAYLIST_JSON"), PlayList.class);
        }
        isAutoPlay = getIntent().getBooleanExtra("INTENT_KEY_IS_AUTO_PLAY", false);

        audioPlaylist = FreeTrialManager.getInstance();

        // Listeners go in before initView and the load calls below send anything, so those first
        // results reach end().
        addNetSceneListeners();

        // Must run before refreshPlaylistInfo and loadMoreVoices, because both use the adapter
        // that initView creates and refreshPlaylistInfo calls it without a null check.
        initView();
        // Draws the header from the intent's playlist, possibly null, until the info response from
        // onResume replaces it.
        refreshPlaylistInfo();
        loadMoreVoices();
        // The guard keeps a second register call from failing if this instance is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        EventTracker.reportObjectEvent(this, "EVENT_VOICE_PLAYLISTDETAIL_EXPOSURE", "playListId", playlistId);
        NBSTraceEngine.exitMethod();
    }


    /**
     * The three op codes added here must match the three removed in releaseNetScenes, or this
     * activity stays registered after it is destroyed.
     */
    private void addNetSceneListeners() {
        NetworkState.getNetCore().addNetSceneEndListener(5638, this);
        NetworkState.getNetCore().addNetSceneEndListener(5634, this);
        NetworkState.getNetCore().addNetSceneEndListener(5633, this);

    }

    /**
     * Cancels whichever requests are still in flight, removes the same three listeners, and clears
     * the share callback so the platform manager no longer refers to this activity.
     */
    private void releaseNetScenes() {
        if (detailScene != null) {
            NetworkState.getNetCore().cancel(detailScene);
        }
        if (playlistInfoScene != null) {
            NetworkState.getNetCore().cancel(playlistInfoScene);
        }
        if (managePlaylistScene != null) {
            NetworkState.getNetCore().cancel(managePlaylistScene);
        }
        NetworkState.getNetCore().removeNetSceneEndListener(5638, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5634, this);
        NetworkState.getNetCore().removeNetSceneEndListener(5633, this);
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseNetScenes();
        // Detaches the player listeners held by the voice rows still attached to the list.
        removePlayStatusListener();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mHeadMoreBubble.isShowing()) {
            mHeadMoreBubble.hide();
        }
        mAddToPlaylistView.unregisterListeners();
        if (payDialogHelper != null) {
            payDialogHelper.dismiss();
        }
        // Drops a pop-tip show that refreshPlaylistInfo may still have pending, so it cannot fire
        // on a destroyed screen.
        ThreadUtils.MainHandler.removeCallbacks(hidePopTipRunnable);
        // A tip still on screen at exit is marked read, so leaving the page counts as having seen
        // it.
        if (mPopTipsMenu.getVisibility() == View.VISIBLE) {
            SubscribeUpdateCache.markSubscribeUpdateRead("pop_tip_myplaylist");
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open add-to-playlist panel and only then leaves the screen.
        if (mAddToPlaylistView != null && mAddToPlaylistView.isShown()) {
            mAddToPlaylistView.hide();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Visits only the child views attached right now; rows already recycled off screen are not
     * reached here.
     */
    public void removePlayStatusListener() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View mView = recyclerView.getChildAt(i);
            if (mView instanceof PlaylistVoiceItemView) {
                ((PlaylistVoiceItemView) mView).releasePlayerListener();
            }
        }
    }

    // LoadMore
    private int pageSize;
    /**
     * Paging state echoed to the server: voiceOffset grows by pageSize after each non-empty page,
     * timeStamp is copied from each response, isLoading allows only one page request in flight,
     * and isLastPage stops further requests.
     */
    private int voiceOffset;
    private int timeStamp;
    private boolean isLoading;
    private boolean isLastPage;


    // Adapter
    private PlaylistDetailsAdapter adapter;
    /**
     * Kept as a field because exposeVisibleVoices reads visible positions from it on a background
     * thread.
     */
    private LinearLayoutManager layoutManager;

    private void initView() {
        setContentView(R.layout.activity_playlists_details);
        ButterKnife.bind(this);
        // header
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button opens the more menu built by showMoreDialog.
        header.setRightBtnText(R.string.player_ic_more);
        header.setRightBtnShown(true);
        header.setRightButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreDialog();
                EventTracker.reportSimpleEvent(PlaylistsDetailsActivity.this, "EVENT_VOICE_PLAYLISTDETAIL_MORE_CLICK");
            }
        });
        header.setTitleMediumBold();
        // Adapter
        adapter = new PlaylistDetailsAdapter(this, this, this);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration adds no offsets; see EmptyItemDecoration.
        recyclerView.addItemDecoration(new EmptyItemDecoration());
        // scrollListener is a field initializer, so it already exists here; it drives paging and
        // the exposure reports.
        recyclerView.addOnScrollListener(scrollListener);
        // EmptyView
        viewEmptyLayout.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMoreVoices();
                if (playlist == null) {
                    loadPlaylistInfo();
                }
            }
        });
        // Runs only once, while playlist can still only be the intent's copy, so the owner check
        // uses that value.
        showHeadMoreBubble();
    }

    /**
     * Owners of a playlist whose permission has bit 0 clear get edit, order and delete, but only
     * when permission is exactly 0; for example an owned playlist with permission 2 passes the
     * first test (2 & 1 = 0) yet fails the second, so the menu has no items. Everyone else,
     * including owners of playlists with bit 0 set, gets only the order entry.
     */
    private void showMoreDialog() {
        List<BottomListDialog.Item> items = new ArrayList<>();
        if (playlist != null && (playlist.permission & 1) != 1 && playlist.owner != null && playlist.owner.isMySelf()) {
            if (playlist.permission == 0) {
                // Stays 0 if the resources are null; the delete entry then gets color 0.
                int colorRed = 0;
                Resources resources = getBaseContext().getResources();
                if (resources != null) {
                    colorRed = resources.getColor(R.color.color_fe5353);
                }
                items.add(new BottomListDialog.Item(getString(R.string.playlist_dialog_item_edit), getString(R.string.ic_dialog_feed)));
                items.add(new BottomListDialog.Item(getString(R.string.playlist_dialog_item_order), getString(R.string.ic_sort_up)));
                items.add(new BottomListDialog.Item(getString(R.string.playlist_dialog_item_del), getString(R.string.ic_delete), colorRed, colorRed));
            }
        } else {
            items.add(new BottomListDialog.Item(getString(R.string.playlist_dialog_item_order), getString(R.string.ic_sort_up)));
        }
        new BottomListDialog(this, items, new BottomListDialog.OnItemOptionSelectedListener() {
            @Override
            public void onItemOptionSelected(BottomListDialog.Item item, int position) {
                // Entries are told apart by comparing titles with the resource strings, so those
                // strings must stay distinct.
                if (item.getTitle().equals(getString(R.string.playlist_dialog_item_edit))) {
                    // Request code 800 makes onActivityResult read the edited playlist back and
                    // redraw the header.
                    startActivityForResult(EditPlaylistDetailsInfoActivity.intentFor(PlaylistsDetailsActivity.this, playlist),
                            800);
                    EventTracker.reportSimpleEvent(PlaylistsDetailsActivity.this, "EVENT_VOICE_PLAYLISTDETAIL_EDIT_CLICK");
                } else if (item.getTitle().equals(getString(R.string.playlist_dialog_item_del))) {
                    showPosiNaviDialog(getString(R.string.playlists_manager_delete_playlist_dialog_title), getString(R.string.playlists_manager_delete_playlist_dialog_content), new Runnable() {
                        @Override
                        public void run() {
                            // The delete request is kept in a local and not in
                            // managePlaylistScene, so end() never handles its result; the screen
                            // finishes right away without waiting for it.
                            PlaylistSaveScene deletePlaylistScene = new PlaylistSaveScene(playlistId, 0L, "", "", null, null, 0L, 0);
                            NetworkState.getNetCore().send(deletePlaylistScene);
                            finish();
                        }
                    });
                } else if (item.getTitle().equals(getString(R.string.playlist_dialog_item_order))) {
                    EventTracker.reportSimpleEvent(PlaylistsDetailsActivity.this, "EVENT_VOICE_PLAYLISTDETAIL_MORE_ORDER_CLICK");
                    showOrderDialog();
                }
            }
        }).show();

        // Opening the menu counts as seeing the pop tip, so it is hidden and marked read.
        if (SubscribeUpdateCache.isSubscribeUpdateEnabled("pop_tip_myplaylist")) {
            hidePopTips();
        }
        if (mHeadMoreBubble != null && mHeadMoreBubble.isShowing()) {
            mHeadMoreBubble.hide();
        }
    }

    /**
     * Order types 1 to 5 equal the dialog position plus one (normal, inverted, hot, time, A to Z),
     * and the current one is checked. Picking a different one clears the list and reloads from the
     * start. For example, with orderType 0 and "hot" chosen at position 2, orderType becomes 3,
     * the offset and timestamp reset to 0, and a new first page is requested.
     */
    private void showOrderDialog() {
        final List<BottomListDialog.Item> items = new ArrayList<>();
        items.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_nomal), getString(R.string.ic_sort_up), orderType == 1));
        items.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_inverted), getString(R.string.ic_sort_down), orderType == 2));
        items.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_hot), getString(R.string.ic_order_hot), orderType == 3));
        items.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_time), getString(R.string.ic_time), orderType == 4));
        items.add(new BottomListDialog.Item(getString(R.string.playlist_order_dialog_item_az), getString(R.string.ic_order_az), orderType == 5));
        new BottomListDialog(this, items, new BottomListDialog.OnItemOptionSelectedListener() {
            @Override
            public void onItemOptionSelected(BottomListDialog.Item item, int position) {
                String orderTypeStr = items.get(position).getTitle();
                EventTracker.reportObjectEvent(PlaylistsDetailsActivity.this, "EVENT_VOICE_PLAYLISTDETAIL_MORE_ORDERCHOOSE_CLICK", "orderType", orderTypeStr);
                if (orderType != position + 1) {
                    adapter.clearItems();
                    // Cleared so loadMoreVoices does not return early while an old page request is
                    // in flight; that old request's result is then ignored, because detailScene is
                    // replaced by the new one.
                    isLoading = false;
                    isLastPage = false;
                    orderType = position + 1;
                    voiceOffset = 0;
                    timeStamp = 0;
                    loadMoreVoices();
                }
            }
        }).show();
    }


    /**
     * Runs on the io scheduler and stores the loaded voice ids together with the offset, last-page
     * flag and timestamp, so the saved list and its paging position describe the same pages.
     */
    private void saveVoiceList() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                List<Long> voiceIds = new LinkedList<>();
                for (Voice voice : adapter.getItems()) {
                    voiceIds.add(voice.voiceId);
                }
                UserPlayListDataStorage.PlayListData playListData = new UserPlayListDataStorage.PlayListData();
                playListData.playlistId = playlistId;
                playListData.searchIndex = voiceOffset;
                playListData.isLoadAll = isLastPage;
                playListData.timestamp = timeStamp;
                playListData.voiceIds.addAll(voiceIds);
                playlistModel.savePlaylistData(playListData);
            }
        }).subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * Shows the pop tip through showPopTipsIfNeeded; refreshPlaylistInfo posts it with a 1 second
     * delay.
     */
    Runnable hidePopTipRunnable = new Runnable() {
        @Override
        public void run() {
            showPopTipsIfNeeded();
        }
    };

    /**
     * Called after each info or collect response, a share, a comment-count event, an edit result
     * and a successful payment. For an owned playlist with bit 0 of permission clear and the tip
     * enabled, it schedules the pop tip 1 second later. It always pushes the playlist and
     * collected flag to the adapter. Each call posts its delayed work again.
     */
    private void refreshPlaylistInfo() {
        if (playlist != null && (playlist.permission & 1) != 1 && playlist.owner != null && playlist.owner.isMySelf()) {
            if (SubscribeUpdateCache.isSubscribeUpdateEnabled("pop_tip_myplaylist")) {
                ThreadUtils.MainHandler.postDelayed(hidePopTipRunnable, 1000L);
            }
        }
        adapter.updatePlaylist(playlist, isCollected);

        // The exposure report waits 1000 ms so the rows have been laid out and the visible range
        // is current.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                exposeVisibleVoices();
            }
        }, 1000);
    }


    /**
     * Does nothing while a page is in flight or after the last page. isLoading is set before the
     * state updates, so an empty list shows the loading view rather than the content.
     */
    private void loadMoreVoices() {
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;
        updateEmptyState();
        updateLoadingState(false);

        // The page size comes from VoiceLoadCountHelper with 10 passed in and is kept in pageSize,
        // because end() advances the offset by this value.
        pageSize = VoiceLoadCountHelper.getLoadVoiceCount(10);
        // Sends the current offset, page size, server timestamp and order type; a reset from
        // showOrderDialog therefore starts again at offset 0 with timestamp 0.
        detailScene = new PlaylistVoicesScene(playlistId, voiceOffset, pageSize, timeStamp, 1L, orderType);

        NetworkState.getNetCore().send(detailScene);
    }

    private void loadPlaylistInfo() {
        // Sends the known playlist's timestamp, or 0 when no playlist is known yet.
        playlistInfoScene = new PlaylistInfoScene(playlistId, playlist == null ? 0 : playlist.timeStamp, 1);
        NetworkState.getNetCore().send(playlistInfoScene);
    }

    /**
     * Parsed as (adapter exists and has data) or not loading, so the loading view appears only
     * while a request is in flight and the list is empty. For example, with an empty adapter and
     * isLoading true it shows loading and hides the list.
     */
    private void updateEmptyState() {
        if (adapter != null && !adapter.isDataEmpty() || !isLoading) {
            viewEmptyLayout.showContent();
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            viewEmptyLayout.showLoading();
            recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Only ever called with true from end(), for a first page that came back with no voices.
     */
    private void showEmptyState(boolean empty) {
        if (empty) {
            viewEmptyLayout.setEmptyMessage(getResources().getString(R.string.playlists_program_empty));
            viewEmptyLayout.showEmpty();
            recyclerView.setVisibility(View.GONE);
        } else {
            viewEmptyLayout.showContent();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The network error view appears only when nothing is loading, the list is empty and isError
     * is set; in every other case the content is shown.
     */
    void updateLoadingState(boolean isError) {
        if (adapter != null && !adapter.isDataEmpty() || isLoading) {
            viewEmptyLayout.showContent();
            recyclerView.setVisibility(View.VISIBLE);
        } else if (isError) {
            viewEmptyLayout.showNetError();
            recyclerView.setVisibility(View.GONE);
        } else {
            viewEmptyLayout.showContent();
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void onResume() {
        // Pairs with the NBS instrumentation that tracks how long the resume takes.
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Requests the info on every resume, so changes made on other screens (edits, comment
        // counts) show on return; the new request replaces the field, so only its response is
        // applied.
        loadPlaylistInfo();
    }

    /**
     * The flag is cleared before the list is checked, so when the first page comes back empty,
     * auto-play is dropped rather than retried. Otherwise it writes the loaded ids and paging
     * state to the play-list cache and starts the first voice with the same playlist source data
     * the click handlers use.
     */
    private void autoPlayIfNeeded() {
        if (isAutoPlay) {
            isAutoPlay = false;
            List<Voice> voices = adapter.getItems();
            if (!voices.isEmpty()) {
                List<Long> voiceIds = new LinkedList<>();
                for (Voice voice : voices) {
                    voiceIds.add(voice.voiceId);
                }
                PlayListDataManagerProvider.getCacheEditor(this)
                        .clear().appendVoiceIds(voiceIds)
                        .setSearchIndex(voiceOffset)
                        .setIsLoadAll(isLastPage)
                        .setPlaylistId(playlistId)
                        .setPlaylistName(playlist != null ? playlist.name : "")
                        .setTimestamp(timeStamp)
                        .setOrderType(orderType);
                SelectPlayExtra extra = new SelectPlayExtra();
                extra.type(17)
                        .groupId(0L)
                        .voiceId(voiceIds.get(0))
                        .reverse(false)
                        .voiceSourceType(1)
                        .voiceSourceData(PlaylistVoiceSource.buildRawData(playlist != null ? playlist.name : "", playlistId));
                PlayListManager.selectPlayWithExtra(extra);
            }
        }
    }


    /**
     * Results are routed by identity against detailScene, playlistInfoScene and
     * managePlaylistScene; scenes not held in those fields, such as the delete and remove-voice
     * requests, match none of the branches and are ignored.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, final NetScene scene) {
        if (scene == detailScene) {
            // Cleared whatever the outcome, so a failed page can be requested again by scrolling
            // or the retry button.
            isLoading = false;
            boolean isSuccess = NetResultUtil.isSuccessCode(errType, errCode);
            boolean isListEmpty = false;
            if (isSuccess) {
                // The response is taken from the request wrapped inside the scene; casting to this
                // inner type is what gives access to the protobuf fields.
                LZPodcastBusinessPtlbuf.ResponsePlaylistData response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistDataScene) ((PlaylistVoicesScene) scene).request.getResponse()).response;
                if (response.hasRcode()) {
                    int rCode = response.getRcode();
                    switch (rCode) {
                        case 0:
                            // Empty only when the request was for index 0 and returned no voices,
                            // so an empty later page never replaces a list already on screen.
                            isListEmpty = ((PlaylistVoicesScene) scene).index == 0 && response.getVoicesCount() == 0;
                            if (response.hasIsLastPage()) {
                                // The server sends 1 for the last page; any other value allows
                                // more requests.
                                isLastPage = response.getIsLastPage() == 1;
                            }
                            if (response.hasTimeStamp()) {
                                timeStamp = response.getTimeStamp();
                            }
                            if (response.hasListType()) {
                                // The server's list type overwrites orderType, so the sort
                                // dialog's check mark follows the order the server actually used.
                                orderType = response.getListType();
                            }
                            if (response.getVoicesCount() > 0) {
                                List<Voice> voices = new LinkedList<>();
                                for (LZModelsPtlbuf.userVoice userVoice : response.getVoicesList()) {
                                    // Entries without a voice payload are skipped.
                                    if (userVoice.hasVoice()) {
                                        Voice voice = new Voice(userVoice.getVoice());
                                        voices.add(voice);
                                    }
                                }
                                // Merged through the adapter's unique add, and the footer loading
                                // row stays on only while more pages remain.
                                adapter.addUniqueItems(voices);
                                adapter.setLoading(!isLastPage);
                                // Advances by the requested size, not by the number received: with
                                // pageSize 10 and 8 usable voices, the next request still starts
                                // 10 further on.
                                voiceOffset += pageSize;
                            }
                            break;
                    }
                }
            }
            updateEmptyState();
            // isError is true for any failure, so an empty list then shows the network error view.
            updateLoadingState(isSuccess ? false : true);
            if (isListEmpty) {
                showEmptyState(isListEmpty);
            }
            // Saved after every page result, failures included, so the stored state matches what
            // is on screen.
            saveVoiceList();
            autoPlayIfNeeded();
        } else if (scene == playlistInfoScene) {
            // Ignored entirely on failure, so the header keeps its previous values.
            if (NetResultUtil.isSuccessCode(errType, errCode)) {
                LZPodcastBusinessPtlbuf.ResponsePlaylistInfo response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.PlaylistInfoScene) ((PlaylistInfoScene) scene).request.getResponse()).playlistInfoResponse;
                // The collected flag is read before the rcode is checked, so it is updated even
                // when the rcode is not 0.
                if (response.hasIsCollected()) {
                    isCollected = response.getIsCollected();
                }
                if (response.hasRcode()) {
                    int rCode = response.getRcode();
                    switch (rCode) {
                        case 0:
                            if (response.hasPlaylist()) {
                                // The server copy replaces any playlist from the intent or the
                                // edit result.
                                playlist = new PlayList(response.getPlaylist());
                            }
                            break;
                        case 32:         // common toast error
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(this, response.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Redraws after any successful transport, even when the rcode is not 0 and the
                // playlist was left unchanged.
                refreshPlaylistInfo();
            }
        } else if (scene == managePlaylistScene) {
            if (NetResultUtil.isSuccessCode(errType, errCode)) {
                LZPodcastBusinessPtlbuf.ResponseManagePlaylist response = ((ManagePlaylistScene) ((PlaylistSaveScene) scene).request.getResponse()).managePlaylistResponse;
                if (response.hasRcode()) {
                    int rCode = response.getRcode();
                    switch (rCode) {
                        case 0:
                            // Status 3 is the collect request set in onAddCollectClick; any other
                            // status is handled as uncollect. favorCount changes locally by one
                            // instead of reloading the info.
                            if (((PlaylistSaveScene) scene).request.requestPack.status == 3) {
                                isCollected = true;
                                playlist.favorCount++;
                                ToastUtils.showLongToast(PlaylistsDetailsActivity.this, R.string.playlists_add_collect_success);
                            } else {
                                isCollected = false;
                                playlist.favorCount--;
                            }
                            refreshPlaylistInfo();
                            break;
                        case 32:         // common toast error
                            if (response.hasMsg()) {
                                ToastUtils.showLongToast(this, response.getMsg());
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * loads more voices at the end of the list and reports the voices shown on screen when scrolling stops
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        // Loads the next page when the last visible position reaches the adapter's last item while
        // the user scrolls down (dy > 0). For example, with 11 items, scrolling down until
        // position 10 is visible triggers a load; scrolling up never does.
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (!isLoading && !isLastPage) {
                if (layoutManager.findLastVisibleItemPosition() >= recyclerView.getLayoutManager().getItemCount() - 1) {
                    if (dy > 0) {
                        loadMoreVoices();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Exposure is reported only once scrolling stops, not on every scroll step.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                exposeVisibleVoices();
            }
        }
    };


    /**
     * Ids already reported on this screen; each voice is reported at most once per activity
     * instance.
     */
    private List<Long> exposedVoiceIds = new ArrayList<>();

    /**
     * Runs on a background executor. It uses the visible adapter positions directly as indexes
     * into a copy of the adapter's items, stops at the copy's size, and reports each voice not
     * seen before. Any exception is logged instead of thrown.
     */
    private void exposeVisibleVoices() {
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    try {
                        int firstVisibleIndex = layoutManager.findFirstVisibleItemPosition();
                        int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();
                        if (firstVisibleIndex >= 0 && lastVisibleIndex >= 0) {
                            List<Voice> voices = new LinkedList<>(adapter.getItems());
                            while (firstVisibleIndex < voices.size() && firstVisibleIndex <= lastVisibleIndex) {
                                Voice voice = voices.get(firstVisibleIndex);
                                if (!exposedVoiceIds.contains(voice.voiceId)) {
                                    exposedVoiceIds.add(voice.voiceId);
                                    VoiceCobubUtils.postEventPlaylistVoiceExposure(PlaylistsDetailsActivity.this, playlistId, voice.voiceId, voice.jockeyId);
                                }
                                firstVisibleIndex++;
                            }
                        }
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }
        });
    }

    /**
     * Only a successful payment acts, by redrawing the header; start and failure do nothing here.
     */
    private VoicePayStateListener payStateListener = new VoicePayStateListener() {
        @Override
        public void onStartPay(long voiceId) {
        }

        @Override
        public void onSucceed(long voiceId, int payCount) {
            refreshPlaylistInfo();
        }

        @Override
        public void onFailed(long voiceId) {
        }
    };

    /********************************************************************
     ******************* playlists details -- start**********************
     ********************************************************************/


    @Override
    public void onAddCollectClick() {
        // The event records the label of the action the button performs now, remove or collect,
        // depending on isCollected.
        String btnText = isCollected ? getString(R.string.radio_more_options_remove_collect) : getString(R.string.radio_more_options_collect);
        String page = getString(R.string.playlist_cobub_post_page_type);
        VoiceCobubUtils.getEventPlaylistCollect(this, "EVENT_VOICE_COLLECTION_BUTTON_CLICK", playlistId, btnText, page);
        if (isLogin()) {
            // Status 4 removes a collected playlist and 3 collects one; the request is kept in
            // managePlaylistScene so end() can apply its result.
            managePlaylistScene = new PlaylistSaveScene(playlistId, 0L, "", "", null, null, 0L, isCollected ? 4 : 3);
            NetworkState.getNetCore().send(managePlaylistScene);
        } else {
            // A user who is not logged in is sent to the login entrance instead, with request code
            // 4098.
            ServiceLocator.HostServices.hostModule.loginEntranceUtilStartActivityForResult(this, 4098);
        }
    }


    @Override
    public void onCommentClick() {
        // Opens the comment screen for the current playlist, which may still be null before any
        // info arrives.
        startActivity(GeneralCommentsActivity.intentFor(this, playlist));
        EventTracker.reportObjectEvent(this, "EVENT_VOICE_COMMENT_BUTTON_CLICK", "page", getString(R.string.playlist_cobub_post_page_type));
    }

    @Override
    public void onShareClick() {
        // The callback is set only for this share; the success, cancel and failure callbacks each
        // clear it again.
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(this);
        VoiceShareHelper.shareVoiceSimple(this, playlistId);
    }

    @Override
    public void onDownloadClick() {
        // Download needs a logged-in session; otherwise the login flow opens.
        if (SystemUtils.isLoginSession()) {
            startActivity(ChoicePlaylistDownloadActivity.intentFor(this, playlistId));
        } else {
            intentForLogin();
        }
    }

    @Override
    public void onCoverClick() {
        // Compares permission with 1 exactly. An empty cover offers the owner a dialog to edit
        // (only choice 0 acts) and shows others a toast; a playlist with a cover opens its info
        // page.
        if (playlist != null) {
            if (playlist.permission == 1) {
                ToastUtils.showLongToast(this, R.string.playlists_details_private_can_not_show_cover);
            } else {
                if (TextUtils.isEmpty(playlist.cover)) {
                    if (playlist.owner != null && playlist.owner.isMySelf()) {
                        CommonDialog.showListDialog(
                                this,
                                getString(R.string.playlists_details_choice),
                                new String[]{
                                        getString(R.string.playlists_details_edit_playlist),
                                        getString(R.string.playlists_details_cancel)
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                startActivityForResult(EditPlaylistDetailsInfoActivity.intentFor(PlaylistsDetailsActivity.this, playlist),
                                                        800);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                        ).show();
                    } else {
                        ToastUtils.showLongToast(this, R.string.playlists_details_have_cover_not_yet);
                    }
                } else {
                    startActivity(PlaylistDetailsInfoActivity.intentFor(this, playlist));
                }
            }
        }
    }

    @Override
    public void onVoiceIconClick(Voice voice) {

        // Tapping the icon of the voice the player holds now toggles play and pause instead of
        // restarting it.
        Voice currentPlayVoice = PlayListManager.getPlayList().getPlayedVoice();
        if (currentPlayVoice != null && currentPlayVoice.voiceId == voice.voiceId) {
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        } else {
            // State 1 and state 2 each block playback with their own toast.
            if (voice.state == 1) {
                ToastUtil.showShortToast(this, getString(R.string.player_voice_has_been_deleted));
                return;
            }
            if (voice.state == 2) {
                ToastUtil.showShortToast(this, getString(R.string.player_voice_cannot_play));
                return;
            }
            isAutoPlay = false;
            List<Voice> voices = adapter.getItems();
            List<Long> voiceIds = new LinkedList<>();
            for (Voice v : voices) {
                voiceIds.add(v.voiceId);
            }
            // Writing the loaded ids and paging state to the play-list cache lets the player
            // continue through this playlist, in this order, after the tapped voice.
            PlayListDataManagerProvider.getCacheEditor(this)
                    .clear().appendVoiceIds(voiceIds)
                    .setSearchIndex(voiceOffset)
                    .setIsLoadAll(isLastPage)
                    .setPlaylistId(playlistId)
                    .setPlaylistName(playlist != null ? playlist.name : "")
                    .setTimestamp(timeStamp)
                    .setOrderType(orderType);

            // Starts the tapped voice in place with type 17 and source type 1, without opening the
            // player screen.
            SelectPlayExtra extra = new SelectPlayExtra();
            extra.type(17)
                    .groupId(0L)
                    .voiceId(voice.voiceId)
                    .reverse(false)
                    .voiceSourceType(1)
                    .voiceSourceData(PlaylistVoiceSource.buildRawData(playlist != null ? playlist.name : "", playlistId));
            PlayListManager.selectPlayWithExtra(extra);
        }
    }

    @Override
    public void onVoiceClick(Voice voice) {
        // Same checks and cache write as onVoiceIconClick, but this opens the player screen on the
        // tapped voice instead of starting it in place.
        if (voice.state == 1) {
            ToastUtil.showShortToast(this, getString(R.string.player_voice_has_been_deleted));
            return;
        }
        if (voice.state == 2) {
            ToastUtil.showShortToast(this, getString(R.string.player_voice_cannot_play));
            return;
        }
        isAutoPlay = false;
        List<Voice> voices = adapter.getItems();
        List<Long> voiceIds = new LinkedList<>();
        for (Voice v : voices) {
            voiceIds.add(v.voiceId);
        }
        PlayListDataManagerProvider.getCacheEditor(this)
                .clear().appendVoiceIds(voiceIds)
                .setSearchIndex(voiceOffset)
                .setIsLoadAll(isLastPage)
                .setPlaylistId(playlistId)
                .setPlaylistName(playlist != null ? playlist.name : "")
                .setTimestamp(timeStamp)
                .setOrderType(orderType);
        // The builder gets type 17, the voice id, the playlist id as group and false, plus the
        // same playlist source data used by the in-place play paths.
        RouteLauncher.openPlayerByExtra(this,
                new LZPlayerActivityExtra.Builder(17, voice.voiceId, playlistId, false)
                        .voiceSourceType(1)
                        .voiceSourceData(PlaylistVoiceSource.buildRawData(playlist != null ? playlist.name : "", playlistId))
                        .build());
        VoiceCobubUtils.postPlaylistVoiceClickEvent(this, "EVENT_VOICE_PLAYLISTDETAIL_VOICE_CLICK", voice.voiceId, playlistId);
    }

    @Override
    public void onVoiceLongClick(final Voice voice) {
        // Only a logged-in owner gets the remove dialog; for anyone else a long press does
        // nothing.
        if (isLogin()) {
            if (playlist != null && playlist.owner != null && playlist.owner.isMySelf()) {
                showPosiNaviDialog(getString(R.string.playlists_manager_remove_program_dialog_title),
                        getString(R.string.playlists_manager_remove_program_dialog_content), new Runnable() {

                            @Override
                            public void run() {
                                List<Long> voiceIds = new LinkedList<Long>();
                                voiceIds.add(voice.voiceId);
                                ITManagePlaylistDataScene scene = new ITManagePlaylistDataScene(playlistId, voiceIds, 0);
                                NetworkState.getNetCore().send(scene);
                                // The row is removed right away, without waiting for the server;
                                // voiceOffset is not changed.
                                adapter.removeVoice(voice.voiceId);
                            }
                        });
            }
        }
    }

    @Override
    public void onPlayAllVoiceClick() {
        List<Voice> voices = adapter.getItems();
        if (!voices.isEmpty()) {
            List<Long> voiceIds = new LinkedList<>();
            for (Voice v : voices) {
                voiceIds.add(v.voiceId);
            }
            PlayListDataManagerProvider.getCacheEditor(this)
                    .clear().appendVoiceIds(voiceIds)
                    .setSearchIndex(voiceOffset)
                    .setIsLoadAll(isLastPage)
                    .setPlaylistId(playlistId)
                    .setPlaylistName(playlist != null ? playlist.name : "")
                    .setTimestamp(timeStamp)
                    .setOrderType(orderType);
            if (!currentVoiceIsPlaying(voiceIds.get(0))) {
                SelectPlayExtra extra = new SelectPlayExtra();
                extra.type(17)
                        .groupId(0L)
                        .voiceId(voiceIds.get(0))
                        .reverse(false)
                        .voiceSourceType(1)
                        .voiceSourceData(PlaylistVoiceSource.buildRawData(playlist != null ? playlist.name : "", playlistId));
                PlayListManager.selectPlayWithExtra(extra);
            } else if (!PlayListManager.getInstance().isPlaying()) {
                ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
            }
            List<EventParam> list = new ArrayList<>(1);
            list.add(new EventParam("playListId", playlistId));
            EventTracker.reportEvent(PlaylistsDetailsActivity.this, "EVENT_VOICE_PLAYLISTDETAIL_PLAYALL_CLICK", EventTracker.toJsonString(list));
        }
    }

    @Override
    public void onVoiceItemGotoAnchor(Voice voice) {
        if (voice != null) {
            // Opens the anchor page by the voice's jockey id and logs the click.
            RouteLauncher.openPageByLong(this, voice.jockeyId);
            EventTracker.reportObjectEvent(this, "EVENT_VOICE_PLAYLISTDETAIL_ANCHOR_CLICK", "anchorId", voice.jockeyId);
        }
    }

    @Override
    public void onVoiceItemFav(Voice voice) {
        if (voice != null) {
            // Opens the add-to-playlist panel, then logs the button click.
            addVoiceToPlaylist(voice);
            EventTracker.reportObjectEvent(this, "EVENT_VOICE_ADDTOLIST_BUTTON_CLICK", "page", getString(R.string.playlist_cobub_post_page_type));
        }
    }

    @Override
    public void onVoiceItemShare(Voice voice) {
        if (voice != null) {
            // Shares the single voice, then logs the click with playlist, voice and page.
            VoiceShareHelper.shareVoice(this, voice.voiceId, null);
            List<EventParam> list = new ArrayList<>();
            list.add(new EventParam("playListId", playlistId));
            list.add(new EventParam("voiceId", voice.voiceId));
            list.add(new EventParam("page", getString(R.string.playlist_cobub_post_page_type)));
            EventTracker.reportEvent(this, "EVENT_VOICE_SHARE_BUTTON_CLICK", EventTracker.toJsonString(list));
        }
    }

    @Override
    public void onVoiceItemDownload(Voice voice, boolean isDownloadManagerClick) {
        if (voice != null) {
            if (isDownloadManagerClick) {
                startActivity(DownloadListActivity.intentFor(this));
            } else {
                if (SystemUtils.isLoginSession()) {
                    if (VoicePermissionUtil.needsPurchaseToPlay(voice)) {
                        showVoicePayDialog(voice.voiceId);
                    } else {
                        if (VoicePermissionUtil.canDownloadVoice(voice)) {
                            VoiceActionUtil.downloadVoice(this, voice, null);
                            List<EventParam> list = new ArrayList<>();
                            list.add(new EventParam("voiceId", voice.voiceId));
                            list.add(new EventParam("playListId", playlistId));
                            list.add(new EventParam("page", getString(R.string.playlist_cobub_post_page_type)));
                            EventTracker.reportEvent(this, "EVENT_VOICE_DOWNLOAD_BUTTON_CLICK", EventTracker.toJsonString(list));
                        } else {
                            ToastUtils.showLongToast(PlaylistsDetailsActivity.this, AppResources.getString(R.string.program_copy_right_tips, new Object[0]));
                        }
                    }
                } else {
                    intentForLogin();
                }
            }
        }
    }

    @Override
    public void onVoiceItemReport(Voice voice) {
        if (voice != null) {
            VoiceActionUtil.reportVoice(this, voice);
        }
    }

    /**
     * Voices with a state other than 0 cannot be added, and login is required. The panel's
     * delegate only logs the chosen playlist, mapping permission 0 to public, 1 to private and
     * anything else to an empty type.
     */
    private void addVoiceToPlaylist(final Voice voice) {
        if (voice != null && voice.state != 0) {
            // 声音已删除或屏蔽上架
            Toast.makeText(PlaylistsDetailsActivity.this, R.string.this_voice_can_not_be_collect, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!SystemUtils.isLoginSession()) {
            intentForLogin();
            return;
        }
        if (voice != null) {
            mAddToPlaylistView.show(new AddToPlaylistView.Delegate() {
                @Override
                public void onListClick(PlayList playlist) {
                    String subPlaylistType = "";
                    if (playlist.permission == 0) {
                        subPlaylistType = getString(R.string.voice_cobub_playlist_type_public);
                    } else if (playlist.permission == 1) {
                        subPlaylistType = getString(R.string.voice_cobub_playlist_type_private);
                    }
                    String page = getResources().getString(R.string.playlist_cobub_post_page_type);
                    List<EventParam> list = new ArrayList<EventParam>();
                    list.add(new EventParam("page", page));
                    list.add(new EventParam("playListType", subPlaylistType));
                    list.add(new EventParam("voiceId", voice.voiceId));
                    list.add(new EventParam("playListId", playlist.id));
                    String data = EventTracker.toJsonString(list);
                    EventTracker.reportEvent(PlaylistsDetailsActivity.this, "EVENT_VOICE_ADDTOLIST_PLAYLIST_CLICK", data);
                }

                @Override
                public void onCreateClick() {
                }
            }, voice.voiceId, getString(R.string.playlist_cobub_post_type));
        }
    }

    /**
     * A pay property missing from the local store starts a fetch but still falls through to the
     * pay dialog. A property whose type is not 1 shows the new-version tips instead. The dialog
     * pair is built once and later pointed at the new voice id.
     */
    public void showVoicePayDialog(long voiceId) {
        VoicePayProperty voicePayProperty = VoicePayPropertyDao.getInstance().getProperty(voiceId);
        if (null == voicePayProperty) {
            requestVoicePayInfo(voiceId);
        }
        if ((null != voicePayProperty) && (voicePayProperty.type != 1)) {
            VoiceActionUtil.showVoiceNewsVersionTips(this);
        } else {
            if ((voicePayDialog == null) || (payDialogHelper == null)) {
                voicePayDialog = new LZVoicePayDialog(PlaylistsDetailsActivity.this, voiceId, "download");
                payDialogHelper = new CommonDialogBuilder(PlaylistsDetailsActivity.this, voicePayDialog);
                voicePayDialog.setPayStateListener(payStateListener);
            } else if (voiceId != voicePayDialog.getVoiceId()) {
                voicePayDialog.setVoiceId(voiceId);
            }
            payDialogHelper.show();
        }
    }

    private void requestVoicePayInfo(long voiceId) {
        // Sent without being stored in a field; its result is not handled in end().
        VoiceInfoScene voiceInfoScene = new VoiceInfoScene(voiceId);
        NetworkState.getNetCore().send(voiceInfoScene);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the add-to-playlist panel first, whatever the request code.
        mAddToPlaylistView.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 800:
                if (resultCode == RESULT_OK && data != null) {
                    // The edit screen returns the updated playlist as JSON, which replaces the
                    // field and redraws the header.
                    if (data.hasExtra("ACTIVITY_RESULT_KEY_PLAYLIST")) {
                        Gson gson = new Gson();
                        playlist = gson.fromJson(data.getStringExtra("ACTIVITY_RESULT_KEY_PLAYLIST"), PlayList.class);
                        refreshPlaylistInfo();
                    }
                }
                break;
            case REQUEST_PAY_RECHARGE:
                // Reopens the pay dialog only if it was shown before, for the same voice.
                if ((voicePayDialog != null) && (payDialogHelper != null))
                    showVoicePayDialog(voicePayDialog.getVoiceId());
                break;
        }
    }

    //=================================分享==============================================

    @Override
    public void onShareSucceeded(int arg0, ShareViewAndDataProvider arg1, String arg2) {
        // Logs the share, sends VoiceStatusScene(4, playlistId) and adds one to the local share
        // count before redrawing. Platform code 21 gets no toast.
        VoiceCobubUtils.postEventPlaylistShareClick(this, "EVENT_PLAYLIST_SHARE_CLICK", playlistId);
        NetworkState.getNetCore().send(new VoiceStatusScene(4, playlistId));
        if (playlist != null) {
            playlist.shareCount++;
            refreshPlaylistInfo();
        }
        VoiceCobubUtils.postEventPlaylistShareClickSuccess(this, "EVENT_PLAYLIST_SHARE_CLICK_SUCCESS", playlistId, arg0);
        if (arg0 != 21) {
            ToastUtils.showLongToast(PlaylistsDetailsActivity.this, R.string.toast_share_succ);
        }
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
    }

    @Override
    public void onShareCanceled(int arg0, ShareViewAndDataProvider arg1, String arg2) {
        // Clears the callback and shows the cancel toast except for platform code 21.
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
        if (arg0 != 21) {
            ToastUtils.showLongToast(PlaylistsDetailsActivity.this, R.string.toast_share_cancle);
        }
    }


    /**
     * 评论数改变刷新评论数
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentUpdateEventBus(CommentCountChangeEvent event) {
        // Only events for this playlist's id update the comment count; nothing happens before a
        // playlist is known.
        if (event != null && playlist != null && playlist.id == event.id) {
            playlist.commentCount = event.commentCount;
            refreshPlaylistInfo();
        }
    }

    @Override
    public void onShareFailed(int arg0, ShareViewAndDataProvider arg1, String arg2) {
        // A failed share still sends the status request and adds one to the local share count,
        // just as a success does.
        NetworkState.getNetCore().send(new VoiceStatusScene(4, playlistId));
        if (playlist != null) {
            playlist.shareCount++;
            refreshPlaylistInfo();
        }
        ThirdPlatformHelper.getPlatformManager().setOnShareCallback(null);
        if (arg0 != 21) {
            ToastUtils.showLongToast(PlaylistsDetailsActivity.this, R.string.toast_share_fail);
        }
    }


//    =======================popTips==============================================

    private void showPopTipsIfNeeded() {
        // While the tip is enabled it shows the bubble and restarts a one-shot 3 second timer;
        // both durations are 3000 ms, so onTick does nothing and onFinish hides and marks the tip.
        // A disabled tip is hidden.
        if (SubscribeUpdateCache.isSubscribeUpdateEnabled("pop_tip_myplaylist")) {
            mPopTipsMenu.show();
            if (popTipTimer != null) {
                popTipTimer.cancel();
            }
            popTipTimer = new CountDownTimer(3000L, 3000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    hidePopTips();
                }
            }.start();
        } else {
            mPopTipsMenu.hide();
        }
    }

    private void hidePopTips() {
        // Hides the bubble and marks the tip key read in SubscribeUpdateCache.
        mPopTipsMenu.hide();
        SubscribeUpdateCache.markSubscribeUpdateRead("pop_tip_myplaylist");
    }

    private void showHeadMoreBubble() {
        // Shown at most once per preference store, and only to viewers who are not the known
        // owner: the flag is set on first display. For an owner the flag stays unset, so a later
        // visit as a non-owner can still show it.
        if ((playlist == null || playlist.owner == null || !playlist.owner.isMySelf()) && !VoicePreferences.getBoolean("playlist_head_more_bubble_show", false)) {
            mHeadMoreBubble.show();
            mHeadMoreBubble.hideDelayed(3000);
            VoicePreferences.setBoolean("playlist_head_more_bubble_show", true);
        }
    }

    /**
     * 当前播放的声音是否为该声音
     *
     * @param voiceId
     * @return 是否
     */
    public boolean currentVoiceIsPlaying(long voiceId) {
        // True when this id is the player's current voice, whether it is playing or paused;
        // onPlayAllVoiceClick checks the playing state separately.
        Voice voice = PlayListManager.getPlayList().getPlayedVoice();
        if (voice != null && voice.voiceId == voiceId) {
            return true;
        }
        return false;
    }



    /********************************************************************
     ********************* playlists details -- end**********************
     ********************************************************************/

    private class EmptyItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Leaves outRect unchanged, so the list gets no extra spacing between items.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }
}
