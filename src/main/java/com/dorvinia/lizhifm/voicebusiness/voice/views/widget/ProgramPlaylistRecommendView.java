/*
 * Shows a horizontally scrolling strip of recommended playlists for a program page, and hides
 * itself until a guide response with items arrives. A network scene end callback for op 5642 runs
 * `end`, which decodes the protobuf reply into `GuideItems`. It then refills the adapter, sets the
 * title and "more" icon, and picks whether the whole view is visible. Taps on a playlist item or
 * on the title and more icon parse the item's action JSON and hand it to the host action service.
 * Some of those taps also post an analytics event. `requesting` and the adapter's contents
 * together decide whether the loading footer shows.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.ContentItem;
import com.dorvinia.lizhifm.voicebusiness.common.models.bean.GuideItems;
import com.dorvinia.lizhifm.voicebusiness.voice.models.scene2.VoicePlaylistGuideScene;
import com.dorvinia.lizhifm.voicebusiness.voice.views.adapters.RecommendPlaylistAdapter;

import org.json.JSONException;

public class ProgramPlaylistRecommendView extends ConstraintLayout implements ITNetSceneEnd, RecommendPlaylistAdapter
        .OnAdapterListener {
    private RecommendPlaylistAdapter adapter;
    private VoicePlaylistGuideScene netScene;
    /**
     * True while a request is in flight; `end` clears it before `updateLoadingVisibility` runs, so
     * the footer can only show while a request is pending and no items are loaded.
     */
    private boolean requesting;
    /**
     * Last guide that arrived with rcode 0; stays null until then, so title and more-icon clicks
     * do nothing before the first such reply.
     */
    private GuideItems guideItems;
    @BindView(R.id.recyclerView)
    SwipeRecyclerView recyclerView;
    @BindView(R.id.txv_more_icon)
    TextView txvMoreIcon;
    @BindView(R.id.txv_recommend_playlist_title)
    TextView txvRecommendPlaylistTitle;
    @BindView(R.id.list_footer_layout)
    FrameLayout loadingView;
    /**
     * Sent as the program id with the single-playlist click analytics event.
     */
    private long programId;


    public ProgramPlaylistRecommendView(Context context) {
        this(context, null);
    }

    public ProgramPlaylistRecommendView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgramPlaylistRecommendView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle();
        initViews();
        // The listener receives the end of every op-5642 scene, not just this view's, which is why
        // `end` compares the scene against `netScene` before doing anything.
        NetworkState.getNetCore().addNetSceneEndListener(5642, this);
    }

    private void initStyle() {
        // Full width with wrapped height, plus a 16dp bottom padding below the strip.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackgroundColor(getResources().getColor(R.color.color_f5f5f5));
        setPadding(0, 0, 0, DensityUtils2.dpToPx(16.0F));
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_program_playlist_recommend, this);
        ButterKnife.bind(this);
        adapter = new RecommendPlaylistAdapter(getContext(), null, this);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacingItemDecoration());
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Starts hidden; only an `end` call that leaves items in the list makes it visible.
        setVisibility(GONE);
    }


    /**
     * The footer shows only when the adapter has no data and a request is pending; once any items
     * are loaded it stays hidden, even during a new request.
     */
    void updateLoadingVisibility() {
        if (adapter != null && !adapter.isDataEmpty()) {
            loadingView.setVisibility(GONE);
            return;
        }
        if (requesting) {
            loadingView.setVisibility(VISIBLE);
        } else {
            loadingView.setVisibility(GONE);
        }
    }


    @Override
    public void onPlayListClick(ContentItem item) {
        try {
            // Any failure, from malformed action JSON to the dispatch itself, is caught below and
            // only printed, so a bad item tap does nothing.
            Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(item.action), "");
            ServiceLocator.HostServices.actionService.action(action, getContext(), "");
            // Only type 26 actions post the analytics event, with the action id and `programId`.
            if (action.type == 26) {
                VoiceCobubUtils.postEventPlaylistClick(getContext(),
                        "EVENT_PLAYLIST_CLICK",
                        getResources().getString(R.string.program_page), Long.valueOf(action.id), programId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        boolean empty = true;
        // Identity check: results of other scenes with the same op are ignored, leaving both
        // `requesting` and visibility untouched.
        if (scene == netScene) {
            requesting = false;
            // Error types 0 and 4 with an error code below 246 count as a usable reply; anything
            // else leaves `empty` true and hides the view.
            if ((errType == 0 || errType == 4) && errCode < 246) {
                LZPodcastBusinessPtlbuf.ResponseVoicePlaylistGuide response = ((com.dorvinia.lizhifm.voicebusiness.voice.models.network.VoicePlaylistGuideScene)
                        ((VoicePlaylistGuideScene) scene).model.getResponse())
                        .pbResponse;
                if (response.hasRcode()) {
                    switch (response.getRcode()) {
                        // With rcode 0 but no playlist guide there is no break, so control falls
                        // through to `default` and the view is hidden.
                        case 0:
                            if (response.hasPlaylistGuide()) {
                                guideItems = new GuideItems(response.getPlaylistGuide());
                                // Clear-then-add replaces the previous list rather than appending
                                // to it.
                                adapter.clearItems();
                                adapter.addUniqueItems(guideItems.items);
                                txvRecommendPlaylistTitle.setText(guideItems.title);
                                // INVISIBLE, not GONE, so the icon keeps its space in the
                                // constraint layout when the guide has no action.
                                txvMoreIcon.setVisibility(StringUtils2.isEmpty(guideItems.action) ? ConstraintLayout.INVISIBLE : ConstraintLayout.VISIBLE);
                                empty = guideItems.items.isEmpty();
                                break;
                            }
                        default:
                            empty = true;
                    }
                }
            }
            // Runs after `requesting` is cleared, so the footer is hidden whenever this scene has
            // ended.
            updateLoadingVisibility();
            setVisibility(empty ? ConstraintLayout.GONE : ConstraintLayout.VISIBLE);
        }
    }

    @OnClick({R.id.txv_recommend_playlist_title, R.id.txv_more_icon})
    public void onViewClicked() {
        if (guideItems != null && guideItems.action != null) {
            try {
                Action action = Action.parseJson(NBSJSONObjectInstrumentation.init(guideItems.action), "");
                ServiceLocator.HostServices.actionService.action(action, getContext(), "");
                // Only type 27 actions post the "all playlists" event; only JSONException is
                // caught here, unlike the per-item click handler.
                if (action.type == 27) {
                    VoiceCobubUtils.postEventPlaylistClick(getContext(),
                            "EVENT_PLAYLISTS_CLICK",
                            getResources().getString(R.string.program_page));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int pos = parent.getChildAdapterPosition(view);
            // The first item gets a 16dp left inset and every later item 10dp; for example, at
            // density 2 that is 32px before item 0 and 20px between items.
            if (pos == 0) {
                outRect.left = DensityUtils2.dpToPx(getContext(), 16);
            } else {
                outRect.left = DensityUtils2.dpToPx(getContext(), 10);
            }
        }
    }
}
