/*
 * Runs a two-column feed of live cards: it inflates the list view, requests pages of cards for the
 * selected tab, and merges an embedded header page, an optional tab strip, placeholder cards and
 * third-party ad slots into the items list that backs mAdapter. A copy of that list per tab index
 * is kept in mLiveMediaCardList, so a tab switch can redraw before any reply arrives. Paging state
 * per tab (last-page flag, timestamp, performanceId, last visible live id) is kept in maps keyed
 * by exid and sent with the next request. When scrolling stops it waits 500 ms, syncs the visible
 * live ids and patches changed cards in place. getViewInternal must run first, since it builds the
 * adapter, layout manager, presenter and observers that releaseSelf later removes.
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
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.StatsReporter;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.holder.ScrollStateEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdCache;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdRequester;
import com.dorvinia.lizhifm.common.base.models.bean.ad.ThirdAdSlot;
import com.dorvinia.lizhifm.common.base.models.bean.ad.cache.LiveThirdAdSlotsCache;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveCardItem;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveGeneralData;
import com.dorvinia.lizhifm.common.base.models.bean.live.LiveMediaCard;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.live.NetworkStat;
import com.dorvinia.lizhifm.common.base.utils.live.RdsReporter;
import com.dorvinia.lizhifm.common.base.utils.live.SessionStats;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.AppBarScrollListener;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.common.netwoker.packets.ThirdAdDataPacket;
import com.dorvinia.lizhifm.common.netwoker.responses.ThirdAdDataScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.RequestThirdAdDataScene;
import com.dorvinia.lizhifm.commonbusiness.common.managers.network.SceneManager;
import com.dorvinia.lizhifm.commonbusiness.item.bean.TagBean;
import com.dorvinia.lizhifm.commonbusiness.item.bean.TextBean;
import com.dorvinia.lizhifm.commonbusiness.nav.models.events.HomePageLoadedEvent;
import com.dorvinia.lizhifm.commonbusiness.page.PageFragment;
import com.dorvinia.lizhifm.commonbusiness.page.livebutton.OpenLiveButtonManager;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.BasePageModel;
import com.dorvinia.lizhifm.commonbusiness.page.models.pagemodel.NeedCheckViewsVisibility;
import com.dorvinia.lizhifm.livebusiness.frontpage.presenters.LiveThirdAdSlotsPresenter;
import com.dorvinia.lizhifm.livebusiness.frontpage.tabs.response.LiveCardTabsResponse;
import com.dorvinia.lizhifm.livebusiness.frontpage.component.LiveThirdAdSlotsComponent;
import com.dorvinia.lizhifm.livebusiness.frontpage.scenes.LiveCardTabsNetScene;
import com.dorvinia.lizhifm.livebusiness.frontpage.scenes.RecommendLiveMediaCardsScene;
import com.dorvinia.lizhifm.livebusiness.frontpage.view.TabLayoutItemSupportIcon;
import com.dorvinia.lizhifm.livebusiness.officialchannel.models.events.OfficialChannelRefreshEvent;
import com.dorvinia.lizhifm.model.ThirdAd;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.basecore.SceneReqResp;
import com.dorvinia.lizhifm.network.request.RecommendLiveMediaCardsRequest;
import com.dorvinia.lizhifm.network.response.RecommendLiveMediaCardsResponse;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.network.scene.ITRequestSyncLivesScene;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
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
import com.dorvinia.lizhifm.views.OfficialChannelLiveListModelView;
import com.dorvinia.lizhifm.views.recommend.AdSlotAdapter;
import com.dorvinia.lizhifm.views.recommend.EmbeddedPageItem;
import com.dorvinia.lizhifm.views.recommend.GridSpacingDecoration;
import com.dorvinia.lizhifm.views.recommend.LiveMediaCardAdapter;
import com.dorvinia.lizhifm.views.recommend.LiveMediaCardPageAdapter;
import com.dorvinia.lizhifm.views.recommend.TabLayoutAdapter;
import com.dorvinia.lizhifm.views.recommend.TabLayoutItem;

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
 * Listens to the fragment's lifecycle, the card and tab adapters, NotificationCenter keys, network
 * scene completions, the ad-slot presenter and RecommendLiveCardListHelper. Each interface method
 * below is entered from one of those sources, and the listeners are registered in
 * setContentListeners and getViewInternal.
 */
@NBSInstrumented
public class RecommendLiveCardListModel extends BasePageModel
        implements LiveCardItem.LiveCardItemListener, NotificationObserver, PageFragment.OnResumeListener, PageFragment.OnStopListener, PageFragment.OnViewAddedListener,
        NeedCheckViewsVisibility, LiveThirdAdSlotsComponent.IView, TabLayoutItemSupportIcon.OnAdapterItemClickListener, ITNetSceneEnd, RecommendLiveCardListHelper.LiveCardListListner {
    public static final String TAG = "LiveCardListModel";

    /*Adapter*/
    private ProviderAdapter mAdapter;
    /*LiveCardItemViewProvider*/
    private LiveMediaCardPageAdapter liveMediaCardPageItemViewProvider;
    /*TabItemViewProvider*/
    private TabLayoutAdapter recommendtabLayoutItemViewProvider;
    /*view*/
    private View mView;
    /*SwipeRecyclerView*/
    private SwipeRecyclerView mRecyclerView;
    /*RecyclerView.OnScrollListener*/
    private RecyclerView.OnScrollListener scrollListener;
    /*RefreshLoadRecyclerLayout*/
    private RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;
    /*第一个滚动*/
    private boolean isFirstScroll = true;
    /*数据加载状态*/
    private boolean mIsLoading = true;
    /*是否最后一页*/
    private boolean mIsLastPage = false;
    /*页面数据数组*/
    private Data[] array = new Data[0];
    /*当前TAB指定*/
    private int selectIndex;
    /*组装后跟随瀑布流一块显示的数据列表*/
    private List<Item> items = new ArrayList<>();
    /*所有广告的实例*/
    private HashMap<Integer, Long> mAdSlotes = new HashMap<>();
    /*全部tab的下拉加载状态*/
    private HashMap<String, Boolean> mIsLastPages = new HashMap<String, Boolean>();
    /*全部tab的 缓存时间*/
    private HashMap<String, Integer> mTimeStamps = new HashMap<String, Integer>();
    /*全部tab的 performanceId*/
    private HashMap<String, String> mPerformanceIds = new HashMap<String, String>();
    /*全部tab的 liveid,取当前可见的最后一条卡片的liveid*/
    private HashMap<String, Long> mLastLiveIds = new HashMap<String, Long>();
    /*直播卡片集合*/
    private SparseArray<List<Item>> mLiveMediaCardList = new SparseArray<>();
    /*GridLayoutManager*/
    private GridLayoutManager layoutManager;
    /**
     * Page id of the embedded header page, read in parse from embeddedPage.pageId. The int default
     * of 0 passes the mPageId >= 0 checks, so a header row is added unless the JSON gives a
     * negative id.
     */
    private int mPageId;
    /*是否在同步直播状态*/
    private boolean isWaitSync = false;
    /**
     * Handle of the pending delayed sync from delayedSync. It is set in onSubscribe and reset to
     * null when the ids arrive or the stream terminates, so cancelSync only disposes one that is
     * still waiting.
     */
    private Disposable syncDisposable;
    /**
     * Sizes in dp for updateRecycleViewLayout: headHight plus marginBottom is subtracted from the
     * screen height, and bottomLoginHight is also subtracted when no user is logged in.
     */
    private int marginBottom = 20;
    private int headHight = 56;
    private int bottomLoginHight = 56;
    /**
     * Tab strip view found among the RecyclerView children by handleFakeView. It is reset to null
     * whenever the first page is rebuilt or the model is released, so the next search picks up the
     * newly bound view.
     */
    private TabLayoutItemSupportIcon mRecyeviewTabLayout;
    /**
     * Pinned copy of the tab strip from the inflated layout, shown while the inline strip has
     * scrolled to or above the top. isFakeView mirrors whether it is showing, and
     * onItemClickListener uses that flag to scroll the inline strip back into place.
     */
    private TabLayoutItemSupportIcon mFakeTabLayout;
    private boolean isFakeView;
    private boolean isFristInitBannerPosition;
    /**
     * A/B test key read in onNotify; only test group 1 makes the list follow a newly added banner.
     */
    private final String TOGGLE_LIVE_ABNNER_SLIDE_AB = "toggleLiveBannerSlide";
    /**
     * Count of rows in items that sit ahead of the cards and are not cards (header, tab strip,
     * inserted ad slots). It is reset to 0 when the first page is rebuilt and raised for each
     * inserted slot. getAddNewItems and onUpdateAdData use it to turn an ad slot's row number into
     * a list index.
     */
    private int lastRow = 0;
    /**
     * Set by onFastScroll, which pauses Glide requests, and cleared by onLowScroll on idle, which
     * resumes them. The flag keeps each pause or resume from repeating.
     */
    public boolean isFastScroll;
    /**
     * 是否正在滚动
     */
    private boolean isScroll;
    /**
     * Last sync request sent. sendSyncLiveScene cancels it before sending a new one, and end
     * ignores sync replies from any other scene instance.
     */
    private ITRequestSyncLivesScene mSyncLivesScene;
    /**
     * Created in getViewInternal. sendITRecommendLiveMediaCardsScene calls it only on a full
     * refresh (freshType 1), and the ad slots it loads come back through onUpdateAdData.
     */
    private LiveThirdAdSlotsPresenter mLiveThirdAdSlotsPresenter;

    /**
     * Context handed to NotificationCenter: the hosting activity while the fragment has one,
     * otherwise null.
     */
    @Override
    public Context getObserverContext() {
        return getContext() != null && getContext().getActivity() != null ? getContext().getActivity() : null;
    }

    /**
     * A login or logout jumps to the top and starts a refresh that passes the fragment's
     * user-visible hint. The banner key scrolls the list up by the banner height passed as
     * changedInfo, but only when the A/B group is exactly SPLIT; a group below 0 or any other
     * group leaves the list alone. GridLayoutManager extends LinearLayoutManager, so the cast
     * holds. A changedInfo that is not an Integer throws inside the try, and the exception is only
     * printed.
     */
    @Override
    public void onNotify(String key, Object changedInfo) {
        if ("notifiLoginOk".equals(key) || "notifiLogOutOk".equals(key)) {
            if (mRecyclerView != null) {
                mRecyclerView.smoothScrollToPosition(0);
            }
            if (mRefreshLoadRecyclerLayout != null && mContext != null) {
                mRefreshLoadRecyclerLayout.setRefreshing(true, mContext.getUserVisibleHint(), false);
            }
        } else if ("notification_key_live_home_banner_added".equals(key)) {
            int SPLIT = 1;
            int r = ABTestUtils.getTestGroup(TOGGLE_LIVE_ABNNER_SLIDE_AB);
            if (r >= 0) {
                if (r == SPLIT) {
                    try {
                        if (mRecyclerView != null) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                            // Example: a changedInfo of 180 gives scrollToPositionWithOffset(0,
                            // -180). The first row stays first, but it is moved 180 pixels above
                            // the top edge.
                            int scrollHeight = (int) changedInfo;
                            linearLayoutManager.scrollToPositionWithOffset(0, -scrollHeight);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Walks the adapter's items until it finds the first LiveMediaCard, and returns false when
     * mAdapter is null. Placeholder cards from refreshHeaderAndTypeView and setItemData() are
     * LiveMediaCard instances with isHoldPosition set, so a list holding only placeholders also
     * counts as having card data.
     */
    private boolean isHaveLiveMediaCardData() {
        boolean isHaveLiveMediaData = false;
        if (mAdapter != null) {
            for (int position = 0; position < mAdapter.getItemCount(); position++) {
                Item data = mAdapter.getItem(position);
                if (data instanceof LiveMediaCard) {
                    isHaveLiveMediaData = true;
                    break;
                }
            }
        }
        return isHaveLiveMediaData;
    }

    /**
     * 切换Item
     */
    @Override
    public void onItemClickListener(View clickText, int selectIndex, Data data) {
        // A tab click stores the index, clears the current last-page flag and pushes the highlight
        // to the fragment, the inline strip and the fake strip. After the first layout pass
        // (isFirstScroll false), the list is redrawn from that tab's snapshot. A refresh then
        // starts unconditionally when no card rows remain, or when RecommendLiveCardListHelper
        // reports the tab as stale. Before the first pass, only the highlight and the click report
        // happen.
        this.selectIndex = selectIndex;
        mIsLastPage = false;
        setItemSelectedHigh();

        if (!isFirstScroll) {
            setItemData();
        }

        if (!isFirstScroll && mRefreshLoadRecyclerLayout != null) {
            //各类卡片处理:当前刷新类别是否有直播卡片
            if (!isHaveLiveMediaCardData()) {
                //没有直播卡片
                LogUtils.debug("mSwipeRefreshLoadRecyclerLayout do not has LiveMediaCard");
                if (mContext != null) {
                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout startRefresh");
                    mRefreshLoadRecyclerLayout.setLoadingRefreshing(true, false, false);
                }
            } else {
                //包含直播卡片
                LogUtils.debug("mSwipeRefreshLoadRecyclerLayout has LiveMediaCard ");
                boolean isNeedRefresh = true;
                if (array != null && this.selectIndex >= 0 && array.length > this.selectIndex) {
                    int pageId = getPageId();
                    String exId = array[this.selectIndex].exid;
                    // The helper is keyed by page id and the exid's hashCode. This is the same key
                    // that sendITRecommendLiveMediaCardsScene stores with setLastRefreshTime, and
                    // passing true asks the helper to apply its freshness check.
                    isNeedRefresh = RecommendLiveCardListHelper.getInstance().checkNeedRefresh(pageId, exId.hashCode(), true);
                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout refreshFlag = %s", isNeedRefresh);

                    // The 5@type tab also asks the live common module for location data, passing
                    // null as the argument.
                    if ("5@type".equals(exId)) {
                        ServiceLocator.LiveServices.liveCommonModule.requestLiveLocationData(null);
                    }
                }
                if (isNeedRefresh && mContext != null) {
                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout startRefresh");
                    mRefreshLoadRecyclerLayout.setLoadingRefreshing(true, false, false);
                }
            }
        }
        if (mContext != null && mContext.getActivity() != null && data != null) {
            StatsReporter.reportTitleTabId(mContext.getActivity(), "EVENT_FINDER_LIVE_TAB_CLICK", data.title, data.exid);
        }
        // While the pinned fake strip is showing, the list scrolls so the inline tab strip row
        // lands at offset -100 through scrollToPositionWithOffset. getFirstCardInfoPos finds that
        // row, and returns 0 when there is none.
        if (isFakeView) {
            int firstCardInfoPos = getFirstCardInfoPos();
            LiveLastTabInfo info = new LiveLastTabInfo(0, firstCardInfoPos, -100);
            scrollToPosition(info);
        }
    }

    /**
     * Propagates selectIndex to every place that shows it: the fragment's selected tab, and the
     * fragment's remembered item position for that tab, which is reset to 0 so showResult will not
     * scroll. It also updates the inline strip adapter and the fake strip, which receives a fresh
     * list copy of array and this model as its click listener.
     */
    private void setItemSelectedHigh() {
        if (mContext != null) {
            mContext.setSelectTab(selectIndex);
            mContext.setListItemId(selectIndex, 0);
        }
        if (recommendtabLayoutItemViewProvider != null) {
            recommendtabLayoutItemViewProvider.setPosition(selectIndex);
        }
        //初始化fakeTabLayout值
        if (array != null) {
            List<Data> tabs = new LinkedList<>();
            for (Data title : array) {
                tabs.add(title);
            }
            if (mFakeTabLayout != null) {
                mFakeTabLayout.setTabs(tabs, selectIndex, this);
            }
        }
        LogUtils.debug("setItemData getNewItems add TabLayout");
    }

    /**
     * 直播卡片点击后
     */
    @Override
    public void onItemClicked(int position, LiveMediaCard item) {
        // A card click stores the card's adapter position under the current tab so showResult can
        // scroll back to it later, then reports the click. selectIndex is clamped into array's
        // range first, which also changes the field; for example, 3 with two tabs becomes 1. The
        // reported layout position is the card's index in the tab snapshot: -1 when the card is
        // not in it, and 0 when the tab has no snapshot.
        if (mContext != null) {
            mContext.setListItemId(selectIndex, position);
        }
        String tabTitle = "";
        if (array != null && array.length > 0) {
            if (selectIndex >= array.length) {
                selectIndex = array.length - 1;
            }
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            Data data = array[selectIndex];
            if (data != null) {
                tabTitle = data.title;
            }
        }
        String reportData = "";
        if (item.reportData != null) {
            // The protobuf report data is serialized and Base64 encoded with DEFAULT flags, so the
            // string can contain line breaks. The string stays empty when the card has no report
            // data.
            reportData = new String(Base64.encode(item.reportData.toByteArray(), Base64.DEFAULT));
        }

        if (mContext != null && mContext.getActivity() != null) {
            try {
                int layoutPosition = 0;
                if (mLiveMediaCardList.get(selectIndex) != null) {
                    layoutPosition = mLiveMediaCardList.get(selectIndex).indexOf(item);
                }
                StatsReporter.reportPositionEvent(mContext.getContext(), "EVENT_FINDER_LIVE_CLICK", layoutPosition, tabTitle, item.type, RecommendLiveCardListHelper.getInstance().getItemId(item), reportData);
            } catch (Exception e) {
                LogUtils.error(e);
            }
        }
    }

    @Override
    public void parse(JSONObject jsonObject) throws JSONException {
        // Only the first entry of the items array becomes a tab, and array is replaced with a
        // one-element array. Extra entries are ignored, and an empty items array leaves the
        // previous array in place. mPageId changes only when embeddedPage.pageId is present.
        super.parse(jsonObject);
        LogUtils.debug("parse json=%s", jsonObject);

        if (jsonObject.has("embeddedPage")) {
            JSONObject embeddedPage = jsonObject.getJSONObject("embeddedPage");
            if (embeddedPage.has("pageId")) {
                mPageId = embeddedPage.getInt("pageId");
            }
        }

        if (jsonObject.has("items")) {
            JSONArray array = jsonObject.getJSONArray("items");
            if (array.length() > 0) {
                this.array = new Data[1];

                JSONObject jsonObject1 = array.getJSONObject(0);
                this.array[0] = new Data();
                this.array[0].exid = jsonObject1.getString("exId");
                this.array[0].title = jsonObject1.getString("title");
            }
        }

        // The first card request is sent right after parsing, for tab 0 with freshType 0, so
        // neither the ad-slot reload of a full refresh (1) nor the last-page refusal of load more
        // (2) applies. The call returns false at once if the fragment is not set yet. With an
        // empty array, array[0] throws inside that method's try, which logs the error and returns
        // false.
        sendITRecommendLiveMediaCardsScene(0, false, 0, false);
    }

    /**
     * Registers this model for view-added, resume, stop and visibility callbacks on the fragment;
     * releaseSelf removes the same four from mContext.
     */
    @Override
    protected void setContentListeners(PageFragment pageFragment) {
        if (pageFragment != null) {
            pageFragment.addOnViewAddedListener((PageFragment.OnViewAddedListener) this);
            pageFragment.addOnResumeListener((PageFragment.OnResumeListener) this);
            pageFragment.addOnStopListener((PageFragment.OnStopListener) this);
            pageFragment.addNeedCheckViewsVisibility((NeedCheckViewsVisibility) this);
        }
    }

    /**
     * Reads the visible range from the grid layout manager. The delayed form waits 500 ms through
     * delayedSync so that a new scroll can cancel it, while the direct form sends at once. Nothing
     * happens before getViewInternal has created layoutManager.
     */
    private void checkSyncLives(boolean delayed) {
        if (layoutManager != null) {
            int firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (delayed) {
                delayedSync(firstVisiblePosition, lastVisiblePosition, 500);
            } else {
                List<Long> liveIds = getSyncLiveIds(firstVisiblePosition, lastVisiblePosition);
                sendSyncLiveScene(liveIds);
            }
        }
    }

    /**
     * 获取需要同步直播状态的数据
     */
    @NonNull
    private List<Long> getSyncLiveIds(int fp, int lp) {
        // Collects the distinct positive liveIds of LiveMediaCard rows between the two positions,
        // inclusive and capped at items.size(). A negative first position becomes 0. A last
        // position not above the first becomes 0, which empties the loop unless the first is also
        // 0. Examples: (4, 9) scans rows 4 to 9; (3, 3) gives a last position of 0 and no ids;
        // (-1, -1), as when no rows are visible, scans only row 0.
        List<Long> liveIds = new ArrayList<>();
        int firstPosition = fp <= 0 ? 0 : fp;
        int lastPosition = lp <= firstPosition ? 0 : lp;
        LogUtils.debug("updateLiveProperty firstPosition=%s,lastPosition=%s", firstPosition, lastPosition);
        for (int j = firstPosition; j <= lastPosition && j < items.size(); j++) {
            Item item = items.get(j);
            long liveId = 0;
            if (item != null && item instanceof LiveMediaCard) {
                liveId = ((LiveMediaCard) item).liveId;
            }
            if (liveId > 0 && !liveIds.contains(liveId)) {
                liveIds.add(liveId);
            }
        }
        return liveIds;
    }

    /**
     * 延时同步
     */
    private void delayedSync(int firstPosition, int lastPosition, int delayMillis) {
        // Replaces any pending sync. cancelSync disposes the earlier one, then the range is
        // emitted after delayMillis on the computation scheduler that RxJava's delay uses, mapped
        // to live ids there, and sent on the main thread. The chain is bound to the fragment's
        // DESTROY_VIEW, so a view torn down during the delay sends nothing. An empty id list also
        // sends nothing. isWaitSync and syncDisposable are reset both on delivery and on
        // termination.
        if (getContext() != null) {
            isWaitSync = true;
            cancelSync();
            Observable.just(new int[]{firstPosition, lastPosition})
                    .delay(delayMillis, TimeUnit.MILLISECONDS)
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
                        public List<Long> apply(@io.reactivex.annotations.NonNull int[] ints) throws Exception {
                            return getSyncLiveIds(ints[0], ints[1]);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<Long>>() {
                        @Override
                        public void onSubscribe(@io.reactivex.annotations.NonNull Disposable d) {
                            syncDisposable = d;
                        }

                        @Override
                        public void onNext(@io.reactivex.annotations.NonNull List<Long> longs) {
                            isWaitSync = false;
                            syncDisposable = null;
                            if (longs != null && longs.size() > 0) {
                                sendSyncLiveScene(longs);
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

    private void cancelSync() {
        // Disposes only a sync that is still waiting for its delay. Once the ids have been
        // delivered, isWaitSync is false and the call does nothing.
        if (isWaitSync && syncDisposable != null) {
            syncDisposable.dispose();
        }
    }

    /**
     * Called after a first page arrives in handleLiveCardData; it notifies the inline tab strip
     * adapter through markUserClicked.
     */
    public void receiveRefreshFinish() {
        if (recommendtabLayoutItemViewProvider != null) {
            recommendtabLayoutItemViewProvider.markUserClicked();
        }
    }

    /**
     * Registers for completion of scenes with command ids 369 and 387, both handled in end, and
     * for three NotificationCenter keys handled in onNotify. getViewInternal calls it once.
     * removeObservers drops the same five, while the helper listener set here is cleared
     * separately in releaseSelf.
     */
    private void addObservers() {
        RecommendLiveCardListHelper.getInstance().setLiveCardListListner(this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(369, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(387, this);
        NotificationCenter.getInstance().addObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().addObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().addObserver("notification_key_live_home_banner_added", this);
    }

    private void removeObservers() {
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(369, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(387, this);
        NotificationCenter.getInstance().removeObserver("notifiLogOutOk", this);
        NotificationCenter.getInstance().removeObserver("notifiLoginOk", this);
        NotificationCenter.getInstance().removeObserver("notification_key_live_home_banner_added", this);
    }

    /**
     * Only marks the fragment as stopped; no request or sync is cancelled here.
     */
    @Override
    public void onPageStop(PageFragment pageFragment) {
        LogUtils.debug("kiwa page onPageStop context=%s", pageFragment.toString());
        if (mContext != null) {
            mContext.setStopped(true);
        }
    }

    /**
     * After the first layout pass, a resume is ignored while the list is not mostly on screen.
     * Before that pass, a resume only starts the refresh animation with the fragment's
     * user-visible hint, and the refresh layout then drives onRefresh. Later resumes go through
     * onResumeOrTabSelected. Errors are logged, and the start stat and live-button preload run in
     * every case except the early return.
     */
    @Override
    public void onPageResume(PageFragment pageFragment) {
        LogUtils.debug("kiwa page onPageResume context=%s", pageFragment.toString());
        try {
            if (!isFirstScroll && (!(mRecyclerView != null ? ScreenUtils.isViewMostlyVisible(mRecyclerView) : false))) {
                LogUtils.debug("onPageResume isExposedVertical false return!");
                return;
            }
            if (isFirstScroll) {
                long startTime = System.currentTimeMillis();
                if (mRefreshLoadRecyclerLayout != null && mContext != null) {
                    mRefreshLoadRecyclerLayout.setRefreshing(true, mContext.getUserVisibleHint(), false);
                }
                LogUtils.debug("costTime " + (System.currentTimeMillis() - startTime));
            } else {
                onResumeOrTabSelected();
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        reportMainPageRDSEventStart();
        OpenLiveButtonManager.preloadOpenLiveButton();
    }

    /**
     * Posts a scroll-idle event and an official channel refresh, and schedules a visible-row
     * report one second later on the main handler. It then clamps selectIndex into array's range
     * and asks for an automatic full refresh, which the helper's freshness check can turn down.
     * The auto-load event is counted only when a request was actually sent, and the same start
     * stat and preload as in onPageResume follow.
     */
    @Override
    public void onResumeOrTabSelected() {
        EventBus.getDefault().post(new ScrollStateEvent(true));
        //官方频道房间列表刷新
        EventBus.getDefault().post(new OfficialChannelRefreshEvent());
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContext == null || mContext.getActivity() == null) {
                    return;
                }
                String excud = array != null && selectIndex >= 0 && selectIndex < array.length
                        && array[selectIndex] != null ? array[selectIndex].exid : null;
                LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager,
                        items, getTabLayoutTitle(), true, excud);
            }
        }, 1000);

        //load data
        try {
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
        if (sendITRecommendLiveMediaCardsScene(selectIndex, true, 1, true)) {
            UmsAgent.b(AppContext.getContext(), "EVENT_LIVEPAGE_LOADDATA_AUTO");
        }
        reportMainPageRDSEventStart();
        OpenLiveButtonManager.preloadOpenLiveButton();
    }

    /**
     * Adding the view is handled the same way as a page resume.
     */
    @Override
    public void onViewAdded(PageFragment pageFragment, View view) {
        onPageResume(pageFragment);
    }

    /**
     * Sends one sync request for the ids, cancelling the previous request first so that only the
     * newest reply is processed in end. A null or empty list sends nothing.
     */
    private void sendSyncLiveScene(List<Long> ids) {
        if (ids == null || ids.size() == 0) {
            return;
        }
        if (mSyncLivesScene != null) {
            NetworkManager.getInstance().getNetworkClient().cancel(mSyncLivesScene);
        }
        mSyncLivesScene = new ITRequestSyncLivesScene(ids, 1);
        NetworkManager.getInstance().getNetworkClient().send(mSyncLivesScene);
    }

    /**
     * Tab descriptor. from copies each optional protobuf field only when it is present, so absent
     * fields stay null. exid is the key for every per-tab map and for the card requests.
     */
    public static class Data {
        public String title;
        public String icon;
        public String icon_h;
        public String exid;

        public static Data from(LZModelsPtlbuf.liveCardTab item) {
            Data data = new Data();
            if (item.hasTitle()) {
                data.title = item.getTitle();
            }
            if (item.hasExId()) {
                data.exid = item.getExId();
            }
            if (item.hasIcon()) {
                data.icon = item.getIcon();
            }
            if (item.hasIconH()) {
                data.icon_h = item.getIconH();
            }
            return data;
        }
    }

    /**
     * Two hours in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000.
     */
    private static final int MAX_INTERVAL = 2 * 60 * 60 * 1000;//2小时

    /**
     * Decides whether to fetch cards for the tab at position, and starts the fetch. freshType 1 is
     * a full refresh that also re-requests ad slots and clears their cache, 2 is load more, and 0
     * comes from parse. The request carries the tab's stored timestamp, performanceId and last
     * visible liveId, or 0, an empty string and 0 when none is stored. It returns true only when a
     * request was started, and callers stop their spinners on false. Example: load more on a tab
     * whose stored last-page flag is true returns false without sending a request.
     */
    private boolean sendITRecommendLiveMediaCardsScene(int position, boolean autoFlag, int freshType, boolean needCheckFresh) {
        LogUtils.warn("TAB - sendITRecommendLiveMediaCardsScene call position = %d", position);
        if (getContext() == null) {
            return false;
        }
        boolean isLoad = false;
        try {
            LogUtils.warn("TAB - 根据选中的tab 刷新数据流");
            //只加载选取的tab的数据
            final int pageId = getPageId();
            final String finalExId = array[position].exid;
            int timestamp = 0;
            if (!mTimeStamps.isEmpty() && mTimeStamps.containsKey(finalExId)) {
                timestamp = mTimeStamps.get(finalExId);
            }
            String performanceId = "";
            if (!mPerformanceIds.isEmpty() && mPerformanceIds.containsKey(finalExId)) {
                performanceId = mPerformanceIds.get(finalExId);
            }
            long liveId = 0;
            if (!mLastLiveIds.isEmpty() && mLastLiveIds.containsKey(finalExId)) {
                liveId = mLastLiveIds.get(finalExId);
            }
            boolean isLastPage = false;
            if (!mIsLastPages.isEmpty() && mIsLastPages.containsKey(finalExId)) {
                isLastPage = mIsLastPages.get(finalExId);
            }
            // The refresh layout reads mIsLastPage through isLastPage, so the flag is switched to
            // this tab's stored value before anything else happens.
            mIsLastPage = isLastPage;

            boolean isNeedRefresh = false;
            // With no card rows at all, a request is always wanted. Otherwise the helper decides
            // from the page id and the exid hash, with needCheckFresh passed through unchanged.
            if (!isHaveLiveMediaCardData()) {
                isNeedRefresh = true;
            } else if (!StringUtils2.isBlankOrNull(finalExId)) {
                isNeedRefresh = RecommendLiveCardListHelper.getInstance().checkNeedRefresh(pageId, finalExId.hashCode(), needCheckFresh);
            }

            // A blank exid never loads. Load more is refused on a last page, while refresh types
            // ignore the last-page flag.
            isLoad = !StringUtils2.isBlankOrNull(finalExId) && isNeedRefresh
                    && !(isLastPage && (freshType == 2));
            LogUtils.debug("exid = %s , isNeedRefresh = %s ,isLastPage = %s,freshType = %s  => isLoad = %s", finalExId,
                    isNeedRefresh, isLastPage, freshType, isLoad);
            if (isLoad) {
                // The refresh time is stored in whole seconds before the request goes out, so a
                // tab click or resume in the meantime sees the tab as just refreshed.
                RecommendLiveCardListHelper.getInstance().setLastRefreshTime(getPageId(), finalExId.hashCode(), (int) (System.currentTimeMillis() / 1000));
                if (freshType == 1) {
                    //发起请求
                    mLiveThirdAdSlotsPresenter.requestLiveThirdAdSlots(finalExId);
                    //清空缓存
                    LiveThirdAdSlotsCache.getInstance().cleanAdSlotByExid(finalExId);
                }
                // The request is tied to the fragment's DESTROY_VIEW. On termination, whether
                // success or failure, mIsLoading clears and both spinners stop. A success goes to
                // handleLiveCardData with the exid captured here, and a failure shows a network
                // error toast if the activity is still present.
                SceneManager.getInstance().fetchRecommendLiveMediaCards(pageId, autoFlag, finalExId, freshType, timestamp, performanceId, liveId, 0)
                        .bindFragment(getContext(), FragmentEvent.DESTROY_VIEW)
                        .execute()
                        .doOnTerminate(new Action() {
                            @Override
                            public void run() throws Exception {
                                UmsAgent.f(AppContext.getContext());
                                mIsLoading = false;
                                if (mRefreshLoadRecyclerLayout != null) {
                                    mRefreshLoadRecyclerLayout.stopLoadMore();
                                    mRefreshLoadRecyclerLayout.finishRefresh();
                                    LogUtils.debug("mSwipeRefreshLoadRecyclerLayout stopRefresh");
                                }
                            }
                        })
                        .subscribe(new SceneObserver<SceneResult<LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards>>() {
                            @Override
                            public void onSucceed(SceneResult<LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards> sceneResult) {
                                LogUtils.error("LiveCardListModel onSucceed");
                                handleLiveCardData(finalExId, sceneResult.scene);
                            }

                            @Override
                            public void onFailed(BaseSceneWrapper.SceneException exception) {
                                super.onFailed(exception);
                                if (mContext != null && mContext.getActivity() != null) {
                                    ToastUtils.showNetworkError(mContext.getActivity(),
                                            exception.errType, exception.errCode, exception.errMsg, exception.scene);
                                }
                            }
                        });
                // Set after subscribing, so isLoading reports true until doOnTerminate clears it.
                mIsLoading = true;
            } else {
                // When no request is sent, the remembered item position for this tab is reset so
                // showResult does not scroll.
                if (mContext != null) {
                    mContext.setListItemId(selectIndex, 0);
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
        return isLoad;
    }

    /**
     * Fetches the tab list for this page, decompresses tabsData with LiveGeneralData.getUnGzipData
     * and parses it as liveCardTabs. On an initial fetch, the server's select index replaces
     * selectIndex. array is then rebuilt with one entry from the first tab. With isNeedRefresh,
     * the header and tab rows are redrawn and cards are requested for the server index (initial
     * fetch) or for position; otherwise the adapter is only notified. Any other rcode, a missing
     * tabsData or a parse failure leaves the state unchanged.
     */
    private void requestLiveCardTabs(boolean isInit, boolean isTimeOut, boolean isNeedRefresh, int position,
                                     boolean auto, int freshType, boolean needCheackFresh) {
        if (getContext() == null) {
            return;
        }
        SceneManager.getInstance().fetchLiveCardTabs(isInit, getPageId())
                .bindFragment(getContext(), FragmentEvent.DESTROY_VIEW)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZLiveBusinessPtlbuf.ResponseLiveCardTabs>>() {
                    @Override
                    public void onSucceed(SceneResult<LZLiveBusinessPtlbuf.ResponseLiveCardTabs> sceneResult) {
                        if (sceneResult == null || sceneResult.scene == null) {
                            return;
                        }
                        SceneReqResp tempScene = ((LiveCardTabsNetScene) sceneResult.scene).tabsScene;
                        if (tempScene == null) {
                            return;
                        }
                        ProtoScene protoScene = tempScene.buildResponse();
                        if (protoScene == null) {
                            return;
                        }
                        LiveCardTabsResponse response = (LiveCardTabsResponse) protoScene;
                        LZLiveBusinessPtlbuf.ResponseLiveCardTabs pbResp = response.response;

                        if (pbResp != null && pbResp.hasRcode()) {
                            switch (pbResp.getRcode()) {
                                case 0:
                                    if (pbResp.hasTabsData()) {
                                        LiveGeneralData liveGeneralData = LiveGeneralData.getUnGzipData(pbResp.getTabsData());
                                        try {
                                            LZModelsPtlbuf.liveCardTabs liveCardTabs = LZModelsPtlbuf.liveCardTabs.parseFrom(liveGeneralData.data);
                                            if (liveCardTabs != null) {
                                                if (liveCardTabs.hasSelectIndex()) {
                                                    if (isInit) {
                                                        selectIndex = liveCardTabs.getSelectIndex();
                                                        setItemSelectedHigh();
                                                    }
                                                }
                                                List<LZModelsPtlbuf.liveCardTab> tabs = liveCardTabs.getTabsList();
                                                if (tabs.size() > 0) {
                                                    array = new Data[1];
                                                    for (int i = 0; i < array.length; i++) {
                                                        Data item = Data.from(tabs.get(i));
                                                        array[i] = item;
                                                    }
                                                    //刷新tablayout
                                                    if (isTimeOut && mAdapter != null) {
                                                        mAdapter.notifyDataSetChanged();
                                                    }
                                                    if (isNeedRefresh) {
                                                        int newIndex = position;
                                                        if (isInit) {
                                                            newIndex = selectIndex;
                                                        }
                                                        LogUtils.debug("Type 协议返回，刷新头部以及Type");
                                                        refreshHeaderAndTypeView();
                                                        LogUtils.warn("TAB - 需要刷新直播流列表 刷新 tab 位置 %d", newIndex);
                                                        sendITRecommendLiveMediaCardsScene(newIndex, auto, freshType, needCheackFresh);
                                                    } else {
                                                        //刷新瀑布流
                                                        if (mAdapter != null) {
                                                            mAdapter.notifyDataSetChanged();
                                                        }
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
                                default:
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        if (mContext != null && mContext.getActivity() != null) {
                            ToastUtils.showNetworkError(mContext.getActivity(),
                                    exception.errType, exception.errCode, exception.errMsg, exception.scene);
                        }
                    }
                });
    }

    /**
     * Completion callback for the two command ids registered in addObservers, and both branches
     * accept only errType 0 or 4 with errCode below 246. For 369, only the reply to
     * mSyncLivesScene is used, and only with rcode 0 and at least one property; cards are then
     * patched on screen and the state counts reported. For 387, the reply is used only when the
     * request had count 5. For each requester whose ad is found in ThirdAdCache, the row at index
     * request.adType of items is reported, and that row is null when the index is out of range.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.debug("end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
        switch (scene.getCmdId()) {
            case 369:
                if (mSyncLivesScene == scene) {
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZLivePtlbuf.ResponseSyncLives pbResp = ((ITRequestSyncLivesScene) scene).request.getResponseBody().responseSyncLives;
                        if (pbResp != null && pbResp.hasRcode()) {
                            switch (pbResp.getRcode()) {
                                case 0:
                                    if (pbResp.getPropertiesCount() > 0) {
                                        onSyncLiveSuccess(pbResp);
                                        reportStatisticsLiveStatus(pbResp);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            case 387:
                RequestThirdAdDataScene requestScene = (RequestThirdAdDataScene) scene;
                if ((errType == 0 || errType == 4) && errCode < 246) {
                    LZAdPtlbuf.ResponseThirdAdData response = ((ThirdAdDataScene) requestScene.request.buildResponse()).responseThirdAdData;
                    ThirdAdDataPacket request = (ThirdAdDataPacket) requestScene.request.buildRequest();

                    if (request == null || request.count == 5) {
                        if (response != null && response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0:
                                    try {
                                        List<ThirdAdRequester> thirdAdRequesters = request.requesters;

                                        if (thirdAdRequesters != null) {
                                            for (ThirdAdRequester thirdAdRequester : thirdAdRequesters) {
                                                ThirdAd thirdAd = ThirdAdCache.getInstance().getThirdAd(thirdAdRequester.adId);
                                                LogUtils.debug("kiwa thirdAd getThirdAd id=%s，thirdAd=%s", thirdAdRequester.adId, thirdAd);
                                                Item itemOrigin = null;
                                                if (items.size() > request.adType) {
                                                    itemOrigin = items.get(request.adType);
                                                }
                                                if (thirdAd != null && mContext != null && mContext.getActivity() != null) {
                                                    String excud = null;
                                                    if (array != null && (selectIndex >= 0 && selectIndex < array.length) && array[selectIndex] != null) {
                                                        excud = array[selectIndex].exid;
                                                    }
                                                    LiveCardListReportHelper.getInstance().reportItemData(mContext.getActivity(), layoutManager,
                                                            itemOrigin, getTabLayoutTitle(), false, request.adType, excud);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogUtils.error(e);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 刷新数据
     */
    private void handleLiveCardData(String exId, NetScene scene) {
        // Handles a successful card fetch. On page 1, the report helper's set for exId is cleared
        // first, whatever the rcode. With rcode 0, page 1 replaces the list through setItemData
        // and notifies the strip, while later pages are merged with ad slots and appended. The
        // last-page flag, timestamp and performanceId are stored under request.tag, the exid that
        // was sent, only when the reply carries them; otherwise the older value stays.
        try {
            RecommendLiveMediaCardsResponse response = (RecommendLiveMediaCardsResponse) ((RecommendLiveMediaCardsScene) scene).reqResp.buildResponse();
            LZLiveBusinessPtlbuf.ResponseRecommendLiveMediaCards pbResp = response.responseRecommendLiveMediaCards;
            RecommendLiveMediaCardsRequest request = (RecommendLiveMediaCardsRequest) ((RecommendLiveMediaCardsScene) scene).reqResp.buildRequest();
            if (pbResp != null && pbResp.hasRcode()) {
                if (request.page == 1 && LiveCardListReportHelper.getInstance().getReportedSet(exId) != null) {
                    LiveCardListReportHelper.getInstance().clearData(exId);
                }

                switch (pbResp.getRcode()) {
                    case 0:
                        EventBus.getDefault().post(new TagBean(request.tag));
                        if (request.page == 1) {
                            EventBus.getDefault().post(new TextBean(request.tag));
                            // This local items hides the field and holds only the converted cards;
                            // setItemData builds the full row list from it.
                            List<LiveMediaCard> items = convertToLiveMediaCard(pbResp.getLiveCardsList(), request.tag);
                            setItemData(items, request.tag);
                            receiveRefreshFinish();
                        } else {
                            // Here items.size() is the field's row count before the append, which
                            // getAddNewItems uses to place ad slots inside the new page.
                            List<Item> newMoreItems = getAddNewItems(items.size(), convertToLiveMediaCard(pbResp.getLiveCardsList(), request.tag), request.tag);
                            setMoreItem(newMoreItems);
                        }
                        if (pbResp.hasIsLastPage()) {
                            mIsLastPage = pbResp.getIsLastPage();
                            mIsLastPages.put(request.tag, mIsLastPage);
                        }
                        LogUtils.error("%s end isLastPage=%s, pb: %b", "LiveCardListModel", mIsLastPage, pbResp.getIsLastPage());
                        if (pbResp.hasTimeStamp()) {
                            mTimeStamps.put(request.tag, pbResp.getTimeStamp());
                        }
                        if (pbResp.hasPerformanceId()) {
                            mPerformanceIds.put(request.tag, pbResp.getPerformanceId());
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }
    }

    /**
     * 上报直播状态统计
     */
    private void reportStatisticsLiveStatus(LZLivePtlbuf.ResponseSyncLives pbResp) {

        // Counts the synced properties by state on a background thread: state 1 into liveing, 0
        // into planning, -1 into ending and -2 into illegal; other states are not counted. The
        // report is skipped when the fragment or its context is gone by the time the count
        // finishes.
        ThreadExecutor.BACKGROUND.execute(new Runnable() {
            @Override
            public void run() {
                int liveing = 0;
                int planning = 0;
                int ending = 0;
                int illegal = 0;
                for (LZModelsPtlbuf.liveProperty liveProperty : pbResp.getPropertiesList()) {
                    int state = liveProperty.getState();
                    switch (state) {
                        case -2:
                            illegal++;
                            break;
                        case -1:
                            ending++;
                            break;
                        case 0:
                            planning++;
                            break;
                        case 1:
                            liveing++;
                            break;
                    }
                }

                if (getContext() == null || getContext().getContext() == null) {
                    return;
                }
                StatsReporter.reportLiveStatus(getContext().getContext(), "EVENT_LIVE_FEED_ITEM_STATUS", liveing, planning, ending, illegal);
            }
        });
    }

    /**
     * Patches cards in items from a sync reply. For each property, it scans items for a card whose
     * live.id matches. If any of name, state, totalListeners, endTime or startTime differs, all
     * five are copied, isNeedSync is set, the index is emitted and that property's scan stops; an
     * unchanged match lets the scan continue. A scroll in progress (isScroll) ends the current
     * scan at the next row. The scan runs on the main thread through subscribeOn, and emitted
     * indices are redrawn unless the model is released.
     */
    private synchronized void onSyncLiveSuccess(LZLivePtlbuf.ResponseSyncLives pbResp) {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                for (LZModelsPtlbuf.liveProperty liveProperty : pbResp.getPropertiesList()) {
                    long id = liveProperty.getId();
                    int cursize = items.size();
                    for (int i = 0; i < cursize; i++) {
                        if (isScroll) {
                            break; // 如果在滚动，直接跳出
                        }
                        LiveMediaCard liveMediaCard = getLive(items.get(i));
                        if (liveMediaCard == null) {
                            continue;
                        }
                        if (liveMediaCard.live != null) {
                            if (liveMediaCard.live.id == id) {
                                boolean isHaveChanged = false;
                                if (!liveMediaCard.live.name.equals(liveProperty.getName())) {
                                    isHaveChanged = true;
                                } else if (liveMediaCard.live.state != liveProperty.getState()) {
                                    isHaveChanged = true;
                                } else if (liveMediaCard.live.totalListeners != liveProperty.getTotalListeners()) {
                                    isHaveChanged = true;
                                } else if (liveMediaCard.live.endTime != liveProperty.getEndTime()) {
                                    isHaveChanged = true;
                                } else if (liveMediaCard.live.startTime != liveProperty.getStartTime()) {
                                    isHaveChanged = true;
                                }
                                if (isHaveChanged) {
                                    liveMediaCard.live.name = liveProperty.getName();
                                    liveMediaCard.live.state = liveProperty.getState();
                                    liveMediaCard.live.totalListeners = liveProperty.getTotalListeners();
                                    liveMediaCard.live.endTime = liveProperty.getEndTime();
                                    liveMediaCard.live.startTime = liveProperty.getStartTime();
                                    liveMediaCard.isNeedSync = true;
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
                        if (!isReleased) {
                            mAdapter.notifyItemChanged(integer);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.error("onSyncLiveSuccess error=%s", throwable);
                    }
                });
    }

    /**
     * Returns the item as a LiveMediaCard, or null for any other row type or a null item.
     */
    protected LiveMediaCard getLive(Item data) {
        if (data instanceof LiveMediaCard) {
            return (LiveMediaCard) data;
        }
        return null;
    }

    /**
     * 刷新数据
     */
    private void setItemData(List<LiveMediaCard> items, String flag) {
        // Rebuilds the list from a first-page reply. The ad-slot map and lastRow restart,
        // getFirstNewItems assembles the header, tab strip, cards and ad slots, and the result
        // replaces items and becomes the tab's snapshot. If both lists are empty, nothing happens.
        // When items was empty before, it is filled and the method returns after notifying, so the
        // one-second report and the success stat run only on the replacing path.
        long currentTimeMillis = System.currentTimeMillis();
        lastRow = 0;

        mAdSlotes.clear();

        List<Item> newItems = getFirstNewItems(items, flag);
        LogUtils.debug("getNewItems time=%s", System.currentTimeMillis() - currentTimeMillis);

        if (newItems.size() > 0 || this.items.size() > 0) {
            if (newItems.size() <= 0) {
                // An empty reply also drops the tab's snapshot, so switching back to this tab
                // later shows the header and placeholders through setItemData().
                this.items.clear();
                this.mAdSlotes.clear();
                mLiveMediaCardList.remove(selectIndex);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            if (this.items.size() <= 0) {
                this.items.addAll(newItems);
                List<Item> copy = new ArrayList<>(this.items);
                mLiveMediaCardList.put(selectIndex, copy);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }
            this.items.clear();
            this.items.addAll(newItems);
            List<Item> copy = new ArrayList<>(this.items);
            mLiveMediaCardList.put(selectIndex, copy);
            // On API 18 and above, where isInLayout exists, notification is skipped while the
            // RecyclerView is in a layout pass; below that, the adapter is always notified.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mAdapter != null && !mRecyclerView.isInLayout()) {//RecyclerView in layout, Operation may be ignored
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }
            // One second later, the rows then visible are reported with the current tab's exid and
            // title.
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mContext == null || mContext.getActivity() == null) {
                        return;
                    }
                    String excud = array != null && (selectIndex >= 0) && (selectIndex < array.length) && array[selectIndex] != null ? array[selectIndex].exid : null;
                    LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager, RecommendLiveCardListModel.this.items,
                            getTabLayoutTitle(), true, excud);
                }
            }, 1000);
            // Completes the home-page load timing started by reportMainPageRDSEventStart.
            reportMainPageRDSEventSuccess();
        }
    }

    private void setItemData() {
        // Redraws the list for a tab switch without a request, using the tab's snapshot. When
        // there is no snapshot, it shows getHeadPage plus eight placeholder cards. Placeholders
        // are stored as the snapshot only when items was empty before; on the replacing path they
        // are not, so the next visit builds them again. If getHeadPage is also empty (a negative
        // mPageId and at most one tab), the list is cleared and the snapshot dropped.
        long currentTimeMillis = System.currentTimeMillis();
        lastRow = 0;

        List<Item> newItems = mLiveMediaCardList.get(selectIndex);
        LogUtils.debug("getNewItems time=%s", System.currentTimeMillis() - currentTimeMillis);
        boolean isHead = false;
        if (newItems == null || newItems.size() <= 0) {
            isHead = true;
            newItems = getHeadPage();
        }

        boolean isHold = false;
        if (newItems != null && newItems.size() > 0) {
            if (isHead) {
                isHold = true;
                // Eight placeholder cards fill four rows of the two-column grid, and onLoadMore
                // refuses to run while the last row is a placeholder.
                for (int i = 0; i < 8; i++) {
                    LiveMediaCard liveMediaCard = new LiveMediaCard();
                    liveMediaCard.isHoldPosition = true;
                    newItems.add(liveMediaCard);
                }
            }

            if (this.items.size() <= 0) {
                this.items.addAll(newItems);
                List<Item> copy = new ArrayList<>(this.items);
                mLiveMediaCardList.put(selectIndex, copy);
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                    return;
                }
            }

            this.items.clear();
            this.mAdSlotes.clear();
            this.items.addAll(newItems);
            if (!isHold) {
                List<Item> copy = new ArrayList<>(this.items);
                mLiveMediaCardList.put(selectIndex, copy);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                if (mAdapter != null && !mRecyclerView.isInLayout()) {//RecyclerView in layout, Operation may be ignored
                    mAdapter.notifyDataSetChanged();
                }
            } else {
                if (mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                }
            }

        } else {
            this.items.clear();
            this.mAdSlotes.clear();
            mLiveMediaCardList.remove(selectIndex);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * 获得第一页的项目
     */
    private List<Item> getFirstNewItems(List<LiveMediaCard> items, String flag) {
        // Assembles the rows of a first page: the embedded header when mPageId is at least 0, the
        // tab strip when there are two or more tabs, then the cards, then each cached ad slot for
        // flag at its row. The slot index i is added to the position because each slot already
        // inserted shifts the later ones. Example with only a header: slot 0 at row 3 goes to
        // (3-1)*2+0+1 = 5, after the header and two card rows, and slot 1 at row 5 goes to 4*2+1+1
        // = 10.
        List<Item> newItems = new ArrayList<>();
        // The inline strip is about to be rebound, so handleFakeView must look it up again.
        mRecyeviewTabLayout = null;
        try {
            LogUtils.debug("setItemData getNewItems mPageId=%s", mPageId);

            if (mPageId >= 0) {
                EmbeddedPageItem embeddedPage = new EmbeddedPageItem();
                embeddedPage.pageId = mPageId;

                newItems.add(embeddedPage);
                LogUtils.debug("setItemData getNewItems add embeddedPage");
            }

            if (array != null && array.length > 1) {
                TabLayoutItem data = new TabLayoutItem();
                data.tabs = array;

                newItems.add(data);

                if (data != null) {
                    //初始化fakeTabLayout值
                    List<Data> tabs = new LinkedList<>();
                    for (Data title : data.tabs) {
                        tabs.add(title);
                    }
                    mFakeTabLayout.setTabs(tabs, selectIndex, this);
                }
                LogUtils.debug("setItemData getNewItems add TabLayout");
            }


            int pageCount = RecommendLiveCardListHelper.getInstance().getEmbeddedPageItemCount(newItems);
            int tabCount = RecommendLiveCardListHelper.getInstance().getTabLayoutItemCount(newItems);

            if (items != null) {
                newItems.addAll(items);
            }

            List<ThirdAdSlot> adSlotList = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(flag);

            // Header and strip rows count toward lastRow, which setItemData reset to 0 beforehand.
            lastRow = lastRow + pageCount + tabCount;


            if (adSlotList != null) {
                for (int i = 0; i < adSlotList.size(); i++) {
                    ThirdAdSlot item = adSlotList.get(i);
                    if (item == null || item.row <= 0 || mAdSlotes.containsValue(item.thirdAd.adId)) {
                        continue;
                    }
                    int position = (item.row - 1) * 2 + i + pageCount + tabCount;
                    LogUtils.debug("setItemData getNewItems row=%s,position=%s", item.row, position);

                    if (position < 0) {
                        position = 0;
                    }
                    // A slot is inserted only when its position lies strictly inside the list, and
                    // slots with row 0 or below or an adId already placed were skipped earlier. A
                    // slot whose row lies past the assembled cards is left for getAddNewItems on a
                    // later page.
                    if (newItems.size() > position && position >= 0) {
                        newItems.add(position, item);

                        lastRow++;
                        // The map is keyed by row, so two slots on the same row keep only the
                        // later adId.
                        mAdSlotes.put(item.row, item.thirdAd.adId);
                    }
                }
                LogUtils.debug("setItemData getNewItems newItems add adSlotList size=%s", adSlotList.size());
            }
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return newItems;
    }

    /**
     * 获得第一页的项目
     */
    private List<Item> getHeadPage() {
        // Builds only the header and tab strip rows, under the same conditions as
        // getFirstNewItems, but with no cards, no ad slots and no fake-strip update. Their count
        // is added to lastRow.
        List<Item> newItems = new ArrayList<>();

        try {
            LogUtils.debug("setItemData getNewItems mPageId=%s", mPageId);

            if (mPageId >= 0) {
                EmbeddedPageItem embeddedPage = new EmbeddedPageItem();
                embeddedPage.pageId = mPageId;

                newItems.add(embeddedPage);
                LogUtils.debug("setItemData getNewItems add embeddedPage");
            }

            if (array != null && array.length > 1) {
                TabLayoutItem data = new TabLayoutItem();
                data.tabs = array;

                newItems.add(data);
                LogUtils.debug("setItemData getNewItems add TabLayout");
            }

            int pageCount = RecommendLiveCardListHelper.getInstance().getEmbeddedPageItemCount(newItems);
            int tabCount = RecommendLiveCardListHelper.getInstance().getTabLayoutItemCount(newItems);
            lastRow = lastRow + pageCount + tabCount;
        } catch (Exception e) {
            LogUtils.error(e);
        }

        return newItems;
    }

    /**
     * 加载更多
     */
    private void setMoreItem(List<Item> items) {
        // Appends a page of rows and notifies only the inserted range, so rows already on screen
        // are not rebound.
        int size = this.items.size();

        this.items.addAll(items);
        mAdapter.notifyItemRangeInserted(size, items.size());

        // The per-tab snapshot is taken right after the append.
        List<Item> copy = new ArrayList<>(this.items);
        mLiveMediaCardList.put(selectIndex, copy);
    }

    /**
     * 获得新项目
     */
    private List<Item> getAddNewItems(int position, List<LiveMediaCard> items, String flag) {
        // Places ad slots inside a load-more page. position is the row count before the append,
        // and subtracting lastRow (the non-card rows) leaves the number of cards already shown;
        // the *2/2 does not change the integer value. A slot's absolute card index is (row-1)*2,
        // so its offset in the new page is that index minus the cards shown. Example: 20 rows with
        // lastRow 2 means 18 cards, so a slot at row 11 lands at 20-18 = 2, after the first two
        // new cards. Slots past the page's end stay available for a later page.
        List<Item> newItems = new ArrayList<>();
        try {
            newItems.addAll(items);

            List<ThirdAdSlot> adSlotList = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(flag);
            if (adSlotList != null) {
                for (int i = 0; i < adSlotList.size(); i++) {
                    ThirdAdSlot item = adSlotList.get(i);
                    if (item == null || item.row <= 0 || mAdSlotes.containsValue(item.thirdAd.adId)) {
                        continue;
                    }

                    int lastPosition = (position - lastRow) * 2 / 2;
                    int newPosition = (item.row - 1) * 2 - lastPosition;

                    if (newItems.size() > newPosition && newPosition >= 0) {
                        newItems.add(newPosition, item);
                        mAdSlotes.put(item.row, item.thirdAd.adId);
                        lastRow++;
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.error(e);
        }

        return newItems;
    }

    /**
     * 释放资源
     */
    @Override
    protected void releaseSelf() {
        // Undoes the registrations: the four fragment callbacks, the scroll listener, the scene
        // and notification observers, and the helper listener. It also clears the helper's
        // refresh-time map. mContext becomes null, which makes the null checks in pending
        // callbacks return early, and isFirstScroll and selectIndex return to their initial
        // values. items, the adapter and the per-tab maps are kept.
        LogUtils.debug("releaseSelf");
        if (mContext != null) {
            mContext.removeOnViewAddedListener((PageFragment.OnViewAddedListener) this);
            mContext.removeOnResumeListener((PageFragment.OnResumeListener) this);
            mContext.removeOnStopListener((PageFragment.OnStopListener) this);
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
     * No margins are applied around this page's view on any side.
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
     * 更新 mSwipeRefreshLoadRecyclerLayout setMinimumHeight
     */
    private void updateRecycleViewLayout() {
        // Sets the refresh layout's minimum height to the screen height minus headHight +
        // marginBottom dp, and also minus bottomLoginHight when nobody is logged in. That is 56 +
        // 20 = 76 dp when logged in and 56 + 20 + 56 = 132 dp when logged out. Without an
        // activity, nothing changes.
        if (mRefreshLoadRecyclerLayout != null) {
            //更新 mSwipeRefreshLoadRecyclerLayout getMinimumHeight portion = headHight + marginBottom
            if (!(AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) || getContext() == null || getContext().getActivity() == null) {//未登录
                if (getContext() != null && getContext().getActivity() != null) {
                    mRefreshLoadRecyclerLayout.setMinimumHeight(ScreenUtils.getScreenHeight(getContext().getActivity()) - ScreenUtils.dpToPx(getContext().getActivity(), headHight + marginBottom + bottomLoginHight));
                }
            } else {//已登录
                if (getContext() != null && getContext().getActivity() != null) {
                    mRefreshLoadRecyclerLayout.setMinimumHeight(ScreenUtils.getScreenHeight(getContext().getActivity()) - ScreenUtils.dpToPx(getContext().getActivity(), headHight + marginBottom));
                }
            }
        }
    }

    /**
     * Builds the view once and returns the cached view on later calls; it returns null until the
     * fragment has an activity. The ProviderAdapter is given the items list itself, which is why
     * changes to items are paired with notify calls. Observers and the ad-slot presenter are
     * created here, so a full refresh with freshType 1 needs this method to have run. It ends by
     * filling the list with the header, the strip and placeholders.
     */
    @Override
    protected View getViewInternal() {
        if (mView != null) {
            return mView;
        }
        if (getContext() == null || getContext().getActivity() == null) {
            return null;
        }
        LogUtils.debug("mContext=%s", mContext.getActivity());
        mView = getContext().getActivity().getLayoutInflater().inflate(R.layout.view_recommend_live_card_list, null);
        if (mContext != null) {
            // The fragment keeps the selected tab across view rebuilds, and it is read back before
            // the strip adapter is configured.
            selectIndex = mContext.getSelectTab();
        }
        mRefreshLoadRecyclerLayout = (RefreshLoadRecyclerLayout) mView.findViewById(R.id.swipe_refresh_recycler_layout);
        mFakeTabLayout = (TabLayoutItemSupportIcon) mView.findViewById(R.id.fake_tablayout);

        mRefreshLoadRecyclerLayout.setCanRefresh(true);
        mRefreshLoadRecyclerLayout.setCanLoadMore(true);
        mRefreshLoadRecyclerLayout.setToggleLoadCount(5);

        // Change animations are turned off so that notifyItemChanged from a live sync redraws a
        // card in place instead of cross-fading. The minimum height starts at the full screen
        // height.
        mRecyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRefreshLoadRecyclerLayout.setMinimumHeight(ScreenUtils.getScreenHeight(getContext().getActivity()));

        mAdapter = new ProviderAdapter(items);
        liveMediaCardPageItemViewProvider = new LiveMediaCardPageAdapter(mContext);
        mAdapter.register(EmbeddedPageItem.class, liveMediaCardPageItemViewProvider);

        recommendtabLayoutItemViewProvider = new TabLayoutAdapter();
        recommendtabLayoutItemViewProvider.setPosition(selectIndex);
        recommendtabLayoutItemViewProvider.setItemClickListener(this);
        mAdapter.register(TabLayoutItem.class, recommendtabLayoutItemViewProvider);

        LiveMediaCardAdapter liveCardItemViewProvider = new LiveMediaCardAdapter();
        liveCardItemViewProvider.setListener(this);
        mAdapter.register(LiveMediaCard.class, liveCardItemViewProvider);

        mAdapter.register(ThirdAdSlot.class, new AdSlotAdapter());

        layoutManager = new GridLayoutManager(getContext().getActivity(), 2);

        // Two-column grid: live cards take one span, while every other row (header, tab strip, ad
        // slot) and any position outside items takes both. Example: a header, a strip and six
        // cards lay out as two full-width rows followed by three rows of two cards. The spacing
        // decoration is given the same lookup.
        GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
            //位置
            @Override
            public int getSpanSize(int position) {
                //跨度，一共2列
                if (RecommendLiveCardListModel.this.items != null && RecommendLiveCardListModel.this.items.size() > position) {
                    Item data = RecommendLiveCardListModel.this.items.get(position);
                    if (data != null) {
                        return (data instanceof LiveMediaCard) ? 1 : 2;
                    }
                }
                return 2;
            }
        };

        layoutManager.setSpanSizeLookup(spanSizeLookup);//设置
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(spanSizeLookup));
        mRecyclerView.setHasFixedSize(true);
        mRefreshLoadRecyclerLayout.setAdapter(mAdapter);

        initScrollListener();
        mRecyclerView.setOnScrollListener(scrollListener);

        // When a LiveCardItem view is recycled, its pending Glide load is cleared and the cover's
        // tag under live_media_card_cover is removed, so the recycled view starts without the old
        // cover.
        mRecyclerView.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                if (holder.itemView instanceof LiveCardItem) {
                    LiveCardItem collapsingView = (LiveCardItem) holder.itemView;
                    if (collapsingView.mCoverView != null) {
                        Glide.clear(collapsingView.mCoverView);
                        collapsingView.mCoverView.setTag(R.id.live_media_card_cover, null);
                    }
                }
            }
        });
        mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            // Ensures the HomePageLoadedEvent is posted only for the first showResult of this
            // listener.
            private boolean isLiveDataInitEnd;

            // The refresh layout polls these two flags: mIsLoading is set while a card request
            // runs, and mIsLastPage follows the selected tab.
            @Override
            public boolean isLoading() {
                return mIsLoading;
            }

            @Override
            public boolean isLastPage() {
                return mIsLastPage;
            }

            // Refused while the last row is a placeholder card, which means no real page has
            // replaced the placeholders yet. Otherwise it loads the next page with freshType 2 and
            // needCheckFresh false. If no request is sent, the load-more spinner stops here,
            // because doOnTerminate only runs for a request that was sent.
            @Override
            public void onLoadMore() {
                LogUtils.error("LiveCardListModel onLoadMore");
                if (items != null && items.size() > 0) {
                    Item item = items.get(items.size() - 1);
                    if (item instanceof LiveMediaCard) {
                        LiveMediaCard liveMediaCard = (LiveMediaCard) item;
                        if (liveMediaCard.isHoldPosition) {
                            return;
                        }
                    }
                }
                UmsAgent.b(AppContext.getContext(), "EVENT_LIVEPAGE_LOADDATA_PULLUP");
                if (!sendITRecommendLiveMediaCardsScene(selectIndex, true, 2, false)) {
                    mRefreshLoadRecyclerLayout.stopLoadMore();
                }
            }

            // flag true marks an automatic refresh. A manual pull resets the remembered item
            // position and counts the event, and it passes false as both autoFlag and
            // needCheckFresh. When no request is sent, both spinners stop here.
            @Override
            public void onRefresh(boolean flag) {
                if (!flag && mContext != null) {
                    mContext.setListItemId(selectIndex, 0);
                }
                LogUtils.error("LiveCardListHelper onRefresh auto=%s", flag);
                if (!flag) {//主动执行要上报
                    UmsAgent.b(AppContext.getContext(), "EVENT_LIVEPAGE_LOADDATA_PULLDOWN");
                }
                if (!sendITRecommendLiveMediaCardsScene(selectIndex, flag, 1, flag)) {
                    mRefreshLoadRecyclerLayout.stopLoadMore();
                    mRefreshLoadRecyclerLayout.finishRefresh();
                }
                EventBus.getDefault().post(new OfficialChannelLiveListModelView.Placeholder());
            }

            // Runs after results are shown. The first time, a HomePageLoadedEvent with hasData is
            // posted one second later. With no network, the method stops there. Otherwise
            // visibility is checked, and if onItemClicked stored a position for this tab, the list
            // smooth-scrolls back to it and the stored value is reset to 0; a stored 0 means no
            // scroll.
            @Override
            public void showResult() {
                if (!isLiveDataInitEnd) {
                    isLiveDataInitEnd = true;
                    ThreadUtils.MainHandler.postDelayed(
                            new Runnable() {
                                @Override
                                public void run() {
                                    HomePageLoadedEvent event = new HomePageLoadedEvent();
                                    event.hasData = items != null && !items.isEmpty();
                                    EventBus.getDefault().post(event);
                                }
                            },
                            1000
                    );
                }
                LogUtils.error("showResult");
                if (getContext() != null && getContext().getActivity() != null && !NetworkUtils.isNetworkAvailable(getContext().getActivity())) {
                    return;
                }
                long startTime = System.currentTimeMillis();

                checkViewsVisibility();

                if (mContext != null && mRecyclerView != null) {
                    long liveId = mContext.getListItemId(selectIndex);
                    LogUtils.debug("kiwa live id=%s", liveId);
                    if (liveId != 0) {
                        mRecyclerView.smoothScrollToPosition((int) liveId);
                        mContext.setListItemId(selectIndex, 0);
                    }
                }
                LogUtils.debug("showResult time=%s", System.currentTimeMillis() - startTime);
            }
        });

        // Tags the root view with this model under tag_for_page_view_model, only when it is not
        // already set.
        if (mView != null && (mView.getTag(R.id.tag_for_page_view_model) != this)) {
            mView.setTag(R.id.tag_for_page_view_model, this);
        }

        addObservers();
        mLiveThirdAdSlotsPresenter = new LiveThirdAdSlotsPresenter(this);
        LogUtils.debug("getViewInternal 创建View");
        // Placeholders are shown until the first card reply replaces them.
        refreshHeaderAndTypeView();
        return mView;
    }

    private void refreshHeaderAndTypeView() {
        // Replaces items with the header row, the tab strip when there are two or more tabs, and
        // eight placeholder cards. It does not touch the per-tab snapshots or lastRow. It is used
        // on view creation and when requestLiveCardTabs receives a new tab list.
        List<Item> newItems = new ArrayList<>();
        LogUtils.debug("refreshHeaderView call mPageId=%s", mPageId);
        if (mPageId >= 0) {
            LogUtils.debug("getViewInternal 刷新头部");
            EmbeddedPageItem embeddedPage = new EmbeddedPageItem();
            embeddedPage.pageId = mPageId;

            newItems.add(embeddedPage);
        }
        if (array != null && array.length > 1) {
            LogUtils.debug("getViewInternal 刷新Type");
            TabLayoutItem data = new TabLayoutItem();
            data.tabs = array;

            newItems.add(data);

            setItemSelectedHigh();
        }

        for (int i = 0; i < 8; i++) {
            LiveMediaCard liveMediaCard = new LiveMediaCard();
            liveMediaCard.isHoldPosition = true;
            newItems.add(liveMediaCard);
        }

        items.clear();
        items.addAll(newItems);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mAdapter != null && !mRecyclerView.isInLayout()) {//RecyclerView in layout, Operation may be ignored
                mAdapter.notifyDataSetChanged();
            }
        } else {
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void initScrollListener() {
        // Forwards scroll-state changes and vertical deltas to the model's own handlers.
        // getViewInternal installs this listener and releaseSelf removes it.
        scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecommendLiveCardListModel.this.onScrollStateChanged(newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecommendLiveCardListModel.this.onScrolled(dy);
            }
        };
    }

    /**
     * Switches between the inline tab strip and the pinned fake strip. While the inline strip's
     * top is below the list's top edge and it is attached (checked only from KitKat on, where
     * isAttachedToWindow exists), the fake strip is hidden and its scroll position copied back
     * into the inline strip. Otherwise the fake strip is shown with the inline strip's position.
     * Each branch returns early if the fake strip is already in the wanted state.
     */
    private void handleFakeView(RecyclerView recyclerView) {
        if (recyclerView == null || recyclerView.getChildCount() <= 0) {
            return;
        }
        if (mRecyeviewTabLayout == null) {
            for (int i = 0; i < recyclerView.getChildCount(); i++) {
                View view = recyclerView.getChildAt(i);
                if (view instanceof TabLayoutItemSupportIcon) {
                    mRecyeviewTabLayout = (TabLayoutItemSupportIcon) view;
                    break;
                }
            }
        }

        if (mRecyeviewTabLayout == null || array == null) {
            return;
        }
        if (mRecyeviewTabLayout.getTop() > 0 && (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || mRecyeviewTabLayout.isAttachedToWindow())) {
            if (mFakeTabLayout.getVisibility() != View.VISIBLE) {
                return;
            }
            mFakeTabLayout.setVisibility(View.GONE);
            LiveLastTabInfo liveLastTabInfo = mFakeTabLayout.getPositionAndOffset();
            recommendtabLayoutItemViewProvider.restorePositionAndOffset(liveLastTabInfo);
            isFakeView = false;
        } else {
            if (mFakeTabLayout.getVisibility() == View.VISIBLE) {
                return;
            }
            mFakeTabLayout.setVisibility(View.VISIBLE);
            LiveLastTabInfo liveLastTabInfo = recommendtabLayoutItemViewProvider.getLastTabInfo();
            mFakeTabLayout.setPositionAndOffset(liveLastTabInfo);
            isFakeView = true;
        }
    }

    /**
     * RecyclerView reports a zero delta after a layout pass, so the first dy of 0 marks the first
     * layout: isFirstScroll clears and the visible rows are reported. From then on, tab clicks
     * redraw from snapshots and resumes skip the initial refresh. Nonzero deltas are only logged.
     */
    private void onScrolled(int dy) {
        LogUtils.debug("onScrolled dy =%s", dy);
        if (dy == 0) {
            if (isFirstScroll) {
                isFirstScroll = false;
                if (mContext == null || mContext.getActivity() == null) {
                    return;
                }
                String excud = array != null && selectIndex >= 0 && selectIndex < array.length
                        && array[selectIndex] != null ? array[selectIndex].exid : null;
                LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager,
                        items, getTabLayoutTitle(), false, excud);
            }
        }
    }

    /**
     * Index of the first TabLayoutItem row in items, or 0 when there is none; onItemClickListener
     * scrolls to this row.
     */
    public int getFirstCardInfoPos() {
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof TabLayoutItem) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Scrolls so that lastPosition sits lastOffset pixels from the top; it does nothing without a
     * view or without info.
     */
    public void scrollToPosition(LiveLastTabInfo positionAndOffset) {
        if (mRecyclerView != null && positionAndOffset != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.scrollToPositionWithOffset(positionAndOffset.lastPosition, positionAndOffset.lastOffset);
            }
        }
    }

    /**
     * On idle, it clears isScroll, resumes Glide if it was paused, checks visibility while the
     * page is shown and resumed, schedules the 500 ms live sync and reports the visible rows. Any
     * other state cancels a waiting sync and sets isScroll, which ends an ongoing sync scan. While
     * the page is visible and resumed, the spectrum animation and ScrollStateEvent follow the same
     * idle-or-moving split.
     */
    private void onScrollStateChanged(int newState) {
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            isScroll = false;
            onLowScroll();
            LogUtils.debug("onScrollStateChanged SCROLL_STATE_IDLE");
            if (mContext != null && mContext.getUserVisibleHint() && mContext.isResumed()) {
                checkViewsVisibility();
            }

            checkSyncLives(true);

            if (mContext != null && mContext.getActivity() != null) {
                String excud = array != null && selectIndex >= 0 && selectIndex < array.length
                        && array[selectIndex] != null ? array[selectIndex].exid : null;
                LiveCardListReportHelper.getInstance().reportItemDatas(mContext.getActivity(), layoutManager,
                        items, getTabLayoutTitle(), false, excud);
            }
        } else {
            cancelSync();
            isScroll = true;
        }
        if (mContext != null && mContext.getUserVisibleHint() && mContext.isResumed()) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                SpectrumAnimManager.getInstance().startAnimation();
                EventBus.getDefault().post(new ScrollStateEvent(true));
            } else {
                SpectrumAnimManager.getInstance().pauseAnimation();
                EventBus.getDefault().post(new ScrollStateEvent(false));
            }
        }
    }

    /**
     * Resumes Glide requests once after a fast scroll; failures are only printed.
     */
    private void onLowScroll() {
        if (isFastScroll) {
            isFastScroll = false;
            try {
                if (mRecyclerView.getContext() != null && Glide.with(mRecyclerView.getContext()).isPaused()) {
                    Glide.with(mRecyclerView.getContext()).resumeRequests();
                    LogUtils.debug("onScrollStateChanged resumeRequests");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses Glide requests at most once, until onLowScroll resets isFastScroll.
     */
    private void onFastScroll() {
        if (!isFastScroll) {
            isFastScroll = true;
            try {
                if (mRecyclerView.getContext() != null && !Glide.with(mRecyclerView.getContext()).isPaused()) {
                    Glide.with(mRecyclerView.getContext()).pauseRequests();
                    LogUtils.debug("onScrollStateChanged pauseRequests");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A click on the model itself triggers no action.
     */
    @Override
    public void onModelClicked() {

    }

    /**
     * Returns the selected tab's title, or an empty string when there are no tabs. As a side
     * effect it clamps selectIndex into array's range; for example, 5 with one tab becomes 0.
     */
    private String getTabLayoutTitle() {
        String tabTitle = "";
        if (array != null && array.length > 0) {
            if (selectIndex >= array.length) {
                selectIndex = array.length - 1;
            }
            if (selectIndex < 0) {
                selectIndex = 0;
            }
            Data data = array[selectIndex];
            if (data != null) {
                tabTitle = data.title;
            }
        }
        return tabTitle;
    }

    /**
     * Within the visible range, the card one row above the last visible position becomes the tab's
     * stored last live id, which the next request sends; for visible rows 4 to 11, that is row 10.
     * Finding the embedded header page in range calls release on its provider and stops the scan.
     * A last position below the first collapses to 0, so nothing is scanned unless the first
     * position is also 0.
     */
    @Override
    public void checkViewsVisibility() {
        // The scan is posted to the main thread and reads items and layoutManager there. Any
        // exception is swallowed.
        ThreadUtils.MainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LogUtils.debug("LiveCardListHelper checkViewsVisibility");
                    if (layoutManager != null && mContext != null && mView != null && mRecyclerView != null && mRecyclerView.getChildCount() != 0) {
                        int firstPosition = layoutManager.findFirstVisibleItemPosition();
                        int lastPosition = layoutManager.findLastVisibleItemPosition();
                        firstPosition = firstPosition <= 0 ? 0 : firstPosition;
                        lastPosition = lastPosition < firstPosition ? 0 : lastPosition;

                        boolean isVisible = false;
                        for (int j = firstPosition; j <= lastPosition; j++) {
                            if (j >= items.size()) {
                                break;
                            }
                            Item item = items.get(j);

                            if (j == (lastPosition - 1) && selectIndex < array.length) {
                                String exid = array[selectIndex].exid;
                                if (item instanceof LiveMediaCard) {
                                    LiveMediaCard liveMediaCard = (LiveMediaCard) item;
                                    mLastLiveIds.put(exid, liveMediaCard.liveId);
                                }
                            }
                            if (item == null) {
                                continue;
                            } else if (item instanceof EmbeddedPageItem) {
                                isVisible = true;
                                break;
                            }
                        }

                        if (liveMediaCardPageItemViewProvider != null && isVisible) {
                            liveMediaCardPageItemViewProvider.release();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Wraps each protobuf card in a LiveMediaCard, and marks every card isPayLive when the tab
     * flag is 6@type.
     */
    private List<LiveMediaCard> convertToLiveMediaCard(List<LZModelsPtlbuf.liveMediaCard> datas, String flag) {
        List<LiveMediaCard> newItems = new ArrayList<>();

        for (LZModelsPtlbuf.liveMediaCard data : datas) {
            LiveMediaCard liveMediaCard = new LiveMediaCard(data);
            if (!StringUtils2.isBlankOrNull(flag) && "6@type".equals(flag)) {
                liveMediaCard.isPayLive = true;
            }
            newItems.add(liveMediaCard);
        }

        return newItems;
    }

    /**
     * Called when ad slots for the current tab arrive after the cards. Each new slot is inserted
     * at lastRow + (row-1)*2, where lastRow counts the non-card rows, including slots already
     * placed; lastRow*2/2 equals lastRow. Example: with lastRow 1 (a header), row 3 goes to index
     * 5, and then with lastRow 2, row 5 goes to index 10. Unlike the page builders, an index equal
     * to the size appends. Each insert notifies one row, raises lastRow and refreshes the tab
     * snapshot.
     */
    @Override
    public void onUpdateAdData() {
        String flag = array[selectIndex].exid;
        List<ThirdAdSlot> adSlotList = LiveThirdAdSlotsCache.getInstance().getThiredAdSlots(flag);
        if (items == null || items.size() == 0) {
            return;
        }

        if (adSlotList != null) {
            for (int i = 0; i < adSlotList.size(); i++) {
                ThirdAdSlot item = adSlotList.get(i);
                if (item == null || item.row <= 0 || mAdSlotes.containsValue(item.thirdAd.adId)) {
                    continue;
                }

                int lastPosition = lastRow * 2 / 2;
                int position = lastPosition + (item.row - 1) * 2;

                if (items.size() >= position && position >= 0) {
                    items.add(position, item);
                    lastRow++;
                    mAdapter.notifyItemInserted(position);

                    mAdSlotes.put(item.row, item.thirdAd.adId);

                    List<Item> copy = new ArrayList<>(items);
                    mLiveMediaCardList.put(selectIndex, copy);
                }
            }
        }
    }

    /**
     * Starts the home-page load timing once per session. Only when SessionStats has no NetworkStat
     * yet is one created with the current time and network generation, stored, and posted as the
     * start event.
     */
    private void reportMainPageRDSEventStart() {
        NetworkStat networkStat = SessionStats.instance().getNetworkInfo();
        if (networkStat == null) {
            networkStat = new NetworkStat();
            networkStat.startTime = System.currentTimeMillis();
            networkStat.networkType = NetworkUtils.getNetworkGenerationName();
            networkStat.version = 0;
            SessionStats.instance().setNetworkInfo(networkStat);
            RdsReporter.postNetworkInfo("EVENT_LIVE_HOMEPAGE_START", networkStat);
        }
    }

    /**
     * Finishes that timing once. Only while duration is still 0 is it set to the elapsed time, and
     * it is posted only when strictly between 0 and NetworkStat.defaultTimeout. Example: a start
     * at t and a success at t+1500 give 1500, which is posted if defaultTimeout is larger; a later
     * success sees a nonzero duration and does nothing.
     */
    private void reportMainPageRDSEventSuccess() {
        NetworkStat networkStat = SessionStats.instance().getNetworkInfo();
        if (networkStat != null && networkStat.duration == 0) {
            networkStat.duration = System.currentTimeMillis() - networkStat.startTime;
            networkStat.networkType = NetworkUtils.getNetworkGenerationName();
            if (networkStat.duration < NetworkStat.defaultTimeout && networkStat.duration > 0) {
                RdsReporter.postNetworkDuration("EVENT_LIVE_HOMEPAGE_SUCCESS", networkStat);
            }
        }
    }
}
