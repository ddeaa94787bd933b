/*
 * Lists the users waiting for a mic slot in the anchor's live, with load-more paging and two
 * actions on each row, accept and show user card. initData builds the presenters and a
 * ProviderAdapter over callList. The IView callbacks deliver user ids through setAndUpdateData and
 * the total through onUpdateTotailSize, and onUpdateCallList or onUpdateUserData rebuilds callList
 * from those ids and the user cache. Accepting a user goes through the manage-guest presenter,
 * which then asks the call-list presenter to poll the waiting list again. onDestroyView releases
 * the presenters.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.component.LiveUserInfoComponent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.presenters.LiveUserInfoPresenter;
import com.dorvinia.lizhifm.sdk.platformtools.ui.DensityUtils2;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeManageGuestComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunCallListComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunCall;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LiveFunModeManageGuestPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.MyLiveFunCallListPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.LiveFunCallItemView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.provider.LiveFunCallProvider;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;

import java.util.ArrayList;
import java.util.List;

public class MyLiveFunCallListFragment extends BaseWrapperFragment implements LiveUserInfoComponent.IView, MyLiveFunCallListComponent.IView {

    @BindView(R.id.call_swipe_layout)
    RefreshLoadRecyclerLayout mCallSwipeLayout;

    /**
     * Backed by callList, with a LiveFunCall provider registered in initData.
     */
    private ProviderAdapter adapter;
    private LiveUserInfoComponent.IPresenter userInfoPresenter;
    private MyLiveFunCallListComponent.IPresenter callListPresenter;

    private LiveFunModeManageGuestComponent.IPresenter manageGuestPresenter;
    private UserCardDialog userCardDialog;
    /**
     * Set when the layout asks for more items and cleared when the next user-data rebuild runs;
     * isLoading reports it to the layout.
     */
    private boolean loading;
    private SwipeRecyclerView recyclerView;
    /**
     * This is the list handed to the adapter; it is cleared and refilled in place, never
     * reassigned.
     */
    private List<LiveFunCall> callList = new ArrayList<>();
    /**
     * Waiting user ids in display order; each one becomes a row, and its index becomes the row
     * position.
     */
    private List<Long> userIds = new ArrayList<>();
    private long liveId;
    /**
     * Total count of waiting users; because it starts at 0, isLastPage is true (0 >= 0) until a
     * total is delivered.
     */
    private int totalSize = 0;

    /**
     * The argument key is the activity's KEY_LIVE_ID; initData reads it back with 0 as the
     * default.
     */
    public static MyLiveFunCallListFragment newInstance(long liveId) {
        MyLiveFunCallListFragment fragment = new MyLiveFunCallListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(MyLiveFunActivity.KEY_LIVE_ID, liveId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_entmode_call_list;
    }

    @Override
    protected void initData() {

        liveId = getArguments().getLong(MyLiveFunActivity.KEY_LIVE_ID, 0);

        // The user-info presenter is created first because the call-list presenter takes it as a
        // constructor argument, along with the live id and the current anchor id.
        userInfoPresenter = new LiveUserInfoPresenter(this);
        callListPresenter = new MyLiveFunCallListPresenter(liveId, LiveStateManager.getInstance().getAnchorId(), this, userInfoPresenter);
        callListPresenter.init(getContext());

        manageGuestPresenter = new LiveFunModeManageGuestPresenter();
        manageGuestPresenter.init(getContext());

        LiveFunCallProvider liveFunCallProvider = new LiveFunCallProvider();
        adapter = new ProviderAdapter(callList);
        adapter.register(LiveFunCall.class, liveFunCallProvider);

        // Accept button on a row: the request for that user goes to the manage-guest presenter,
        // and only a true response hides the button and polls the waiting list again.
        liveFunCallProvider.setConnectChangedClickListener(new LiveFunCallItemView.OnConnectChangedClickListener() {
            @Override
            public void onConnectChangedClick(int mPosition, final LiveFunCall mLiveFunCall, final TextView manageBtn) {
                UmsAgent.b(getContext(), "EVENT_ANCHOR_ENTERTAINMENT_CONSOLE_ACCEPT");
                manageGuestPresenter.requestLiveFunModeManageGuest(liveId, 1, mLiveFunCall.userId, new BaseCallback<Boolean>() {
                    @Override
                    public void onResponse(Boolean isAccepted) {
                        if (isAccepted) {
                            manageBtn.setVisibility(View.GONE);
                            if (callListPresenter != null) {
                                callListPresenter.requestLiveFunModeWaitingUsersPolling();
                            }
                        }
                    }
                });

            }
        });

        // Avatar taps open a user card only when the user id is positive; the first tap builds the
        // dialog, and later taps reuse it through show with the new user.
        liveFunCallProvider.setItemListener(new LiveFunCallItemView.OnLiveFunCallItemListener() {

            @Override
            public void onItemAvatarClick(int mPosition, LiveFunCall mLiveFunCall, View userView) {
                if (mLiveFunCall != null && mLiveFunCall.userId > 0) {
                    if (userCardDialog == null) {
                        userCardDialog = new UserCardDialog(getActivity(), mLiveFunCall.userId, liveId, LivePlayerHelper.getInstance().getStartTime());
                    } else {
                        userCardDialog.show(mLiveFunCall.userId, liveId, LivePlayerHelper.getInstance().getStartTime());
                    }

                }
            }
        });

        // Both setup steps need the adapter built above; setupRefreshLayout hands it to the
        // layout.
        setupRecyclerView();
        setupRefreshLayout();

    }


    /**
     * Recycler  view
     */
    private void setupRecyclerView() {
        // Change animations are turned off so that full notifyDataSetChanged updates redraw rows
        // without cross-fading; the list gets 10dp of padding at top and bottom.
        recyclerView = mCallSwipeLayout.getSwipeRecyclerView();
        recyclerView.setNestedScrollingEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setPadding(0, DensityUtils2.dpToPx(getContext(),10), 0, DensityUtils2.dpToPx(getContext(),10));

    }

    /**
     * Refresh layout
     */
    private void setupRefreshLayout() {
        // Load-more only; pull-to-refresh is off, which is why onRefresh stays empty.
        mCallSwipeLayout.setCanLoadMore(true);
        //我的互动玩法列表没有刷新操作
        mCallSwipeLayout.setCanRefresh(false);
        mCallSwipeLayout.setBackgroundColor(getResources().getColor(R.color.transparent));
        mCallSwipeLayout.setAdapter(adapter);
        mCallSwipeLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public void onRefresh(boolean isRefreshed) {

            }

            @Override
            public void onLoadMore() {
                loading = true;
                // Asks for 20 more items; loading stays true until onUpdateUserData runs.
                callListPresenter.showMoreItems(20);
            }

            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                // Paging stops once the shown rows reach the reported total; for example, 20 rows
                // with a total of 35 still loads more, while 40 rows with a total of 35 stops.
                return callList.size() >= totalSize;
            }

            @Override
            public void showResult() {

            }
        });
    }

    @Override
    public void onUpdateUserData() {
        // Clears the loading flag, then rebuilds a row for each id: the row takes the cached user,
        // or a LiveUser built from the id alone if the cache has none, and is marked waiting with
        // its index as position. For example, ids [7, 9] give rows at positions 0 and 1.
        loading = false;
        if(userIds != null) {
            List<LiveFunCall> userList = new ArrayList<>();
            for (int i = 0; i < userIds.size(); i++) {
                LiveFunCall call = new LiveFunCall();
                call.user = LiveUserCache.getInstance().getUser(userIds.get(i).longValue());
                call.userId = userIds.get(i).longValue();
                call.isWaiting = true;
                call.position = i;
                if (call.user == null) {
                    call.user = new LiveUser(userIds.get(i).longValue());
                }
                userList.add(call);
            }

            // Replacing the contents of the same list keeps the adapter's data in step before it
            // is notified.
            callList.clear();
            callList.addAll(userList);
            adapter.notifyDataSetChanged();
        } else {
            callList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCallStatusChanged(int mStatus) {

    }

    @Override
    public void setAndUpdateData(List<Long> list) {
        userIds.clear();
        if(list!=null) {
            userIds.addAll(list);
        } else {
            onUpdateUserData();
        }
    }


    @Override
    public void onUpdateCallList() {
        onUpdateUserData();
    }

    @Override
    public void onUpdateTotailSize(int mSize) {
        totalSize = mSize;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (userInfoPresenter != null) {
            userInfoPresenter.onDestroy();
        }
        if (callListPresenter != null) {
            callListPresenter.onDestroy();
        }
        if (manageGuestPresenter != null) {
            manageGuestPresenter.onDestroy();
        }
    }
}
