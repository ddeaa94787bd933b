/*
 * Runs a paged keyword search over the network and shows the results in a RecyclerView, reporting
 * which results and recommended keywords the user actually saw. A call to search() stores the
 * keyword and goes through trackLifecycle(), which resets paging and report state and then sends a
 * ComplexSearchRequest for 10 items at the current offset. The end() callback takes only the
 * response for the request still held in searchScene. It appends the items to the adapter, records
 * per-id report data and pending keywords, advances the offset, and may chain the next page. The
 * loading and lastPage flags, shared by the scroll listener, end() and requestSearch(), keep at
 * most one request in flight. Subclasses supply the search type, the adapter and the mapping from
 * row views to report items.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import android.content.Context;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.protobuf.ByteString;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.bean.ReportRawData;
import com.dorvinia.lizhifm.common.base.models.bean.UserVoice;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.TabLayoutItem;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchBaseAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.SearchUserAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.SearchKeywordList;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.SearchResult;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.ComplexSearchRequest;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene3.ComplexSearchScene;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchRecommendKeywordsView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Implementing ITNetSceneEnd lets the network core deliver finished requests to end(). Views must
 * be bound and the adapter created in onCreateView before search() has any effect.
 */
public abstract class BaseSearchFragment extends BaseFragment implements ITNetSceneEnd {

  /**
   * Set when views are bound in onCreateView and released at the end of onDestroy, after which the
   * bound view fields are null.
   */
  Unbinder unbinder;

  @BindView(R.id.search_recyclerView) RecyclerView mRecyclerView;
  @BindView(R.id.lz_empty_view) LzEmptyViewLayout mEmptyView;

  /**
   * Current search text; only search() with needTrack true changes it.
   */
  private String keyword;
  /**
   * Starts empty, is replaced by each successful response's value, and is sent with the next page
   * request.
   */
  private String performanceId = "";
  /**
   * Start index of the next page: reset to 0 for each new search and raised by 10 on every
   * response whose rcode is 0.
   */
  private int offset;
  /**
   * True while a request is in flight; requestSearch() refuses to send while it is set.
   */
  private boolean loading;
  private boolean lastPage;

  private SearchBaseAdapter adapter;
  private ComplexSearchRequest searchScene;
  private SearchResultView.OnRecommendKeywordClickListener keywordClickListener;
  /**
   * Target id to raw report bytes taken from responses; result and exposure reports skip any id
   * not in this map.
   */
  private Map<Long, ByteString> reportDataMap = new HashMap<>();
  /**
   * Keywords not yet reported as exposed; each one is removed once reported, so it is reported at
   * most once per search.
   */
  private List<RecommendKeyword> recommendKeywords = new LinkedList<>();
  /**
   * Ids already reported as exposed in the current search; cleared on every new search or tab
   * change.
   */
  private TreeSet<Long> exposedIds = new TreeSet<>();
  private String searchSource;

  abstract String getKeywordType();

  abstract String getSessionId();

  /**
   * Selects which part of the response end() reads (1, 5, 6 or 7); any other value yields no
   * items.
   */
  abstract int getSearchType();

  abstract SearchBaseAdapter createAdapter();

  /**
   * May return null, or an item with a non-positive id, for rows that should not be reported.
   */
  abstract ResultItem getResultItem(View view);

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Registers for command 5136 so end() receives search responses; onDestroy removes the
    // registration.
    NetworkState.getNetCore().addNetSceneEndListener(5136, this);
  }

  @Override
  public void onDestroy() {
    hideKeyboard();
    mRecyclerView.removeOnScrollListener(scrollListener);
    NetworkState.getNetCore()
        .removeNetSceneEndListener(5136, this);
    hideKeyboard();
    super.onDestroy();
    // Runs after the listener removal above, which still needs mRecyclerView.
    unbinder.unbind();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View contentView = inflater.inflate(R.layout.fragment_search, container, false);
    // Views must be bound before initView(), which uses both bound fields.
    unbinder = ButterKnife.bind(this, contentView);
    initView();
    return contentView;
  }

  private void initView() {
    mEmptyView.setEmptyMessage(getString(R.string.no_search_any_result));
    mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Retries with the current keyword and source after 20 ms; needTrack true clears state and
        // reloads from offset 0.
        ThreadUtils.MainHandler.postDelayed(new Runnable() {
          @Override
          public void run() {
            search(getKeyword(), true, searchSource);
          }
        }, 20);
      }
    });

    mRecyclerView.setHasFixedSize(true);
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    // Until this runs, search() returns without doing anything.
    adapter = createAdapter();
    adapter.setRecommendClickListener(new SearchResultView.OnRecommendKeywordClickListener() {
      @Override
      public void onRecommendKeywordClick(RecommendKeyword recommendKeyword) {
        // Clicks are dropped while no listener has been set through
        // setOnRecommendKeywordClickListener.
        if (keywordClickListener != null) {
          keywordClickListener.onRecommendKeywordClick(recommendKeyword);
        }
      }
    });
    adapter.setTabChangeListener(tabChangeListener);
    mRecyclerView.setAdapter(adapter);
    mRecyclerView.addOnScrollListener(scrollListener);
  }

  private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      super.onScrollStateChanged(recyclerView, newState);
      // When scrolling stops, the rows now on screen are reported; dragging hides the keyboard and
      // pauses the spectrum animation.
      if (newState == RecyclerView.SCROLL_STATE_IDLE) {
        reportExposure();
        SpectrumAnimManager.getInstance()
            .startAnimation();
      } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
        hideKeyboard();
        SpectrumAnimManager.getInstance()
            .pauseAnimation();
      }
    }

    @Override
    public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      if (!loading && !lastPage) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int lastItemCount = layoutManager.findLastVisibleItemPosition();
        int totalItemCount = recyclerView.getLayoutManager().getItemCount();
        // Loads the next page once the last visible position reaches the final item while
        // scrolling down, e.g. 20 items with the last visible at 19. Upward scrolls (dy <= 0)
        // never trigger a load.
        if (lastItemCount >= totalItemCount - 1 && dy > 0) {
          // The selected tab's height value is passed on as the search type.
          loadPage(adapter.getSelectedTab().height);
        }
      }
    }
  };

  /**
   * Reports only ids that have report data, sent as Base64 text of the stored bytes.
   */
  void reportSearchResult(long id, int position) {
    if (reportDataMap.containsKey(id)) {
      SearchReport.reportResultExposure(getContext(), "EVENT_SEARCH_RESULT", keyword, id,
          adapter.getSelectedTab().height, getSessionId(), getKeywordType(), position,
          new String(Base64.encode(reportDataMap.get(id)
              .toByteArray(), Base64.DEFAULT)), searchSource);
    }
  }

  void reportVoiceResult(long id, int position, Voice voice) {
    if (reportDataMap.containsKey(id)) {
      String tagType = "";
      String tagText = "";
      // Uses the first operate tag's type and text; with no tags both are sent as empty strings.
      if (!ListUtils.isEmpty(voice.voiceOperateTags)) {
        tagType = voice.voiceOperateTags.get(0)
            .getTagTypeDesc();
        tagText = voice.voiceOperateTags.get(0).tagText;
      }
      SearchReport.reportResultExposureLabeled(getContext(), "EVENT_SEARCH_RESULT", keyword, id,
          adapter.getSelectedTab().height, getSessionId(), getKeywordType(), position,
          new String(Base64.encode(reportDataMap.get(id).toByteArray(), Base64.DEFAULT)), searchSource, tagType, tagText);
    }
  }

  void reportPlaylistClick(long playlistId) {
    SearchReport.reportPlaylistProgram(getContext(), "EVENT_PLAYLIST_CLICK", searchSource, playlistId, 0);
  }

  /**
   * Same as reportVoiceResult() except that the caller supplies the type in place of
   * getKeywordType().
   */
  void reportSearchResultWithSource(long id, String type, int position, Voice voice) {
    if (reportDataMap.containsKey(id)) {
      String tagType = "";
      String tagText = "";
      if (!ListUtils.isEmpty(voice.voiceOperateTags)) {
        tagType = voice.voiceOperateTags.get(0)
            .getTagTypeDesc();
        tagText = voice.voiceOperateTags.get(0).tagText;
      }
      SearchReport.reportResultExposureLabeled(getContext(), "EVENT_SEARCH_RESULT", keyword, id,
          adapter.getSelectedTab().height, getSessionId(), type, position,
          new String(Base64.encode(reportDataMap.get(id)
              .toByteArray(), Base64.DEFAULT)), searchSource, tagType, tagText);
    }
  }

  /**
   * Walks only the RecyclerView's attached children, so just rows currently laid out are checked,
   * and only mostly visible ones are reported.
   */
  public void reportExposure() {
    if (mRecyclerView != null) {
      int childCount = mRecyclerView.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View child = mRecyclerView.getChildAt(i);
        if (ScreenUtils.isViewMostlyVisible(child)) {
          if (child instanceof SearchRecommendKeywordsView) {
            reportKeywordExposure(child);
          } else {
            reportItemExposure(child);
          }
        }
      }
    }
  }

  private void reportKeywordExposure(View child) {
    SearchRecommendKeywordsView recommendKeywordsView = (SearchRecommendKeywordsView) child;
    List<RecommendKeyword> exposedKeywords = new LinkedList<>();
    for (RecommendKeyword keyword : recommendKeywords) {
      if (recommendKeywordsView.getkeywords()
          .contains(keyword)) {
        SearchReport.reportJsonExtra(getContext(), "EVENT_SEARCH_TAG_EXPOSURE", new String(
            Base64.encode(keyword.reportData.toByteArray(), Base64.DEFAULT)));
        exposedKeywords.add(keyword);
      }
    }
    // Removal happens after the loop so the list is not changed while it is being iterated.
    recommendKeywords.removeAll(exposedKeywords);
  }

  private void reportItemExposure(View child) {
    ResultItem resultItem = getResultItem(child);
    // Ids already in exposedIds are skipped, so each result is reported once per search. The id is
    // recorded before sending.
    if (resultItem != null && resultItem.id > 0) {
      if (!exposedIds.contains(resultItem.id) && reportDataMap.containsKey(resultItem.id)) {
        exposedIds.add(resultItem.id);
        String reportData = new String(
            Base64.encode(reportDataMap.get(resultItem.id)
                .toByteArray(), Base64.DEFAULT));
        SearchReport.reportExposure(getActivity(), resultItem.id, adapter.getSelectedTab().height,
            getSessionId(), getKeywordType(), keyword, 0, reportData, resultItem.tagTypeDesc, resultItem.tagText);
      }
    }
  }

  private TabLayoutItem.OnTabLayoutItemChangeListener tabChangeListener = new TabLayoutItem.OnTabLayoutItemChangeListener() {

    @Override
    public void onStartTabSelected(TabLayoutItem.TabItem tabItem, int index) {

    }

    @Override
    public void onEndTabSelected(TabLayoutItem.TabItem tabItem, int index) {
      // A tab switch with a keyword reports an "order" query, then restarts the search for the new
      // tab.
      if (!StringUtils2.isEmpty(keyword)) {
        SearchReport.reportSearchQuery(getContext(), keyword, getKeywordType(), "order",
            getCurrentTab().height, keyword, SearchHistory.getDefaultKeyword().mDescription, "", "");
      }
      trackLifecycle(adapter.getSelectedTab().height);
    }
  };

  /**
   * Resets items, report data, pending keywords, exposed ids and offset, and cancels any request.
   * It then loads the first page only when the keyword is not blank.
   */
  private void trackLifecycle(int searchType) {
    if (adapter != null) {
      // Items are not cleared while the RecyclerView is computing layout, since RecyclerView does
      // not accept adapter changes during layout.
      if (mRecyclerView != null && !mRecyclerView.isComputingLayout()) {
        adapter.clearItems();
      }
    }
    reportDataMap.clear();
    recommendKeywords.clear();
    exposedIds.clear();
    offset = 0;
    // Must precede loadPage(): it clears loading, which would otherwise make requestSearch()
    // return while the old request was pending.
    cancelSearchRequest();

    if (!StringUtils2.isBlankOrNull(keyword)) {
      lastPage = false;

      adapter.setLoading(!lastPage);

      loadPage(searchType);
    }
  }

  /**
   * Nulling searchScene makes a late response for the cancelled request fail the identity check in
   * end().
   */
  private void cancelSearchRequest() {
    if (searchScene != null) {
      NetworkState.getNetCore()
          .cancel(searchScene);
      searchScene = null;
    }
    loading = false;
  }

  private void loadPage(int searchType) {
    requestSearch(searchType);
  }

  private void requestSearch(int searchType) {
    if (loading || lastPage) {
      return;
    }

    loading = true;
    // Shows the loading state only when the list is empty, so later pages keep the existing rows
    // visible.
    showLoadingIfEmpty();

    // The page size of 10 matches the step by which end() advances offset.
    searchScene =
        new ComplexSearchRequest(keyword, getSearchType(), offset, 10, searchType, true,
            performanceId);
    NetworkState.getNetCore()
        .send(searchScene);
  }

  @Override
  protected void hideKeyboard() {
    // Does nothing when no view has focus; an attached activity is assumed.
    if (getActivity().getCurrentFocus() != null) {
      InputMethodManager imm =
          (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
          .getWindowToken(), 0);
    }
  }

  private void updateEmptyViewState() {
    // With no data, shows a network error when offline and the empty message otherwise, and hides
    // the list; with data it shows the list.
    if (adapter == null || adapter.isDataEmpty()) {
      if (!NetworkUtils.isNetworkAvailable(getContext())) {
        mEmptyView.showNetError();
      } else {
        mEmptyView.showEmpty();
      }
      mRecyclerView.setVisibility(View.GONE);
    } else {
      mEmptyView.showContent();
      mRecyclerView.setVisibility(View.VISIBLE);
    }
  }

  private void showLoadingIfEmpty() {
    if (adapter == null || adapter.isDataEmpty()) {
      if (mEmptyView != null)
        mEmptyView.showLoading();
    }
  }

  private void refreshViewState() {
    updateEmptyViewState();
  }

  /**
   * The source is stored even when needTrack is false. Only needTrack true replaces the keyword,
   * scrolls to the top and starts a new search.
   */
  public void search(String keyword, boolean needTrack, String source) {
    if (adapter == null) {
      return;
    }

    searchSource = source;
    if (needTrack) {
      updateEmptyView(false);
      this.keyword = keyword;
      mRecyclerView.scrollToPosition(0);
      trackLifecycle(getCurrentTab().height);
    }
  }

  private void updateEmptyView(boolean netError) {
    // A network error is shown only when the adapter has no items; otherwise existing content
    // stays visible.
    if (netError) {
      if (adapter.getItems().size() <= 0) {
        mEmptyView.showNetError();
      } else {
        mEmptyView.showContent();
      }
    } else {
      mEmptyView.showContent();
    }
  }

  //获取当前搜索关键字
  public String getKeyword() {
    return this.keyword;
  }

  //获取当前搜索类型
  public TabLayoutItem.ResTabItem getCurrentTab() {
    // Before the adapter exists, the adapter class's default tab is returned.
    if (adapter != null) {
      return adapter.getSelectedTab();
    }
    return SearchBaseAdapter.getDefaultTab();
  }

  @Override
  public void end(int errType, int errCode, String errMsg, NetScene scene) {
    LogUtils.error("BaseSearchFragment end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
    if (scene == null) {
      return;
    }
    switch (scene.getCmdId()) {
      case 5136: {
        // Responses for any request other than the one currently held are ignored, including
        // cancelled or superseded ones.
        if (searchScene == scene) {
          ComplexSearchRequest req = (ComplexSearchRequest) scene;
          // Cleared first so the chained page load below is not blocked.
          loading = false;
          // Only errType 0 or 4 with errCode below 246 takes the response path; everything else
          // goes to the error branch.
          if ((errType == 0 || errType == 4) && (
              errCode < 246)) {
            ComplexSearchScene responseScene = (ComplexSearchScene) req.sceneRequest.getResponse();
            LZCommonBusinessPtlbuf.ResponseComplexSearch response = responseScene.complexSearchResponse;
            if (response != null && response.hasRcode()) {
              switch (response.getRcode()) {
                case 0: {
                  // Offset and performanceId advance before the empty check, so even an empty
                  // response moves offset, e.g. from 20 to 30.
                  performanceId = response.getPerformanceId();
                  offset += 10;

                  // With neither results nor recommendations, a no-result event is reported and
                  // nothing is added; lastPage keeps its value.
                  if (!response.hasSearchResult() && !response.hasRecommend()) {
                    //EVENT_SEARCH_NO_RESULT
                    SearchReport.reportSearchKey(getContext(), "EVENT_SEARCH_NO_RESULT",
                        getKeyword());
                    break;
                  }

                  // When only recommendations exist, they are used, and addItems() is told so by
                  // the negated flag.
                  boolean isSearchResult = response.hasSearchResult();
                  SearchResult searchResult;
                  if (isSearchResult) {
                    searchResult = new SearchResult(response.getSearchResult());
                  } else {
                    searchResult = new SearchResult(response.getRecommend());
                  }

                  List<?> dataList = new LinkedList<>();
                  List<ReportRawData> reportDatas = new LinkedList<>();
                  SearchKeywordList keywordList = null;

                  // If the type matches no branch or that result part is null, an empty list is
                  // added and no report data is recorded.
                  if (getSearchType() == 1 && searchResult.liveResult != null) {
                    dataList = searchResult.liveResult.lives;
                    reportDatas = searchResult.liveResult.reportDatas;
                    keywordList = searchResult.liveResult.keywordList;
                  } else if (getSearchType() == 5 && searchResult.voiceResult != null) {
                    dataList = searchResult.voiceResult.voiceList;
                    reportDatas = searchResult.voiceResult.reportDatas;
                    keywordList = searchResult.voiceResult.keywordList;
                    // Type 5 also stores the returned voices and users through saveSearchUsers().
                    saveSearchUsers(searchResult.voiceResult.voiceList, (response));
                  } else if (getSearchType() == 6 && searchResult.userResult != null) {
                    dataList = searchResult.userResult.userPlusList;
                    reportDatas = searchResult.userResult.reportDatas;
                    // For type 6 the adapter must be a SearchUserAdapter, which receives the live
                    // ids.
                    keywordList = searchResult.userResult.keywordList;
                    ((SearchUserAdapter) adapter).setUserIds(searchResult.userResult.liveIds);
                  } else if (getSearchType() == 7 && searchResult.playListResult != null) {
                    dataList = searchResult.playListResult.playLists;
                    reportDatas = searchResult.playListResult.reportDatas;
                    keywordList = searchResult.playListResult.keywordList;
                  }

                  adapter.addItems(dataList, !isSearchResult, keywordList);
                  if (reportDatas != null) {
                    for (ReportRawData reportData : reportDatas) {
                      // A repeated target id overwrites its earlier report data.
                      reportDataMap.put(reportData.targetId, reportData.content);
                    }
                  }
                  if (keywordList != null && keywordList.keywords != null) {
                    recommendKeywords.addAll(keywordList.keywords);
                  }

                  final Handler handler = new Handler(Looper.getMainLooper());
                  // Exposure is reported 500 ms later, after the new rows have been laid out.
                  handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                      reportExposure();
                    }
                  }, 500);

                  // lastPage changes only when the response carries the flag.
                  if (response.hasIsLastPage()) {
                    lastPage = response.getIsLastPage();
                  }

                  handler.post(new Runnable() {
                    @Override
                    public void run() {
                      int lastItemCount = 0;
                      int totalItemCount = 0;
                      if (mRecyclerView != null) {
                        RecyclerView.LayoutManager layoutManager =
                            mRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                          lastItemCount =
                              ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                          totalItemCount = layoutManager.getItemCount();
                        }
                        // If the list does not yet fill the screen, the next page loads at once:
                        // e.g. 10 items all visible gives last 9 >= 10 - 1, so it loads.
                        // loadPage() still stops at lastPage.
                        if (lastItemCount >= --totalItemCount) {
                          loadPage(adapter.getSelectedTab().height);
                        }
                      }
                    }
                  });
                }
                break;
                default:
                  break;
              }
            } else {
              // A response without an rcode marks the last page, so scrolling stops requesting
              // more.
              lastPage = true;
              ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);
            }
          } else {
            if (getActivity() != null) {
              boolean isNetConnected = NetworkUtils.isNetworkAvailable(getContext());
              updateEmptyView(!isNetConnected);
              ToastUtils.showNetworkError(getActivity(), errType, errCode, errMsg, scene);
            }
          }
          // Runs for every outcome, so the adapter's loading row follows lastPage.
          adapter.setLoading(!lastPage);

          refreshViewState();

          // Cleared so a later cancelSearchRequest() does not cancel a request that has already
          // finished.
          searchScene = null;
        }
        break;
      }
      default:
        break;
    }
  }

  private void saveSearchUsers(final List<UserVoice> userVoiceList,
      final LZCommonBusinessPtlbuf.ResponseComplexSearch responseReq) {
    // A null or empty list skips both the voice and the user saving.
    if (userVoiceList == null || userVoiceList.size() == 0) {
      return;
    }
    // The saving runs inside RxDB.fetchTask: voices first, then each user from the response's user
    // result, if any.
    RxDB.fetchTask(new RxDB.RxDataTask<Boolean>() {
      @Override
      public Boolean loadData() {
        List<Voice> voices = new LinkedList<>();
        for (UserVoice userVoice : userVoiceList) {
          voices.add(userVoice.voice);
        }
        saveVoices(voices);
        if (responseReq.hasSearchResult()) {
          LZModelsPtlbuf.complexSearchResult complexSearchResult = responseReq.getSearchResult();
          if (complexSearchResult.hasUserResult()) {
            LZModelsPtlbuf.searchUserResult searchUserResult = complexSearchResult.getUserResult();
            if (searchUserResult.getUsersCount() > 0) {
              for (LZModelsPtlbuf.userPlus userPlus : searchUserResult.getUsersList()) {
                UserPlusStorage.getInstance()
                    .saveProto(userPlus);
              }
            }
          }
        }
        return true;
      }
    });
  }

  private void saveVoices(List<Voice> voices) {
    // Voices are added to the group list under the current session's user id, then stored one by
    // one.
    long userId = SessionDbHolder.getSessionDb()
        .getUid();
    GroupListDao.getInstance().addVoiceBeans(userId, voices, false);
    VoiceDao voiceDao = VoiceDao.getInstance();
    for (Voice voice : voices) {
      voiceDao.addVoice(voice);
    }
  }

  public void setOnRecommendKeywordClickListener(
      SearchResultView.OnRecommendKeywordClickListener keywordClickListener) {
    this.keywordClickListener = keywordClickListener;
  }

  /**
   * Filled by subclasses from a row view. reportItemExposure() ignores items whose id is not
   * positive.
   */
  class ResultItem {
    public long id;
    public int position;
    public String tagTypeDesc;
    public String tagText;
  }
}
