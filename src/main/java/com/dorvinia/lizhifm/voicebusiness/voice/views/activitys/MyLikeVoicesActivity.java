/*
 * Shows the signed-in user's liked voices as a paged list and lets them play, open, share,
 * favorite, download or report each voice. The first page is requested in initViews, and later
 * pages come through load-more. Pages come back from the presenter through notifyUpdateData or
 * onFetchDataFail, and both fill the shared items list that backs the adapter. Like and unlike
 * events arrive on the event bus and change the same list. An exposure event is reported once per
 * voice, after scrolling stops and after each data update.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IHostModuleService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.AddToPlaylistView;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.IconFontTextView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.managers.share.VoiceShareHelper;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.params.IdIndexPair;
import com.dorvinia.lizhifm.voicebusiness.voice.presenter.MyLikeVoicesPresenter;
import com.dorvinia.lizhifm.voicebusiness.voice.presenter.VoiceDownloadPresenter;
import com.dorvinia.lizhifm.voicebusiness.voice.components.IMyLikeVoicesComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.components.VoiceDownloadComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.LZVoicePayDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs.VoiceOperationDialog;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.NormalVoiceProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The class acts as the view for both the liked-voices presenter and the download presenter. It
 * also handles the row and dialog callbacks, so every user action on a row is routed through this
 * one object.
 */
@NBSInstrumented
@RouteNode(path = "/MyLikeVoicesActivity")
public class MyLikeVoicesActivity extends BaseActivity implements
        IMyLikeVoicesComponent.IView,
        VoiceDownloadComponent.IView,
        VoiceOperationDialog.IOnItemMoreOptionListener,
        NormalVoiceProvider.IVoiceOperationHandler,
        NormalVoiceProvider.IVoicePlayHandler {

    /**
     * Request code passed with the login screen by both intentForLogin and loginForDownload.
     * onActivityResult forwards every result to the playlist view without checking this code.
     */
    public static final int BASE_RETURN_LOGIN = 0x1002;
    public static final int REQUEST_PAY_RECHARGE = 2000;

    public NBSTraceUnit _nbs_trace;

    @BindView(R2.id.header)
    Header header;
    @BindView(R2.id.tvVoiceCount)
    TextView tvVoiceCount;
    @BindView(R2.id.recyclerLayout)
    RefreshLoadRecyclerLayout recyclerLayout;
    @BindView(R2.id.icDownload)
    IconFontTextView icDownload;
    @BindView(R2.id.emptyView)
    LzEmptyViewLayout emptyView;
    @BindView(R2.id.llPlayAll)
    RelativeLayout llPlayAll;
    @BindView(R2.id.addToPlaylistView)
    AddToPlaylistView mAddToPlaylistView;

    /**
     * Host module entry, resolved once when the field is initialized and used only to start the
     * login screen for a result.
     */
    private IHostModuleService hostModuleService = ServiceLocator.HostServices.hostModule;

    /**
     * Set to true in onLoadMore and cleared in stopLoadMore, which runs on both success and
     * failure. The refresh layout reads it through isLoading while a page is pending.
     */
    private boolean loading;

    /**
     * Backing list shared by the adapter, the exposure pass, playAllVoices and the like-event
     * handler. Any change must be followed by an adapter notify so the rows match.
     */
    private List<Item> items;
    private ProviderAdapter adapter;

    /**
     * Created in onCreate before initViews runs, because initViews calls fetchMoreData and its
     * listeners read isLastPage.
     */
    private IMyLikeVoicesComponent.IPresenter presenter;
    private VoiceDownloadComponent.IPresenter downloadPresenter;

    private LinearLayoutManager layoutManager;
    /**
     * The two menus are built lazily in getOperationDialog, one for downloaded voices and one for
     * the rest, and reused for every later voice.
     */
    private VoiceOperationDialog downloadedOperationDialog;
    private VoiceOperationDialog undownloadedOperationDialog;
    /**
     * Created together with voicePayDialog on first use in showVoicePayDialog and kept for the
     * activity's life.
     */
    private CommonDialogBuilder voicePayController;
    private LZVoicePayDialog voicePayDialog;

    /**
     * Only ever added to, never cleared, so each voice id is reported at most once while this
     * activity instance lives. contains is a linear scan over the ids seen so far.
     */
    private List<Long> exposedVoiceIds = new ArrayList<>();  // 已经上报过曝光的声音id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_my_like_voices_activity);
        // Views must be bound before initViews, which touches every bound field.
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so like events reach only a live
        // activity.
        EventBus.getDefault().register(this);
        presenter = new MyLikeVoicesPresenter(this);
        downloadPresenter = new VoiceDownloadPresenter(this);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mAddToPlaylistView.unregisterListeners();
        // Without this call the bus would keep a reference to the destroyed activity and still
        // deliver MAIN-thread events to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // When the playlist picker is open, back closes it first. A second back press then leaves
        // the screen.
        if (mAddToPlaylistView != null && mAddToPlaylistView.isShown()) {
            mAddToPlaylistView.hide();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded, including the login result that BASE_RETURN_LOGIN marks.
        mAddToPlaylistView.onActivityResult(requestCode,resultCode,data);
    }

    protected void initViews() {
        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);

        NormalVoiceProvider provider = new NormalVoiceProvider(this);
        provider.setPlayHandler(this);
        provider.setOperationHandler(this);
        // Only the Voice type has a provider registered, so the list is expected to hold Voice
        // items.
        adapter.register(Voice.class, provider);

        // Pull-to-refresh is turned off, so pages arrive only through load-more. onRefresh below
        // is therefore not reached from a pull gesture.
        recyclerLayout.setCanRefresh(false);
        recyclerLayout.setCanLoadMore(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(layoutManager);
        recyclerLayout.setAdapter(adapter);
        emptyView.setEmptyMessage(getString(R.string.voice_my_like_voices_empty));
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retrying after an error asks for the next page again instead of refreshing, and
                // keeps any rows already loaded.
                presenter.fetchMoreData();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return presenter.isLastPage();
            }

            @Override
            public void onLoadMore() {
                // The flag is raised before the request, so isLoading reports true until
                // notifyUpdateData or onFetchDataFail calls stopLoadMore.
                loading = true;
                presenter.fetchMoreData();
            }

            @Override
            public void onRefresh(boolean userFastRefresh) {
                presenter.refreshData();
            }

            @Override
            public void showResult() {

            }

        });
        // Stays hidden until notifyUpdateData receives a non-empty page, and is hidden again when
        // the list turns out to be empty.
        icDownload.setVisibility(View.GONE); // 无数据时隐藏
        icDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                reportDownloadClick();
                MyLikeVoicesActivity.this.startActivity(new Intent(MyLikeVoicesActivity.this, ChoiceMyLikeDownloadActivity.class));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        llPlayAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                playAllVoices();
                EventTracker.reportSimpleEvent(MyLikeVoicesActivity.this, "EVENT_VOICE_MYLOVELIST_ALLPLAY_CLICK");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        recyclerLayout.getSwipeRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is counted only when the list comes to rest, not during flings, so rows
                // that scroll past quickly are not reported.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleVoiceExposure();
                }
            }
        });

        // The loading state shows until the first page calls notifyUpdateData, which switches to
        // content, or onFetchDataFail, which switches to the net error.
        emptyView.showLoading();
        presenter.fetchMoreData();
    }


    // 下载按钮点击
    private void reportDownloadClick() {
        List<EventParam> eventParams = new ArrayList<>();
        eventParams.add(new EventParam("page", getString(R.string.voice_cobub_page_my_like)));
        String extra = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_DOWNLOAD_BUTTON_CLICK", extra);
    }

    // 上报列表中可见范围内（滚动停止时）的声音的曝光
    private void reportVisibleVoiceExposure() {
        // The pass runs on the main thread one second after scrolling stops; the idle
        // check inside decides whether it still applies.
        recyclerLayout.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (recyclerLayout == null || recyclerLayout.getSwipeRecyclerView() == null || recyclerLayout.getSwipeRecyclerView().getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                            // Both positions are -1 when no row is laid out, and the check below
                            // skips the pass in that case.
                            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                            int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                            if (firstVisibleItemPosition >= 0 && lastVisibleItemPosition >= 0) {
                                // Reads from a copy of items taken when the pass runs. The loop
                                // stops at whichever comes first, the copy's end or the last
                                // visible position. For example, first 2, last 6 and size 5 visit
                                // positions 2 to 4.
                                List<Item> tempItmes = new LinkedList<>(items);
                                for (int i = firstVisibleItemPosition; i < tempItmes.size() && i <= lastVisibleItemPosition; i++) {
                                    Item item = tempItmes.get(i);
                                    // A partly shown bottom row ends the whole pass. For rows 3 to
                                    // 7 with row 7 under 80% visible, rows 3 to 6 are reported and
                                    // row 7 waits for a later pass. The check runs before the
                                    // Voice test, so it applies to any item type.
                                    if (i == lastVisibleItemPosition && !ScreenUtils.isViewVisible(layoutManager.findViewByPosition(i), 0.8f)) {
                                        return;
                                    }

                                    if (item instanceof Voice) {
                                        Voice voice = (Voice) item;
                                        // The id list keeps a voice from being reported twice,
                                        // even when it is visible on several passes.
                                        if (!exposedVoiceIds.contains(voice.voiceId)) {
                                            reportVoiceExposure(voice.voiceId);
                                            exposedVoiceIds.add(voice.voiceId);
                                        }
                                    }
                                }
                            }
                        }
                    }
                },
                1000);
    }

    // 声音曝光
    private void reportVoiceExposure(long voiceId) {
        List<EventParam> eventParams = new ArrayList<>(1);
        eventParams.add(new EventParam("voiceId", voiceId));

        String eventString = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_MYLOVELIST_VOICE_EXPOSURE", eventString);
    }

    // 声音点击
    private void reportVoiceClick(long voiceId) {
        List<EventParam> eventParams = new ArrayList<>(1);
        eventParams.add(new EventParam("voiceId", voiceId));
        String extra = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_MYLOVELIST_VOICE_CLICK", extra);
    }

    // 声音封面点击
    private void reportCoverClick(long voiceId) {
        List<EventParam> eventParams = new ArrayList<>(1);
        eventParams.add(new EventParam("voiceId", voiceId));
        String extra = EventTracker.toJsonString(eventParams);
        EventTracker.reportEvent(getContext(), "EVENT_VOICE_MYLOVELIST_COVER_CLICK", extra);
    }

    /**
     * Plays only the first Voice whose state is 0. It does not queue the other items itself. If no
     * such voice exists, the tap does nothing and shows no message. alwaysToggle is false, so when
     * that voice is already current it resumes if paused and keeps playing if playing.
     */
    private void playAllVoices() {
        if (!ListUtils.isEmpty(items)) {
            for (Item item : items) {
                if (item instanceof Voice && ((Voice) item).state == 0) {
                    playVoice(((Voice) item).voiceId, ((Voice) item).name, ((Voice) item).state, false);
                    break;
                }
            }
        }
    }

    /**
     * alwaysToggle decides what happens when voiceId is already the current playlist voice. When
     * true, each call flips between play and pause. When false, the call only starts playback that
     * is paused, and never pauses.
     */
    private void playVoice(long voiceId, String voiceName, int voiceState, boolean alwaysToggle) {
        final long sessionUserId = SystemUtils.getSessionUserId();

        // 当前播放的就是该声音时只切换播放状态
        Voice currentVoice = PlayListManager.getPlayList().getPlayedVoice();
        // The current-voice check comes before the state checks. A banned or deleted voice that is
        // already current is therefore toggled rather than rejected.
        if (currentVoice != null && currentVoice.voiceId == voiceId) {
            if (alwaysToggle) {
                ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
            } else {
                if (!PlayListManager.isPlaying()) {
                    ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
                }
            }
            return;
        }

        // Per the comments, state 2 means banned and 1 means deleted, and each shows its own
        // toast. Any other value goes to playback.
        if (voiceState == 2) {//已封禁
            ToastUtil.showShortToast(this, getString(R.string.player_voice_cannot_play));
        } else if (voiceState == 1) {//已删除
            ToastUtil.showShortToast(this, getString(R.string.player_voice_has_been_deleted));
        } else {
            // 未删除、未封禁: 播放
            SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
            // Uses the same type 23 with the session user id as the group that onItemClicked
            // passes to openPlayerByLongsFlag. The voice name becomes the list title.
            selectPlayExtra.type(23)
                    .groupId(sessionUserId)
                    .voiceId(voiceId)
                    .reverse(false)
                    .playSource(0)
                    .subPlaySource(0)
                    .subPlayType("")
                    .title(voiceName)
                    .playListType(0);
            PlayListManager.selectPlayWithExtra(selectPlayExtra);
        }
    }


    /**
     * Compares only ids, so it returns true whenever the voice is the current playlist voice,
     * whether playback is running or paused.
     */
    public boolean currentVoiceIsPlaying(long voiceId) {
        Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
        return playedVoice != null && playedVoice.voiceId == voiceId;
    }


    @Override
    public void notifyUpdateData(boolean replace, List<Voice> list, int voiceCount, boolean set) {
        // Runs first, so the loading flag drops even when the page is empty.
        stopLoadMore();

        // With replace set, the new page replaces all rows instead of being appended.
        if (replace) {
            items.clear();
        }

        if (voiceCount > 0) {
            // Formats the total with Locale.CHINA digits, so a count of 12 shows as "(12)". A
            // count of zero or below clears the label.
            tvVoiceCount.setText(String.format(Locale.CHINA, "(%d)", voiceCount));
        } else {
            tvVoiceCount.setText("");
        }

        // Content is shown first. The empty branch below may then replace it with the empty state.
        emptyView.showContent();
        // A non-empty page is appended and reveals the list and buttons. An empty page shows the
        // empty state only when set is true and nothing is listed. Any other empty page leaves the
        // rows as they are.
        if (!ListUtils.isEmpty(list)) {
            icDownload.setVisibility(View.VISIBLE);
            llPlayAll.setVisibility(View.VISIBLE);
            items.addAll(list);
            adapter.notifyDataSetChanged();
            recyclerLayout.setVisibility(View.VISIBLE);
        } else if (set && items.isEmpty()) {
            emptyView.showEmpty();
            adapter.notifyDataSetChanged();
            recyclerLayout.setVisibility(View.GONE);
            icDownload.setVisibility(View.GONE);
            llPlayAll.setVisibility(View.GONE);
        }

        // Rows that appear without any scroll still get their exposure reported, one second after
        // the data is applied.
        recyclerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                reportVisibleVoiceExposure();
            }
        }, 1000);
    }

    /**
     * Each call clears the loading flag and calls setLastPageReached on the layout, whether or not
     * the presenter reports a last page.
     */
    public void stopLoadMore() {
        loading = false;
        recyclerLayout.setLastPageReached();
    }

    @Override
    public void onFetchDataFail(BaseSceneWrapper.SceneException exception) {
        stopLoadMore();
        if (exception != null) {
            defaultEnd(exception);
        } else {
            ToastUtils.showShortToast(this, getString(R.string.voice_main_unknown_error));
        }
        emptyView.showContent();
        if (items.isEmpty()) {
            emptyView.showNetError();
        }
    }


    /**
     * 赞或取消赞声音的事件：1 时从数据库加载声音加入列表，0 时从列表中移除
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventVoiceLikeOperation(final IdIndexPair idIndexPair) {
        if (idIndexPair == null) {
            return;
        }
        // The pair's position field works as the like flag here: 1 adds the voice and 0 removes
        // it. Any other value is ignored.
        if (idIndexPair.position == 1) {
            // getData reads the voice from the local store by id, and onSucceed adds it. A voice
            // not found in the store is dropped without any message.
            RxDB.fetchData(new RxDB.RxGetDBDataListener<Voice>() {
                @Override
                public Voice getData() {
                    return loadVoice();
                }

                @Override
                public void onSucceed(Voice data) {
                    addVoiceToAdapter(data);
                }

                /**
                 * 从数据库里面加载声音
                 */
                public Voice loadVoice() {
                    return VoiceDao.getInstance().getVoice(idIndexPair.voiceId);
                }

                /**
                 * 将声音加入到适配器里面
                 */
                public void addVoiceToAdapter(Voice voice) {
                    // The voice is appended at the end without checking whether it is already
                    // listed, and the count label is left unchanged.
                    if (voice != null) {
                        items.add(voice);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFail() {
                    // Failure is only logged. The list stays as it was.
                    LzLogger.log("MyLikeVoiceActivity add voice fail");
                }
            });
        } else if (idIndexPair.position == 0) {
            if (!ListUtils.isEmpty(items)) {
                // Removes only the first matching Voice. The adapter is notified even when nothing
                // matched, and the count label is not updated.
                for (int i = 0; i < items.size(); i++) {
                    if (items.get(i) instanceof Voice) {
                        if (((Voice) items.get(i)).voiceId == idIndexPair.voiceId) {
                            items.remove(i);
                            break;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void toastMsg(String msg) {
        ToastUtils.showShortToast(this, msg);
    }

    @Override
    public void onItemCoverClicked(Voice voice) {
        reportCoverClick(voice.voiceId);

        Voice dbVoice = VoiceDao.getInstance().getVoice(voice.voiceId);
        if (dbVoice != null) {
            if (dbVoice.state == 2) {//已封禁
                ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_voice_cannot_play, new Object[0]));
                return;
            } else if (dbVoice.state == 1) {//已删除
                ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_voice_has_been_deleted, new Object[0]));
                return;
            }
        }

        playVoice(voice.voiceId, voice.name, voice.state, true);
    }

    @Override
    public void onItemClicked(Voice voice) {
        reportVoiceClick(voice.voiceId);

        Voice dbVoice = VoiceDao.getInstance().getVoice(voice.voiceId);
        if (dbVoice != null) {
            if (dbVoice.state == 2) {//已封禁
                ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_voice_cannot_play, new Object[0]));
                return;
            } else if (dbVoice.state == 1) {//已删除
                ToastUtil.showShortToast(AppContext.getContext(), AppResources.getString(R.string.player_voice_has_been_deleted, new Object[0]));
                return;
            }
        }

        final long sessionUserId = SystemUtils.getSessionUserId();
        RouteLauncher.openPlayerByLongsFlag(this, 23, voice.voiceId, sessionUserId, false);
    }

    @Override
    public void onVoiceOperationClick(Voice voice) {
        boolean downloaded = DownloadDataManager.getInstance().findDownload(voice.voiceId) != null;
        VoiceOperationDialog operationDialog = getOperationDialog(downloaded);
        operationDialog.setVoice(voice);
        operationDialog.show();
    }

    @NonNull
    private VoiceOperationDialog getOperationDialog(boolean downloaded) {
        VoiceOperationDialog operationDialog;
        if (downloaded) {
            if (downloadedOperationDialog == null) {
                downloadedOperationDialog = new VoiceOperationDialog(this, true);
                downloadedOperationDialog.setOnItemMoreOptionListener(this);
            }
            operationDialog = downloadedOperationDialog;
        } else {
            if (undownloadedOperationDialog == null) {
                undownloadedOperationDialog = new VoiceOperationDialog(this, false);
                undownloadedOperationDialog.setOnItemMoreOptionListener(this);
            }
            operationDialog = undownloadedOperationDialog;
        }
        return operationDialog;
    }

    @Override
    public void onVoiceGotoAnchor(Voice voice) {
        if (voice != null) {
            // Opens the page for the voice's jockeyId. A null voice is ignored.
            RouteLauncher.openPageByLong(this, voice.jockeyId);
        }
    }

    @Override
    public void onVoiceFavorite(Voice voice) {
        if (voice != null) {
            collectVoice(voice);
        }
    }

    @Override
    public void onVoiceShare(Voice voice) {
        if (voice != null) {
            VoiceShareHelper.shareVoice(this, voice.voiceId, null);
        }
    }

    @Override
    public void onVoiceDownload(Voice voice, boolean downloaded) {
        if (voice != null) {
            if (downloaded) {
                startActivity(DownloadListActivity.intentFor(this));
            } else {
                downloadPresenter.startDownload(voice);
            }
        }
    }

    @Override
    public void onVoiceReport(Voice voice) {
        if (voice != null) {
            VoiceActionUtil.reportVoice(this , voice) ;
        }
    }

    private void collectVoice(Voice voice) {
        // Only state 0 voices can be added to a playlist. A guest is sent to login, and a
        // signed-in user gets the picker. A null voice, or any other state, shows the
        // cannot-collect toast.
        if (voice != null && voice.state == 0) {
            if (!SystemUtils.isLoginSession()) {
                intentForLogin();
            } else {
                mAddToPlaylistView.show(voice.voiceId,getString(R.string.playlist_cobub_post_type));
            }
        }else {
            ToastUtils.showShortToast(this, R.string.this_voice_can_not_be_collect);
        }
    }

    public void intentForLogin() {
        hostModuleService.loginEntranceUtilStartActivityForResult(this, BASE_RETURN_LOGIN);
    }

    @Override
    public BaseActivity getBaseActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loginForDownload() {
        hostModuleService.loginEntranceUtilStartActivityForResult(this, BASE_RETURN_LOGIN);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShortToast(this, resId);
    }

    @Override
    public LZVoicePayDialog getVoicePayDialog(long voiceId) {
        return new LZVoicePayDialog(this, voiceId, "download");
    }

    @Override
    public void showVoicePayDialog(long voiceId) {
        // Builds the dialog, its wrapper and the pay listener once. Later calls reuse them and
        // only retarget the voice id when it differs, so the listener is never replaced.
        if (voicePayDialog == null || voicePayController == null) {
            voicePayDialog = getVoicePayDialog(voiceId);
            voicePayController = new CommonDialogBuilder(this, voicePayDialog);
            voicePayDialog.setPayStateListener(downloadPresenter.getDownloadPayListener());
        } else if(voiceId != voicePayDialog.getVoiceId()){
            voicePayDialog.setVoiceId(voiceId);
        }
        voicePayController.show();
    }

    /**
     * This lifecycle override and the ones after it only notify the trace instrumentation around
     * the super call. They hold no screen logic.
     */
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
