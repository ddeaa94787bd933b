/*
 * Shows a refreshable, pageable list of fan notifications and serves as the view that
 * SocialMsgPresenter reports back to. After view binding, initViews builds a ProviderAdapter over
 * the shared dataList and creates the presenter, and initListeners ties the refresh and load-more
 * gestures to presenter requests. The refreshing and loadingMore flags are set before each request
 * and cleared only in stopRefresh and stopLoadMore, which keeps requests from overlapping. Results
 * arrive through updateDataList, addMoreDataList, handleEmpty, handleFailed and setIsLastPage, and
 * these switch the empty view between its loading, error, empty and content states.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.message.FansNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.IntHolder;
import com.dorvinia.lizhifm.messagebusiness.message.component.ISocialMsgComponent;
import com.dorvinia.lizhifm.messagebusiness.message.presenters.SocialMsgPresenter;
import com.dorvinia.lizhifm.messagebusiness.message.views.provider.FansMsgListProvider;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;

public class FansMsgFragment extends BaseLazyFragment implements ISocialMsgComponent.IView<FansNotifyMessage>,
        FansMsgListProvider.OnFansMsgItemListener{
    /**
     * Holds the binding made in onViewCreated so that onDestroyView can release the two bound
     * views.
     */
    Unbinder binding;
    @BindView(R.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout swipeRefreshLayout;
    @BindView(R.id.view_empty_layout)
    LzEmptyViewLayout mEmptyView;
    private SwipeRecyclerView recyclerView;
    private ProviderAdapter adapter;
    /**
     * The adapter is built over this list, and each update changes it in place and then notifies
     * the adapter.
     */
    private List<Item> dataList = new ArrayList<>();
    /**
     * Written only by setIsLastPage; the refresh listener reads it in isLastPage.
     */
    private boolean lastPage;
    /**
     * Each flag is true while a request of its kind is pending, and the listener reads both to
     * refuse overlapping requests.
     */
    private boolean loadingMore = false;
    private boolean refreshing = false;
    private SocialMsgPresenter presenter;

    /**
     * The arguments bundle is empty because the fragment takes no parameters.
     */
    public static FansMsgFragment newInstance() {
        final Bundle bundle = new Bundle();
        final FansMsgFragment fragment = new FansMsgFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.message_info_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding has to come first, because initViews and initListeners dereference
        // swipeRefreshLayout and mEmptyView, which are null until this call.
        binding = ButterKnife.bind(this, view);

        initViews();
        initListeners();
    }

    private void initViews() {
        adapter = new ProviderAdapter(dataList);
        recyclerView = swipeRefreshLayout.getSwipeRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Each FansNotifyMessage in dataList is drawn by FansMsgListProvider, which reports clicks
        // and follow changes back to this fragment.
        adapter.register(FansNotifyMessage.class, new FansMsgListProvider(this));
        swipeRefreshLayout.setAdapter(adapter);
        swipeRefreshLayout.setCanRefresh(true);
        swipeRefreshLayout.setCanLoadMore(true);
        swipeRefreshLayout.setToggleLoadCount(4);
        // The presenter holds this fragment as its view. The retry handler and onLazyLoad check it
        // for null before they request.
        presenter = new SocialMsgPresenter(this);

        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading state and repeats the same (1, 10) request as refresh
                // and lazy load, but it does not set refreshing.
                mEmptyView.showLoading();
                if (presenter != null) {
                    presenter.getFansMsgNotifys(1, 10);
                }
            }
        });
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                // With two booleans, the non-short-circuit OR gives the same result as ||; for
                // example, loadingMore true and refreshing false reports loading.
                return loadingMore | refreshing;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {
                // Paging is refused while either request is pending. The flag is set before the
                // call, so a second trigger arriving before stopLoadMore is ignored.
                if (!loadingMore && !refreshing) {
                    loadingMore = true;
                    presenter.getFansMsgNotifys(2, 10);

                }
            }

            @Override
            public void onRefresh(boolean cleanCache) {
                // Refresh checks only its own flag, so it can start while a load-more is still
                // pending.
                if (!refreshing) {
                    refreshing = true;
                    presenter.getFansMsgNotifys(1, 10);
                }
            }

            @Override
            public void showResult() {

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (binding != null) {
            binding.unbind();
        }
    }

    @Override
    public void stopRefresh(boolean isSuccess) {
        LzLogger.log("jdoe stopRefresh");
        // Clearing the flag lets the next pull-to-refresh through. Only a successful refresh posts
        // an IntHolder event on the default EventBus.
        refreshing = false;
        swipeRefreshLayout.finishRefresh();
        if (isSuccess){
            EventBus.getDefault().post(new IntHolder(2));
        }
    }

    @Override
    public void stopLoadMore(boolean isSuccess) {
        LzLogger.log("jdoe stopLoadMore");
        // Clears the paging flag and calls setLastPageReached on the layout, whatever the value of
        // isSuccess.
        loadingMore = false;
        swipeRefreshLayout.setLastPageReached();
    }

    @Override
    public void handleFailed() {
        LzLogger.log("jdoe handleFailed");
        // The outcome depends on what is already on screen: if rows exist, a short toast leaves
        // them visible; if nothing has loaded, the empty view shows its network error, and its
        // retry button asks the presenter again.
        if (adapter.getItemCount() > 0) {
            ToastUtils.showShortToast(getContext(), getString(R.string.list_empty_net_error));
        } else if (ListUtils.isEmpty(dataList) && mEmptyView != null) {
            mEmptyView.showNetError();
        }
    }

    @Override
    public void handleEmpty() {
        LzLogger.log("jdoe handleEmpty");
        // The fans empty message appears only when the adapter has no rows, so an empty result
        // never hides rows already loaded.
        if (adapter.getItemCount() <= 0 && mEmptyView != null) {
            mEmptyView.setEmptyMessage(getString(R.string.no_fans_msg_tips));
            mEmptyView.showEmpty();
        }
    }
    @Override
    public void setIsLastPage(boolean b) {
        LzLogger.log("jdoe setIsLastPage %b", b);
        lastPage = b;
        // Once the last page is known, load-more is turned off on the layout, and isLastPage
        // reports the same value to the listener.
        swipeRefreshLayout.setCanLoadMore(!lastPage);
        swipeRefreshLayout.setIsLastPage(lastPage);

    }

    @Override
    public void updateDataList(List dataList) {
        LzLogger.log("jdoe updateDataList, list size =%d, mIsLastPage=%b", dataList.size(), lastPage);
        // The parameter shadows the field, hence this.dataList below. An empty result shows the
        // empty view but leaves the old rows in dataList.
        if (ListUtils.isEmpty(dataList)) {
            mEmptyView.showEmpty();
        } else {
            mEmptyView.showContent();
            this.dataList.clear();
            this.dataList.addAll(dataList);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void addMoreDataList(List dataList) {
        LzLogger.log("jdoe addMoreDataList, list size =%d, mIsLastPage=%b", dataList.size(), lastPage);
        // The content state is shown even when the new page is empty, and the whole adapter is
        // notified in both cases.
        mEmptyView.showContent();
        if (!ListUtils.isEmpty(dataList)) {
            this.dataList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();

    }

    @Override
    public void showToast(String string) {
        ToastUtils.showLongToast(getContext(), string);
    }

    @Override
    public void delCommentSuccess(long commentId) {

    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // With no network, no request is made and the error view appears; its retry button issues
        // the request later.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.showNetError();
        } else {
            mEmptyView.showLoading();
            if (presenter != null) {
                presenter.getFansMsgNotifys(1, 10);
            }
        }

    }

    public void autoRefresh() {
        // Does nothing when the fragment is detached, when its activity is finishing, or before
        // the layout is bound.
        if (getActivity() != null && !getActivity().isFinishing() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true, true, true);
        }
    }

    @Override
    public void onItemClick(FansNotifyMessage fansNotifyMessage) {

    }

    @Override
    public void onFollowRelationChanged(int position, FansNotifyMessage fansNotifyMessage) {
        // Out-of-range positions are ignored; for example, position 3 in a list of size 3 changes
        // nothing. A valid position replaces that item and redraws only its row.
        if(position >= 0 && position < dataList.size()){
            dataList.set(position,fansNotifyMessage);
            adapter.notifyItemChanged(position);
        }
    }
}
