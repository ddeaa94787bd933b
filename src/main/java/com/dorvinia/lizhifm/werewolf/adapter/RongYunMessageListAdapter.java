/*
 * Backs a chat ListView with messages from the IM library, kept in a SortedList ordered by sent
 * time. Each row's view is built by a MessageViewGetter. addMessages parses sender ids, replaces
 * or skips entries with an existing message id, and trims the oldest entries past maxMessageCount.
 * It then reports the distinct sender ids to the listener and calls notifyDataSetChanged. That
 * override rebuilds the set of messages that open a time-stamp group, and getView reads this set
 * to decide whether a row shows its time.
 */
package com.dorvinia.lizhifm.werewolf.adapter;

import android.support.v7.util.SortedList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.werewolf.adapter.view_getters.MessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * List View Adapter for RongYun Message
 */
public class RongYunMessageListAdapter extends BaseAdapter {

    /**
     * Message id whose row, when drawn, resets the list view's history-unread count; -1 by
     * default, and findHighlightPosition ignores any negative value.
     */
    private int highlightMessageId;
    private boolean highlightEnabled;
    /**
     * Cap on stored messages; zero or below (the default is -1) turns trimming off in
     * addMessageInternal.
     */
    private int maxMessageCount;

    private MessageViewGetter viewGetter;
    private RongYunMessageListView listView;
    private SortedList<LZMessage> messages;
    /**
     * Messages that open a time-stamp group, rebuilt from scratch on every notifyDataSetChanged;
     * getView tests membership with contains.
     */
    private List<Message> timeStampMessages;

    private OnMessageSenderIdsAddedListener messageSenderIdsListener;

    public RongYunMessageListAdapter(final RongYunMessageListView listView) {
        super();

        // The change callbacks are empty, so the ListView learns of changes only through this
        // adapter's notifyDataSetChanged.
        this.messages = new SortedList<>(LZMessage.class, new SortedList.Callback<LZMessage>() {

            public int compare(LZMessage o1, LZMessage o2) {
                return compareBySentTime(o1, o2);
            }

            public void onInserted(int position, int count) {
                // Do Nothing.
            }

            public void onRemoved(int position, int count) {
                // Do Nothing.
            }

            public void onMoved(int fromPosition, int toPosition) {
                // Do Nothing.
            }

            public void onChanged(int position, int count) {
                // Do Nothing.
            }

            public boolean areContentsTheSame(LZMessage oldItem, LZMessage newItem) {
                return hasEqualMessageId(oldItem, newItem);
            }

            public boolean areItemsTheSame(LZMessage item1, LZMessage item2) {
                return isSameMessage(item1, item2);
            }

            public int compareBySentTime(LZMessage o1, LZMessage o2) {
                // Mapping the long difference to -1, 0 or 1 keeps large gaps from being truncated
                // by an int cast; e.g. times 1000 and 2000 give -1000, returned as -1.
                long result = o1.getRyMessage().getSentTime() - o2.getRyMessage().getSentTime();
                return (result == 0) ? 0 : ((result > 0) ? 1 : -1);
            }

            public boolean hasEqualMessageId(LZMessage oldItem, LZMessage newItem) {
                return oldItem.getRyMessage().getMessageId() == newItem.getRyMessage().getMessageId();
            }

            public boolean isSameMessage(LZMessage item1, LZMessage item2) {
                return item1.getRyMessage().getMessageId() == item2.getRyMessage().getMessageId();
            }
        });

        this.timeStampMessages = new ArrayList<>();

        this.highlightMessageId = -1;
        this.highlightEnabled = false;
        this.maxMessageCount = -1;

        this.listView = listView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView requires every type from getItemViewType to lie in 0..8 or be the ignore value
        // -1.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays -1 when the message util service is not registered; ListView treats -1 as a type
        // whose views it does not recycle.
        int messageCode = -1;
        IRYMessageUtilService rYMessageUtil = ServiceLocator.MessageServices.rYMessageUtil;
        if (rYMessageUtil != null) {
            Message message = getMessageAt(position).getRyMessage();
            messageCode = rYMessageUtil.getRyMsgType(message);
        }
        return messageCode;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageAt(position);
    }

    @Override
    public long getItemId(int position) {
        // The IM message id serves as the row id.
        return getMessageAt(position).getRyMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LZMessage lzMessage = getMessageAt(position);
        Message message = lzMessage.getRyMessage();
        // The last argument is true when this message opens a time-stamp group computed in
        // notifyDataSetChanged.
        IMessageListItem messageListItem = viewGetter.getView(position,
                convertView,
                parent,
                lzMessage,
                getItemViewType(position),
                timeStampMessages.contains(message));
        if (message.getMessageId() == highlightMessageId && listView != null) {
            listView.setHistoryUnreadCount(0);
        }
        // The cast needs every item the getter returns to also be a View, or a ClassCastException
        // is thrown here.
        return (View) messageListItem;
    }

    public LZMessage getMessageAt(int position) {
        return messages.get(position);
    }

    public void addMessages(List<LZMessage> ryMessages) {
        // Distinct sender ids across the batch; ten messages from two users yield a list of two.
        Set<Long> messageSenderIdSet = new HashSet<>();
        // Batching coalesces the sorted list's callbacks until endBatchedUpdates.
        messages.beginBatchedUpdates();
        for (LZMessage lzMsg : ryMessages) {
            try {
                // A sender id that does not parse as a long, including null, skips the whole
                // message, not just its id.
                long messageSenderId = Long.parseLong(lzMsg.getRyMessage().getSenderUserId());
                messageSenderIdSet.add(messageSenderId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            addMessageInternal(lzMsg);
        }
        messages.endBatchedUpdates();
        if (messageSenderIdsListener != null) {
            // The listener gets a new list copied from the set, in no defined order.
            messageSenderIdsListener.onMessageSenderIdsAdded(new ArrayList<>(messageSenderIdSet));
        }
        // Rebuilds time-stamp groups and refreshes the ListView once for the whole batch.
        notifyDataSetChanged();
    }

    /**
     * Scans for a stored entry with the same id. It removes that entry, so the new one takes its
     * place, when both are the same object, or when the ids match, the stored copy has no UId, and
     * the new one has a UId or a different sent status. Any other id match sets hasAdded, and the
     * new message is then dropped.
     */
    private void addMessageInternal(LZMessage newLZMessage) {
        boolean hasAdded = false;
        for (int index = 0; index < messages.size(); ++index) {
            LZMessage existingLZMessage = messages.get(index);
            Message newMessage = newLZMessage.getRyMessage();
            Message exitingMessage = existingLZMessage.getRyMessage();
            if (newMessage == exitingMessage ||
                    (newMessage.getMessageId() == exitingMessage.getMessageId() &&
                     StringUtils2.isEmpty(exitingMessage.getUId()) &&
                     (!StringUtils2.isEmpty(newMessage.getUId()) ||
                    !newMessage.getSentStatus().equals(exitingMessage.getSentStatus())))) {
                messages.removeItemAt(index);
                break;
            }
            if (newLZMessage.getRyMessage().getMessageId()
                    == existingLZMessage.getRyMessage().getMessageId()) {
                hasAdded = true;
            }
        }
        // AddMsg operation only fires when message's senderId is not empty
        if (!hasAdded && !StringUtils2.isEmpty(newLZMessage.getRyMessage().getSenderUserId())) {
            LogUtils.info("addMessageInternal message = %s, [%s, %s, %s]",
                    newLZMessage.getRyMessage().getContent().getClass().getSimpleName(),
                    newLZMessage.getRyMessage().getMessageId(),
                    newLZMessage.getRyMessage().getUId(),
                    newLZMessage.getRyMessage().getSentStatus());
            // Removes from index 0, the oldest sent time, until one slot is free; with a cap of 50
            // and 52 stored, 52-50+1 = 3 go, leaving 49 before the add brings it to 50.
            if (maxMessageCount > 0 && messages.size() >= maxMessageCount) {
                int msgCountToRemove = messages.size() - maxMessageCount + 1;
                for (int k = 0; k < msgCountToRemove; ++k) {
                    if (messages.size() > 0) {
                        messages.removeItemAt(0);
                    }
                }
            }
            // SortedList places the message by sent time, so out-of-order arrivals still land in
            // sequence.
            messages.add(newLZMessage);
        }
    }

    /**
     * Only the first entry with a matching id gets the new content, set on the stored Message in
     * place; the refresh runs only on a match.
     */
    public void updateMessageContent(int messageId, MessageContent newContent) {
        for (int index = 0; index < messages.size(); ++index) {
            if (messageId == messages.get(index).getRyMessage().getMessageId()) {
                messages.get(index).getRyMessage().setContent(newContent);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setHighlightMessage(int messageId, boolean enabled) {
        this.highlightMessageId = messageId;
        this.highlightEnabled = enabled;
    }

    /**
     * Linear search for the highlighted message's row; returns -1 when no id is set or the message
     * is not in the list.
     */
    public int findHighlightPosition() {
        if (highlightMessageId >= 0) {
            for (int index = 0; index < getCount(); ++index) {
                if (getMessageAt(index).getRyMessage().getMessageId() == highlightMessageId) {
                    return index;
                }
            }
        }
        return -1;
    }

    @Override
    public void notifyDataSetChanged() {
        // Walks messages in sent-time order and opens a new group when a message is at least
        // 300000 ms (5 minutes) after the last group's first message. For example, times 0, 2, 6
        // and 9 minutes mark only 0 and 6, since 9 is 3 minutes after 6.
        timeStampMessages.clear();
        /* Add Time Stamp every 5 Minutes */
        for (int i = 0; i < messages.size(); ++i) {
            if (i == 0) {
                timeStampMessages.add(messages.get(i).getRyMessage());
            } else {
                long lastSentTime = timeStampMessages.get(timeStampMessages.size() - 1).getSentTime();
                long curSentTime = messages.get(i).getRyMessage().getSentTime();
                if (Math.abs(lastSentTime - curSentTime) >= 5 * 60 * 1000) {
                    timeStampMessages.add(messages.get(i).getRyMessage());
                }
            }
        }
        // The base call comes last so the redraw sees the fresh group set.
        super.notifyDataSetChanged();
    }

    /**
     * Listener which is used for message sender ids response
     */
    public interface OnMessageSenderIdsAddedListener {
        /**
         * Called at most once per addMessages call with the distinct parsed sender ids, which may
         * be an empty list.
         */
        void onMessageSenderIdsAdded(List<Long> senderIds);
    }

    /**
     * Marker Interface for All ListItem in the MessageListView
     */
    public interface IMessageListItem {
    }
}
