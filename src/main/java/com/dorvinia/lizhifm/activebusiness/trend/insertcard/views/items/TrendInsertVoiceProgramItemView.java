/*
 * Shows a titled horizontal strip of voice cards followed by one trailing "more" entry, starts
 * playback when a card is clicked, and posts exposure and click statistics. setData refills the
 * items list that the adapter reads and schedules an exposure check, and the check runs again
 * whenever scrolling goes idle. A click stores currentWrapper and then looks the voice up in the
 * local database. If the voice is found, playback starts or the player opens; otherwise a
 * voice-info request is sent, and end() resumes from currentWrapper when it finishes. Starting a
 * different voice registers this view as a player listener, so onStateChange can expand a
 * one-voice play list.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendMoreProgramItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.TrendCardStatistics;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.provider.TrendInsterVoiceProvider;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.provider.TrendMoreProgramProvider;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertVoiceCardList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceWrapper;
import com.dorvinia.lizhifm.common.base.models.bean.voice.main.SimpleVoiceCard;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayerStateControllerService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.netwoker.responses.VoiceInfoResponse;
import com.dorvinia.lizhifm.common.netwoker.scenes.VoiceInfoScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppResources;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.CommonSystemUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 关注页插入节目的View
 */
public class TrendInsertVoiceProgramItemView extends LinearLayout implements TrendInsterVoiceProvider.OnItemClickListenter, ICustomLayout, IPlayerStateControllerService.PlayerStateControllerListener, ITNetSceneEnd {

    /**
     * Both bound fields are filled by ButterKnife.bind in init, so they are non-null from
     * construction onward.
     */
    @BindView(R.id.recycler_view)
    public BetterRecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;
    /**
     * Owned by this view and passed to the adapter, so setData mutates it in place and notifies
     * the adapter instead of replacing it.
     */
    private List<Item> items;
    private ProviderAdapter adapter;

    private TrendInsterVoiceProvider voiceProvider;
    private TrendMoreProgramProvider insertCardProvider;

    private LinearLayoutManager layoutManager;
    private final int cardHeight = ScreenUtils.dpToPx(220.0F);

    /**
     * The request in flight; end() compares finished scenes against it by identity, so scenes from
     * other senders are ignored.
     */
    private VoiceInfoScene voiceInfoScene;
    /**
     * The last clicked card, read later by onStateChange to match player events and by end() to
     * resume playback after the network reply.
     */
    private VoiceWrapper currentWrapper;
    // 下游服务
    private IPlayListManagerService playListManager;
    // 数据上报
    private ArrayMap<Long, Boolean> exposedVoiceIds = new ArrayMap<>();

    /**
     * Delegates with null attrs so that init runs exactly once, from the two-argument constructor.
     */
    public TrendInsertVoiceProgramItemView(Context context) {
        this(context, null);
    }

    public TrendInsertVoiceProgramItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }


    @Override
    public int getLayoutId() {
        return R.layout.trend_list_insert_voice_program;
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // The layout must be inflated into this view before ButterKnife.bind, which looks up
        // recycler_view and tv_title inside it and throws if either is absent.
        View.inflate(context, getLayoutId(), this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        ButterKnife.bind(this);
        items = new ArrayList<>();
        voiceProvider = new TrendInsterVoiceProvider();
        insertCardProvider = new TrendMoreProgramProvider();
        // The adapter dispatches by item class: VoiceWrapper goes to voiceProvider and
        // TrendMoreProgramItem goes to insertCardProvider.
        adapter = new ProviderAdapter(items);
        adapter.register(VoiceWrapper.class, voiceProvider);
        adapter.register(TrendMoreProgramItem.class, insertCardProvider);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, this horizontal list does not dispatch nested scroll events
        // to a scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is checked once per scroll gesture, when scrolling settles, rather than
                // on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure();
                }
            }
        });
        // voiceProvider calls setOnItemClickListenter on this view when a voice card is tapped.
        voiceProvider.setOnItemClickListener(this);
    }

    /**
     * A null list, null voiceCardList or null voiceList leaves the previous title and items
     * untouched. Otherwise items becomes all voices plus one more-entry; for 3 voices that is
     * positions 0–2 for voices and position 3 for the more-entry.
     */
    public void setData(InsertVoiceCardList cardList) {
        if (cardList != null && cardList.voiceCardList != null && cardList.voiceCardList.voiceList != null) {
            // A null or empty server title falls back to the string resource.
            tvTitle.setText(StringUtils2.isEmpty(cardList.voiceCardList.title) ? AppResources.getString(R.string.trend_like_voice_program) : cardList.voiceCardList.title);
            items.clear();
            List<VoiceWrapper> data = cardList.voiceCardList.voiceList;
            items.addAll(data);
            items.add(new TrendMoreProgramItem(cardList.voiceCardList.moreTitle, cardList.voiceCardList.moreAction));
            exposedVoiceIds.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
                // The 250 ms delay gives the RecyclerView time to lay out the new items, so the
                // visible positions reflect the new data rather than the old layout or
                // NO_POSITION.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reportVisibleExposure();
                    }
                }, 250);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Reads the visible range and the items on the calling main thread, which setData changes them
     * on, and reports an exposure event for each voice card in that range on the IO executor.
     */
    public void reportVisibleExposure() {
        // Both positions can be NO_POSITION (-1) when nothing is laid out yet.
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        // The copy keeps the IO task's list stable if setData clears and refills items while the
        // task runs.
        final List<Item> shownItems = new ArrayList<>(items);
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug(" checkViewsVisibility");
                if (mRecyclerView != null) {
                    int firstVisibleItemPosition = first;
                    int lastVisibleItemPosition = last;
                    // Example: if first = -1 and last = -1, first becomes 0, and then last < first
                    // sets last to 0, so at most position 0 is checked.
                    if (firstVisibleItemPosition <= 0) {
                        firstVisibleItemPosition = 0;
                    }
                    // 最后可见位置小于第一个时只检查到位置0
                    if (lastVisibleItemPosition < firstVisibleItemPosition) {
                        lastVisibleItemPosition = 0;
                    }
                    // The loop is also bounded by shownItems.size(), so a stale range cannot index
                    // past the list.
                    for (int position = firstVisibleItemPosition; position <= lastVisibleItemPosition && position < shownItems.size(); position++) {
                        Item item = shownItems.get(position);
                        if (item instanceof SimpleVoiceCard) {
                            VoiceWrapper voiceWrapper = (VoiceWrapper) item;
                            if (voiceWrapper != null && voiceWrapper.voice != null && voiceWrapper.voice.voiceId != 0) {
                                // The position in the strip is passed as the event index.
                                TrendCardStatistics.postVoiceEvent(getContext(), "EVENT_FOLLOW_VOICE_RECOMMAND_EXPOSURE", position, voiceWrapper);
                            }
                        }
                    }
                }
            }
        });
    }


    @Override
    public void setOnItemClickListenter(int position, VoiceWrapper voiceWrapper) {
        currentWrapper = voiceWrapper;
        playVoiceWrapper(voiceWrapper);
        // 点击上报
        TrendCardStatistics.postVoiceEvent(getContext(), "EVENT_FOLLOW_VOICE_RECOMMAND_CLICK", position, voiceWrapper);
    }

    /**
     * A null wrapper or null voice does nothing. RxDB calls getData to read the voice from the
     * database, then calls onSucceed with the result or onFail. A null result or a failure both
     * fall back to a network voice-info request.
     */
    private void playVoiceWrapper(final VoiceWrapper voiceWrapper) {
        if (voiceWrapper != null) {
            if (voiceWrapper.voice != null) {
                RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                    Voice loadVoice() {
                        return VoiceDao.getInstance().getVoice(voiceWrapper.voice.voiceId);
                    }

                    void onVoiceLoaded(Voice voice) {
                        if (voice == null) {
                            requestVoiceInfo(voiceWrapper.voice.voiceId);
                        } else {
                            startVoicePlay(voiceWrapper.voice.voiceId, voiceWrapper.voice.jockeyId, voiceWrapper.voice.imageUrl, voiceWrapper.action);
                        }
                    }

                    @Override
                    public Object getData() {
                        return loadVoice();
                    }

                    @Override
                    public void onSucceed(Object data) {
                        onVoiceLoaded((Voice) data);
                    }

                    @Override
                    public void onFail() {
                        requestVoiceInfo(voiceWrapper.voice.voiceId);

                    }
                });
            }
        }
    }

    /**
     * ensurePlayListManager must run first because both branches and isVoicePlaying use
     * playListManager. If the same voice is already the played voice, only the player is opened;
     * otherwise that voice is selected for playback.
     */
    private void startVoicePlay(long voiceId, long jockeyId, String imageUrl, String action) {
        ensurePlayListManager();
        playListManager.setPlayOrder(0);
        if (isVoicePlaying(voiceId)) { // 正在播放
            openVoicePlayer(voiceId, imageUrl, action);
        } else { // 未播放
            // Registering here lets onStateChange observe the state changes of the voice just
            // selected.
            ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(this);
            playListManager.selectPlay(0, jockeyId, voiceId, false, 0, 0, "");
        }
    }

    /**
     * With no action string, the player screen opens for voiceId. With an action string, that
     * action JSON is handled instead and voiceId and imageUrl go unused.
     */
    private void openVoicePlayer(long voiceId, String imageUrl, final String action) {
        if (StringUtils2.isEmpty(action)) {
            LZPlayerActivityExtra lzPlayerActivityExtra = new LZPlayerActivityExtra.Builder(0, voiceId, 0L, false)
                    .playSource(16)
                    .voiceSourceType(9)
                    .build();
            RouteLauncher.openPlayerByExtraAlt(getContext(), lzPlayerActivityExtra);
        } else {
            CommonSystemUtils.handleActionJson(getContext(), action);
        }
    }

    /**
     * 是否正在播放指定的声音作品
     */
    public boolean isVoicePlaying(long voiceId) {
        // This requires playListManager to be set already; startVoicePlay guarantees that by
        // calling ensurePlayListManager first.
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        return null != playedVoice && playedVoice.voiceId == voiceId;
    }

    /**
     * The service is fetched lazily from ServiceLocator once and then reused.
     */
    private void ensurePlayListManager() {
        if (playListManager == null) {
            playListManager = ServiceLocator.VoiceServices.playListManager;
        }
    }


    private void requestVoiceInfo(long voiceId) {
        // The listener is registered before send, so the end callback cannot be missed; end()
        // removes it again once the matching scene completes.
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
        // Each call replaces voiceInfoScene, so only the most recent request is matched in end().
        voiceInfoScene = new VoiceInfoScene(voiceId, 1L);
        NetworkState.getNetCore().send(voiceInfoScene);
    }

    @Override
    public void onStateChange(String playerId, int type) {
        // Events for any voice other than the last clicked one are ignored. playListManager is
        // already set here, because this listener is only added in startVoicePlay after
        // ensurePlayListManager.
        if (currentWrapper != null && currentWrapper.voice != null) {
            if (ServiceLocator.VoiceServices.playerStateController.getVoiceId(playerId) == currentWrapper.voice.voiceId) {
                switch (type) {
                    case 3:
                    case 4:
                    case 5:
                        LogUtils.info("mediaPlayer state notify playing");
                        // Expansion happens only while the play list holds zero or one voice id,
                        // so repeated state events do not expand it again.
                        if (playListManager.getVoicePlayListManager().getVoiceIdList().size() <= 1) {
                            playListManager.expandCurPlayVoiceList(true, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }


    /**
     * These callbacks are required by the player listener interface and are intentionally empty.
     */
    @Override
    public void onBufferingUpdate(String playerId, float percent) {

    }

    @Override
    public void onError(String playerId, int extra, String description) {

    }

    @Override
    public void onProgress(String playerId, int ms) {

    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingData) {

    }


    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the scene this view sent is handled; its listener is removed before the result is
        // inspected.
        if (voiceInfoScene == scene) {
            NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
            // Any other errType, or errCode of 246 or more, shows the play-failed toast.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseVoiceInfo response = ((VoiceInfoResponse) voiceInfoScene.request.getResponse()).response;
                // A response without an rcode shows nothing and does not start playback.
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0:
                            // On rcode 0, the voice is read from the database again. Playback
                            // resumes only when shouldShowBuyDialog returns true; otherwise the
                            // not-exist toast is shown.
                            Voice voice = VoiceDao.getInstance().getVoice(currentWrapper.voice.voiceId);
                            if (!VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                                ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.program_id_not_exist));
                            } else {
                                if (currentWrapper != null && currentWrapper.voice != null) {
                                    startVoicePlay(currentWrapper.voice.voiceId, currentWrapper.voice.jockeyId, currentWrapper.voice.imageUrl, currentWrapper.action);
                                }
                            }
                            break;
                        default:
                            ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.voice_main_play_failed));
                            break;
                    }
                }
            } else {
                ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.voice_main_play_failed));
            }
        }
    }

}
