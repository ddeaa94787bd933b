/*
 * Shows one conversation's messages in a list whose adapter is built by setupAdapter, so
 * setConversation must come first. setupAdapter also runs the first history load and, through
 * getLatestMessages, the unread marker. EventBus feeds live messages into onChatMessageEvent. The
 * subscription is made in setupAdapter and again on reattach, and dropped on detach or release.
 * Scroll callbacks keep needToBottom current and start older pages when the first row shows.
 * loadingHistory, noMoreHistory and historyUnreadCount are shared by the load callbacks, the
 * scroll handler and scrollToHistoryNewMsg.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.RongYunMessageListAdapter;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.MessageViewGetter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Message list of one RongCloud conversation. It shows the ChatMessageEvents of its conversation
 * (recalls replace the recalled content), and with history enabled it loads the stored messages page
 * by page when scrolled to the top and marks the first of the messages that were unread on opening.
 */
public class RongYunMessageListView extends ListView implements AbsListView.OnScrollListener {

    public interface OnHistoryNewMsgCountChangedListener {
        void onHistoryNewMsgCountChanged(int count);
    }

    /**
     * Size of the first load and of each scroll-to-top load; scrollToHistoryNewMsg asks for at
     * least this many.
     */
    private static final int HISTORY_PAGE_SIZE = 20;

    private Conversation.ConversationType conversationType;
    private String targetId;
    private boolean historyEnabled;
    /** Only events of this type are shown; null shows all. */
    private LZMessage.LZMessageType messageType;

    private BaseActivity activity;
    private RongYunMessageListAdapter adapter;
    private OnHistoryNewMsgCountChangedListener historyNewMsgCountListener;
    /**
     * Unread count found on opening; setHistoryUnreadCount reports it to the listener only when it
     * changes.
     */
    private int historyUnreadCount;
    /**
     * Set when a request starts and cleared in both callbacks; the scroll handler starts no page
     * while it is true.
     */
    private boolean loadingHistory;
    /**
     * Set once a page comes back empty; after that neither scrolling nor scrollToHistoryNewMsg
     * loads more, and nothing in this class sets it back to false.
     */
    private boolean noMoreHistory;
    /**
     * Starts true, so incoming messages keep the last row in view until the user scrolls away from
     * it.
     */
    private boolean needToBottom = true;

    public RongYunMessageListView(Context context) {
        this(context, null);
    }

    public RongYunMessageListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public RongYunMessageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initListView();
    }

    /**
     * Removes the dividers and makes the list its own scroll listener, which paging and
     * needToBottom tracking depend on.
     */
    public void initListView() {
        setDivider(null);
        setDividerHeight(0);
        setOnScrollListener(this);
    }

    public void setConversation(Conversation.ConversationType conversationType, String targetId, boolean historyEnabled) {
        setConversation(conversationType, targetId, historyEnabled, null);
    }

    public void setConversation(Conversation.ConversationType conversationType, String targetId, boolean historyEnabled,
                                LZMessage.LZMessageType messageType) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.historyEnabled = historyEnabled;
        this.messageType = messageType;
    }

    /**
     * Called after setConversation: builds the adapter and, with history enabled, loads the newest
     * page and marks the first unread message.
     */
    public void setupAdapter(BaseActivity activity, RongYunMessageListAdapter.OnMessageSenderIdsAddedListener senderIdsAddedListener,
                             OnHistoryNewMsgCountChangedListener historyNewMsgCountListener, MessageViewGetter viewGetter) {
        this.activity = activity;
        this.historyNewMsgCountListener = historyNewMsgCountListener;
        adapter = new RongYunMessageListAdapter(this);
        adapter.setSenderIdsAddedListener(senderIdsAddedListener);
        adapter.setViewGetter(viewGetter);
        setAdapter(adapter);
        // isRegistered guards against registering twice, since onAttachedToWindow may already have
        // registered once an adapter existed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // History needs both parts of the conversation key; without them the list only shows live
        // events.
        if (historyEnabled && conversationType != null && targetId != null) {
            // The unread count is read at once and used as the size of the getLatestMessages
            // request. Its callback takes the list's last element, the end that loadHistory's
            // reverse puts first, as the first unread message. For example, 5 unread asks for 5
            // messages and marks the fifth.
            final int unread = RongIMClient.getInstance().getUnreadCount(conversationType, targetId);
            if (unread > 0) {
                RongIMClient.getInstance().getLatestMessages(conversationType, targetId, unread,
                        new RongIMClient.ResultCallback<List<Message>>() {
                            @Override
                            public void onSuccess(List<Message> messages) {
                                // An empty answer, or one arriving with no adapter, marks nothing
                                // and leaves the unread count unchanged.
                                if (!messages.isEmpty() && adapter != null) {
                                    adapter.setNewMsgTips(messages.get(messages.size() - 1).getMessageId(), true);
                                    setHistoryUnreadCount(unread);
                                }
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                            }
                        });
            }
            // The first page goes out with thenShowNewMsg false and an empty list, so its callback
            // scrolls to the bottom. It runs apart from the unread request above, and either may
            // answer first.
            loadHistory(HISTORY_PAGE_SIZE, false);
        }
    }

    public RongYunMessageListAdapter getRongYunMessageListAdapter() {
        return adapter;
    }

    public int getMessageCount() {
        // 0 until setupAdapter has created the adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    public boolean isLoadingHistory() {
        return loadingHistory;
    }

    /** While true, new messages keep the list at its last row; true scrolls there now. */
    public void setNeedToBottom(boolean needToBottom) {
        this.needToBottom = needToBottom;
        if (needToBottom) {
            scrollToBottom();
        }
    }

    public void setHistoryUnreadCount(int count) {
        // Repeated values are ignored, so setting 3 twice notifies the listener once.
        if (historyUnreadCount != count) {
            historyUnreadCount = count;
            if (historyNewMsgCountListener != null) {
                historyNewMsgCountListener.onHistoryNewMsgCountChanged(count);
            }
        }
    }

    /**
     * Shows the first message that was unread on opening, loading older pages until it is in the
     * list.
     */
    public void scrollToHistoryNewMsg() {
        if (adapter == null) {
            return;
        }
        // A negative position means the marked message is not in the list yet.
        int position = adapter.findNewMsgPosition();
        if (position >= 0) {
            // needToBottom is turned off here so that a message arriving next does not scroll away
            // from the marked row.
            needToBottom = false;
            setSelection(position);
        } else if (historyEnabled && !noMoreHistory && historyUnreadCount > 0) {
            // Loads at least the unread count: 35 unread asks for 35, 7 unread asks for 20. The
            // callback calls this method again, so loading repeats until the marker is found or an
            // empty page sets noMoreHistory.
            loadHistory(Math.max(historyUnreadCount, HISTORY_PAGE_SIZE), true);
        }
    }

    public void release(OnHistoryNewMsgCountChangedListener listener) {
        // Cleared only when the caller passes the listener it set, so a release by another owner
        // keeps a newer listener.
        if (historyNewMsgCountListener == listener) {
            historyNewMsgCountListener = null;
        }
        // With activity null, a later history result skips the isFinishing check and is still
        // added.
        activity = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadHistory(int count, final boolean thenShowNewMsg) {
        loadingHistory = true;
        // The oldest message in the list is the anchor for the older page; the anchor is -1 when
        // the list is empty, as on the first load.
        int oldestMessageId = getMessageCount() > 0 ? adapter.getMessage(0).getRyMessage().getMessageId() : -1;
        // Captured at request time so the callback can tell how many rows the page added.
        final int countBefore = getMessageCount();
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count,
                new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        // Cleared before the early return below, so a discarded result does not
                        // leave scroll paging blocked.
                        loadingHistory = false;
                        if (adapter == null || (activity != null && activity.isFinishing())) {
                            return;
                        }
                        // An empty page marks the history as exhausted.
                        noMoreHistory = messages.isEmpty();
                        List<LZMessage> lzMessages = new ArrayList<>();
                        for (Message message : messages) {
                            lzMessages.add(new LZMessage(message, LZMessage.LZMessageType.RY_MESSAGE));
                        }
                        // The adapter receives the page in reversed order.
                        Collections.reverse(lzMessages);
                        adapter.addMessages(lzMessages);
                        if (thenShowNewMsg) {
                            scrollToHistoryNewMsg();
                        } else if (countBefore == 0) {
                            scrollToBottom();
                        } else {
                            // keeps the row that was on top in view
                            setSelection(getMessageCount() - countBefore);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // Only the flag is cleared; noMoreHistory stays false, so the next scroll
                        // to the top tries again.
                        loadingHistory = false;
                    }
                });
    }

    private void scrollToBottom() {
        // An empty list gets no selection, which avoids setSelection(-1).
        if (getMessageCount() > 0) {
            setSelection(getMessageCount() - 1);
        }
    }

    /**
     * An event that names a conversation in its extra (the service chat's sends to its agent) belongs
     * to that one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChatMessageEvent(ChatMessageEvent event) {
        Message message = event.message.getRyMessage();
        // An event passes only with an adapter, a RongCloud message, the same conversation type, a
        // target matching either the message's target or the event's extra, and, when a type
        // filter is set, the same type.
        if (adapter == null || message == null || message.getConversationType() != conversationType
                || targetId == null || !(targetId.equals(message.getTargetId()) || targetId.equals(event.extra))
                || (messageType != null && messageType != event.message.getMessageType())) {
            return;
        }
        // A recall replaces the content of the row with that message id; it adds no row and does
        // not scroll.
        if (event.recallNotification != null) {
            adapter.updateContent(message.getMessageId(), event.recallNotification);
            return;
        }
        adapter.addMessages(Collections.singletonList(event.message));
        // The list follows a new message only while the user is at the bottom.
        if (needToBottom) {
            scrollToBottom();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again only after setupAdapter, matching the unregister in
        // onDetachedFromWindow.
        if (adapter != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            // When scrolling stops, the list follows new messages again only if the last message
            // is visible. With 30 messages, a last visible position of 29 gives true and 25 gives
            // false; an empty list gives -1 >= -1, which is true.
            needToBottom = getLastVisiblePosition() >= getMessageCount() - 1;
        } else if (historyEnabled && !loadingHistory && !noMoreHistory && getFirstVisiblePosition() == 0) {
            loadHistory(HISTORY_PAGE_SIZE, false);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
