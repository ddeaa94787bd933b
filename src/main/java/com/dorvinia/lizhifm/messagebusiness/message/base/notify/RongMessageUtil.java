package com.dorvinia.lizhifm.messagebusiness.message.base.notify;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.ClipboardManager;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.action.Action;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.EmojiMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GameEmotionMsg;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GifMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.Qun;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.common.base.router.provider.host.IAppShortcutBadgeUtilService;
import com.dorvinia.lizhifm.common.base.utils.ImageUtils;
import com.dorvinia.lizhifm.common.base.utils.PromptUtil;
import com.dorvinia.lizhifm.common.base.utils.ToastUtils;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.common.managers.notification.NotificationHelper;
import com.dorvinia.lizhifm.messagebusiness.common.base.listeners.CanSendMsgCallback;
import com.dorvinia.lizhifm.messagebusiness.common.base.report.MessageEventReporter;
import com.dorvinia.lizhifm.messagebusiness.common.rx.MessageSceneWrapper;
import com.dorvinia.lizhifm.messagebusiness.message.base.listeners.RongMessageListener;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunStorage;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.PrivateChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.activitys.QunChatActivity;
import com.dorvinia.lizhifm.messagebusiness.message.views.widget.MessageListItem;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.network.rxscene.BaseSceneWrapper;
import com.dorvinia.lizhifm.network.rxscene.request.SceneObserver;
import com.dorvinia.lizhifm.network.rxscene.request.SceneResult;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.sdk.platformtools.executor.ThreadExecutor;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/* 融云消息辅助工具类 */
@NBSInstrumented
public class RongMessageUtil {
    public static boolean emojiEnabled = true;
    public static boolean legacyFlag = false;
    private static Message currentMessage;

    public static Message getCurrentMessage() {
        return currentMessage;
    }

    public synchronized static void setCurrentMessage(Message currentMessage) {
        RongMessageUtil.currentMessage = currentMessage;
    }

    public static MessageContent attachUserInfo(MessageContent content) {
        if (SessionDbHolder.getSessionDb().isLoggedIn()) {
            User user = UserStorage.getInstance().getUser(SessionDbHolder.getSessionDb().getUid());
            if (user != null) {
                UserInfo userInfo = new UserInfo(String.valueOf(user.id), user.name, null);
                if (user.portrait != null && user.portrait.thumb != null && user.portrait.thumb.file != null && user.portrait.thumb.file.startsWith("http")) {
                    userInfo.setPortraitUri(Uri.parse(user.portrait.thumb.file));
                }
                content.setUserInfo(userInfo);
            }
        }
        return content;
    }

    public static String buildQunCardJson(long quId) {
        Qun qun = QunStorage.getInstance().getQun(quId);
        if (qun != null) {
            try {
                JSONObject data = new JSONObject();
                JSONObject qunObj = new JSONObject();
                qunObj.put("id", qun.id);
                qunObj.put("title", qun.title);
                qunObj.put("coverUrl", qun.cover.thumb.file);
                data.put("qun", qunObj);
                return NBSJSONObjectInstrumentation.toString(data);
            } catch (JSONException e) {
                LogUtils.error(e);
            }
        }
        return "{}";
    }

    /**
     * 将RCLib的SendState转为应用内的SendState
     */
    public static MessageListItem.SendState getSendState(Message message) {
        MessageListItem.SendState sendState;
        switch (message.getSentStatus()) {
            case SENT:
                sendState = MessageListItem.SendState.SUCCESS;
                break;
            case SENDING:
                sendState = MessageListItem.SendState.SENDING;
                break;
            case FAILED:
                sendState = MessageListItem.SendState.FAILED;
                break;
            default:
                sendState = MessageListItem.SendState.SUCCESS;
                break;
        }
        return sendState;
    }

    public static int getMessageType(Message message) {
        return getContentType(message.getContent());
    }

    public static int getContentType(MessageContent content) {
        int messageType = -1;
        if (content instanceof TextMessage) { // 文本消息
            messageType = 0;
        } else if (content instanceof InformationNotificationMessage) { // 通知消息
            messageType = 1;
        } else if (emojiEnabled && content instanceof EmojiMessage) { // Emoji消息
            messageType = 2;
        } else if (content instanceof RecallNotificationMessage) {
            messageType = 3;
        } else if (content instanceof ImageMessage) { // 圖片消息
            messageType = 4;
        } else if (content instanceof LinkCardMessage) { // 链接消息
            messageType = 5;
        } else if (content instanceof GameEmotionMsg) { // 游戏消息
            messageType = 6;
        } else if (content instanceof GifMessage) { // 融云gif消息
            messageType = 7;
        } else if (content instanceof LinkVoiceCardMsg) { // 语音卡消息
            messageType = 8;
        }
        return messageType;
    }

    /**
     * 判断当前是否已断开融云连接
     */
    public static boolean isConnectionLost() {
        return (RongIMClient.getInstance().getCurrentConnectionStatus()
                .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT)) ||
                (RongIMClient.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT)) ||
                (RongIMClient.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.SERVER_INVALID)) ||
                (RongIMClient.getInstance().getCurrentConnectionStatus()
                        .equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED));
    }

    /**
     * 发送各种消息
     */
    public static void sendTextMessage(Conversation.ConversationType conversationType, String target, String message, String extra, IRongCallback.ISendMessageCallback callback) {
        TextMessage textMessage = TextMessage.obtain(message);
        textMessage.setExtra(extra);
        sendContent(conversationType, target, textMessage, 0, callback);
    }

    public static void sendGifMessage(Conversation.ConversationType conversationType, String target, String message, String extra, IRongCallback.ISendMediaMessageCallback callback) {
        GifMessage gifMessage = GifMessage.obtain(message);
        gifMessage.setExtra(extra);
        sendContent(conversationType, target, gifMessage, 7, callback);
    }

    public static void sendEmojiMessage(Conversation.ConversationType conversationType, String target, String emoiId, JSONArray sections, String text, String extra, IRongCallback.ISendMessageCallback callback) {
        EmojiMessage emojiMessage = EmojiMessage.obtain(emoiId, sections, text);
        emojiMessage.setExtra(extra);
        sendContent(conversationType, target, emojiMessage, 2, callback);
    }

    public static void sendImageMessage2(Conversation.ConversationType conversationType, String target, File imageFile, String extra, IRongCallback.ISendMediaMessageCallback callback) {
        sendImageMessageCompressed(conversationType, target, imageFile, false, extra, callback);
    }

    public static void sendImageMessageCompressed(Conversation.ConversationType conversationType, String target, File imageFile, boolean isOrigin, String extra, IRongCallback.ISendMediaMessageCallback callback) {
        File uploadFile = imageFile;
        int[] size = ImageUtils.getImageSize(imageFile.getAbsolutePath());
        int originW = size[0];
        int originH = size[1];
        if (originW > 180 * 1.2) {
            // Note: 生成缩略图
            uploadFile = new File(PathManager.getInstance().getCachePath(), "thumb_" + UUID.randomUUID() + ".jpg");
            try {
                Bitmap thumbBitmap = ImageUtils.decodeScaledBitmap(imageFile, 180, 180);
                if (!uploadFile.exists()) {
                    uploadFile.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(uploadFile);
                thumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                LogUtils.info("RYMessageUtil compress Thumb filesize = %d, width = %d, height = %d", uploadFile.length(), thumbBitmap.getWidth(), thumbBitmap.getHeight());
                thumbBitmap.recycle();
            } catch (IOException e) {
                LogUtils.error(e);
                uploadFile = imageFile;
            } catch (ImageUtils.ImageException e) {
                LogUtils.error(e);
                uploadFile = imageFile;
            }
        }
        ImageMessage imageMessage = ImageMessage.obtain(
                Uri.fromFile(uploadFile),
                Uri.fromFile(imageFile));
        imageMessage.setExtra(extra);
        imageMessage.setIsFull(isOrigin);
        sendContent(conversationType, target, imageMessage, 4, callback);
    }

    public static void sendLinkCardMessage(Conversation.ConversationType conversationType, String targetId, String message, String extra, IRongCallback.ISendMessageCallback callback) {
        LinkCardMessage linkCardMessage = LinkCardMessage.obtain(message);
        linkCardMessage.setExtra(extra);
        sendContent(conversationType, targetId, linkCardMessage, 5, callback);
    }

    public static void sendMessage2(Message rcMessage, int contentType, IRongCallback.ISendMessageCallback callback) {
        String[] pushPayload = buildPushPayload(rcMessage.getConversationType(), rcMessage.getTargetId(), rcMessage.getContent());
        switch (contentType) {
            case 0: // 文本消息
            case 2: // Emoji消息
            case 5: // 链接消息
            case 7: // 融云Gif消息
            case 8: // 语音卡消息
                RongIMClient.getInstance().sendMessage(rcMessage, pushPayload[0], pushPayload[1], new SendCallbackWrapper(callback));
                break;
            case 4: // 图片消息
                RongIMClient.getInstance().sendImageMessage(rcMessage, pushPayload[0], pushPayload[1], new RongIMClient.SendImageMessageCallback() {
                    private SendCallbackWrapper wrapper = new SendCallbackWrapper(callback);

                    @Override
                    public void onAttached(Message message) {
                        wrapper.onAttached(message);
                    }

                    @Override
                    public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                        wrapper.onError(message, errorCode);
                    }

                    @Override
                    public void onSuccess(Message message) {
                        wrapper.onSuccess(message);
                    }

                    @Override
                    public void onProgress(Message message, int i) {
                        wrapper.onProgress(message, i);
                    }
                });
                break;
            default:
                break;
        }
    }

    public static void checkCanSendMsg(BaseActivity as, long targetId, final CanSendMsgCallback callback) {
        MessageSceneWrapper.getInstance()
                .getCanSendMsgRelation(targetId)
                .bindActivity(as, ActivityEvent.DESTROY)
                .execute()
                .subscribe(new SceneObserver<SceneResult<LZPodcastBusinessPtlbuf.ResponseGetCanSendMsgRelation>>() {
                    @Override
                    public void onSucceed(SceneResult<LZPodcastBusinessPtlbuf.ResponseGetCanSendMsgRelation> sceneResult) {
                        LZPodcastBusinessPtlbuf.ResponseGetCanSendMsgRelation response = sceneResult.getResponse();
                        if (response.getRcode() == 0) {
                            if (response.hasCanSendMsg() && callback != null) {
                                callback.onSuccess(response.getCanSendMsg());
                            }
                            if (response.hasPrompt()) {
                                PromptUtil.getInstance().showPrompt(response.getPrompt());
                            }
                        }
                    }

                    @Override
                    public void onFailed(final BaseSceneWrapper.SceneException e) {
                        super.onFailed(e);
                        if (callback != null) {
                            callback.onFailed(e);
                        }
                        if (e != null && e.errType == 3) {
                            ToastUtils.showLongToast(AppContext.getContext(), AppContext.getContext().getResources().getString(R.string.list_empty_net_error));
                        }
                    }
                });
    }

    private static void sendContent(Conversation.ConversationType conversationType, String targetId, MessageContent content, int contentType, IRongCallback.ISendMessageCallback callback) {
        Message message = Message.obtain(targetId, conversationType, attachUserInfo(content));
        sendMessage2(message, contentType, callback);
    }

    /**
     * 构造融云消息Notification文案与跳转链接
     */
    public static String[] buildPushPayload(Conversation.ConversationType conversationType, String targetId, MessageContent content) {
        String[] alertJson = new String[2];
        switch (conversationType) {
            case GROUP:
                fillPushTitle(content, alertJson);
                alertJson[1] = buildGroupAlertJson(targetId);
                break;
            case PRIVATE:
                fillPushTitle(content, alertJson);
                alertJson[1] = buildPrivateAlertJson(content.getUserInfo() != null
                        ? content.getUserInfo().getUserId()
                        : String.valueOf(SessionDbHolder.getSessionDb().getUid()));
                break;
        }
        return alertJson;
    }

    private static void fillPushTitle(MessageContent content, String[] pushPayload) {
        String name = content.getUserInfo() != null
                ? content.getUserInfo().getName()
                : (SessionDbHolder.getSessionDb().isLoggedIn()
                ? (String) SessionDbHolder.getSessionDb().getValue2(2)
                : String.valueOf(SessionDbHolder.getSessionDb().getUid())
        );
        switch (getContentType(content)) {
            case 0:
                pushPayload[0] = name + ": " + ((TextMessage) content).getContent();
                break;
            case 2:
                pushPayload[0] = name + ": " + ((EmojiMessage) content).getMsgString();
                break;
            case 4:
                pushPayload[0] = name + ": " + AppContext.getContext().getString(R.string.image_1);
                break;
            case 5:
                ChatLinkCard card = ChatLinkCard.parseJson(((LinkCardMessage) content).getLinkCard());
                pushPayload[0] = name + ": " + (card != null
                        ? card.text
                        : AppContext.getContext().getString(R.string.card_msg)
                );
                break;
            case 7:
                pushPayload[0] = name + ": " + (((GifMessage) content).getBqmmGif() != null
                        ? ((GifMessage) content).getBqmmGif().getText()
                        : AppContext.getContext().getString(R.string.gif_msg)
                );
                break;
            case 8:
                VoiceLinkCard voiceLinkCard = VoiceLinkCard.parseJson(((LinkVoiceCardMsg) content).getMetadata());
                pushPayload[0] = name + ": " + (voiceLinkCard != null
                        ? voiceLinkCard.text
                        : AppContext.getContext().getString(R.string.voice_card_msg)
                );
        }
    }

    private static String buildGroupAlertJson(String targetId) {
        JSONObject alertJson = new JSONObject();
        try {
            JSONObject alertValue = new JSONObject();
            alertValue.put("type", 18);
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("groupId", Long.parseLong(targetId));
            alertValue.put("key", NBSJSONObjectInstrumentation.toString(jsonValue));
            alertJson.put("alert", alertValue);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
        return NBSJSONObjectInstrumentation.toString(alertJson);
    }

    private static String buildPrivateAlertJson(String targetId) {
        JSONObject alertJson = new JSONObject();
        try {
            JSONObject alertValue = new JSONObject();
            alertValue.put("type", 11);
            JSONObject jsonValue = new JSONObject();
            jsonValue.put("groupId", Long.parseLong(targetId));
            alertValue.put("key", NBSJSONObjectInstrumentation.toString(jsonValue));
            alertJson.put("alert", alertValue);
        } catch (Exception e) {
            LogUtils.error(e);
            return null;
        }
        return NBSJSONObjectInstrumentation.toString(alertJson);
    }

    public static void clearUnreadStatus(final Conversation.ConversationType conversationType, final String targetId) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId,
                new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleCleared((Boolean) o);
                    }

                    public void handleCleared(Boolean o) {
                        int unreadCount = RongIMClient.getInstance().getUnreadCount(conversationType, targetId);
                        try {
                            ConversationStorage.getInstance()
                                    .updateUnreadCount(Long.parseLong(targetId), unreadCount < 0 ? 0 : unreadCount);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        if (!Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                            updateShortcutBadge(conversationType, targetId);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.error("clearMessageUnreadStatus errCode = [%d, %s]", errorCode.getValue(), errorCode.getMessage());
                        MessageEventReporter.reportRongCloudError(AppContext.getContext(), "clearConvUnread", errorCode.getValue(), errorCode.getMessage());
                    }
                });
    }

    private static void updateShortcutBadge(Conversation.ConversationType conversationType, String targetId) {
        IAppShortcutBadgeUtilService appShortcutBadgeUtil = ServiceLocator.HostServices.appShortcutBadgeUtil;
        int totalUnreadCount = ConversationStorage.getInstance().getUnreadCount(5, 6);
        Context context = AppContext.getContext();
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1001,
                (conversationType == Conversation.ConversationType.GROUP )
                        ? QunChatActivity.intentFor(context, Long.valueOf(targetId))
                        : PrivateChatActivity.intentFor(context, Long.valueOf(targetId)),
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = NotificationHelper.buildNotification(context, -1, "", "",
                System.currentTimeMillis(), R.drawable.icon_small, true, context.getString(R.string.qun_system_message), contentIntent)
                .build();

        appShortcutBadgeUtil.updateNumShortCut(notification, context, true, totalUnreadCount, false);
    }

    public static void deleteConversationMessages(final Conversation.ConversationType conversationType, final String targetId) {
        RongIMClient.getInstance().deleteMessages(conversationType, targetId,
                new RongIMClient.ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleDeleted((Boolean) o);
                    }

                    public void handleDeleted(Boolean o) {
                        try {
                            ConversationStorage.getInstance().deleteConversation(Long.parseLong(targetId));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtils.error("deleteMessages errCode = [%d, %s]", errorCode.getValue(), errorCode.getMessage());
                        MessageEventReporter.reportRongCloudError(AppContext.getContext(), "deleteMessages", errorCode.getValue(), errorCode.getMessage());
                    }
                });
    }

    public static void copyTextMessage(Context context, Message rcMessage) {
        switch (getMessageType(rcMessage)) {
            case 0:
                TextMessage rcTextMessage = (TextMessage) rcMessage.getContent();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(rcTextMessage.getContent());
                ToastUtils.showLongToast(context, context.getResources().getString(R.string.msg_copied));
                break;
        }
    }

    public static void recallMessage2(Context context, final Message message) {
        RongIMClient.getInstance().recallMessage(message, null, new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                handleRecalled((RecallNotificationMessage) o);
            }

            public void handleRecalled(RecallNotificationMessage o) {
                LogUtils.info("recallMessage recallNotiMessage = [%s, %s]", o.getOperatorId(), o.getOriginalObjectName());
                RongMessageListener.handleRecalledMessage(message, o);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtils.error("recallMessage errCode = [%d, %s]", errorCode.getValue(), errorCode.getMessage());
                MessageEventReporter.reportRongCloudError(AppContext.getContext(), "recallMsg", errorCode.getValue(), errorCode.getMessage());
            }
        });
    }

    public static String getRecallText(Message message) {
        String recalledText;
        if (SessionDbHolder.getSessionDb().isLoggedIn() && String.valueOf(SessionDbHolder.getSessionDb().getUid()).equals(message.getSenderUserId())) {
            recalledText = AppContext.getContext().getString(R.string.you_recall_message);
        } else {
            long userId = Long.parseLong(message.getSenderUserId());
            User user = UserStorage.getInstance().getUser(userId);
            if (user != null) {
                recalledText = AppContext.getContext().getString(R.string.who_recall_message, user.name);
            } else if (message.getContent() != null && message.getContent().getUserInfo() != null) {
                recalledText = AppContext.getContext().getString(R.string.who_recall_message, message.getContent().getUserInfo().getName());
            } else {
                recalledText = AppContext.getContext().getString(R.string.who_recall_message, message.getSenderUserId());
            }
        }
        return recalledText;
    }

    public static void getMessageById(int id, RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().getMessage(id, callback);
    }

    public static Message buildReceivedMessage(Conversation.ConversationType conversationType, String targetId, int messageId, MessageContent content, UserInfo userInfo) {
        content.setUserInfo(userInfo);
        Message rcReceivedMessage = Message.obtain(targetId, conversationType, content);
        rcReceivedMessage.setMessageId(messageId);
        rcReceivedMessage.setSenderUserId(userInfo.getUserId());
        rcReceivedMessage.setMessageDirection(Message.MessageDirection.RECEIVE);
        rcReceivedMessage.setSentStatus(Message.SentStatus.RECEIVED);
        rcReceivedMessage.setSentTime(System.currentTimeMillis());
        return rcReceivedMessage;
    }

    public static void warmUpSettings() {
        ThreadExecutor.ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                if (AppPrefs.isUpdateVersion()) {

                }
            }
        });
    }

    public static void insertNotification(final Conversation.ConversationType conversationType, final String targetId, String info) {
        long userId = SessionDbHolder.getSessionDb().getUid();
        if (userId > 0) {
            RongIMClient.getInstance().insertMessage(conversationType, targetId, String.valueOf(userId),
                    InformationNotificationMessage.obtain(info),
                    new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            // Note: 紧接着将Message分发给RongMessageListener
                            handleInserted((Message) o);
                        }

                        public void handleInserted(Message o) {
                            RongMessageListener.handleReceivedMessage(o, -1);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {
                            LogUtils.error("getConversationList errCode = [%d, %s]", errorCode.getValue(), errorCode.getMessage());
                            MessageEventReporter.reportRongCloudError(AppContext.getContext(), "insertMessage", errorCode.getValue(), errorCode.getMessage());
                        }
                    });
        }
    }

    public static UserInfo getSenderUserInfo(Message rcNewMessage) {
        UserInfo userInfo = null;
        long userId = Long.parseLong(rcNewMessage.getSenderUserId());
        User user = UserStorage.getInstance().getUser(userId);
        if (user != null) {
            userInfo = new UserInfo(rcNewMessage.getSenderUserId()
                    , user.name
                    , user.portrait != null ? Uri.parse(user.portrait.original.file) : null);
        } else {
            UserInfo info = rcNewMessage.getContent().getUserInfo();
            if (info != null) {
                userInfo = info;
            }
        }
        return userInfo;
    }

    /**
     * 助手素材使用消息模板
     */
    public static String buildMaterialUseCardJson(long materialId, long radioId, String title) {
        ChatLinkCard chatLinkCard = new ChatLinkCard();
        chatLinkCard.text = String.format(AppContext.getContext().getString(com.dorvinia.lizhifm.common.R.string.notify_meterial_use), title);

        chatLinkCard.card = new ChatLinkCard.CardEntity();
        chatLinkCard.card.type = 2;
        chatLinkCard.card.aspect = 1;
        chatLinkCard.card.imageUrl = "https://cdn.app.example/web_res/share/logo320.jpg";
        chatLinkCard.card.subtitle = "快来听听吧！";
        chatLinkCard.card.action = new Action();
        chatLinkCard.card.action.type = 14;
        chatLinkCard.card.action.id = materialId;
        chatLinkCard.card.action.extraData = new JSONObject();
        try {
            chatLinkCard.card.action.extraData.put("radioId", radioId);
        } catch (JSONException e) {
            LogUtils.error(e);
        }
        JSONObject jsonObject = chatLinkCard.toJson();
        return NBSJSONObjectInstrumentation.toString(jsonObject);
    }

    public static long parseContentId(String extra) {
        long contentId = 0;
        if (!StringUtils2.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                if (jsonObject.has("contentId")) {
                    contentId = jsonObject.getLong("contentId");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return contentId;
    }

    private static class SendCallbackWrapper implements IRongCallback.ISendMediaMessageCallback {
        public IRongCallback.ISendMessageCallback wrappedCallback;

        public SendCallbackWrapper(IRongCallback.ISendMessageCallback callback) {
            this.wrappedCallback = callback;
        }

        @Override
        public void onAttached(Message message) {
            LogUtils.info("Send Message onAttached message = %s, message.id = %s, message.uid = %s", message, message.getMessageId(), message.getUId());
            RongMessageListener.handleReceivedMessage(message, -1);
            if (wrappedCallback != null) {
                wrappedCallback.onAttached(message);
            }
        }

        @Override
        public void onSuccess(Message message) {
            LogUtils.info("Send Message onSuccess message = %s, message.id = %s, message.uid = %s", message, message.getMessageId(), message.getUId());
            RongMessageListener.handleReceivedMessage(message, -2);
            if (wrappedCallback != null) {
                wrappedCallback.onSuccess(message);
            }
        }

        @Override
        public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            LogUtils.info("Send Message onError message = %s, message.id = %s, message.uid = %s, errCode = %s",
                    message, message.getMessageId(), message.getUId(), "[" + errorCode.getValue() + ", " + errorCode.getMessage() + "]");
            RongMessageListener.handleReceivedMessage(message, -2);
            if (wrappedCallback != null) {
                wrappedCallback.onError(message, errorCode);
            }
            MessageEventReporter.reportRongCloudError(AppContext.getContext(), "sendMsg", errorCode.getValue(), errorCode.getMessage());
        }

        @Override
        public void onCanceled(Message message) {
            LogUtils.info("Send Message onCanceled message = %s, message.id = %s, message.uid = %s", message, message.getMessageId(), message.getUId());
            if (wrappedCallback != null && wrappedCallback instanceof IRongCallback.ISendMediaMessageCallback) {
                ((IRongCallback.ISendMediaMessageCallback) wrappedCallback).onCanceled(message);
            }
        }

        @Override
        public void onProgress(Message message, int progress) {
            LogUtils.info("Send Message onProgress message = %s, progress = %d, message.id = %d, message.uid = %s", message, progress, message.getMessageId(), message.getUId());
            if (wrappedCallback != null && wrappedCallback instanceof IRongCallback.ISendMediaMessageCallback) {
                ((IRongCallback.ISendMediaMessageCallback) wrappedCallback).onProgress(message, progress);
            }
        }
    }
}
