/*
 * Builds and runs a two-column live card feed inside a page: it inflates a refreshable
 * RecyclerView, fills it with an embedded page item, an optional tab row, live media cards and
 * third-party ad slots, and loads them from network scenes. parse reads the page id and tab, then
 * sends the first card request. Refresh, load-more, resume and tab clicks all go through
 * sendITRecommendLiveMediaCardsScene, and its result reaches handleLiveCardData, which rebuilds
 * the first page or appends more. When scrolling stops, a delayed sync of the visible live ids is
 * sent; end() applies the reply to the cards in place. All paths share the items list behind
 * mAdapter, per-tab caches keyed by exid or by selectIndex, and lastRow, which counts full-width
 * rows for ad placement.
 */
package com.dorvinia.lizhifm.page.json.model;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.google.protobuf.InvalidProtocolBufferException;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.models.bean.ad.cache.LiveThirdAdSlotsCache;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCardItem;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCard;
import com.dorvinia.lizhifm.common.base.holder.UserVisibleEvent;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.live.NetworkStat;
import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.views.adapters.HeaderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.AppBarScrollListener;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.ClassicRefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.responses.ThirdAdDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdDataPacket;
import com.dorvinia.lizhifm.commonbusiness.common.managers.network.SceneManager;
import com.dorvinia.lizhifm.commonbusiness.item.bean.TagBean;
import com.dorvinia.lizhifm.commonbusiness.item.bean.TextBean;
import com.dorvinia.lizhifm.commonbusiness.nav.models.events.NavBubbleEvent;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.livebutton.OpenLiveButtonManager;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.livebusiness.frontpage.component.LiveThirdAdSlotsComponent;
import com.dorvinia.lizhifm.livebusiness.frontpage.presenters.LiveThirdAdSlotsPresenter;
import com.dorvinia.lizhifm.livebusiness.frontpage.scenes.LiveCardTabsNetScene;
import com.dorvinia.lizhifm.livebusiness.frontpage.scenes.RecommendLiveMediaCardsScene;
import com.dorvinia.lizhifm.livebusiness.frontpage.tabs.response.LiveCardTabsResponse;
import com.dorvinia.lizhifm.livebusiness.frontpage.view.TabLayoutItemSupportIcon;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.events.OfficialChannelEvent;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.response.RecommendLiveMediaCardsResponse;
import com.dorvinia.lizhifm.network.request.RecommendLiveMediaCardsRequest;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.scene.ITRequestSyncLivesScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.page.json.model.RecommendLiveCardListModel.Data;
import com.dorvinia.lizhifm.page.json.model.bean.LiveLastTabInfo;
import com.dorvinia.lizhifm.page.json.utils.LiveCardListReportHelper;
import com.dorvinia.lizhifm.page.json.utils.RecommendLiveCardListHelper;
import com.dorvinia.lizhifm.protocol.LZAdPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.util.db.abtest.ABTestUtils;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.events.OfficialChannelRefreshEvent;
import com.dorvinia.lizhifm.views.RoundCornerHeader;
import com.dorvinia.lizhifm.views.recommend.EmbeddedPageItem;
import com.dorvinia.lizhifm.views.recommend.TabLayoutItem;
import com.dorvinia.lizhifm.views.recommend.AdSlotAdapter;
import com.dorvinia.lizhifm.views.recommend.GridSpacingDecoration;
import com.dorvinia.lizhifm.views.recommend.LiveMediaCardAdapter;
import com.dorvinia.lizhifm.views.recommend.LiveMediaCardPageAdapter;
import com.dorvinia.lizhifm.views.recommend.TabLayoutAdapter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the page model and also as the listener for card clicks, notifications, page
 * lifecycle, ad slot updates, tab clicks, network scene ends and the card list helper, so every
 * callback ends up reading or changing the same items list and selection fields.
 */
public class LZPaiRecommendLiveCardListModel extends BasePageModel implements LiveCardItem.LiveCardItemListener,
        NotificationObserver, PageFragment.OnResumeListener, PageFragment.OnStopListener,
        PageFragment.OnViewAddedListener, NeedCheckViewsVisibility, LiveThirdAdSlotsComponent.IView,
        TabLayoutItemSupportIcon.OnAdapterItemClickListener, ITNetSceneEnd,
        RecommendLiveCardListHelper.LiveCardListListner {
    public static final String TAG = "LiveCardListModel";
    /**
     * Test key read in onNotify; only group 1 lets the banner-added notification scroll the list
     * by the banner's offset.
     */
    private final String TOGGLE_LIVE_ABNNER_SLIDE_AB = "toggleLiveBannerSlide";
    private View mView;
    private ClassicRefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;
    private SwipeRecyclerView mRecyclerView;
    /**
     * The fake tab strip is part of the inflated page layout, outside the list; the recycler tab
     * field below caches a tab view found among the list's children and is reset to null whenever
     * a first page is rebuilt.
     */
    private TabLayoutItemSupportIcon mFakeTabLayout;
    private TabLayoutItemSupportIcon mRecyeviewTabLayout;
    private RecyclerView.OnScrollListener scrollListener;
    private GridLayoutManager layoutManager;

    private ITRequestSyncLivesScene mSyncLivesScene;
    /**
     * Tab descriptors that selectIndex points into. The array starts empty; parse and
     * requestLiveCardTabs each replace it with a one-element array.
     */
    private RecommendLiveCardListModel.Data array[] = {};
    /**
     * Defaults to 0, which passes every mPageId >= 0 check, so an embedded page item heads the
     * list unless a negative id is parsed.
     */
    private int mPageId;
    /**
     * While true, tab clicks neither restore cached items nor trigger a refresh, and onPageResume
     * only shows the refreshing state; releaseSelf sets it back to true.
     */
    private boolean isFirstScroll = true;
    /**
     * Set while the floating tab strip is shown; a tab click then scrolls the list back through
     * scrollToPosition.
     */
    private boolean isFakeView;
    /**
     * True from scheduling a delayed sync until it emits or terminates; cancelSync only disposes
     * while this is set.
     */
    private boolean isWaitSync = false;
    private boolean isFristInitBannerPosition;
    /**
     * Returned by the refresh layout's isLoading(); it starts true, is set true right after a card
     * request is subscribed and false when that request terminates.
     */
    private boolean mIsLoading = true;
    /**
     * Mirrors the selected tab's last-page flag and is returned by the refresh layout's
     * isLastPage(), which gates load-more.
     */
    private boolean mIsLastPage = false;
    /**
     * Wraps items with one header view, so an adapter position equals an items index plus
     * getHeaderCount(); every items change here is followed by a notify on this adapter.
     */
    private HeaderAdapter mAdapter;
    /**
     * Backing list shared by reference with mAdapter and the span lookup; it holds
     * EmbeddedPageItem, TabLayoutItem, LiveMediaCard and ThirdAdSlot entries.
     */
    private List<Item> items = new ArrayList<>();
    /**
     * Maps an ad slot's row to the ad id already inserted; the containsValue checks use it so one
     * ad id is inserted only once per first page, and it is cleared whenever a first page is
     * rebuilt.
     */
    private HashMap<Integer, Long> mAdSlotes = new HashMap<>();
    private HashMap<String, Boolean> mIsLastPages = new HashMap<>();                ///记缓存每个tab的是否是最后一页
    /**
     * Server paging cursors per tab exid, filled from each successful response and sent with the
     * next request for that tab.
     */
    private HashMap<String, Integer> mTimeStamps = new HashMap<>();
    private HashMap<String, String> mPerformanceIds = new HashMap<>();
    //缓存每个tab最后一页的lastlive
    private HashMap<String, Long> mLastLiveIds = new HashMap<>();
    /**
     * Per-tab snapshots, keyed by selectIndex, each a copy of items taken after a change, used to
     * restore a tab's list when switching tabs.
     */
    private SparseArray<List<Item>> mLiveMediaCardList = new SparseArray<>();
    private int selectIndex;
    /**
     * Sizes in dp, subtracted from the screen height when setting the list's minimum height.
     */
    private int marginBottom = 20;
    private int headHight = 56;
    private int bottomLoginHight = 56;
    /**
     * Count of full-width rows (embedded page, tab row, inserted ads) counted ahead of the cards;
     * ad positions are derived from it, and it is reset to 0 before each first page is built.
     */
    private int lastRow = 0;
    private LiveMediaCardPageAdapter liveMediaCardPageItemViewProvider;
    private TabLayoutAdapter recommendtabLayoutItemViewProvider;
    /**
     * Handle to the pending delayed sync, so a new scroll can dispose it before it fires.
     */
    private Disposable syncDisposable;
    /**
     * True while the list is not idle; onSyncLiveSuccess skips matching cards while it is set.
     */
    private boolean isScroll;
    /**
     * Tracks whether Glide requests were paused; onLowScroll resumes them only when this is true.
     */
    public boolean isFastScroll;
    /**
     * Created in getViewInternal; a refresh request (freshType 1) asks it for ad slots, so it must
     * exist before such a request is sent.
     */
    private LiveThirdAdSlotsPresenter mLiveThirdAdSlotsPresenter;

    /**
     * Returns the hosting Activity, or null when the fragment or its Activity is gone, so
     * notification delivery has a context only while attached.
     */
    @Override
    public Context getObserverContext() {
        return getContext() != null && getContext().getActivity() != null ? getContext().getActivity() : null;
    }

    @Override
    public void onNotify(String key, Object params) {
        // Login or logout scrolls the list to the top and shows the refreshing state, so the feed
        // reloads for the new session.
        if ("notifiLoginOk".equals(key) || "notifiLogOutOk".equals(key)) {
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(0);
            }
            if (null != mRefreshLoadRecyclerLayout && null != mContext)
                mRefreshLoadRecyclerLayout.showRefreshing(mContext.getUserVisibleHint(), false);
        } else if ("notification_key_live_home_banner_added".equals(key)) {
            int abDefaultValue = ABTestUtils.getTestGroup(TOGGLE_LIVE_ABNNER_SLIDE_AB);
            // The >= 0 test adds nothing to == 1; only group 1 gets the banner scroll.
            if (abDefaultValue >= 0 && abDefaultValue == 1) {
                try {
                    if (mRecyclerView != null) {
                        // The cast works because the list uses a GridLayoutManager, a subclass of
                        // LinearLayoutManager; a params value that is not an Integer throws
                        // ClassCastException, which the catch prints.
                        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Scrolls position 0 to a negative offset equal to the posted value, so
                        // the list starts that many pixels up.
                        layoutManager.scrollToPositionWithOffset(0, -((int) params));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Scans adapter items for any LiveMediaCard and returns on the first hit. The placeholder
     * cards from refreshHeaderAndTypeView are LiveMediaCard instances too, so a list of
     * placeholders also counts as having card data.
     */
    private boolean isHaveLiveMediaCardData() {
        boolean isHave = false;
        if (mAdapter != null) {
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                if (mAdapter.getItem(i) instanceof LiveMediaCard) {
                    isHave = true;
                    return isHave;
                }
            }
        }
        return isHave;
    }

    @Override
    public void onItemClickListener(View view, int index, RecommendLiveCardListModel.Data title) {
        // The clicked index becomes the selection, and the last-page flag is cleared so load-more
        // is allowed until the new tab's response says otherwise.
        selectIndex = index;
        mIsLastPage = false;
        setItemSelectedHigh();
        if (!isFirstScroll) {
            // Shows the cached snapshot for the new tab, or header items plus placeholders when
            // none is cached, before any refresh result arrives.
            setItemData();
        }
        if (!isFirstScroll && null != mRefreshLoadRecyclerLayout) {
            boolean hasLiveMediaCardData = isHaveLiveMediaCardData();
            // With no cards shown at all, a refresh is always started, without consulting the
            // helper's refresh timing.
            if (!hasLiveMediaCardData) {
                LogUtils.debug("mSwipeRefreshLoadRecyclerLayout do not has LiveMediaCard");
                if (null != mContext) {
                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout startRefresh");
                    mRefreshLoadRecyclerLayout.refreshWithState(false, true, false);
                }
            } else {
                LogUtils.debug("mSwipeRefreshLoadRecyclerLayout has LiveMediaCard ");
                boolean refreshFlag = true;
                // An empty or out-of-range tab array leaves refreshFlag true, so the refresh still
                // runs.
                if (array == null || selectIndex < 0 || array.length <= selectIndex) {
                } else {
                    String exid = array[selectIndex].exid;
                    // The helper decides by page id and the exid's hash; the same key pair is
                    // stamped by setLastRefreshTime when a request is sent.
                    refreshFlag = RecommendLiveCardListHelper.getInstance().checkNeedRefresh(getPageId(), exid.hashCode(), true);
                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout refreshFlag = %s", refreshFlag);
                    // This literal exid also triggers a location data request with a null
                    // callback.
                    if ("5@type".equals(exid)) {
                        ServiceLocator.LiveServices.liveCommonModule.requestLiveLocationData(null);
                    }
                }
                if (refreshFlag && null != mContext) {
                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout startRefresh");
                    mRefreshLoadRecyclerLayout.refreshWithState(false, true, false);
                }
            }
        }

        if (mContext != null && mContext.getActivity() != null && title != null) {
            StatsReporter.reportTitleTabId(mContext.getActivity(), "EVENT_FINDER_LIVE_TAB_CLICK", title.title, title.exid);
        }
        // When the floating strip is visible, the list is scrolled so the in-list tab row comes
        // back into place; getFirstCardInfoPos supplies its items index.
        if (isFakeView) {
            int firstCardInfoPos = getFirstCardInfoPos();
            scrollToPosition(new LiveLastTabInfo(0, firstCardInfoPos, -100));
        }
    }

    /**
     * Pushes selectIndex to the fragment (resetting that tab's stored list item id to 0), to the
     * tab row adapter, and to the floating strip with a fresh copy of the tab list.
     */
    private void setItemSelectedHigh() {
        if (mContext != null) {
            mContext.setSelectTab(selectIndex);
            mContext.setListItemId(selectIndex, 0L);
        }
        if (recommendtabLayoutItemViewProvider != null) {
            recommendtabLayoutItemViewProvider.setPosition(selectIndex);
        }
        if (array != null) {
            List<RecommendLiveCardListModel.Data> mTabs = new LinkedList<>();
            for (RecommendLiveCardListModel.Data tab : array) {
                mTabs.add(tab);
            }
            if (mFakeTabLayout != null) {
                mFakeTabLayout.setTabs(mTabs, selectIndex, this);
            }
        }
        LogUtils.debug("setItemData getNewItems add TabLayout");
    }

    @Override
    public void onItemClicked(int index, LiveMediaCard clickLive) {
        int rank = 0;
        if (mContext != null) {
            // Stores the clicked card's index as the tab's list item id; showResult later scrolls
            // to that position and resets it to 0.
            mContext.setListItemId(selectIndex, index);
        }
        String title = "";
        //处理select 校验
        if (array != null && array.length > 0) {
            // Clamps selectIndex into the array, for example 3 with one tab becomes 0, so the
            // title lookup cannot go out of range.
            if (selectIndex >= array.length) {
                selectIndex = array.length - 1;
            }
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            Data tab = array[selectIndex];
            if (null != tab) {
                title = tab.title;
            }
        }
        String data = "";
        if (clickLive.reportData != null) {
            // Report data is encoded as Base64 text; without it the empty string is reported.
            data = new String(Base64.encode(clickLive.reportData.toByteArray(), Base64.DEFAULT));
        }
        if (mContext != null && mContext.getActivity() != null) {
            try {
                // Rank is the card's index in the tab's snapshot, which also counts header items,
                // and indexOf gives -1 when the card is not in it; with no snapshot rank stays 0.
                if (mLiveMediaCardList.get(selectIndex) != null)
                    rank = mLiveMediaCardList.get(selectIndex).indexOf(clickLive);
                StatsReporter.reportPositionEvent(mContext.getContext(), "EVENT_FINDER_LIVE_CLICK", rank, title,
                        clickLive.type, RecommendLiveCardListHelper.getInstance().getItemId(clickLive), data);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // The parent parses first; then pageId comes from embeddedPage and the first element of
        // items supplies the only tab. A missing exId or title throws JSONException out of parse.
        super.parse(jsonObject);
        LogUtils.debug("parse json=%s", jsonObject.toString());
        if (jsonObject.has("embeddedPage")) {
            JSONObject embeddedPage = jsonObject.getJSONObject("embeddedPage");
            if (embeddedPage.has("pageId")) {
                mPageId = embeddedPage.getInt("pageId");
            }
        }
        if (jsonObject.has("items")) {
            JSONArray jsonArray = jsonObject.getJSONArray("items");
            if (jsonArray.length() > 0) {
                array = new Data[1];
                JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                array[0] = new Data();
                array[0].exid = jsonObject1.getString("exId");
                array[0].title = jsonObject1.getString("title");
            }
        }
        // freshType 0 is neither refresh (1) nor load-more (2), so this first request asks for no
        // ad slots and ignores the last-page rule; the presenter may not exist yet at parse time.
        // With no fragment it returns false without sending.
        sendITRecommendLiveMediaCardsScene(0, false, 0, false);
    }

    @Override
    protected void setContentListeners(PageFragment context) {
        if (context != null) {
            // Each registration here is undone in releaseSelf; the cast selects the
            // visibility-check overload.
            context.addOnViewAddedListener(this);
            context.addOnResumeListener(this);
            context.addOnStopListener(this);
            context.addNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
        }
    }

    /**
     * A forced check is debounced 500 ms through delayedSync; otherwise the visible ids are sent
     * at once.
     */
    private void checkSyncLives(boolean force) {
        if (layoutManager != null) {
            int firstPosition = layoutManager.findFirstVisibleItemPosition();
            int lastPosition = layoutManager.findLastVisibleItemPosition();
            if (force) {
                delayedSync(firstPosition, lastPosition, 500);
            } else {
                sendSyncLiveScene(getSyncLiveIds(firstPosition, lastPosition));
            }
        }
    }

    /**
     * Converts adapter positions to items indices by subtracting the header count, for example
     * header 1 and positions 1 to 4 read items 0 to 3. Non-card items, ids <= 0 such as
     * placeholders, and ids already collected are skipped.
     */
    @NonNull
    private List<Long> getSyncLiveIds(int firstPosition, int lastPosition) {
        List<Long> ids = new ArrayList<>();
        // Clamps the range, for example: first -1 and last -1 become 0 and 0, so only index 0 is
        // checked; first 5 and last 5 check index 5 alone.
        if (firstPosition <= 0) {
            firstPosition = 0;
        }
        if (lastPosition < firstPosition) {
            lastPosition = 0;
        }
        LogUtils.debug("updateLiveProperty firstPosition=%s,lastPosition=%s", firstPosition, lastPosition);
        while (firstPosition <= lastPosition) {
            int index = firstPosition - (mAdapter != null ? mAdapter.getHeaderCount() : 0);
            if (index >= 0 && index < items.size()) {
                Item item = items.get(index);
                long liveId = 0;
                if (item != null && item instanceof LiveMediaCard) {
                    liveId = ((LiveMediaCard) item).liveId;
                }
                if (liveId <= 0 || ids.contains(liveId)) {
                    firstPosition++;
                    continue;
                }
                ids.add(liveId);
            }
            firstPosition++;
        }
        return ids;
    }

    /**
     * Schedules one sync of the given visible range after the delay, disposing any pending one
     * first so only the last idle scroll is synced. The pipeline is bound to the fragment's
     * DESTROY_VIEW event, so a destroyed view drops it.
     */
    private void delayedSync(final int firstPosition, final int lastPosition, int time) {
        if (getContext() != null) {
            // Set before cancelSync so the previous pending sync is disposed.
            isWaitSync = true;
            cancelSync();
            Observable.just(new int[]{firstPosition, lastPosition})
                    .delay(time, TimeUnit.MILLISECONDS)
                    .compose(getContext().bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .doOnTerminate(new Action() {
                        @Override
                        public void run() throws Exception {
                            isWaitSync = false;
                            syncDisposable = null;
                        }
                    })
                    .compose(mContext.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                    .map(new Function<int[], List<Long>>() {
                        @Override
                        public List<Long> apply(@io.reactivex.annotations.NonNull int[] position) throws Exception {
                            return getSyncLiveIds(position[0], position[1]);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Long>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            // Kept so cancelSync can dispose this subscription while it is still
                            // waiting.
                            syncDisposable = d;
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull List<Long> syncLiveIds) {
                            // Cleared here as well as in doOnTerminate, so the flags are already
                            // reset before the sync request is sent.
                            isWaitSync = false;
                            syncDisposable = null;
                            if (syncLiveIds != null && syncLiveIds.size() > 0) {
                                sendSyncLiveScene(syncLiveIds);
                            }
                        }

                        @Override
                        public void onError(@io.reactivex.annotations.NonNull Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    /**
     * Disposing a waiting subscription means neither onNext nor doOnTerminate runs for it.
     */
    private void cancelSync() {
        if (isWaitSync) {
            if (syncDisposable != null) {
                syncDisposable.dispose();
            }
        }
    }

    /**
     * Called after a first page has been applied; the tab row adapter is told a user click has
     * completed.
     */
    public void receiveRefreshFinish() {
        if (null != recommendtabLayoutItemViewProvider) {
            recommendtabLayoutItemViewProvider.markUserClicked();
        }
    }

    /**
     * Registers for scene-end command ids 369 and 387, handled in end(), and for the three
     * notification keys handled in onNotify. getViewInternal calls it once per inflated view, and
     * removeObservers undoes the network and notification parts.
     */
    private void addObservers() {
        RecommendLiveCardListHelper.getInstance().setLiveCardListListner(this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(369, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(387, this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notification_key_live_home_banner_added", this);
    }


    /**
     * The helper's listener is cleared separately by releaseSelf.
     */
    private void removeObservers() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(369, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(387, this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notification_key_live_home_banner_added", this);
    }

    @Override
    public void onPageStop(PageFragment context) {
        // context.toString() throws NullPointerException if the fragment passed in is null.
        LogUtils.debug("jdoe page onPageStop context=%s", context.toString());
        if (mContext != null) {
            mContext.setStopped(true);
        }
    }

    @Override
    public void onPageResume(PageFragment context) {
        // Stays false unless the list has been scrolled once and is mostly on screen.
        boolean isExposedVertical = false;
        LogUtils.debug("jdoe page onPageResume context=%s", context.toString());
        if (mContext != null) {
            mContext.setStopped(false);
        }
        try {
            // After the first scroll, a resume while the list is mostly off screen returns early,
            // skipping the refresh and the reports below.
            if (!isFirstScroll) {
                if (mRecyclerView != null) {
                    isExposedVertical = ScreenUtils.isViewMostlyVisible(mRecyclerView);
                }
                if (!isExposedVertical) {
                    LogUtils.debug("onPageResume isExposedVertical false return!");
                    return;
                }
            }
            if (isFirstScroll) {
                long cost = System.currentTimeMillis();
                if (null != mRefreshLoadRecyclerLayout && null != mContext)
                    mRefreshLoadRecyclerLayout.showRefreshing(mContext.getUserVisibleHint(), false);
                LogUtils.debug("costTime " + (System.currentTimeMillis() - cost));
            } else {
                onResumeOrTabSelected();
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        // Also runs inside onResumeOrTabSelected; the start report's own null check makes any
        // repeat call a no-op.
        reportMainPageRDSEventStart();
        OpenLiveButtonManager.preloadOpenLiveButton();
    }

    /**
     * <p>onPageResume与onTabSelected事件中公共切换tab操作
     */
    @Override
    public void onResumeOrTabSelected() {
        // Posts visibility and channel events before any request, so other components react at
        // once.
        EventBus.getDefault().post(new UserVisibleEvent(true));
        EventBus.getDefault().post(new OfficialChannelEvent());
        // Exposure reporting waits one second so the list has laid out its visible rows.
        if (null != mContext && mContext.getUserVisibleHint() == true) {
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext != null && mContext.getActivity() != null) {
                        String tabExid = null;
                        if (array != null && selectIndex >= 0 && selectIndex < array.length && array[selectIndex] != null) {
                            tabExid = array[selectIndex].exid;
                        }
                        LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager, items, getTabLayoutTitle(), true, tabExid);
                    }
                }
            }, 1000);
        }
        try {
            //处理select 校验
            if (array != null && array.length > 0) {
                if (selectIndex >= array.length) {
                    selectIndex = array.length - 1;
                }
                if (selectIndex < 0) {
                    selectIndex = 0;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        // Refresh request (freshType 1) marked automatic and subject to the helper's timing check;
        // only a sent request counts as an auto load.
        boolean autoRefresh = sendITRecommendLiveMediaCardsScene(selectIndex, true, 1, true);
        if (autoRefresh) {
            UmsAgent.b(AppContext.getContext(), "EVENT_LIVEPAGE_LOADDATA_AUTO");
        }
        reportMainPageRDSEventStart();
        OpenLiveButtonManager.preloadOpenLiveButton();
    }

    @Override
    public void onViewAdded(PageFragment context, View view) {
        // Adding the view is handled exactly like a resume.
        onPageResume(context);
    }

    /**
     * Cancels the previous sync scene before sending a new one, so in end() only the latest scene
     * matches mSyncLivesScene and an older reply is ignored.
     */
    private void sendSyncLiveScene(List<Long> lives) {
        if (lives == null || lives.size() == 0) {
            return;
        }
        if (null != mSyncLivesScene) {
            NetworkManager.getInstance().getNetworkClient().cancel(mSyncLivesScene);
        }
        mSyncLivesScene = new ITRequestSyncLivesScene(lives, 1);
        NetworkManager.getInstance().getNetworkClient().send(mSyncLivesScene);
    }

    /**
     * 按选中的 tab 请求直播卡片流，发起了请求时返回 true
     */
    private boolean sendITRecommendLiveMediaCardsScene(final int selectIndex, boolean auto,
                                                       final int freshType, boolean needCheackFresh) {
        // The selectIndex parameter shadows the field; the no-load branch below writes to
        // this.selectIndex instead.
        LogUtils.warn("TAB - sendITRecommendLiveMediaCardsScene call position = %d", selectIndex);
        if (getContext() == null) {
            return false;
        }
        boolean isSend = false;
        try {
            LogUtils.warn("TAB - 根据选中的tab 刷新数据流");
            int pageId = getPageId();
            // An empty array or out-of-range index throws here; the catch logs it and the method
            // returns false.
            final String finalExId = array[selectIndex].exid;
            // Cursors missing for this exid default to 0, "" and 0, as for a first request.
            int timeStamp = 0;
            if (!mTimeStamps.isEmpty() && mTimeStamps.containsKey(finalExId)) {
                timeStamp = mTimeStamps.get(finalExId);
            }
            String performanceId = "";
            if (!mPerformanceIds.isEmpty() && mPerformanceIds.containsKey(finalExId)) {
                performanceId = mPerformanceIds.get(finalExId);
            }
            long lastLiveId = 0;
            if (!mLastLiveIds.isEmpty() && mLastLiveIds.containsKey(finalExId)) {
                lastLiveId = mLastLiveIds.get(finalExId);
            }

            boolean isLastPage = false;
            if (!mIsLastPages.isEmpty() && mIsLastPages.containsKey(finalExId)) {
                isLastPage = mIsLastPages.get(finalExId);
            }
            mIsLastPage = isLastPage;
            boolean isNeedRefresh = false;
            boolean isLoad;
            // With the helper's answer, for example: a tab showing cards, the helper returning
            // true and the tab marked last page gives isLoad false for freshType 2 but true for
            // freshType 1, so pull-to-refresh still works on a finished tab.
            if (!isHaveLiveMediaCardData()) {//没有直播卡片数据时直接刷新
                isNeedRefresh = true;
            } else if (!StringUtils2.isBlankOrNull(finalExId)) {
                isNeedRefresh = RecommendLiveCardListHelper.getInstance().checkNeedRefresh(pageId, finalExId.hashCode(), needCheackFresh);
            }
            if (!StringUtils2.isBlankOrNull(finalExId) && isNeedRefresh) {
                if (isLastPage && freshType == 2) {
                    isLoad = false;
                } else {
                    isLoad = true;
                }
            } else {
                isLoad = false;
            }

            LogUtils.debug("exid = %s , isNeedRefresh = %s ,isLastPage = %s,freshType = %s  => isLoad = %s", finalExId, isNeedRefresh, isLastPage, freshType, isLoad);
            if (isLoad) {
                isSend = true;
                // The refresh time, in seconds, is stamped before the request goes out, keyed like
                // the checkNeedRefresh lookups.
                RecommendLiveCardListHelper.getInstance().setLastRefreshTime(getPageId(), finalExId.hashCode(), (int) (System.currentTimeMillis() / 1000));
                // A refresh fetches ad slots for the tab again and drops that tab's cached slots.
                if (freshType == 1) {
                    //刷新时重新拉取广告位
                    mLiveThirdAdSlotsPresenter.requestLiveThirdAdSlots(finalExId);
                    LiveThirdAdSlotsCache.getInstance().cleanAdSlotByExid(finalExId);
                }
                SceneManager.getInstance().fetchRecommendLiveMediaCards(pageId
                        , auto, finalExId, freshType, timeStamp, performanceId, lastLiveId, 0)
                        .bindFragment(getContext(), FragmentEvent.DESTROY_VIEW)
                        .execute()
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                UmsAgent.f(AppContext.getContext());
                                mIsLoading = false;
                                if (null != mRefreshLoadRecyclerLayout) {
                                    mRefreshLoadRecyclerLayout.stopLoadMore();
                                    mRefreshLoadRecyclerLayout.finishRefresh();
                                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout stopRefresh");
                                }
                            }
                        })
                        .subscribe(new SceneObserver<SceneResult<LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards>>() {
                            @Override
                            public void onSucceed(SceneResult<LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards> result) {
                                LogUtils.info(TAG + " onSucceed");
                                // The exid captured when the request was made is passed on, not
                                // the tab selected when the reply arrives.
                                handleLiveCardData(finalExId, result.scene);
                            }

                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException exception) {
                                super.onFailed(exception);
                                if (null != mContext && mContext.getActivity() != null) {
                                    ToastUtils.showNetworkError(mContext.getActivity(),
                                            exception.errType,
                                            exception.errCode,
                                            exception.errMsg,
                                            exception.scene);
                                }
                            }
                        });

                // Set after subscribing; returning true tells the refresh and load-more callers
                // not to stop their indicators themselves.
                mIsLoading = true;
                return true;

            } else {
                // When nothing is sent, the tab's stored list item id is reset so showResult will
                // not scroll.
                if (mContext != null) {
                    mContext.setListItemId(this.selectIndex, 0);
                }
                return false;
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return isSend;
    }

    private void requestLiveCardTabs(final boolean isInitTabs, final boolean isRefreshTypeView,
                                     final boolean isRefreshMedia, final int selectIndex,
                                     final boolean needRefresh, final int freshType,
                                     final boolean needCheackFresh) {
        if (getContext() == null) {
            return;
        }
        SceneManager.getInstance()
                .fetchLiveCardTabs(isInitTabs, getPageId())
                .bindFragment(getContext(), FragmentEvent.DESTROY_VIEW)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZLiveBusinessPtlbuf.ResponseLiveCardTabs>>() {
                    @Override
                    public void onSucceed(SceneResult<LZLiveBusinessPtlbuf.ResponseLiveCardTabs> result) {
                        if (result == null || result.scene == null) {
                            return;
                        }
                        SceneReqResp tabsScene = ((LiveCardTabsNetScene) result.scene).tabsScene;
                        if (tabsScene == null) {
                            return;
                        }
                        ProtoScene protoResponse = tabsScene.buildResponse();
                        if (protoResponse == null) {
                            return;
                        }
                        LZLiveBusinessPtlbuf.ResponseLiveCardTabs response = ((LiveCardTabsResponse) protoResponse).response;
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    if (response.hasTabsData()) {
                                        LiveGeneralData generalData = LiveGeneralData.getUnGzipData(response.getTabsData());
                                        try {
                                            LZModelsPtlbuf.liveCardTabs liveCardTabs = LZModelsPtlbuf.liveCardTabs.parseFrom(generalData.data);
                                            if (liveCardTabs != null) {
                                                if (liveCardTabs.hasSelectIndex() && isInitTabs) {
                                                    LZPaiRecommendLiveCardListModel.this.selectIndex = liveCardTabs.getSelectIndex();
                                                    //初始化直接设置选中tab
                                                    setItemSelectedHigh();
                                                }
                                                //更新tab 选项
                                                List<LZModelsPtlbuf.liveCardTab> tabs = liveCardTabs.getTabsList();
                                                if (tabs.size() > 0) {
                                                    array = new Data[1];
                                                    for (int i = 0; i < array.length; i++) {
                                                        Data tab = Data.from(tabs.get(i));
                                                        array[i] = tab;
                                                    }
                                                    if (isRefreshTypeView) {
                                                        if (mAdapter != null) {
                                                            mAdapter.notifyDataSetChanged();
                                                        }
                                                    }
                                                    if (isRefreshMedia) {
                                                        int position = selectIndex;
                                                        if (isInitTabs) {
                                                            position = LZPaiRecommendLiveCardListModel.this.selectIndex;
                                                        }
                                                        LogUtils.debug("Type 协议返回，刷新头部以及Type");
                                                        refreshHeaderAndTypeView();
                                                        LogUtils.warn("TAB - 需要刷新直播流列表 刷新 tab 位置 %d", position);
                                                        sendITRecommendLiveMediaCardsScene(position, needRefresh, freshType, needCheackFresh);
                                                    } else if (mAdapter != null) {
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                } else {
                                                    LogUtils.warn("TAB - liveCardTabs.getTabsList()没有数据");
                                                }
                                            }
                                        } catch (InvalidProtocolBufferException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        if (mContext != null && mContext.getActivity() != null) {
                            ToastUtils.showNetworkError(mContext.getActivity(),
                                    exception.errType,
                                    exception.errCode,
                                    exception.errMsg,
                                    exception.scene);
                        }
                    }
                });
    }

    @Override
    public void end(int type, int code, String msg, NetScene scene) {
        LogUtils.debug("end errType=%s,errCode=%s,errMsg=%s,scene=%s", type, code, msg, scene);
        switch (scene.getCmdId()) {
            case 369:
                // The identity check drops replies from a sync scene that was replaced by a newer
                // one.
                if (mSyncLivesScene == scene && (type == 0 || type == 4) && code < 246) {
                    LZLivePtlbuf.ResponseSyncLives bizRespone = ((ITRequestSyncLivesScene) scene)
                            .request.getResponseBody().responseSyncLives;
                    if (bizRespone != null && bizRespone.hasRcode()) {
                        switch (bizRespone.getRcode()) {
                            case 0:
                                int count = bizRespone.getPropertiesCount();
                                // An empty property list changes nothing, so neither the cards nor
                                // the status report are touched.
                                if (count > 0) {
                                    onSyncLiveSuccess(bizRespone);
                                    reportStatisticsLiveStatus(bizRespone);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                break;
            case 387:
                RequestThirdAdDataScene scene1 = (RequestThirdAdDataScene) scene;
                if ((type != 0 && type != 4) || code >= 246) {
                    return;
                }
                LZAdPtlbuf.ResponseThirdAdData adData = ((ThirdAdDataScene) scene1.request.buildResponse()).responseThirdAdData;
                // The request packet is rebuilt to read how many ads were requested and which item
                // index (adType) they belong to.
                ThirdAdDataPacket packet = ((ThirdAdDataPacket) scene1.request.buildRequest());

                if ((packet == null || packet.count == 5) && adData != null && adData.hasRcode()) {
                    switch (adData.getRcode()) {
                        case 0:
                            try {
                                List<ThirdAdRequester> requesters = packet.requesters;
                                if (requesters != null) {
                                    for (ThirdAdRequester requester : requesters) {
                                        ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(requester.adId);
                                        LogUtils.debug("jdoe thirdAd getThirdAd id=%s，thirdAd=%s", requester.adId, thirdAd);
                                        Item item = null;
                                        // packet.adType is used directly as an items index; when
                                        // items is shorter, a null item is reported.
                                        if (items.size() > packet.adType) {
                                            item = items.get(packet.adType);
                                        }
                                        if (thirdAd != null && mContext != null && mContext.getActivity() != null) {
                                            String tabExid = null;
                                            if (array != null && selectIndex >= 0 && selectIndex < array.length && array[selectIndex] != null) {
                                                tabExid = array[selectIndex].exid;
                                            }
                                            // Exposure is reported only while the fragment is not
                                            // hidden and the ad was found in the cache.
                                            if (mContext != null && !mContext.isHidden())
                                                LiveCardListReportHelper.getInstance().reportItemData(mContext.getActivity(), layoutManager, item, getTabLayoutTitle(), false, packet.adType, tabExid);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            }
                            break;
                    }
                }
                break;
        }
    }

    /**
     * 处理直播卡片流请求的返回
     */
    private void handleLiveCardData(String finalExId, NetScene scene) {
        // Casts the scene to the card scene and rebuilds both the response and the original
        // request; the request supplies the page number and the tab tag used as cache keys.
        try {
            //拿到liveCardData
            LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards liveCardData = ((RecommendLiveMediaCardsResponse) ((RecommendLiveMediaCardsScene) scene)
                    .reqResp.buildResponse()).responseRecommendLiveMediaCards;
            RecommendLiveMediaCardsRequest request = (RecommendLiveMediaCardsRequest) ((RecommendLiveMediaCardsScene) scene)
                    .reqResp.buildRequest();
            if (liveCardData != null && liveCardData.hasRcode()) {
                //首次进入或者进行下拉刷新的时候要清除数据
                if (request.page == 1 && LiveCardListReportHelper.getInstance().getReportedSet(finalExId) != null) {
                    LiveCardListReportHelper.getInstance().clearData(finalExId);
                }
                switch (liveCardData.getRcode()) {
                    case 0:
                        // TagBean goes out for every successful page; TextBean only for page 1
                        // below.
                        EventBus.getDefault().post(new TagBean(request.tag));
                        /*
                        首次进入或者进行下拉刷新第一页数据结束
                         */
                        if (request.page == 1) {
                            EventBus.getDefault().post(new TextBean(request.tag));
                            //列表的数据初始化
                            setItemData(convertToLiveMediaCard(liveCardData.getLiveCardsList(), request.tag), request.tag);
                            receiveRefreshFinish();
                        } else {//加载更多
                            // Load-more appends the new cards after the current items, with ads
                            // placed by getAddNewItems from the current size.
                            setMoreItem(getAddNewItems(items.size(), convertToLiveMediaCard(liveCardData.getLiveCardsList(), request.tag), request.tag));
                        }
                        if (liveCardData.hasIsLastPage()) {
                            mIsLastPage = liveCardData.getIsLastPage();
                            // Last-page, timestamp and performance id are stored under
                            // request.tag; sendITRecommendLiveMediaCardsScene reads these maps by
                            // the tab's exid.
                            mIsLastPages.put(request.tag, mIsLastPage);
                        }
                        LogUtils.info("%s end isLastPage=%s, pb: %b", TAG, mIsLastPage, liveCardData.getIsLastPage());

                        if (liveCardData.hasTimeStamp()) {
                            mTimeStamps.put(request.tag, liveCardData.getTimeStamp());
                        }

                        if (liveCardData.hasPerformanceId()) {
                            mPerformanceIds.put(request.tag, liveCardData.getPerformanceId());
                        }
                        break;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 统计各直播状态的数量并上报
     *
     * @param bizRespone
     */
    private void reportStatisticsLiveStatus(final LZLivePtlbuf.ResponseSyncLives bizRespone) {
        // Counting runs on a background executor so the list thread is not held by the loop.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                int interrupt = 0;
                int offline = 0;
                int idle = 0;
                int online = 0;
                for (final LZModelsPtlbuf.liveProperty liveProperty : bizRespone.getPropertiesList()) {
                    // States -2, -1, 0 and 1 go into the buckets named interrupt, offline, idle
                    // and online; any other state is not counted.
                    switch (liveProperty.getState()) {
                        case -2:
                            interrupt += 1;
                            break;
                        case -1:
                            offline += 1;
                            break;
                        case 0:
                            idle += 1;
                            break;
                        case 1:
                            online += 1;
                            break;
                    }
                }
                // The report needs a live fragment and context; without them the counts are
                // discarded.
                if (getContext() != null && getContext().getContext() != null)
                    StatsReporter.reportLiveStatus(getContext().getContext(), "EVENT_LIVE_FEED_ITEM_STATUS"
                            , online, idle, offline, interrupt);

            }
        });
    }


    /**
     * 刷新直播状态信息
     *
     * @param bizRespone
     */
    private synchronized void onSyncLiveSuccess(final LZLivePtlbuf.ResponseSyncLives bizRespone) {
        // For each property, scans items for the card with that live id and compares name, state,
        // listeners, end time and start time. A changed card gets the new values copied in and
        // isNeedSync set, and its items index is emitted for a redraw.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                for (final LZModelsPtlbuf.liveProperty liveProperty : bizRespone.getPropertiesList()) {
                    long liveId = liveProperty.getId();
                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        // Checked for each item, so a scroll starting mid-scan stops the remaining
                        // cards from updating.
                        if (!isScroll) {
                            LiveMediaCard liveMediaCard = getLive(items.get(i));
                            if (liveMediaCard != null && liveMediaCard.live != null && liveMediaCard.live.id == liveId) {
                                boolean isChangedProperty = !liveMediaCard.live.name.equals(liveProperty.getName())
                                        || liveMediaCard.live.state != liveProperty.getState()
                                        || liveMediaCard.live.totalListeners != liveProperty.getTotalListeners()
                                        || liveMediaCard.live.endTime != liveProperty.getEndTime()
                                        || liveMediaCard.live.startTime != liveProperty.getStartTime();
                                if (isChangedProperty) {
                                    liveMediaCard.live.name = liveProperty.getName();
                                    liveMediaCard.live.state = liveProperty.getState();
                                    liveMediaCard.live.totalListeners = liveProperty.getTotalListeners();
                                    liveMediaCard.live.endTime = liveProperty.getEndTime();
                                    liveMediaCard.live.startTime = liveProperty.getStartTime();
                                    liveMediaCard.isNeedSync = true;
                                    // Each live id updates at most the first matching item whose
                                    // properties changed. The notify below shifts the emitted
                                    // index past the header.
                                    emitter.onNext(i);
                                    break;
                                }
                            }
                        }
                    }

                }
                emitter.onComplete();
            }
        })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(mContext.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Skips the notify after the model is released.
                        if (!isReleased)
                            mAdapter.notifyItemChanged(integer + mAdapter.getHeaderCount());
                    }
                });
    }

    /**
     * Returns the item as a card, or null for header, tab and ad items.
     */
    protected LiveMediaCard getLive(Item item) {
        if (item instanceof LiveMediaCard) {
            return (LiveMediaCard) item;
        }
        return null;
    }

    /**
     * 设置刷新得到的第一页数据
     */
    private void setItemData(List<LiveMediaCard> list, String exid) {
        long cost = System.currentTimeMillis();
        // lastRow and the ad map are reset before building, so ad positions are counted from the
        // top of the new page.
        lastRow = 0;
        mAdSlotes.clear();
        //首次setData
        List<Item> freahItems = getFirstNewItems(list, exid);
        LogUtils.debug("getNewItems time=%s", System.currentTimeMillis() - cost);
        // If both the new page and the current list are empty, nothing changes and no notify runs.
        if (freahItems.size() > 0 || items.size() > 0) {
            //当pb返回数据为空时，items清空数据哦
            //说明该tab下数据为空
            if (freahItems.size() <= 0) {
                items.clear();
                mAdSlotes.clear();
                // The tab's snapshot is dropped too, so a later tab switch shows placeholders
                // rather than stale cards.
                mLiveMediaCardList.remove(selectIndex);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            // With an empty list, the new items are added, a copy is cached for the tab and the
            // adapter is notified in one step.
            if (items.size() <= 0) {
                items.addAll(freahItems);
                List<Item> itemList = new ArrayList(items);
                mLiveMediaCardList.put(selectIndex, itemList);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // Otherwise the list is replaced in place, since the adapter holds this same list
            // object.
            items.clear();
            items.addAll(freahItems);

            //添加到内存里
            List<Item> itemList = new ArrayList(items);
            mLiveMediaCardList.put(selectIndex, itemList);

            // On API 18 and above the notify is skipped while the RecyclerView is in a layout
            // pass, because RecyclerView rejects data-set notifications during layout.
            if (Build.VERSION.SDK_INT >= 18) {
                if (mAdapter != null && !mRecyclerView.isInLayout()) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // Exposure is reported one second later, and only while the fragment is shown and
            // visible to the user.
            if (null != mContext && !mContext.isHidden() && mContext.getUserVisibleHint()) {
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mContext != null && mContext.getActivity() != null) {
                            String tabExid = null;
                            if (array != null && selectIndex >= 0 && selectIndex < array.length && array[selectIndex] != null) {
                                tabExid = array[selectIndex].exid;
                            }
                            LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager, items, getTabLayoutTitle(), true, tabExid);
                        }
                    }
                }, 1000);
            }
            // Reports the first-page load time; the report's duration check lets this happen once
            // per session.
            reportMainPageRDSEventSuccess();
        }
    }

    /**
     * 切换 tab 时从缓存恢复数据，没有缓存时用占位数据
     */
    private void setItemData() {
        long cost = System.currentTimeMillis();
        lastRow = 0;
        // The cached snapshot is the list object itself; placeholders are only added to a freshly
        // built header list.
        List<Item> list = mLiveMediaCardList.get(selectIndex);
        boolean isCachePage = false;
        LogUtils.debug("getNewItems time=%s", System.currentTimeMillis() - cost);
        // With no snapshot, getHeadPage supplies the header items; if it returns nothing (negative
        // page id and at most one tab) the else branch clears the list.
        if (list == null || list.size() <= 0) {
            isCachePage = true;
            list = getHeadPage();
        }
        if (list != null && list.size() > 0) {
            boolean isEnvent = false;
            if (isCachePage) {
                //这条数据是假象去构造的
                isEnvent = true;
                // Eight placeholder cards fill four rows of the two-column grid until real data
                // arrives; onLoadMore refuses to load while the last item is a placeholder.
                int space = 8;
                for (int i = 0; i < space; i++) {
                    LiveMediaCard liveMediaCard = new LiveMediaCard();
                    //一个占位
                    liveMediaCard.isHoldPosition = true;
                    list.add(liveMediaCard);
                }
            }
            if (items.size() <= 0) {
                items.addAll(list);
                List<Item> itemCardList = new ArrayList(items);
                mLiveMediaCardList.put(selectIndex, itemCardList);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            // Replacing the list also clears the ad map, so ads can be placed again when this
            // tab's next first page arrives.
            items.clear();
            mAdSlotes.clear();
            items.addAll(list);
            // Placeholder pages are not cached, so a later switch to this tab builds them again.
            if (!isEnvent) {
                //内存里取得假数据不要存到内存中
                List<Item> itemCardList = new ArrayList(items);
                mLiveMediaCardList.put(selectIndex, itemCardList);
            }

            if (Build.VERSION.SDK_INT >= 18) {
                if (mAdapter != null && !mRecyclerView.isInLayout()) {
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else {
            //说明该tab下数据为空
            items.clear();
            mAdSlotes.clear();
            mLiveMediaCardList.remove(selectIndex);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a first page as embedded page item, optional tab row, the cards, then ad slots
     * inserted at computed positions. It also refreshes the floating tab strip and clears the
     * cached in-list tab view so it is looked up again.
     */
    private List<Item> getFirstNewItems(List<LiveMediaCard> liveMediaCards, String finalExid) {
        List<Item> list = new ArrayList<>();
        mRecyeviewTabLayout = null;
        try {
            LogUtils.debug("setItemData getNewItems mPageId=%s", mPageId);
            //添加发现轮播图的位置
            if (mPageId >= 0) {
                EmbeddedPageItem embeddedPageItem = new EmbeddedPageItem();
                embeddedPageItem.pageId = mPageId;
                list.add(embeddedPageItem);
                LogUtils.debug("setItemData getNewItems add embeddedPage");
            }
            //添加TabLayOut
            if (array != null && array.length > 1) {
                TabLayoutItem tabLayoutItem = new TabLayoutItem();
                tabLayoutItem.tabs = array;
                list.add(tabLayoutItem);
                if (tabLayoutItem != null) {
                    List<RecommendLiveCardListModel.Data> mTabs = new LinkedList<>();
                    for (RecommendLiveCardListModel.Data tab : tabLayoutItem.tabs) {
                        mTabs.add(tab);
                    }
                    mFakeTabLayout.setTabs(mTabs, selectIndex, this);
                }
                LogUtils.debug("setItemData getNewItems add TabLayout");
            }
            // Header counts are read back from the built list, so they match what was actually
            // added.
            int embeddedPageCount = RecommendLiveCardListHelper.getInstance().getEmbeddedPageItemCount(list);
            int tabLayoutCount = RecommendLiveCardListHelper.getInstance().getTabLayoutItemCount(list);
            if (null != liveMediaCards) {
                list.addAll(liveMediaCards);
            }

            //从论播广告的缓存里面取广告
            List<ThirdAdSlot> adSlotList = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(finalExid);
            // Adds to lastRow; setItemData reset it to 0 just before, so it now holds the header
            // row count.
            lastRow += embeddedPageCount + tabLayoutCount;
            if (null != adSlotList) {
                for (int i = 0; i < adSlotList.size(); i++) {
                    ThirdAdSlot thiredAdSlot = adSlotList.get(i);
                    if (thiredAdSlot != null) {
                        if (thiredAdSlot.row > 0 && !mAdSlotes.containsValue(thiredAdSlot.thirdAd.adId)) {
                            // The position counts two cards per row, plus earlier inserted slots
                            // and header items. For example, with one embedded item and no tab
                            // row, slot 0 at row 3 goes to (3-1)*2+0+1+0 = 5, after the embedded
                            // item and four cards; slot 1 at row 5 goes to 8+1+1 = 10, the extra 1
                            // covering the ad inserted before it.
                            int position = (thiredAdSlot.row - 1) * 2 + i + embeddedPageCount + tabLayoutCount;
                            LogUtils.debug("setItemData getNewItems row=%s,position=%s", thiredAdSlot.row, position);
                            if (position < 0) {
                                position = 0;
                            }
                            // A slot beyond the current list is skipped and is not recorded in the
                            // ad map, so a later page can still place it.
                            if (list.size() > position && position >= 0) {
                                list.add(position, thiredAdSlot);
                                lastRow += 1;
                                // Records the ad id by row, so getAddNewItems and onUpdateAdData
                                // will not insert the same ad again.
                                mAdSlotes.put(thiredAdSlot.row, thiredAdSlot.thirdAd.adId);
                            }
                        }
                    }
                }
                LogUtils.debug("setItemData getNewItems newItems add adSlotList size=%s", adSlotList.size());
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }
        return list;
    }

    /**
     * Builds only the embedded page item and the tab row, with the same rules as getFirstNewItems,
     * and adds their count to lastRow.
     */
    private List<Item> getHeadPage() {
        List<Item> list = new ArrayList<>();
        try {
            LogUtils.debug("setItemData getNewItems mPageId=%s", mPageId);
            //添加发现轮播图的位置
            if (mPageId >= 0) {
                EmbeddedPageItem embeddedPageItem = new EmbeddedPageItem();
                embeddedPageItem.pageId = mPageId;
                list.add(embeddedPageItem);
                LogUtils.debug("setItemData getNewItems add embeddedPage");
            }
            //添加TabLayOut
            if (array != null && array.length > 1) {
                TabLayoutItem tabLayoutItem = new TabLayoutItem();
                tabLayoutItem.tabs = array;
                list.add(tabLayoutItem);
                LogUtils.debug("setItemData getNewItems add TabLayout");
            }
            int embeddedPageCount = RecommendLiveCardListHelper.getInstance().getEmbeddedPageItemCount(list);
            int tabLayoutCount = RecommendLiveCardListHelper.getInstance().getTabLayoutItemCount(list);
            lastRow = lastRow + embeddedPageCount + tabLayoutCount;
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return list;
    }

    /**
     * 设置更多的页数据 向下滑动加载更多
     */
    private void setMoreItem(List<Item> moreItems) {
        // Notifies the inserted range starting at the old size, then caches a copy for the current
        // tab.
        int start = items.size();
        //更多数据
        items.addAll(moreItems);
        // Notifies from the old size plus the header count, so only the new rows are laid out;
        // mAdapter must exist here.
        mAdapter.notifyItemRangeInserted(start + mAdapter.getHeaderCount(), moreItems.size());
        //添加到内存里
        List<Item> itemList = new ArrayList(items);
        mLiveMediaCardList.put(selectIndex, itemList);


    }

    /**
     * Places ad slots inside a load-more page, relative to items already shown. (start -
     * lastRow)*2/2 equals start - lastRow, the number of cards before this page. For example,
     * start 21 and lastRow 1 give 20 earlier cards; a slot at row 12 goes to (12-1)*2 - 20 = 2,
     * which is card index 22 overall, the first card of row 12.
     */
    private List<Item> getAddNewItems(int start, List<LiveMediaCard> liveMediaCards, String finalExId) {
        List<Item> newItems = new ArrayList<>();
        try {
            newItems.addAll(liveMediaCards);
            //从论播广告的缓存里面取广告
            List<ThirdAdSlot> adSlotList = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(finalExId);
            if (null != adSlotList) {
                for (int i = 0; i < adSlotList.size(); i++) {
                    ThirdAdSlot thiredAdSlot = adSlotList.get(i);
                    if (thiredAdSlot != null) {
                        if (thiredAdSlot.row > 0 && !mAdSlotes.containsValue(thiredAdSlot.thirdAd.adId)) {
                            int thirdAdRow = (thiredAdSlot.row - 1) * 2 - (start - lastRow) * 2 / 2;
                            // Slots whose row falls before this page (negative index) or after it
                            // are skipped and stay unrecorded for a later page.
                            if (newItems.size() > thirdAdRow && thirdAdRow >= 0) {
                                newItems.add(thirdAdRow, thiredAdSlot);
                                mAdSlotes.put(thiredAdSlot.row, thiredAdSlot.thirdAd.adId);
                                lastRow += 1;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return newItems;
    }


    /**
     * Undoes the listener and observer registrations and clears the helper's listener and refresh
     * times. Selection, first-scroll and fake-strip state are reset, and the view and context
     * references are dropped, so the next getViewInternal inflates a new view.
     */
    @Override
    protected void releaseSelf() {
        LogUtils.debug("releaseSelf");
        if (mContext != null) {
            mContext.removeOnViewAddedListener(this);
            mContext.removeOnResumeListener(this);
            mContext.removeOnStopListener(this);
            mContext.removeNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
        }
        if (scrollListener != null && scrollListener instanceof AppBarScrollListener) {
            ((AppBarScrollListener) scrollListener).detachListeners();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setOnScrollListener(null);
        }
        removeObservers();
        RecommendLiveCardListHelper.getInstance().setLiveCardListListner(null);
        RecommendLiveCardListHelper.getInstance().clearRefreshTimeMap();
        selectIndex = 0;
        isFirstScroll = true;
        mView = null;
        mContext = null;
        isFakeView = false;
        mRecyeviewTabLayout = null;
    }

    /**
     * The block uses no outer margins on any side; layout params come from the base model
     * unchanged.
     */
    @Override
    public int getMarginBottom() {
        return 0;
    }

    @Override
    public int getMarginLeft() {
        return 0;
    }

    @Override
    public int getMarginRight() {
        return 0;
    }

    @Override
    public ViewGroup.MarginLayoutParams getLayoutParams(ViewGroup.MarginLayoutParams params) {
        return super.getLayoutParams(params);
    }

    /**
     * 根据登录状态设置列表的最小高度
     */
    private void updateRecycleViewLayout() {
        if (null != mRefreshLoadRecyclerLayout) {
            if (AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn() && null != getContext() && null != getContext().getActivity()) {
                mRefreshLoadRecyclerLayout.setMinimumHeight(ScreenUtils.getScreenHeight(getContext().getActivity()) - ScreenUtils.dpToPx(getContext().getActivity(), headHight + marginBottom));
            } else {
                if (null != getContext() && null != getContext().getActivity()) {
                    mRefreshLoadRecyclerLayout.setMinimumHeight(ScreenUtils.getScreenHeight(getContext().getActivity()) - ScreenUtils.dpToPx(getContext().getActivity(), headHight + marginBottom + bottomLoginHight));
                }
            }
        }
    }


    private static final int MAX_INTERVAL = 2 * 60 * 60 * 1000; // 2 hours;

    /**
     * Returns the cached view, or inflates and wires it once when the fragment has an Activity;
     * null otherwise. The order matters: the selected tab is read before the tab adapter is
     * configured, the presenter exists before any refresh can request ads, and placeholders fill
     * the list last.
     */
    @Override
    protected View getViewInternal() {
        if (mView != null) {
            return mView;
        }
        if (null != getContext() && getContext().getActivity() != null) {
            LogUtils.debug("mContext=%s", mContext.getActivity());
            mView = getContext().getActivity().getLayoutInflater().inflate(R.layout.view_lzpai_recommend_live_card_list, null);
            if (mContext != null) {
                // Restores the tab the fragment last selected.
                selectIndex = mContext.getSelectTab();
            }
            mRefreshLoadRecyclerLayout = (ClassicRefreshLoadRecyclerLayout) mView.findViewById(R.id.swipe_refresh_recycler_layout);
            mFakeTabLayout = (TabLayoutItemSupportIcon) mView.findViewById(R.id.fake_tablayout);

            mRefreshLoadRecyclerLayout.setCanRefresh(true);
            mRefreshLoadRecyclerLayout.setCanLoadMore(true);
            mRefreshLoadRecyclerLayout.setToggleLoadCount(5);
            mRecyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();

            ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            mRefreshLoadRecyclerLayout.setMinimumHeight(ScreenUtils.getScreenHeight(getContext().getActivity()));
            mAdapter = new HeaderAdapter(items);
            RoundCornerHeader headerView = new RoundCornerHeader(mContext.getContext());
            mAdapter.addHeaderView(headerView);
            // The report helper is told the list has one header, matching the single
            // RoundCornerHeader added above.
            LiveCardListReportHelper.getInstance().setHeaderSize(1);
            liveMediaCardPageItemViewProvider = new LiveMediaCardPageAdapter(mContext);
            mAdapter.register(EmbeddedPageItem.class, liveMediaCardPageItemViewProvider);
            recommendtabLayoutItemViewProvider = new TabLayoutAdapter();
            recommendtabLayoutItemViewProvider.setPosition(selectIndex);
            recommendtabLayoutItemViewProvider.setItemClickListener(this);
            mAdapter.register(TabLayoutItem.class, recommendtabLayoutItemViewProvider);
            LiveMediaCardAdapter liveMediaCardAdapter = new LiveMediaCardAdapter();
            liveMediaCardAdapter.setListener(this);
            mAdapter.register(LiveMediaCard.class, liveMediaCardAdapter);
            mAdapter.register(ThirdAdSlot.class, new AdSlotAdapter());
            // Two columns: cards take one span each and every other row takes the full width.
            layoutManager = new GridLayoutManager(getContext().getActivity(), 2);
            GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {

                @Override
                public int getSpanSize(int position) {
                    int spanSize = 2;
                    //position 需要减去头部数量才对应 items 下标
                    if (position >= mAdapter.getHeaderCount() && items != null && items.size() > (position - mAdapter.getHeaderCount())) {
                        Item item = items.get(position - mAdapter.getHeaderCount());
                        if (item != null) {
                            if (item instanceof LiveMediaCard)
                                spanSize = 1;
                            else
                                spanSize = 2;
                        }
                    }
                    return spanSize;
                }
            };
            layoutManager.setSpanSizeLookup(spanSizeLookup);
            mRecyclerView.setLayoutManager(layoutManager);
            mRecyclerView.addItemDecoration(new GridSpacingDecoration(spanSizeLookup));
            mRecyclerView.setHasFixedSize(true);
            mRefreshLoadRecyclerLayout.setAdapter(mAdapter);
            initScrollListener();

            mRecyclerView.setOnScrollListener(scrollListener);
            // Cover images of recycled card views have their Glide load cleared and their cover
            // tag removed, so a reused view does not show the old image.
            mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
                @Override
                public void onViewRecycled(RecyclerView.ViewHolder holder) {
                    if (holder.itemView instanceof LiveCardItem) {
                        LiveCardItem liveCardItem = (LiveCardItem) holder.itemView;
                        if (liveCardItem.mCoverView != null) {
                            Glide.clear(liveCardItem.mCoverView);
                            liveCardItem.mCoverView.setTag(R.id.live_media_card_cover, null);
                        }
                    }
                }
            });
            mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new ClassicRefreshLoadRecyclerLayout.OnRefreshLoadListener() {
                private boolean isLiveDataInitEnd;

                @Override
                public boolean isLoading() {
                    return mIsLoading;
                }

                @Override
                public boolean isLastPage() {

                    return mIsLastPage;
                }

                @Override
                public void onLoadMore() {
                    LogUtils.info("LiveCardListModel onLoadMore");
                    //最后一项是占位数据时不加载更多
                    if (items != null && items.size() > 0) {
                        Item item = items.get(items.size() - 1);
                        if (item instanceof LiveMediaCard) {
                            if (((LiveMediaCard) item).isHoldPosition) {
                                return;
                            }
                        }
                    }
                    UmsAgent.b(AppContext.getContext(), "EVENT_LIVEPAGE_LOADDATA_PULLUP");
                    // Load-more uses freshType 2 without the timing check; when nothing is sent
                    // the indicator is stopped here, since no doOnTerminate will run.
                    if (!sendITRecommendLiveMediaCardsScene(selectIndex, true, 2, false)) {
                        mRefreshLoadRecyclerLayout.stopLoadMore();
                    }
                }

                @Override
                public void onRefresh(boolean isAuto) {
                    if (!isAuto && mContext != null) {
                        // A manual pull resets the tab's stored list item id, so showResult will
                        // not jump to an earlier clicked card.
                        mContext.setListItemId(selectIndex, 0);
                    }
                    LogUtils.info("LiveCardListHelper onRefresh auto=%s", isAuto);
                    if (!isAuto) {
                        UmsAgent.b(AppContext.getContext(), "EVENT_LIVEPAGE_LOADDATA_PULLDOWN");
                    }
                    // The timing check applies only to automatic refreshes, so a manual pull
                    // always sends unless the tab has no exid.
                    if (!sendITRecommendLiveMediaCardsScene(selectIndex, isAuto, 1, isAuto)) {
                        mRefreshLoadRecyclerLayout.stopLoadMore();
                        mRefreshLoadRecyclerLayout.finishRefresh();
                    }
                    EventBus.getDefault().post(new OfficialChannelRefreshEvent());
                }

                @Override
                public void showResult() {
                    // The nav bubble event is posted once per listener, one second after the first
                    // result, saying whether any items exist.
                    if (!isLiveDataInitEnd) {
                        isLiveDataInitEnd = true;
                        ThreadUtils.MainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NavBubbleEvent navBubbleEvent = new NavBubbleEvent();
                                navBubbleEvent.hasData = items != null && !items.isEmpty();
                                EventBus.getDefault().post(navBubbleEvent);
                            }
                        }, 1000);
                    }
                    LogUtils.info("showResult");
                    if (getContext() != null && getContext().getActivity() != null) {
                        // Without a network the visibility check and scroll restore are skipped.
                        if (NetworkUtils.isNetworkAvailable(getContext().getActivity()) == false) {
                            return;
                        }
                    }
                    long start = System.currentTimeMillis();
                    checkViewsVisibility();
                    if (mContext != null && mRecyclerView != null) {
                        long liveId = mContext.getListItemId(selectIndex);
                        LogUtils.debug("jdoe live id=%s", liveId);
                        if (liveId != 0) {
                            // The stored value is the card index saved by onItemClicked, used here
                            // as an adapter position, then reset to 0.
                            mRecyclerView.smoothScrollToPosition((int) liveId);
                            mContext.setListItemId(selectIndex, 0);
                        }
                    }
                    LogUtils.debug("showResult time=%s", System.currentTimeMillis() - start);

                }
            });
            // Tags the view with this model so the view can be mapped back to it.
            if (mView != null && mView.getTag(R.id.tag_for_page_view_model) != this) {
                mView.setTag(R.id.tag_for_page_view_model, this);
            }

            addObservers();
            mLiveThirdAdSlotsPresenter = new LiveThirdAdSlotsPresenter(this);
            LogUtils.debug("getViewInternal 创建View");

            refreshHeaderAndTypeView();

            return mView;
        }
        return null;
    }

    /**
     * Replaces items with the header items and eight placeholder cards, without caching them. The
     * tab row branch also updates the selected tab on every tab view.
     */
    private void refreshHeaderAndTypeView() {
        List<Item> list = new ArrayList<>();
        LogUtils.debug("refreshHeaderView call mPageId=%s", mPageId);
        //添加发现轮播图的位置
        if (mPageId >= 0) {
            LogUtils.debug("getViewInternal 刷新头部");
            EmbeddedPageItem embeddedPageItem = new EmbeddedPageItem();
            embeddedPageItem.pageId = mPageId;
            list.add(embeddedPageItem);
        }
        //添加TabLayOut
        if (array != null && array.length > 1) {
            LogUtils.debug("getViewInternal 刷新Type");
            TabLayoutItem tabLayoutItem = new TabLayoutItem();
            tabLayoutItem.tabs = array;
            list.add(tabLayoutItem);
            setItemSelectedHigh();
        }
        int space = 8;
        for (int i = 0; i < space; i++) {
            LiveMediaCard liveMediaCard = new LiveMediaCard();
            //一个占位
            liveMediaCard.isHoldPosition = true;
            list.add(liveMediaCard);
        }
        items.clear();
        items.addAll(list);
        // Same in-layout guard as in setItemData.
        if (Build.VERSION.SDK_INT >= 18) {
            if (mAdapter != null && !mRecyclerView.isInLayout()) {
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Only scroll state changes are forwarded; scroll offsets are ignored.
     */
    private void initScrollListener() {
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LZPaiRecommendLiveCardListModel.this.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        };
    }

    private void handleFakeView(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getChildCount() > 0) {
            if (mRecyeviewTabLayout == null) {
                for (int i = 0; i < recyclerView.getChildCount(); i++) {
                    View currentView = recyclerView.getChildAt(i);
                    if (currentView instanceof TabLayoutItemSupportIcon) {//查找tabLayout
                        mRecyeviewTabLayout = (TabLayoutItemSupportIcon) currentView;
                        break;
                    }
                }
            }
            if (mRecyeviewTabLayout != null) {
                if (array != null) {
                    if (mRecyeviewTabLayout.getTop() > 0 && (Build.VERSION.SDK_INT < 19 || mRecyeviewTabLayout.isAttachedToWindow())) {
                        if (mFakeTabLayout.getVisibility() == View.VISIBLE) {
                            mFakeTabLayout.setVisibility(View.GONE);
                            LiveLastTabInfo positionAndOffset = mFakeTabLayout.getPositionAndOffset();
                            recommendtabLayoutItemViewProvider.restorePositionAndOffset(positionAndOffset);
                            isFakeView = false;
                        }
                    } else {
                        if (mFakeTabLayout.getVisibility() != View.VISIBLE) {
                            mFakeTabLayout.setVisibility(View.VISIBLE);
                            LiveLastTabInfo lastTabInfo = recommendtabLayoutItemViewProvider.getLastTabInfo();
                            mFakeTabLayout.setPositionAndOffset(lastTabInfo);
                            isFakeView = true;
                        }

                    }
                }
            }
        }
    }

    private void onScrolled(int dy) {
        LogUtils.debug("onScrolled dy =%s", dy);
        if (dy == 0) {
            if (isFirstScroll) {
                isFirstScroll = false;
                if (mContext != null && mContext.getActivity() != null) {
                    String tabExid = null;
                    if (array != null && selectIndex >= 0 && selectIndex < array.length && array[selectIndex] != null) {
                        tabExid = array[selectIndex].exid;
                    }
                    LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager, items, getTabLayoutTitle(), false, tabExid);
                }
            }
        }
    }

    /**
     * Returns the items index of the first TabLayoutItem, or 0 when there is none.
     */
    public int getFirstCardInfoPos() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                if (item instanceof TabLayoutItem) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Scrolls to a stored position and pixel offset; does nothing without a list or an offset.
     */
    public void scrollToPosition(LiveLastTabInfo lastOffset) {
        if (mRecyclerView != null && lastOffset != null) {
            LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (llm != null) {
                llm.scrollToPositionWithOffset(lastOffset.lastPosition, lastOffset.lastOffset);
            }
        }
    }

    /**
     * Idle means resume images, check visible rows, schedule a sync of visible live ids 500 ms
     * later and report exposures. Any other state cancels the pending sync and marks the list as
     * scrolling so sync updates wait.
     */
    private void onScrollStateChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScroll = false;
            onLowScroll();
            LogUtils.debug("onScrollStateChanged SCROLL_STATE_IDLE");
            if (mContext != null && mContext.getUserVisibleHint() && mContext.isResumed())
                checkViewsVisibility();
            checkSyncLives(true);
            if (mContext != null && mContext.getActivity() != null && mContext.getUserVisibleHint()) {
                String tabExid = null;
                if (array != null && selectIndex >= 0 && selectIndex < array.length && array[selectIndex] != null) {
                    tabExid = array[selectIndex].exid;
                }
                LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager, items, getTabLayoutTitle(), false, tabExid);
            }
        } else {
            cancelSync();
            isScroll = true;
        }

        // The spectrum animation and visibility events follow the scroll state only while the
        // fragment is visible and resumed.
        if (mContext != null && mContext.getUserVisibleHint() && mContext.isResumed()) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                SpectrumAnimManager.getInstance().startAnimation();
                EventBus.getDefault().post(new UserVisibleEvent(true));
            } else {
                SpectrumAnimManager.getInstance().pauseAnimation();
                EventBus.getDefault().post(new UserVisibleEvent(false));
            }
        }
    }

    /**
     * Resumes Glide requests only if they were marked as paused and Glide reports them paused;
     * errors are printed and ignored.
     */
    private void onLowScroll() {
        if (isFastScroll) {
            isFastScroll = false;
            try {
                if (mRecyclerView.getContext() != null
                        && Glide.with(mRecyclerView.getContext()).isPaused()) {
                    Glide.with(mRecyclerView.getContext()).resumeRequests();
                    LogUtils.debug("onScrollStateChanged resumeRequests");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void onFastScroll() {
        if (!isFastScroll) {
            isFastScroll = true;
            try {
                if (mRecyclerView.getContext() != null
                        && !Glide.with(mRecyclerView.getContext()).isPaused()) {
                    Glide.with(mRecyclerView.getContext()).pauseRequests();
                    LogUtils.debug("onScrollStateChanged pauseRequests");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onModelClicked() {

    }

    /**
     * 获取 tabLayouttitle
     */

    private String getTabLayoutTitle() {
        // Has a side effect: it clamps selectIndex into the array as onItemClicked does. It
        // returns "" when there are no tabs.
        String title = "";
        if (array != null && array.length > 0) {
            if (selectIndex >= array.length) {
                selectIndex = array.length - 1;
            }
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            RecommendLiveCardListModel.Data tab = array[selectIndex];
            if (null != tab) {
                title = tab.title;
            }
        }
        return title;

    }


    /**
     * Walks the visible adapter positions. The position just before the last visible one stores
     * its card's live id as the tab's paging cursor in mLastLiveIds. An embedded page item in view
     * stops the walk and releases the embedded page adapter. For example, first 3, last 9 and
     * header 1: position 8 reads items[7] for the cursor.
     */
    @Override
    public void checkViewsVisibility() {
        // Posted to the main thread, which owns items and the layout manager.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isRefresh = false;
                    LogUtils.debug("LiveCardListHelper checkViewsVisibility");
                    if (layoutManager != null && mContext != null && mView != null && mRecyclerView != null && mRecyclerView.getChildCount() != 0) {
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();

                        int i = firstPosition;
                        if (i <= 0) {
                            i = 0;
                        }
                        if (lastPosition <= i) {
                            lastPosition = 0;
                        }
                        while (i <= lastPosition) {
                            int index = i - mAdapter.getHeaderCount();
                            if (index >= 0 && index < items.size()) {
                                Item item = items.get(index);
                                // The cursor is recorded only when that item is a card; other item
                                // types leave the previous cursor in place.
                                if (i == lastPosition - 1 && selectIndex < array.length) {
                                    //缓存
                                    String tabLayoutId = array[selectIndex].exid;
                                    if (item instanceof LiveMediaCard) {
                                        LiveMediaCard cardItem = (LiveMediaCard) item;
                                        mLastLiveIds.put(tabLayoutId, cardItem.liveId);
                                    }
                                }
                                if (item != null && item instanceof EmbeddedPageItem) {
                                    isRefresh = true;
                                    break;
                                }
                            }
                            i++;
                        }

                        if (liveMediaCardPageItemViewProvider != null && isRefresh) {
                            liveMediaCardPageItemViewProvider.release();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Wraps each protobuf card in a LiveMediaCard, keeping order; an empty input gives an empty
     * list.
     */
    private List<LiveMediaCard> convertToLiveMediaCard(List<LZModelsPtlbuf.liveMediaCard> liveMediaCards, String finalExid) {
        List<LiveMediaCard> liveMediaCardList = new ArrayList<>();

        for (LZModelsPtlbuf.liveMediaCard liveMediaCard : liveMediaCards) {
            LiveMediaCard card = new LiveMediaCard(liveMediaCard);
            // Cards loaded for this literal exid are flagged isPayLive.
            if (!StringUtils2.isBlankOrNull(finalExid) && "6@type".equals(finalExid)) {
                card.isPayLive = true;
            }
            liveMediaCardList.add(card);
        }
        return liveMediaCardList;
    }

    /**
     * Called when new ad slots arrive for the current tab; it inserts each slot not yet placed
     * into the items already shown.
     */
    @Override
    public void onUpdateAdData() {
        String exid = array[selectIndex].exid;
        List<ThirdAdSlot> adSlotList = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(exid);
        if (items == null || items.size() == 0) {
            return;
        }
        if (null != adSlotList) {
            for (int i = 0; i < adSlotList.size(); i++) {
                ThirdAdSlot thiredAdSlot = adSlotList.get(i);
                if (thiredAdSlot != null) {
                    if (thiredAdSlot.row > 0 && !mAdSlotes.containsValue(thiredAdSlot.thirdAd.adId)) {
                        // lastRow*2/2 equals lastRow, so the index is full-width rows so far plus
                        // two cards per row. For example, lastRow 1 and a slot at row 2 give 1 + 2
                        // = 3, after the embedded item and the first two cards; lastRow then grows
                        // so the next slot shifts by one.
                        int thirdAdRow = lastRow * 2 / 2 + (thiredAdSlot.row - 1) * 2;
                        // Using >= lets a slot be appended exactly at the end of the list.
                        if (items.size() >= thirdAdRow && thirdAdRow >= 0) {
                            //ad依附于下面的liveMediaCards之上
                            items.add(thirdAdRow, thiredAdSlot);
                            lastRow += 1;
                            // Each insertion is notified on its own at the header-shifted
                            // position, and a fresh snapshot is cached for the tab.
                            mAdapter.notifyItemInserted(thirdAdRow + mAdapter.getHeaderCount());
                            mAdSlotes.put(thiredAdSlot.row, thiredAdSlot.thirdAd.adId);
                            //添加到内存里
                            List<Item> itemList = new ArrayList(items);
                            mLiveMediaCardList.put(selectIndex, itemList);
                        }
                    }
                }
            }
        }

    }

    /**
     * Starts one load-time record per session: only when none exists is a start time and network
     * type stored and the start event posted.
     */
    private void reportMainPageRDSEventStart() {
        if (SessionStats.instance().getNetworkInfo() == null) {
            NetworkStat networkStat = new NetworkStat();
            networkStat.startTime = System.currentTimeMillis();
            networkStat.networkType = NetworkUtils.getNetworkGenerationName();
            networkStat.version = 0;
            SessionStats.instance().setNetworkInfo(networkStat);
            //首页加载上报
            RdsReporter.postNetworkInfo("EVENT_LIVE_HOMEPAGE_START", networkStat);
        }

    }

    /**
     * Completes the record once: the duration is set only while it is still 0, and the success
     * event goes out only when the duration is positive and under NetworkStat.defaultTimeout.
     */
    private void reportMainPageRDSEventSuccess() {
        NetworkStat sessionNetworkStat = SessionStats.instance().getNetworkInfo();
        if (sessionNetworkStat != null) {
            if (sessionNetworkStat.duration == 0) {
                sessionNetworkStat.duration = System.currentTimeMillis() - sessionNetworkStat.startTime;
                sessionNetworkStat.networkType = NetworkUtils.getNetworkGenerationName();
                if (sessionNetworkStat.duration < NetworkStat.defaultTimeout && sessionNetworkStat.duration > 0) {
                    //首页加载成功的上报
                    RdsReporter.postNetworkDuration("EVENT_LIVE_HOMEPAGE_SUCCESS", sessionNetworkStat);
                }
            }
        }
    }
}
