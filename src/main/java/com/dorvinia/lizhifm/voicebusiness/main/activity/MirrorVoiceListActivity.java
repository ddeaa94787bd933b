/*
 * Shows a paged, vertical list of voice items built from a module JSON string passed in the
 * intent. MirrorVoiceListPresenter parses that JSON and fetches pages, and results come back
 * through notifyUpdateData or onFetchDataFail. New rows are appended to the items list that the
 * ProviderAdapter also renders. Scrolling to the end triggers fetchMoreData through the
 * RefreshLoadRecyclerLayout listener, and short lists re-fetch on their own. Each voice row seen
 * after scrolling stops is reported as an exposure event, and each tap as a click event; both
 * carry the voice id and the launch source.
 */
package com.dorvinia.lizhifm.voicebusiness.main.activity;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.Header;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventParam;
import com.dorvinia.lizhifm.commonbusiness.base.models.events.EventTracker;
import com.dorvinia.lizhifm.commonbusiness.provider.BottomEndTipAdapter;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.SystemUtils;
import com.dorvinia.lizhifm.voicebusiness.main.component.IMirrorVoiceListComponent;
import com.dorvinia.lizhifm.voicebusiness.main.model.bean.UserVoiceItem;
import com.dorvinia.lizhifm.voicebusiness.main.presenter.MirrorVoiceListPresenter;
import com.dorvinia.lizhifm.voicebusiness.main.provider.MirrorVoiceItemProvider;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

@RouteNode(
        path = "/MirrorVoiceListActivity"
)
@NBSInstrumented
public class MirrorVoiceListActivity extends BaseActivity implements IMirrorVoiceListComponent.IView, MirrorVoiceItemProvider.OnItemClickedListener<UserVoiceItem> {
    /**
     * Builds the launch intent with title and module JSON only; onCreate then turns the missing
     * source into "".
     */
    public static Intent intentFor(Context context, String title, String moduleJson) {
        IntentBuilder builder = new IntentBuilder(context, MirrorVoiceListActivity.class);
        builder.putExtra("title", title)
                .putExtra("moduleJson", moduleJson);
        return builder.getIntent();
    }

    /**
     * Same as the two-argument form, and also stores the source that is reported with exposure and
     * click events.
     */
    public static Intent intentFor(Context context, String title, String moduleJson, String source) {
        IntentBuilder builder = new IntentBuilder(context, MirrorVoiceListActivity.class);
        builder.putExtra("title", title)
                .putExtra("moduleJson", moduleJson).putExtra("source", source);
        return builder.getIntent();
    }

    /**
     * Intent extra key, also reused as the parameter name in the event JSON.
     */
    public static final String SOURCE = "source";

    public NBSTraceUnit _nbs_trace;

    private IMirrorVoiceListComponent.IPresenter presenter;
    private Header header;
    private RefreshLoadRecyclerLayout recyclerLayout;
    private LzEmptyViewLayout emptyView;

    /**
     * Guards against overlapping page requests: the recycler layout asks isLoading before calling
     * onLoadMore.
     */
    private boolean loading = false;

    /**
     * The adapter is built on this same list, so rows appended here appear after
     * notifyDataSetChanged.
     */
    private List<Item> items = new LinkedList<>();
    private ProviderAdapter adapter;
    /**
     * Makes sure the MoreItem end footer is appended only once.
     */
    private boolean footerAdded = false;

    private String title;
    private String source;
    /**
     * True until the first non-empty page arrives, which triggers a single delayed exposure pass.
     */
    private boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_main_mirror_voice_list_activity, true);
        // source is normalised to "" so buildExposureJson never puts a null into the event
        // parameters.
        source = getIntent().getStringExtra(SOURCE);
        source = source == null ? "" : source;
        // The presenter has to exist before initViews, because the listeners and the first
        // fetchMoreData call use it.
        initPresenter();
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initPresenter() {
        presenter = new MirrorVoiceListPresenter(this);
        String module = getIntent().getStringExtra("moduleJson");
        presenter.init(module);
    }

    /**
     * Binds the views, registers one row provider per item type, and configures load-more-only
     * paging. It then requests the first page.
     */
    protected void initViews() {
        header = findViewById(R.id.header);
        recyclerLayout = findViewById(R.id.recycler_view);
        emptyView = findViewById(R.id.empty_view);
        title = getIntent().getStringExtra("title");
        header.setTitle(title);
        header.setLeftButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Offsets the empty, loading and error states by 80 below the top of their layout.
        emptyView.setEmptyViewMarginTop(80);
        adapter = new ProviderAdapter(items);
        // Voice rows use MirrorVoiceItemProvider with this activity as the click listener;
        // MoreItem renders the end-of-list tip.
        adapter.register(UserVoiceItem.class, new MirrorVoiceItemProvider(this).setOnItemClickedListener(this));
        adapter.register(MoreItem.class, new BottomEndTipAdapter());
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off, so onRefresh and showResult are left empty; only load-more
        // paging is used.
        recyclerLayout.setCanRefresh(false);
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return presenter.isLastPage();
            }

            @Override
            public void onLoadMore() {
                loading = true;
                presenter.fetchMoreData();
                // The loading view is shown only when nothing has been loaded yet; with rows
                // present, the list itself stays visible.
                if (items == null || items.isEmpty()) {
                    emptyView.showLoading();
                }
            }

            @Override
            public void onRefresh(boolean manual) {

            }

            @Override
            public void showResult() {

            }
        });
        recyclerLayout.getSwipeRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Exposure is reported only once scrolling settles, so rows that fly past during a
                // fling are not counted.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    exposeVisibleItems(recyclerView);
                }
            }
        });
        // The first page is requested without setting loading.
        presenter.fetchMoreData();
    }


    /**
     * Reports one exposure event for each visible UserVoiceItem row; footer and other rows are
     * skipped.
     */
    private void exposeVisibleItems(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            // The loop stops on -1, which is what findFirstVisibleItemPosition returns when no row
            // is laid out, and at the list size. For example, with first 2, last 5 and 4 items,
            // only positions 2 and 3 are reported.
            for (int position = linearLayoutManager.findFirstVisibleItemPosition(); position >= 0 && position <= lastVisibleItem && position < items.size(); position++) {
                Item item = items.get(position);
                if (item == null || !(item instanceof UserVoiceItem)) {
                    continue;
                }
                UserVoiceItem userVoiceItem = (UserVoiceItem) item;
                EventTracker.reportEventWithCount(this, "EVENT_VOICE_VOICELIST_VOICE_EXPOSURE", buildExposureJson(userVoiceItem.voiceId));
            }
        }


    }

    @Override
    public void notifyUpdateData(List<Item> items) {
        emptyView.showContent();
        loading = false;
        recyclerLayout.setLastPageReached();
        if (ListUtils.isEmpty(items)) {
            if (ListUtils.isEmpty(this.items)) {
                emptyView.showEmpty();
            }
            return;
        }
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
        // The 200ms delay lets the recycler lay out the new rows before the first exposure pass
        // reads visible positions; without it the first screen might report nothing.
        if (firstLoad) {
            firstLoad = false;
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    exposeVisibleItems(recyclerLayout.getSwipeRecyclerView());
                }
            }, 200);
        }

        // The footer is appended after notifyDataSetChanged and only once the presenter reports
        // the last page.
        if (!footerAdded && presenter.isLastPage()) {
            this.items.add(new MoreItem());
            footerAdded = true;
        }
        //列表较短时自动再次请求数据
        if (this.items.size() <= 10 && !presenter.isLastPage()) {
            loading = true;
            presenter.fetchMoreData();
            if (this.items == null || this.items.isEmpty()) {
                emptyView.showLoading();
            }

        }
    }

    @Override
    public void stopLoadMore() {
        emptyView.showContent();
        recyclerLayout.setLastPageReached();
    }


    @Override
    public void showToast(String msg) {
        ToastUtils.showLongToast(this, msg);
    }

    @Override
    public void onFetchDataFail(int errorCode) {
        emptyView.showNetError();
        recyclerLayout.setLastPageReached();
        if (errorCode == -1) {
            ToastUtils.showLongToast(this, R.string.voice_main_network_state_bad);
        } else {
            ToastUtils.showLongToast(this, getString(R.string.voice_main_unknown_error) + errorCode);
        }
    }

    @Override
    public void onItemClicked(UserVoiceItem item) {
        if (items == null || item == null || SystemUtils.isFastClickWithin(800)) {
            return;
        }
        EventTracker.reportEventWithCount(this, "EVENT_VOICE_VOICELIST_VOICE_CLICK", buildExposureJson(item.voiceId));
        jumpToVoice(item.voiceId, item.userId);
    }

    private void jumpToVoice(long voiceId, long userId) {
        // Opens the player for this voice and its owner, passing the fixed arguments 0 and false.
        RouteLauncher.openPlayerByLongsFlag(this, 0, voiceId, userId, false);
    }


    /**
     * Builds the event JSON from two parameters: voiceId and source. It is used for both exposure
     * and click events.
     */
    private String buildExposureJson(long voiceId) {
        List<EventParam> params = new ArrayList<>(3);
        params.add(new EventParam("voiceId", voiceId));
        params.add(new EventParam(SOURCE, source));
        return EventTracker.toJsonString(params);
    }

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
