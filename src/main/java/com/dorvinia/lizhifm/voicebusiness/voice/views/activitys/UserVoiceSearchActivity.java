/*
 * Searches one user's voices as the user types and shows the results in a paged list. Edits in the
 * Header's search box call loadSearchResults, which cancels any pending request, builds a
 * SearchUserVoiceScene from the current text, userId and offset, and sends it through the shared
 * net core. end() receives the reply, ignores any scene other than the latest one, and fills
 * voiceList through appendVoices. The RefreshLoadRecyclerLayout asks for further pages through
 * onLoadMore, gated by the isLoading and isLastPage flags that end() keeps up to date. Row and
 * play-button taps open the player, or start or toggle playback.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.bean.voice.SelectPlayExtra;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.search.views.sum.UserSearchSumAdapter;
import com.dorvinia.lizhifm.commonbusiness.search.views.items.UserSumItem;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.SearchUserVoiceScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.VoiceItemViewProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.VoiceItemModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@NBSInstrumented
public class UserVoiceSearchActivity extends BaseActivity implements ITNetSceneEnd {
    /**
     * Also used as the saved-state key, so the user id survives the activity being recreated.
     */
    public static final String KEY_EXTRA_USER_ID = "user_id";
    public NBSTraceUnit _nbs_trace;
    /**
     * Builds the Intent that opens this screen for one user; onCreate reads the id back and falls
     * back to 0 when it is absent.
     */
    public static Intent intentFor(Context context, long userId) {
        IntentBuilder builder = new IntentBuilder(context, UserVoiceSearchActivity.class);
        builder.putExtra(KEY_EXTRA_USER_ID, userId);
        return builder.getIntent();
    }

    @BindView(R.id.user_voice_search_bar)
    public Header mHeader;
    @BindView(R.id.user_voice_search_recycler_layout)
    public RefreshLoadRecyclerLayout mRefreshLoadRecyclerLayout;
    public final int DEFAULT_COUNT = 10;
    /**
     * FRESH_TYPE_FRESH makes loadSearchResults restart at offset 0, while FRESH_TYPE_LOAD_MORE
     * keeps the current offset to fetch the next page.
     */
    public final int FRESH_TYPE_FRESH = 1;
    public final int FRESH_TYPE_LOAD_MORE = 2;

    private SearchUserVoiceScene searchScene;
    private SwipeRecyclerView recyclerView;
    /**
     * Backing list shared with the adapter. It holds VoiceItemModel rows, or only searchHeaderItem
     * after a search that returned no voices. Any change to it must be followed by
     * notifyDataSetChanged.
     */
    private List voiceList = new ArrayList();
    private UserSumItem searchHeaderItem = new UserSumItem(0);
    private ProviderAdapter adapter;
    private VoiceItemViewProvider voiceItemViewProvider;
    private UserSearchSumAdapter searchItemProvider;
    /**
     * The layout's OnRefreshLoadListener reads both flags to decide whether onLoadMore may fire.
     * end() clears isLoading on every reply to the search command, including replies it otherwise
     * ignores.
     */
    private boolean isLastPage = false;
    private boolean isLoading = false;
    private long userId;
    /**
     * Start position of the next page: reset to 0 for a fresh search, and moved by end() to the
     * scene's index plus the number of voices received.
     */
    private int offset = 0;
    private int freshType = FRESH_TYPE_FRESH;
    private long lastClickedVoiceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
       NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_voice_search, false);
        // Binding must come first, because initViews and initSearchBar use mHeader and
        // mRefreshLoadRecyclerLayout.
        ButterKnife.bind(this);

        // A restored instance takes the id saved by onSaveInstanceState; otherwise it comes from
        // the launch Intent. Both fall back to 0.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getLong(KEY_EXTRA_USER_ID, 0);
        } else {
            userId = getIntent().getLongExtra(KEY_EXTRA_USER_ID, 0);
        }

        // Registers for search replies before any search can start; the id must match the case
        // handled in end(), and onDestroy removes the same registration.
        NetworkState.getNetCore().addNetSceneEndListener(5648, this);
        initViews();
        initSearchBar();
        NBSTraceEngine.exitMethod();
    }                            

    /**
     * Wires up the back button, the adapter with its two row providers, and the paging layout.
     * Refresh is disabled and only load-more is enabled, so a new first page comes only from a
     * text edit.
     */
    private void initViews() {

        mHeader.setSearchHint(getString(R.string.voice_search));
        mHeader.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        voiceItemViewProvider = new VoiceItemViewProvider();
        voiceItemViewProvider.setSelectable(true);
        searchItemProvider = new UserSearchSumAdapter();

        // The adapter reads voiceList directly, so changes to that list appear after
        // notifyDataSetChanged; each row class is mapped to one provider.
        adapter = new ProviderAdapter(voiceList);
        adapter.register(VoiceItemModel.class, voiceItemViewProvider);
        adapter.register(UserSumItem.class, searchItemProvider);

        mRefreshLoadRecyclerLayout.setCanLoadMore(true);
        mRefreshLoadRecyclerLayout.setToggleLoadCount(4);
        mRefreshLoadRecyclerLayout.setCanRefresh(false);
        recyclerView = mRefreshLoadRecyclerLayout.getSwipeRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        SimpleItemAnimator itemAnimator = (SimpleItemAnimator)recyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Any change in scroll state hides the soft keyboard so it does not cover the results.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftKeyboard();
            }
        });
        mRefreshLoadRecyclerLayout.setAdapter(adapter);
        mRefreshLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return isLoading;
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            /**
             * 刷新功能不需要实现，该页面不需要刷新
             */
            @Override
            public void onRefresh(boolean showLoading) {
            }

            @Override
            public void showResult() {
                LogUtils.debug("showResult");
            }

            // Fetches the next page using the current search text and offset.
            @Override
            public void onLoadMore() {
                loadSearchResults(FRESH_TYPE_LOAD_MORE);
            }
        });
    }


    /**
     * Marks a load as in progress and, for a fresh search, restarts at offset 0. The previous
     * scene is cancelled and only the new one is kept in searchScene, which lets end() ignore late
     * replies: if "ab" is typed and then "abc", only the "abc" scene is matched.
     */
    private void loadSearchResults(int fromType) {
        isLoading = true;
        freshType = fromType;
        if (freshType == FRESH_TYPE_FRESH) {
            offset = 0;
        }

        if (searchScene != null) {
            NetworkState.getNetCore().cancel(searchScene);
        }

        searchScene = new SearchUserVoiceScene(mHeader.getSearchContent(), userId, offset, DEFAULT_COUNT);
        NetworkState.getNetCore().send(searchScene);
    }

    /**
     * Searches on every edit rather than on submit; onSearch does nothing and returns false.
     */
    private void initSearchBar() {

        mHeader.setOnSearchOptionsListener(new com.dorvinia.lizhifm.common.base.views.widget.Header.OnSearchOptionsListener() {
            @Override
            public boolean onSearch(String query) {
                return false;
            }

            @Override
            public void onSearchContentChanged(CharSequence s, int start, int before, int count) {
                LogUtils.debug("searchBar onSearchContentChanged");
                // Emptied text clears the rows at once. Text made only of spaces sends nothing and
                // leaves the list as it is, because the trimmed content is blank.
                if (s == null || s.length() <= 0) {
                    clearVoiceList();
                    adapter.notifyDataSetChanged();
                } else {
                    LogUtils.debug("searchBar onSearchContentChanged mHeader.getSearchContent()=%s", mHeader.getSearchContent());
                    if (!(StringUtils2.isBlankOrNull(mHeader.getSearchContent()) || StringUtils2.isBlankOrNull(mHeader.getSearchContent().trim()))) {
                        loadSearchResults(FRESH_TYPE_FRESH);
                    }
                }
            }
        });
    }


    /**
     * Only a reply whose scene is still searchScene changes the list. The success path needs an
     * accepted error type and code plus an rcode of 0; it shows any server prompt as a toast and
     * then renders the page. Network failures show an error toast. searchScene is cleared after
     * the current reply is handled, whatever the outcome.
     */
    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        LogUtils.error("UserVoiceSearchActivity end errType=%s,errCode=%s,errMsg=%s,scene=%s", errType, errCode, errMsg, scene);
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 5648: {
                    isLoading = false;
                    SearchUserVoiceScene searchUserVoiceScene = (SearchUserVoiceScene) scene;
                    if (searchScene == searchUserVoiceScene) {
                        if ((errType == 0 || errType == 4) && errCode < 246) {
                            LZPodcastBusinessPtlbuf.ResponseSearchUserVoice response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.SearchUserVoiceScene) searchUserVoiceScene.reqResp.getResponse()).searchUserVoiceResponse;
                            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                                LogUtils.debug("onResponse getVoicesList=%s", response.getVoicesList());
                                if (response.hasPrompt()) {
                                    ToastUtils.showLongToast(AppContext.getContext(), response.getPrompt().getMsg());
                                }
                                // An index of 0 marks a first page: old rows are removed, the list
                                // scrolls to the top, and the last-page flag is reset before the
                                // response may set it again.
                                if (searchUserVoiceScene.index == 0) {
                                    clearVoiceList();
                                    recyclerView.smoothScrollToPosition(0);
                                    isLastPage = false;
                                    mRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
                                }
                                if (response.hasIsLastpage()) {
                                    isLastPage = response.getIsLastpage();
                                    mRefreshLoadRecyclerLayout.setIsLastPage(isLastPage);
                                }
                                // Example: a first page with index 0 that returns 10 voices sets
                                // offset to 10, so the next load-more request starts at 10; a
                                // following page of 7 voices moves it to 17.
                                if (response.getVoicesCount() > 0) {
                                    List<Voice> voices = new LinkedList<>();
                                    for (LZModelsPtlbuf.voice v : response.getVoicesList()) {
                                        voices.add(new Voice(v));
                                    }
                                    appendVoices(voices, searchUserVoiceScene.index == 0);
                                    offset = searchUserVoiceScene.index + voices.size();
                                } else {
                                    // With no voices, the list is replaced by the single summary
                                    // item, which UserSearchSumAdapter draws as the empty result.
                                    clearVoiceList();
                                    voiceList.add(searchHeaderItem);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ToastUtils.showNetworkError(this, errType, errCode, errMsg, scene);
                        }
                        // Clearing the field here means the next loadSearchResults has nothing to
                        // cancel.
                        searchScene = null;
                    }
                    break;
                }
                default:break;
            }
        }
    }

    private void clearVoiceList() {
        voiceList.clear();
    }

    /**
     * Wraps each Voice in an unselected VoiceItemModel that routes clicks to onAdapterListener,
     * with side margins of 16 and a bottom margin of 8. Only the first row of a first page gets a
     * top margin of 0; every other row gets 8. A leading UserSumItem left over from an empty
     * search is then removed. Empty input returns without touching the list.
     */
    private void appendVoices(final List<Voice> voices, final boolean isFirst) {
        if (voices.isEmpty()) {
            return;
        }
        List<VoiceItemModel> voiceItemModels = new LinkedList<>();
        boolean first = isFirst;
        for (Voice voice : voices) {
            VoiceItemModel voiceItemModel = new VoiceItemModel();
            voiceItemModel.voice = voice;
            voiceItemModel.selected = false;
            voiceItemModel.listener = onAdapterListener;
            voiceItemModel.holder
                    .setMarginLeft(16)
                    .setMarginTop(first ? 0 : 8)
                    .setMarginRight(16)
                    .setMarginBottom(8);
            voiceItemModels.add(voiceItemModel);
            first = false;
        }
        if (voiceList != null) {
            voiceList.addAll(voiceItemModels);
        }

        // drop the empty-result item once real results are shown
        if (voiceList != null && !voiceList.isEmpty() && voiceList.get(0) != null && voiceList.get(0) instanceof UserSumItem) {
            voiceList.remove(0);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Click handler shared by all voice rows; it extends the no-op listener, so only the two
     * callbacks below do anything.
     */
    private VoiceItemViewProvider.OnAdapterListener onAdapterListener = new VoiceItemViewProvider.NoOpAdapterListener() {
        @Override
        public void onVoiceClick(Voice v) {
            hideSoftKeyboard();
            LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, v.voiceId, v.jockeyId, false)
                    .voiceSourceType(3).voiceSourceData(String.valueOf(v.jockeyId))
                    .build();
            RouteLauncher.openPlayerByExtra(UserVoiceSearchActivity.this, extra);
            lastClickedVoiceId = v.voiceId;
            VoiceCobubUtils.postProfileVoicelistVoiceClickEvent(UserVoiceSearchActivity.this, "EVENT_PROFILE_VOICELIST_VOICE_CLICK", v);
        }

        @Override
        public void handlePlayImageClick(long voiceId, long programId, long jockeyId) {
            // If this voice is already the play list's played voice, playback is toggled.
            // Otherwise a new selection starts this voice within its program group.
            Voice playedVoice = PlayListManager.getPlayList().getPlayedVoice();
            if (playedVoice != null && playedVoice.voiceId == voiceId) {
                ServiceLocator.VoiceServices.mediaPlayer.playOrPause();
            } else {
                SelectPlayExtra extra = new SelectPlayExtra();
                extra.type(0)
                        .groupId(programId).voiceId(voiceId)
                        .reverse(false)
                        .voiceSourceType(3).voiceSourceData(String.valueOf(jockeyId));
                PlayListManager.selectPlayWithExtra(extra);
            }
        }
    };


    /**
     * Stores userId under the key that onCreate reads, so a recreated screen searches the same
     * user.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong(KEY_EXTRA_USER_ID, userId);
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in onCreate, so replies that arrive after destruction no
        // longer reach end().
        NetworkState.getNetCore().removeNetSceneEndListener(5648, this);
        super.onDestroy();
    }

    /**
     * Each lifecycle override from here on reports to the NBS hooks before delegating to
     * BaseActivity; onRestart also signals the end of the restart after super returns.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onPostResume() {
        NBSAppInstrumentation.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
