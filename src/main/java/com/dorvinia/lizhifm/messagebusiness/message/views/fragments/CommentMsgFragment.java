/*
 * Drives the comment notice list. Views and the adapter are set up in onViewCreated, the first
 * page is requested in onLazyLoad, and SocialMsgPresenter calls back through the IView methods to
 * fill, extend or trim dataList, which the adapter displays. Three flags keep requests in order:
 * refreshing and loadingMore block overlapping fetches, and lastPage stops load-more. A tap opens
 * a three-item list. Its reply choice shows the emoji editor and keeps the comment in replyTo
 * until onSend uses it, while report and delete go straight to the presenter.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dorvinia.lizhifm.common.base.models.bean.message.CommentNotifyMessage;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.base.views.adapters.ProviderAdapter;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialog;
import com.dorvinia.lizhifm.common.base.views.dialogs.CommonDialogBuilder;
import com.dorvinia.lizhifm.common.base.views.fragment.BaseLazyFragment;
import com.dorvinia.lizhifm.common.base.views.widget.CommentEmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.LzEmptyViewLayout;
import com.dorvinia.lizhifm.common.base.views.widget.emoji.view.EmojiMsgEditor;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.IntHolder;
import com.dorvinia.lizhifm.messagebusiness.message.component.ISocialMsgComponent;
import com.dorvinia.lizhifm.messagebusiness.message.presenters.SocialMsgPresenter;
import com.dorvinia.lizhifm.messagebusiness.message.views.provider.CommentMsgListProvider;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.ListUtils;
import com.dorvinia.lizhifm.sdk.platformtools.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.drakeet.multitype.Item;

/**
 * Comment notices, paged like the like and fans lists. A tap offers reply (in the comment editor),
 * report and delete.
 */
public class CommentMsgFragment extends BaseLazyFragment implements ISocialMsgComponent.IView<CommentNotifyMessage>,
        CommentMsgListProvider.OnCommentMsgItemListener, EmojiMsgEditor.OnSendListener {

    RefreshLoadRecyclerLayout swipeRefreshLayout;
    LzEmptyViewLayout mEmptyView;
    CommentEmojiMsgEditor mEmojiMsgEditor;
    ConstraintLayout mEmojiMsgEditorLayout;

    private Unbinder binding;
    private ProviderAdapter adapter;
    /**
     * Shared with the adapter, which is built on this list, so every change here is followed by
     * notifyDataSetChanged.
     */
    private final List<Item> dataList = new ArrayList<>();
    private boolean lastPage;
    /**
     * Set when a load-more starts and cleared in stopLoadMore; refreshing works the same way for
     * refreshes and is cleared in stopRefresh.
     */
    private boolean loadingMore;
    private boolean refreshing;
    private SocialMsgPresenter presenter;
    /**
     * The comment being answered; set by the reply choice and cleared in onSend.
     */
    private CommentNotifyMessage replyTo;

    public static CommentMsgFragment newInstance() {
        CommentMsgFragment fragment = new CommentMsgFragment();
        // Empty arguments, since the fragment takes no parameters.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_comment_msg, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding = ButterKnife.bind(this, view);
        adapter = new ProviderAdapter(dataList);
        // A vertical list, not reversed.
        swipeRefreshLayout.getSwipeRecyclerView().setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter.register(CommentNotifyMessage.class, new CommentMsgListProvider(this));
        swipeRefreshLayout.setCanRefresh(true);
        swipeRefreshLayout.setCanLoadMore(true);
        swipeRefreshLayout.setAdapter(adapter);
        presenter = new SocialMsgPresenter(this);
        mEmojiMsgEditor.setOnSendListener(this);
        // The editor stays hidden until the reply choice opens it.
        mEmojiMsgEditorLayout.setVisibility(View.GONE);
        mEmptyView.setOnErrorBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyView.showLoading();
                // Retry asks again with the same arguments as the first load, 1 and 10.
                presenter.getCommentMsgNotifys(1, 10);
            }
        });
        swipeRefreshLayout.setOnRefreshLoadListener(new RefreshLoadRecyclerLayout.OnRefreshLoadListener() {
            @Override
            public boolean isLoading() {
                // True while either kind of fetch runs; the non-short-circuit | gives the same
                // result here.
                return loadingMore | refreshing;
            }

            @Override
            public boolean isLastPage() {
                return lastPage;
            }

            @Override
            public void onLoadMore() {
                // Skipped while either fetch is running; otherwise it asks with 2 where refresh
                // and retry pass 1.
                if (!loadingMore && !refreshing) {
                    loadingMore = true;
                    presenter.getCommentMsgNotifys(2, 10);
                }
            }

            @Override
            public void onRefresh(boolean cleanCache) {
                // Guarded by refreshing only, so a refresh can start while a load-more is still
                // out.
                if (!refreshing) {
                    refreshing = true;
                    presenter.getCommentMsgNotifys(1, 10);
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
    public void onLazyLoad() {
        super.onLazyLoad();
        // With no network no request is sent, and the error view's button retries later.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            mEmptyView.showNetError();
        } else {
            mEmptyView.showLoading();
            presenter.getCommentMsgNotifys(1, 10);
        }
    }

    @Override
    public void onItemClick(View view, final CommentNotifyMessage message, int position) {
        // Zero when the sender or its user is missing, so the report still gets a value.
        long fromUserId = message.fromUser != null && message.fromUser.user != null ? message.fromUser.user.userId : 0L;
        MessageEventReporter.reportMyMessageListCommentClick(getContext(), fromUserId, message.commentId);
        final String[] items = {getString(R.string.comment_msg_reply), getString(R.string.comment_msg_report),
                getString(R.string.comment_msg_delete)};
        Dialog dialog = CommonDialog.showListDialog(getContext(), null, items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Worked out again when the choice is made, from the same final message.
                long fromUserId = message.fromUser != null && message.fromUser.user != null ? message.fromUser.user.userId : 0L;
                // which follows the order of items: 0 is reply, 1 is report, anything else is
                // delete.
                if (which == 0) {
                    MessageEventReporter.reportMyMessageListCommentReplyClick(getContext(), fromUserId, message.commentId);
                    replyTo = message;
                    mEmojiMsgEditorLayout.setVisibility(View.VISIBLE);
                } else if (which == 1) {
                    MessageEventReporter.reportMyMessageListCommentReportClick(getContext(), fromUserId, message.commentId);
                    presenter.sendReportCommentScene(CommentMsgFragment.this, message.content);
                } else {
                    MessageEventReporter.reportMyMessageListCommentDeleteClick(getContext(), fromUserId, message.commentId);
                    // The row is not removed here; delCommentSuccess removes it.
                    presenter.sendRemoveGeneralCommentScene(message.type, message.commentId);
                }
            }
        });
        new CommonDialogBuilder((BaseActivity) getActivity(), dialog).show();
    }

    @Override
    public void onSend(CharSequence text) {
        // Reads replyTo before it is cleared below, then empties and hides the editor.
        presenter.sendReplyCommentScene(this, replyTo, text.toString());
        mEmojiMsgEditor.reset();
        mEmojiMsgEditorLayout.setVisibility(View.GONE);
        replyTo = null;
    }

    @Override
    public void stopRefresh(boolean isSuccess) {
        refreshing = false;
        swipeRefreshLayout.finishRefresh();
        // A failed refresh still clears the flag and the spinner but posts nothing, so the counter
        // stays.
        if (isSuccess) {
            // As the fans (2) and like (3) lists do: the comments were read, so their counter clears.
            EventBus.getDefault().post(new IntHolder(1));
        }
    }

    @Override
    public void stopLoadMore(boolean isSuccess) {
        loadingMore = false;
        // Marks the last page as reached whatever isSuccess is.
        swipeRefreshLayout.setLastPageReached();
    }

    @Override
    public void handleFailed() {
        // Example: with rows already shown a failure only shows a toast; with none, the empty view
        // shows the network error.
        if (adapter.getItemCount() > 0) {
            ToastUtils.showShortToast(getContext(), getString(R.string.list_empty_net_error));
        } else if (ListUtils.isEmpty(dataList)) {
            mEmptyView.showNetError();
        }
    }

    @Override
    public void handleEmpty() {
        // The empty message appears only when nothing is listed, so an empty result keeps the rows
        // already shown.
        if (adapter.getItemCount() <= 0) {
            mEmptyView.setEmptyMessage(getString(R.string.no_comment_msg_tips));
            mEmptyView.showEmpty();
        }
    }

    @Override
    public void setIsLastPage(boolean isLastPage) {
        lastPage = isLastPage;
        // Load-more is switched off on the last page and back on otherwise.
        swipeRefreshLayout.setCanLoadMore(!lastPage);
        swipeRefreshLayout.setIsLastPage(lastPage);
    }

    @Override
    public void updateDataList(List<CommentNotifyMessage> messages) {
        // An empty result shows the empty view but leaves dataList and the adapter as they were.
        if (ListUtils.isEmpty(messages)) {
            mEmptyView.showEmpty();
        } else {
            mEmptyView.showContent();
            dataList.clear();
            dataList.addAll(messages);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addMoreDataList(List<CommentNotifyMessage> messages) {
        mEmptyView.showContent();
        // A null or empty page adds nothing, but the view still switches to content.
        if (!ListUtils.isEmpty(messages)) {
            dataList.addAll(messages);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showLongToast(getContext(), msg);
    }

    @Override
    public void delCommentSuccess(long commentId) {
        // Removes every row with that id. The iterator's remove avoids a
        // ConcurrentModificationException, and the cast holds because only CommentNotifyMessage
        // items are ever added.
        for (Iterator<Item> it = dataList.iterator(); it.hasNext(); ) {
            if (((CommentNotifyMessage) it.next()).commentId == commentId) {
                it.remove();
            }
        }
        adapter.notifyDataSetChanged();
    }
}
