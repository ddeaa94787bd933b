/*
 * Shows one user's moments in a paged RecyclerView inside a profile screen. Loading starts the
 * first time the fragment is both visible and has its views: startLoading fills the adapter from
 * MomentsCache and sends a refresh request, and scrolling to the end sends next-page requests.
 * Results come back through end for command ids 352 and 354, whose listeners are added in onCreate
 * and removed in onDestroy. isLoading allows one list request at a time, isShown blocks all work
 * before first display, and isLastPage stops paging and hides the adapter footer. The empty,
 * loading and error views are toggled so that they appear only when the list has no items.
 */
package com.dorvinia.lizhifm.activities.profile.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.activities.adapters.MomentListAdapter;
import com.dorvinia.lizhifm.activities.moments.BaseMomentFragment;
import com.dorvinia.lizhifm.activities.moments.MomentModel;
import com.dorvinia.lizhifm.activities.moments.cache.MomentsCache;
import com.dorvinia.lizhifm.activities.moments.views.MomentListItem;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.NetworkManager;
import com.dorvinia.lizhifm.common.base.models.bean.SimpleUser;
import com.dorvinia.lizhifm.common.base.utils.LongSparseArray2;
import com.dorvinia.lizhifm.network.basecore.ITNetSceneEnd;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.network.response.MomentsScene;
import com.dorvinia.lizhifm.network.response.RemoveMomentResponse;
import com.dorvinia.lizhifm.network.scene.MomentsListScene;
import com.dorvinia.lizhifm.network.scene.RemoveMomentScene;
import com.dorvinia.lizhifm.protocol.LZMomentPtlbuf;

public class ProfileMomentFragment extends BaseMomentFragment implements ITNetSceneEnd {
    private View rootView;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private View loadingView;
    private View netErrorLayout;

    private MomentListAdapter adapter;

    /**
     * Read from the "user_id" argument; stays 0 if there are no arguments.
     */
    private long userId;
    private boolean isLastPage = false;
    /**
     * Set when a list request is sent and cleared in end only when the response matches
     * momentRequest.
     */
    private boolean isLoading;
    /**
     * Chooses the empty-state text; set false only by response code 3 in end.
     */
    private boolean isFriend = true;
    /**
     * Becomes true once in startLoading and is never reset; until then clicks, scrolling and
     * responses are ignored.
     */
    private boolean isShown;

    /**
     * The latest list request; end compares responses against it, so an older request's result is
     * dropped.
     */
    private MomentsListScene momentRequest;

    /**
     * Holds one MomentModel per moment id for the adapter items and is cleared whenever the list
     * is refilled.
     */
    private LongSparseArray2<MomentModel> momentCache = new LongSparseArray2<>();

    private MomentListItem.CacheListener cacheListener = new MomentListItem.CacheListener() {
        @Override
        public MomentModel getMomentModelById(long id, String text, SimpleUser user, int type) {
            MomentModel model = momentCache.get(id);
            if (model == null) {
                model = MomentModel.create(text, user, type);
                // The cache is capped: at 201 entries a new id removes the entry at index 0 first,
                // so the size returns to 201 after the put.
                if (momentCache.size() > 200) {
                    momentCache.removeAt(0);
                }
                momentCache.put(id, model);
            }
            return model;
        }
    };

    /**
     * Unlike refreshMoments this shows no loading view, since it only runs while items are already
     * listed; the last argument is 2 here and 1 in the refresh.
     */
    private void requestNextPage() {
        // If nobody is logged in nothing is sent and isLoading stays false, so a later call can
        // try again.
        if (!isLoading && AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            isLoading = true;
            momentRequest = new MomentsListScene(userId,
                    AppDbManager.getInstance().getDatabase().getUserStorage().getMomentsStamp(userId),
                    2);
            NetworkManager.getInstance().getNetworkClient().send(momentRequest);
        }
    }

    private void refreshMoments() {
        if (!isLoading && AppDbManager.getInstance().getDatabase().getSessionDBHelper().isLoggedIn()) {
            // showLoadingState runs before the request so that stale error or empty views are
            // hidden while waiting.
            showLoadingState();
            isLoading = true;
            momentRequest = new MomentsListScene(userId,
                    AppDbManager.getInstance().getDatabase().getUserStorage().getMomentsStamp(userId),
                    1);
            NetworkManager.getInstance().getNetworkClient().send(momentRequest);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getLong("user_id");
        }
        // userId stays 0 when no argument is given. In that case type-2 moment messages of the
        // session user are deleted.
        if (userId == 0) {
            AppDbManager.getInstance().getDatabase().getStorageBuilder().deleteBySessionAndTypes(
                    AppDbManager.getInstance().getDatabase().getSessionDBHelper().getUid(),
                    new int[]{2});
        }
        // Registered here rather than in onCreateView so responses are handled for the fragment's
        // whole life until onDestroy.
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(352, this);
        NetworkManager.getInstance().getNetworkClient().addNetSceneEndListener(354, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_monment_layout, container, false);
        initViews(rootView);
        bindListeners();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // adapter is null until onCreateView; a hint that arrives earlier is handled later by
        // onResume.
        if (visible && adapter != null) {
            startLoading();
        }
    }

    /**
     * Runs its work at most once per fragment instance, on whichever of setUserVisibleHint or
     * onResume comes first.
     */
    private void startLoading() {
        if (!isShown) {
            isShown = true;
            // Cached moments are shown before the network request so the list is not blank while
            // waiting.
            fillAdapter();
            refreshMoments();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            startLoading();
        }
    }

    private void initViews(View root) {
        recyclerView = (RecyclerView) root.findViewById(R.id.profile_moment_recyclerView);
        emptyView = (TextView) root.findViewById(R.id.profile_moment_list_empty_view);
        loadingView = root.findViewById(R.id.profile_moment_list_load_view);
        netErrorLayout = root.findViewById(R.id.profile_moment_netrror_layout);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MomentListAdapter(root.getContext(), userId, null, cacheListener);
        recyclerView.setAdapter(adapter);
    }

    private void bindListeners() {
        netErrorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShown) {
                    // isLoading is reset so the retry is sent even if an earlier request is still
                    // open; that request's response is then ignored in end because momentRequest
                    // now points to the new one.
                    isLoading = false;
                    refreshMoments();
                }
            }
        });

        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShown) {
                    return;
                }
                isLoading = false;
                refreshMoments();
            }
        });

        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!isShown) {
                    return;
                }
                if (isLoading || isLastPage) {
                    return;
                }
                int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                // Paging triggers when the last item is visible: with 10 items, position 9 gives 9
                // >= 9, and it fires only while scrolling down and with the footer showing.
                if (totalItemCount > 0 && lastVisibleItem >= totalItemCount - 1) {
                    if (adapter.isFooterShown() && dy > 0) {
                        requestNextPage();
                    }
                }
            }
        });
    }

    private void showLoadingState() {
        netErrorLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);

        // The loading view appears only over an empty list, so a refresh keeps existing items
        // visible.
        if (adapter == null || adapter.getItemCount() <= 0) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void showNetError() {
        loadingView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        // With items already listed a failed request leaves them in place and shows no error
        // layout.
        if (adapter != null && adapter.getItemCount() > 0) {
            netErrorLayout.setVisibility(View.GONE);
        } else {
            netErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showEmptyState() {
        loadingView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.GONE);

        // The empty text depends on isFriend: one message when the user has no moments, another
        // when the viewer is not a friend.
        if (adapter != null && adapter.getItemCount() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            if (isFriend) {
                emptyView.setText(R.string.show_msg_when_no_moments);
            } else {
                emptyView.setText(R.string.show_msg_when_not_friend_in_moments);
            }
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Removing both listeners stops the network client from calling end on a destroyed
        // fragment.
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(354, this);
        NetworkManager.getInstance().getNetworkClient().removeNetSceneEndListener(352, this);
        momentCache.clear();
        super.onDestroy();
    }

    private void fillAdapter() {
        // Clearing the model cache makes cacheListener build fresh models for the ids just loaded.
        momentCache.clear();
        adapter.setItems(MomentsCache.getInstance().getMomentIds(userId));
        showEmptyState();
    }

    @Override
    public void end(int errType, int errCode, String errMsg, NetScene scene) {
        // Responses before first display are ignored entirely, including the footer update at the
        // end.
        if (!isShown) {
            return;
        }
        if (scene != null) {
            switch (scene.getCmdId()) {
                case 354:
                    // A removal with code 0 reloads the list from MomentsCache; any other code
                    // leaves the list unchanged.
                    RemoveMomentResponse response = (RemoveMomentResponse) ((RemoveMomentScene) scene).request.getResponse();
                    switch (response.responseRemoveMoment.getRcode()) {
                        case 0:
                            fillAdapter();
                            break;
                    }
                    break;
                case 352:
                    // Stale list responses return early, leaving isLoading and the footer
                    // untouched.
                    if (scene != momentRequest) {
                        return;
                    }
                    // Only errType 0 or 4 with errCode below 246 counts as usable; anything else
                    // is treated as a network error.
                    if ((errType == 0 || errType == 4) && errCode < 246) {
                        LZMomentPtlbuf.ResponseMoments response1 = ((MomentsScene) momentRequest.request.getResponse()).responseMoments;
                        if (response1 != null && response1.hasRcode()) {
                            switch (response1.getRcode()) {
                                case 0:
                                case 1:
                                    isFriend = true;
                                    fillAdapter();
                                    break;
                                // Code 3 empties the list and marks the viewer as not a friend, so
                                // the matching empty text is shown.
                                case 3:
                                    isFriend = false;
                                    momentCache.clear();
                                    adapter.setItems(null);
                                    showEmptyState();
                                    break;
                                default:
                                    showEmptyState();
                            }
                            // isLastPage is updated only when the response carries an rcode; a
                            // response without one keeps the previous value.
                            isLastPage = response1.getIsLastPage() == 1;
                        }
                    } else {
                        // Marking the last page on error stops scroll paging; a new request can be
                        // sent from the error or empty view clicks.
                        isLastPage = true;
                        showNetError();
                    }
                    isLoading = false;
                    break;
            }
        }

        // Runs for every response that gets past the earlier returns, so the footer hides once the
        // last page is reached or a request fails.
        adapter.setFooterHidden(isLastPage);
    }
}
