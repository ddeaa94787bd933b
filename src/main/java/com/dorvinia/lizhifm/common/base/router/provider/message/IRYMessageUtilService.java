/*
 * Wraps RongCloud IM client work for the rest of the app. It sends link-card and text messages,
 * fetches a message by id, and supplies receive and recall listeners. It also exposes the
 * MessageContent subclasses used for custom message types and builds or inspects Message objects.
 * Conversation here is the RongCloud model type, not the app bean used by the message module
 * service.
 */
package com.dorvinia.lizhifm.common.base.router.provider.message;

import com.dorvinia.lizhifm.common.base.router.provider.IBaseService;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public interface IRYMessageUtilService extends IBaseService {

    UserInfo getMessageSender(Message message);

    String getUploadContributionLinkCard(long liveId, long liveUserId, String liveCover);

    /**
     * Both send methods take the conversation type, target id, extra and content in the same
     * order. They return nothing, so the outcome arrives only through the RongCloud send callback.
     */
    void sendRYLinkCardMessage(Conversation.ConversationType type, String targetId, String extra, String content, IRongCallback.ISendMessageCallback callback);

    void sendRYTextMessage(Conversation.ConversationType type, String targetId, String extra, String content, IRongCallback.ISendMessageCallback callback);

    RongIMClient.OnReceiveMessageListener getReceiveMessageListenerReceiveImpl();

    RongIMClient.OnRecallMessageListener getReceiveMessageListenerRecallImpl();

    Class<? extends MessageContent> getLinkVoiceCardMessageClass();

    Class<? extends MessageContent> getLinkCardMessageClass();

    Class<? extends MessageContent> getEmojiMessageClass();

    Class<? extends MessageContent> getGifMessageClass();

    /**
     * The message arrives through the ResultCallback rather than as a return value, so callers
     * must continue their work inside that callback.
     */
    void getMessage(int messageId, RongIMClient.ResultCallback<Message> callback);

    String generateExtraWithQun(long jockeyId);

    void setBqmmEnabled(boolean bqmmEnabled);

    void insertInformationNotificationMessage(Conversation.ConversationType type, String isReceived,String jsonData);

    void setLastVoiceLinkCardMsg(Message message);

    Message getLastUnreadPrivateChatMsg();

    int getRyMsgType(Message ryMessage);

    boolean isInvidRongYunConnected();

    Message obtainMessage(Conversation.ConversationType type, String targetId, int returnCode, MessageContent messageBean, UserInfo userInfo);
}
