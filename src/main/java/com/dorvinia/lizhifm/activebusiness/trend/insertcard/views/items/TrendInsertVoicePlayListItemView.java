/*
 * Shows an insert card in a trend list: a title and a horizontally scrolling list of voices
 * followed by one "more" entry. setData fills the item list that the adapter renders. Exposure
 * statistics are posted when the window turns visible, when a scroll settles and shortly after new
 * data arrives. Tapping a voice stores it as selected, then reads it from the local database,
 * falls back to a voice info network request when it is absent, and either plays it through the
 * play list manager or, if it is already playing, opens it. Both the player state callbacks and
 * the network end callback match against the selected voice.
 */
package com.dorvinia.lizhifm.activebusiness.trend.insertcard.views.items;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.audio.player.bean.PlayingData;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.model.TrendMorePlaylistItem;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.stats.TrendCardStatistics;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.provider.TrendInsterVoiceProvider;
import com.dorvinia.lizhifm.activebusiness.trend.insertcard.provider.TrendMorePlaylistProvider;
import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertVoiceCardList;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceWrapper;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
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

public class TrendInsertVoicePlayListItemView extends LinearLayout implements TrendInsterVoiceProvider.OnItemClickListenter,
        ICustomLayout, IPlayerStateControllerService.PlayerStateControllerListener, ITNetSceneEnd {

    private LinearLayoutManager layoutManager;
    private ProviderAdapter adapter;
    /**
     * Passed to the adapter when it is created; setData changes this list in place and then
     * notifies the adapter.
     */
    private List<Item> items;
    private TrendInsterVoiceProvider voiceProvider;
    private TrendMorePlaylistProvider moreItemProvider;
    /**
     * The voice last tapped; onStateChange and end compare against it.
     */
    private VoiceWrapper selectedVoice;
    /**
     * Set lazily by ensurePlayListManager, so it stays null until the first playVoice call.
     */
    private IPlayListManagerService playListManager;
    private String title;
    private long playlistId;
    /**
     * The card from the last accepted setData, reused by the exposure and click statistics; null
     * until then.
     */
    private InsertVoiceCardList cardList;
    @BindView(R.id.recycler_view)
    public BetterRecyclerView mRecyclerView;
    @BindView(R.id.tv_title)
    public TextView tvTitle;

    private final int playlistHeight = ScreenUtils.dpToPx(238f);

    public TrendInsertVoicePlayListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public TrendInsertVoicePlayListItemView(Context context) {
        this(context, null);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyle) {
        // Inflate first, then bind, so that mRecyclerView and tvTitle exist before the recycler
        // view is configured below.
        View.inflate(context, getLayoutId(), this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color_ffffff));
        ButterKnife.bind(this);
        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);
        voiceProvider = new TrendInsterVoiceProvider();
        moreItemProvider = new TrendMorePlaylistProvider();
        // Each item class maps to its own provider: VoiceWrapper items render through
        // voiceProvider and TrendMorePlaylistItem through moreItemProvider.
        adapter.register(VoiceWrapper.class, voiceProvider);
        adapter.register(TrendMorePlaylistItem.class, moreItemProvider);
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        // Reports exposure each time scrolling comes to rest, so the positions that are then on
        // screen are counted.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure();
                }
            }
        });
        voiceProvider.setOnItemClickListener(this);
    }


    @Override
    public int getLayoutId() {
        return R.layout.trend_list_insert_voice_playlist;
    }

    /**
     * Posts the whole-card exposure event each time the window turns visible, but only after
     * setData has stored a card that has both a playlist and a voice list.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE && cardList != null && cardList.voiceCardList != null &&
                cardList.voiceCardList.playlist != null && cardList.voiceCardList.voiceList != null) {
            TrendCardStatistics.postPlaylistEvent(tvTitle.getContext(), "EVENT_VOICE_PLAYLIST_EXPOSURE", cardList);
        }
    }

    public void setData(final InsertVoiceCardList data) {
        // Returns without change when the card, its voice card list, its voice list or its
        // playlist is null, so the previous items and cardList stay in place.
        if (data == null || data.voiceCardList == null
                || data.voiceCardList.voiceList == null || data.voiceCardList.playlist == null) return;
        this.cardList = data;
        // An empty title shows a fixed fallback text, while the title field keeps the raw,
        // possibly empty value.
        tvTitle.setText(TextUtils.isEmpty(data.voiceCardList.title) ? "编辑播单" : data.voiceCardList.title);
        playlistId = data.voiceCardList.playlist.playlistId;
        title = data.voiceCardList.title;
        items.clear();
        List<VoiceWrapper> newList = data.voiceCardList.voiceList;
        // Voices come first and one "more" entry is appended last, so three voices make four items
        // with the more entry at position 3.
        items.addAll(newList);
        items.add(new TrendMorePlaylistItem(data.voiceCardList.moreTitle, data.voiceCardList.moreAction));
        // The listener captures this call's data and is replaced by the next setData. The more
        // action runs only when it is non-empty, but the click event is posted either way.
        tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(data.voiceCardList.moreAction)) {
                    CommonSystemUtils.handleActionJson(tvTitle.getContext(), data.voiceCardList.moreAction);
                }
                TrendCardStatistics.postPlaylistEvent(tvTitle.getContext(), "EVENT_VOICE_PLAYLIST_TITLE_CLICK", data);
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The first exposure report waits 150 ms after the adapter notification instead of
            // reading the visible range at once.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleExposure();
                }
            },150);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Posts one voice exposure event for each visible voice item, using the layout manager's
     * visible positions; the posting happens on the IO executor.
     */
    public void reportVisibleExposure() {
        // The visible range, the items and the card are read here, on the main thread that
        // setData changes them on; the IO task reads only these copies.
        final int first = layoutManager.findFirstVisibleItemPosition();
        final int last = layoutManager.findLastVisibleItemPosition();
        final List<Item> shownItems = new ArrayList<>(items);
        final InsertVoiceCardList shownCard = cardList;
        ThreadExecutor.IO.execute(new Runnable() {
            @Override
            public void run() {
                LogUtils.debug("trend playlist EXPOSURE checkViewsVisibility");
                if (mRecyclerView != null) {
                    int firstVisibility = first;
                    int lastVisibility = last;
                    // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION, which is -1,
                    // when nothing is laid out; that value clamps to 0 here.
                    if (firstVisibility <= 0) firstVisibility = 0;
                    // without a range past the first position only position 0 is checked
                    if (lastVisibility <= firstVisibility) lastVisibility = 0;
                    // With first 2 and last 5 over seven items, positions 2 to 5 are checked. With
                    // first -1 and last -1, both become 0 and only position 0 is checked. The size
                    // bound keeps every index inside the copied list.
                    for (int i = firstVisibility; i <= lastVisibility && i < shownItems.size(); i++) {
                        Item item = shownItems.get(i);
                        // The trailing more entry is not a VoiceWrapper and is skipped, as is any
                        // voice with a null voice or a zero id.
                        if (item instanceof VoiceWrapper) {
                            VoiceWrapper voice = (VoiceWrapper) item;
                            if (voice != null && voice.voice != null && voice.voice.voiceId != 0) {
                                TrendCardStatistics.postPlaylistVoiceEvent(getContext(), "EVENT_VOICE_PLAYLIST_VOICE_EXPOSURE", i, voice, shownCard);
                            }
                        }
                    }
                }
            }
        });

    }

    @Override
    public void onPlayingProgramChanged(PlayingData playingVoice) {

    }

    /**
     * Acts only when the reported url maps to the selected voice's id. For the states 3, 4 and 5
     * it expands the current play list when that list holds at most one voice id. The listener is
     * added only in playVoice, after ensurePlayListManager, so playListManager is already set
     * here.
     */
    @Override
    public void onStateChange(String voiceUrl, int state) {
        if (selectedVoice != null && selectedVoice.voice != null) {
            long playingVoiceId = ServiceLocator.VoiceServices.playerStateController.getVoiceId(voiceUrl);
            if (playingVoiceId == selectedVoice.voice.voiceId) {
                switch (state) {
                    case 3:
                    case 4:
                    case 5:
                        LogUtils.info("mediaPlayer state notify playing");
                        if (playListManager.getVoicePlayListManager().getVoiceIdList().size() <= 1) {
                            playListManager.expandCurPlayVoiceList(true, false);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onProgress(String voiceUrl, int percent) {

    }

    @Override
    public void onError(String voiceUrl, int what, String errorMessage) {

    }

    @Override
    public void onBufferingUpdate(String voiceUrl, float percent) {

    }

    /**
     * Stores the tapped voice before playback starts, because onStateChange and end match against
     * selectedVoice, then posts the click event with the item's position.
     */
    @Override
    public void setOnItemClickListenter(int position, VoiceWrapper item) {
        selectedVoice = item;
        playWrapperVoice(item);
        TrendCardStatistics.postPlaylistVoiceEvent(getContext(), "EVENT_BROADCAST_PLAYLIST_VOICE_CLICK", position, item, cardList);
    }

    /**
     * The most recent voice info request; end ignores any finished scene that is not this exact
     * object.
     */
    private VoiceInfoScene sceneRequest;

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (sceneRequest == scene) {
            NetworkState.getNetCore().removeNetSceneEndListener(5641, this);
            // Success needs an error type of 0 or 4 and an error code below 246. Type 4 with code
            // 10 goes on to read the response, while type 0 with code 246 shows the play-failed
            // toast.
            if (!(errType == 0 || errType == 4) || errCode >= 246) {
                ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.voice_main_play_failed));
            } else {
                LZPodcastBusinessPtlbuf.ResponseVoiceInfo response = ((VoiceInfoResponse) sceneRequest.reqResp.getResponse()).response;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        // For response code 0 the voice is read again from VoiceDao. When
                        // VoicePermissionUtil says no buy dialog is needed, the not-exist toast is
                        // shown; otherwise the selected voice is played with its own image and
                        // action. Any other code, or a response without a code, ends without
                        // feedback.
                        case 0:
                            Voice voice = VoiceDao.getInstance().getVoice(selectedVoice.voice.voiceId);
                            if (!VoicePermissionUtil.shouldShowBuyDialog(voice)) {
                                ToastUtils.showLongToast(getContext(), AppResources.getString(R.string.program_id_not_exist));
                                return;
                            } else {
                                if (selectedVoice != null && selectedVoice.voice != null) {
                                    playVoice(selectedVoice.voice.voiceId, playlistId, selectedVoice.voice.imageUrl, selectedVoice.action);
                                    return;
                                }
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
     * Does nothing when the wrapper has no voice. RxDB is given getData, which reads the voice
     * from VoiceDao, together with result callbacks. A stored voice is played directly, while a
     * missing voice or a failed read falls back to requestVoiceInfo, whose reply arrives in end.
     */
    private void playWrapperVoice(final VoiceWrapper wrapper) {
        if (wrapper.voice != null) {
            RxDB.fetchData(new RxDB.RxGetDBDataListener() {
                @Override
                public Object getData() {
                    return loadVoice();
                }

                @Override
                public void onSucceed(Object data) {
                    onVoiceLoaded((Voice) data);
                }

                private Voice loadVoice() {
                    return VoiceDao.getInstance().getVoice(wrapper.voice.voiceId);
                }

                private void onVoiceLoaded(Voice v) {
                    if (v == null) {
                        requestVoiceInfo(wrapper.voice.voiceId);
                    } else {
                        playVoice(wrapper.voice.voiceId, playlistId, wrapper.voice.imageUrl, wrapper.action);
                    }
                }

                @Override
                public void onFail() {
                    requestVoiceInfo(wrapper.voice.voiceId);
                }
            });
        }
    }


    /**
     * When this voice is already the played one, it is opened rather than restarted. Otherwise
     * this view registers as a player listener, so onStateChange can follow the new playback, and
     * asks the play list manager to play the voice within playlistId under the card title.
     */
    private void playVoice(long voiceId, long playlistId, String cover, String action) {
        ensurePlayListManager();
        boolean isPlayingVoice = isPlayingVoice(voiceId);
        if (isPlayingVoice) {
            jumpToTarget(voiceId, playlistId, cover, action);
        } else {
            ServiceLocator.VoiceServices.playerStateController.addAudioPlayerListener(this);
            playListManager.selectPlay(0,
                    playlistId,
                    voiceId,
                    false,
                    0, 0, "",
                    title,
                    3);
        }
    }

    /**
     * Without an action, opens the player screen for voiceId in playlistId with fixed play source
     * and voice source types; a non-empty action goes to CommonSystemUtils instead.
     */
    private void jumpToTarget(long voiceId, long playlistId, String cover, String action) {
        if (StringUtils2.isEmpty(action)) {
            LZPlayerActivityExtra lzPlayerExtra = new LZPlayerActivityExtra.Builder(0,
                    voiceId, playlistId, false)
                    .playSource(16)
                    .voiceSourceType(9)
                    .build();
            RouteLauncher.openPlayerByExtraAlt(getContext(), lzPlayerExtra);
        } else {
            CommonSystemUtils.handleActionJson(getContext(), action);
        }
    }

    /**
     * Compares the played voice with voiceId and returns false when nothing has been played. It
     * requires playListManager to be set, which playVoice ensures first.
     */
    public boolean isPlayingVoice(long voiceId) {
        boolean isPlayingVoice = false;
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        if (playedVoice != null) {
            isPlayingVoice = playedVoice.voiceId == voiceId;
        }
        return isPlayingVoice;
    }

    private void ensurePlayListManager() {
        if (playListManager == null) {
            playListManager = ServiceLocator.VoiceServices.playListManager;
        }
    }

    /**
     * The end listener is registered before the scene is sent. A newer request replaces
     * sceneRequest, so end reacts only to the newest reply.
     */
    private void requestVoiceInfo(long voiceId) {
        NetworkState.getNetCore().addNetSceneEndListener(5641, this);
        sceneRequest = new VoiceInfoScene(voiceId, 1L);
        NetworkState.getNetCore().send(sceneRequest);
    }

}
