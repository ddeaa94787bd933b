/*
 * Implements IRYMessageUtilService as a thin adapter. Each method forwards its arguments to a
 * static helper on RongMessageUtil, returns RongMessageListener.getInstance(), or returns a fixed
 * message class. It keeps no fields of its own. The state it touches lives in RongMessageUtil: the
 * emojiEnabled flag, and the current-message value reached through getCurrentMessage and
 * setCurrentMessage.
 */
package com.dorvinia.lizhifm.messagebusiness.common.service;

import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.EmojiMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GifMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.router.provider.message.IRYMessageUtilService;
import com.dorvinia.lizhifm.messagebusiness.message.base.listeners.RongMessageListener;
import com.dorvinia.lizhifm.messagebusiness.message.base.notify.RongMessageUtil;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class MessageUtilServiceImpl implements IRYMessageUtilService
{
  @Override public String getUploadContributionLinkCard(long peerUserId, long contributionId, String sourceType)
  {
    return RongMessageUtil.buildMaterialUseCardJson(peerUserId, contributionId, sourceType);
  }

  @Override public void sendRYLinkCardMessage(Conversation.ConversationType conversationType, String targetId, String test,
      String url, IRongCallback.ISendMessageCallback callback)
  {
    // Arguments are forwarded in the same order, and the send result arrives through callback
    // instead of a return value.
    RongMessageUtil.sendLinkCardMessage(conversationType, targetId, test, url, callback);
  }

  @Override public void setBqmmEnabled(boolean isBqmmEnabled)
  {
    //保存是否启用了bqmm
    RongMessageUtil.emojiEnabled=isBqmmEnabled;
  }

  @Override public Class<? extends MessageContent> getEmojiMessageClass()
  {
    // The four class getters return Class references only. No message instance is created.
    return EmojiMessage.class;
  }

  @Override
  public Class<? extends MessageContent> getGifMessageClass() {
    return GifMessage.class;
  }

  @Override
  public Class<? extends MessageContent> getLinkCardMessageClass() {
    return LinkCardMessage.class;
  }

  @Override
  public Class<? extends MessageContent> getLinkVoiceCardMessageClass() {
    return LinkVoiceCardMsg.class;
  }

  @Override public RongIMClient.OnReceiveMessageListener getReceiveMessageListenerReceiveImpl()
  {
    // Receive and recall listeners both come from RongMessageListener.getInstance(), so one object
    // handles both callbacks whenever that getter returns a single shared instance.
    return RongMessageListener.getInstance();
  }

  @Override public RongIMClient.OnRecallMessageListener getReceiveMessageListenerRecallImpl()
  {
    return RongMessageListener.getInstance();
  }

  @Override
  public void insertInformationNotificationMessage(Conversation.ConversationType conversationType, String targetId, String info) {
    RongMessageUtil.insertNotification(conversationType, targetId, info);
  }

  @Override
  public int getRyMsgType(Message message) {
    return RongMessageUtil.getMessageType(message);
  }

  @Override public String generateExtraWithQun(long qunId)
  {
    return RongMessageUtil.buildQunCardJson(qunId);
  }

  @Override public Message obtainMessage(Conversation.ConversationType conversationType, String targetId,
      int messageType, MessageContent content, UserInfo userInfo)
  {
    return RongMessageUtil.buildReceivedMessage(conversationType, targetId, messageType, content, userInfo);
  }

  @Override public UserInfo getMessageSender(Message message)
  {
    return RongMessageUtil.getSenderUserInfo(message);
  }

  @Override public void sendRYTextMessage(Conversation.ConversationType conversationType, String targetId,
      String content,String test, IRongCallback.ISendMessageCallback callback)
  {
    RongMessageUtil.sendTextMessage(conversationType, targetId, content,test, callback);
  }

  @Override public boolean isInvidRongYunConnected()
  {
    return RongMessageUtil.isConnectionLost();
  }

  @Override public Message getLastUnreadPrivateChatMsg()
  {
    // Pairs with setLastVoiceLinkCardMsg below: one reads through
    // RongMessageUtil.getCurrentMessage, and the other writes through setCurrentMessage.
    return RongMessageUtil.getCurrentMessage();
  }

  @Override
  public void setLastVoiceLinkCardMsg(Message message) {
    RongMessageUtil.setCurrentMessage(message);
  }

  @Override
  public void getMessage(int messageId, RongIMClient.ResultCallback<Message> rongCallback) {
    // Nothing is returned. RongMessageUtil.getMessageById delivers the looked-up message to
    // rongCallback.
    RongMessageUtil.getMessageById(messageId, rongCallback);
  }
}
