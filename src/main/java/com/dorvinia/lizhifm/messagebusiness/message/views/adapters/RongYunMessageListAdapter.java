/*
 * Backs a chat ListView with a SortedList of LZMessage ordered by sent time and matched by message
 * id. addMessages merges a batch, reporting the numeric sender ids to a listener and replacing or
 * skipping entries whose id already exists, with an optional cap that drops the oldest. The
 * overridden notifyDataSetChanged recomputes which messages show a timestamp before the list
 * redraws, and getView passes that flag and the view type to the MessageViewGetter, which must be
 * set before the first getView. One message id can also carry a new-message tip.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.adapters;

import android.support.v7.util.SortedList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dorvinia.lizhifm.common.base.listeners.message.IMessageListItem;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.views.adapters.view_getters.MessageViewGetter;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.RongYunMessageListView;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RongYunMessageListAdapter extends BaseAdapter {

    /**
     * Receives the distinct sender ids of each added batch, in no fixed order.
     */
    public static interface OnMessageSenderIdsAddedListener {
        public void onMessageSenderIdsAdded(List<Long> senderIds);
    }

    private OnMessageSenderIdsAddedListener senderIdsAddedListener;

    /**
     * Its callbacks ignore insert, remove, move and change events; the ListView is refreshed only
     * through notifyDataSetChanged.
     */
    private SortedList<LZMessage> messages;
    private MessageViewGetter viewGetter;
    private List<Message> timeShownMessages;
    /**
     * Id of the message that carries the new-message tip; -1 means none.
     */
    private int newMsgId;
    private boolean showNewMsgTips;
    private RongYunMessageListView listView;

    /**
     * Cap on stored messages; any value of 0 or below, including the default -1, means no cap.
     */
    private int maxMessageCount = -1;

    public RongYunMessageListAdapter(RongYunMessageListView listView) {
        super();
        messages = new SortedList<>(LZMessage.class, new SortedList.Callback<LZMessage>() {

            @Override
            public void onInserted(int position, int count) {

            }

            @Override
            public void onRemoved(int position, int count) {

            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {

            }

            @Override
            public void onChanged(int position, int count) {

            }

            @Override
            public boolean areContentsTheSame(LZMessage oldItem, LZMessage newItem) {
                return (oldItem.getRyMessage().getMessageId() == newItem.getRyMessage().getMessageId());
            }

            @Override
            public boolean areItemsTheSame(LZMessage item1, LZMessage item2) {
                return (item1.getRyMessage().getMessageId() == item2.getRyMessage().getMessageId());
            }

            @Override
            public int compare(LZMessage o1, LZMessage o2) {
                return compareBySentTime(o1, o2);
            }

            // Returns just the sign of the long difference; casting it to int could overflow and
            // flip the order for far-apart times.
            private int compareBySentTime(LZMessage o1, LZMessage o2) {
                long diff = o1.getRyMessage().getSentTime() - o2.getRyMessage().getSentTime();
                if (diff == 0) {
                    return 0;
                }
                return diff > 0 ? 1 : -1;
            }
        });
        timeShownMessages = new ArrayList<>();
        newMsgId = -1;
        showNewMsgTips = false;
        this.listView = listView;
    }

    public void setSenderIdsAddedListener(OnMessageSenderIdsAddedListener senderIdsAddedListener) {
        this.senderIdsAddedListener = senderIdsAddedListener;
    }

    public void setViewGetter(MessageViewGetter viewGetter) {
        this.viewGetter = viewGetter;
    }

    /**
     * RongMessageUtil.getMessageType must return values in 0..8 to match this count.
     */
    @Override
    public int getViewTypeCount() {
        return 9;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = getMessage(position).getRyMessage();
        return RongMessageUtil.getMessageType(message);
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessage(position);
    }

    public LZMessage getMessage(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getMessage(position).getRyMessage().getMessageId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LZMessage msg = getMessage(position);
        Message message = msg.getRyMessage();
        // The time flag comes from timeShownMessages, so it is right only after
        // notifyDataSetChanged has rebuilt that list.
        IMessageListItem item = viewGetter.getView(position, convertView, parent, msg,
                getItemViewType(position), timeShownMessages.contains(message));

        // Only the newMsgId row may show the tip, and drawing it resets the view's history unread
        // count to 0; every other row hides the tip because views are recycled.
        if (message.getMessageId() == newMsgId) {
            item.setNewMsgTipsVisibility(showNewMsgTips ? View.VISIBLE : View.GONE);
            if (listView != null) {
                listView.setHistoryUnreadCount(0);
            }
        } else {
            item.setNewMsgTipsVisibility(View.GONE);
        }
        return (View) item;
    }

    public void addMessages(List<LZMessage> messages) {
        Set<Long> senderIds = new HashSet<Long>();
        this.messages.beginBatchedUpdates();
        for (LZMessage msg : messages) {
            try {
                // A non-numeric sender id throws NumberFormatException and the continue skips that
                // message, so it is neither reported nor added; a blank id is not reported and
                // addMessageInternal then drops it.
                if (msg != null && msg.getRyMessage() != null && !StringUtils2.isBlankOrNull(msg.getRyMessage().getSenderUserId())) {
                    senderIds.add(Long.parseLong(msg.getRyMessage().getSenderUserId()));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            addMessageInternal(msg);
        }
        this.messages.endBatchedUpdates();
        // The listener gets the ids of the whole batch before timestamps are recomputed.
        if (senderIdsAddedListener != null) {
            senderIdsAddedListener.onMessageSenderIdsAdded(new ArrayList<Long>(senderIds));
        }
        notifyDataSetChanged();
    }

    private void addMessageInternal(LZMessage msg) {
        boolean exists = false;
        for (int i = 0; i < messages.size(); i++) {
            LZMessage m = messages.get(i);
            // The old entry is removed so the new one can be added when it is the same Message
            // object, or has the same id, an empty UId, and the new message has a UId or another
            // sent status. Any other same-id entry sets exists and the new message is not added,
            // even when a replaceable entry turns up later in the scan.
            if (msg.getRyMessage() == m.getRyMessage() ||
                    (msg.getRyMessage().getMessageId() == m.getRyMessage().getMessageId()
                            && StringUtils2.isEmpty(m.getRyMessage().getUId())
                            && (!StringUtils2.isEmpty(msg.getRyMessage().getUId()) || !msg.getRyMessage().getSentStatus().equals(m
                            .getRyMessage().getSentStatus())))) { // messageId相等且旧消息没有UId时，移除旧消息
                messages.removeItemAt(i);
                break;
            } else if (msg.getRyMessage().getMessageId() == m.getRyMessage().getMessageId()) {
                exists = true;
            }
        }

        // Messages with no sender id are never stored.
        if (!exists && !StringUtils2.isEmpty(msg.getRyMessage().getSenderUserId())) {
            LogUtils.info("addMessageInternal message = %s, [%s, %s, %s]", msg.getRyMessage().getContent().getClass().getSimpleName(), msg.getRyMessage().getMessageId(), msg.getRyMessage().getUId(), msg.getRyMessage().getSentStatus());

            // 超过上限时从最早的消息开始移除
            if (maxMessageCount > 0 && messages.size() >= maxMessageCount) {
                // Removes the earliest messages until one slot is free, e.g. cap 100 with 100
                // stored deletes 1, and the add brings it back to 100.
                int deleteCount = messages.size() - maxMessageCount + 1;
                for (int i = 0; i < deleteCount; i++) {
                    if (messages.size() > 0) {
                        messages.removeItemAt(0);
                    }
                }
            }
            messages.add(msg);
        }
    }

    /**
     * Replaces the content of the first message with this id and refreshes; an unknown id does
     * nothing.
     */
    public void updateContent(int messageId, MessageContent content) {
        for (int i = 0; i < messages.size(); ++i) {
            if (messageId == messages.get(i).getRyMessage().getMessageId()) {
                messages.get(i).getRyMessage().setContent(content);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public void setNewMsgTips(int newMsgId, boolean show) {
        this.newMsgId = newMsgId;
        this.showNewMsgTips = show;
    }

    /**
     * Adapter position of the tip message, or -1 when no tip id is set or that message is not
     * loaded.
     */
    public int findNewMsgPosition() {
        if (newMsgId >= 0) {
            for (int i = 0; i < getCount(); i++) {
                if (getMessage(i).getRyMessage().getMessageId() == newMsgId) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        timeShownMessages.clear();
        // 找出需要显示时间的消息
        for (int i = 0; i < messages.size(); ++i) {
            if (i == 0) { // 第一条消息，显示
                timeShownMessages.add(messages.get(i).getRyMessage());
                continue;
            }

            // Each message is compared with the last message that shows its time, not with its
            // neighbour: for times at 0, 2, 6, 7 and 12 minutes, those at 0, 6 and 12 show it;
            // 300000 ms is 5 minutes.
            long t = Math.abs(timeShownMessages.get(timeShownMessages.size() - 1).getSentTime() - messages.get(i).getRyMessage().getSentTime());
            if (t >= 300000) { // 间隔不小于5分钟时显示
                timeShownMessages.add(messages.get(i).getRyMessage());
            }
        }
        super.notifyDataSetChanged();
    }

    /**
     * Calls the base notify directly, so timeShownMessages keeps its old entries until the next
     * notifyDataSetChanged.
     */
    public void clear() {
        this.messages.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Sends clicks on a row's failed marker, portrait and content to the getter's options
     * callback; each does nothing when the message or callback is null.
     */
    public static class MessageViewsClickListener implements
            MessageListItem.OnViewsClickListener {

        private Message ryMessage;
        private MessageViewGetter.MessageOptionsCallback optionsCallback;

        public MessageViewsClickListener(Message ryMessage, MessageViewGetter viewGetter) {
            this.ryMessage = ryMessage;
            // The callback is read once here, so a later change on the getter is not picked up.
            this.optionsCallback = viewGetter.getMessageOptionsCallback();
        }

        /**
         * Changes which message the callbacks report.
         */
        public void setRyMessage(Message ryMessage) {
            this.ryMessage = ryMessage;
        }

        @Override
        public void onClickFailedView() {
            if (ryMessage != null && optionsCallback != null) {
                optionsCallback.onMessageFailedViewClick(ryMessage);
            }
        }

        @Override
        public void onClickUserPortrait() {
            if (ryMessage != null && optionsCallback != null) {
                optionsCallback.onMessageUserPortraitClick(ryMessage);
            }
        }

        @Override
        public void onClickContent() {
            if (ryMessage != null && optionsCallback != null) {
                optionsCallback.onMessageContentClick(ryMessage);
            }
        }

        /**
         * Returns the callback's answer, which decides whether the long click is consumed; false
         * when there is nothing to ask.
         */
        @Override
        public boolean onLongClickContent() {
            if (ryMessage != null && optionsCallback != null) {
                return optionsCallback.onMessageContentLongClick(ryMessage);
            } else {
                return false;
            }
        }
    }

}
