/*
 * Shows a two-column feed of recommended voice cards for one tag. It fills the feed first from a
 * local per-tag cache and then from paged network requests, and can splice live-room cards in at
 * positions the insert presenter supplies. replaceTag picks the tag and restores the cached page
 * state, requestCards fetches a page, and handleCardsResponse rebuilds or extends the shared items
 * list that the adapter, the grid span lookup and the spacing decoration all read. After each
 * response the list and paging state are saved per tag, and the last visible normal card id is
 * stored in preferences, where getRecommendCardIds reads it to trim the ids sent with the next
 * refresh. Exposure and click statistics come from the visible range, with sets and flags keeping
 * repeats out, and long-press removal goes through a dialog and a hide scene whose result arrives
 * in end().
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.common.base.Joiner;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.holder.misc.ConfigText;
import com.dorvinia.lizhifm.common.base.holder.misc.StringHolder;
import com.dorvinia.lizhifm.common.base.listeners.NavbarActivityInterface;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.live.SimpleLiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertLiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.AppBarScrollListener;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.base.models.page.PageItem;
import com.dorvinia.lizhifm.voicebusiness.common.base.models.page.PageViewProvider;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.RecommendVoiceCard;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.InterestingSelectTagDao;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage;
import com.dorvinia.lizhifm.voicebusiness.common.models.cache.RecommendVoiceCardStorage.RecommendVoiceCardRecord;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.StringListHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.TextHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.components.VoiceMainTagInsertComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.models.cache.CardInfoCache;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.VoiceCardsSceneDao;
import com.dorvinia.lizhifm.voicebusiness.voice.models.collect.VoiceCardsSceneDao.VoiceCardsScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.HideRecommendDataScene;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.PodcastPayPreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.presenter.VoiceMainTagInsertPresenter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.GeneralColorBarTitleViewProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceAdCardViewProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceInsertLiveCardProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.PodcastVoiceNormalCardViewProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceAdCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceInsertLiveCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.PodcastVoiceNormalCardModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.TextItemModel;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view side of the live-card insert component and as a listener for finished net
 * scenes; both listener registrations are made in onCreate and removed in onDestroyView.
 */
@Deprecated
public class VoiceMainTagFragment extends BaseLazyFragment
        implements ITNetSceneEnd, VoiceMainTagInsertComponent.IView {
    /**
     * These views are bound in onCreateView and released by the unbinder in onDestroyView, so the
     * visibility helpers null-check them before use.
     */
    @BindView(R2.id.ic_empty_view)
    TextView mIcEmptyView;
    @BindView(R2.id.empty_view)
    TextView mEmptyView;
    @BindView(R2.id.net_error_view)
    LinearLayout netErrorView;
    @BindView(R2.id.refresh_or_load_recycler_view)
    RefreshLoadRecyclerLayout recyclerLayout;

    private Dialog loseInterestDialog;
    /**
     * Maps a live room id to the Base64 text of that room's raw report bytes, filled in
     * onInsertLiveCardsResponse and attached to live click and exposure events.
     */
    private LongSparseArray2<String> liveIdMap = new LongSparseArray2<>();
    private Unbinder unbinder;
    private SwipeRecyclerView recyclerView;
    private ProviderAdapter adapter;
    private GridLayoutManager layoutManager;

    private PodcastVoiceAdCardViewProvider adCardProvider;
    private PodcastVoiceNormalCardViewProvider normalCardProvider;
    private PageViewProvider pageProvider;
    private GeneralColorBarTitleViewProvider titleProvider;
    private PodcastVoiceInsertLiveCardProvider insertLiveCardProvider;

    /**
     * Shared store instances fetched in onCreate: the selected interest tags, the per-voice card
     * records, and the per-tag saved list state.
     */
    private InterestingSelectTagDao recommendModel;
    private RecommendVoiceCardStorage cardCache;
    private VoiceCardsSceneDao cardDataCache;
    private VoiceMainTagInsertComponent.IPresenter presenter;

    /**
     * One-shot flags: the summary live exposure event and the header banner refresh each happen at
     * most once until the flag is cleared, which replaceTag, onResume and resumeExposure do for
     * both, and a refresh does for the banner only.
     */
    private boolean liveExposureReported = false;
    private boolean bannerExposureReported = false;
    /**
     * Live room ids already reported as exposed for the current list; cleared whenever the list is
     * rebuilt from cache or from a first page.
     */
    private TreeSet<Long> liveExposureIds = new TreeSet<>();
    private HideRecommendDataScene hideRecommendScene;
    /**
     * Index in items of the card whose removal dialog was opened last; end() removes the item at
     * this index once the hide scene succeeds.
     */
    private int deletePosition;

    /**
     * The arguments are read back in onViewCreated and passed to replaceTag, so a fragment built
     * here loads its tag as soon as its view exists.
     */
    public static VoiceMainTagFragment newInstance(boolean newInterests, String tag) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(BUNDLE_IS_NEW_INTERESTS, newInterests);
        bundle.putString(BUNDLE_TAG, tag);
        VoiceMainTagFragment tagFragment = new VoiceMainTagFragment();
        tagFragment.setArguments(bundle);
        return tagFragment;
    }

    private final static String BUNDLE_IS_NEW_INTERESTS = "BUNDLE_IS_NEW_INTERESTS";
    private final static String BUNDLE_TAG = "BUNDLE_TAG";

    /**
     * The one list behind the adapter, span lookup, spacing decoration and both exposure walkers:
     * an optional page header, an optional suggestion title, then cards with live cards spliced
     * in.
     */
    private final List<Item> items = new LinkedList<>();
    private boolean loading;
    /**
     * pageIndex counts pages loaded so far and is sent as the page number of the next load-more.
     * dataVersionTime is echoed back in each request. Both are saved with the cached scene and
     * restored per tag.
     */
    private boolean lastPage;
    private int pageIndex;
    private long dataVersionTime;
    private int headerPageId;
    /**
     * Voice ids already sent as recommendation exposure events since the list was last rebuilt, so
     * a card scrolled past twice is reported once.
     */
    private TreeSet<Long> exposedVoiceIds = new TreeSet<>();

    /**
     * Visible card ids gathered when scrolling stops wait in pendingExposureIds and move into
     * exposedIds after the next successful page; a tag switch that refreshes clears both.
     */
    private final Set<Long> exposedIds = new HashSet<>();
    private final Set<Long> pendingExposureIds = new HashSet<>();
    private String currentTag;
    private boolean newInterests;
    /**
     * Ids of normal cards shown so far, in first-seen order without duplicates; addCards mirrors
     * them to preferences as comma-separated text, and onCreate seeds them from that text.
     */
    private LinkedList<Long> recommendCardIds = new LinkedList<>();
    /**
     * Time of the last card request per tag, which replaceTag compares against a 15 minute window
     * to decide whether the cached list may be kept.
     */
    private final ArrayMap<String, Long> tagTimestamps = new ArrayMap<>();
    private final List<String> selectedTags = new LinkedList<>();
    /**
     * Set by onDestroyView and cleared by onCreateView; replaceTag does nothing while it is true.
     */
    private boolean viewDestroyed = false;
    /**
     * firstLoad lets the very first refresh skip sending stored card ids; refreshCardIds records
     * whether the current request sent them, so its success handler knows to reset them.
     */
    private boolean firstLoad = true;
    private boolean refreshCardIds = true;
    /**
     * Tag of the request in flight, reset to an empty string when it terminates; together with
     * loading it stops a second request for the same tag.
     */
    private String requestedTag;

    /**
     * Card clicks go through onCardClick; a long press opens the removal dialog for that card.
     */
    private PodcastVoiceNormalCardViewProvider.OnAdapterListener normalCardListener = new PodcastVoiceNormalCardViewProvider.OnAdapterListener() {
        @Override
        public void onItemClick(RecommendVoiceCardRecord voiceCard) { // item 点击事件
            onCardClick(voiceCard.type, voiceCard.voiceId, voiceCard.title, voiceCard.coverUrl,
                        voiceCard.adOriginAction,
                        voiceCard.page, voiceCard.position, voiceCard.reportData);
        }

        @Override
        public void onItemLongClickDelete(PodcastVoiceNormalCardModel model) { // item 长按删除
            // The index is looked up at long-press time, so it counts any header, title or live
            // cards above the card.
            showLoseInterestDialog(model.card.voiceId, model.card.adVoiceId,
                                   (int) model.card.position, model.card.reportData, model.card.page,
                                   model.card.type, items.indexOf(model));
        }
    };

    /**
     * Same handling as the normal-card listener, bound to ad card models by wrapAdCard.
     */
    private PodcastVoiceAdCardViewProvider.OnAdapterListener adCardListener = new PodcastVoiceAdCardViewProvider.OnAdapterListener() {
        @Override
        public void onItemClick(RecommendVoiceCardRecord voiceCard) { // item 点击事件
            onCardClick(voiceCard.type, voiceCard.voiceId, voiceCard.title, voiceCard.coverUrl,
                        voiceCard.adOriginAction,
                        voiceCard.page, voiceCard.position, voiceCard.reportData);
        }

        @Override
        public void onItemLongClickDelete(PodcastVoiceAdCardModel model) { // item 长按删除
            showLoseInterestDialog(model.card.voiceId, model.card.adVoiceId,
                                   (int) model.card.position, model.card.reportData, model.card.page,
                                   model.card.type, items.indexOf(model));
        }
    };

    /**
     * Opens the live room for a tapped live card and reports the click.
     */
    private PodcastVoiceInsertLiveCardProvider.OnAdapterListener liveCardListener = new PodcastVoiceInsertLiveCardProvider.OnAdapterListener() {
        @Override
        public void onItemClick(SimpleLiveCard liveCard, int position) { // item 点击事件
            LogUtils.error("onItemClick==============");
            ServiceLocator.LiveServices.liveModule.startLivestudioActivity(getContext(), liveCard.liveId);
            // Subtracts the same offset of 2 that insertLiveCards adds to a live card's index, so
            // adapter position 5 is reported as 3; the report data comes from liveIdMap for that
            // room.
            VoiceCobubUtils.postVoiceTagLiveEvent(getContext(), "EVENT_LIVE_VOICETAB_LIVE_CLICK", position - 2,
                                                  liveIdMap.get(liveCard.liveId));
        }

    };

    /**
     * True when the last scroll step moved down; the idle handler saves the last visible card only
     * after downward scrolling.
     */
    private boolean scrolledDown = false;
    /**
     * Drives the pull-to-refresh and load-more layout; isLoading and isLastPage let the layout
     * hold off further loads while a request runs or once the server reports the last page.
     */
    private RefreshLoadRecyclerLayout.OnRefreshLoadListener refreshListener = new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean isLastPage() {
            return lastPage;
        }

        @Override
        public void onRefresh(boolean auto) {

            LogUtils.debug("sendITPodcastVoiceCardsScene auto=%s,isLoading=%s,isLastPage=%s", auto, loading, lastPage);
            // A refresh while a request runs is ignored entirely, including the manual refresh
            // count below.
            if (!isLoading()) {
                bannerExposureReported = false;
                // Scene 0 with page 0 makes handleCardsResponse clear and rebuild the list, and
                // lets requestCards send trimmed stored ids after the first load.
                requestCards(0, 0, newInterests);
                if (!auto) {
                    // Only refreshes the user started by hand raise the stored count; automatic
                    // ones leave it unchanged.
                    PodcastPayPreferences.saveManualRefreshCount(PodcastPayPreferences.getManualRefreshCount() + 1);
                }
                StringHolder stringHolder = new StringHolder("check_sub_update_exposure");
                EventBus.getDefault().post(stringHolder);
            }
        }

        @Override
        public void onLoadMore() {
            // Asks for the page after the last one loaded, using scene 2, for which requestCards
            // never sends stored card ids; requestCards drops the call if a request for the same
            // tag is still in flight.
            requestCards(2, pageIndex, newInterests);
        }

        @Override
        public void showResult() {

        }
    };
    private List<InsertLiveCard> insertLiveCards;

    AppBarScrollListener scrollListener;

    /**
     * Gets the shared stores, creates the insert presenter, seeds selectedTags and the recommended
     * id list, then registers for scene results and EventBus events.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendModel = InterestingSelectTagDao.getInstance();
        cardCache = RecommendVoiceCardStorage.getInstance();
        cardDataCache = VoiceCardsSceneDao.getInstance();
        presenter = new VoiceMainTagInsertPresenter(this);
        selectedTags.addAll(recommendModel.getTags());
        // Trimmed stored text such as "11,22,x,,33" yields 11, 22 and 33: blank entries are
        // skipped and entries that fail to parse as numbers are dropped.
        String recommendCardIdsStr = getRecommendCardIds();
        if (!StringUtils2.isEmpty(recommendCardIdsStr)) {
            String[] cardIds = recommendCardIdsStr.split(",");
            for (String cardId : cardIds) {
                if (!StringUtils2.isEmpty(cardId)) {
                    try {
                        recommendCardIds.add(Long.valueOf(cardId));
                    } catch (NumberFormatException ignored) {

                    }

                }
            }
        }

        registerScenes();
        EventBus.getDefault().register(this);
    }

    private void registerScenes() {
        // Routes finished scenes of these two op codes to end(); unregisterScenes removes the same
        // pair.
        NetworkState.getNetCore().addNetSceneEndListener(5657, this);
        NetworkState.getNetCore().addNetSceneEndListener(435, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void unregisterScenes() {
        NetworkState.getNetCore().removeNetSceneEndListener(5657, this);
        NetworkState.getNetCore().removeNetSceneEndListener(435, this);
    }

    /**
     * Inflates without a parent and binds views before initRecyclerView, which needs the bound
     * recyclerLayout; clearing viewDestroyed lets replaceTag work again for the new view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_main_tag, null);
        unbinder = ButterKnife.bind(this, view);
        initRecyclerView();
        viewDestroyed = false;
        return view;
    }

    /**
     * Loads the tag passed to newInstance once the view and recycler exist.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        boolean newInterests = bundle.getBoolean(VoiceMainTagFragment.BUNDLE_IS_NEW_INTERESTS);
        String tag = bundle.getString(VoiceMainTagFragment.BUNDLE_TAG);
        replaceTag(newInterests, tag);
    }

    /**
     * Switches the feed to a tag. It returns early before the view is built or after it is
     * destroyed, and leaves newInterests and currentTag set for the requests that follow.
     */
    public void replaceTag(boolean newInterests, String tag) {
        LogUtils.debug("VoiceMainTagFragment replaceTag !!!!!!!!!");
        if (isDetached() || viewDestroyed || recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        this.newInterests = newInterests;
        this.currentTag = tag;
        // Cached live cards belong to the previous tag, so they are dropped before the list is
        // rebuilt; later load-more pages then splice in nothing until new live cards arrive.
        insertLiveCards = null;

        // Rebuilds items from the saved scene for currentTag, so cached cards show before any
        // network answer.
        restoreCardsFromCache();


        showEmptyView(false);
        showNetError(false);
        // refresh when there is nothing cached, the tag was last requested over 15 minutes ago, or interests changed
        if (items.isEmpty() || !tagTimestamps.containsKey(currentTag) || System.currentTimeMillis() - tagTimestamps
                .get(currentTag) > 1000 * 60 * 15L || newInterests) {
            // containsKey is checked before get, so a tag with no timestamp never unboxes null.
            // Worked example: a request made 1,000,000 ms ago exceeds 15 × 60 × 1000 = 900,000 ms,
            // so the list is refreshed.
            clearExposedIds();
            if (recyclerLayout != null) {
                // Any refresh already showing is finished before the layout is set refreshing
                // again for this tag.
                if (recyclerLayout.isRefreshing()) {
                    recyclerLayout.finishRefresh();
                }
                recyclerLayout.setRefreshing(true, false, false);
            }
        }

        liveExposureReported = false;
        bannerExposureReported = false;
        // Asks the presenter for live cards for the new tag; requestLiveCards does nothing while
        // items is empty.
        requestLiveCards(true);
    }



    /**
     * Records the last visible normal card so the next refresh can trim the stored id list up to
     * it.
     */
    @Override
    public void onPause() {
        super.onPause();
        saveLastVisibleVoiceId();
    }


    /**
     * Saves the list state for currentTag on an io thread. Only voice ids of normal and ad cards
     * are stored, in list order; the header is rebuilt from headerPageId on restore, and live
     * cards are not saved.
     */
    private void saveCardCache() {
        Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(CompletableEmitter emitter) throws Exception {
                List<Long> cardIds = new LinkedList<>();
                for (Item item : items) {
                    if (item instanceof PodcastVoiceNormalCardModel) {
                        cardIds.add(((PodcastVoiceNormalCardModel) item).card.voiceId);
                    } else if (item instanceof PodcastVoiceAdCardModel) {
                        cardIds.add(((PodcastVoiceAdCardModel) item).card.voiceId);
                    }
                }
                VoiceCardsScene scene = new VoiceCardsScene();
                scene.tag = currentTag;
                scene.page = pageIndex;
                scene.dataVersionTime = dataVersionTime;
                scene.isLastPage = lastPage;
                scene.headerPageId = headerPageId;
                scene.voiceCards.addAll(cardIds);
                cardDataCache.saveScene(scene);
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Builds the recycler, its scroll handling, adapter providers and grid. The host activity must
     * implement NavbarActivityInterface, since its fold bar is handed to the scroll listener.
     */
    private void initRecyclerView() {
        recyclerView = recyclerLayout.getSwipeRecyclerView();
        recyclerLayout.setShowResultView(false);

        scrollListener = new AppBarScrollListener(((NavbarActivityInterface) getActivity())
                                                          .getFoldBar(), recyclerView, recyclerView) {
            @Override
            public void onScrolledToBottom() {
                if (recyclerView != null) {
                    recyclerView.cancelTouchEvent();
                }
            }

            @Override
            public void onScrolledToTop() {
                if (recyclerView != null) {
                    recyclerView.cancelTouchEvent();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops, the list lets touches reach it normally again, gathers
                // visible ids, reports exposure and asks for live cards without scrolling to top;
                // while moving, it keeps the parent from intercepting touches and pauses the
                // spectrum animation.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    VoiceMainTagFragment.this.recyclerView.setRequestDisallow(false);
                    collectVisibleIds();
                    reportExposure();
                    requestLiveCards(false);

                    SpectrumAnimManager.getInstance().startAnimation();
                    // Saving only after a downward scroll keeps the stored last-visible card from
                    // moving back toward the top when the user scrolls up.
                    if (scrolledDown) {
                        saveLastVisibleVoiceId();
                    }
                } else {
                    SpectrumAnimManager.getInstance().pauseAnimation();
                    VoiceMainTagFragment.this.recyclerView.setRequestDisallow(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // A zero dy counts as not scrolling down.
                if (dy > 0) {
                    scrolledDown = true;
                } else {
                    scrolledDown = false;
                }
            }
        };

        recyclerView.setOnScrollListener(scrollListener);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        adapter = new ProviderAdapter(items);
        adCardProvider = new PodcastVoiceAdCardViewProvider();
        normalCardProvider = new PodcastVoiceNormalCardViewProvider();
        pageProvider = new PageViewProvider();
        titleProvider = new GeneralColorBarTitleViewProvider();
        insertLiveCardProvider = new PodcastVoiceInsertLiveCardProvider();
        adapter.register(PodcastVoiceAdCardModel.class, adCardProvider);
        adapter.register(PodcastVoiceNormalCardModel.class, normalCardProvider);
        adapter.register(PageItem.class, pageProvider);
        adapter.register(TextItemModel.class, titleProvider);
        adapter.register(PodcastVoiceInsertLiveCardModel.class, insertLiveCardProvider);
        layoutManager = new GridLayoutManager(getContext(), 2);
        // Cards take one of the two columns; page headers, titles and positions past the list take
        // both. Example: items [PageItem, TextItemModel, card, card] give spans 2, 2, 1, 1.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position < items.size() && (position >= items.size() || !(items.get(position) instanceof PageItem)
                        && !(items.get(position) instanceof TextItemModel)) ? 1 : 2;
            }
        };
        layoutManager.setSpanSizeLookup(spanSizeLookup);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new CardSpacingDecoration());
        recyclerLayout.setToggleLoadCount(6);
        recyclerLayout.setCanRefresh(true);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setOnRefreshLoadListener(refreshListener);
        StringHolder stringHolder = new StringHolder("check_sub_update_exposure");
        EventBus.getDefault().post(stringHolder);
    }

    /**
     * Clears items and both exposure id sets, then restores paging state and cards from the saved
     * scene. Without a scene, paging starts over at page 0 with no header, and the empty list is
     * shown.
     */
    private void restoreCardsFromCache() {
        items.clear();
        exposedVoiceIds.clear();
        liveExposureIds.clear();
        VoiceCardsScene scene = cardDataCache.getScene(currentTag);
        if (scene == null) {
            pageIndex = 0;
            dataVersionTime = 0;
            lastPage = false;
            headerPageId = 0;
            adapter.notifyDataSetChanged();
        } else {
            currentTag = scene.tag;
            pageIndex = scene.page;
            dataVersionTime = scene.dataVersionTime;
            lastPage = scene.isLastPage;
            headerPageId = scene.headerPageId;
            // fromCache true turns on the header title, which a header built from a network
            // response leaves off.
            addPageHeader(headerPageId, true);
            // Cards whose records are no longer in the card store are skipped, so a restored list
            // can be shorter than when it was saved.
            for (Long voiceId : scene.voiceCards) {
                RecommendVoiceCardRecord card = cardCache.loadCard(voiceId);
                if (card != null) {
                    addCard(card);
                }
            }
            adapter.notifyDataSetChanged();
            reportExposure();
        }
    }

    /**
     * Sends one page request for currentTag. scence 0 or 1 is a refresh and 2 a load-more; page 0
     * makes the response replace the list.
     */
    private void requestCards(int scence, int page, boolean newInterests) {
        LogUtils.error("xxx ready " + currentTag);
        // A request for a different tag is allowed even while one is loading, so switching tags is
        // not blocked by the previous tag's request.
        if (loading && currentTag != null && currentTag.equals(requestedTag)) {
            LogUtils.error("xxx bans " + currentTag);
            return;
        }
        LogUtils.error("xxx good " + currentTag);
        // The timestamp is set when the request starts, so a tag counts as fresh for 15 minutes
        // even if this request then fails.
        tagTimestamps.put(currentTag, System.currentTimeMillis());
        loading = true;
        requestedTag = currentTag;

        // the first refresh keeps the stored card ids, later refreshes send them and then reset them
        refreshCardIds = false;
        if (scence == 1 || scence == 0) {
            if (firstLoad) {
                firstLoad = false;
            } else {
                refreshCardIds = true;
            }
        } else {
            refreshCardIds = false;
        }

        // Only a refresh after the first one sends the stored ids, trimmed by getRecommendCardIds;
        // load-more and the first load send null.
        String recommendCardIdsStr = refreshCardIds ? getRecommendCardIds() : null;
        showNetError(false);

        VoiceBusinessScenes.getInstance().requestPodcastVoiceCards(scence, page, newInterests,
                                                                   selectedTags, currentTag, dataVersionTime, recommendCardIdsStr, 0L, 1).bindFragment(VoiceMainTagFragment.this, FragmentEvent.DESTROY_VIEW).execute()
                .doOnTerminate(new Action() {
                    @Override
                    public void run() throws Exception {
                        // doOnTerminate runs after success or failure, so loading and requestedTag
                        // are always reset for the next request.
                        loading = false;
                        requestedTag = "";
                    }
                }).subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards>>() {
                                 @Override
                                 public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards> result) {
                                     // After a refresh that sent stored ids, both the preference
                                     // text and the in-memory list are cleared; addCards then
                                     // refills them from the new cards.
                                     if (refreshCardIds) {
                                         VoicePreferences.setString("SP_KEY_RECOMMEND_CARD_IDS", "");
                                         recommendCardIds.clear();
                                     }
                                     handleCardsResponse(true, result.getResponse(), page);
                                 }

                                 @Override
                                 public void onFailed(BaseSceneWrapper.SceneException e) {
                                     super.onFailed(e);
                                     if (getContext() != null) {
                                         ToastUtils.showNetworkError(getContext(), e.errType, e.errCode, e.errMsg,
                                                                     e.scene);
                                     }
                                     // A failure still goes through handleCardsResponse, which
                                     // marks the last page reached and shows the error view if the
                                     // list is empty.
                                     handleCardsResponse(false, null, page);
                                 }
                             }
                );
        // Only the first request after interests change sends newInterests true; later refreshes
        // and load-mores send false.
        this.newInterests = false;
    }

    // Stored card ids, cut off after the last voice that was visible on screen
    private String getRecommendCardIds() {
        String lastShowId = VoicePreferences.getString("SP_KEY_SCREEN_LAST_VOICE_ID");
        String recommendCardIds = VoicePreferences.getString("SP_KEY_RECOMMEND_CARD_IDS");
        if (!"0".equals(lastShowId) && !StringUtils2.isEmpty(recommendCardIds)) {
            // Worked example: stored "11,22,33,44" and last id "22" give index 3 and substring
            // "11,", which ends with a comma, so the result is "11,22". The match is the first
            // textual occurrence of the id, and a last id of "0", empty stored text or an id not
            // found returns the stored text unchanged.
            int voiceIdPosition = recommendCardIds.indexOf(String.valueOf(lastShowId));
            if (voiceIdPosition != -1) {
                String substring = recommendCardIds.substring(0, voiceIdPosition);

                if (substring.endsWith(",")) {
                    recommendCardIds = substring + lastShowId;
                } else {
                    recommendCardIds = substring + "," + lastShowId;
                }
            }
        }
        return recommendCardIds;
    }

    /**
     * Keeps the scene in a field so end() can recognise its result; cancelling the progress dialog
     * removes the scene from the net core.
     */
    private void sendHideRecommendScene(long voiceId, String currentVoiceId, long adVoiceId, int type) {
        hideRecommendScene = new HideRecommendDataScene(voiceId, currentVoiceId, adVoiceId, type);
        NetworkState.getNetCore().send(hideRecommendScene);
        showProgressDialog2("", true, new Runnable() {
            @Override
            public void run() {
                NetworkState.getNetCore().removeScene(hideRecommendScene);
            }
        });
    }

    /**
     * The icon and the text of the empty state always share one visibility.
     */
    private void showEmptyView(boolean show) {
        if (isDetached() || mEmptyView == null || !isAdded()) {
            return;
        }
        mEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
        mIcEmptyView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the error view in place of the list only when there is nothing to show and no request
     * is running.
     */
    void showNetError(boolean show) {
        if (isDetached() || netErrorView == null || recyclerLayout == null || !isAdded()) {
            return;
        }

        // Reads as (adapter present and items non-empty) or loading; in either case the list stays
        // visible and the error view is hidden whatever show says.
        if (adapter != null && !items.isEmpty() || loading) {
            netErrorView.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.VISIBLE);
        } else {
            netErrorView.setVisibility(show ? View.VISIBLE : View.GONE);
            recyclerLayout.setVisibility(show ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Releases bound views and scroll listeners, unregisters from scenes and EventBus, and sets
     * viewDestroyed so later replaceTag calls return early.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (scrollListener != null) {
            scrollListener.detachListeners();
        }
        if (recyclerView != null) {
            recyclerView.setOnScrollListener(null);
        }
        unregisterScenes();
        EventBus.getDefault().unregister(this);
        viewDestroyed = true;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Only the hide-recommendation scene is handled here; any other scene reaching this
        // listener is ignored.
        if (scene == hideRecommendScene) {
            dismissProgressDialog();
            // The response is read only when errType is 0 or 4 and errCode is below 246; any other
            // result shows a network error toast while the activity exists.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZRadioProgramPtlbuf.ResponseHideRecommendData response =
                        ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.HideRecommendDataScene) hideRecommendScene.reqResp.getResponse()).pbResponse;
                if (response != null && response.hasRcode()) {
                    switch (response.getRcode()) {
                        case 0: {
                            // deletePosition was fixed when the dialog opened; the size check
                            // skips the removal if the list has since shrunk to that index or
                            // below.
                            if (items.size() > deletePosition) {
                                items.remove(deletePosition);
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        }
                    }
                }
            } else {
                if (getActivity() != null) {
                    ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);
                }
            }
        }
    }

    /**
     * Applies a card page to the list, then updates the empty and error views, saves the cache and
     * last visible card, ends the refresh and reports exposure. Nothing runs once the view is
     * gone; a response with a non-zero rcode leaves the list unchanged but still runs those steps.
     */
    private void handleCardsResponse(boolean success, LZPodcastBusinessPtlbuf.ResponsePodcastVoiceCards voiceCards, int page) {
        if (recyclerLayout != null) {
            if (success) {
                if (voiceCards != null && voiceCards.hasRcode()) {
                    switch (voiceCards.getRcode()) {
                        case 0: {
                            // Page 0 replaces the list: items, exposure sets and paging are reset
                            // and the header is rebuilt from this response. Example: header id 3
                            // with 10 cards yields a header, a title and 10 cards, then pageIndex
                            // 1.
                            if (page == 0) {
                                items.clear();
                                exposedVoiceIds.clear();
                                liveExposureIds.clear();
                                lastPage = false;
                                pageIndex = 0;
                                recyclerLayout.setIsLastPage(false);
                                if (voiceCards.hasHeaderPageId()) {
                                    headerPageId = voiceCards.getHeaderPageId();
                                } else {
                                    headerPageId = 0;
                                }
                                LogUtils.debug("handleVoiceCardsData mHeaderPageId=%s", headerPageId);
                                addPageHeader(headerPageId, false);
                            }
                            // lastPage and dataVersionTime keep their previous values when the
                            // response leaves those fields out.
                            if (voiceCards.hasIsLastPage()) {
                                lastPage = voiceCards.getIsLastPage();
                                recyclerLayout.setIsLastPage(lastPage);
                            }
                            if (voiceCards.hasDataVersionTime()) {
                                dataVersionTime = voiceCards.getDataVersionTime();
                            }
                            // Each server card is mapped to the record stored under its real voice
                            // id; cards with no stored record are dropped.
                            List<RecommendVoiceCardRecord> records = new LinkedList<>();
                            LogUtils.debug("voice main tag current time 3 = " + System.currentTimeMillis());
                            for (LZModelsPtlbuf.recommendVoiceCard item : voiceCards.getVoiceCardsList()) {
                                RecommendVoiceCard voiceCard = new RecommendVoiceCard(item);
                                RecommendVoiceCardRecord record = CardInfoCache.getInstance()
                                        .getCardInfo(voiceCard.getRealVoiceId());
                                if (record != null) {
                                    records.add(record);
                                }
                            }
                            LogUtils.debug("voice main tag current time 4 = " + System.currentTimeMillis());
                            // itemCount marks where this page's cards start, for the range insert
                            // notification below.
                            int itemCount = items.size();
                            addCards(records);
                            // pageIndex is 0 only when the page has just replaced the list, so the
                            // whole list is redrawn, scrolled to the top, and live cards are
                            // requested afresh.
                            if (pageIndex == 0) {
                                adapter.notifyDataSetChanged();
                                LogUtils.debug("reportVoiceData notifyDataSetChanged");
                                recyclerView.scrollToPosition(0);
                                requestLiveCards(true);
                            } else {
                                // Later pages reuse the live cards kept from the last presenter
                                // response, re-splicing them against the longer list.
                                insertLiveCards(insertLiveCards);
                                adapter.notifyItemRangeInserted(itemCount, records.size());
                            }
                            // Incremented after the notifications, so the next load-more asks for
                            // page pageIndex; the move of pending exposure ids to exposed ids also
                            // waits for a successful page.
                            pageIndex += 1;
                            flushExposedIds();
                            break;
                        }
                    }
                }
            } else {
                if (getContext() != null && getActivity() != null) {
                    if (recyclerLayout != null) {
                        // A failed request marks the last page reached, which stops further
                        // load-more attempts from the layout.
                        recyclerLayout.setLastPageReached();
                    }
                }
            }
            // Example: a failed request with an empty list shows the error view and no empty view;
            // a successful one with no cards shows the empty view instead.
            showNetError(!success);
            showEmptyView(success && items.isEmpty());
            saveCardCache();
            saveLastVisibleVoiceId();
            if (recyclerLayout != null) {
                recyclerLayout.finishRefresh();
            }
            reportExposure();
        }

    }

    /**
     * Adds a page header only for a positive id, so 0 (also used when the response has none) means
     * no header row.
     */
    private void addPageHeader(int headerPageId, boolean fromCache) {
        if (headerPageId > 0) {
            PageItem pageItem = new PageItem();
            pageItem.pageType = headerPageId;
            pageItem.showBackButton = false;
            pageItem.showHeader = true;
            pageItem.showFooter = false;
            pageItem.showTitle = fromCache;
            pageItem.backgroundColor = R.color.color_ffffff;
            items.add(pageItem);
        }
    }

    /**
     * The title row spans both columns through the span lookup and shifts card positions used by
     * the spacing decoration.
     */
    private void addSuggestionTitle() {
        TextItemModel model = new TextItemModel();
        model.text = getString(R.string.podcast_may_be_you_like);
        model.selected = true;
        items.add(model);
    }

    /**
     * After adding the records, the whole recommended id list is stored as comma-separated text,
     * e.g. [11, 22, 33] becomes "11,22,33".
     */
    private void addCards(@NonNull List<RecommendVoiceCardRecord> records) {

        for (RecommendVoiceCardRecord record : records) {
            addCard(record);
        }
        VoicePreferences
                .setString("SP_KEY_RECOMMEND_CARD_IDS", Joiner.on(",").join(recommendCardIds));
    }

    private void addCard(RecommendVoiceCardRecord record) {
        if (record != null) {
            // The suggestion title goes right after a lone page header, before the first card; a
            // list without a header never gets one.
            if (items.size() == 1 && items.get(0) instanceof PageItem) {
                addSuggestionTitle();
            }
            // Types 0 and 6 become normal cards and join the recommended id list; types 3 and 5
            // become ad cards; records of any other type are dropped.
            if (record.type == 0 || record.type == 6) {
                items.add(wrapNormalCard(record));
                if (!recommendCardIds.contains(record.voiceId)) {
                    recommendCardIds.add(record.voiceId);
                }
            } else if (record.type == 3 ||
                    record.type == 5) {
                items.add(wrapAdCard(record));
            }
        }
    }

    private PodcastVoiceNormalCardModel wrapNormalCard(RecommendVoiceCardRecord record) {
        PodcastVoiceNormalCardModel model = new PodcastVoiceNormalCardModel();
        model.card = record;
        model.listener = normalCardListener;
        return model;
    }

    private PodcastVoiceAdCardModel wrapAdCard(RecommendVoiceCardRecord record) {
        PodcastVoiceAdCardModel model = new PodcastVoiceAdCardModel();
        model.card = record;
        model.listener = adCardListener;
        return model;
    }

    /**
     * Sets gutters for the two-column grid from each child's position in items and whether
     * items[0] is a page header and items[1] a title.
     */
    private class CardSpacingDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            boolean hasTitle = false;
            if (items.size() >= 2 && items.get(1) instanceof TextItemModel) {
                hasTitle = true;
            }
            if (items.size() > position) {
                // Without a header, cards get a 16 dp bottom gap and column gutters by position
                // parity, and the column helpers then raise the bottom gap to 24 dp.
                if (!(items.get(0) instanceof PageItem)) {
                    if (hasTitle && position == 0) {
                        outRect.bottom = ScreenUtils.dpToPx(8.0F);
                    } else {
                        outRect.bottom = ScreenUtils.dpToPx(getContext(), 16.0F);
                        if (position % 2 == 1) {
                            applyRightColumnSpacing(outRect);
                        } else {
                            applyLeftColumnSpacing(outRect);
                        }
                    }
                } else {
                    // With a header, position 0 gets no side insets and the title at position 1
                    // gets none at all. Example [Page, Title, c2, c3]: c2 at even position 2 gets
                    // the left-column gutter and c3 the right-column gutter.
                    if (position == 0) {
                        outRect.left = 0;
                        outRect.right = 0;
                    } else if (!hasTitle || position != 1) {
                        if (position % 2 == 0 && hasTitle) {
                            applyLeftColumnSpacing(outRect);
                        } else {
                            applyRightColumnSpacing(outRect);
                        }
                    }
                }
            }
        }

        /**
         * Right column: a 6 dp inner gap toward the left column and a 16 dp outer edge, with a 24
         * dp gap below.
         */
        private void applyRightColumnSpacing(Rect outRect) {
            outRect.left = ScreenUtils.dpToPx(getContext(), 6.0F);
            outRect.right = ScreenUtils.dpToPx(getContext(), 16.0F);
            outRect.bottom = ScreenUtils.dpToPx(getContext(), 24.0F);
        }

        /**
         * Left column: a 16 dp outer edge and a 6 dp inner gap toward the right column, with a 24
         * dp gap below.
         */
        private void applyLeftColumnSpacing(Rect outRect) {
            outRect.left = ScreenUtils.dpToPx(getContext(), 16.0F);
            outRect.right = ScreenUtils.dpToPx(getContext(), 6.0F);
            outRect.bottom = ScreenUtils.dpToPx(getContext(), 24.0F);
        }
    }

    /**
     * Tapping the error view retries as a full first-page refresh.
     */
    @OnClick(R2.id.net_error_view)
    public void onViewClicked() {
        requestCards(0, 0, newInterests);
    }

    /**
     * Stores the voice id of the nearest normal card at or above the last visible position.
     * Nothing is stored while loading or while no card ids are stored. Example: if position 7 is
     * an ad card and position 6 a normal card with id 22, "22" is stored.
     */
    private void saveLastVisibleVoiceId() {
        if (!loading && !StringUtils2.isEmpty(VoicePreferences.getString("SP_KEY_RECOMMEND_CARD_IDS"))) {
            int position = layoutManager.findLastVisibleItemPosition();
            // Walks a copy of items, so later changes to the list do not affect this walk.
            List<Item> itemsTemp = new LinkedList<>(items);
            if (itemsTemp.size() != 0 && position >= 0 && position < itemsTemp.size()) {
                while (position >= 0) {
                    Item item = itemsTemp.get(position);
                    if (item instanceof PodcastVoiceNormalCardModel) {
                        VoicePreferences.setString("SP_KEY_SCREEN_LAST_VOICE_ID",
                                                   String.valueOf(((PodcastVoiceNormalCardModel) item).card.voiceId));
                        return;
                    } else {
                        position--;
                    }
                }
            }
        }
    }

    /**
     * After a one-second delay on a background executor, walks the visible range and posts
     * exposure events. Each event fires at most once per id until the list is rebuilt or the flags
     * are reset.
     */
    private void reportExposure() {
        ThreadExecutor.BACKGROUND.schedule(new Runnable() {
            @Override
            public void run() {
                int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                // Both lookups return negative values when the grid has no visible items, so there
                // is nothing to report.
                if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
                    return;
                }
                int position = firstVisiblePosition;
                List<Item> itemsTemp = new LinkedList<>(items);
                while (position < itemsTemp.size() && position <= lastVisiblePosition) {
                    Item item = itemsTemp.get(position);
                    long voiceId = 0;
                    int cardType = 0;
                    long page = 0;
                    long position2 = 0;
                    String report = "";
                    if (item instanceof PodcastVoiceAdCardModel) {
                        PodcastVoiceAdCardModel adCardModel = (PodcastVoiceAdCardModel) item;
                        voiceId = adCardModel.card.voiceId;
                        cardType = adCardModel.card.type;
                        page = adCardModel.card.page;
                        position2 = adCardModel.card.position;
                        report = adCardModel.card.reportData;
                    } else if (item instanceof PodcastVoiceNormalCardModel) {
                        PodcastVoiceNormalCardModel normalCardModel = (PodcastVoiceNormalCardModel) item;
                        voiceId = normalCardModel.card.voiceId;
                        cardType = normalCardModel.card.type;
                        page = normalCardModel.card.page;
                        position2 = normalCardModel.card.position;
                        report = normalCardModel.card.reportData;
                    } else if (item instanceof PageItem) {
                        // A visible page header also posts two EventBus notices each time this
                        // walk reaches it.
                        ConfigText.defaultEnabled = true;
                        ConfigText configText = new ConfigText("check_sub_update_visible");
                        EventBus.getDefault().post(configText);

                        TextHolder textHolder = new TextHolder("check_voice_lab_visible");
                        EventBus.getDefault().post(textHolder);
                    }

                    // Header, title and live rows keep voiceId 0 and cardType 0 but an empty
                    // report, so only normal cards of type 0 that carry report data are reported,
                    // once each.
                    if (!exposedVoiceIds.contains(voiceId) && cardType == 0) {
                        if (!StringUtils2.isEmpty(report)) {
                            exposedVoiceIds.add(voiceId);

                            VoiceCobubUtils.postEventRcmdAudioExposure(getContext(),
                                                                       "EVENT_RCMD_AUDIO_EXPOSURE",
                                                                       page, (int) position2, report,
                                                                       getString(R.string.cobub_recommend),
                                                                       getString(R.string.cobub_widget_audio_rcmd),
                                                                       currentTag, 1, 1);
                        }
                    }
                    if (item instanceof PodcastVoiceInsertLiveCardModel) {
                        PodcastVoiceInsertLiveCardModel insertLiveCardModel = (PodcastVoiceInsertLiveCardModel) item;
                        // Each live room is reported once per list, at its index without the 2-row
                        // offset that insertLiveCards adds.
                        if (insertLiveCardModel.card != null && !liveExposureIds.contains(insertLiveCardModel.card.liveId)) {
                            liveExposureIds.add(insertLiveCardModel.card.liveId);
                            VoiceCobubUtils.postVoiceTagLiveEvent(getContext(), "EVENT_LIVE_VOICE_EXPOSURE",
                                                                  position - 2,
                                                                  liveIdMap.get(insertLiveCardModel.card.liveId));
                        }
                        // The summary live exposure event fires for the first visible live card
                        // only, until the flag is reset.
                        if (liveExposureReported == false) {
                            LogUtils.error("EVENT_LIVE_VOICETAB_LIVE_EXPOSURE============");
                            liveExposureReported = true;
                            UmsAgent.a(getContext(), "EVENT_LIVE_VOICETAB_LIVE_EXPOSURE", 0);
                        }
                    } else if (item instanceof PageItem) {
                        // The header banner is refreshed the first time the header is seen after
                        // the flag was cleared.
                        if (pageProvider != null && !bannerExposureReported) {
                            bannerExposureReported = true;
                            pageProvider.refreshPage();
                        }
                    }

                    position++;
                }
            }
        }, 1000L);
    }

    /**
     * Clearing both flags lets returning to this screen report the summary live exposure and
     * refresh the banner again.
     */
    @Override
    public void onResume() {
        super.onResume();
        liveExposureReported = false;
        bannerExposureReported = false;
        reportExposure();
    }

    /**
     * Adds the ids of visible normal and ad cards not yet counted to pendingExposureIds;
     * flushExposedIds moves them over after the next successful page.
     */
    private void collectVisibleIds() {
        int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        if (firstVisiblePosition < 0 || lastVisiblePosition < 0) {
            return;
        }
        int position = firstVisiblePosition;
        List<Item> itemsTemp = new LinkedList<>(items);
        while (position < itemsTemp.size() && position <= lastVisiblePosition) {
            Item item = itemsTemp.get(position);
            long voiceId = 0;
            if (item instanceof PodcastVoiceAdCardModel) {
                PodcastVoiceAdCardModel adCardModel = (PodcastVoiceAdCardModel) item;
                voiceId = adCardModel.card.voiceId;
            } else if (item instanceof PodcastVoiceNormalCardModel) {
                PodcastVoiceNormalCardModel normalCardModel = (PodcastVoiceNormalCardModel) item;
                voiceId = normalCardModel.card.voiceId;
            }
            if (voiceId != 0 && !exposedIds.contains(voiceId) && !pendingExposureIds.contains(voiceId)) {
                pendingExposureIds.add(voiceId);
            }
            position += 1;
        }
    }

    private void flushExposedIds() {
        exposedIds.addAll(pendingExposureIds);
        pendingExposureIds.clear();
    }

    private void clearExposedIds() {
        exposedIds.clear();
        pendingExposureIds.clear();
    }

    /**
     * Replaces the tags sent with card and live-card requests; delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVoiceTagSelectEvent(StringListHolder event) {
        selectedTags.clear();
        selectedTags.addAll(event.getItems());
    }

    /**
     * Type 0 opens the player for the voice. Other types run the card's action JSON, and the click
     * is reported in every case while an activity exists.
     */
    private void onCardClick(int type, long voiceId, String title, String coverUrl, String originAction,
                             int page, long position, String reportData) {
        if (type == 0) {
            if (getActivity() != null) {
                LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, voiceId, 0L, false)
                        .imageUrl(coverUrl)
                        .title(title)
                        .playSource(16)
                        .playSubType(getResources().getString(R.string.navibar_media_play_title))
                        .playListType(0).build();
                RouteLauncher.openPlayerByExtra(getActivity(), extra);
            }
        } else if (originAction != null && originAction.length() > 0) {
            // Text that is not valid JSON is only logged, so nothing opens but the click is still
            // reported below.
            try {
                JSONObject actionJson = new JSONObject(originAction);
                if (getActivity() != null) {
                    com.dorvinia.lizhifm.common.base.models.bean.action.Action action =
                            com.dorvinia.lizhifm.common.base.models.bean.action.Action.parseJson(actionJson, null);

                    // For type 5, a cached third-party ad that has Android URLs and has not timed
                    // out goes through thirdAdAction; otherwise the plain action runs. Its refresh
                    // time is cleared whenever the ad is found.
                    if (type == 5) {
                        ThirdAd ad = ThirdAdCache.getInstance().getThirdAd(voiceId);
                        if (ad != null) {
                            ad.clearRefreshTime();
                        }
                        if (ad != null && ad.androidUrls != null && !ad.isTimeout()) {
                            ServiceLocator.HostServices.actionService
                                    .thirdAdAction(action, getActivity(), title == null ? "" : title, ad);
                            getActivity().overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
                        } else {
                            ServiceLocator.HostServices.actionService
                                    .action(action, getActivity(), title == null ? "" : title);
                            getActivity().overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);
                        }
                    } else {
                        ServiceLocator.HostServices.actionService
                                .action(action, getActivity(), title == null ? "" : title);
                        getActivity().overridePendingTransition(R.anim.scale_fade_in, R.anim.fade_out);

                    }
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        if (getActivity() != null) {
            VoiceCobubUtils.postEventRcmdAudioClick(getActivity(), "EVENT_RCMD_AUDIO_CLICK",
                                                    page, (int) position,
                                                    getString(R.string.cobub_recommend),
                                                    getString(R.string.cobub_widget_audio_rcmd),
                                                    reportData, currentTag, 1, 1);
        }
    }

    /**
     * Opens the confirm dialog for removing a card and records its list index for end().
     */
    private void showLoseInterestDialog(final long voiceId, final long adVoiceId, final int position, final String reportData,
                                        final int page, final int type, int index) {
        deletePosition = index;
        // The dialog and its cancel button are set up once and reused for later cards.
        if (loseInterestDialog == null) {
            loseInterestDialog = new Dialog(getActivity(), R.style.CommonDialogNoBackground);
            loseInterestDialog.setContentView(R.layout.dialog_voice_lose_interest);
            loseInterestDialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loseInterestDialog.dismiss();
                }
            });
        }
        // The confirm listener is set again on every call so it captures this card's ids, position
        // and type rather than those of the card long-pressed before.
        loseInterestDialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null) {
                    VoiceCobubUtils.postEventRcmdAudioRubbish(getActivity(), "EVENT_RCMD_AUDIO_RUBBISH",
                                                              page,
                                                              position,
                                                              getResources().getString(R.string.cobub_recommend),
                                                              "AUDIO_RCMD",
                                                              reportData, 1, 1);
                }
                loseInterestDialog.dismiss();
                // The second argument joins the id and a suffix, e.g. voiceId 22 of type 0 gives
                // "22@voiceId"; other types send the ad voice id with "@adId".
                if (type == 0) {
                    sendHideRecommendScene(voiceId, voiceId + "@voiceId", adVoiceId, type);
                } else {
                    sendHideRecommendScene(voiceId, adVoiceId + "@adId", adVoiceId, type);
                }
            }
        });
        loseInterestDialog.show();

    }

    /**
     * Only scrolls the list to the top; it issues no request.
     */
    public void tryLazyLoad() {
        if (recyclerLayout != null) {
            recyclerLayout.scrollToTop();
        }
    }

    /**
     * Re-reports exposure and the one-shot events only while the recommend tag is showing.
     */
    public void resumeExposure() {
        if (isRecommendTag()) {
            liveExposureReported = false;
            bannerExposureReported = false;
            reportExposure();
        }
    }

    /**
     * True only when currentTag equals this fixed literal; live cards are spliced in, and
     * resumeExposure reports, only for that tag.
     */
    private boolean isRecommendTag() {
        return currentTag != null && currentTag.equals("推荐");
    }


    /**
     * Live cards are requested only once the list has cards to place them among.
     */
    private void requestLiveCards(boolean scrollTop) {
        if (presenter != null && !items.isEmpty()) {
            presenter.requestLiveCards(selectedTags, newInterests, currentTag, scrollTop);
        }
    }

    /**
     * Splices the live cards in now and keeps them so load-more pages can place them again.
     * liveIdMap gains each target's report bytes in Base64, and the whole list is redrawn.
     */
    @Override
    public void onInsertLiveCardsResponse(List<InsertLiveCard> insertLiveCardList, List<LZModelsPtlbuf.reportRawData> rawDatas) {
        insertLiveCards(insertLiveCardList);
        insertLiveCards = insertLiveCardList;
        if (rawDatas != null) {
            for (LZModelsPtlbuf.reportRawData data : rawDatas) {
                liveIdMap.put(data.getTargetId(),
                              new String(Base64.encode(data.getContent().toByteArray(), Base64.DEFAULT)));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getCurrentTag() {
        return currentTag;
    }

    /**
     * Removes any live cards already in items, then inserts each new one at its index plus 2.
     * Nothing changes unless the recommend tag is showing and both lists are non-empty.
     */
    public void insertLiveCards(List<InsertLiveCard> insertLiveCards) {
        if (isRecommendTag() && !items.isEmpty() && insertLiveCards != null && !insertLiveCards.isEmpty()) {
            // Walking backward lets removals happen without shifting indices that are still to be
            // checked.
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i) instanceof PodcastVoiceInsertLiveCardModel) {
                    items.remove(i);
                }
            }
            // itemSize is taken after the old live cards are removed and is not raised as new ones
            // are added, so each insert is checked against the card list alone.
            int itemSize = items.size();
            for (InsertLiveCard data : insertLiveCards) {
                PodcastVoiceInsertLiveCardModel podcastVoiceInsertLiveCardModel = new PodcastVoiceInsertLiveCardModel();
                podcastVoiceInsertLiveCardModel.card = data.liveCard;
                podcastVoiceInsertLiveCardModel.listener = liveCardListener;
                // Example with itemSize 12: index 3 is inserted at position 5, while index 10
                // would need position 12, which is not below 12, so that live card is dropped.
                if (itemSize > data.index + 2) {
                    items.add(data.index + 2, podcastVoiceInsertLiveCardModel);
                }
            }
            LogUtils.error("mItems==" + items.toString());
        }
    }
}
