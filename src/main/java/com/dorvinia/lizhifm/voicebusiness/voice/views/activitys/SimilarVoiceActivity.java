/*
 * Shows a list of voices similar to the voice id from the intent. SimilarVoicePresenter fills the
 * list through the ISimilarVoiceComponent.View callbacks. initViews asks the presenter first for
 * locally stored similar voices and then for a refreshing network page. Local results are
 * appended; a network refresh replaces all items, and later pages are appended without duplicates.
 * loadResult and isLastPage then drive the refresh layout and the empty view.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.luojilab.router.facade.annotation.RouteNode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.item.MoreItem;
import com.dorvinia.lizhifm.commonbusiness.provider.BottomEndTipAdapter;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.components.ISimilarVoiceComponent;
import com.dorvinia.lizhifm.voicebusiness.voice.presenter.SimilarVoicePresenter;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.SimilarVoiceProvider;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.model.SimilarVoiceModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * desc 同款声音类型列表
 */

@RouteNode(path = "/SimilarVoiceActivity")
@NBSInstrumented
public class SimilarVoiceActivity extends BaseActivity implements ISimilarVoiceComponent.View {

    public NBSTraceUnit _nbs_trace;
    private TextView backButton; // 返回键
    private TextView titleView; // 标题栏
    private RefreshLoadRecyclerLayout recyclerLayout;
    private LzEmptyViewLayout emptyView;
    private ProviderAdapter adapter;
    private SimilarVoicePresenter presenter;
    /**
     * Voice whose similar voices are listed; 0 when the extra is missing.
     */
    private long voiceId;
    /**
     * Last value the presenter passed to isLastPage; the layout reads it through the listener's
     * isLastPage.
     */
    private boolean lastPage;
    /**
     * Rows handed to the adapter at construction; each change to this list is followed by
     * notifyDataSetChanged.
     */
    private List<Item> items = new LinkedList<>();

    public static Intent intentFor(Context context, long voiceId) {
        IntentBuilder intent = new IntentBuilder(context, SimilarVoiceActivity.class);
        intent.putExtra("voice_id", voiceId);
        return intent.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.voice_similar_activity, false);
        voiceId = getIntent().getLongExtra("voice_id", 0);
        initViews();
        NBSTraceEngine.exitMethod();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.iftv_back);
        titleView = (TextView) findViewById(R.id.tv_title);

        recyclerLayout = (RefreshLoadRecyclerLayout) findViewById(R.id.rv_similar_voice);
        emptyView = (LzEmptyViewLayout) findViewById(R.id.empty_view);

        presenter = new SimilarVoicePresenter(this);

        adapter = new ProviderAdapter(items);
        SimilarVoiceProvider similarVoiceProvider = new SimilarVoiceProvider();

        // SimilarVoiceModel rows render with SimilarVoiceProvider and MoreItem rows with
        // BottomEndTipAdapter.
        adapter.register(SimilarVoiceModel.class, similarVoiceProvider);
        adapter.register(MoreItem.class, new BottomEndTipAdapter());

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setToggleLoadCount(2);
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setIsLastPage(false);
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(linearLayoutManager);
        recyclerLayout.setAdapter(adapter);

        // Local results are requested first. When the refresh reply arrives, mSimilarVoiceList
        // clears items and so replaces the local rows.
        presenter.loadLocalSimilarVoices(voiceId);
        presenter.loadSimilarVoiceList(voiceId, true);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // isLoading and isLastPage report the presenter's request state and the stored flag.
        // onLoadMore asks for the next page, and onRefresh reloads from the start with refresh set
        // to true.
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return presenter.isRequesting();
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {
                presenter.loadSimilarVoiceList(voiceId, false);
            }

            @Override
            public void onRefresh(final boolean activeRefresh) {
                presenter.loadSimilarVoiceList(voiceId, true);
            }

            @Override
            public void showResult() {

            }
        });

        // The retry button on the empty view shows loading and requests a fresh first page.
        emptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                emptyView.showLoading();
                presenter.loadSimilarVoiceList(voiceId, true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void mSimilarVoiceList(List<SimilarVoiceModel> rvModelList, boolean refresh) {
        if (refresh) {
            items.clear();
            items.addAll(rvModelList);
        } else {
            for (int i = 0; i < rvModelList.size(); i++) {
                if (!items.contains(rvModelList.get(i))) {
                    items.add(rvModelList.get(i));
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void mLocalSimilarVoiceList(List<Voice> list, boolean refresh) {
        emptyView.showContent();
        List<Item> modelList = new ArrayList<>();
        for (int i = 0; i < list.size(); i ++) {
            SimilarVoiceModel model = new SimilarVoiceModel(list.get(i));
            modelList.add(model);
        }
        items.addAll(modelList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadResult(boolean success) {
        recyclerLayout.finishRefresh();
        recyclerLayout.setLastPageReached();
        recyclerLayout.stopLoadMore();
        if (!success) {
            if (items == null || items.size() == 0) {
                emptyView.showEmpty();
            } else {
                ToastUtils.showLongToast(AppContext.getContext(), "加载失败");
            }
        } else {
            emptyView.showContent();
        }
    }

    @Override
    public boolean isLastPage(boolean lastPage) {
        if (lastPage) {
            recyclerLayout.setCanLoadMore(false);
        }
        recyclerLayout.setIsLastPage(lastPage);
        this.lastPage = lastPage;
        return lastPage;
    }

    /**
     * These lifecycle overrides only report each event to the NBS instrumentation around the
     * superclass call.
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
