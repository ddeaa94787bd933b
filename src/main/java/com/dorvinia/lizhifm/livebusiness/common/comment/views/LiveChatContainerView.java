/*
 * Shows the live room's comments in a bottom-stacked RecyclerView backed by a local list that is
 * capped at LiveConstants.maxQueueSize, dropping the oldest rows first. Text, emotion, image and
 * guide comments are handed to the presenter, and rows arrive through addItemAndAutoRemoveAtFull
 * and updateComment. Before each insert the view checks whether the last row is visible. If it is,
 * the list scrolls to the new bottom; if not, the new rows are added to an unread count that is
 * reported to the listener. The scroll listener resets that count once scrolling stops at the
 * bottom, and canAddComment holds back new rows while the user drags.
 */
package com.dorvinia.lizhifm.livebusiness.common.comment.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvinia.lizhifm.common.base.models.bean.BaseCallback;
import com.dorvinia.lizhifm.common.base.mvp.IBasePresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.chatlist.ChatListPresenter;
import com.dorvinia.lizhifm.livebusiness.common.comment.component.LiveChatListComponent;
import com.dorvinia.lizhifm.livebusiness.common.comment.models.bean.LiveComment;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveConstants;
import com.dorvinia.lizhifm.livebusiness.common.models.bean.LiveEmotion;
import com.dorvinia.lizhifm.middleware.imagepicker.model.BaseMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's comment list. Its ChatListPresenter feeds it the comments one tick at a time;
 * it keeps the newest maxQueueSize rows, follows the bottom while the user has not scrolled up,
 * and otherwise counts the rows that arrived unseen.
 */
public class LiveChatContainerView extends FrameLayout implements LiveChatListComponent.IView {

    /**
     * Gets the new unread total each time it changes, including resets to 0.
     */
    public interface OnUnreadCountChangeListener {
        void onUnreadCountChange(int count);
    }

    /**
     * Called on each touch-down over the list so the input's emoji panel can close.
     */
    public interface OnHideEmojiViewListner {
        void hideEmojiView();
    }

    private final RecyclerView recyclerView;
    private final LinearLayoutManager layoutManager;
    /**
     * Reads straight from comments, so each change to the list needs a matching adapter
     * notification.
     */
    private final ChatAdapter adapter = new ChatAdapter();
    /**
     * Oldest first; index i here is adapter position i.
     */
    private final List<LiveComment> comments = new ArrayList<>();
    private LiveChatListComponent.IPresenter presenter;
    private long liveId;
    /**
     * True only while the scroll state is DRAGGING; settling or idle clears it.
     */
    private boolean userScrolling;
    /**
     * Rows added while the bottom was off screen; only setUnreadCount changes it, so the listener
     * stays in step.
     */
    private int unreadCount;
    private OnUnreadCountChangeListener unreadCountChangeListener;
    private OnHideEmojiViewListner hideEmojiViewListner;
    private LiveChatListItem.OnUserIconListener userIconListener;
    private LiveChatListItem.OnSendAgainClickListener sendAgainClickListener;

    public LiveChatContainerView(Context context) {
        this(context, null);
    }

    public LiveChatContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Stacking from the end keeps a short list against the bottom edge, where the newest row
        // sits.
        layoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // Any other state, including SETTLING after a fling, lets new rows in again.
                userScrolling = newState == RecyclerView.SCROLL_STATE_DRAGGING;
                // Coming to rest at the bottom counts as having read every new row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isAtBottom()) {
                    setUnreadCount(0);
                }
            }
        });
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        presenter = new ChatListPresenter(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Touching the list closes the emoji panel of the input below it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && hideEmojiViewListner != null) {
            hideEmojiViewListner.hideEmojiView();
        }
        // The event still goes to the default handling, so the touch is not taken from the rows.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public LiveChatListComponent.IPresenter getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(IBasePresenter presenter) {
        // Any presenter that is not a LiveChatListComponent.IPresenter fails here with
        // ClassCastException.
        this.presenter = (LiveChatListComponent.IPresenter) presenter;
    }

    /**
     * New rows wait while the user drags the list.
     */
    @Override
    public boolean canAddComment() {
        return !userScrolling;
    }

    @Override
    public int getAdapterItemCount() {
        return adapter.getItemCount();
    }

    @Override
    public void setLiveId(long liveId) {
        this.liveId = liveId;
        // The id is kept here even when no presenter is set.
        if (presenter != null) {
            presenter.updateLiveId(liveId);
        }
    }

    @Override
    public long getLiveId() {
        return liveId;
    }

    @Override
    public void addItemAndAutoRemoveAtFull(List<LiveComment> newComments) {
        // An empty or null batch changes nothing, not even the unread count.
        if (newComments == null || newComments.isEmpty()) {
            return;
        }
        // The check must come before the add, while the old last row is still the last one.
        boolean atBottom = isAtBottom();
        comments.addAll(newComments);
        trimToLimit();
        // A full refresh is used because one batch can both append and trim; if the limit were 5,
        // 4 rows plus 3 new gives 7, trimmed to the newest 5.
        adapter.notifyDataSetChanged();
        // The whole batch size is counted as unread, including rows trimmed straight away.
        onRowsAdded(atBottom, newComments.size());
    }

    @Override
    public void addItemAndAutoRemoveAtFull(LiveComment comment) {
        if (comment == null) {
            return;
        }
        boolean atBottom = isAtBottom();
        comments.add(comment);
        // The insert is announced before trimming; if trimming then drops head rows, a full
        // refresh replaces the per-row notice.
        adapter.notifyItemInserted(comments.size() - 1);
        if (trimToLimit()) {
            adapter.notifyDataSetChanged();
        }
        onRowsAdded(atBottom, 1);
    }

    /**
     * Removes from the head until size is at most maxQueueSize and returns whether anything went;
     * for example 12 rows with a limit of 10 drops the two oldest.
     */
    private boolean trimToLimit() {
        boolean trimmed = false;
        while (comments.size() > LiveConstants.maxQueueSize) {
            comments.remove(0);
            trimmed = true;
        }
        return trimmed;
    }

    private void onRowsAdded(boolean atBottom, int count) {
        if (atBottom) {
            // Keeps the newest row in view while the user is following along.
            recyclerView.scrollToPosition(comments.size() - 1);
        } else {
            // For example, 3 unread plus a batch of 2 reports 5.
            setUnreadCount(unreadCount + count);
        }
    }

    /**
     * Counts as bottom when the list is empty, when the last row is visible, or when no row is
     * laid out yet.
     */
    private boolean isAtBottom() {
        return comments.isEmpty() || layoutManager.findLastVisibleItemPosition() >= comments.size() - 1
                || layoutManager.findLastVisibleItemPosition() == RecyclerView.NO_POSITION;
    }

    private void setUnreadCount(int count) {
        // Repeated values are not reported, so the listener hears only real changes.
        if (unreadCount != count) {
            unreadCount = count;
            if (unreadCountChangeListener != null) {
                unreadCountChangeListener.onUnreadCountChange(count);
            }
        }
    }

    /**
     * Redraws the row of the comment, found by object or by a non-zero id.
     */
    @Override
    public void updateComment(LiveComment comment) {
        if (comment == null) {
            return;
        }
        // Searches from the newest row and stops at the first match.
        for (int i = comments.size() - 1; i >= 0; i--) {
            LiveComment item = comments.get(i);
            // Matches the same object or an equal non-zero id, so two different comments with id 0
            // are never confused.
            if (item == comment || (comment.id != 0 && item.id == comment.id)) {
                // The stored object is replaced, so later identity matches find the passed
                // comment.
                comments.set(i, comment);
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void refreshLiveCommentBubble() {
        // Rebinds every row; the list contents stay the same.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isEmpty() {
        return comments.isEmpty();
    }

    @Override
    public void setListAtBottom() {
        setListAtBottom(false);
    }

    public void setListAtBottom(boolean smooth) {
        // An empty list skips the scroll but still clears the unread count.
        if (!comments.isEmpty()) {
            if (smooth) {
                recyclerView.smoothScrollToPosition(comments.size() - 1);
            } else {
                recyclerView.scrollToPosition(comments.size() - 1);
            }
        }
        setUnreadCount(0);
    }

    @Override
    public void addLocalComment(String text, @Nullable BaseCallback<LiveComment> commentBaseCallback) {
        presenter.addText(text, commentBaseCallback);
    }

    @Override
    public void addLocalEmotionComment(LiveEmotion emotion, @Nullable BaseCallback<LiveComment> commentBaseCallback) {
        presenter.sendEmotion(emotion, commentBaseCallback);
    }

    @Override
    public void addEmotion(LiveComment comment) {
        presenter.addEmotion(comment);
    }

    @Override
    public void updateEmotion(LiveComment comment) {
        presenter.updateEmotion(comment);
    }

    @Override
    public void addGuardGuideMessage(long userId, long toId, String guardText) {
        presenter.addGuardGuideMessage(userId, toId, guardText);
    }

    @Override
    public void addFollowGuideMessage(String content, long userId, long toId) {
        presenter.addFollowGuideMessage(content, userId, toId);
    }

    /**
     * The uploaded image's id reaches the queued comment with the same sortIndex.
     */
    @Override
    public void upLoadImgId(LiveComment comment) {
        presenter.setLiveComment(comment);
    }

    @Override
    public void addLocalSendId(long sendId) {
        presenter.addLocalSendId(sendId);
    }

    @Override
    public int size() {
        return comments.size();
    }

    @Override
    public List<LiveComment> getImageComments() {
        // Builds a new list on each call, oldest first, so changes to the rows do not alter what
        // the caller holds.
        List<LiveComment> imageComments = new ArrayList<>();
        for (LiveComment comment : comments) {
            if (comment.hasMedia()) {
                imageComments.add(comment);
            }
        }
        return imageComments;
    }

    /**
     * Marks the picture of the comment with that id as deleted.
     */
    @Override
    public void setPicDelete(long localId) {
        // Every row with that id is marked, not only the first, and the flag is set on the stored
        // comment object.
        for (int i = 0; i < comments.size(); i++) {
            LiveComment comment = comments.get(i);
            if (comment.id == localId) {
                comment.isDeleted = true;
                adapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void addImage(List<BaseMedia> medias, BaseCallback<LiveComment> baseCallback) {
        presenter.addImage(medias, baseCallback);
    }

    @Override
    public void setOnUnreadCountChangeListener(OnUnreadCountChangeListener listener) {
        this.unreadCountChangeListener = listener;
    }

    @Override
    public void setOnUserIconListener(LiveChatListItem.OnUserIconListener listener) {
        this.userIconListener = listener;
        // Bound rows keep the old listener until they are rebound, so all rows are refreshed.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setOnItemSendAgainClickListener(LiveChatListItem.OnSendAgainClickListener listener) {
        this.sendAgainClickListener = listener;
        adapter.notifyDataSetChanged();
    }

    public void setOnHideEmojiViewListner(OnHideEmojiViewListner listener) {
        this.hideEmojiViewListner = listener;
    }

    public void resumeChat() {
        presenter.onResume();
    }

    public void pauseChat() {
        presenter.onStop();
    }

    /**
     * Drops the shown rows and everything the presenter still queues, as on leaving a room.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void clearLiveCommentData() {
        presenter.reset();
        comments.clear();
        adapter.notifyDataSetChanged();
        // No rows are left, so nothing is unread; the listener hears this only if the count was
        // not already 0.
        setUnreadCount(0);
    }

    public void release() {
        // Only clears data; the presenter's onDestroy runs separately, through onDestroy.
        clearLiveCommentData();
    }

    public void onDestroy() {
        presenter.onDestroy();
    }

    /**
     * Every row is a LiveChatListItem with one view type, bound by position into comments.
     */
    private class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LiveChatListItem item = new LiveChatListItem(parent.getContext());
            item.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LiveChatListItem item = (LiveChatListItem) holder.itemView;
            // Listeners are set on each bind so recycled items pick up the ones current after a
            // setter call.
            item.setOnUserIconClickListener(userIconListener);
            item.setOnSendAgainClickListener(sendAgainClickListener);
            // Position is passed too, and it shifts as head rows are trimmed.
            item.setData(position, comments.get(position));
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }
    }
}
