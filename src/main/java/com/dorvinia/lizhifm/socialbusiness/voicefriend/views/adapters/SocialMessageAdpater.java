/*
 * Feeds a RecyclerView with voice room chat messages kept in a SortedList ordered by sent time,
 * oldest first. addMessages batches inserts through insertMessage, which replaces or skips entries
 * with the same message id and trims the oldest entries to keep within maxCount. Because the
 * SortedList callbacks are empty, insertMessage sends the RecyclerView notifications itself.
 * addMessages then reports the parsed sender ids to a listener. The message type from the shared
 * utility picks one of four holder classes and decides which click and long-click handlers
 * bindClickListeners attaches, forwarding clicks to the registered listener interfaces.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.views.adapters;

import android.content.Context;
import android.support.v7.util.SortedList;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message.BaseVoiceMessageViewHolder;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message.EmotionMessageViewHolder;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message.LinkCardMessageViewHolder;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message.TextNotificationViewHolder;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.provider.message.TextMessageViewHolder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class SocialMessageAdpater extends RecyclerView.Adapter {

    private final Context context;
    /**
     * A value of 0 or less, including the initial -1, turns off trimming in insertMessage.
     */
    private int maxCount = -1;
    /**
     * Sorted ascending by getSentTime, so position 0 is the oldest message and the last position
     * is the newest.
     */
    private SortedList<LZMessage> messages = new SortedList<>(LZMessage.class, new SortedList.Callback<LZMessage>() {
        @Override
        public int compare(LZMessage msg1, LZMessage msg2) {
            return compareSentTime(msg1, msg2);
        }

        public int compareSentTime(LZMessage msg1, LZMessage msg2) {
            // Returns only the sign of the difference, because a long difference cannot be
            // returned as an int without truncation.
            long diff = msg1.getRyMessage().getSentTime() - msg2.getRyMessage().getSentTime();
            if (diff == 0) {
                return 0;
            } else {
                return diff > 0 ? 1 : -1;
            }
        }

        // The change callbacks are empty, so SortedList changes do not reach the RecyclerView;
        // insertMessage and clear notify it directly.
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
            return contentsSame(oldItem, newItem);
        }

        @Override
        public boolean areItemsTheSame(LZMessage item1, LZMessage item2) {
            return itemsSame(item1, item2);
        }

        // Identity and contents both come down to equal message ids, so SortedList treats two
        // copies with the same id as one unchanged item.
        public boolean contentsSame(LZMessage msg1, LZMessage msg2) {
            return msg1.getRyMessage().getMessageId() == msg2.getRyMessage().getMessageId();
        }

        public boolean itemsSame(LZMessage msg1, LZMessage msg2) {
            return msg1.getRyMessage().getMessageId() == msg2
                    .getRyMessage().getMessageId();
        }
    });
    private OnMessageSenderIdsAddedListener senderIdsAddedListener;
    private onMessageListItemClickListener itemClickListener;
    private OnMessageListItemLongClickListener itemLongClickListener;

    public SocialMessageAdpater(Context context) {
        this.context = context;
    }

    /**
     * Skips any message whose sender id does not parse as a long, including a null one, and
     * inserts the rest in one batched update. The listener then gets each distinct parsed id once,
     * in no set order; for example, senders "12", "12" and "7" give 12 and 7. This includes ids
     * whose message insertMessage did not add.
     */
    public void addMessages(List<LZMessage> messageList) {
        Set<Long> newSenderIds = new HashSet<>();
        messages.beginBatchedUpdates();
        for (LZMessage message : messageList) {
            try {
                Long uid = Long.parseLong(message.getRyMessage().getSenderUserId());
                newSenderIds.add(uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                continue;
            }
            insertMessage(message);
        }
        messages.endBatchedUpdates();
        if (senderIdsAddedListener != null) {
            senderIdsAddedListener.onMessageSenderIdsAdded(new ArrayList<>(newSenderIds));
        }
    }

    /**
     * Scans the whole list. Removes and stops at an entry that is the same Message object, or has
     * the same id and no UId while the new copy has a UId or a different sent status, so the new
     * copy takes its place. A plain same-id match only marks the message as present, so it is not
     * added.
     */
    private void insertMessage(LZMessage message) {
        boolean isMessageExist = false;
        for (int i = 0; i < messages.size(); i++) {
            LZMessage m = messages.get(i);
            if (message.getRyMessage() == m.getRyMessage() ||
                    (message.getRyMessage().getMessageId() == m.getRyMessage().getMessageId() && StringUtils2
                            .isEmpty(m.getRyMessage().getUId()) && (
                            !StringUtils2.isEmpty(message.getRyMessage().getUId()) ||
                                    !message.getRyMessage().getSentStatus().equals(m.getRyMessage()
                                            .getSentStatus())))) {
                // 如果是同一条消息，或者消息id相同并且私信消息的发送状态不同则删除列表中的那条
                messages.removeItemAt(i);
                notifyItemRemoved(i);
                break;
            } else if (message.getRyMessage().getMessageId() == m.getRyMessage().getMessageId()) {
                isMessageExist = true;
            }
        }
        if (!isMessageExist) {
            if (!StringUtils2.isEmpty(message.getRyMessage().getSenderUserId())) {
                // For example, with maxCount 100 and 100 stored, remove_count is 1: the oldest
                // entry is dropped before the new one is added, leaving 100.
                if (maxCount > 0 && messages.size() >= maxCount) {
                    int remove_count = messages.size() - maxCount + 1;
                    for (int i = 0; i < remove_count; i++) {
                        if (messages.size() > 0)
                            messages.removeItemAt(0);
                    }
                    notifyItemRangeRemoved(0, remove_count);
                }
                // SortedList.add returns the sorted index of the new item, which is the position
                // reported as inserted.
                notifyItemInserted(messages.add(message));
            }
        }
    }

    /**
     * viewType comes from getItemViewType: 0 gives a text holder, 1 a notification holder, 5 a
     * link card holder and 6 an emotion holder; any other type returns null.
     */
    public BaseVoiceMessageViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        BaseVoiceMessageViewHolder viewHolder = null;
        switch (viewType) {
            case 0: {
                viewHolder = new TextMessageViewHolder(context, parent);
                break;
            }
            case 1: {
                viewHolder = new TextNotificationViewHolder(context, parent);
                break;
            }
            case 5: {
                viewHolder = new LinkCardMessageViewHolder(context, parent);
                break;
            }
            case 6: {
                viewHolder = new EmotionMessageViewHolder(context, parent);
                break;
            }
            default: {
                viewHolder = null;
                break;
            }
        }
        return viewHolder;
    }

    /**
     * Binds the data first, then attaches click handlers that capture this position's message.
     */
    public void bindItemViewHolder(final BaseVoiceMessageViewHolder holder, int position) {
        LZMessage item = getMessage(position);
        holder.bind(item);
        bindClickListeners(holder, item);
    }

    /**
     * Each handler is set only when its listener is registered.
     */
    private void bindClickListeners(final BaseVoiceMessageViewHolder holder, LZMessage item) {
        if (item != null) {
            final Message ryMessage = item.getRyMessage();
            UserInfo userInfo = null;
            // userInfo stays null when the content is null, and the user handlers then do nothing
            // for that message.
            if (ryMessage.getContent() != null) {
                UserInfo user = ryMessage.getContent().getUserInfo();
                userInfo = user;
            }
            switch (ServiceLocator.MessageServices.rYMessageUtil.getRyMsgType(ryMessage)) {
                case 0:
                case 6:
                    if (itemClickListener != null) {
                        final UserInfo user = userInfo;

                        // 处理普通文本消息与表情消息的点击
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // The user id goes straight to Long.parseLong, so it must be
                                // numeric.
                                if (user != null && user.getUserId() != null) {
                                    itemClickListener.onUserMsgClick(Long.parseLong(user.getUserId()));
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                    if (itemLongClickListener != null) {
                        // 处理普通文本消息与表情消息的长按
                        final UserInfo user = userInfo;

                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                if (user != null)
                                    itemLongClickListener.onUserMsgLongClick(user.getName());
                                // Returns true even when no user is attached, so the long press is
                                // consumed.
                                return true;
                            }
                        });
                    }
                    break;
                case 5:
                    if (itemClickListener != null) {
                        final UserInfo user = userInfo;
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // 处理点击分享链接卡
                                if (user != null && user.getName() != null) {
                                    // The link card JSON is parsed on each click, and the third
                                    // argument passed is the sender's display name.
                                    LinkCardMessage rcMessage = (LinkCardMessage) ryMessage.getContent();
                                    if (rcMessage != null) {
                                        ChatLinkCard card = ChatLinkCard.parseJson(rcMessage.getLinkCard());
                                        if (card != null && card.card != null) {
                                            itemClickListener.onLinkCardMsgClick(ryMessage, card.card.type, user.getName());
                                        }
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                    break;
                case 1:
                    if (itemClickListener != null) {
                        // 处理提示条消息点击
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                // A notification extra of type 1 goes to onGiftSendInfoClick and
                                // type 2 goes to onUserMsgClick with the sender id; type 0 or any
                                // other value does nothing.
                                int type = getNotificationType((InformationNotificationMessage) ryMessage.getContent());
                                if (type == 1) {
                                    // 类型为 1 代表 打赏 提示条
                                    if (itemClickListener != null) {
                                        itemClickListener.onGiftSendInfoClick();
                                    }
                                } else if (getNotificationType((InformationNotificationMessage) ryMessage.getContent
                                        ()) == 2) {
                                    if (itemClickListener != null) {
                                        itemClickListener.onUserMsgClick(Long.parseLong(ryMessage.getSenderUserId()));
                                    }
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                    }
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same type mapping as bindClickListeners, so the holder class and the attached
        // handlers agree.
        Message message = getMessage(position).getRyMessage();
        return ServiceLocator.MessageServices.rYMessageUtil.getRyMsgType(message);
    }

    public LZMessage getMessage(int position) {
        return messages.get(position);
    }

    public void clear() {
        // Empties the list and notifies the RecyclerView directly, since the SortedList callbacks
        // do nothing.
        messages.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((BaseVoiceMessageViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void setMaxCount(int count) {
        // Applies from the next insert; entries already over the limit are not removed now.
        maxCount = count;
    }

    public void refreshLastItem() {
        // The last position holds the newest message by sent time.
        notifyItemChanged(getItemCount() - 1);
    }

    public void setOnMessageSenderIdsAddedListener(OnMessageSenderIdsAddedListener listener) {
        this.senderIdsAddedListener = listener;
    }

    public void setOnMessageListItemClickListener(onMessageListItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnMessageListItemLongClickListener(OnMessageListItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Returns the integer "type" field of the extra JSON, or 0 when the extra is empty, has no
     * such key, or cannot be read as an int; for example, an extra of {"type":1} gives 1.
     */
    public int getNotificationType(InformationNotificationMessage ryMessage) {
        int type = 0;
        if (!TextUtils.isEmpty(ryMessage.getExtra())) {
            try {
                JSONObject infoNotify = NBSJSONObjectInstrumentation.init(ryMessage.getExtra());
                if (infoNotify.has("type")) {
                    type = infoNotify.getInt("type");
                }
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }

        return type;
    }

    /**
     * Receives the distinct sender ids from each addMessages call.
     */
    public interface OnMessageSenderIdsAddedListener {
        void onMessageSenderIdsAdded(List<Long> ids);
    }

    public interface OnMessageListItemLongClickListener {
        void onUserMsgLongClick(String userName);
    }

    public interface onMessageListItemClickListener {
        void onUserMsgClick(long id);

        void onLinkCardMsgClick(Message message, int chatLinkType, String senderId);

        void onGiftSendInfoClick();
    }
}
