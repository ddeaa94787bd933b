/*
 * Shows a user's voices in a refreshable, loadable list, always drawn from VoiceDao's stored
 * voices for that user while network scenes fetch new pages. onCreateView binds the views, shows
 * what is stored, listens for 5644 results and requests the first page. Refresh and load-more both
 * go through request, which allows one scene at a time. end handles only our own scene: it updates
 * the paging state (lastPage, timestamp, nextIndex) and redraws from storage, or shows the error
 * view when nothing is displayed.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.fragments;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.netwoker.responses.UserVoicelistScene;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserVoiceListScene;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;
import com.dorvinia.lizhifm.voicebusiness.voice.views.provider.NormalVoiceProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * A user's voices, page by page (10 a page, op 5644): the scene stores each page, the list shows
 * the stored voices of the user; a tap plays the voice in the user's list.
 */
public class UserVoiceListFragment extends BaseFragment implements ITNetSceneEnd,
        NormalVoiceProvider.IVoicePlayHandler {
    /**
     * Page size sent with each request.
     */
    private static final int PAGE = 10;

    /**
     * Package-private so UserVoiceListFragment_ViewBinding, run in onCreateView, can assign these
     * fields.
     */
    RefreshLoadRecyclerLayout recyclerLayout;
    LzEmptyViewLayout emptyView;

    private long userId;
    private final List<Item> items = new ArrayList<>();
    private ProviderAdapter adapter;
    /**
     * The page request in flight, or null; the loading state and the filter in end both depend on
     * it.
     */
    private UserVoiceListScene scene;
    /**
     * Timestamp from the server, passed back in later requests; it stays 0 until a successful
     * response carries one.
     */
    private int timestamp;
    /**
     * Start index for the next load-more: the index of the last answered page plus the number of
     * voices it returned.
     */
    private int nextIndex;
    private boolean lastPage;

    public static UserVoiceListFragment newInstance(long userId, boolean showPlaylist, boolean showHead) {
        return newInstance(userId, false, false, showHead, false);
    }

    public static UserVoiceListFragment newInstance(long userId, boolean canEdit, boolean isFromPlayer,
                                                    boolean showHead, boolean isRecentPlay) {
        return newInstance(userId, canEdit, isFromPlayer, showHead, isRecentPlay, 0);
    }

    public static UserVoiceListFragment newInstance(long userId, boolean canEdit, boolean isFromPlayer,
                                                    boolean showHead, boolean isRecentPlay, int from) {
        UserVoiceListFragment fragment = new UserVoiceListFragment();
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.voice_user_voice_list_fragment, container, false);
        new UserVoiceListFragment_ViewBinding(this, view);
        // Missing arguments give userId 0.
        userId = getArguments() != null ? getArguments().getLong("user_id") : 0;
        adapter = new ProviderAdapter(items);
        NormalVoiceProvider provider = new NormalVoiceProvider(getContext());
        provider.setPlayHandler(this);
        adapter.register(Voice.class, provider);
        recyclerLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerLayout.setAdapter(adapter);
        recyclerLayout.setCanLoadMore(true);
        recyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                // Loading means a scene is pending, which stops the layout from triggering another
                // load.
                return scene != null;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {
                request(nextIndex);
            }

            @Override
            public void onRefresh(boolean userFastRefresh) {
                // A refresh restarts at index 0, which request allows even after the last page.
                request(0);
            }

            @Override
            public void showResult() {
            }
        });
        emptyView.setOnErrorBtnClickListener(new UserVoiceListClickListener(this));
        NetworkState.getNetCore().addNetSceneEndListener(5644, this);
        // Stored voices are shown before the network answers, so the list is not blank while
        // loading.
        showStored();
        request(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        NetworkState.getNetCore().removeNetSceneEndListener(5644, this);
        super.onDestroyView();
    }

    /** The empty view's retry button. */
    void handleClick(View view) {
        request(0);
    }

    private void request(int index) {
        // One request at a time: index 0 always goes when idle, and any other index only until
        // lastPage. For example, with lastPage true, request(20) sends nothing. The last scene
        // argument is 1 for a first page and 0 otherwise.
        if (scene == null && (index == 0 || !lastPage)) {
            scene = new UserVoiceListScene(userId, timestamp, index, PAGE, false, index == 0 ? 1 : 0);
            NetworkState.getNetCore().send(scene);
        }
    }

    private void showStored() {
        items.clear();
        // Reads the stored ids for this user, then their voices, so the list shows whatever
        // storage holds rather than the raw page.
        List<Voice> voices = VoiceDao.getInstance().getVoices(VoiceDao.getInstance().getVoiceIds(userId, false));
        if (voices != null) {
            items.addAll(voices);
        }
        adapter.notifyDataSetChanged();
        if (items.isEmpty()) {
            emptyView.showEmpty();
        } else {
            emptyView.showContent();
        }
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene netScene) {
        if (netScene != scene) {
            return;
        }
        // Cleared first so isLoading turns false and a later request can go out even after a
        // failure.
        scene = null;
        recyclerLayout.stopLoadMore();
        if ((errType == 0 || errType == 4) && errCode < 246) {
            LZPodcastBusinessPtlbuf.ResponseUserVoicelist response =
                    ((UserVoicelistScene) ((UserVoiceListScene) netScene).reqResp.getResponse()).response;
            // Paging state moves only on rcode 0. For example, a page requested at index 10 that
            // returns 10 voices sets nextIndex to 20.
            if (response != null && response.hasRcode() && response.getRcode() == 0) {
                if (response.hasIsLastPage()) {
                    lastPage = response.getIsLastPage();
                }
                if (response.hasTimestamp()) {
                    timestamp = response.getTimestamp();
                }
                nextIndex = ((UserVoiceListScene) netScene).index + response.getVoicesCount();
            }
            // Storage is redrawn on any transport success, even when rcode was not 0.
            showStored();
        } else if (items.isEmpty()) {
            emptyView.showError(true);
        }
    }

    @Override
    public void onItemClicked(Voice voice) {
        // The first argument is 1 when the player's current jockey is this user, and 0 otherwise.
        RouteLauncher.openPlayerByLongsFlag(getContext(), PlayListManager.isCurrentJockey(userId) ? 1 : 0,
                voice.voiceId, userId, false);
    }

    @Override
    public void onItemCoverClicked(Voice voice) {
        onItemClicked(voice);
    }
}
