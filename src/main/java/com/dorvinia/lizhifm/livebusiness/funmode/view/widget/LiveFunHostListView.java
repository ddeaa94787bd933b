/*
 * Lists hosts, each with a permission toggle and an avatar that opens a user card. init sets up a
 * ProviderAdapter over the hosts list, builds a LiveFunHostPresenter, and gives each created row a
 * listener that calls that presenter. loadHosts asks the presenter for hosts and appends them to
 * the list. A toggle asks the presenter to flip one host's permission and updates the row only
 * when the reply is true. Both presenter calls report through BaseCallback, and their results are
 * cast to the expected types.
 */
package com.dorvinia.lizhifm.livebusiness.funmode.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvinia.lizhifm.common.base.listeners.live.ICustomLayout;
import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.views.BaseItemViewBinder;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.widget.lodingview.AVLoadingIndicatorView;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.R2;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.livebusiness.funmode.component.LiveFunHostComponent;
import com.dorvinia.lizhifm.livebusiness.funmode.models.bean.FunHost;
import com.dorvinia.lizhifm.livebusiness.funmode.presenter.LiveFunHostPresenter;
import com.dorvinia.lizhifm.livebusiness.funmode.view.items.LiveFunHostItemView;
import com.dorvinia.lizhifm.livebusiness.mylive.manager.LiveStateManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class LiveFunHostListView extends FrameLayout implements ICustomLayout {

    @BindView(2131494172)
    RecyclerView mRecyclerView;

    @BindView(R2.id.mLoadingView)
    AVLoadingIndicatorView mLoadingView;

    /**
     * The adapter wraps hosts itself, so the list is changed in place and then notified.
     */
    private ProviderAdapter adapter;
    private List<FunHost> hosts;
    private LiveFunHostComponent.IPresenter presenter;
    private UserCardDialog userCardDialog;

    public LiveFunHostListView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LiveFunHostListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LiveFunHostListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public void init(Context context, AttributeSet attrs, int defStyleAttr) {
        inflate(context, getLayoutId(), this);
        ButterKnife.bind(this);
        hosts = new ArrayList<>();
        adapter = new ProviderAdapter(hosts);
        adapter.register(FunHost.class, new BaseItemViewBinder() {
            @Override
            protected View createItemView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                return createHostView(inflater, parent);
            }

            protected LiveFunHostItemView createHostView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
                LiveFunHostItemView view = new LiveFunHostItemView(parent.getContext());
                // Each row view gets its own listener. The position and host are whatever the row
                // view passes in.
                view.setOnItemActionListener(new LiveFunHostItemView.OnItemActionListener() {
                    @Override
                    public void onActionClick(int position, FunHost host) {
                        // Requests the opposite of the host's current permission. The local flag
                        // flips only after a true reply, so a false reply leaves the row as it
                        // was. A null reply would throw when it is unboxed in the if.
                        presenter.changeHostPermission(host.user.id, !host.hasPermission, new BaseCallback() {
                            @Override
                            public void onResponse(Object result) {
                                onPermissionChanged((Boolean) result);
                            }

                            public void onPermissionChanged(Boolean result) {
                                if (result) {
                                    host.hasPermission = !host.hasPermission;
                                    adapter.notifyItemChanged(position);
                                }
                            }
                        });
                    }

                    @Override
                    public void onAvatarClick(int position, FunHost host) {
                        showUserCard(host.user);
                    }
                });
                return view;
            }
        });
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // The presenter is created after the binder is registered, but before any row can be
        // clicked. This works because the listener reads the field only when it runs.
        presenter = new LiveFunHostPresenter();
        presenter.init(context);
    }

    /**
     * The dialog is created once and reused. getContext must return an Activity, or the cast
     * throws ClassCastException.
     */
    private void showUserCard(LiveUser user) {
        if (userCardDialog == null) {
            userCardDialog = new UserCardDialog((Activity) getContext());
        }
        userCardDialog.show(user,
                LiveStateManager.getInstance().getLiveId(),
                LiveStateManager.getInstance().getPromptId(), null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_view_host_list;
    }

    /**
     * Results are appended, so calling this again adds the hosts a second time after those already
     * shown. A non-empty result shows the list and hides the loading indicator. An empty result
     * hides both, and INVISIBLE keeps their space in the layout.
     */
    public void loadHosts() {
        presenter.requestHosts(new BaseCallback() {
            @Override
            public void onResponse(Object result) {
                onHostsLoaded((List<FunHost>) result);
            }

            public void onHostsLoaded(List<FunHost> result) {
                if (!result.isEmpty()) {
                    hosts.addAll(result);
                    adapter.notifyDataSetChanged();
                    mRecyclerView.setVisibility(View.VISIBLE);
                    mLoadingView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.INVISIBLE);
                    mLoadingView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
}
