/*
 * Shows one conversation's chat messages in a RecyclerView and feeds bursts of incoming messages
 * to the adapter in batches. While the view is attached, EventBus delivers ChatMessageEvent on the
 * main thread. Events for the conversation given to setConversation that the filter listener
 * accepts go to addMessage, which queues them in pendingMessages and either flushes at once or
 * schedules flushTask. flushMessages hands a batch to the adapter, scrolls to the end if the user
 * was at the bottom, and later recomputes the unread count from readPosition, which onScrolled
 * advances. setSoicalMessageListener must supply a filter, or no event is ever shown.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.adapters.SocialMessageAdpater;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 融云消息列表View
 */
public class SocialMessageView extends RecyclerView{

    /**
     * Set by setConversation; events with another type or target id are dropped. Both start null,
     * so no event with a non-null target id passes before setConversation runs.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Last count reported to newMsgCountListener; setNewUnreadCount calls back only when this
     * changes.
     */
    private int newUnreadCount;
    /**
     * Highest position seen as the last visible item while scrolling; the unread count is the
     * number of items after it.
     */
    private int readPosition;
    private LinearLayoutManager layoutManager;

    /**
     * Posted with a 500 ms delay to drain the queue; addMessage cancels it before deciding again.
     */
    private Runnable flushTask = new Runnable() {
        @Override
        public void run() {
            flushMessages(20);
        }
    };

    private SocialMessageAdpater adapter;
    /**
     * Messages that have been received but not yet handed to the adapter.
     */
    private List<LZMessage> pendingMessages = new ArrayList<>();
    /**
     * Time of the last non-empty flush; it starts at 0, so the first message is flushed
     * immediately.
     */
    private long lastAddTime = 0;

    private OnNewMsgCountChangedListener newMsgCountListener;
    private OnMsgFilterListener msgFilterListener;


    public SocialMessageView(Context context) {
        this(context,null);
    }

    public SocialMessageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SocialMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        // With no item animator, batch inserts appear without per-item animation.
        setItemAnimator(null);
        adapter = new SocialMessageAdpater(context);
        layoutManager  = new LinearLayoutManager(context);
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }


    /**
     * The filter listener must be non-null for any message to be accepted, because
     * onRongYunMessageEvent checks it; the third listener goes to the adapter.
     */
    public void setSoicalMessageListener(OnNewMsgCountChangedListener newMsgCountListener,
                                             OnMsgFilterListener msgFilterListener,
                                         SocialMessageAdpater.OnMessageSenderIdsAddedListener listener) {
        this.newMsgCountListener = newMsgCountListener;
        this.msgFilterListener = msgFilterListener;
        if (adapter != null) {
            adapter.setOnMessageSenderIdsAddedListener(listener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Guarded because the view can be attached again, and EventBus rejects a second
        // registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRongYunMessageEvent(ChatMessageEvent messageEvent) {
        // Only code 0 events for the current conversation that the filter approves pass; the
        // event's index becomes the count that can force a full flush.
        if (messageEvent.code == 0
                && conversationType == messageEvent.message.getRyMessage().getConversationType()
                && messageEvent.message.getRyMessage().getTargetId().equals(targetId)
                && msgFilterListener != null
                && msgFilterListener.onMsgFilter(messageEvent.message.getRyMessage())) {
            addMessage(messageEvent.message, messageEvent.index);
        }
    }

    /**
     * A negative count flushes the whole queue at once. Otherwise, if more than 2000 ms have
     * passed since the last flush, up to a batch is flushed now; else flushTask runs 500 ms later.
     * So messages arriving every 100 ms reach the adapter in chunks every half second, not one
     * insert each.
     */
    private void addMessage(LZMessage message, int count) {
        long curTime = System.currentTimeMillis();
        // Cancels any pending flush so that at most one is scheduled by this call.
        removeCallbacks(flushTask);
        pendingMessages.add(message);
        LogUtils.info("RongYunMessageListView addMessage curTime = %d, lastAddTime = %d, queue_size = %d, count = %d",
                curTime, lastAddTime, pendingMessages.size(), count);
        if (count < 0) {
            flushMessages(pendingMessages.size());
        }
        // lastAddTime may have just been updated by the flush above
        if (curTime - lastAddTime > 2000) {
            flushMessages(20);
        } else {
            postDelayed(flushTask, 500);
        }
    }

    /**
     * If more than number messages are queued, the first 20 are taken and another flush is
     * scheduled 500 ms later; otherwise the whole queue is taken. With 45 queued and number 20: 20
     * go now, 20 after 500 ms and 5 after 1000 ms.
     */
    private void flushMessages(int number) {
        int pendingSize = pendingMessages.size();
        List<LZMessage> needMsgs = new ArrayList<>();
        if (pendingSize > number) {
            needMsgs.addAll(pendingMessages.subList(0, 20));
            pendingMessages.removeAll(needMsgs);
            postDelayed(flushTask, 500);
        } else {
            needMsgs.addAll(pendingMessages);
            pendingMessages.clear();
        }
        if (needMsgs.size() > 0) {
            lastAddTime = System.currentTimeMillis();
            // Both values are read before adding, to tell whether the user was viewing the last
            // item.
            int oldCount = getAdapter().getItemCount();
            int lastVisibile = layoutManager.findLastVisibleItemPosition();
            adapter.addMessages(needMsgs);
            LogUtils.info("RongYunMessageListView addMessagesToAdapter lastAddTime = %d, size = %d, queue_size = %d, oldCount = %d, lastVisibile = %d",
                    lastAddTime, needMsgs.size(), pendingMessages.size(), oldCount, lastVisibile);
            // Scrolls only when the last visible item was the previous last item; an empty list
            // also qualifies, since -1 >= 0 - 1.
            if(lastVisibile >= oldCount -1 ){
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        layoutManager.scrollToPosition(adapter.getItemCount() - 1);
                    }
                },200);
            }
            // Recomputed after 500 ms as the items past readPosition: for example, 30 items with
            // readPosition 24 give 5.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    setNewUnreadCount(adapter.getItemCount() - 1 - readPosition);
                }
            }, 500);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // When scrolling stops the count is recomputed, so reaching the bottom lowers it to 0.
        if(state == RecyclerView.SCROLL_STATE_IDLE){
            setNewUnreadCount(adapter.getItemCount() - 1 - readPosition);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // readPosition only grows while items are visible past it, so scrolling back up does not
        // mark items unread again. When the list shrinks below it, for example after
        // clearMessages, it is capped to the item count.
        if(layoutManager.findLastVisibleItemPosition() > readPosition){
            readPosition = layoutManager.findLastVisibleItemPosition();
        } else if (readPosition > getAdapter().getItemCount()){
            readPosition = getAdapter().getItemCount();
        }
    }

    private void setNewUnreadCount(int newUnreadCount) {
        // A negative value, with readPosition beyond the end, is clamped to 0.
        if (newUnreadCount < 0) {
            newUnreadCount = 0;
        }
        if (this.newUnreadCount != newUnreadCount) {
            this.newUnreadCount = newUnreadCount;
            if (newMsgCountListener != null) {
                newMsgCountListener.onNewMsgCountChanged(newUnreadCount);
            }
        }
    }

    public void setConversation(Conversation.ConversationType conversationType, String targetId) {
        this.conversationType = conversationType;
        this.targetId = targetId;
    }

    /**
     * Drops both queued and shown messages; a flushTask that is already scheduled then finds an
     * empty queue.
     */
    public void clearMessages() {
        pendingMessages.clear();
        adapter.clear();
    }

    public SocialMessageAdpater getMessageListAdapter() {
        return adapter;
    }

    public int getMessageCount(){
        return adapter.getItemCount();
    }

    //收到新消息数回调
    public interface OnNewMsgCountChangedListener {
        void onNewMsgCountChanged(int newMsgCount);
    }

    //添加需要显示的消息类型
    public interface OnMsgFilterListener {
        boolean onMsgFilter(Message message);
    }

}
