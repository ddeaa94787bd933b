/*
 * Runs the search screen, which switches between three states: a home state with recent visits,
 * search history and hot words; a suggestion state filled by the think presenter as the user
 * types; and a result state inside a collapsing app bar that may carry a media ad. A search can
 * start from the search bar, history, hot words, suggestions, recommended keywords or EventBus
 * keyword events. Each path sets searchSource and searchOnTextChange, writes the query into the
 * bar, runs search() on SearchResultView and logs an action event keyed by the current tab. Hot
 * words and the hint keyword come from SearchKeywordsRequest scenes delivered to end() through the
 * net core listener for command 60, which onCreate registers before the first request. Ad updates
 * arrive as notifications under "search_we_media". The enter and exit animations are each guarded
 * by a flag so they run once, and onDestroy removes the listeners and observers added in
 * registerObservers and initViews.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.Keyword;
import com.dorvinia.lizhifm.common.base.models.bean.RecommendKeyword;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.ad.WeMediaAd;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.SoftKeyboardUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.NeedLoginOrRegisterActivity;
import com.dorvinia.lizhifm.common.base.views.tablayout.TabLayout;
import com.dorvinia.lizhifm.common.base.views.widget.LizhiCoordinatorLayout;
import com.dorvinia.lizhifm.common.base.views.widget.ad.WeMediaAdImageView;
import com.dorvinia.lizhifm.common.managers.SpectrumAnimManager;
import com.dorvinia.lizhifm.common.managers.notification.NotificationCenter;
import com.dorvinia.lizhifm.common.managers.notification.NotificationObserver;
import com.dorvinia.lizhifm.commonbusiness.search.base.events.KeywordClickEvent;
import com.dorvinia.lizhifm.commonbusiness.search.base.cobub.SearchReport;
import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.commonbusiness.search.components.SearchMultiThinkComponent;
import com.dorvinia.lizhifm.commonbusiness.search.history.SearchCacheManager;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.RecentlyVisited;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple.SearchResultKeyword;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkComplex;
import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkText;
import com.dorvinia.lizhifm.commonbusiness.search.models.request.KeywordsRequest;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.SearchKeywordsRequest;
import com.dorvinia.lizhifm.commonbusiness.search.models.scene3.KeywordsScene;
import com.dorvinia.lizhifm.commonbusiness.search.presenter.SearchMultiThinkPresenter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.SearchResultView;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.think.SearchThinkTextItemView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.HotSearchKeyView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.RecentlyVisitedView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchBarView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchHistoryView;
import com.dorvinia.lizhifm.commonbusiness.search.views.widget.SearchThinkWordsView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.preference.VoicePreferences;
import com.dorvinia.lizhifm.voicebusiness.common.models.scene.VoiceBusinessScenes;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 搜索页
 */
@RouteNode(path = "/FinderSearchActivity")
@NBSInstrumented
public class FinderSearchActivity extends NeedLoginOrRegisterActivity
        implements NotificationObserver
        , SearchMultiThinkComponent.IView
        , ITNetSceneEnd
{

    public NBSTraceUnit _nbs_trace;
    // 出场入场标记
    boolean            finishing                 = false;
    /**
     * Set once playEnterAnimation has run. onWindowFocusChanged fires on every focus change, so
     * without this flag the enter animation and keyboard popup would replay each time the window
     * regains focus. The finishing flag above does the same for playExitAnimation, so repeated
     * finish() calls close the activity only once.
     */
    boolean            enterAnimationStarted     = false;
    // 进入/退出动画
    private Animation  headAnimation;
    /**
     * Both playEnterAnimation and playExitAnimation reload headAnimation and contentAnimation, so
     * these fields hold whichever pair ran last. The listener on the content animation drives the
     * step that follows it: opening the keyboard on enter, hiding the views on exit.
     */
    private Animation  contentAnimation;
    @BindView(R.id.root_layout)
    LizhiCoordinatorLayout mCoordinatorLayout;
    @BindView(R.id.header_layout)
    AppBarLayout           mAppBarLayout;    // 头部布局
    @BindView(R.id.title_search_header)
    SearchBarView mSearchHeader;       // 搜索索引框
    @BindView(R.id.we_media_advert)
    WeMediaAdImageView mWeMediaAdImageView;   // 搜索页中的自媒体广告
    @BindView(R.id.we_media_advert_wrapper)
    FrameLayout        mWeMediaLayout; // 自媒体广告区域
    @BindView(R.id.search_result_tab_layout)
    TabLayout          mTabLayout;      // 搜索结果Tab条
    @BindView(R.id.search_result_view)
    SearchResultView   mSearchResultView;      // 搜索结果控件
    @BindView(R.id.search_view_wrapper)
    ScrollView         searchViewWrapper;    // 搜索页容器，可滚动
    @BindView(R.id.search_layout)
    LinearLayout       mSearchLayout;  // 包含 搜索历史和热词的布局
    @BindView(R.id.search_whole_view)
    LinearLayout       mSearchView;    // 搜索历史和热词布局的外层view
    @BindView(R.id.hot_key_list)
    HotSearchKeyView   mHotWordView;
    @BindView(R.id.recently_visited_wrapper)
    RecentlyVisitedView   viewRecently;
    @BindView(R.id.history_list)
    SearchHistoryView mHistoryLayout;
    @BindView(R.id.collapse_toolbar_layout)
    CollapsingToolbarLayout collapseToolbar;
    @BindView(R.id.search_think_view)
    SearchThinkWordsView mSearchThinkView;


    /**
     * Created by the first suggestion request in requestSearchData and released in onDestroy. Its
     * results come back through onUpdateView.
     */
    private SearchMultiThinkPresenter multiThinkRequester;

    /**
     * 动态热词
     */
    private List<Keyword> hotKeywords = new ArrayList<>();
    /**
     * Index of the selected result tab, written only by onSelectTabChange. The reporting code maps
     * 0 to multiple, 1 to programId, 2 to userId, 3 to liveId and 4 to playListsId. Any other
     * value makes most reports send nothing, and makes the recommended-keyword report send an
     * empty type.
     */
    private int           searchType  = 0;
    /**
     * Last non-empty text typed into the search bar. Suggestion clicks report it as the
     * description, so the event records what the user typed rather than the suggestion they chose.
     */
    private String lastSearchContent;

    /**
     * 热词请求
     */
    private SearchKeywordsRequest keywordsRequest;
    /**
     * Hint keyword from the keywords response. When the bar is blank, button search and
     * verifyCanBySearch fall back to its word. Every report sends its description, or an empty
     * string while it is null.
     */
    private Keyword               searchHintKeyword;
    /**
     * One-shot switch. Code that writes the query into the bar itself sets it to false, the next
     * onSearchContentChanged skips the suggestion request, and that callback sets it back to true.
     */
    private boolean               searchOnTextChange = true;
    /**
     * Label for how the current search started (button, bigdatasearchKey, history, associate or
     * hotkey). Tab changes and keyword events reuse it for their follow-up searches.
     */
    String searchSource   = "";
    /**
     * Tells the coordinator layout whether the app bar can still expand. Example: with a total
     * scroll range of 300 px, an offset of -120 gives 120 < 300, which is true; an offset of -300
     * means the bar is fully collapsed and gives false.
     */
    private AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            mCoordinatorLayout.setCanExpanded(appBarLayout, mSearchResultView, Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange());
        }
    };
    private SearchBarView.OnSearchHeaderViewListener searchHeaderListener = new SearchBarView.OnSearchHeaderViewListener() {
        @Override
        public void onSearchContentChanged(CharSequence charSequence) {
            // Non-empty text is remembered and triggers a suggestion request, unless a
            // programmatic write turned searchOnTextChange off; keywords false takes the think
            // branch of requestSearchData. Clearing the text returns to the home page.
            if (charSequence != null && charSequence.length() > 0) {
                lastSearchContent = charSequence.toString();
                if (searchOnTextChange) {
                    requestSearchData(false, 1, false, false);
                }
            } else {
                showDefaultPage();
            }
            // Reset after every change, so a suppression set by a click covers only one callback.
            searchOnTextChange = true;
        }

        @Override
        public boolean verifyCanBySearch(String keyword) {
            // A blank entry is judged by the hint word instead, which matches onSearch searching
            // the hint when the bar is empty. Example: input "" with hint word "news" passes;
            // input "   " with no hint fails, because the trimmed text is blank.
            if (StringUtils2.isBlankOrNull(keyword)) {
                if (searchHintKeyword != null) {
                    keyword = searchHintKeyword.word;
                }
            }
            boolean canSearch = !StringUtils2.isBlankOrNull(keyword) && !StringUtils2.isBlankOrNull(keyword.trim());
            return canSearch;
        }

        @Override
        public void onSearch(String content) {
            // Results are cleared before the query is checked, so even a rejected empty query
            // leaves the result view cleared.
            mSearchResultView.clearSearchResults(false);

            String eventName = "button";
            searchSource = "button";
            String reportData = "";
            String description = content;
            // With an empty bar and a hint, the hint word becomes the query and its description is
            // reported. The word is written into the bar with searchOnTextChange false, so the
            // write starts no suggestion request. The source becomes bigdatasearchKey, and a
            // hint-only keywords request (source 2) is sent with its last flag true.
            if (StringUtils2.isBlankOrNull(content) && searchHintKeyword != null) {
                content = searchHintKeyword.word;
                description = searchHintKeyword.mDescription;
                searchOnTextChange = false;
                mSearchHeader.setSearchContent(content);
                searchSource = eventName = "bigdatasearchKey";
                reportData = searchHintKeyword.reportData;

                requestSearchData(true, 2, false, true);
            }
            // Whitespace-only input also reaches this check and gets the empty-keyword toast
            // instead of a search.
            if (!StringUtils2.isBlankOrNull(content) && !StringUtils2.isBlankOrNull(content.trim())) {
                search(content, true, searchSource);
                reportSearchAction(content, description, eventName, reportData);
            } else {
                ToastUtils.showLongToast(FinderSearchActivity.this, getResources().getString(R.string.search_key_word_cannot_empty));
            }
        }

        @Override
        public void onBackClick() {
            // Back first steps out of the result or suggestion state to the home page; it closes
            // the activity only from the home page.
            if (mCoordinatorLayout.getVisibility() == View.VISIBLE || mSearchThinkView.getVisibility() == View.VISIBLE) {
                showDefaultPage();
            } else {
                finish();
            }
        }

        @Override
        public void onScannerClick() {
            RouteLauncher.openQRCode(FinderSearchActivity.this);
        }
    };

    /**
     * Logs a button search under the type name of the current tab. keyword carries the hint's
     * reportData when the hint was used and is empty otherwise; the fixed last argument labels the
     * trigger as the button.
     */
    private void reportSearchAction(String content, String description, String eventName, String keyword) {
        if (searchType == 1) {
            VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "programId", eventName,
                    mSearchResultView.getCurrentSearchInfo().height, description,
                    searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                    keyword, "button");
        } else if (searchType == 2) {
            VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "userId", eventName,
                    mSearchResultView.getCurrentSearchInfo().height, description,
                    searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                    keyword, "button");
        } else if (searchType == 3) {
            VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "liveId", eventName,
                    mSearchResultView.getCurrentSearchInfo().height, description,
                    searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                    keyword, "button");
        } else if (searchType == 0) {
            VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "multiple", eventName,
                    mSearchResultView.getCurrentSearchInfo().height, description,
                    searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                    keyword, "button");
        } else if (searchType == 4) {
            VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "playListsId", eventName,
                    mSearchResultView.getCurrentSearchInfo().height, description,
                    searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                    keyword, "button");
        }
    }

    /**
     * Plain intent for opening the screen. It adds no extras, and the activity reads none.
     */
    public static Intent intentFor(Context context) {
        return new IntentBuilder(context, FinderSearchActivity.class).getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // NBS tracing opens here and closes with exitMethod at the end of the method, so the two
        // calls must stay paired around the body.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        // Zero animations suppress the system enter transition; playEnterAnimation supplies its
        // own once the window has focus.
        overridePendingTransition(0, 0);

        setContentView(R.layout.activity_finder_search, false);
        ButterKnife.bind(this);
        // Order matters here. Views are bound before initViews sets listeners on them, and the net
        // listener for command 60 is added before the first keywords request, so its result
        // reaches end(). Source 3 sets both mask bits, asking for hot words and the hint keyword
        // at once.
        registerObservers();
        initViews();
        requestSearchData(true, 3, false, false);
        loadRecentlyVisited();
        // The guard matters because EventBus throws when the same subscriber registers twice.
        // onDestroy unregisters behind the matching check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        NBSTraceEngine.exitMethod();
    }

    /**
     * Both registrations are undone in unregisterObservers, and the 60 must match the command id
     * that end() tests.
     */
    private void registerObservers() {
        NetworkState.getNetCore().addNetSceneEndListener(60, this);
        NotificationCenter.getInstance().addObserver("search_we_media", this);
    }

    private void unregisterObservers() {
        // The offset listener added in initViews is removed here along with the other observers;
        // the null check skips it when the view was never bound.
        if (mAppBarLayout != null) {
            mAppBarLayout.removeOnOffsetChangedListener(offsetListener);
        }
        NetworkState.getNetCore().removeNetSceneEndListener(60, this);
        NotificationCenter.getInstance().removeObservers(this);
    }

    /**
     * Every close runs the exit animation, which calls super.finish once, and then sends a
     * hint-only keywords request (source 2) with its last flag true.
     */
    @Override
    public void finish() {
        playExitAnimation();
        requestSearchData(true, 2, false, true);
    }

    private void playExitAnimation() {
        // super.finish is called right after the animations start rather than in onAnimationEnd,
        // so the activity begins closing while they play. overridePendingTransition has to follow
        // finish directly to replace the system exit transition with a fade.
        if (!finishing) {
            finishing = true;
            headAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_search_head_translate_out);
            mSearchHeader.startAnimation(headAnimation);

            contentAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_search_content_translate_out);
            mSearchView.startAnimation(contentAnimation);
            contentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the header and content once they have slid out, so they do not
                    // reappear in place before the window is gone.
                    mSearchHeader.setVisibility(View.INVISIBLE);
                    searchViewWrapper.setVisibility(View.INVISIBLE);
                    mSearchView.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            super.finish();
            overridePendingTransition(0, R.anim.fade_out);
        }
    }


    // 标签关键词点击事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyWordClickEvent(KeywordClickEvent event) {
        // Keyword events arrive from EventBus on the main thread. The keyword is written into the
        // bar, appended when isAppend says so, and the whole bar text is searched with the keyword
        // passed as the initial type, reusing the current searchSource.
        if (mSearchHeader != null && event != null && event.keyword != null) {
            SearchResultKeyword keywordItem = event.keyword;
            mSearchHeader.setSearchContent(keywordItem.keyword, keywordItem.isAppend);
            showSearchResult(mSearchHeader.getSearchContent(), keywordItem.keyword, true, searchSource);
        }
    }


    @Override
    protected void onDestroy() {
        // Tears down what onCreate set up: listeners, the presenter and the EventBus subscription.
        // It also clears the shared search cache, so cached results do not outlive this screen.
        super.onDestroy();
        unregisterObservers();
        if (multiThinkRequester != null) {
            multiThinkRequester.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        SearchCacheManager.getInstance().clear();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus change; the flag inside playEnterAnimation lets only the first one
        // animate.
        playEnterAnimation();
    }

    private void playEnterAnimation() {
        if (!enterAnimationStarted) {
            enterAnimationStarted = true;
            headAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_search_head_translate_in);
            // Each view is made visible just before its animation starts, so it slides in rather
            // than popping into place.
            mSearchHeader.setVisibility(View.VISIBLE);
            mSearchHeader.startAnimation(headAnimation);

            contentAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_search_content_translate_in);
            searchViewWrapper.setVisibility(View.VISIBLE);
            mSearchView.setVisibility(View.VISIBLE);
            mSearchView.startAnimation(contentAnimation);
            contentAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The keyboard opens 100 ms after the content animation ends, once the edit
                    // text has reached its final position.
                    ThreadUtils.MainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showSoftKeyboard(mSearchHeader.getEditText());
                        }
                    }, 100);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // The spectrum animation runs only while the screen is resumed; onPause pauses it and also
        // hides the keyboard.
        SpectrumAnimManager.getInstance().startAnimation();
    }

    private void initViews() {
        // All listeners are set before the tab layout is attached to the result view and before
        // the app bar offset listener starts firing.
        setupSearchHeader();
        setupHistoryListener();
        setupThinkListeners();
        setupHotWordListener();
        setupSearchResultListeners();

        mTabLayout.setFakeBoldText(false);

        mSearchResultView.setTabLayout(mTabLayout);
        mAppBarLayout.addOnOffsetChangedListener(offsetListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SpectrumAnimManager.getInstance().pauseAnimation();
        hideSoftKeyboard();
    }

    private void setupSearchResultListeners() {
        mSearchResultView.setOnSearchResultViewListener(new SearchResultView.OnSearchResultViewListener() {
            @Override
            public void onSelectTabChange(boolean isViewMore, int index, boolean isSearchOnline) {

                // Records the tab so later reports use its type, logs the switch as view_more or
                // tab, then reruns the current bar text on the new tab with the previous
                // searchSource.
                searchType = index;
                String tabName = "view_more";
                if (!isViewMore) {
                    tabName = "tab";
                }
                if (index == 0) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, mSearchHeader.getSearchContent(), "multiple", tabName,
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "tagChange");
                } else if (index == 1) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, mSearchHeader.getSearchContent(), "programId", tabName,
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "tagChange");
                } else if (index == 2) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, mSearchHeader.getSearchContent(), "userId", tabName,
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "tagChange");
                } else if (index == 3) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, mSearchHeader.getSearchContent(), "liveId", tabName,
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "tagChange");
                } else if (index == 4) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, mSearchHeader.getSearchContent(), "playListsId", tabName,
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "tagChange");
                }
                search(mSearchHeader.getSearchContent(), isSearchOnline, searchSource);
            }

            @Override
            public void resetSearchWeMediaResult() {
                // Resetting the results hides the ad, because a null ad always takes the hide
                // branch of changeWeMediaView.
                changeWeMediaView(null, false);
            }
        });

        mSearchResultView.setOnRecommendKeywordClickListener(new SearchResultView.OnRecommendKeywordClickListener() {
            @Override
            public void onRecommendKeywordClick(RecommendKeyword keyword) {
                // The recommended keyword is appended to the current query. Example: "piano" with
                // bar text "jazz" gives "jazz piano"; with an empty bar, " piano" trims to
                // "piano".
                searchOnTextChange = false;
                String content = mSearchHeader.getSearchContent();
                content = (content + " " + keyword.keyword).trim();
                mSearchHeader.setSearchContent(content);
                mSearchResultView.clearSearchResults(false);
                searchSource = "bigdatasearchKey";
                search(content, true, searchSource);
                String type = "";
                // An unknown tab index leaves type empty, but the event below is still sent.
                if (searchType == 0) {
                    type = "multiple";
                } else if (searchType == 1) {
                    type = "programId";
                } else if (searchType == 2) {
                    type = "userId";
                } else if (searchType == 3) {
                    type = "liveId";
                } else if (searchType == 4) {
                    type = "playListsId";
                }
                // reportData is sent as Base64 text of its bytes. Base64.DEFAULT wraps lines and
                // ends the string with a newline.
                String keywords = new String(Base64.encode(keyword.reportData.toByteArray(), Base64.DEFAULT));
                VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, type, "tag",
                        mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                        searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                        keywords, "recommendKeyword");
            }
        });
    }

    private void setupSearchHeader() {
        mSearchHeader.setOnSearchHeaderViewListener(searchHeaderListener);
        mSearchHeader.setMeasureTagGroupText(true);
    }

    private void setupHistoryListener() {
        mHistoryLayout.setOnSearchHistoryViewListener(new SearchHistoryView.OnSearchHistoryViewListener() {
            @Override
            public void onHistoryKeyWordClick(String content) {
                // A history entry runs like a fresh search: the bar is written without a
                // suggestion request, results are cleared and the source becomes history. It is
                // then reported under the current tab's type.
                searchOnTextChange = false;
                mSearchHeader.setSearchContent(content);
                mSearchResultView.clearSearchResults(false);
                searchSource = "history";
                search(content, true, searchSource);
                if (searchType == 1) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "programId", "history",
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "history");
                } else if (searchType == 2) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "userId", "history",
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "history");
                } else if (searchType == 3) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "liveId", "history",
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "history");
                } else if (searchType == 0) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "multiple", "history",
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "history");
                } else if (searchType == 4) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "playListsId", "history",
                            mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            "", "history");
                }
            }
        });
    }

    private void setupHotWordListener() {
        mHotWordView.setOnHotSearchKeyListener(new HotSearchKeyView.OnHotSearchKeyListener() {
            @Override
            public void onHotKeyClick(Keyword keyword) {
                handleHotKeyClick(keyword);
            }

            @Override
            public void onChangeClick() {
                // Change batch asks for hot words only (source 1) and passes 1 as the change flag
                // in the request. The retry callback below sends the same request with the flag at
                // 0.
                requestSearchData(true, 1, true, false);

                // 换一批
                UmsAgent.b(FinderSearchActivity.this, "EVENT_SEARCH_HOTKEY_SWITCH");
            }

            @Override
            public void onRetryRequestHotKey() {
                requestSearchData(true, 1, false, false);
            }
        });
    }

    private void setupThinkListeners() {
        mSearchThinkView.setOnSearchThinkWordViewListener(new SearchThinkWordsView.OnSearchThinkWordViewListener() {
            @Override
            public void onThinkWordItemClick(String content, String reportData) {
                // A suggestion click searches the chosen text but reports lastSearchContent as the
                // description, passing the suggestion's reportData through.
                searchOnTextChange = false;
                mSearchHeader.setSearchContent(content);
                mSearchResultView.clearSearchResults(false);
                searchSource = "associate";
                search(content, true, searchSource);
                if (searchType == 1) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "programId", "associate",
                            mSearchResultView.getCurrentSearchInfo().height, lastSearchContent,
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            reportData, "thinkwork");
                } else if (searchType == 2) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "userId", "associate",
                            mSearchResultView.getCurrentSearchInfo().height, lastSearchContent,
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            reportData, "thinkwork");
                } else if (searchType == 3) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "liveId", "associate",
                            mSearchResultView.getCurrentSearchInfo().height, lastSearchContent,
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            reportData, "thinkwork");
                } else if (searchType == 0) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "multiple", "associate",
                            mSearchResultView.getCurrentSearchInfo().height, lastSearchContent,
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            reportData, "thinkwork");
                } else if (searchType == 4) {
                    VoiceCobubUtils.onSearchAction(FinderSearchActivity.this, content, "playListsId", "associate",
                            mSearchResultView.getCurrentSearchInfo().height, lastSearchContent,
                            searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                            reportData, "thinkwork");
                }
            }

            @Override
            public void onListTouch() {
                // Touching the suggestion list hides the keyboard so it does not cover the list.
                SoftKeyboardUtil.hideKeyboard(mSearchHeader.getEditText(), true);
            }
        });
        mSearchThinkView.setOnTextItemClickListener(new SearchThinkTextItemView.OnTextItemClickListener() {
            @Override
            public void onTextItemClick(SearchThinkText text) {
                // A text item is appended into the bar rather than searched; refreshSearchState is
                // then called so the bar can react to the new text.
                if (mSearchHeader != null) {
                    mSearchHeader.setSearchContent(text.shownText, true);
                    mSearchHeader.refreshSearchState();
                }
            }
        });
        // Gives the suggestion view direct access to the search bar.
        mSearchThinkView.setSearchHeader(mSearchHeader);
    }

    private void setSearchHintKeyword(Keyword keyword) {
        // Stores the hint, shows its description as the bar hint and reports its word as shown.
        // keyword must be non-null, since its fields are read without a check.
        searchHintKeyword = keyword;
        if (mSearchHeader != null) {
            mSearchHeader.setSearchHint(keyword.mDescription);
        }
        SearchReport.reportDefaultExposure(this, keyword.word);
    }


    /**
     * 改变广告条视图状态
     *
     * @param weMediaAd            广告数据
     * @param needChangeVisibility 为 true 且广告不为空时显示广告条，否则隐藏
     */
    private void changeWeMediaView(WeMediaAd weMediaAd, boolean needChangeVisibility) {
        // Does nothing until all three views are bound, and acts only on a change of state. A
        // non-null ad with needChangeVisibility true is always set on the image, and the area
        // grows only if the image was GONE. Anything else shrinks the area only if the image was
        // VISIBLE. Example: onNotify passes (ad, true) to show; resetSearchWeMediaResult passes
        // (null, false) to hide.
        if (mWeMediaAdImageView != null && mWeMediaLayout != null && mAppBarLayout != null) {
            if (weMediaAd != null && needChangeVisibility) {
                mWeMediaAdImageView.setWeMedia(weMediaAd, true);
                if (mWeMediaAdImageView.getVisibility() == View.GONE) {
                    changeWeMediaVisibility(true);
                    LogUtils.debug("tpk FinderSearchActivity changeWeMediaViewVisibilityStatus true");
                } else {
                    LogUtils.debug("tpk FinderSearchActivity show WeMedia  visibility no change");
                }
            } else {
                if (mWeMediaAdImageView.getVisibility() == View.VISIBLE) {
                    changeWeMediaVisibility(false);
                    LogUtils.debug("tpk FinderSearchActivity changeWeMediaViewVisibilityStatus false");
                } else {
                    LogUtils.debug("tpk FinderSearchActivity hide WeMedia  visibility no change");
                }
            }
        }
    }

    private void changeWeMediaVisibility(boolean showWeMedia) {
        if (showWeMedia) {
            setWeMediaHeight(true);
        } else {
            LogUtils.debug("tpk FinderSearchActivity changeWeMediaViewVisibilityStatus hide WeMedia by postDelay");
            // On hide, the app bar is first snapped open without animation. The wrapper is shrunk
            // 100 ms later on the main thread, after the expand has taken effect.
            mAppBarLayout.setExpanded(true, false);
            ThreadUtils.MainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setWeMediaHeight(false);
                }
            }, 100L);
        }
    }


    private void setWeMediaHeight(boolean show) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mWeMediaLayout.getLayoutParams();
        if (show) {
            // 219 dp is the wrapper height with the ad shown and 104 dp without it; the layout
            // params object is changed in place.
            params.height = DensityUtils2.dpToPx(this, 219.0F);
            mWeMediaAdImageView.setVisibility(View.VISIBLE);
        } else {
            params.height = DensityUtils2.dpToPx(this, 104.0F);
            mWeMediaAdImageView.setWeMedia(null, false);
        }

    }


    /**
     * Null keywords are ignored. The click is reported first. Then the keyword either runs its
     * attached action or, if it has none, searches its word the same way a history click does,
     * with source hotkey.
     */
    private void handleHotKeyClick(Keyword keyword) {
        if (keyword != null) {
            if (searchType == 1) {
                VoiceCobubUtils.onSearchAction(this, keyword.word, "programId", "hotkey",
                        mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                        searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                        keyword.reportData, "hotWordClick");
            } else if (searchType == 2) {
                VoiceCobubUtils.onSearchAction(this, keyword.word, "userId", "hotkey",
                        mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                        searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                        keyword.reportData, "hotWordClick");
            } else if (searchType == 3) {
                VoiceCobubUtils.onSearchAction(this, keyword.word, "liveId", "hotkey",
                        mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                        searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                        keyword.reportData, "hotWordClick");
            } else if (searchType == 0) {
                VoiceCobubUtils.onSearchAction(this, keyword.word, "multiple", "hotkey",
                        mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                        searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                        keyword.reportData, "hotWordClick");
            } else if (searchType == 4) {
                VoiceCobubUtils.onSearchAction(this, keyword.word, "playListsId", "hotkey",
                        mSearchResultView.getCurrentSearchInfo().height, mSearchHeader.getSearchContent(),
                        searchHintKeyword == null ? "" : searchHintKeyword.mDescription,
                        keyword.reportData, "hotWordClick");
            }
            String actionJson = keyword.mAction;
            if (!StringUtils2.isBlankOrNull(actionJson)) {
                try {
                    // The action JSON is parsed and dispatched. History is saved and the page
                    // reset only when parsing yields an action; any exception here is logged, and
                    // the click does nothing more.
                    JSONObject object = NBSJSONObjectInstrumentation.init(actionJson);
                    Action action = Action.parseJson(object, "");
                    if (action != null) {
                        ServiceLocator.HostServices.actionService.action(action, this, "");
                        // 跳转有结果后才保存历史
                        SearchHistory.saveHistory("search_history", keyword.word);
                        showDefaultPage();
                    }
                } catch (Exception exception) {
                    LogUtils.error(exception);
                }
            } else {
                searchOnTextChange = false;
                mSearchHeader.setSearchContent(keyword.word);
                mSearchResultView.clearSearchResults(false);
                searchSource = "hotkey";
                search(keyword.word, true, searchSource);
            }
        }
    }

    /**
     * 加载默认的页面(热词加载)
     */
    private void showDefaultPage() {
        // Home state: results and suggestions are hidden, and history and hot words are shown,
        // each refreshed from current data.
        showSearchHomeLayout();
        refreshHotWords();
        refreshHistory();
    }

    private void showSearchHomeLayout() {
        // Home state also re-shows mSearchLayout, which showThinkLayout hides.
        mCoordinatorLayout.setVisibility(View.GONE);
        mSearchThinkView.setVisibility(View.GONE);
        searchViewWrapper.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Result state leaves mSearchLayout as it was, since its parent mSearchView is hidden.
     */
    private void showResultLayout() {
        mCoordinatorLayout.setVisibility(View.VISIBLE);
        searchViewWrapper.setVisibility(View.GONE);
        mSearchThinkView.setVisibility(View.GONE);
        mSearchView.setVisibility(View.GONE);
    }

    private void showThinkLayout() {
        // Scrolls to the top and hides history and hot words, leaving the suggestion list alone at
        // the top of the scroll container.
        searchViewWrapper.smoothScrollTo(0, 0);
        mCoordinatorLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.GONE);
        searchViewWrapper.setVisibility(View.VISIBLE);
        mSearchThinkView.setVisibility(View.VISIBLE);
        mSearchView.setVisibility(View.VISIBLE);
    }

    private void refreshHotWords() {
        // The hot-word area stays hidden while the list is empty, as it is before the first
        // keywords response.
        if (hotKeywords != null && hotKeywords.size() > 0) {
            mHotWordView.setVisibility(View.VISIBLE);
            mHotWordView.setHotKeyList(hotKeywords);
            mHotWordView.setEmptyState(false);
        } else {
            mHotWordView.setVisibility(View.GONE);
        }
    }

    private void refreshHistory() {
        // History is reloaded each time the home page is shown, so searches saved since the last
        // visit appear.
        mHistoryLayout.setVisibility(View.VISIBLE);
        mHistoryLayout.loadHistory();
    }

    private void search(String keyword, boolean isSearchOnline, String source) {
        // Searches with an empty initType; onKeyWordClickEvent is the only other caller of
        // showSearchResult, and it passes one.
        showSearchResult(keyword, "", isSearchOnline, source);
    }

    private void showSearchResult(String keyword, String initType, boolean isSearchOnline, String source) {
        // Switches to the result state before searching, so results load into the visible layout.
        showResultLayout();
        mSearchResultView.search(keyword, initType, isSearchOnline, source);
    }

    private void requestSearchData(boolean keywords, int source, boolean changeHotword, boolean clearHistoryVisits) {

        // keywords true sends a keywords request and cancels any pending one, so end() accepts
        // only the newest. keywords false asks the think presenter for suggestions on the bar
        // text. end() reads source as a bit mask: 1 refreshes hot words, 2 the hint, 3 both.
        if (keywords) {
            if (keywordsRequest != null) {
                keywordsRequest.cancelTask();
                LogUtils.debug("FinderSearchActivity sendRequestKeywordsScene");
            }
            // The keyword argument is always empty here because this branch runs only when
            // keywords is true, so end() takes its blank-word path. 0 and 10 are passed as given,
            // and changeHotword maps to 1 or 0.
            keywordsRequest = new SearchKeywordsRequest(keywords ? "" : mSearchHeader.getSearchContent(), 0, 10, changeHotword ? 1 : 0, source, clearHistoryVisits);
            NetworkState.getNetCore().send(keywordsRequest);
        } else {
            if (multiThinkRequester == null) {
                multiThinkRequester = new SearchMultiThinkPresenter(this);
            }
            multiThinkRequester.requestSearchMultiThink(mSearchHeader.getSearchContent());
        }

    }

    private void loadRecentlyVisited() {
        // The view stays hidden until a successful response with at least one entry arrives. The
        // request is bound to the activity's DESTROY event through bindActivity.
        viewRecently.setVisibility(View.GONE);
        VoiceBusinessScenes.getInstance().requestRecentlyVisited("")
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute()
                .doFinally(new io.reactivex.functions.Action() {
                    @Override
                    public void run() throws Exception {

                    }
                })
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseRecentlyVisited>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseRecentlyVisited> result) {
                        LZPodcastBusinessPtlbuf.ResponseRecentlyVisited response = result.getResponse();
                        // Only rcode 0 fills the list; any other rcode hides the view, and a
                        // response without an rcode leaves it hidden as set above.
                        if (response.hasRcode()) {
                            switch (response.getRcode()) {
                                case 0://请求成功
                                    List<RecentlyVisited> recentlyVisitedList = new LinkedList<>();
                                    for (LZModelsPtlbuf.recentlyVisited visited : response.getResultList()) {
                                        recentlyVisitedList.add(new RecentlyVisited(visited));
                                    }
                                    viewRecently.setVisibility(recentlyVisitedList.isEmpty() ? View.GONE : View.VISIBLE);
                                    viewRecently.setRecentlyVisitedList(recentlyVisitedList);
                                    break;
                                default:
                                    viewRecently.setVisibility(View.GONE);
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void onUpdateView(LZPodcastBusinessPtlbuf.ResponseSearchMultitThink response) {
        // Each result entry is wrapped in a SearchThinkComplex in order; a null response is
        // ignored.
        if (response != null) {
            List<SearchThinkComplex> list = new ArrayList<>(response.getResultCount());
            for (int i = 0; i < response.getResultCount(); i++) {
                list.add(new SearchThinkComplex(response.getResult(i)));
            }
            updateThinkList(list);
        }
    }

    private void updateThinkList(List<SearchThinkComplex> list) {
        // The suggestion state is entered only for a non-empty list, but the view is updated with
        // the list either way, so an empty result does not switch layouts.
        if (list != null && list.size() > 0) {
            showThinkLayout();
        }
        mSearchThinkView.updateThinkWords(list);
    }

    @Override
    public void end(int type, int message, String errMsg, NetScene scene) {
        // Errors are logged for every scene this listener receives; only command 60 is handled
        // further.
        LogUtils.debug("FinderSearchActivity end errType=%s,errCode=%s,errMsg=%s", type, message, errMsg);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 60:
                    // Only the outstanding keywords request is handled; a response for a replaced
                    // one fails this identity check and is dropped. The field is nulled after
                    // handling, so the same scene is not handled twice.
                    if (scene == keywordsRequest) {
                        // A response is parsed only for type 0 or 4 with message below 246. Every
                        // other outcome puts the hot-word view into its empty state and passes the
                        // scene to defaultEnd.
                        if (type == 0 || type == 4) {
                            if (message < 246) {
                                SearchKeywordsRequest request = (SearchKeywordsRequest) scene;
                                LZRadioOptionsPtlbuf.ResponseKeywords response = ((KeywordsScene) request.request.getResponse()).keywordsResponse;
                                String word = ((KeywordsRequest) request.request.getRequest()).keyword;
                                if (response != null) {
                                    if (response.hasRcode()) {
                                        switch (response.getRcode()) {
                                            case 0://请求成功
                                                // Bit 1 of the request's source selects the hot-word
                                                // update. Example: source 3 takes both this branch
                                                // and the hint branch below, while source 2 skips
                                                // this one.
                                                if ((request.source & 1) == 1) {
                                                    List<Keyword> list = new ArrayList<>();
                                                    for (int i = 0; i < response.getKeywordsList().size(); i++) {
                                                        list.add(new Keyword(response.getKeywords(i)));
                                                    }
                                                    // A blank request word replaces the hot list. If the
                                                    // bar is also empty, the whole home page is rebuilt;
                                                    // otherwise only the hot words refresh, so the
                                                    // result or suggestion view in front stays put.
                                                    if (StringUtils2.isBlankOrNull(word)) {
                                                        hotKeywords.clear();
                                                        hotKeywords.addAll(list);
                                                        if (StringUtils2.isBlankOrNull(mSearchHeader.getSearchContent())) {
                                                            showDefaultPage();
                                                        } else {
                                                            refreshHotWords();
                                                        }
                                                    } else if (word.equals(mSearchHeader.getSearchContent())) {
                                                        // 与当前输入一致时不做处理
                                                    }
                                                }

                                                // When the response carries hint keywords, the hint
                                                // is read from VoicePreferences.getSearchKeyword()
                                                // rather than from the response fields.
                                                if ((request.source & 2) == 2) {
                                                    // 更新的是搜索提示词
                                                    if (response.hasHintKeywords()) {
                                                        setSearchHintKeyword(VoicePreferences.getSearchKeyword());
                                                    }
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            } else {
                                if (mHotWordView != null) {
                                    mHotWordView.setEmptyState(true);
                                }
                                defaultEnd(type, message, errMsg, scene);
                            }
                        } else {
                            if (mHotWordView != null) {
                                mHotWordView.setEmptyState(true);
                            }
                            defaultEnd(type, message, errMsg, scene);
                        }
                        keywordsRequest = null;
                    }
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public Context getObserverContext() {
        return this;
    }

    @Override
    public void onNotify(String key, Object obj) {
        // Ad notifications arrive from NotificationCenter under search_we_media; objects of any
        // other type are ignored.
        if ("search_we_media".equals(key) && obj != null) {
            if (obj instanceof WeMediaAd) {
                WeMediaAd weMediaAd = (WeMediaAd) obj;
                changeWeMediaView(weMediaAd, true);
            }
        }
    }

    /**
     * This and the following lifecycle overrides only add NBS instrumentation calls around the
     * superclass callback.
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
        // The restart hook is split into begin and end calls around super.onRestart.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Start and stop are reported to the NBS state monitor before the superclass callback
        // runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
