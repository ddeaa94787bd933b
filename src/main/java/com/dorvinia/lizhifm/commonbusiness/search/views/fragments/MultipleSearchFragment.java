/*
 * Runs the combined search-results list: a keyword comes in through search or searchWithExtra,
 * trackLifecycle clears the list and exposure records, and requestSearch asks
 * MultitSearchPresenter for a batch. onUpdateView turns each protobuf response into
 * SearchResultComplex rows, drops empty or unusable ones, appends the rest to
 * MultipleSearchAdapter and hands voices and users to RxDB for storage. More batches are requested
 * when the last row becomes visible, either after a batch is laid out or while scrolling down;
 * loading and isLastPage gate every request. performanceId and extraData from one response go out
 * with the next request. Item clicks open live, playlist, user or player pages and post analytics,
 * and the exposed* sets make sure each visible row is reported once per search.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.PlayList;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.VoiceOperateTag;
import com.dorvinia.lizhifm.common.base.models.storage.GroupListDao;
import com.dorvinia.lizhifm.common.base.models.storage.UserPlusStorage;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.voice.IPlayListManagerService;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LiZhiRecyclerView;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.commonbusiness.R;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event.CobubEventSearchBannerClick;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.event.CobubEventSearchBannerExposure;
import com.dorvinia.lizhifm.commonbusiness.search.base.events.KeywordClickEvent;
import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.commonbusiness.search.components.MultitSearchComponent;
import com.dorvinia.lizhifm.commonbusiness.search.history.SearchCacheManager;
import com.dorvinia.lizhifm.commonbusiness.search.models.adapter.MultipleSearchAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.ComplexSearchHeader;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultLive;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchHitResultUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultComplex;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForceLive;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForcePlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultForceUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultFunction;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultKeyword;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultKeywords;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultLive;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultPlaylist;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultUser;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultVoice;
import com.dorvinia.lizhifm.commonbusiness.search.presenter.MultitSearchPresenter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultLiveItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultPlaylistItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchHitResultUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultForceLiveSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultForcePlayListSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultForceUserSetItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultFunctionItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultHeaderListItem;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultLiveItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultPlayListItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultUserItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.multiple.SearchResultVoiceItemView;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.db.util.RxDB;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 综合搜索界面
 *
 */
public class MultipleSearchFragment extends BaseFragment implements MultitSearchComponent.IView {
    /**
     * Callbacks for the live, voice, user and playlist sections; the fragment keeps one
     * implementation, supplied through setOnSearchMoreClick.
     */
    public interface OnSearchMoreClick {
        void onLiveMoreClick();

        void onVoiceMoreClick();

        void onUserPlusMoreClick();

        void onPlayListMoreClick();
    }

    /**
     * Shown in place of the list for the loading, empty and network-error states; updateEmptyView
     * and updateLoadingView switch between it and mRecyclerView.
     */
    @BindView(R.id.empty_view_layout)
    LzEmptyViewLayout mEmptyView;
    @BindView(R.id.ind_list)
    LiZhiRecyclerView mRecyclerView;
    /**
     * Returned by ButterKnife.bind in onCreateView and released at the end of onDestroy.
     */
    Unbinder unbinder;

    /**
     * Created in setupViews, so it stays null until the view exists; several public entry points
     * check it before touching the list.
     */
    private MultipleSearchAdapter adapter;

    /**
     * Last keyword for which reportNewExposure was sent. Starting at "" lets the first real
     * keyword report, while a repeat of the same keyword reports nothing.
     */
    private String lastKeyword = "";
    private String keyword;
    /**
     * Handed in by searchWithExtra and passed to every click, exposure and adapter call so that
     * reports can be tied to one search.
     */
    private String searchId;
    private String searchParam;
    /**
     * Copied from each response when present and sent back with the next request; trackLifecycle
     * empties performanceId for each new search, while extraData keeps the value last stored.
     */
    private String performanceId;
    private String extraData;

    /**
     * True from the moment requestSearch fires until onUpdateView, onError or trackLifecycle
     * clears it; the scroll listener also reads it to avoid starting a second request.
     */
    private boolean loading;
    /**
     * Taken from the response's isLastPage field when it is present; once true, requestSearch and
     * the scroll listener stop asking for more.
     */
    private boolean isLastPage;

    private OnSearchMoreClick moreClickListener;

    /**
     * Target for recommend-keyword clicks that the adapter raises; setupViews forwards a click
     * only when this is non-null.
     */
    private SearchResultView.OnRecommendKeywordClickListener recommendKeywordListener;
    /**
     * Built lazily on the first requestSearch and told to shut down in onDestroy.
     */
    private MultitSearchPresenter presenter;
    private LinearLayoutManager layoutManager;

    private String defaultText = "";

    /**
     * Each set holds the keys already reported by reportVisibleExposures, so a row seen on several
     * idle scrolls is reported once. trackLifecycle clears all of these sets for a new search.
     */
    private TreeSet<String> exposedActions = new TreeSet<>(); // 记录已曝光的action
    private TreeSet<String> exposedImageUrls = new TreeSet<>(); // 记录已曝光的contentImageUrl
    private TreeSet<Long> exposedLiveIds = new TreeSet<>(); // 记录已曝光的liveId
    private TreeSet<Long> exposedUserIds = new TreeSet<>(); // 记录已曝光的userId
    private TreeSet<Long> exposedVoiceIds = new TreeSet<>(); // 记录已曝光的voiceId
    private TreeSet<Long> exposedPlaylistIds = new TreeSet<>(); // 记录已曝光的playlistId
    private TreeSet<Long> exposedHitPlaylistIds = new TreeSet<>(); // 记录已曝光的playlistId
    private TreeSet<Long> exposedHitUserIds = new TreeSet<>(); // 记录已曝光的userId
    private TreeSet<Long> exposedHitLiveIds = new TreeSet<>(); // 记录已曝光的HitliveId
    private TreeSet<Integer> exposedForceLiveHashes = new TreeSet<>(); // 记录已曝光的强性Live的hashCode
    private TreeSet<Integer> exposedForcePlaylistHashes = new TreeSet<>(); // 记录已曝光的强性playlist的hashCode
    private TreeSet<Integer> exposedForceUserHashes = new TreeSet<>(); // 记录已曝光的强性User的hashCode

    /**
     * Each flag makes reportResultRecommendClick fire only on the first child click within its
     * force set type per search; reportResultBroadwise still fires on every click. trackLifecycle
     * resets all three.
     */
    private boolean playlistSetReported = false;
    private boolean liveSetReported = false;
    private boolean userSetReported = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Player listeners on attached voice rows and the scroll listener are removed and the
     * presenter is stopped before super.onDestroy; the view bindings are released last.
     */
    @Override
    public void onDestroy() {
        releaseVoiceItems();
        if (mRecyclerView != null) {
            mRecyclerView.removeOnScrollListener(scrollListener);
        }
        hideKeyboard();
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
        unbinder.unbind();
    }

    /**
     * Only the children attached at this moment are visited, so a voice row already detached for
     * recycling is not reached here.
     */
    private void releaseVoiceItems() {
        if (mRecyclerView != null) {
            int count = mRecyclerView.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mRecyclerView.getChildAt(i);
                if (view instanceof SearchResultVoiceItemView) {
                    ((SearchResultVoiceItemView) view).unregisterPlayerListener();
                }
            }
        }
    }

    /**
     * Views are bound before setupViews runs, since setupViews reads mEmptyView and mRecyclerView
     * directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_search, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    /**
     * Wires the error-retry button, the list layout, the adapter with its click listeners, and the
     * scroll listener that drives exposure reports and paging.
     */
    public void setupViews() {
        mEmptyView.setEmptyMessage(getString(R.string.no_search_any_result));
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Retry runs 20 ms later on the main handler as a fresh search (exposure true)
                // with the current keyword and searchId, which clears the list and requests from
                // the start.
                ThreadUtils.MainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        search(getKeyword(), true, searchId);
                    }
                }, 20);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getActivity());
        // Item prefetch is switched off on the layout manager and the list's own preload is set to
        // 30 through LiZhiRecyclerView.
        layoutManager.setItemPrefetchEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setPreloadEnabled(true).setPreloadCount(30);
        MultipleSearchAdapter.OnSearchItemClickListener listener = createItemClickListener();
        // Starts with an empty list; rows arrive only through addItems in onUpdateView.
        adapter = new MultipleSearchAdapter(getActivity(), new ArrayList<>(), listener);
        adapter.setRecommendKeywordClickListener(new SearchResultView.OnRecommendKeywordClickListener() {
            @Override
            public void onRecommendKeywordClick(RecommendKeyword recommendKeyword) {
                if (recommendKeywordListener != null) {
                    recommendKeywordListener.onRecommendKeywordClick(recommendKeyword);
                }
            }
        });

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(scrollListener);
    }

    @NonNull
    private MultipleSearchAdapter.OnSearchItemClickListener createItemClickListener() {
        return new MultipleSearchAdapter.OnSearchItemClickListener() {

            @Override
            public void onItemClick(Object object, int position) {
                // A null model returns before the keyboard is hidden, so nothing at all happens on
                // it.
                if (object == null) {
                    return;
                }
                hideKeyboard();
                // A function banner's action is JSON parsed into an Action and run by the host
                // action service. A parse failure is only logged, and the banner click event is
                // still posted afterwards.
                if (object instanceof SearchResultFunction) {// 强功能化
                    SearchResultFunction result = (SearchResultFunction) object;
                    // The object is already known to be non-null here, so only an empty action
                    // string stops the click.
                    if (result == null || TextUtils.isEmpty(result.action)) {
                        return;
                    }
                    try {
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(result.action), "");
                        ServiceLocator.HostServices.actionService.action(action, getActivity(), "");
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }

                    String imageUrl = result.reportData;
                    new CobubEventSearchBannerClick("multiple ", "small", imageUrl, searchId, keyword, 0, 0).post();
                } else if (object instanceof ComplexSearchHeader) { // 强头图
                    ComplexSearchHeader header = (ComplexSearchHeader) object;
                    if (header == null || TextUtils.isEmpty(header.action)) {
                        return;
                    }
                    try {
                        Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(header.action), "");
                        ServiceLocator.HostServices.actionService.action(action, getActivity(), "");
                    } catch (JSONException e) {
                        LogUtils.error(e);
                    }

                    String imageUrl = header.reportData;
                    new CobubEventSearchBannerClick("multiple", "big", imageUrl, searchId, keyword, 0, 0).post();
                } else if (object instanceof SearchResultLive) { // 综合Tab的直播item
                    ServiceLocator.LiveServices.liveModule.startLivestudioActivity(getContext(), ((SearchResultLive) object).live.id);
                    reportLiveEvent((SearchResultLive) object, position);
                    SearchReport.reportResultRelated(getContext(), "live", searchId, ((SearchResultLive) object).reportData);
                } else if (object instanceof SearchResultPlaylist) {// 综合Tab的专辑item
                    RouteLauncher.openPlaylistPage(getContext(), ((SearchResultPlaylist) object).playlist, ((SearchResultPlaylist) object).playlist.id, false);
                    reportPlaylistEvent((SearchResultPlaylist) object, position);
                    SearchReport.reportResultRelated(getContext(), "list", searchId, ((SearchResultPlaylist) object).reportData);
                } else if (object instanceof SearchResultUser) {// 综合主播item
                    RouteLauncher.openPageByLong(getActivity(), ((SearchResultUser) object).user.user.userId);
                    reportUserEvent((SearchResultUser) object, position);
                    SearchReport.reportResultRelated(getContext(), "anchor", searchId, ((SearchResultUser) object).reportData);
                } else if (object instanceof SearchResultVoice) {// 综合单集
                    // The voice id goes to SearchCacheManager before the player opens, and the
                    // player extra is built from the voice id and its jockeyId.
                    SearchCacheManager.getInstance().recordVoiceId(((SearchResultVoice) object).userVoice.voice.voiceId);
                    long voiceId = ((SearchResultVoice) object).userVoice.voice.voiceId;
                    long jockeyId = ((SearchResultVoice) object).userVoice.voice.jockeyId;

                    LZPlayerActivityExtra playerExtra = new LZPlayerActivityExtra.Builder(0, voiceId, jockeyId, false)
                            .playSource(4).voiceSourceType(8).build();
                    RouteLauncher.openPlayerByExtraAlt(getContext(), playerExtra);

                    reportProgramEvent((SearchResultVoice) object, position);
                    SearchReport.reportResultRelated(getContext(), "voice", searchId, ((SearchResultVoice) object).reportData);
                } else if (object instanceof SearchHitResultUser) {
                    openHitUser((SearchHitResultUser) object, false);
                } else if (object instanceof SearchHitResultPlaylist) {
                    openHitPlaylist((SearchHitResultPlaylist) object, false);
                } else if (object instanceof SearchHitResultLive) {
                    // A hit live row opens by its liveId and reports through reportResultAbsolute
                    // with the "liveId" event.
                    long liveId = ((SearchHitResultLive) object).simpleLiveCard.liveId;
                    RouteLauncher.openPageByTwoLongs(getContext(), liveId, 0);
                    SearchReport.reportResultAbsolute(getContext(), liveId, "multiple", keyword, "liveId", searchId, ((SearchHitResultLive) object).reportData);
                }
            }

            // The branches run in priority order. A positive liveId always opens the live page.
            // Without one, a play request with a positive voiceId opens the player. Otherwise the
            // user page opens, and only that branch reports. Example: liveId 0, voiceId 5,
            // needPlay false leads to the user page.
            private void openHitUser(SearchHitResultUser hitUser, boolean needPlay) {
                if (hitUser.liveId > 0) {
                    RouteLauncher.openPageByTwoLongs(getContext(), hitUser.liveId, 0);
                } else if (needPlay && hitUser.voiceId > 0) {
                    try {
                        LZPlayerActivityExtra playerExtra = new LZPlayerActivityExtra.Builder(0, hitUser.voiceId, hitUser.userId, false).build();
                        RouteLauncher.openPlayerByExtra(getContext(), playerExtra);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                } else {
                    RouteLauncher.openPageByLong(getActivity(), hitUser.userId);
                    SearchReport.reportResultAbsolute(getContext(), hitUser.userId, "multiple", keyword, "userId", searchId, hitUser.reportData);
                }
            }

            // Always opens the playlist page, passing needPlay through, and the reported event
            // name records whether playback was asked for.
            private void openHitPlaylist(SearchHitResultPlaylist item, boolean needPlay) {
                //直接跳转到专辑
                RouteLauncher.openPlaylistPage(getActivity(), item.playlist, item.playlist.id, needPlay);
                String event = needPlay ? "playListsId_play" : "playListsId";
                SearchReport.reportResultAbsolute(getContext(), item.playlist.id, "multiple", keyword, event, searchId, item.reportData);
            }

            @Override
            public void onHitItemPlayerButtonClick(Object object, int position) {
                if (object == null) {
                    return;
                }
                hideKeyboard();
                if (object instanceof SearchHitResultUser) {
                    openHitUser((SearchHitResultUser) object, true);
                } else if (object instanceof SearchHitResultPlaylist) {
                    openHitPlaylist((SearchHitResultPlaylist) object, true);
                }
            }

            @Override
            public void onSetItemClick(Object object, int position, Object childItem, int childPosition) {
                if ((object == null) || (childItem == null)) {
                    return;
                }
                hideKeyboard();
                // Keyword chips are not handled here; a KeywordClickEvent is posted on the default
                // EventBus for whichever subscriber runs the new search.
                if (object instanceof SearchResultKeywords) {   //处理大家都在搜索
                    SearchResultKeyword result = (SearchResultKeyword) childItem;
                    EventBus.getDefault().post(new KeywordClickEvent(result));
                } else if (object instanceof SearchResultForceLive) {  // 处理直播间
                    SearchResultForceLive.SearchResultForceLiveChild result = (SearchResultForceLive.SearchResultForceLiveChild) childItem;
                    RouteLauncher.openPageByTwoLongs(getContext(), result.liveId, 0);
                    try {
                        // The flag is set before the report call, so a report that throws is not
                        // retried on a later click.
                        if (!liveSetReported) {
                            liveSetReported = true;
                            SearchReport.reportResultRecommendClick(getContext(), "liveId", searchId, keyword, ((SearchResultForceLive) object).reportDataSet.get(childPosition), "multiple", result.liveId);
                        }
                        SearchReport.reportResultBroadwise(getContext(), "liveId", searchId, ((SearchResultForceLive) object).reportDataSet.get(childPosition), "multiple", keyword, result.liveId);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                } else if (object instanceof SearchResultForcePlaylist) {  // 处理强专辑
                    PlayList childRecommendSet = (PlayList) childItem;
                    RouteLauncher.openPlaylistPage(getContext(), childRecommendSet, childRecommendSet.id, false);
                    try {
                        if (!playlistSetReported) {
                            playlistSetReported = true;
                            SearchReport.reportResultRecommendClick(getContext(), "playListsId", searchId, keyword, ((SearchResultForcePlaylist) object).reportDataSet.get(childPosition), "multiple", childRecommendSet.id);
                        }
                        SearchReport.reportResultBroadwise(getContext(), "playListsId", searchId, ((SearchResultForcePlaylist) object).reportDataSet.get(childPosition), "multiple", keyword, childRecommendSet.id);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                } else if (object instanceof SearchResultForceUser) { // 处理强User
                    // For the user set, the first-click report uses "userId" while every click's
                    // broadwise report uses "anchor".
                    SimpleUser childResultUser = (SimpleUser) childItem;
                    RouteLauncher.openPageByLong(getActivity(), childResultUser.userId);
                    try {
                        if (!userSetReported) {
                            userSetReported = true;
                            SearchReport.reportResultRecommendClick(getContext(), "userId", searchId, keyword, ((SearchResultForceUser) object).reportDataSet.get(childPosition), "multiple", childResultUser.userId);
                        }

                        SearchReport.reportResultBroadwise(getContext(), "anchor", searchId, ((SearchResultForceUser) object).reportDataSet.get(childPosition), "multiple", keyword, childResultUser.userId);
                    } catch (Exception e) {
                        LogUtils.error(e);
                    }
                }
            }

            @Override
            public void onPlayListTagClick(String tagUrl) {
                if (getActivity() == null) {
                    return;
                }
                RouteLauncher.openPageByTwoStrings(getActivity(), tagUrl, "");
            }

            @Override
            public void onItemPlayButtonClick(Object item, int position) {
                // Only voice rows have this play button; any other model returns immediately.
                if (!(item instanceof SearchResultVoice)) {
                    return;
                }
                SearchResultVoice voiceItem = (SearchResultVoice) item;
                LogUtils.debug("点击了综合Tab的播放 voiceId = %s", voiceItem.userVoice.voice.voiceId);
                SearchCacheManager.getInstance().recordVoiceId(voiceItem.userVoice.voice.voiceId);
                playVoice(voiceItem, position);
            }
        };
    }

    /**
     * If the tapped voice is the one the playlist manager already has loaded, the event is
     * reported first ("programId_stop" while playing, "programId_start" when paused) and then
     * playOrPause toggles it. Any other voice starts through selectPlay, with the jockeyId as
     * group id, and reports "programId_start".
     */
    private void playVoice(SearchResultVoice item, int position) {
        IPlayListManagerService playListManager = ServiceLocator.VoiceServices.playListManager;
        Voice playedVoice = playListManager.getVoicePlayListManager().getPlayedVoice();
        if (playedVoice != null && playedVoice.voiceId == item.userVoice.voice.voiceId) {
            if (playListManager.isPlaying()) {
                reportVoiceEvent(item, "programId_stop", position);
            } else {
                reportVoiceEvent(item, "programId_start", position);
            }
            ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
        } else {
            SelectPlayExtra selectPlayExtra = new SelectPlayExtra();
            selectPlayExtra.type(0).groupId(item.userVoice.voice.jockeyId).voiceId(item.userVoice.voice.voiceId).reverse(false).voiceSourceType(8);
            playListManager.selectPlay(selectPlayExtra);
            reportVoiceEvent(item, "programId_start", position);
        }
    }

    // 单集播放或者暂停的曝光
    private void reportVoiceEvent(SearchResultVoice item, String pos, int position) {
        String labelType = "";
        String labelContent = "";
        if (item.userVoice != null && item.userVoice.voice != null && !ListUtils.isEmpty(item.userVoice.voice.voiceOperateTags)) {
            VoiceOperateTag tag = VoiceOperateTag.filterTag(item.userVoice.voice.voiceOperateTags, 0);
            if (tag != null) {
                labelType = tag.getTagTypeDesc();
                labelContent = tag.tagText;
            }
        }
        SearchReport.reportResultExposureLabeled(getContext(), "EVENT_SEARCH_RESULT", keyword, item.userVoice.voice.voiceId,
                0, "multiple", pos, position, item.reportData, searchId, labelType, labelContent);
    }

    /**
     * Shares the label logic of reportVoiceEvent but always reports "programId", for a click on
     * the row itself rather than its play button.
     */
    private void reportProgramEvent(SearchResultVoice item, int position) {
        String labelType = "";
        String labelContent = "";
        if (item.userVoice != null && item.userVoice.voice != null && !ListUtils.isEmpty(item.userVoice.voice.voiceOperateTags)) {
            VoiceOperateTag tag = VoiceOperateTag.filterTag(item.userVoice.voice.voiceOperateTags, 0);
            if (tag != null) {
                labelType = tag.getTagTypeDesc();
                labelContent = tag.tagText;
            }
        }
        SearchReport.reportResultExposureLabeled(getContext(), "EVENT_SEARCH_RESULT", keyword, item.userVoice.voice.voiceId,
                0, "multiple", "programId", position, item.reportData, searchId, labelType, labelContent);
    }

    // 专辑播放的曝光
    private void reportPlaylistEvent(SearchResultPlaylist item, int position) {
        SearchReport.reportResultExposure(getContext(), "EVENT_SEARCH_RESULT", keyword, item.playlist.id,
                0, "multiple", "playListsId", position, item.reportData, searchId);
    }

    // 直播间播放的曝光
    private void reportLiveEvent(SearchResultLive item, int position) {
        SearchReport.reportResultExposure(getContext(), "EVENT_SEARCH_RESULT", keyword, item.live.id,
                0, "multiple", "liveId", position, item.reportData, searchId);
    }

    // 用户的曝光
    private void reportUserEvent(SearchResultUser item, int position) {
        SearchReport.reportResultExposure(getContext(), "EVENT_SEARCH_RESULT", keyword, item.user.user.userId,
                0, "multiple", "userId", position, item.reportData, searchId);
    }

    /**
     * Stores the listener only; this replaces any earlier one, and null clears it.
     */
    public void setOnSearchMoreClick(OnSearchMoreClick click) {
        moreClickListener = click;
    }

    /**
     * 埋点的一些东西
     */
    // 曝光并上报储存的数据
    public void reportVisibleExposures() {
        if (mRecyclerView == null) {
            return;
        }

        int childCount = mRecyclerView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mRecyclerView.getChildAt(i);
            if (ScreenUtils.isViewMostlyVisible(child)) {
                if (child instanceof SearchResultFunctionItemView) {
                    reportFunctionExposure((SearchResultFunctionItemView) child);
                } else if (child instanceof SearchResultHeaderListItem) {
                    reportHeaderExposure((SearchResultHeaderListItem) child);
                } else if (child instanceof SearchResultLiveItemView) {
                    reportLiveExposure((SearchResultLiveItemView) child);
                } else if (child instanceof SearchResultUserItemView) {
                    reportUserExposure((SearchResultUserItemView) child);
                } else if (child instanceof SearchResultVoiceItemView) {
                    reportVoiceExposure((SearchResultVoiceItemView) child);
                } else if (child instanceof SearchResultPlayListItemView) {
                    reportPlaylistExposure((SearchResultPlayListItemView) child);
                } else if (child instanceof SearchHitResultPlaylistItemView) {
                    reportHitPlaylistExposure((SearchHitResultPlaylistItemView) child);
                } else if (child instanceof SearchHitResultUserItemView) {
                    reportHitUserExposure((SearchHitResultUserItemView) child);
                } else if (child instanceof SearchHitResultLiveItemView) {
                    reportHitLiveExposure((SearchHitResultLiveItemView) child);
                } else if (child instanceof SearchResultForceLiveSetItemView) {
                    reportForceLiveSetExposure((SearchResultForceLiveSetItemView) child);
                } else if (child instanceof SearchResultForcePlayListSetItemView) {
                    reportForcePlaylistSetExposure((SearchResultForcePlayListSetItemView) child);
                } else if (child instanceof SearchResultForceUserSetItemView) {
                    reportForceUserSetExposure((SearchResultForceUserSetItemView) child);
                }
            }
        }
    }

    /**
     * The model comes from the view's tag, and the action string is the dedup key, so two banners
     * with the same action are reported once.
     */
    private void reportFunctionExposure(SearchResultFunctionItemView child) {
        SearchResultFunction result = (SearchResultFunction) child.getTag();
        if (result != null && !exposedActions.contains(result.action)) {
            exposedActions.add(result.action);
            new CobubEventSearchBannerExposure("small", result.reportData, searchId, keyword, "multiple", 0, 0).post();
        }
    }

    /**
     * Header banners are deduplicated by imageUrl rather than by action.
     */
    private void reportHeaderExposure(SearchResultHeaderListItem child) {
        ComplexSearchHeader header = (ComplexSearchHeader) child.getTag();
        if (header != null && !exposedImageUrls.contains(header.imageUrl)) {
            exposedImageUrls.add(header.imageUrl);
            new CobubEventSearchBannerExposure("big", header.reportData, searchId, keyword, "multiple", 0, 0).post();
        }
    }

    /**
     * child.reportExposure runs on every visible pass, and its own logic decides what to send,
     * while the set-level reportRecommendExposure fires once per result hashCode per search. The
     * playlist and live set helpers below follow the same pattern.
     */
    private void reportForceUserSetExposure(SearchResultForceUserSetItemView child) {
        child.reportExposure();  //用来执行里面设计的曝光事件
        SearchResultForceUser result = (SearchResultForceUser) child.getTag();
        if (result != null && !exposedForceUserHashes.contains(result.hashCode())) {
            exposedForceUserHashes.add(result.hashCode());
            SearchReport.reportRecommendExposure(getActivity(), "userId", searchId, "multiple ", keyword, 0);
        }
    }

    private void reportForcePlaylistSetExposure(SearchResultForcePlayListSetItemView child) {
        child.reportExposure();
        SearchResultForcePlaylist result = (SearchResultForcePlaylist) child.getTag();
        if (result != null && !exposedForcePlaylistHashes.contains(result.hashCode())) {
            exposedForcePlaylistHashes.add(result.hashCode());
            SearchReport.reportRecommendExposure(getActivity(), "playListsId", searchId, "multiple ", keyword, 0);
        }
    }

    private void reportForceLiveSetExposure(SearchResultForceLiveSetItemView child) {
        child.reportExposure();  //用来执行里面设计的曝光事件
        SearchResultForceLive result = (SearchResultForceLive) child.getTag();
        if (result != null && !exposedForceLiveHashes.contains(result.hashCode())) {
            exposedForceLiveHashes.add(result.hashCode());
            SearchReport.reportRecommendExposure(getActivity(), "liveId", searchId, "multiple ", keyword, 0);
        }
    }

    /**
     * Hit live rows read their model from getLive() instead of the view tag. Hit reports pass 1 in
     * the argument where ordinary rows pass 0.
     */
    private void reportHitLiveExposure(SearchHitResultLiveItemView child) {
        SearchHitResultLive result = child.getLive();
        if (result != null && result.simpleLiveCard != null && !exposedHitLiveIds.contains(result.simpleLiveCard.liveId)) {
            exposedHitLiveIds.add(result.simpleLiveCard.liveId);
            SearchReport.reportSourceExposure(getActivity(), result.simpleLiveCard.liveId, 0, "multiple", "liveId", keyword, searchId, 1, result.reportData, "", "");
        }
    }

    /**
     * A userId of zero or less is never reported, and it is not recorded either, so it is checked
     * again on later passes.
     */
    private void reportHitUserExposure(SearchHitResultUserItemView child) {
        SearchHitResultUser result = (SearchHitResultUser) child.getTag();
        if (result != null && result.userId > 0 && !exposedHitUserIds.contains(result.userId)) {
            exposedHitUserIds.add(result.userId);
            SearchReport.reportSourceExposure(getActivity(), result.userId, 0, "multiple", "userId", keyword, searchId, 1, result.reportData, "", "");
        }
    }

    private void reportHitPlaylistExposure(SearchHitResultPlaylistItemView child) {
        SearchHitResultPlaylist result = (SearchHitResultPlaylist) child.getTag();
        if (result != null && result.playlist.id > 0 && !exposedHitPlaylistIds.contains(result.playlist.id)) {
            exposedHitPlaylistIds.add(result.playlist.id);
            SearchReport.reportSourceExposure(getActivity(), result.playlist.id, 0, "multiple", "playListsId", keyword, searchId, 1, result.reportData, "", "");
        }
    }

    private void reportLiveExposure(SearchResultLiveItemView child) {
        SearchResultLive result = (SearchResultLive) child.getTag();
        if (result != null && result.live.id > 0 && !exposedLiveIds.contains(result.live.id)) {
            exposedLiveIds.add(result.live.id);
            SearchReport.reportSourceExposure(getActivity(), result.live.id, 0, "multiple", "liveId", keyword, searchId, 0, result.reportData, "", "");
        }
    }

    private void reportUserExposure(SearchResultUserItemView child) {
        SearchResultUser result = (SearchResultUser) child.getTag();
        if (result != null && result.user.user.userId > 0 && !exposedUserIds.contains(result.user.user.userId)) {
            exposedUserIds.add(result.user.user.userId);
            SearchReport.reportSourceExposure(getActivity(), result.user.user.userId, 0, "multiple", "userId", keyword, searchId, 0, result.reportData, "", "");
        }
    }

    /**
     * Voice exposure sends two reports: the source exposure with labels taken from the view's
     * getUserVoice(), and reportPlaylistVoiceExposure with fmId -1 because there is no playlist
     * id.
     */
    private void reportVoiceExposure(SearchResultVoiceItemView child) {
        SearchResultVoice result = (SearchResultVoice) child.getTag();
        if (result != null && result.userVoice.voice.voiceId > 0 && !exposedVoiceIds.contains(result.userVoice.voice.voiceId)) {
            exposedVoiceIds.add(result.userVoice.voice.voiceId);
            String labelType = "";
            String labelContent = "";
            if (child.getUserVoice() != null && child.getUserVoice().voice != null
                    && !ListUtils.isEmpty(child.getUserVoice().voice.voiceOperateTags)) {
                VoiceOperateTag tag = VoiceOperateTag.filterTag(child.getUserVoice().voice.voiceOperateTags, 0);
                if (tag != null) {
                    labelType = tag.getTagTypeDesc();
                    labelContent = tag.tagText;
                }
            }

            SearchReport.reportSourceExposure(getActivity(), result.userVoice.voice.voiceId, 0, "multiple", "programId", keyword, searchId, 0, result.reportData, labelType, labelContent);
            long fmId = -1;
            long voiceId = result.userVoice.voice.voiceId;
            long userId = result.userVoice.voice.jockeyId;
            SearchReport.reportPlaylistVoiceExposure(getContext(), fmId, voiceId, userId);
        }
    }

    /**
     * The mirror of voice exposure: reportPlaylistVoiceExposure gets the playlist id as fmId, -1
     * for voiceId and the owner's userId.
     */
    private void reportPlaylistExposure(SearchResultPlayListItemView child) {
        SearchResultPlaylist result = (SearchResultPlaylist) child.getTag();
        if (result != null && result.playlist.id > 0 && !exposedPlaylistIds.contains(result.playlist.id)) {
            exposedPlaylistIds.add(result.playlist.id);
            SearchReport.reportSourceExposure(getActivity(), result.playlist.id, 0, "multiple", "playListsId", keyword, searchId, 0, result.reportData, "", "");
            long fmId = result.playlist.id;
            long voiceId = -1;
            long userId = result.playlist.owner.userId;
            SearchReport.reportPlaylistVoiceExposure(getContext(), fmId, voiceId, userId);
        }
    }

    /**
     * 网络请求增加页码，重新加载数据
     *
     * @param page
     */
    public void trackLifecycle(int page) {
        if (adapter != null) {
            adapter.clearItems();
        }
        exposedActions.clear();
        exposedImageUrls.clear();
        exposedHitLiveIds.clear();
        exposedLiveIds.clear();
        exposedUserIds.clear();
        exposedVoiceIds.clear();
        exposedPlaylistIds.clear();
        exposedHitPlaylistIds.clear();
        exposedHitUserIds.clear();
        exposedForceLiveHashes.clear();
        exposedForcePlaylistHashes.clear();
        exposedForceUserHashes.clear();
        liveSetReported = false;
        playlistSetReported = false;
        userSetReported = false;
        performanceId = "";
        if (adapter != null) {
            adapter.clearItems();
        }
        if (!StringUtils2.isBlankOrNull(keyword)) {
            isLastPage = false;
            loading = false;
            loadPage(page);
        }
    }

    /**
     * 前面的其实都是在给真实访问网络做准备的
     *
     * @param page
     */
    public void loadPage(int page) {
        requestSearch(page);
    }

    /**
     * 请求多合一接口
     *
     * @param page
     */
    public void requestSearch(int page) {
        // A request already in flight, or a known last page, makes this a no-op. In the shown code
        // loading is set back to false only by onUpdateView, onError and trackLifecycle. Every caller in
        // this class passes page 0 and a batch size of 10, so successive batches differ only by
        // the performanceId and extraData echoed back from the previous response.
        if (loading || isLastPage) {
            return;
        }
        // loading is set before updateLoadingView runs; if this call were skipped, the scroll
        // listener and the post-layout check could both issue the same request.
        loading = true;
        updateLoadingView();
        if (presenter == null) {
            presenter = new MultitSearchPresenter(this);
        }
        // The keyword, page, batch size 10, continuation values and searchParam go to the
        // presenter, which answers through onUpdateView or onError.
        presenter.requestMultipleSearch(keyword, 0, page, 10, performanceId, extraData, searchParam);
    }

    // 保证综合Tab至少有一个列表，防止后台给一个空数据
    private List<SearchResultComplex> ensureEmptyModel(List<SearchResultComplex> resultComplexes) {
        if (resultComplexes == null) {
            resultComplexes = new LinkedList<>();
        }
        boolean hasEmptyModel = false;
        if (resultComplexes.size() > 0) {
            for (SearchResultComplex complex : resultComplexes) {
                if (complex.type == 0) {
                    hasEmptyModel = true;
                    break;
                }
            }
        }
        if (!hasEmptyModel) {
            resultComplexes.add(0, new SearchResultComplex().addEmptyModel());
        }
        return resultComplexes;
    }

    @Override
    public void onError() {
        loading = false;
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            updateEmptyState(true);
        } else {
            updateEmptyView();
        }
    }

    @Override
    public void onUpdateView(LZPodcastBusinessPtlbuf.ResponseMultitSearch response) {
        boolean isExposure = true;
        boolean hitIsEmpty = false;
        // The history save runs for every batch, later pages included, not just the first.
        SearchHistory.saveHistory("search_history", keyword);
        /**
         * 存储performanceId 和 extraData
         */
        if (response.hasPerformanceId()) {
            performanceId = response.getPerformanceId();
        }
        if (response.hasExtraData()) {
            extraData = response.getExtraData();
        }
        /**
         * 去掉加载的标签 正式开始处理数据
         */
        loading = false;
        /**
         * 转换数据成在客户端上的显示模型 准备刷新
         */
        List<SearchResultComplex> resultComplexes = new LinkedList<>();
        //是否命中后台数据
        if (response.hasIsNotMatchRecommend() && response.getIsNotMatchRecommend()) {
            resultComplexes = ensureEmptyModel(resultComplexes);
            isExposure = false;
        }
        /**
         * 下面是要在子线程保存的单集和用户
         */
        List<Voice> voices = new LinkedList<>();
        List<LZModelsPtlbuf.userPlus> users = new LinkedList<>();
        List<LZModelsPtlbuf.searchResultComplex> protoResultComplexes = response.getResultList();
        if (protoResultComplexes != null && protoResultComplexes.size() > 0) {
            for (LZModelsPtlbuf.searchResultComplex protoResultComplex : protoResultComplexes) {
                //遍历去掉好几种后台好几种数据导致的不显示
                SearchResultComplex result = new SearchResultComplex(protoResultComplex);
                // Rows that SearchResultComplex reports as unavailable are skipped before the type
                // switch runs.
                if (!result.isAvailable()) {
                    continue;
                }
                boolean display = true;
                Voice validVoice = null;
                switch (result.type) {
                    // Types 12 and 13 stay in the list and set hitIsEmpty, which chooses 1 instead
                    // of 0 for reportNewExposure.
                    case 12:
                    case 13:
                        hitIsEmpty = true;
                        break;
                    // Grouped rows of types 5, 6 and 7 are dropped when their child list is empty,
                    // so no empty set card is shown.
                    case 7: // 处理强User
                        if (result.searchResultForceUser.users.size() <= 0) {
                            display = false;
                        }
                        break;
                    case 5: // 处理直播间
                        if (result.searchResultForceLive.liveSet.size() <= 0) {
                            display = false;
                        }
                        break;
                    case 6: // 处理强专辑
                        if (result.searchResultForcePlaylist.playlists.size() <= 0) {
                            display = false;
                        }
                        break;
                    // Type 10 rows add their voice, and the author from the protobuf when present,
                    // to the lists stored in the background. A failure reading the nested voice is
                    // only logged, and the row is still displayed.
                    case 10: // 综合单集
                        try {
                            validVoice = result.searchResultVoice.userVoice.voice;
                        } catch (Exception e) {
                            LogUtils.error(e);
                        }
                        if (validVoice != null) {
                            voices.add(validVoice);//保存所以综合Tab的单集
                        }
                        if (protoResultComplex.hasSearchResultVoice()) {
                            LZModelsPtlbuf.searchResultVoice rv = protoResultComplex.getSearchResultVoice();
                            if (rv.hasUserVoice()) {
                                LZModelsPtlbuf.userVoice uv = rv.getUserVoice();
                                if (uv.hasUser()) {
                                    users.add(uv.getUser()); //并且保存所有的综合Tab下的用户信息
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                if (display) {
                    resultComplexes.add(result);
                }
            }
        }
        /**
         * 支持加载更多操作 刷新界面 去掉加载 刷新列表的功能
         */
        if (response.hasIsLastPage()) {
            // A response without the field keeps the previous isLastPage.
            isLastPage = response.getIsLastPage();
        }
        if (adapter != null) {
            adapter.addItems(resultComplexes);
            adapter.setKeyword(keyword);
            adapter.setSearchId(searchId);
            // The adapter is told to keep its loading state until the last page arrives;
            // updateEmptyView then picks between the list and the empty view.
            adapter.setLoading(!isLastPage);
            updateEmptyView();
        }
        /**
         *  保存数据的处理
         */
        saveVoicesAndUsers(voices, users);

        // Runs after the new rows are laid out. If the last visible position is the last item, the
        // next batch is requested right away, so a batch that doesn't fill the screen keeps
        // loading. Example: 3 items, last visible 2, count 3, and 2 >= 2, so loadPage runs,
        // subject to the loading and isLastPage gate.
        if (adapter != null && !adapter.isDataEmpty()) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    reportVisibleExposures();
                    if (mRecyclerView != null) {
                        int lastVisible = 0;
                        int totalCount = 1;
                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            lastVisible = (((LinearLayoutManager) layoutManager).findLastVisibleItemPosition());
                            totalCount = (layoutManager.getItemCount());
                        }
                        if (lastVisible >= (totalCount - 1)) {
                            loadPage(0);
                        }
                    }
                }
            });
        }
        // Sent once per distinct keyword, and only for batches that were not flagged as unmatched.
        if (isExposure && !lastKeyword.equals(keyword)) {
            lastKeyword = keyword;
            SearchReport.reportNewExposure(getActivity(), hitIsEmpty ? 1 : 0);
        }
    }

    // 把综合的人和单集都存进去
    private void saveVoicesAndUsers(final List<Voice> voices, final List<LZModelsPtlbuf.userPlus> users) {
        if (voices != null && voices.size() != 0) {
            RxDB.fetchTask(new RxDB.RxDataTask() {
                @Override
                public Object loadData() {
                    return saveInBackground();
                }

                public Boolean saveInBackground() {
                    MultipleSearchFragment.this.saveVoices(voices);
                    for (LZModelsPtlbuf.userPlus userProto : users) {
                        UserPlusStorage.getInstance().saveProto(userProto);
                    }
                    return true;
                }
            });
        }
    }

    /**
     * The voices are added to the group list under the current session uid and then each is
     * written to VoiceDao.
     */
    private void saveVoices(List<Voice> voices) {
        long userId = SessionDbHolder.getSessionDb().getUid();
        GroupListDao.getInstance().addVoiceBeans(userId, voices, false);
        VoiceDao voiceStorage = VoiceDao.getInstance();
        for (Voice voice : voices) {
            voiceStorage.addVoice(voice);
        }
    }

    // 隐藏键盘
    @Override
    protected void hideKeyboard() {
        if (getActivity().getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 显示空状态闪现
     */
    private void showEmptyView() {
        mEmptyView.showNetError();
        mRecyclerView.setVisibility(View.GONE);
    }

    /**
     * 刷新空状态 有网络正常加载
     */
    private void updateEmptyView() {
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

    /**
     * 显示loading view
     */
    private void updateLoadingView() {
        if (adapter == null || adapter.isDataEmpty()) {
            mEmptyView.showLoading();
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 滑动监听做些事情
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // 滚动事件结束之后再开始曝光的获取
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                reportVisibleExposures();
                SpectrumAnimManager.getInstance().startAnimation();
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {    //手指开始滚动 就隐藏键盘
                hideKeyboard();
                SpectrumAnimManager.getInstance().pauseAnimation();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Requests the next batch only on a downward scroll that reaches the last item with no
            // request in flight and more pages left. Example: 20 items, last visible 19, dy 5, and
            // 19 >= 19, so loadPage runs.
            super.onScrolled(recyclerView, dx, dy);
            //滑动加载更多 没有正在加载 就是没有最后一页 就是可以继续加载 总的item数减去最后位置item数小于2 就可以开始加载更多
            if (!loading && !isLastPage &&
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= recyclerView.getLayoutManager().getItemCount() - 1
                    && dy > 0
                    ) {
                loadPage(0);
            }
        }
    };

    /**
     * Same as searchWithExtra with an empty searchParam.
     */
    public void search(String keyword, boolean exposure, String searchId) {
        searchWithExtra(keyword, "", exposure, searchId);
    }

    /**
     * 开始搜索 在新搜索之前重置当前搜索条件
     *
     * @param keyword  词
     * @param exposure 是否重新搜索
     */
    public void searchWithExtra(String keyword, String param, boolean exposure, String searchId) {
        if (adapter == null) {
            return;
        }
        this.searchId = searchId;
        this.searchParam = param;
        if (exposure) {
            //更新下视图和数据的问题
            updateEmptyState(false);
            this.keyword = keyword;
            mRecyclerView.scrollToPosition(0);
            trackLifecycle(0);
        }
    }

    //强制时若列表为空就显示empty view
    private void updateEmptyState(boolean force) {
        if (force) {
            if (adapter.getItemCount() <= 0) {
                showEmptyView();
            } else {
                mEmptyView.showContent();
            }
        } else {
            mEmptyView.showContent();
        }
    }

    /**
     * Returns the keyword of the last search started with exposure true, or null before any such
     * search.
     */
    public String getKeyword() {
        return keyword;
    }
}
