/*
 * Shows a logged-in user's recently updated subscribed voices in a refreshable, paged list grouped
 * under date headers, with a recent-update header and a play-all/download-all row. On view
 * creation the shared items list is first rebuilt from voice ids saved in preferences and looked
 * up in the local voice store, then a refresh request is sent. The network callback end() replaces
 * or extends items, updates the last-page, empty and error views, and saves the shown voice ids
 * back to preferences. The loading flag allows only one request at a time, and the refresh/load
 * listener reads loading and lastPage. After data changes or scrolling stops, a posted runnable
 * reports each newly visible voice once.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.database.Cursor;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.utils.DateFormatter;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.utils.VoicePermissionUtil;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.R2;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubRecentupdateVoiceClick;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.CobubRecentupdateVoiceExposure;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.old.PodcastCobubEventUtil;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadDataManager;
import com.dorvinia.lizhifm.voicebusiness.common.managers.download.DownloadVoiceManager;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.player.request2.SubscribeUpdateListRequest;
import com.dorvinia.lizhifm.voicebusiness.player.response.SubscribeUpdateListResponseParser;
import com.dorvinia.lizhifm.voicebusiness.voice.base.values.FlagHolder;
import com.dorvinia.lizhifm.voicebusiness.voice.models.sp.SubscribeUpdateDataPreferences;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeRecentUpdateControlProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeRecentUpdateItemProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SubscribeUpdateVoiceItemViewProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.UserVoiceListSmallTextProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.ClickItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.ClickableTextModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeRecentUpdateItemModel;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SubscribeUpdateVoiceModel;
import com.dorvinia.lizhifm.voicedownload.model.Download;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;

/**
 * 订阅的近日更新语音列表 + 日期头 + "播放全部"
 */
public class SubscribeUpdateVoiceFragment extends BaseFragment implements ITNetSceneEnd {


    /**
     * Tapping this view calls onViewClicked, which reloads from the top.
     */
    @BindView(R2.id.layout_list_empty)
    LinearLayout netErrorView;  //网络异常view

    private Unbinder unbinder;
    private VoiceDao voiceManager;
    /**
     * Set when a request is sent and cleared in end(); while it is true, loadVoices does nothing,
     * so a refresh and a load-more never overlap, and updateNetErrorState keeps the list visible.
     */
    private boolean loading;
    /**
     * Comes from the server's isLastPage flag; it stops load-more but never a refresh.
     */
    private boolean lastPage;
    private ProviderAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list shared with the adapter, in display order: optional recent-update header,
     * play-all row, then for each day a date header followed by that day's voice models. The saved
     * ids, the exposure scan and the download collection all walk this list.
     */
    private List<Item> items = new LinkedList<>();
    /**
     * Latest request sent; end() ignores every other scene, so a response to an older request is
     * dropped.
     */
    private SubscribeUpdateListRequest updateRequest;
    /**
     * Ids already reported as exposed; nothing clears it, so each voice is reported at most once
     * per fragment instance.
     */
    private LongSparseArray2<Voice> exposedVoices = new LongSparseArray2<>();
    /**
     * Kept so a pull-to-refresh can also refresh the header's own content.
     */
    private SubscribeRecentUpdateItemModel recentUpdateModel;

    @BindView(R2.id.recyclerView_layout)
    RelativeLayout recyclerViewLayout;
    @BindView(R2.id.recyclerLayout)
    RefreshLoadRecyclerLayout recyclerLayout;  //下拉刷新 加载更多
    @BindView(R2.id.empty_view)
    TextView mEmptyView;
    @BindView(R2.id.ic_empty_view)
    View mIcEmptyView;
    @BindView(R2.id.ic_login_view)
    View mIcLoginView;
    @BindView(R2.id.login_view)
    TextView mLoginView;

    public static SubscribeUpdateVoiceFragment newInstance() {
        Bundle args = new Bundle();
        SubscribeUpdateVoiceFragment fragment = new SubscribeUpdateVoiceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceManager = VoiceDao.getInstance();
        // Removal happens in onDestroyView, not in onDestroy.
        registerNetScene();
    }

    private void registerNetScene() {
        NetworkState.getNetCore().addNetSceneEndListener(5651, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keeps only voice ids, in display order, and skips header rows; refreshFromCache reads them
     * back, and play-all starts from the first one.
     */
    private void saveVoiceIds() {
        List<Long> voiceIds = new LinkedList<>();
        for (Item item : items) {
            if (item instanceof SubscribeUpdateVoiceModel) {
                voiceIds.add(((SubscribeUpdateVoiceModel) item).voice.voiceId);
            }
        }
        SubscribeUpdateDataPreferences.saveSubscribeUpdateIds(voiceIds);
    }

    private void unregisterNetScene() {
        NetworkState.getNetCore().removeNetSceneEndListener(5651, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View vRoot = inflater.inflate(R.layout.fragment_subscribe_update_voice, container, false);
        // Must run before initRecyclerView, which reads recyclerLayout from the binding.
        unbinder = ButterKnife.bind(this, vRoot);
        initRecyclerView();
        return vRoot;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //首次显示
        if (isLoggedIn()) {
            updateLoginState(false);
            refreshFromCache();
            // Runs while loading is still false: with cached items the list shows, and with none
            // the error view is hidden.
            updateNetErrorState(false);
            loadVoices(true);
        } else {
            updateLoginState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initRecyclerView() {
        SubscribeRecentUpdateItemProvider recentProvider = new SubscribeRecentUpdateItemProvider();
        SubscribeRecentUpdateControlProvider provider = new SubscribeRecentUpdateControlProvider();
        UserVoiceListSmallTextProvider smallTextProvider = new UserVoiceListSmallTextProvider();
        SubscribeUpdateVoiceItemViewProvider voiceProvider = new SubscribeUpdateVoiceItemViewProvider();

        recyclerView = recyclerLayout.getSwipeRecyclerView();
        // Exposure is checked only when scrolling settles, not on every scroll step.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    ThreadUtils.MainHandler.post(exposureRunnable);
                }
            }
        });

        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The adapter wraps the same items list, so every change to items needs a notify call
        // before it appears.
        adapter = new ProviderAdapter(items);

        // Each model class is drawn by its own provider; a model class not registered here could
        // not be shown.
        adapter.register(SubscribeRecentUpdateItemModel.class, recentProvider);
        adapter.register(ClickItemModel.class, provider);
        adapter.register(ClickableTextModel.class, smallTextProvider);
        adapter.register(SubscribeUpdateVoiceModel.class, voiceProvider);

        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new BlankItemDecoration());
        recyclerLayout.setToggleLoadCount(REFRESH_LOAD_COUNT);
        recyclerLayout.setCanRefresh(true);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setOnRefreshLoadListener(refreshLoadListener);
    }

    /**
     * Adds no offsets and leaves outRect as it is passed in.
     */
    private class BlankItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        }
    }

    /**
     * Clears first so cached rows are not duplicated. An id missing from the voice store yields
     * null, which addVoiceItem skips. The cache path adds date headers and voices but no
     * recent-update or play-all row.
     */
    private void refreshFromCache() {
        items.clear();
        adapter.notifyDataSetChanged();
        List<Long> voiceIds = SubscribeUpdateDataPreferences.getSubscribeUpdateIds();
        if (voiceIds.size() > 0) {
            for (Long voiceId : voiceIds) {
                addVoiceItem(voiceManager.getVoice(voiceId));
            }
            adapter.notifyDataSetChanged();
        }
        // Posted to the main handler, so it runs after this call returns rather than inside it.
        ThreadUtils.MainHandler.post(exposureRunnable);
    }

    private void loadVoices(boolean refresh) {
        if (!loading) {
            // A load-more after the last page only stops the spinners and sends nothing.
            if (!refresh && lastPage) {
                recyclerLayout.finishRefresh(); recyclerLayout.stopLoadMore();
            } else {
                // Shows the spinner for refreshes that were not started by a pull, such as the
                // first display or a tap on the error view.
                if (refresh && !recyclerLayout.isRefreshing()) {
                    recyclerLayout.setRefreshing(true, false);
                }
                loading = true;
                updateNetErrorState(false);
                // 1: 顶部刷新, 2: 上拉加载更多
                updateRequest = new SubscribeUpdateListRequest(refresh ? 1 : 2);
                NetworkState.getNetCore().send(updateRequest);
            }
        }
    }

    private void updateLoginState(boolean showLoginView) {
        mLoginView.setVisibility(showLoginView ? View.VISIBLE : View.GONE);
        mIcLoginView.setVisibility(showLoginView ? View.VISIBLE : View.GONE);
        recyclerLayout.setVisibility(showLoginView ? View.GONE : View.VISIBLE);
    }

    private void updateEmptyState(boolean showEmptyView) {
        mEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
        mIcEmptyView.setVisibility(showEmptyView ? View.VISIBLE : View.GONE);
    }

    /**
     * Example: cached items exist and the request fails, so the list stays and the error view is
     * hidden. With no items and a failure, the error view shows and the list is hidden.
     */
    void updateNetErrorState(boolean showNetError) {
        //listView || 异步请求中的中处理
        if ((adapter != null && !items.isEmpty()) || loading) {
            netErrorView.setVisibility(View.GONE);
            recyclerLayout.setVisibility(View.VISIBLE);
        } else {
            //网络异常,无数据
            netErrorView.setVisibility(showNetError ? View.VISIBLE : View.GONE);
            recyclerLayout.setVisibility(showNetError ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Drops a pending exposure scan so it cannot read layoutManager after the views are gone.
        ThreadUtils.MainHandler.removeCallbacks(exposureRunnable);
        unregisterNetScene();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        if (scene == updateRequest) {
            loading = false;
            boolean error = true;
            // Any other result counts as an error: items are left unchanged, and the error view
            // shows only if the list is empty.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                error = false;
                SubscribeUpdateListResponseParser subscribeUpdateListResponseParser = (SubscribeUpdateListResponseParser) updateRequest.reqResp.getResponse();
                LZPodcastBusinessPtlbuf.ResponseSubscribeUpdateList responze = subscribeUpdateListResponseParser.response;
                // Posted for every accepted response, whatever its rcode.
                EventBus.getDefault().post(new FlagHolder(true));
                // A response without an rcode skips both branches and reaches the common tail with
                // error false.
                if (responze.hasRcode()) {
                    switch (responze.getRcode()) {
                        case 0:       //请求成功 rcode== 0
                            //顶部刷新 提示最新
                            if (updateRequest.updateType == 1) {
                                // Refresh: headers are added only when voices came back, so an
                                // empty result leaves items empty and shows the empty view with
                                // the jockey text.
                                items.clear();
                                //近日更新+播放
                                if (responze.getVoicesCount() > 0) {
                                    addRecentUpdateHeader();
                                    addPlayAllHeader();
                                }
                                adapter.notifyDataSetChanged();
                                recyclerView.smoothScrollToPosition(0);
                                // Reset to false before the server flag below is applied; if the
                                // response has no flag, a refresh assumes more pages exist.
                                lastPage = false;
                                recyclerLayout.setIsLastPage(lastPage);
                                mEmptyView.setText(R.string.recent_update_empty_jockey);
                            }

                            if (responze.hasIsLastPage()) {
                                lastPage = responze.getIsLastPage() == 1;
                                recyclerLayout.setIsLastPage(lastPage);
                            }

                            // Appending goes through addVoiceItem, which compares each voice with
                            // the last row, so a page that continues the same day adds no second
                            // date header.
                            if (responze.getVoicesCount() > 0) {
                                for (LZModelsPtlbuf.userVoice userVoice : responze.getVoicesList()) {
                                    if (userVoice.hasVoice()) {
                                        addVoiceItem(new Voice(userVoice.getVoice()));
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                            ThreadUtils.MainHandler.post(exposureRunnable);
                            break;
                        case 1://请求更新 是最后一页
                            // rcode 1 on load-more: unless the server marks the last page, the
                            // next page is requested at once. This is allowed because loading was
                            // reset above.
                            if (updateRequest.updateType == 2) {//上拉加载更多
                                if (responze.getIsLastPage() == 1) {
                                    lastPage = responze.getIsLastPage() == 1;
                                    recyclerLayout.setIsLastPage(lastPage);
                                } else {
                                    loadVoices(false);
                                }
                            } else if (updateRequest.updateType == 1) {//顶部刷新
                                // rcode 1 on refresh clears the list, marks it as the last page
                                // and switches the empty text to the tips message.
                                items.clear();
                                recyclerView.smoothScrollToPosition(0);
                                recyclerLayout.setIsLastPage(true);
                                mEmptyView.setText(R.string.recent_update_empty_tips);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            // Runs for every outcome of the current request, including errors and unknown rcodes.
            recyclerLayout.finishRefresh(); recyclerLayout.stopLoadMore();
            updateNetErrorState(error);
            // The empty view appears only when a reply succeeded and left no items.
            updateEmptyState(!error && items.isEmpty());
            // Runs on errors too, re-saving whatever list is shown.
            saveVoiceIds();
        }
    }


    private void addRecentUpdateHeader() {
        recentUpdateModel = new SubscribeRecentUpdateItemModel();
        recentUpdateModel.setContext(getContext());
        items.add(recentUpdateModel);
    }

    private void addPlayAllHeader() {
        ClickItemModel model = new ClickItemModel();
        model.clickListener = clickListener;
        items.add(model);
    }

    /**
     * Example: a date 0, 1 or 2 days back gets the today, yesterday or day-before text. Ten days
     * back in the same year uses the month-day pattern, and a date in an earlier year uses the
     * year-month-day pattern.
     */
    private void addDateHeader(long date) {
        int dateValue = DateFormatter.daysBetween(date, System.currentTimeMillis());
        String dateText;
        if (dateValue == 0) {
            dateText = getString(R.string.recent_update_today);
        } else if (dateValue == 1) {
            dateText = getString(R.string.recent_update_yesterday);
        } else if (dateValue == 2) {
            dateText = getString(R.string.recent_update_before_yesterday);
        } else if (DateFormatter.isSameYear(date)) {
            dateText = new SimpleDateFormat(getString(R.string.recent_update_mm_dd)).format(date);
        } else {
            dateText = new SimpleDateFormat(getString(R.string.recent_update_yy_mm_dd)).format(date);
        }
        ClickableTextModel model = new ClickableTextModel();
        model.holder.setMarginLeft(16).setMarginTop(11).setMarginRight(12).setMarginBottom(6);
        model.firstText = dateText;
        items.add(model);
    }

    /**
     * createTime is multiplied by 1000 before use with the date helpers. isRecent compares the raw
     * value against a cutoff divided by 1000, which treats the raw value as seconds.
     */
    private void addVoiceItem(Voice voice) {
        if (voice != null) {
            SubscribeUpdateVoiceModel lastModel = null;
            boolean isSameDay = false;
            if (!items.isEmpty()) {
                Item item = items.get(items.size() - 1);
                if (item instanceof SubscribeUpdateVoiceModel) {
                    lastModel = (SubscribeUpdateVoiceModel) item;
                    isSameDay = DateFormatter.isSameDay(voice.createTime * 1000L, lastModel.voice.createTime * 1000L);
                }
            }
            // A date header is added when the previous row is not a voice (the list is empty or
            // ends in a header) or is from another day. The previous day's last voice then gets
            // setDividerVisibility(8).
            if (!isSameDay) {
                addDateHeader(voice.createTime * 1000L);
                if (lastModel != null) {
                    lastModel.holder.setDividerVisibility(8);
                }
            }
            SubscribeUpdateVoiceModel model = new SubscribeUpdateVoiceModel();
            model.voice = voice;
            model.listener = adapterListener;
            model.holder.setMarginLeft(16).setMarginTop(16).setMarginBottom(16);
            items.add(model);
        }
    }


    /**
     * Opening a voice launches the player for that voice and its jockey, then posts a click event.
     */
    private SubscribeUpdateVoiceItemViewProvider.OnAdapterListener adapterListener = new SubscribeUpdateVoiceItemViewProvider.OnAdapterListener() {
        @Override
        public void onVoiceClick(Voice voice) {
            LZPlayerActivityExtra extra = new LZPlayerActivityExtra.Builder(0, voice.voiceId, voice.jockeyId, false).build();
            RouteLauncher.openPlayerByExtra(getContext(), extra);
            new CobubRecentupdateVoiceClick(voice.voiceId).post(true);
        }
    };


    /**
     * Scans the visible range; an error on any row is logged and the scan goes on, for example if
     * items shrank before the post ran.
     */
    Runnable exposureRunnable = new Runnable() {
        @Override
        public void run() {
            int first = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // Positions are negative when nothing is laid out, so there is nothing to report.
            if (first < 0 || end < 0) {
                return;
            }
            for (int i = first; i <= end; i++) {
                try {
                    Item item = items.get(i);
                    if (item instanceof SubscribeUpdateVoiceModel) {
                        Voice voice = ((SubscribeUpdateVoiceModel) item).voice;
                        if (exposedVoices.get(voice.voiceId) == null) {
                            exposedVoices.put(voice.voiceId, voice);
                            LogUtils.debug("CobubRecentupdateVoiceExposure voice.name=%s，voice.voiceId=%s", voice.name, voice.voiceId);
                            new CobubRecentupdateVoiceExposure(voice.voiceId).post();
                        }
                    }
                } catch (Exception e) {
                    LogUtils.error(e);
                }
            }
        }
    };
    /**
     * The layout asks isLoading and isLastPage to decide whether to start a load-more.
     */
    private RefreshLoadRecyclerLayout.OnRefreshLoadListener refreshLoadListener = new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
        @Override
        public boolean isLoading() {
            return loading;
        }

        @Override
        public boolean isLastPage() {
            return lastPage;
        }

        @Override
        public void onRefresh(boolean isInit) {
            // The recent-update header is refreshed along with the list.
            loadVoices(true);
            if (recentUpdateModel != null) {
                recentUpdateModel.refresh();
            }
        }

        @Override
        public void onLoadMore() {
            loadVoices(false);
        }

        @Override
        public void showResult() {
            adapter.notifyDataSetChanged();
        }
    };

    @OnClick(R2.id.layout_list_empty)
    public void onViewClicked() {
        loadVoices(true);   //重新加载
    }

    private final static int REFRESH_LOAD_COUNT = 2;
    /**
     * Handles both buttons of the play-all row; every return is preceded by the matching
     * instrumentation exit call.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (v.getId() == R.id.subscribe_update_controll_click_2_play_all) {
                // Play-all reads the ids saved in preferences, which end() rewrites after each
                // response, and starts playback from the first one.
                if (SubscribeUpdateDataPreferences.getSubscribeUpdateIds().size() <= 0) {
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                PlayListManager.getInstance()
                        .selectPlayWithFlags(
                                20,
                                16,
                                SubscribeUpdateDataPreferences.getSubscribeUpdateIds().get(0),
                                true,
                                false);
                PodcastCobubEventUtil.eventRecentupdatePlayAllClick();
            } else if (v.getId() == R.id.subscribe_update_controll_click_2_down_all) {
                PodcastCobubEventUtil.eventRecentUpdate7DownloadClick();
                // Fills downloadVoices, hasRecentVoice and hasDownloaded, which the branches below
                // read.
                collectDownloadableVoices();

                if (downloadVoices.size() > 0) {
                    int defaultQuality = PlayListManager.getDefaultDownloadVoiceQuality();
                    if (defaultQuality == 0) {
                        defaultQuality = 3;
                    }
                    // The host context is cast to BaseActivity, so this fragment must live in one.
                    DownloadVoiceManager.getInstance().downloadHelper.confirmAndDownloadMultiple((BaseActivity) getContext(),
                            downloadVoices, defaultQuality, "", new DownloadVoiceManager.OnDownloadAddedListener() {
                                @Override
                                public void onDownloadAdded() {
                                    LogUtils.debug("DownloadVoiceManager onDownloadAdded");
                                }
                            });
                } else {
                    // Nothing to queue: a toast is chosen in this order: a download in progress,
                    // recent voices already downloaded, no recent voices. If none applies, no
                    // toast is shown.
                    LogUtils.debug(" no voice 2 download");
                    if (hasDownloadingVoice()) {
                        ToastUtils.showLongToast(getContext(), getString(R.string.subscribe_user_voice_downloading));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (hasDownloaded) {
                        ToastUtils.showLongToast(getContext(), getString(R.string.subscribe_user_no_update_msg_no_more));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    if (!hasRecentVoice) {
                        ToastUtils.showLongToast(getContext(), getString(R.string.subscribe_user_no_update_rencnetly));
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    /**
     * Orders keys from high to low, with nulls last. Example: compare(1, 2) gives p2 - p1 = 1 > 0,
     * so it returns 1 and 2 sorts before 1.
     */
    private TreeMap<Long, Voice> downloadVoices = new TreeMap<>(new Comparator<Long>() {
        @Override
        public int compare(Long p1, Long p2) {
            if (p1 == null || p2 == null) {
                return p1 == null ? 1 : -1;
            }
            if (p2 - p1 <= 0) {
                return p2 - p1 < 0 ? -1 : 0;
            } else {
                return 1;
            }
        }
    });

    /**
     * Both flags are reset and set by collectDownloadableVoices and only pick the toast in the
     * click handler.
     */
    boolean hasRecentVoice = false;
    boolean hasDownloaded = false;

    /**
     * Collects recent voices that are not yet downloaded and either need no payment or are paid
     * and allowed to play. Keying by voiceId collapses the second put when both checks pass.
     */
    private void collectDownloadableVoices() {
        downloadVoices.clear();
        hasRecentVoice = false;
        hasDownloaded = false;
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (item == null) {
                continue;
            }
            if (item instanceof SubscribeUpdateVoiceModel) {
                Voice voice = ((SubscribeUpdateVoiceModel) item).voice;
                if (isRecent(voice)) {
                    hasRecentVoice = true;
                    if (isDownloaded(voice)) {
                        hasDownloaded = true;
                    } else {
                        if (!VoicePermissionUtil.needsPayment(voice)) {
                            downloadVoices.put(voice.voiceId, voice);
                        }
                        if (VoicePermissionUtil.isPaidAndAllowedToPlay(voice)) {
                            downloadVoices.put(voice.voiceId, voice);
                        }
                    }
                }
            }
        }
    }

    // 只检查下载列表中的第一条
    private boolean hasDownloadingVoice() {
        // The first entry counts as downloading when its status is non-zero; the cursor is closed
        // on both branches.
        boolean hasDownloadingVoice = false;
        Cursor downloading = DownloadDataManager.getInstance().getDownloadCursor();
        if (downloading.moveToNext()) {
            Download download = new Download();
            DownloadDataManager.getInstance().updateDownloadFromCursor(download, downloading);
            if (downloading != null) {
                downloading.close();
            }
            if (download.status != 0) {
                hasDownloadingVoice = true;
            }
        } else if (downloading != null) {
            downloading.close();
        }
        return hasDownloadingVoice;
    }

    private boolean isRecent(Voice voice) {
        // Truncates now to local midnight with a format-and-parse round trip, then subtracts six
        // days.
        long createDate = DateFormatter.parseTime(DateFormatter.formatWithPattern(System.currentTimeMillis(), "yyyy-MM-dd"), "yyyy-MM-dd");
        createDate = DateFormatter.parseTime(DateFormatter.formatWithPattern(createDate, "yyyy-MM-dd"), "yyyy-MM-dd");
        long endTime = 24 * 3600 * 1000L;
        // Example: midnight today minus 6 × 86,400,000 ms, divided by 1000, is the cutoff. A voice
        // is recent only if it was created strictly after it, which covers today and the six days
        // before.
        long firstCreateTime = createDate - 6 * endTime;
        firstCreateTime /= 1000;
        return voice.createTime > firstCreateTime;
    }

    private boolean isDownloaded(Voice voice) {
        // Any stored download record counts, whatever its status.
        Download d = DownloadDataManager.getInstance().findDownload(voice.voiceId);
        return d != null;
    }
}
