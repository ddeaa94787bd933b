/*
 * Shows one jockey's voices for a given type, loads them page by page through a presenter, and
 * either plays a tapped voice in place or opens the player. The items list is shared with
 * ProviderAdapter: the presenter's pages are appended to it in notifyUpdateData, and a single
 * MoreItem footer is added once the presenter reports the last page. Exposure events go out once
 * per voice id, when a row is mostly on screen after scrolling stops, on becoming visible, or
 * shortly after the first page. Both the stat source and the player title come from the host
 * context when it implements IJockeyInfoProvider.
 */
package com.dorvinia.lizhifm.voicebusiness.main.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.commonbusiness.provider.BottomEndTipAdapter;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.common.utils.ToastUtil;
import com.dorvinia.lizhifm.voicebusiness.main.component.IJockeyVoiceListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.VoiceItem;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.JockeyVoiceListPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.provider.JockeyInfoVoiceItemProvider;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.HottestVoiceUser;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * 主播详情页面-声音
 */
public class JockeyVoiceListFragment extends BaseLazyFragment
        implements IJockeyVoiceListComponent.IView, JockeyInfoVoiceItemProvider.IVoicePlayHandler {

    private RefreshLoadRecyclerLayout recyclerLayout;
    private ProviderAdapter adapter;
    /**
     * This is the same list object given to the adapter, so changes here are shown after
     * notifyDataSetChanged.
     */
    private List<Item> items;
    private LzEmptyViewLayout emptyView;
    /**
     * A value of 1 selects the hot events and play-list type 21; any other value selects the new
     * events and type 0.
     */
    private int type;
    private long jockeyId;
    private IJockeyVoiceListComponent.IPresenter presenter;

    private IPlayListManagerService playListService;
    private boolean loading;
    /**
     * Makes only the first successful page schedule a delayed exposure report.
     */
    private boolean firstLoad = true;
    /**
     * Keeps the end footer from being added more than once.
     */
    private boolean footerAdded = false;
    /**
     * Nothing here clears this list, so each voice id is reported at most once for the life of
     * this fragment.
     */
    private List<Long> reportedVoiceIds = new ArrayList<>();
    private JockeyInfoVoiceItemProvider voiceItemProvider;
    /**
     * When false, a failed load never shows the error view; see setCanShowError.
     */
    private boolean canShowError = true;

    /**
     * The keys must match those read in initPresenter.
     */
    public static JockeyVoiceListFragment newInstance(long jockeyId, int type) {
        JockeyVoiceListFragment fragment = new JockeyVoiceListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("jockeyId", jockeyId);
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.voice_main_jockey_info_voice_list_fragment, container, false);
    }

    /**
     * Requires arguments set by newInstance, since getArguments() is dereferenced without a null
     * check.
     */
    protected void initPresenter() {
        jockeyId = getArguments().getLong("jockeyId");
        type = getArguments().getInt("type");
        LogUtils.debug("JockeyVoiceListFragment id: %d,type: %d", jockeyId, type);
        presenter = new JockeyVoiceListPresenter(this);
        presenter.init(jockeyId, type);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter is created before the listeners that call it.
        initPresenter();
        items = new ArrayList<>();
        adapter = new ProviderAdapter(items);

        voiceItemProvider = new JockeyInfoVoiceItemProvider(getContext());
        voiceItemProvider.setPlayHandler(this);
        // Each item class is mapped to the provider that draws it. Voice rows call back into this
        // fragment through setPlayHandler.
        adapter.register(VoiceItem.class, voiceItemProvider);
        adapter.register(MoreItem.class, new BottomEndTipAdapter());
        emptyView = view.findViewById(R.id.empty_view);
        recyclerLayout = view.findViewById(R.id.recycler_layout);

        recyclerLayout.getSwipeRecyclerView()
                .setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));

        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setCanRefresh(false);
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setAdapter(adapter);
        initListeners();
    }

    protected void initListeners() {
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void onRefresh(boolean isAuto) {

            }

            @Override
            public void onLoadMore() {
                // Marked busy before fetching, so isLoading stops the layout from firing again.
                // The loading view is shown only when nothing is listed yet.
                loading = true;
                presenter.fetchMoreData(false);
                if (items == null || items.isEmpty()) {
                    emptyView.showLoading();
                }
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                // The last-page state is owned by the presenter, not kept here.
                return presenter.isLastPage();
            }

            @Override
            public void showResult() {

            }
        });

        recyclerLayout.getSwipeRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    reportVisibleExposure(recyclerView);
                }
            }
        });

        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reuses onLazyLoad, which refetches the first page only when the network is
                // up.
                onLazyLoad();
            }
        });
    }

    /**
     * Walks the visible positions and skips non-voice rows such as the footer, ids already
     * reported, and rows whose view is not laid out or not mostly visible. Example: rows 0–4 are
     * visible and row 4 is half hidden, so ids 0–3 are reported. If rows 3–7 are visible at the
     * next stop, only rows 4–7 can be reported.
     */
    private void reportVisibleExposure(@Nullable RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                // Both positions are -1 when nothing is laid out. The clamp plus the bound checks
                // then make the loop run zero times.
                for (int i = Math.max(firstVisiblePos, 0); i <= lastVisiblePos && i < items.size(); i++) {
                    Item item = items.get(i);
                    if (item != null && item instanceof VoiceItem) {
                        if (!reportedVoiceIds.contains(((VoiceItem) item).voiceId)) {
                            View itemView = manager.findViewByPosition(i);
                            if (itemView != null) {
                                boolean mostVisible = ScreenUtils.isViewMostlyVisible(itemView);
                                if (mostVisible) {
                                    if (type == 1) {
                                        EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORVOICEDETAIL_HOT_VOICE_EXPOSURE", buildStatParams(((VoiceItem) item).voiceId));
                                    } else {
                                        EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORVOICEDETAIL_NEW_VOICE_EXPOSURE", buildStatParams(((VoiceItem) item).voiceId));
                                    }
                                    reportedVoiceIds.add(((VoiceItem) item).voiceId);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // Without a network nothing happens, and the empty view keeps whatever state it had.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            emptyView.showLoading();
            presenter.fetchMoreData(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onViewCreated, when recyclerLayout is still null.
        if (isVisibleToUser && recyclerLayout != null) {
            reportVisibleExposure(recyclerLayout.getSwipeRecyclerView());
        }
    }

    @Override
    public void notifyUpdateData(List<Item> list) {
        // Clears loading before the new items are appended.
        stopLoadMore();
        items.addAll(list);
        adapter.notifyDataSetChanged();
        if (firstLoad) {
            firstLoad = false;
            // report exposure of the first page after a short delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportVisibleExposure(recyclerLayout.getSwipeRecyclerView());
                }
            }, 200);
        }

        // An empty first page ends in the empty hint; any row switches to content.
        if (items.isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
        // The footer is added only once the presenter reports the last page and at least one item
        // exists.
        if (presenter.isLastPage() && !footerAdded && !items.isEmpty()) {
            items.add(new MoreItem(120));
            footerAdded = true;
        }
    }

    /**
     * Turning errors off also hides any state already showing.
     */
    public void setCanShowError(boolean canShowError) {
        this.canShowError = canShowError;
        if (!canShowError && emptyView != null) {
            emptyView.showContent();
        }
    }

    @Override
    public void stopLoadMore() {
        loading = false;
        recyclerLayout.setLastPageReached();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showLongToast(getContext(), msg);
    }

    @Override
    public void onFetchDataFail(int errCode) {
        // Resets to content first, then shows the error view only when nothing is listed and
        // errors are allowed.
        stopLoadMore();
        emptyView.showContent();
        if (items.isEmpty() && canShowError) {
            emptyView.showError(false);
        }
        if (getContext() != null) {
            // A code of -1 shows the bad-network message; any other code shows "未知错误" followed by
            // the code.
            if (errCode == -1) {
                ToastUtils.showLongToast(getContext(), R.string.voice_main_network_state_bad);
            } else {
                ToastUtils.showLongToast(getContext(), "未知错误" + errCode);
            }
        }
    }

    /**
     * Returns "" when the host context does not implement IJockeyInfoProvider.
     */
    private String getJockeyName2() {
        if (getContext() instanceof IJockeyInfoProvider) {
            IJockeyInfoProvider provider = (IJockeyInfoProvider) getContext();
            return provider.getJockeyName();
        }
        return "";
    }

    private String getPlayTitle() {
        String jockeyName = getJockeyName2();
        // An empty name gives an empty title; otherwise the title is the name followed by "的声音".
        return StringUtils2.isEmpty(jockeyName) ? "" : jockeyName + "的声音";
    }

    /**
     * Finds the first VoiceItem, so the footer is skipped, and plays it with the jockey id also
     * used as the group id.
     */
    public void playFirstVoice() {
        if (!ListUtils.isEmpty(items)) {
            LZModelsPtlbuf.voice voice = null;
            for (Item item : items) {
                if (item instanceof VoiceItem) {
                    voice = ((VoiceItem) item).voice;
                    break;
                }
            }
            if (voice != null) {
                playVoice(voice.getJockeyId(), voice.getVoiceId(), voice.getJockeyId());
            }
        }
    }

    @Override
    public void onItemCoverClicked(Voice voice) {
        if (voice != null) {
            // State 2 and state 1 each show their own toast and do not play; any other state
            // plays.
            if (voice.state == 2) {
                ToastUtil.showShortToast(getContext(), getString(R.string.player_voice_cannot_play));
            } else if (voice.state == 1) {
                ToastUtil.showShortToast(getContext(), getString(R.string.player_voice_has_been_deleted));
            } else {
                // A cover tap plays in place rather than opening the player, using the jockey id
                // as the group.
                playVoice(voice.jockeyId, voice.voiceId, voice.jockeyId);
                if (type == 1) {
                    EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORVOICEDETAIL_HOT_VOICE_CLICK", buildStatParams(voice.voiceId));
                } else {
                    EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORVOICEDETAIL_NEW_VOICE_CLICK", buildStatParams(voice.voiceId));
                }
            }
        }
    }

    @Override
    public void onItemClicked(Voice voice) {
        // Taps within 800 ms of the previous one are ignored.
        if (!SystemUtils.isFastClickWithin(800)) {
            if (voice != null) {
                if (voice.state == 2) {
                    ToastUtil.showShortToast(getContext(), getString(R.string.player_voice_cannot_play));
                } else if (voice.state == 1) {
                    ToastUtil.showShortToast(getContext(), getString(R.string.player_voice_has_been_deleted));
                } else {
                    if (type == 1) {
                        EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORVOICEDETAIL_HOT_VOICE_CLICK", buildStatParams(voice.voiceId));
                        // The hot branch records the jockey id in HottestVoiceUser before opening
                        // the player with type 21; the new branch uses type 0.
                        HottestVoiceUser.setUserId(voice.jockeyId);
                        LZPlayerActivityExtra playerActivityExtra = new LZPlayerActivityExtra.Builder(21,
                                voice.voiceId, voice.jockeyId, false)
                                .title(getPlayTitle())
                                .build();
                        RouteLauncher.openPlayerByExtra(getContext(), playerActivityExtra);
                    } else {
                        EventTracker.reportEvent(getContext(), "EVENT_VOICE_ANCHORVOICEDETAIL_NEW_VOICE_CLICK", buildStatParams(voice.voiceId));
                        LZPlayerActivityExtra playerActivityExtra = new LZPlayerActivityExtra.Builder(0,
                                voice.voiceId, voice.jockeyId, false)
                                .title(getPlayTitle())
                                .build();
                        RouteLauncher.openPlayerByExtra(getContext(), playerActivityExtra);
                    }
                }
            }
        }
    }

    /**
     * Compares the requested voice with what the play list service is playing. When the voice id,
     * group and play-list type all match, it only resumes; otherwise it starts a new selection.
     */
    private void playVoice(long jockeyId, long voiceId, long groupId) {
        ensurePlayListService();
        boolean clickSame = isVoicePlaying(voiceId);
        // This local type maps the fragment type to the play-list type: 1 becomes 21 and anything
        // else becomes 0.
        int type = this.type == 1 ? 21 : 0;
        if (clickSame && playListService.getVoicePlayListManager().getGroupId() == groupId
                && playListService.getVoicePlayListManager().getType() == type) {
            // Calls playOrPause only when playback is stopped, so tapping the voice that is
            // already playing does not pause it.
            if (!playListService.isPlaying()) {
                ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
            }
        } else {
            if (this.type == 1) {
                HottestVoiceUser.setUserId(jockeyId);
                // The hot list is selected by jockey id; the new list is selected by groupId with
                // the shorter overload.
                playListService.selectPlay(21, jockeyId, voiceId, false, 0, 0, "", getPlayTitle(), 0);
            } else {
                playListService.selectPlay(0, groupId, voiceId, false);
            }
            // When the new play list holds at most one voice id, PlayListManager is asked to
            // expand the list.
            if (PlayListManager.getPlayList().getVoiceIdList().size() <= 1) {
                PlayListManager.expandVoiceList(true, false);
            }
        }
    }

    // 通过id判断声音是否一致
    public boolean isVoicePlaying(long id) {
        // Requires playListService to be set already; within this fragment it is set by
        // ensurePlayListService in playVoice.
        Voice voicePlaying = playListService.getVoicePlayListManager().getPlayedVoice();
        return voicePlaying != null && voicePlaying.voiceId == id;
    }

    private void ensurePlayListService() {
        if (playListService == null) {
            // Fetched lazily on first use and then reused.
            playListService = ServiceLocator.VoiceServices.playListManager;
        }
    }

    /**
     * Builds the two event params, voiceId and source, and serialises them twice: once for the
     * debug log and once for the return value.
     */
    private String buildStatParams(long voiceId) {
        List<EventParam> params = new ArrayList<>(2);
        params.add(new EventParam("voiceId", voiceId));
        params.add(new EventParam("source", getSource2()));
        LogUtils.debug(EventTracker.toJsonString(params));
        return EventTracker.toJsonString(params);
    }

    /**
     * Returns "" when the host context does not implement IJockeyInfoProvider.
     */
    private String getSource2() {
        if (getContext() instanceof IJockeyInfoProvider) {
            IJockeyInfoProvider provider = (IJockeyInfoProvider) getContext();
            return provider.getSource();
        }
        return "";
    }

    /**
     * Implemented by the host context to supply the jockey name for player titles and the source
     * for stat events.
     */
    public interface IJockeyInfoProvider {
        String getJockeyName();

        String getSource();
    }
}
