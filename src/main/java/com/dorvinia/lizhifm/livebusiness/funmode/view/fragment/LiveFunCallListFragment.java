/*
 * Shows the queue of users waiting to join the mic in a fun-mode live room and lets the viewer
 * request or cancel a call. A presenter supplied through setPresenter drives the fragment:
 * showMoreItems asks it for data, and it pushes back user ids through setCallUserIds and totals
 * through trackLifecycle. Its getCallState value decides what the top button does and shows.
 * rebuildCallList turns userIds into LiveFunCall rows for the ProviderAdapter, filling in users
 * from LiveUserCache. A role-6 check decides whether rows offer a manage action, and an EventBus
 * subscription re-evaluates that check when roles change.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.wbtech.ums.UmsAgent;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.commonbusiness.base.views.fragment.BaseWrapperFragment;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.base.events.UserRoleChangedEvent;
import com.dorvinia.lizhifm.livebusiness.common.models.cache.LiveUserCache;
import com.dorvinia.lizhifm.livebusiness.common.role.RoleManager;
import com.dorvinia.lizhifm.livebusiness.common.utils.LiveUtils;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LiveFunModeManageGuestPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunModeManageGuestComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.component.MyLiveFunCallListComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.managers.FunModeManager;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.LiveFunCall;
import com.dorvinia.lizhifm.livebusiness.funmode.view.LiveFunCallItemView;
import com.dorvinia.lizhifm.livebusiness.funmode.view.provider.LiveFunCallProvider;
import com.dorvinia.lizhifm.livebusiness.liveplayer.LivePlayerHelper;
import com.dorvinia.lizhifm.permission.PermissionManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveFunCallListFragment extends BaseWrapperFragment{
    @BindView(R.id.load_recycler_layout)
    RefreshLoadRecyclerLayout mLoadRecyclerLayout;

    /**
     * Call state 0 or 4 starts a new request once RECORD_AUDIO is granted; any other state opens
     * the cancel confirmation instead. The presenter must already be set.
     */
    @OnClick(R.id.top_call_btn)
    void onCallMicroClick(TextView view) {
        switch (presenter.getCallState()) {
            case 0:
            case 4:

                PermissionManager.with(getActivity())
                        .runtime()
                        .overOnce()
                        .permission(Manifest.permission.RECORD_AUDIO)
                        .onGranted(permissions -> {
                            showProgressDialog2("", true, null);

                            UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE_APPLY");
                            //连麦按钮发起连麦请求
                            presenter.requestCallOperation(1, new BaseCallback<Boolean>() {
                                @Override
                                public void onResponse(Boolean aBoolean) {
                                    updateCallButton(aBoolean ? 2 : 0);
                                    if (aBoolean) {
                                        UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_GUEST");
                                        // Right after updateCallButton(2) makes the button
                                        // visible, a successful request hides it again.
                                        mCallBtn.setVisibility(View.GONE);
                                        // The value from LiveUtils.getLiveSessionDuration is used
                                        // as a user id. When it is positive, it is appended to
                                        // userIds and the list is rebuilt at once, ahead of the
                                        // polling refresh.
                                        long sessionUserId = LiveUtils.getLiveSessionDuration();
                                        if (sessionUserId > 0) {
                                            userIds.add(sessionUserId);
                                            rebuildCallList();
                                        }
                                    }
                                    // Polling is requested whether or not the request succeeded.
                                    if (presenter != null) {
                                        presenter.requestLiveFunModeWaitingUsersPolling();
                                    }
                                }
                            });
                        })
                        .start();

                break;
            default:
                showCancelDialog(presenter.getCallState());
                break;
        }
    }

    /**
     * State 2 uses the waiting-cancel text and sends operation 2. Every other state uses the
     * off-line text and sends operation 3.
     */
    private void showCancelDialog(int callState) {
        int resId = R.string.live_fun_call_off_line_confirm;
        if (callState == 2) {
            resId = R.string.live_fun_call_waiting_cancel_confirm;
            UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE_APPLY_CANCEL");
        }

        CommonDialogBuilder builder = new CommonDialogBuilder(getBaseActivity(),
                CommonDialog.showCommonDialogWithOk(getContext(),
                        getString(R.string.warm_tips),
                        getString(resId),
                        getContext().getResources().getString(R.string.confirm),
                        new Runnable() {
                            @Override
                            public void run() {
                                showProgressDialog2("", true, null);
                                FunModeManager.getInstance().setNotified(true);
                                // For example, callState 2 sends request 2, while callState 1 or 3
                                // sends request 3.
                                int req = callState == 2 ? 2 : 3;
                                presenter.requestCallOperation(req, new BaseCallback<Boolean>() {
                                    @Override
                                    public void onResponse(Boolean aBoolean) {
                                        // Success resets the button to state 0; failure redraws it
                                        // from the presenter's current state.
                                        updateCallButton(aBoolean ? 0 : presenter.getCallState());
                                    }
                                });
                            }
                        }));
        builder.show();
    }

    @BindView(R.id.loading_view)
    AVLoadingIndicatorView mLoadingView;

    @BindView(R.id.top_call_btn)
    TextView mCallBtn;
    private ProviderAdapter adapter;
    /**
     * Backs the adapter. rebuildCallList clears and refills this same list rather than reassigning
     * it, and isLastPage compares its size with totalCount.
     */
    private List<LiveFunCall> callItems = new ArrayList<>();
    private long liveId;
    /**
     * loadMore sets this flag without touching the views, and only setLoadingState(false) sets it
     * back to false. Because setLoadingState acts only when the value changes, a later
     * setLoadingState(true) while the flag is already true leaves the spinner hidden.
     */
    private boolean loading = false;
    // 排麦用户id列表
    private List<Long> userIds = new ArrayList<>();
    RecyclerView recyclerView;
    private LiveFunCallProvider itemProvider;
    private UserCardDialog userCardDialog;
    private MyLiveFunCallListComponent.IPresenter presenter;
    /**
     * Set by trackLifecycle. Since isLastPage checks callItems.size() >= totalCount, a total of 0
     * makes every list count as the last page.
     */
    private int totalCount = 0;
    /**
     * True when the current user holds role 6 for the current live start time; it becomes each
     * row's canManage flag.
     */
    private boolean hasCallPermission = false;
    private LiveFunModeManageGuestComponent.IPresenter guestPresenter;


    public static LiveFunCallListFragment newInstance(long liveId) {
        LiveFunCallListFragment fragment = new LiveFunCallListFragment();
        Bundle data = new Bundle();
        data.putLong("LIVE_ID", liveId);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragemnt_live_fun_call_list;
    }


    /**
     * Reads the arguments, works out the call permission and registers for EventBus events. The
     * isRegistered guard stops a second load from registering twice, and onDestroyView
     * unregisters.
     */
    @Override
    protected void tryLazyLoad() {
        super.tryLazyLoad();

        liveId = getArguments().getLong("LIVE_ID", 0);
        hasCallPermission = RoleManager.getInstance().getLiveRoles().hasRole(LivePlayerHelper.getInstance().getStartTime(), 6);

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);

        mLoadRecyclerLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                return loading;
            }

            @Override
            public boolean isLastPage() {
                return callItems.size() >= totalCount;
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefresh(boolean autoLoad) {
                loading = true;
                // A refresh requests the same page size of 20 as loadMore, but does not check for
                // a null presenter.
                presenter.showMoreItems(20);
            }

            @Override
            public void showResult() {

            }
        });

        adapter = new ProviderAdapter(callItems);
        itemProvider = new LiveFunCallProvider();
        itemProvider.setItemListener(new LiveFunCallItemView.OnLiveFunCallItemListener() {
            @Override
            public void onItemAvatarClick(int position, LiveFunCall callItem, View view) {
                // Rows without a positive userId are ignored. The user card dialog is built on the
                // first tap and reused after that.
                if (callItem != null && callItem.userId > 0) {
                    if (userCardDialog == null) {
                        userCardDialog = new UserCardDialog(getActivity(), callItem.userId, liveId,
                                LivePlayerHelper.getInstance().getStartTime());
                    } else {
                        userCardDialog.show(callItem.userId, liveId, LivePlayerHelper.getInstance().getStartTime());
                    }

                    UmsAgent.b(getContext(), "EVENT_LIVE_ENTERTAINMENT_ENTRANCE_USERCARD");
                }

            }
        });

        adapter.register(LiveFunCall.class, itemProvider);

        recyclerView = mLoadRecyclerLayout.getSwipeRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        mLoadRecyclerLayout.setAdapter(adapter);
        // The cast holds because a LinearLayoutManager was set just above.
        LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
        manager.setItemPrefetchEnabled(true);
        manager.setInitialPrefetchItemCount(2);
        // Must come after itemProvider is created, because updateConnectState installs a listener
        // on it.
        updateConnectState(hasCallPermission);
    }

    private void loadMore() {
        loading = true;
        if (presenter != null) {
            presenter.showMoreItems(20);
        }
    }


    @Override
    protected void initData() {
        super.initData();

        // Shows the spinner, then asks for the first page of 20. The button refresh is skipped if
        // no presenter is set yet.
        setLoadingState(true);
        loadMore();

        if (presenter != null) {
            updateCallButton(presenter.getCallState());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void setPresenter(MyLiveFunCallListComponent.IPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Replaces the queue with a copy of the ids. Non-null input is not rendered until refresh or
     * rebuildCallList runs, while null input rebuilds at once into an empty list.
     */
    public void setCallUserIds(List<Long> userIds) {
        this.userIds.clear();
        if (userIds != null) {
            this.userIds.addAll(userIds);
        } else { // 当主播列表为空的时候
            rebuildCallList();
        }

        // 主播列表userIds为空时，隐藏菊花显示空视图
        if (userIds == null || userIds.isEmpty()) {
            setLoadingState(false);
        }
    }

    public void refresh() {
        rebuildCallList();
    }

    /**
     * Stores the total that isLastPage compares with the number of rows shown.
     */
    public void trackLifecycle(int totalCount) {
        this.totalCount = totalCount;
    }


    /**
     * 根据麦上用户重建排麦列表
     */
    public void rebuildCallList() {
        // The spinner is hidden first, so even the early return below ends the loading state.
        setLoadingState(false);
        if (callItems == null || adapter == null) {
            return;
        }

        // For example, userIds [11, 42] become rows at positions 0 and 1. A user missing from the
        // cache is replaced by a bare LiveUser carrying only the id.
        if (userIds != null) {
            // Builds into a local list and swaps it into the field in one step, so the adapter
            // never sees a half-built list.
            List<LiveFunCall> callItems = new ArrayList<>();
            for (int i = 0; i < userIds.size(); i++) {
                LiveFunCall item = new LiveFunCall();
                item.user = LiveUserCache.getInstance().getUser(userIds.get(i));
                item.userId = userIds.get(i);
                item.canManage = hasCallPermission;
                item.position = i;
                if (item.user == null) {
                    item.user = new LiveUser(userIds.get(i));
                }
                callItems.add(item);
            }
            this.callItems.clear();
            this.callItems.addAll(callItems);
            adapter.notifyDataSetChanged();
        } else {
            this.callItems.clear();
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the state is unchanged. The list becomes INVISIBLE rather than GONE, so it
     * keeps its layout space while the spinner shows.
     */
    private void setLoadingState(boolean loading) {
        if (loading != this.loading) {
            this.loading = loading;
            mLoadRecyclerLayout.setVisibility(loading ? View.INVISIBLE : View.VISIBLE);
            mLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }


    /**
     * Always dismisses the progress dialog first. State 2 shows the queue index plus one (index 0
     * displays 1), states 1 and 3 hide the button, and any other state leaves it as it is.
     */
    public void updateCallButton(int operationState) {
        dismissProgressDialog();
        switch (operationState) {
            case 2:
                mCallBtn.setVisibility(View.VISIBLE);
                mCallBtn.getBackground().setLevel(1);
                mCallBtn.setText(getString(R.string.live_fun_call_waiting, presenter.getCallIndex() + 1));
                mCallBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.color_50_ffffff));
                break;

            case 0:
                mCallBtn.setVisibility(View.VISIBLE);
                mCallBtn.getBackground().setLevel(2);
                mCallBtn.setText(R.string.live_fun_call_request_on_line);
                mCallBtn.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                break;

            case 1:
            case 3:
                mCallBtn.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 修改adapter状态
     *
     * @param hasCallPermission
     */
    public void updateConnectState(boolean hasCallPermission) {
        // When true, the guest presenter is created once and the manage listener is installed on
        // the provider. When false, only the flag is stored and any listener already installed
        // stays in place.
        this.hasCallPermission = hasCallPermission;
        if (this.hasCallPermission) {
            if (guestPresenter == null) {
                guestPresenter = new LiveFunModeManageGuestPresenter();
                guestPresenter.init(getContext());
            }
            itemProvider.setConnectChangedClickListener(new LiveFunCallItemView.OnConnectChangedClickListener() {
                @Override
                public void onConnectChangedClick(int position, LiveFunCall callItem, TextView textView) {
                    if (callItem != null && callItem.user != null) {
                        // Operation 1 is sent for the row's user id. On success, the tapped text
                        // is hidden and a queue poll is requested.
                        guestPresenter.requestLiveFunModeManageGuest(liveId, 1,
                                callItem.user.id, new BaseCallback<Boolean>() {
                                    @Override
                                    public void onResponse(Boolean aBoolean) {
                                        if (aBoolean) {
                                            textView.setVisibility(View.GONE);

                                            if (presenter != null) {
                                                presenter.requestLiveFunModeWaitingUsersPolling();
                                            }
                                        }
                                    }
                                });
                    }
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLiveUserRoleUpdateEvent(UserRoleChangedEvent event) {
        // Events without a role are ignored.
        if (event.userRole != null) {
            boolean hasCallPermission = event.userRole.hasRole(LivePlayerHelper.getInstance().getStartTime(), 6);
            // This is delivered on the main thread and reacts only when permission actually
            // changes.
            if (this.hasCallPermission != hasCallPermission) {
                updateConnectState(hasCallPermission);
            }
        }
    }
}
