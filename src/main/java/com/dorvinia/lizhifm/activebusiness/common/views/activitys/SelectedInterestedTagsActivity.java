/*
 * Shows a three-column grid of tags handed in by the caller and saves whatever the user picked
 * before moving on to the main navigation screen. A caller builds the launch intent with
 * intentFor, which turns the tag list into JSON. In onCreate, loadIntentExtras reads the extras
 * back first, then the grid is built and the selection listener attached, since setupRecyclerView
 * needs both the parsed values and the bound views. The adapter owns the selection, and the done
 * button's enabled state follows it through that listener. Skip and done both send the current
 * selection with the stored sex value, open navigation and finish.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activebusiness.common.views.adapters.InterestedTagAdapter;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.common.base.utils.ScreenUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.commonbusiness.base.models.network.BusinessNetworkScenes;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.IntentBuilder;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择感兴趣的标签
 */
@NBSInstrumented
public class SelectedInterestedTagsActivity extends BaseActivity {
    /**
     * Number of grid columns. The grid manager and the spacing formula in the item decoration both
     * use it, so the column index computed there only matches the real column while the two agree.
     */
    public static final int SPAN_COUNT = 3;
    public NBSTraceUnit _nbs_trace;

    @BindView(R.id.rv_tags)
    RecyclerView mTagsRecyclerView;
    @BindView(R.id.tv_skip)
    TextView tvSkip;
    @BindView(R.id.btn_ok)
    TextView btDone;

    /**
     * Holds both the tag list and the user's selection. It is attached to the RecyclerView only
     * when there are tags to show.
     */
    private InterestedTagAdapter mAdapter = new InterestedTagAdapter();

    /**
     * Stays an empty list when the intent has no tags. Later uses still check for null as well as
     * empty.
     */
    private List<LabelClass> mTags = new ArrayList<>();
    private boolean mCanSkip;
    private int mSex;

    private String mPageStyle;

    /**
     * Tags go in as a JSON string under key_tags, and only when the list is non-null and
     * non-empty, so null and an empty list both arrive as a missing extra. pageStyle is stored as
     * given and may be null.
     */
    public static Intent intentFor(Context context, int sex, List<LabelClass> tags, boolean canSkip, String pageStyle) {
        IntentBuilder builder = new IntentBuilder(context, SelectedInterestedTagsActivity.class);
        if (tags != null && !tags.isEmpty()) {
            Gson gson = new Gson();
            String result = !(gson instanceof Gson) ? gson.toJson(tags) : NBSGsonInstrumentation.toJson(gson, tags);
            builder.putExtra("key_tags", result);
        }
        builder.putExtra("key_canskip", canSkip);
        builder.putExtra("key_sex", sex);
        builder.putExtra("key_page_style", pageStyle);
        return builder.getIntent();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        overridePendingTransition(
                R.anim.enter_righttoleft,
                R.anim.no_anim
        );
        setContentView(R.layout.activity_selected_interested_tags, false);
        ButterKnife.bind(this);
        // Must come after bind and before the two setup calls, because setupRecyclerView reads
        // mCanSkip and mTags and touches the bound views.
        loadIntentExtras();
        setupRecyclerView();
        setupTagListener();
        NBSTraceEngine.exitMethod();
    }

    /**
     * Missing extras fall back to no tags, skip allowed, sex 1 and a null page style.
     */
    private void loadIntentExtras() {
        String tagsStr = getIntent().getStringExtra("key_tags");
        if (!StringUtils2.isEmpty(tagsStr)) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // LabelClass objects for the list.
            Type type = new TypeToken<List<LabelClass>>() {
            }.getType();
            mTags = !(gson instanceof Gson) ? gson.fromJson(tagsStr, type) : NBSGsonInstrumentation.fromJson(gson, tagsStr, type);
        }
        mCanSkip = getIntent().getBooleanExtra("key_canskip", true);
        mSex = getIntent().getIntExtra("key_sex", 1);
        mPageStyle = getIntent().getStringExtra("key_page_style");
    }

    private void setupRecyclerView() {
        // When skipping is not allowed, the skip link is removed from layout (GONE) rather than
        // just hidden.
        tvSkip.setVisibility(mCanSkip ? View.VISIBLE : View.GONE);
        mTagsRecyclerView.setHasFixedSize(true);
        mTagsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(
                    Rect outRect,
                    View view,
                    RecyclerView parent,
                    RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                int avg = ScreenUtils.dpToPx(12.0F);
                int vertical = ScreenUtils.dpToPx(12.0F);
                // Column of this item. With avg = 36 px and three columns, column 0 gets left 36
                // and right 12, column 1 gets 24 and 24, and column 2 gets 12 and 36. Both outer
                // edges and each gap between columns therefore come to 36 px (12+24, 24+12).
                // Integer division can drop a pixel when avg is not a multiple of 3.
                int index = position % SPAN_COUNT;
                outRect.left = avg - index * avg / SPAN_COUNT;
                outRect.right = (index + 1) * avg / SPAN_COUNT;
                // Every row, the first included, gets the same top gap; no bottom offset is set.
                outRect.top = vertical;
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, SPAN_COUNT);
        mTagsRecyclerView.setLayoutManager(gridLayoutManager);
        // With no tags the adapter is never set, leaving the grid empty.
        if (mTags != null && !mTags.isEmpty()) {
            showTags(mTags);
        }
    }

    private void setupTagListener() {
        mAdapter.setOnTagListener(new InterestedTagAdapter.OnTagListener() {
            @Override
            public void onTagSelected(LabelClass t, int position) {
                // Any selection makes done usable.
                btDone.setEnabled(true);
            }

            @Override
            public void onTagUnselected(LabelClass t, int position) {
                List<LabelClass> tags = mAdapter.getSelectedTags();
                // Done is disabled again only when the last selected tag is removed. This class
                // sets no enabled state before the first selection.
                if (tags.size() == 0) {
                    btDone.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        NBSAppInstrumentation.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    private void showTags(List<LabelClass> tags) {
        mAdapter.setTags(tags);
        mTagsRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each selected tag is sent as "id,name"; for example, id 7 and name Music become "7,Music".
     * With nothing selected an empty list is sent, which is what happens when the user skips
     * without picking.
     */
    private void saveInterestedTags() {
        List<String> tags = new ArrayList<>();
        for (LabelClass tag : mAdapter.getSelectedTags()) {
            tags.add(tag.id + "," + tag.name);
        }
        // The request is bound to this activity's DESTROY event. Both callers finish right after
        // calling this, and the outcome is only logged, so nothing on screen waits for it.
        BusinessNetworkScenes.getInstance()
                .requestSaveInterestedTags(mSex, tags)
                .bindActivity(this, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseSaveInterestedTags> sceneResult) {
                        // A response with a non-zero rcode still reaches onSucceed but is not
                        // logged.
                        if (sceneResult.getResponse().getRcode() == 0) {
                            LzLogger.info((Object) "sendSaveTagScene onSucceed");
                        }
                    }

                    @Override
                    public void onFailed(BaseSceneWrapper.SceneException exception) {
                        super.onFailed(exception);
                        LzLogger.info((Object) "sendSaveTagScene onFailed");
                    }
                });
    }

    @OnClick(R.id.tv_skip)
    void onSkipClick() {
        // Skip also saves the current selection, exactly as done does.
        saveInterestedTags();
        startActivity(NavBarIntentFactory.createIntent(this, 0));
        finish();
    }

    @OnClick(R.id.btn_ok)
    void onDoneClick() {
        saveInterestedTags();
        startActivity(NavBarIntentFactory.createIntent(this, 0));
        finish();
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
