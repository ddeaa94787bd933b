/*
 * Turns messages and recalls from the Rong IM client into app side effects. Each received message
 * is posted on the EventBus. Service-desk messages are relabelled and copied into one fixed
 * private conversation. Other private and group messages wait per target id until the client
 * reports the end of a batch. The flush queues unseen private ids for one delayed relation
 * request, updates stored conversations on the IO executor, and raises notifications. A recall
 * refreshes the conversation only if the recalled message is still the latest one.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.listeners;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.messagebusiness.message.models.MessageConstants;
import com.dorvinia.lizhifm.messagebusiness.message.base.model.EmptyModel;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConfigListChecker;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.ConversationBuilder;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.MessageNotifier;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.OnlineServiceChatActivity;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.ThreadUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;
import com.dorvinia.lizhifm.common.netwoker.scenes.UserRelationsScene;
import com.dorvinia.lizhifm.lzlogan.LzLogger;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class RongMessageListener implements RongIMClient.OnRecallMessageListener, RongIMClient.OnReceiveMessageListener {

    /**
     * One shared instance, created when the class loads.
     */
    private static RongMessageListener instance = new RongMessageListener();

    /**
     * The latest message per target id waiting for the batch flush. A later message for the same
     * target replaces the earlier one, so each conversation is updated and notified at most once
     * per batch.
     */
    private static HashMap<String,Message> pendingMessages = new HashMap<>();

    /**
     * Private target ids waiting for the next relation request. It is changed only under the class
     * lock, together with fetchedPrivateIds.
     */
    private static List<Long> pendingPrivateIds = new ArrayList<>();

    /**
     * Ids already requested. Nothing in this class removes them, so each private id is requested
     * at most once per process.
     */
    private static List<Long> fetchedPrivateIds = new ArrayList<>();

    public static RongMessageListener getInstance()
    {
        return instance;
    }

    @Override
    public boolean onReceived(final Message message, int i)
    {
        LogUtils.info("ReceiveMessageListener onReceived content = %s, target = %s, userInfo = %s",
                message.getContent(), message.getTargetId(),
                message.getContent().getJSONUserInfo());
        handleReceivedMessage(message, i);
        // The exposure report is sent for every received message with fixed arguments,
        // service-desk messages included.
        MessageEventReporter.reportGroupChannelEventAsync(AppContext.getContext(), "EVENT_PUSH_NOTIFICATION_EXPOSURE",
                message.getUId(), "7", 1, 1);
        return false;
    }


    /**
     * The steps run in this order: mark the current message, post the event, handle service-desk
     * messages, collect the message, and flush at the end of a batch.
     */
    public static void handleReceivedMessage(final Message message, final int i)
    {
        LogUtils.info("ReceiveMessageListener handleRYMessage content = %s, target = %s, userInfo = %s",
                message.getContent(), message.getTargetId(),
                message.getContent().getJSONUserInfo());

        handleConversationMessage(message);

        EventBus.getDefault().post(new ChatMessageEvent(message, i, LZMessage.LZMessageType.RY_MESSAGE));

        // A service-desk message returns here in mid-batch. On the last message of a batch it goes
        // on to the flush but is never put in pendingMessages. For example, with i=3 it returns,
        // and with i=0 it flushes the other pending messages.
        boolean isAssistantMessage = handleAssistantMessage(message, i);
        if (isAssistantMessage && i > 0)
        {
            return;
        }

        switch (message.getConversationType())
        {
            case PRIVATE:
            case GROUP:
                // Only PRIVATE and GROUP messages from targets other than the service desk are
                // collected; other conversation types skip this step.
                if (!isAssistantMessage)
                {
                    pendingMessages.put(message.getTargetId(), message);
                }
                break;
        }
        if (i <= 0)
        {
            // This must run before pendingMessages is cleared, because it reads the private target
            // ids from that map.
            scheduleFetchPrivateIds();

            // Copying and then clearing gives the loop a snapshot, so later messages start a new
            // batch.
            ArrayList<Message> messages = new ArrayList<>(pendingMessages.values());
            pendingMessages.clear();

            for (final Message pending : messages)
            {
                ThreadExecutor.IO.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        new ConversationUpdateTask(pending).run();
                    }
                });
                // && binds tighter than ||. A received private message always notifies, a received
                // group message notifies only if the group is not stored as message-free, and sent
                // messages never notify here.
                if (pending.getMessageDirection() == Message.MessageDirection.RECEIVE &&
                        (pending.getConversationType() == Conversation.ConversationType.PRIVATE ||
                        pending.getConversationType() == Conversation.ConversationType.GROUP &&
                                !ConversationStorage.getInstance()
                                        .isMessageFree(Long.parseLong(pending.getTargetId()))))
                {
                    MessageNotifier.showNotification(pending);
                }
            }
        }
    }

    /**
     * Only received private messages whose built conversation has messageType 6 become
     * RongMessageUtil's current message. Otherwise the built conversation is discarded.
     */
    private static void handleConversationMessage(Message message)
    {
        if (message != null)
        {
            com.dorvinia.lizhifm.common.base.models.bean.Conversation conversation =
                    ConversationBuilder.buildConversation(message);
            if (message.getMessageDirection() == Message.MessageDirection.RECEIVE &&
                    message.getConversationType() == Conversation.ConversationType.PRIVATE &&
                    conversation != null &&
                    conversation.messageType == 6)
            {
                RongMessageUtil.setCurrentMessage(message);
            }
        }
    }

    @Override
    public boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage)
    {
        handleRecalledMessage(message, recallNotificationMessage);
        return false;
    }

    /**
     * Recalls whose sender is in the config list are ignored. Others post a recall event and then
     * ask the client for the single latest message of that conversation.
     */
    public static void handleRecalledMessage(final Message message, final RecallNotificationMessage recallNotificationMessage)
    {
        LogUtils.info("ReceiveMessageListener handleRYRecalledMessage content = %s, target = %s, userInfo = %s",
                message.getContent(), message.getTargetId(),
                message.getContent().getJSONUserInfo());
        if (ConfigListChecker.containsInConfigList(message.getSenderUserId()))
        {
            return;
        }
        EventBus.getDefault().post(new ChatMessageEvent(message, recallNotificationMessage, 1,
                LZMessage.LZMessageType.RY_MESSAGE));
        RongIMClient.getInstance().getLatestMessages(message.getConversationType(),
                message.getTargetId(), 1, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleLatestMessages((List<Message>) o);
            }

            public void handleLatestMessages(List<Message> messages) {
                // The conversation is rebuilt only if it is empty, the recalled message is still
                // the latest, or the latest is not newer. For example, with the recall sent at
                // 1200, a latest message at 1000 updates and one at 1500 does not, so an old
                // recall cannot overwrite a newer preview.
                if (messages.size() == 0 ||
                        (messages.size() > 0 &&
                                (messages.get(0).getMessageId() == message.getMessageId() ||
                                        messages.get(0).getSentTime() <= message.getSentTime()))) {
                    ThreadExecutor.BACKGROUND.execute(new Runnable() {
                        @Override
                        public void run() {
                            new ConversationUpdateTask(message).run();
                        }
                    });
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {}
        });
    }

    /**
     * Returns true when the message comes from the fixed service id, or when the id checked below
     * is in the config list.
     */
    private static boolean handleAssistantMessage(Message message, int leftMessageCount)
    {
        String targetId;
        boolean isAssistantFrom = false;
        // Only a count of exactly 0 checks the sender against the fixed id and uses the sender for
        // the config-list check. Any other count checks the message's target id instead, and such
        // matches are reported but not rewritten below.
        if (leftMessageCount == 0)
        {
            targetId = message.getSenderUserId();
            isAssistantFrom = "2670151273541079084".equals(targetId);
        }
        else
        {
            targetId = message.getTargetId();
        }

        if (isAssistantFrom)
        {
            int messageId = message.getMessageId();
            // The original from the fixed id is deleted from the client's store; InsertMessageTask
            // reinserts it later in the fixed conversation. The delete callbacks do nothing.
            RongIMClient.getInstance().deleteMessages(new int[] { messageId }, new RongIMClient.ResultCallback()
            {
                @Override
                public void onError(RongIMClient.ErrorCode errorCode) { }

                @Override
                public void onSuccess(Object o)
                {
                    handleDeleteResult((Boolean) o);
                }

                public void handleDeleteResult(Boolean aBoolean) { }
            });
        }

        boolean isAssistant = ConfigListChecker.containsInConfigList(targetId);
        // A config-list match is rewritten only on the last message of a batch, while a message
        // from the fixed id is rewritten at any count.
        if ((isAssistant && leftMessageCount == 0) || isAssistantFrom)
        {
            MessageContent content = message.getContent();
            UserInfo userInfo = content.getUserInfo();
            if (userInfo == null)
            {
                // The sender info becomes the fixed id, the fixed name and the service avatar, so
                // every rewritten message shows as one account.
                userInfo = new UserInfo("2670151273541079084", "示例客服", MessageConstants.SERVICE_AVATAR);
            }
            else
            {
                userInfo.setName("示例客服");
                userInfo.setUserId("2670151273541079084");
                userInfo.setPortraitUri(MessageConstants.SERVICE_AVATAR);
            }
            content.setUserInfo(userInfo);

            if (content instanceof TextMessage)
            {
                TextMessage textMessage = (TextMessage) content;
                String extra = textMessage.getExtra();
                // A TextMessage whose extra JSON has the action "closeChat" posts an EmptyModel.
                // JSON that fails to parse is logged and skipped.
                if (!StringUtils2.isEmpty(extra))
                {
                    try
                    {
                        JSONObject json = NBSJSONObjectInstrumentation.init(extra);
                        if (json.has("action"))
                        {
                            String action = json.getString("action");
                            if ("closeChat".equals(action))
                            {
                                // 客服返回消息，关闭客服聊天界面
                                EventBus.getDefault().post(new EmptyModel());
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        LzLogger.error(e);
                    }
                }
            }

            // With no OnlineServiceChatActivity on top, the new-message preference is set.
            // Received private messages are notified here because they never go through the batch
            // notifications.
            if (OnlineServiceChatActivity.mTopInstance == null)
            {
                AppPrefs.setOnlineServiceNewMessage(true);

                // 界面不可见时显示通知
                if (message.getMessageDirection() == Message.MessageDirection.RECEIVE &&
                        message.getConversationType() == Conversation.ConversationType.PRIVATE)
                {
                    MessageNotifier.showNotification(message);
                }
            }

            // While the chat screen is open, the first numeric sender id is stored on it as the
            // real target. Messages from the fixed id do not count, and a non-numeric id leaves it
            // unset.
            if (OnlineServiceChatActivity.mTopInstance != null &&
                    StringUtils2.isEmpty(OnlineServiceChatActivity.mTopInstance.getRealTargetId()) &&
                    !isAssistantFrom)
            {
                try
                {
                    OnlineServiceChatActivity.mTopInstance.setRealTargetId(Long.valueOf(message.getSenderUserId()));
                }
                catch (NumberFormatException e) { }
            }

            // The target is changed only after the checks above have used the original ids. The
            // copy is then stored on a background thread.
            message.setTargetId("2670151273541079084");

            ThreadExecutor.BACKGROUND.execute(new Runnable()
            {
                @Override
                public void run()
                {
                    new InsertMessageTask(message).run();
                }
            });
        }
        // Same as isAssistantFrom || isAssistant.
        return isAssistantFrom ? true : isAssistant;
    }

    /**
     * Runs on the main handler. With a positive session uid it sends one UserRelationsScene for a
     * copy of the pending ids and moves them into fetchedPrivateIds under the class lock. With no
     * uid they stay queued.
     */
    private static Runnable fetchPrivateIdsTask = new Runnable()
    {
        @Override
        public void run() {
            long uid = SessionDbHolder.getSessionDb().getUid();
            if (uid > 0) {
                synchronized (RongMessageListener.class) {
                    NetworkState.getNetCore().send(new UserRelationsScene(uid, new ArrayList<>(pendingPrivateIds), 1));
                    fetchedPrivateIds.addAll(pendingPrivateIds);
                    pendingPrivateIds.clear();
                }
            }
        }
    };

    /**
     * Queues each private target id of the current batch that is neither pending nor already
     * fetched. Each new id restarts a one-second delay, so batches arriving at 0 s and 0.5 s
     * produce one request at about 1.5 s.
     */
    private static synchronized void scheduleFetchPrivateIds()
    {
        boolean scheduled = false;
        for (String targetId : pendingMessages.keySet())
        {
            Message message = pendingMessages.get(targetId);
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE)
            {
                long id = Long.parseLong(targetId);
                if (!fetchedPrivateIds.contains(id) && !pendingPrivateIds.contains(id))
                {
                    scheduled = true;
                    pendingPrivateIds.add(id);
                }
            }
        }
        if (scheduled)
        {
            ThreadUtils.MainHandler.removeCallbacks(fetchPrivateIdsTask);
            ThreadUtils.MainHandler.postDelayed(fetchPrivateIdsTask, 1000);
        }
    }
}
