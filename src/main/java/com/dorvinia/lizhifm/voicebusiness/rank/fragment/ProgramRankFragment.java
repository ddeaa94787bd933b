/*
 * Shows a voice ranking list of VoiceRankItem rows and acts as the view for
 * ProgramRankListPresenter. Pull-to-refresh and load-more are both disabled, so the list is filled
 * by the single request that onLazyLoad issues, answered through setRankList, handleEmpty or
 * handleFailed. Tapping a row opens the player on that voice with a play-list title chosen by rank
 * type. It then posts a click event carrying the rank name, the voice id and the 1-based position.
 * onViewCreated binds the views, reads the type from the arguments, builds the list and attaches
 * the retry listener, in that order.
 */
package com.dorvinia.lizhifm.voicebusiness.rank.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.dorvinia.lizhifm.common.base.models.bean.voice.LZPlayerActivityExtra;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.base.cobubs.VoiceCobubUtils;
import com.dorvinia.lizhifm.voicebusiness.rank.presenters.ProgramRankListPresenter;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IProgramRankListComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.VoiceRankItem;
import com.dorvinia.lizhifm.voicebusiness.rank.provider.RankProgramProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.json.JSONException;
import org.json.JSONObject;

//声音排行榜fragment
@NBSInstrumented
public class ProgramRankFragment extends BaseLazyFragment implements IProgramRankListComponent.IView {
    /**
     * Created in setupViews, so it is null until onViewCreated has run; onLazyLoad checks for null
     * before requesting.
     */
    private ProgramRankListPresenter presenter;
    /**
     * Read from the "TYPE" argument with a default of 0. A value of 0 selects the hot play-list
     * name in the click handler, and a value of 1 selects the soar title in trackClick.
     */
    private int rankType;
    private List<Item> itemList = new ArrayList<>();
    /**
     * Set by ButterKnife.bind in onViewCreated and cleared through unbind in onDestroyView.
     */
    Unbinder unbinder;
    private ProviderAdapter adapter;
    private SwipeRecyclerView recyclerView;
    @BindView(R.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout swipeRefreshLayout;
    @BindView(R.id.view_empty_layout)
    LzEmptyViewLayout mEmptyView;

    /**
     * Stores the type under "TYPE" in the arguments so that onViewCreated can read it back,
     * including after recreation.
     */
    public static ProgramRankFragment trackLifecycle(int type) {
        ProgramRankFragment programRankFragment = new ProgramRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        programRankFragment.setArguments(bundle);
        return programRankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with the container for layout params but does not attach, leaving attachment to
        // the fragment manager.
        View view = inflater.inflate(R.layout.fragment_program_rank, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Has to run before setupViews and bindListeners, which use swipeRefreshLayout and
        // mEmptyView.
        unbinder = ButterKnife.bind(this, view);
        // Read before setupViews, which passes rankType to the item provider.
        rankType = getArguments().getInt("TYPE", 0);
        // setupViews here only builds the presenter, adapter and list. No request is made until
        // onLazyLoad.
        setupViews();
        bindListeners();
    }

    private void setupViews() {
        presenter = new ProgramRankListPresenter(this);
        adapter = new ProviderAdapter(itemList);
        recyclerView = swipeRefreshLayout.getSwipeRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // With refresh and load-more both off, no paging requests come from this layout, so
        // setIsLastPage can stay empty.
        swipeRefreshLayout.setCanRefresh(false);
        swipeRefreshLayout.setCanLoadMore(false);
        // The provider receives rankType and a click listener that opens the player and then
        // records the click.
        adapter.register(VoiceRankItem.class,
                new RankProgramProvider(getActivity(), rankType, new RankProgramProvider.OnProgramClickListener() {
                    @Override
                    public void onProgramClick(VoiceRankItem voiceRankItem, int position) {
                        // A null item is ignored, so neither the player nor the tracking runs.
                        if (null != voiceRankItem) {
                            String playListName;
                            // 0 gives the hot play-list name; any other value gives the soar name.
                            if (rankType == 0) {
                                playListName = getResources().getString(R.string.hot_voice_rank_play_list_name);
                            } else {
                                playListName = getResources().getString(R.string.soar_voice_rank_play_list_name);
                            }
                            // Skips opening the player when the fragment has no activity, for
                            // example after it is detached.
                            if (getActivity() != null) {
                                // Builds the player extra from the item's voice id, list id and
                                // cover, titled with the chosen play-list name.
                                LZPlayerActivityExtra.Builder builder = new LZPlayerActivityExtra.Builder(0, voiceRankItem.voiceId,
                                        voiceRankItem.voiceListId, false).imageUrl(voiceRankItem.voiceCover)
                                        .title(playListName).playSubType(getResources().getString(R.string.navibar_media_play_title)).playListType(2).voiceSourceType(2);
                                RouteLauncher.openPlayerByExtra(getActivity(), builder.build());
                                // Tracking runs only after the player is opened, so skipped clicks
                                // are not recorded.
                                trackClick(voiceRankItem, position);
                            }
                        }
                    }

                }));
    }

    private void bindListeners() {
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgramRankFragment.this.onLazyLoad();
            }
        });
    }

    private void trackClick(VoiceRankItem voiceRankItem, int position) {
        try {
            // 1 gives the soar title; every other value gives the hot title.
            String title = rankType == 1 ? getString(R.string.rank_program_tab_soar_rank) :
                    getString(R.string.rank_program_tab_hot_rank);
            JSONObject jsonItem = new JSONObject();
            jsonItem.put("rankName", title);
            if (voiceRankItem != null) {
                jsonItem.put("voiceid", voiceRankItem.voiceId);
            }
            // Adapter positions are 0-based while the reported rank is 1-based: position 0 is sent
            // as rankNumber 1.
            jsonItem.put("rankNumber", position + 1);
            VoiceCobubUtils.postJsonEvent(getContext(), "EVENT_VOICE_RANKLIST_VOICERANK_VOICE_CLICK", jsonItem.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because unbinder is only assigned once onViewCreated has bound the views.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void handleFailed() {
        // The error page is shown only when the list is empty; rows that are already displayed
        // stay on screen.
        if (ListUtils.isEmpty(itemList)) {
            mEmptyView.showNetError();
        }
    }

    @Override
    public void handleEmpty() {
        // The empty image and message are set on each call, whereas the empty branch of
        // setRankList shows whatever was last set.
        mEmptyView.setEmptyImageRes(R.drawable.img_subscribe_station_empty);
        mEmptyView.setEmptyMessage(getString(R.string.rank_program_rank_list_empty_msg));
        mEmptyView.showEmpty();
    }

    @Override
    public void setIsLastPage(boolean value) {

    }

    @Override
    public void setRankList(ArrayList<VoiceRankItem> rankList) {
        // An empty result switches to the empty state and leaves the current items in place.
        if (ListUtils.isEmpty(rankList)) {
            mEmptyView.showEmpty();
        } else {
            mEmptyView.showContent();
            // Replaces the list: the old rows are cleared before the new ones are added.
            itemList.clear();
            itemList.addAll(rankList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addRankList(ArrayList<VoiceRankItem> rankList) {
        // Appends and also switches to content; an empty page changes nothing.
        if (!ListUtils.isEmpty(rankList)) {
            mEmptyView.showContent();
            itemList.addAll(rankList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onLazyLoad() {
        // Runs the base class's lazy-load handling before this fragment's own request.
        super.onLazyLoad();
        // When offline, the network error is shown and no request is made; the retry button comes
        // back here.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.showNetError();
        } else {
            mEmptyView.showLoading();
            if (presenter != null) {
                // The first request passes 1 together with rankType; the results arrive through
                // setRankList or handleEmpty.
                presenter.loadRankList(1, rankType);
            }
        }
    }
}
