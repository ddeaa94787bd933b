/*
 * Shows a two-column grid of song programs for one chat room tab, with paged loading and a refresh
 * of per-song dynamic data. intentFor packs the tab as JSON together with a group id and a flag;
 * onCreate unpacks them and builds the list, and the refresh layout then drives loading through
 * onRefresh and onLoadMore. Each program request appends to songItems and songProgramIds, which
 * are cleared first on page 0, and sends the performanceId from the previous response. showSongs
 * copies songItems into the adapter's items and adds a bottom-line row on the last page. Dynamic
 * data is fetched for all known ids on refresh and 500 ms after scrolling stops, then attached to
 * matching items before the list is redrawn.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.social.ChatRoomTab;
import com.dorvinia.lizhifm.common.base.models.bean.social.SongProgram;
import com.dorvinia.lizhifm.common.base.models.bean.social.SongProgramDynamicData;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.pay.utils.PayMessageUtils;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.common.managers.SocialSceneService;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.models.bean.SimpleTextModel;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.SimpleTextItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.items.SongProgramItem;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.SocialVoiceSimpleTextProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.SocialVoicePartySongProvider;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.VoiceRoomEmptySongsView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Item;

@NBSInstrumented
public class VoiceRoomSongsActivity extends BaseActivity implements RefreshLoadRecyclerLayout.OnRefreshLoadListener, SocialVoicePartySongProvider.OnPartySongClickListener {

    /**
     * Intent extra keys written by intentFor and read back in onCreate.
     */
    public static final String KEY_TAB     = "key_tab";
    public static final String KEY_GROUP_ID = "key_group_Id";
    public static final String KEY_FLAG = "key_flag";

    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.header)
    Header                                   header;
    @BindView(R.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout                swipeRefreshLayout;
    @BindView(R.id.voice_room_empty_view)
    VoiceRoomEmptySongsView voiceRoomEmptyView;

    /**
     * Obtained from swipeRefreshLayout in setupViews rather than bound by ButterKnife.
     */
    SwipeRecyclerView recyclerView;
    private ProviderAdapter adapter;
    /**
     * Rows handed to the adapter: the song items, plus bottomLineItem when the last page is
     * reached and at least one song is shown; showSongs rebuilds it on every call.
     */
    private List<Item>      items         = new ArrayList<>();
    /**
     * Song items accumulated across pages; only a page-0 response clears it.
     */
    private List<SongProgramItem> songItems     = new ArrayList<>();
    /**
     * Ids of every loaded program, in the same order as songItems, sent as the whole batch in each
     * dynamic data request.
     */
    private List<Long>      songProgramIds  = new ArrayList<>();
    private ChatRoomTab     chatRoomTab;
    private SimpleTextItem bottomLineItem;
    /**
     * Paging cursor sent with each program request; it starts empty and is replaced only when a
     * response carries one.
     */
    private String          performanceId = "";
    /**
     * True while a program request is in flight, and reported to the refresh layout through
     * isLoading.
     */
    private boolean loading = false;
    private boolean lastPage = false;
    private long groupId;
    private int flag;

    /**
     * When chatRoomTab is null the tab extra is omitted, so onCreate leaves chatRoomTab null: the
     * header title is then empty and program requests use tab id 1.
     */
    public static Intent intentFor(Context context, ChatRoomTab chatRoomTab, long groupId, int flag) {
        IntentBuilder builder = new IntentBuilder(context, VoiceRoomSongsActivity.class);
        if (chatRoomTab != null) {
            Gson gson = new Gson();
            // gson is a freshly created non-null Gson, so the instanceof test is always true and
            // the instrumented toJson branch is the one taken.
            builder.putExtra(KEY_TAB, !(gson instanceof Gson) ? gson.toJson(chatRoomTab)
                    : NBSGsonInstrumentation.toJson(gson, chatRoomTab));
        }
        builder.putExtra(KEY_GROUP_ID, groupId);
        builder.putExtra(KEY_FLAG, flag);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_songs, true);
        ButterKnife.bind(this);
        // Each extra is read only if present, so missing extras leave the defaults: a null tab,
        // group id 0 and flag 0.
        if (getIntent().hasExtra(KEY_TAB)) {
            Gson gson = new Gson();
            String tabJson = getIntent().getStringExtra(KEY_TAB);
            chatRoomTab = (!(gson instanceof Gson) ? gson.fromJson(tabJson, ChatRoomTab.class)
                    : NBSGsonInstrumentation.fromJson(gson, tabJson, ChatRoomTab.class));
        }
        if (getIntent().hasExtra(KEY_GROUP_ID)) {
            groupId = getIntent().getLongExtra(KEY_GROUP_ID, 0);;
        }
        if (getIntent().hasExtra(KEY_FLAG)) {
            flag = getIntent().getIntExtra(KEY_FLAG, 0);;
        }
        setupViews();

        NBSTraceEngine.exitMethod();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
        super.onResume();
        // Runs on every resume, not only the first, so the layout re-enters its refreshing state
        // whenever the activity comes back to the foreground.
        swipeRefreshLayout.setRefreshing(true, true, true);
    }

    private void setupViews() {
        header.setTitle(chatRoomTab != null ? chatRoomTab.name : "");
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        voiceRoomEmptyView.setVoiceRoomEmptyTxt(getString(R.string.has_not_songs));

        adapter = new ProviderAdapter(items);
        recyclerView = swipeRefreshLayout.getSwipeRecyclerView();
        recyclerView.setHasFixedSize(true);
        // Two columns: the span lookup makes a SimpleTextItem fill the whole row while each song
        // takes one column, and positions past the end of items fall back to a span of 1.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return items.size() > position && items.get(position) instanceof SimpleTextItem ? layoutManager.getSpanCount() : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int index = parent.getChildLayoutPosition(view);
                // getChildLayoutPosition can return -1 for a view that has not been laid out,
                // hence the range check before indexing items.
                if (index >= 0 && index < items.size()) {
                    Item item = items.get(index);
                    if (item instanceof SongProgramItem) {
                        // Even positions are the left column and odd ones the right, giving 12dp
                        // outer and 6dp inner margins; for example, position 3 gets left 6dp and
                        // right 12dp. The parity holds because every song takes one column and the
                        // only full-width row is appended last.
                        if (index % 2 == 0) {
                            outRect.left = DensityUtils2.dpToPx(12f);
                            outRect.right = DensityUtils2.dpToPx(6f);
                        } else {
                            outRect.left = DensityUtils2.dpToPx(6f);
                            outRect.right = DensityUtils2.dpToPx(12f);
                        }
                        outRect.bottom = DensityUtils2.dpToPx(24f);
                    } else if (item instanceof SimpleTextItem) {
                        outRect.top = DensityUtils2.dpToPx(2f);
                        outRect.bottom = DensityUtils2.dpToPx(48f);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);

        swipeRefreshLayout.setToggleLoadCount(6);
        swipeRefreshLayout.setCanRefresh(true);
        swipeRefreshLayout.setCanLoadMore(true);
        swipeRefreshLayout.setOnRefreshLoadListener(this);

        adapter.register(SongProgramItem.class, new SocialVoicePartySongProvider(this));
        adapter.register(SimpleTextItem.class, new SocialVoiceSimpleTextProvider());
        // One instance is reused; showSongs appends it at most once per call because it clears
        // items first.
        bottomLineItem = new SimpleTextItem(new SimpleTextModel(getString(R.string.i_have_bottom_line_tips)));

        // Every transition to the idle state starts its own 500 ms timer, so each scroll that
        // settles triggers one dynamic data request on the main thread.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int mewState) {
                super.onScrollStateChanged(recyclerView, mewState);
                if (mewState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 停止滚动 500ms 后在主线程刷新动态数据
                    io.reactivex.Observable.timer(500L, TimeUnit.MILLISECONDS)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new Consumer() {
                                @Override
                                public void accept(Object o) throws Exception {
                                    // The timer emits a single Long, which is cast and passed to
                                    // onTick; the value itself is not used.
                                    onTick((Long) o);
                                }

                                public void onTick(Long aLong) throws Exception {
                                    loadSongDynamicData();
                                }
                            });

                }
            }
        });
    }

    /**
     * 加载歌单列表信息
     *
     * @param page 0 为刷新，其他为加载更多
     */
    private void loadSongPrograms(final int page) {
        loading = true;
        // Tab id 1 is the fallback when no tab was passed in.
        final int tabId = chatRoomTab != null ? chatRoomTab.tabId : 1;
        // The request is bound to the activity's DESTROY lifecycle event.
        SocialSceneService.getInstance().getSongPrograms(tabId, page, performanceId)
                .bindActivity(this, ActivityEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetSongPrograms>>() {
                               @Override
                               public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetSongPrograms> result) {
                                   loading = false;
                                   LZGamePtlbuf.ResponseGetSongPrograms response = result.getResponse();
                                   // Page 0 is a refresh: all three lists are emptied before
                                   // appending, while any other page appends to what is already
                                   // loaded.
                                   if (page == 0) {
                                       items.clear();
                                       songItems.clear();
                                       songProgramIds.clear();
                                   }
                                   if (response.getSongsCount() > 0) {
                                       for (LZGamePtlbuf.songProgram program : response.getSongsList()) {
                                           songItems.add(new SongProgramItem(SongProgram.copyFrom(program), chatRoomTab, groupId, flag));
                                           songProgramIds.add(program.getId());
                                       }
                                   }
                                   // Overwritten only when present, so a response without it keeps
                                   // the previous cursor for the next request.
                                   if (response.hasPerformanceId()) {
                                       performanceId = response.getPerformanceId();
                                   }
                                   if (response.hasIsLastPage()) {
                                       lastPage = response.getIsLastPage();
                                   }
                                   // lastPage keeps its previous value when the field is absent,
                                   // and load-more stays off for as long as it is true.
                                   swipeRefreshLayout.setCanLoadMore(!lastPage);
                                   // Called after lastPage is updated, so the bottom-line row
                                   // reflects this response.
                                   showSongs(songItems);
                                   swipeRefreshLayout.finishRefresh(); swipeRefreshLayout.stopLoadMore();

                               }

                               @Override
                               public void onFailed(BaseSceneWrapper.SceneException exception) {
                                   super.onFailed(exception);
                                   loading = false;
                                   // On failure the songs already loaded are shown again and both
                                   // the refresh and load-more indicators are stopped, so the list
                                   // stays usable.
                                   PayMessageUtils.showShortToast(VoiceRoomSongsActivity.this.getApplicationContext(), exception.errMsg);
                                   showSongs(songItems);
                                   swipeRefreshLayout.finishRefresh(); swipeRefreshLayout.stopLoadMore();
                                   LogUtils.error(exception);
                               }
                           }
                );
    }

    /**
     * 展示友友歌单信息
     *
     * @param songs 歌单信息
     */
    private void showSongs(List<SongProgramItem> songs) {
        // Visibility is set first because the bottom-line check below reads it. For example, with
        // 0 songs on the last page the empty view is visible and no bottom line is added; with 4
        // songs, items becomes 5 rows.
        voiceRoomEmptyView.setVisibility(songs.size() == 0 ? View.VISIBLE : View.GONE);
        items.clear();
        items.addAll(songs);
        if (lastPage && voiceRoomEmptyView.getVisibility() == View.GONE) {
            items.add(bottomLineItem);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 加载歌单动态数据
     */
    private void loadSongDynamicData() {
        LogUtils.debug("[jdoe list] sendGetSongProgramDynamicDataScene mSongProgramIdsList.size is %d", songProgramIds.size());
        // Returns early when no ids are loaded yet, for example on the first refresh, where
        // onRefresh calls this before the page-0 response has arrived.
        if (songProgramIds.isEmpty()) {
            return;
        }
        SocialSceneService.getInstance().getSongProgramDynamicData(songProgramIds)
                .bindActivity(this, ActivityEvent.DESTROY).execute()
                .subscribe(new SceneObserver<SceneResult<LZGamePtlbuf.ResponseGetSongProgramDynamicData>>() {
                    @Override
                    public void onSucceed(SceneResult<LZGamePtlbuf.ResponseGetSongProgramDynamicData> result) {
                        LZGamePtlbuf.ResponseGetSongProgramDynamicData response = result.getResponse();
                        // Data is applied only when rcode is 0 and at least one entry is present;
                        // each entry is matched by id against every song item, so all items
                        // sharing that id receive it. The adapter is redrawn in either case.
                        if (response.hasRcode() && response.getRcode() == 0 && response.getDynamicDatasCount() > 0) {
                            for (LZGamePtlbuf.songProgramDynamicData data : response.getDynamicDatasList()) {
                                SongProgramDynamicData dynamicData = SongProgramDynamicData.copyFrom(data);
                                for (SongProgramItem item : songItems) {
                                    if (item.song != null && item.song.id == dynamicData.id) {
                                        item.song.dynamicData = dynamicData;
                                    }
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        LogUtils.error(exception);
                    }
                });
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isLastPage() {
        return lastPage;
    }

    @Override
    public void onLoadMore() {
        // Always passes 1, since loadSongPrograms treats only page 0 differently; the server is
        // sent the stored performanceId alongside it.
        loadSongPrograms(1);
    }

    @Override
    public void onRefresh(boolean autoScrollTop) {
        loadSongPrograms(0);
        // Sent right after the page-0 request, so it uses the ids held from before the refresh,
        // because the new response has not arrived yet.
        loadSongDynamicData();
    }

    @Override
    public void showResult() {
        //Do nothing
    }

    /**
     * 歌单item点击回调
     *
     * @param songProgramItem 歌单item
     */
    @Override
    public void onPartySongClick(SongProgramItem songProgramItem) {
        if (songProgramItem != null) {
            //刷新播放列表
            List<Long> idList = new ArrayList<>();
            // Resets the play list with an empty id list, so setSearchIndex receives 0; the
            // playlist id is the item's timestamp and its name is the tab name, or empty when
            // there is no tab.
            ServiceLocator.VoiceServices.playListManager.getDataManager(VoiceRoomSongsActivity.this)
                    .clear()//清空
                    .appendVoiceIds(idList)//添加声音id
                    .setSearchIndex(idList.size())//添加到最大index
                    .setIsLoadAll(false)//是否全部加载
                    .setPlaylistId(songProgramItem.timestamp)
                    .setPlaylistName(songProgramItem.tab != null ? songProgramItem.tab.name : "")//播放列表标题
                    .setTimestamp((int) System.currentTimeMillis());//播放列表时间戳标识
            // Opens the player for the clicked program's song id, with the remaining arguments
            // passed as fixed constants.
            RouteLauncher.openPlayerWithDetails(this,
                    17,
                    songProgramItem.song.id,
                    0L,
                    "",
                    "",
                    false,
                    0,
                    0,
                    "");
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // This and the following lifecycle overrides each report to the NBS agent before or around
        // the call through to the superclass.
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
