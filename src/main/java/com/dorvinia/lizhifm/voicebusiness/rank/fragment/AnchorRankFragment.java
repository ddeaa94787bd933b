/*
 * Shows a paged ranking list of JockeyRankItem rows in a RecyclerView and acts as the view for
 * StarRankListPresenter. onViewCreated binds the views with ButterKnife, reads the rank type from
 * the arguments, and then wires the adapter, the provider and the listeners. onLazyLoad issues the
 * first request. The presenter answers through setRankList, addRankList, setIsLastPage,
 * handleEmpty or handleFailed. The empty-view layout switches between the loading, content, empty
 * and network-error states, and the refresh layout asks for further pages.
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

import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.rank.presenters.StarRankListPresenter;
import com.dorvinia.lizhifm.voicebusiness.rank.components.IStarRankListComponent;
import com.dorvinia.lizhifm.voicebusiness.rank.models.bean.JockeyRankItem;
import com.dorvinia.lizhifm.voicebusiness.rank.provider.RankAnchorItemProvider;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

//主播排行榜fragment
public class AnchorRankFragment extends BaseLazyFragment implements IStarRankListComponent.View {
    /**
     * Created in initViews, so it stays null until onViewCreated has run; the callers check for
     * null before requesting.
     */
    private StarRankListPresenter presenter;
    /**
     * Read from the "TYPE" argument, defaulting to 0, and passed both to the item provider and to
     * every loadRankList call.
     */
    private int rankType;
    /**
     * Handed to the adapter once and never reassigned; it is only changed in place by clear and
     * addAll, each followed by notifyDataSetChanged.
     */
    private List<Item> itemList = new ArrayList<>();
    private ProviderAdapter adapter;
    private RankAnchorItemProvider anchorProvider;
    private SwipeRecyclerView recyclerView;

    @BindView(R.id.rank_listview)
    RefreshLoadRecyclerLayout mRankRefreshLayout;
    @BindView(R.id.view_empty_layout)
    public LzEmptyViewLayout mEmptyView;

    /**
     * Kept from ButterKnife.bind so that onDestroyView can clear the bound view fields.
     */
    private Unbinder unbinder;
    /**
     * Set by the presenter through setIsLastPage and reported to the refresh layout through
     * isLastPage.
     */
    private boolean lastPage;

    /**
     * Stores the type in the arguments Bundle so that it survives fragment recreation. For
     * example, trackLifecycle(1) leads onViewCreated to read rankType as 1.
     */
    public static AnchorRankFragment trackLifecycle(int type) {
        AnchorRankFragment anchorRankFragment = new AnchorRankFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("TYPE", type);
        anchorRankFragment.setArguments(bundle);
        return anchorRankFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anchor_rank, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before initViews, which dereferences mRankRefreshLayout and mEmptyView; those
        // fields are null until this call binds them.
        unbinder = ButterKnife.bind(this, view);
        // Read before initViews because the provider built there captures rankType.
        rankType = getArguments().getInt("TYPE", 0);
        initViews(view);
        setupViews();
    }

    private void initViews(View view) {
        presenter = new StarRankListPresenter(this);
        adapter = new ProviderAdapter(itemList);
        recyclerView = mRankRefreshLayout.getSwipeRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Pull-to-refresh is off and load-more is on, so the list can only grow by appending pages
        // after the first load.
        mRankRefreshLayout.setCanRefresh(false);
        mRankRefreshLayout.setCanLoadMore(true);
        anchorProvider = new RankAnchorItemProvider(getContext(), rankType);
        // Only JockeyRankItem is registered, so this adapter renders only that item class.
        adapter.register(JockeyRankItem.class, anchorProvider);
        // The empty image and message are set once here; handleEmpty and setRankList later just
        // show this state.
        mEmptyView.setEmptyImageRes(R.drawable.img_subscribe_station_empty);
        mEmptyView.setEmptyMessage(getString(R.string.rank_anchor_rank_list_empty_msg));
    }

    private void setupViews() {
        mRankRefreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void showResult() {

            }

            @Override
            public void onRefresh(boolean reset) {

            }

            @Override
            public void onLoadMore() {
                if (presenter != null) {
                    // A load-more request passes 2, where the first load in onLazyLoad passes 1;
                    // its results are expected back through addRankList.
                    presenter.loadRankList(2, rankType);
                }
            }

            @Override
            public boolean isLoading() {
                return false;
            }

            @Override
            public boolean isLastPage() {
                // Returns the flag most recently set by the presenter through setIsLastPage.
                return lastPage;
            }
        });

        // The retry button re-runs onLazyLoad, which checks the network again before requesting.
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnchorRankFragment.this.onLazyLoad();
            }
        });
    }


    @Override
    public void onLazyLoad() {
        // When offline, the fragment shows the network error and never calls the presenter.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.showNetError();
        } else {
            mEmptyView.showLoading();
            if (presenter != null) {
                presenter.loadRankList(1, rankType);
            }
        }
    }

    @Override
    public void stopRefresh() {

    }

    @Override
    public void handleFailed() {
        // The error page is shown only when nothing is on screen, so a failure after items are
        // already loaded keeps the existing list visible.
        if (ListUtils.isEmpty(itemList)) {
            mEmptyView.showNetError();
        }
    }

    @Override
    public void handleEmpty() {
        mEmptyView.showEmpty();
    }

    @Override
    public void setIsLastPage(boolean value) {
        lastPage = value;
    }

    @Override
    public void setRankList(ArrayList<JockeyRankItem> rankList) {
        // An empty result shows the empty state and leaves itemList untouched.
        if (ListUtils.isEmpty(rankList)) {
            mEmptyView.showEmpty();
        } else {
            mEmptyView.showContent();
            // Clears and then refills, so the new list replaces the old one. For example, 20 shown
            // items followed by a 15-item result leave 15 rows.
            itemList.clear();
            itemList.addAll(rankList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addRankList(ArrayList<JockeyRankItem> rankList) {
        // Appends a page: 20 rows plus a 20-item page gives 40. An empty page changes nothing.
        if (!ListUtils.isEmpty(rankList)) {
            itemList.addAll(rankList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Guarded because unbinder is only assigned in onViewCreated.
        if (null != unbinder) {
            unbinder.unbind();
        }
    }
}
