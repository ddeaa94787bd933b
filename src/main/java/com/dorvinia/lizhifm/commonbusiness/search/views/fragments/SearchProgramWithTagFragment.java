/*
 * Shows tag-search results for a keyword as a paged, tabbed list of voices, with live cards that a
 * presenter supplies, and sends exposure and click reports for the rows. search() stores the
 * keyword and calls reload(), which clears paging and report state and goes through loadByMode()
 * to trackLifecycle(), which sends a SearchListRequest. The net core calls end() for command 438,
 * and end() passes only the request still held in tagScene to handleResponse(). handleResponse()
 * parses the page, advances pageOffset, appends rows, caches report data, records the request in
 * pageStack and schedules tryLazyLoad(). isLoading and isLastPage gate new requests and are shared
 * with the scroll listener and the refresh layout, while goBack() replays requests saved in
 * pageStack instead of sending new ones.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.google.protobuf.ByteString;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.InsertLiveCard;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.base.AbsBaseRVAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseVoiceLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.presenter.TagLiveCardPresenter;
import com.dorvinia.lizhifm.commonbusiness.search.components.TagLiveCardComponent;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchVoiceAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchUserVoiceAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.SearchListRequest;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.TagKeywordList;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.TagSearch;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene3.TagDatasScene;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultLiveListItem;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultVoiceListItem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioProgramPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SearchProgramWithTagFragment extends BaseVoiceLazyFragment implements TagLiveCardComponent.IView, ITNetSceneEnd {

    private View rootView;
    private LzEmptyViewLayout emptyView;
    private RefreshLoadRecyclerLayout refreshLayout;
    private RecyclerView recyclerView;
    private SearchVoiceAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Holds the height value of the tab whose request was last sent or restored; the code uses
     * that value as the tab id, and the tab listener reloads only when the newly selected tab's
     * height differs from it.
     */
    private int currentTabId;
    private String currentKeyword;
    /**
     * True from the send in trackLifecycle() until handleResponse() or cancelRequest() runs; while
     * true, no further page is requested.
     */
    private boolean isLoading;
    /**
     * Offset of the next page; reload() resets it to 0 and each successful response adds 10, so
     * after three pages it is 30.
     */
    private int pageOffset;
    /**
     * Set from the response's last-page flag, or to true when a response has no rcode; while true,
     * trackLifecycle() and onScrolled() request nothing more.
     */
    private boolean isLastPage;
    /**
     * The request in flight; end() ignores any response whose request is not this object, so
     * replies that arrive after a cancel or a newer send are dropped. handleResponse() sets it
     * back to null.
     */
    private SearchListRequest tagScene;
    private boolean canRefresh = false;
    private String defaultSearchKey = "";
    private Toast toast;
    /**
     * Holds one entry per keyword, in the order searched; each entry keeps the handled requests
     * for one tab so goBack() can rebuild that keyword's list without the network.
     */
    private Stack<SearchPageState> pageStack = new Stack<>();
    private String searchSource = "";
    private String fromClass;


    /**
     * Maps a voice target id to its report bytes from the response; a voice row counts as exposed
     * only when it has an entry here, and exposedVoiceIds keeps each id from being reported twice
     * until reload() clears both.
     */
    private LongSparseArray2<ByteString> voiceReportCache = new LongSparseArray2<>();
    private TreeSet<Long> exposedVoiceIds = new TreeSet<>();

    /**
     * Filled by updateTagLiveCard(); the bytes for a live row are Base64-encoded and sent on
     * exposure and on click, and exposedLiveIds stops repeat exposure reports.
     */
    private LongSparseArray2<ByteString> liveReportCache = new LongSparseArray2<>();
    private TreeSet<Long> exposedLiveIds = new TreeSet<>();
    /**
     * Lets the single page-level live exposure event fire once per reload.
     */
    private boolean liveExposureSent = false;

    private OnTagUpdateListener listener;
    private TagLiveCardPresenter tagLiveCardPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroy() removes this same registration for command 438.
        NetworkState.getNetCore().addNetSceneEndListener(438, this);
    }

    @Override
    public void onDestroy() {
        // The scroll listener is removed before the net listener, so no exposure scan or paging is
        // triggered during teardown.
        recyclerView.removeOnScrollListener(scrollListener);
        NetworkState.getNetCore().removeNetSceneEndListener(438, this);
        super.onDestroy();
    }

    /**
     * Null or empty strings become "", matching the defaults initViews() reads; a true search_now
     * makes initViews() search at once instead of waiting for onLazyLoad().
     */
    public static Bundle createBundle(String currentSearchKey, String searchSource, boolean searchIfHaveKey) {
        Bundle bundle = new Bundle();
        bundle.putString("default_search_key", StringUtils2.isEmpty(currentSearchKey) ? "" : currentSearchKey);
        bundle.putString("default_search_source", StringUtils2.isEmpty(searchSource) ? "" : searchSource);
        bundle.putBoolean("search_now", searchIfHaveKey);
        return bundle;
    }

    /**
     * Unlike createBundle() this sets no search_now, so initViews() reads false and the first
     * search comes from onLazyLoad(); it adds the caller's class name, which is passed along with
     * every report.
     */
    public static Bundle createBundleWithClass(String keyword, String source, String fromClass) {
        Bundle bundle = new Bundle();
        bundle.putString("default_search_key", StringUtils2.isEmpty(keyword) ? "" : keyword);
        bundle.putString("default_search_source", StringUtils2.isEmpty(source) ? "" : source);
        bundle.putString("default_from_class", StringUtils2.isEmpty(fromClass) ? "" : fromClass);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_tag, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Binds the views, builds the adapter and its click handling, configures the refresh layout
     * and scroll listener, reads the arguments and creates the live-card presenter.
     */
    public void initViews(View rootView) {
        emptyView = (LzEmptyViewLayout) rootView.findViewById(R.id.default_empty_view);
        emptyView.setEmptyMessage(R.string.no_search_any_result);
        refreshLayout = (RefreshLoadRecyclerLayout) rootView.findViewById(R.id.recycler_layout);
        recyclerView = refreshLayout.getSwipeRecyclerView();
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The error button retries with defaultSearchKey from the arguments, not with
                // currentKeyword.
                search(defaultSearchKey, true, false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // The list uses a vertical LinearLayoutManager; onScrolled() casts the layout manager to
        // it to find the last visible row.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new TopSpaceDecoration());

        // The adapter starts with no data; clicks are dispatched by the row's view class, voice
        // rows and live rows being handled differently.
        adapter = new SearchVoiceAdapter(getActivity(), null, true, new AbsBaseRVAdapter.OnRVClickListener<TagSearch>() {
            @Override
            public void onItemClickListener(ViewGroup parent, View view, TagSearch itemData, int position) {
                hideKeyboard();
                if (itemData != null) {
                    if (view instanceof SearchResultVoiceListItem) {
                        // A voice row without a voice object does nothing beyond hiding the
                        // keyboard.
                        if (itemData.userVoice == null || itemData.userVoice.voice == null) {
                            return;
                        }
                        // Opens the player on the tapped voice with play source 24, then reports
                        // the click with the keyword and the current tab's title.
                        LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, itemData.userVoice.voice.voiceId, itemData.userVoice.voice.jockeyId, false).playSource(24).build();
                        RouteLauncher.openPlayerByExtra(getActivity(), extra);
                        SearchReport.reportVoiceFromAlt(getActivity(),
                                "EVENT_VOICE_TAGLIST_VOICE_CLICK", itemData.userVoice.voice.voiceId,
                                currentKeyword,
                                getCurrentTab().title, fromClass);

                        if (listener != null) {
                            listener.onProgramClick();
                        }
                    } else if (view instanceof SearchResultLiveListItem) {
                        try {
                            // The live row's view tag holds the live id keyed in liveReportCache;
                            // a missing or non-Long tag throws here and is only logged by the
                            // catch below.
                            Long tag = (long) view.getTag();
                            if (liveReportCache.get(tag) != null) {
                                // The cached report bytes are Base64-encoded and sent as a string,
                                // followed by a page-level live click event.
                                byte[] bytes = Base64.encode(liveReportCache.get(tag).toByteArray(), Base64.DEFAULT);
                                String json = new String(bytes);
                                SearchReport.reportJson2(getContext(), "EVENT_TAG_RCMD_PROGRAM_CLICK", json);
                                UmsAgent.onEvent(getContext(), "EVENT_LIVE_LABELPAGE_LIVE_CLICK", 0);

                            }
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                    }
                }
            }
        });
        // tab点击
        adapter.setTabChangeListener(tabChangeListener);
        // Pull-to-refresh is allowed only if setCanRefresh() enabled it, and the layout's own
        // load-more is turned off because paging is driven by onScrolled().
        refreshLayout.setToggleLoadCount(2);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setCanRefresh(canRefresh);
        refreshLayout.setShowResultView(false);
        refreshLayout.setCanLoadMore(false);
        refreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {

            @Override
            public void showResult() {

            }

            // Both checks simply expose the fragment's flags, so the layout sees the same loading
            // and last-page state that gates requests.
            @Override
            public boolean isLoading() {
                LogUtils.debug("setOnRefreshLoadListener mIsLoading = $b,", isLoading);
                return isLoading;
            }

            @Override
            public boolean isLastPage() {

                LogUtils.debug("setOnRefreshLoadListener isLastPage = $b,", isLastPage);
                return isLastPage;
            }

            // A refresh is ignored while a request is in flight; otherwise it re-runs the current
            // keyword through retryLoad().
            @Override
            public void onRefresh(boolean isAuto) {
                LogUtils.debug("setOnRefreshLoadListener onRefresh mIsRefreshing = $b", isLoading);
                if (!isLoading) {
                    retryLoad();
                }
            }

            @Override
            public void onLoadMore() {
                LogUtils.debug("setOnRefreshLoadListener onLoadMore mIsLoading = $b,", isLoading);

            }

        });
        recyclerView.addOnScrollListener(scrollListener);
        boolean searchNow = false;

        // Missing arguments leave searchSource and defaultSearchKey at "", fromClass at null and
        // searchNow false.
        Bundle arguments = getArguments();
        if (arguments != null) {
            searchSource = arguments.getString("default_search_source", "");
            fromClass = arguments.getString("default_from_class", "");
            defaultSearchKey = arguments.getString("default_search_key", "");
            searchNow = arguments.getBoolean("search_now", false);
        }

        // Created before the optional search so handleResponse() can ask it for live cards.
        tagLiveCardPresenter = new TagLiveCardPresenter(this);

        if (searchNow) {
            search(defaultSearchKey, true, false);
        }
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        search(defaultSearchKey, true, false);
    }

    /**
     * Stores the flag for initViews() and applies it at once if the view already exists.
     */
    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
        if (refreshLayout != null) {
            refreshLayout.setCanRefresh(this.canRefresh);
        }
    }

    /**
     * Pauses and resumes the spectrum animation around scrolling, runs the exposure scan when
     * scrolling stops, and requests the next page near the end of the list.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int state) {
            super.onScrollStateChanged(recyclerView, state);
            // Exposure is checked only when scrolling settles, so rows passed over mid-fling are
            // not reported.
            if (state == RecyclerView.SCROLL_STATE_IDLE) {
                tryLazyLoad();
                SpectrumAnimManager.getInstance().startAnimation();
            } else if (state == RecyclerView.SCROLL_STATE_DRAGGING) {
                hideKeyboard();
                SpectrumAnimManager.getInstance().pauseAnimation();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // No paging work while a request is in flight or after the last page.
            if (isLoading || isLastPage) {
                return;
            }
            // With 20 rows and downward scrolling, a last visible position of 18 shows the tip
            // view and 19 requests the next page; upward scrolling (dy <= 0) never triggers
            // either.
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();

            if (lastVisibleItem >= totalItemCount - 2 && dy > 0) {// 多加载两个
                // 加载更多
                adapter.showTipView();
            }
            if (lastVisibleItem >= totalItemCount - 1 && dy > 0) {
                // isBack is false, so this sends the next page for the selected tab through
                // trackLifecycle().
                loadByMode(adapter.getSelectedTab().height, false);
            }
        }
    };

    /**
     * Walks the rows currently attached to the list and, for each mostly visible one, sends its
     * exposure report once per id.
     */
    public void tryLazyLoad() {
        if (recyclerView != null) {
            int count = recyclerView.getChildCount();
            for (int i = 0; i < count; ++i) {
                View item = recyclerView.getChildAt(i);
                if (ScreenUtils.isViewMostlyVisible(item)) {
                    if (item instanceof SearchResultVoiceListItem) {
                        UserVoice userVoice = ((SearchResultVoiceListItem) item).getUserVoice();
                        // A voice is reported only with a positive id, not yet reported, and with
                        // report data cached from a response.
                        if (userVoice != null && userVoice.voice != null
                                && userVoice.voice.voiceId > 0
                                && !exposedVoiceIds.contains(userVoice.voice.voiceId)
                                && voiceReportCache.get(userVoice.voice.voiceId) != null) {
                            exposedVoiceIds.add(userVoice.voice.voiceId);
                            SearchReport.reportVoiceFrom(getActivity(),
                                    "EVENT_VOICE_TAGLIST_VOICE_EXPOSURE", userVoice.voice.voiceId,
                                    currentKeyword,
                                    getCurrentTab().title, fromClass);
                        }
                    } else if (item instanceof SearchResultLiveListItem) {
                        // A non-Long or null tag on a live row would throw here, since this path
                        // has no catch.
                        long tag = (long) item.getTag();
                        if (tag > 0 && !exposedLiveIds.contains(tag) && liveReportCache.get(tag) != null) {
                            exposedLiveIds.add(tag);
                            byte[] bytes = Base64.encode(liveReportCache.get(tag).toByteArray(), Base64.DEFAULT);
                            String json = new String(bytes);
                            SearchReport.reportJson(getActivity(), "EVENT_TAG_RCMD_PROGRAM_EXPOSURE", json);

                            // Besides the per-card report, one page-level live exposure event is
                            // sent per reload.
                            if (!liveExposureSent) {
                                liveExposureSent = true;
                                UmsAgent.onEvent(getContext(), "EVENT_LIVE_LABELPAGE_LIVE_EXPOSURE", 0);

                            }
                        }
                    }
                }
            }
        }
    }

    public void reload(int tab, boolean isBack) {
        // Items are cleared only when the list is not in a layout pass; the RecyclerView rejects
        // adapter changes during one.
        if (adapter != null && !recyclerView.isComputingLayout()) {
            adapter.clearItems();
        }
        // Paging and every exposure cache restart, so rows from the new search are reported
        // afresh.
        pageOffset = 0;
        voiceReportCache.clear();
        exposedVoiceIds.clear();

        liveReportCache.clear();
        exposedLiveIds.clear();
        liveExposureSent = false;
        // With a blank keyword the list is emptied and nothing is requested.
        if (!StringUtils2.isBlankOrNull(currentKeyword)) {
            // isLastPage is reset and cancelRequest() clears isLoading, so trackLifecycle()'s
            // guard lets the new request through and any old response is ignored.
            isLastPage = false;
            cancelRequest();
            adapter.setLoading(!isLastPage);
            loadByMode(tab, isBack);
        }
    }

    public void cancelRequest() {
        if (tagScene != null) {
            NetworkState.getNetCore().cancel(tagScene);
            tagScene = null;
        }
        isLoading = false;
    }

    /**
     * isBack chooses between sending a new request and replaying the previous keyword's saved
     * requests.
     */
    public void loadByMode(int tab, boolean isBack) {
        if (!isBack) {
            trackLifecycle(tab);
        } else {
            goBack();
        }
    }

    /**
     * 发送请求
     */
    public void trackLifecycle(int tab) {
        // Returns without sending while a request is in flight or after the last page; the flag is
        // set before sending so a second call cannot duplicate it.
        if (isLoading || isLastPage) {
            return;
        }
        isLoading = true;

        showLoadingState();

        currentTabId = tab;
        // Builds the request from the current keyword, the type argument 5, the tab's height
        // value, the current offset, a count of 10 that matches the offset step, and the search
        // source.
        tagScene = new SearchListRequest(currentKeyword, 5, tab, pageOffset, 10, searchSource);
        NetworkState.getNetCore().send(tagScene);
    }

    protected void hideKeyboard() {
        // Hides the soft keyboard only when some view in the activity holds focus, using that
        // view's window token.
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
        }
    }

    /**
     * 列表有数据时隐藏占位图，否则显示 empty
     */
    private void updateEmptyState() {
        // showLoading() shows the list content, so a non-empty list hides the placeholder and an
        // empty one shows the empty message.
        if (adapter != null && !adapter.isDataEmpty()) {
            showLoading();
        } else {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        emptyView.showEmpty();
    }

    private void showNetError() {
        emptyView.showNetError();
    }

    private void showLoading() {
        emptyView.showContent();
    }

    private void showLoadingState() {
        // 列表已有数据时隐藏占位图，否则显示正在加载
        if (adapter != null && !adapter.isDataEmpty()) {
            emptyView.showContent();
        } else {
            emptyView.showLoading();
        }
    }

    /**
     * 刷新loading，empty，error占位图等状态
     */
    private void refreshState() {
        updateEmptyState();
    }

    /**
     * 加载失败重新尝试
     */
    private void retryLoad() {
        // Retries only when a keyword has been searched before.
        if (!StringUtils2.isEmpty(currentKeyword)) {
            search(currentKeyword, true, false);
        }
    }

    public void showNetErrorToast() {
        String msg = getString(R.string.list_empty_net_error);
        // Any earlier toast is cancelled first so repeated network errors replace it instead of
        // queueing.
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    /**
     * 搜索
     *
     * @param keyword     关键字
     * @param forceSearch 是否应该强制搜索
     */
    public void search(String keyword, boolean forceSearch, boolean isBack) {
        // Offline with no data shows the network error page; offline with data keeps the list and
        // shows a toast, and both stop the refresh animation.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (adapter == null || adapter.isDataEmpty()) {
                stopRefresh();
                showNetError();
                return;
            }
            if (adapter.isDataEmpty()) {
                return;
            }
            stopRefresh();
            showNetErrorToast();
            return;
        }

        // in-case fragment is not attached or adapter not initialized
        if (adapter != null && forceSearch) {
            currentKeyword = keyword;
            recyclerView.scrollToPosition(0);
            reload(getCurrentTab().height, isBack);
        }
    }

    /**
     * Saved state for one keyword: the tab its results belong to and the requests whose responses
     * built that list.
     */
    private class SearchPageState {
        public String keyword;
        public List<NetScene> requests;
        public TabLayoutItem.ResTabItem tab;

        public SearchPageState(String keyword) {
            this.keyword = keyword;
            requests = new LinkedList<NetScene>();
        }

        /**
         * A request under a different tab clears the earlier ones, so only one tab is kept: after
         * pages at offsets 0 and 10 on tab A, a response on tab B leaves just that one request.
         */
        public void addRequest(NetScene r, TabLayoutItem.ResTabItem tab) {
            if (this.tab == null) {
                this.tab = tab;
            } else if (tab.height != this.tab.height) {
                requests.clear();
                this.tab = tab;
            }
            this.requests.add(r);
        }
    }

    /**
     * Start-of-selection events are ignored; only a finished selection of a different tab reports
     * the click and reloads from offset 0.
     */
    private TabLayoutItem.OnTabLayoutItemChangeListener tabChangeListener = new TabLayoutItem.OnTabLayoutItemChangeListener() {
        @Override
        public void onStartTabSelected(TabLayoutItem.TabItem tab, int position) {

        }

        @Override
        public void onEndTabSelected(TabLayoutItem.TabItem tab, int position) {
            TabLayoutItem.ResTabItem resTab = (TabLayoutItem.ResTabItem) tab;
            if (resTab.height != currentTabId) {
                SearchReport.reportFromEntry(getContext(),
                        "EVENT_VOICE_TAGLIST_TAB_CLICK", currentKeyword,
                        getCurrentTab().title, fromClass);
                reload(adapter.getSelectedTab().height, false);
            }
        }
    };

    /**
     * 返回上一个页面
     */
    public void goBack() {
        // Needs at least two entries, so the first keyword searched is never popped.
        if (pageStack.size() > 1) {
            // 去掉当前页
            pageStack.pop();
            // 取出前一页并重新处理其结果
            SearchPageState state = pageStack.peek();
            // reload() has already cleared the list, so replaying the saved requests appends their
            // pages in order; fromStack is true, so the replay adds nothing to the stack.
            if (state != null && state.tab != null) {
                currentTabId = state.tab.height;
                adapter.setSelectedTab(state.tab);
                for (NetScene r : state.requests) {
                    handleResponse(0, 0, "", r, true);
                }
            }
        }
    }

    public void setOnTagUpdateListener(OnTagUpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Receives related keywords from each response, a call after every handled response, and a
     * call after each voice row tap.
     */
    public interface OnTagUpdateListener {
        void onTagUpdate(List<RecommendKeyword> keywords);

        void onLoadFinish();

        void onProgramClick();
    }

    public String getCurrentKeyword() {
        return currentKeyword;
    }

    public TabLayoutItem.ResTabItem getCurrentTab() {
        // Before the adapter exists, the default tab from SearchUserVoiceAdapter is returned so
        // callers always get a tab.
        return adapter != null ? adapter.getSelectedTab() : SearchUserVoiceAdapter.DEFAULT_TAB;
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene request) {
        // Logs every completion, then handles only command 438 and only the request still held in
        // tagScene.
        LogUtils.info("SearchProgramWithTagFragment end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, request);
        if (request != null) {
            switch (request.getCmdId()) {
                case 438:
                    if (tagScene == request) {
                        // The refresh animation is stopped before the response updates the list.
                        stopRefresh();
                        handleResponse(errType, errCode, errMsg, request, false);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public void stopRefresh() {
        LogUtils.debug("stopRefresh ");
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Turns a completed or replayed request into list rows, paging state, report caches and stack
     * entries, then updates the footer, placeholder and listener; fromStack marks a replay from
     * goBack().
     */
    private void handleResponse(int errType, int errCode, String errMsg, NetScene scene, boolean fromStack) {
        boolean pushed = false;
        isLoading = false;
        boolean processed = false;

        // Only error type 0 or 4 with an error code below 246 has its response read; anything else
        // leaves processed false and ends in the error toast below.
        if ((errType == 0 || errType == 4) && errCode < 246) {
            SearchListRequest request = (SearchListRequest) scene;
            TagDatasScene s = (TagDatasScene) request.request.getResponse();
            LZRadioProgramPtlbuf.ResponseTagDatas response = s.tagDatasResponse;

            if (response != null && response.hasRcode()) {
                switch (response.getRcode()) {
                    case 0:
                        processed = true;

                        // The offset and last-page flag change only for rcode 0.
                        pageOffset = pageOffset + 10;
                        isLastPage = response.getIsLastPage() == 1;

                        // Report data is cached by target id, then the exposure scan is delayed
                        // 500 ms so the new rows are laid out before their visibility is checked.
                        if (response.getReportDatasCount() > 0) {
                            for (LZModelsPtlbuf.reportRawData r : response.getReportDatasList()) {
                                ReportRawData rawData = new ReportRawData(r);
                                voiceReportCache.put(rawData.targetId, rawData.content);
                            }
                            Looper looper = Looper.getMainLooper();
                            Handler handler = new Handler(looper);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    tryLazyLoad();
                                }
                            }, 500);
                        }

                        // Builds a voiceId-to-tag map from the JSON array, keeping entries whose
                        // type is above 0; malformed JSON is printed and leaves a partial or empty
                        // map.
                        Map<Long, String> tagMap = null;

                        if (response.hasRecentStyleJson()) {
                            tagMap = new HashMap<>();

                            try {
                                JSONArray jsonArray = NBSJSONArrayInstrumentation.init(response.getRecentStyleJson());
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    JSONObject tagJson = (JSONObject) jsonArray.get(i);
                                    int type = tagJson.optInt("type");
                                    if (type > 0) {
                                        long voiceId = tagJson.optLong("voiceId");
                                        String tag = tagJson.optString("tag");
                                        tagMap.put(voiceId, tag);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (response.hasType()) {
                            int type = response.getType();

                            // Only responses of type 5 add rows; an empty page of that type sends
                            // a no-result event.
                            if (type == 5) {

                                if (response.getVoicesCount() > 0) {
                                    List<TagSearch> data = new LinkedList<TagSearch>();
                                    for (LZModelsPtlbuf.userVoice voice : response.getVoicesList()) {
                                        UserVoice userVoice = new UserVoice(voice);
                                        TagSearch tagSearch = new TagSearch(userVoice);
                                        // A voice gets a tag only when the map has an entry for
                                        // its id.
                                        if (tagMap != null && tagMap.get(voice.getVoice().getVoiceId()) != null) {
                                            String tag = tagMap.get(voice.getVoice().getVoiceId());
                                            tagSearch.setTag(tag);
                                        }

                                        data.add(tagSearch);
                                    }

                                    adapter.appendItems(data);

                                } else {
                                    SearchReport.reportSearchKey(getContext(),
                                            "EVENT_SEARCH_NO_RESULT", getCurrentKeyword());
                                }
                            }
                        }

                        // Related keywords replace searchSource, which later page requests and the
                        // live card request use; the listener hears only about a non-empty keyword
                        // list.
                        if (response.hasKeywords()) { // 相关词
                            LZModelsPtlbuf.tagKeywordList keywordList = response.getKeywords();
                            TagKeywordList model = new TagKeywordList(keywordList);
                            searchSource = model.source;

                            if (listener != null && !model.keywords.isEmpty()) {
                                listener.onTagUpdate(model.keywords);
                            }
                        }

                        // A new keyword gets a new stack entry and the same keyword adds to the
                        // top entry; replays change nothing.
                        if (!fromStack) {
                            if (pageStack.isEmpty() || !pageStack.peek().keyword.equals(currentKeyword)) {
                                SearchPageState state = new SearchPageState(currentKeyword);
                                state.addRequest(scene,getCurrentTab());
                                pushed = true;
                                pageStack.push(state);
                            } else {
                                pageStack.peek().addRequest(scene,getCurrentTab());
                            }
                        }

                        // The live card request is made only when the request reports a limit and
                        // offset of 0.
                        if (request.getLimit() == 0 && request.getOffset() == 0) {
                            // 官方标签卡片
                            tagLiveCardPresenter.requestTagLiveCard(currentKeyword, searchSource);
                        }

                        break;
                    // Any other rcode counts as handled, with no rows added and no toast.
                    default:
                        processed = true;
                        break;
                }
            } else {
                // A response without rcode stops paging and shows the network error.
                processed = true;
                isLastPage = true;
                ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);

            }
        }

        // The footer follows isLastPage, the placeholder follows whether the list has data, and
        // tagScene is cleared so a late duplicate reply is ignored.
        adapter.setLoading(!isLastPage);
        refreshState();

        tagScene = null;

        // Responses outside the accepted error range hide the load-more tip and show the error.
        if (!processed) {
            adapter.hideTipView();
            ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);
        }

        // Keeps one stack entry for the current keyword even when nothing was pushed, e.g. a
        // failed first search, so a later response for that keyword adds to it and goBack() counts
        // the page.
        if (!fromStack && (!pushed) && (pageStack.isEmpty() || !pageStack.peek().keyword.equals(currentKeyword))) {
            // keep a stack entry for the current keyword
            pageStack.push(new SearchPageState(currentKeyword));
        }

        // Told after every handled response, failed, replayed or successful.
        if (listener != null) {
            listener.onLoadFinish();
        }
    }


    /**
     * Sets a top offset of 0 for every row, the first included.
     */
    private static class TopSpaceDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) == 0) {
                outRect.top = 0;
            } else {
                outRect.top = 0;
            }
        }
    }


    @Override
    public void updateTagLiveCard(LZPodcastBusinessPtlbuf.ResponseTagLiveData data) {
        if (data.getReportDatasCount() > 0) {
            for (LZModelsPtlbuf.reportRawData r : data.getReportDatasList()) {
                ReportRawData rawData = new ReportRawData(r);
                liveReportCache.put(rawData.targetId, rawData.content);
            }
        }

        if (data.getInsertLiveCardsList() != null
                && data.getInsertLiveCardsList().size() > 0) {
            List<InsertLiveCard> dataList = new ArrayList<>();
            for (LZModelsPtlbuf.insertLiveCard card : data.getInsertLiveCardsList()) {
                dataList.add(InsertLiveCard.from(card));
            }
            adapter.setInsertLiveCards(dataList);
        }
        Looper looper = Looper.getMainLooper();
        Handler handler = new Handler(looper);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryLazyLoad();
            }
        }, 500);


    }
}
