/*
 * Shows a refreshable, pageable list of like notifications and serves as the view for
 * SocialMsgPresenter, using the same request, flag and empty-view handling as the fans list.
 * initViews and initListeners run after binding. They wire the adapter, the presenter and the
 * gestures that call getLikeMsgNotifys. The refreshing and loadingMore flags keep requests apart
 * until stopRefresh or stopLoadMore clears them. A tapped item is reported for analytics and then
 * routed by its numeric type to a page for its target id.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.message.LikeNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.SwipeRecyclerView;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.IntHolder;
import com.dorvinia.lizhifm.messagebusiness.message.component.ISocialMsgComponent;
import com.dorvinia.lizhifm.messagebusiness.message.presenters.SocialMsgPresenter;
import com.dorvinia.lizhifm.messagebusiness.message.views.provider.LikeMsgListProvider;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Item;

import org.greenrobot.eventbus.EventBus;

public class LikeMsgFragment extends BaseLazyFragment implements ISocialMsgComponent.IView<LikeNotifyMessage>,
        LikeMsgListProvider.OnLikeMsgItemListener {
    /**
     * Released in onDestroyView so the fragment drops its bound views.
     */
    Unbinder binding;
    @BindView(R.id.swipe_refresh_layout)
    RefreshLoadRecyclerLayout swipeRefreshLayout;
    @BindView(R.id.view_empty_layout)
    LzEmptyViewLayout mEmptyView;
    private SwipeRecyclerView recyclerView;
    private ProviderAdapter adapter;
    /**
     * The adapter is built over this list, and each update changes it in place before notifying.
     */
    private List<Item> dataList = new ArrayList<>();
    /**
     * Written by setIsLastPage and read by the listener's isLastPage.
     */
    private boolean lastPage;
    /**
     * True while a request of that kind is pending; both flags block overlapping requests.
     */
    private boolean loadingMore = false;
    private boolean refreshing = false;
    private SocialMsgPresenter presenter;

    /**
     * Takes no parameters, so the arguments bundle stays empty.
     */
    public static LikeMsgFragment newInstance() {
        final Bundle bundle = new Bundle();
        final LikeMsgFragment fragment = new LikeMsgFragment();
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
        // Must run before initViews, which uses the bound layout and empty view.
        binding = ButterKnife.bind(this, view);

        initViews();
        initListeners();
    }

    private void initViews() {
        adapter = new ProviderAdapter(dataList);
        recyclerView = swipeRefreshLayout.getSwipeRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        // Every LikeNotifyMessage is drawn by LikeMsgListProvider, which passes clicks back to
        // onItemClick.
        adapter.register(LikeNotifyMessage.class, new LikeMsgListProvider(this));
        swipeRefreshLayout.setCanRefresh(true);
        swipeRefreshLayout.setCanLoadMore(true);
        swipeRefreshLayout.setAdapter(adapter);
        // The retry handler and onLazyLoad null-check this presenter before requesting.
        presenter = new SocialMsgPresenter(this);

        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows loading and repeats the (1, 10) request without setting refreshing.
                mEmptyView.showLoading();
                if (presenter != null) {
                    presenter.getLikeMsgNotifys(1, 10);
                }
            }
        });
    }

    private void initListeners() {
        swipeRefreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                // Reports loading if either request is pending; for example, refreshing true alone
                // gives true.
                return loadingMore | refreshing;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {
                // Paging waits for any pending refresh or load. The flag is set before the call so
                // that repeated triggers are ignored.
                if (!loadingMore && !refreshing) {
                    loadingMore = true;
                    presenter.getLikeMsgNotifys(2, 10);
                }
            }

            @Override
            public void onRefresh(boolean cleanCache) {
                // Only a pending refresh blocks a new one; a pending load-more does not.
                if (!refreshing) {
                    refreshing = true;
                    presenter.getLikeMsgNotifys(1, 10);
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
        // Clears the flag so refresh can run again. Only a successful refresh posts an IntHolder
        // event on the default EventBus.
        refreshing = false;
        swipeRefreshLayout.finishRefresh();
        if (isSuccess){
            EventBus.getDefault().post(new IntHolder(3));
        }
    }

    @Override
    public void stopLoadMore(boolean isSuccess) {
        LzLogger.log("jdoe stopLoadMore");
        // Clears the paging flag and marks the layout's last page as reached, whatever isSuccess
        // says.
        loadingMore = false;
        swipeRefreshLayout.setLastPageReached();
    }

    @Override
    public void handleFailed() {
        LzLogger.log("jdoe handleFailed");
        // With rows on screen, a failure is only a short toast. With none, the empty view shows
        // the network error, and its retry button requests again.
        if (adapter.getItemCount() > 0) {
            ToastUtils.showShortToast(getContext(), getString(R.string.list_empty_net_error));

        } else if (ListUtils.isEmpty(dataList) && mEmptyView != null) {
            mEmptyView.showNetError();
        }
    }

    @Override
    public void handleEmpty() {
        LzLogger.log("jdoe handleEmpty");
        // The like empty message appears only when the adapter holds no rows.
        if (adapter.getItemCount() <= 0 && mEmptyView != null) {
            mEmptyView.setEmptyMessage(getString(R.string.no_like_msg_tips));
            mEmptyView.showEmpty();
        }
    }

    @Override
    public void setIsLastPage(boolean b) {
        LzLogger.log("jdoe setIsLastPage");
        lastPage = b;
        // Load-more is turned off when this is the last page and turned back on when a later call
        // passes false.
        swipeRefreshLayout.setCanLoadMore(!lastPage);
        swipeRefreshLayout.setIsLastPage(lastPage);
    }

    @Override
    public void updateDataList(List dataList) {
        LzLogger.log("jdoe updateDataList");
        // An empty result shows the empty view and leaves dataList as it was. A non-empty result
        // replaces every row.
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
        LzLogger.log("jdoe addMoreDataList");
        // Content is shown even for an empty page, and the whole adapter is notified in both
        // cases.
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
        // Without a network, the error view is shown and no request is made until retry.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.showNetError();
        } else {
            mEmptyView.showLoading();
            if (presenter != null) {
                presenter.getLikeMsgNotifys(1, 10);
            }
        }
    }

    public void autoRefresh() {
        // Skipped when the fragment is detached, the activity is finishing, or the layout is not
        // bound.
        if (getActivity() != null && !getActivity().isFinishing() && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true, true, true);
        }
    }

    @Override
    public void onItemClick(LikeNotifyMessage likeNotifyMessage) {
        if (likeNotifyMessage != null) {
            // The click is reported only when the sender and its user are both present; routing
            // below goes ahead regardless.
            UserPlus fromUser = likeNotifyMessage.fromUser;
            if (fromUser != null && fromUser.user != null) {
                MessageEventReporter.reportMyMessageListLoveClick(getContext(), fromUser.user.userId);
            }
            // the message type decides which page the target id opens
            switch (likeNotifyMessage.type) {
                // Types 1, 2 and 3 use the same launcher and differ only in the final int they
                // pass.
                case 1:
                    RouteLauncher.openPageByLongFlagsInt(getContext(), likeNotifyMessage.targetId,
                            false, false, 1);
                    break;
                case 2:
                    RouteLauncher.openPageByLongFlagsInt(getContext(), likeNotifyMessage.targetId,
                            false, false, 3);
                    break;
                case 3:
                    RouteLauncher.openPageByLongFlagsInt(getContext(), likeNotifyMessage.targetId,
                            false, false, 2);
                    break;
                case 4:
                // Types 4 and 7 share one branch, and it opens a page only when the sender's user
                // id is positive.
                case 7:
                    if (likeNotifyMessage.fromUser != null && likeNotifyMessage.fromUser.user != null &&
                            likeNotifyMessage.fromUser.user.userId > 0L) {
                        RouteLauncher.openPageByFlagsAndLongs(getContext(), true, likeNotifyMessage.fromUser.user.userId, likeNotifyMessage.targetId, false);
                    }
                    break;
                case 5:
                    // Type 5 opens the player only for a logged-in session and passes that
                    // session's uid with the target id.
                    SessionDBHelper sessionDBHelper = com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder.getSessionDb();
                    if (sessionDBHelper.isLoggedIn()) {
                        RouteLauncher.openPlayerByVoiceSource(getContext(), 0, likeNotifyMessage.targetId, sessionDBHelper.getUid(), false, 9, null);
                    }
                    break;
                case 6:
                    // Type 6 opens a playlist page for the target id.
                    RouteLauncher.openPlaylistPage(getContext(), null, likeNotifyMessage.targetId, false);
                    break;
                // Any other type, such as 0 or 8, does nothing after the report.
                default:
                    break;
            }
        }

    }
}
