/*
 * Turns friend, system, group-system, trend and IM messages into the app's Conversation rows. The
 * fixed-slot builders reuse the stored row for ids 1, 2 and 4 (trend at 8 is always new) and
 * recount unread from their own storages. IM messages go through buildConversation, which picks a
 * message type from the conversation kind and follow state. buildConversationContent then casts
 * the content by its code and writes the preview once buildConversationFromMessage has filled id,
 * title, portrait, time, unread count, direction and send state. A failure in that last step
 * yields null rather than an exception.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.notify;

import android.support.annotation.Nullable;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.dorvinia.lizhifm.common.base.models.prefs.AppPrefs;
import com.dorvinia.lizhifm.common.base.models.bean.ChatLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.Conversation;
import com.dorvinia.lizhifm.common.base.models.bean.FriendMessage;
import com.dorvinia.lizhifm.common.base.models.bean.SystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.User;
import com.dorvinia.lizhifm.common.base.models.bean.VoiceLinkCard;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.EmojiMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.GifMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkCardMessage;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LinkVoiceCardMsg;
import com.dorvinia.lizhifm.common.base.models.bean.social.msg.QunSystemMessage;
import com.dorvinia.lizhifm.common.base.models.bean.trend.TrendMessageUpdate;
import com.dorvinia.lizhifm.common.base.models.storage.UserStorage;
import com.dorvinia.lizhifm.common.base.utils.UserUtils;
import com.dorvinia.lizhifm.messagebusiness.message.db.ConversationStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.FriendMessageStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.NotifyStorage;
import com.dorvinia.lizhifm.messagebusiness.message.db.QunSystemMessageStorage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.sdk.platformtools.LogUtils;
import com.dorvinia.lizhifm.sdk.platformtools.StringUtils2;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class ConversationBuilder {
    /**
     * Fills the fixed friend-request slot (id 1, messageType 1) from the latest request. The
     * stored row is reused, so fields not set here keep their stored values.
     */
    public static Conversation buildFriendConversation(FriendMessage friendMessage) {
        Conversation conversation = ConversationStorage.getInstance().getConversation(1L);
        if (conversation == null) {
            conversation = new Conversation();
        }
        conversation.id = 1L;
        conversation.title = AppContext.getContext().getString(R.string.accept_new_friend_title);
        conversation.userId = friendMessage.senderId;
        // Portrait is only overwritten when the message has one; otherwise the stored row's
        // portrait stays.
        if (friendMessage.senderPortrait != null) {
            conversation.portrait = friendMessage.senderPortrait.original.file;
        }
        // Example: sender "Ann" with content "hi" gives "Ann: hi"; an empty sender name leaves
        // just "hi".
        conversation.content = StringUtils2.isEmpty(friendMessage.senderName) ? friendMessage.content
                : friendMessage.senderName + ": " + friendMessage.content;
        conversation.time = friendMessage.stamp;
        // Unread is recounted from zero over every stored friend message, not just this one.
        conversation.unreadCount = 0;
        for (FriendMessage msg : FriendMessageStorage.getInstance().getAllFriendMsgs()) {
            if (!msg.isReaded) {
                conversation.unreadCount++;
            }
        }
        conversation.messageType = 1;
        // Direction 2 is the value buildConversationFromMessage uses for received messages.
        conversation.direction = 2;
        return conversation;
    }

    /**
     * Fills the fixed system-notification slot (id 2, messageType 2). With no sender, userId and
     * portrait keep whatever the stored or new row holds.
     */
    public static Conversation buildSystemConversation(SystemMessage sysMsg) {
        Conversation conversation = ConversationStorage.getInstance().getConversation(2L);
        if (conversation == null) {
            conversation = new Conversation();
        }
        conversation.id = 2L;
        conversation.title = AppContext.getContext().getString(R.string.system_notification);
        if (sysMsg.sender != null) {
            conversation.userId = sysMsg.sender.userId;
            conversation.portrait = sysMsg.sender.portrait.original.file;
            conversation.content = sysMsg.sender.name + ": " + sysMsg.content;
        } else {
            conversation.content = sysMsg.content;
        }
        conversation.time = sysMsg.time;
        // Unread count comes from the notify storage as a whole, not from this message.
        conversation.unreadCount = NotifyStorage.getInstance().getUnReadCount();
        conversation.messageType = 2;
        conversation.direction = 2;
        return conversation;
    }

    /**
     * Fills the group-system slot (id 4, messageType 4). It reads fromUser and its portrait
     * directly, so the message must carry both.
     */
    public static Conversation buildQunSystemConversation(QunSystemMessage qunSystemMessage) {
        Conversation conversation = ConversationStorage.getInstance().getConversation(4L);
        if (conversation == null) {
            conversation = new Conversation();
        }

        conversation.id = 4L;
        conversation.title = AppContext.getContext().getString(R.string.qun_system_message);
        conversation.userId = qunSystemMessage.fromUser.userId;
        conversation.portrait = qunSystemMessage.fromUser.portrait.original.file;
        conversation.content = qunSystemMessage.content;
        conversation.time = qunSystemMessage.time;
        conversation.unreadCount = QunSystemMessageStorage.getInstance().getUnreadCount();
        conversation.messageType = 4;
        conversation.direction = 2;
        return conversation;
    }

    /**
     * Only PRIVATE and GROUP conversations are built; any other kind returns null, which
     * showNotification treats as nothing to post.
     */
    public static Conversation buildConversation(Message message) {
        Conversation conversation = null;
        switch (message.getConversationType()) {
            case PRIVATE:
                // The peer is the sender for received messages and the target for sent ones; a
                // followed peer gives type 6, otherwise 7. This parse sits outside
                // buildConversationFromMessage's catch, so a non-numeric id throws
                // NumberFormatException to the caller.
                conversation = UserUtils.isFollowed(Long.parseLong((message.getMessageDirection() == Message.MessageDirection.RECEIVE) ? (message.getSenderUserId()) : (message.getTargetId()))) ?
                        buildConversationContent(message, 6, false) :
                        buildConversationContent(message, 7, false);
                break;
            case GROUP:
                // Group chats use type 5 and prefix each preview with the sender's name.
                conversation = buildConversationContent(message, 5, true);
                break;
        }
        return conversation;
    }

    /**
     * Builds the trend slot (id 8) fresh each time, never from storage. Unread is the sum of
     * comment, like and share counts; for example 2 + 3 + 1 gives 6.
     */
    public static Conversation buildTrendConversation(TrendMessageUpdate trendMessageUpdate) {
        Conversation conversation = new Conversation();
        conversation.id = 8L;
        conversation.title = AppContext.getContext().getString(R.string.trend_update_message);
        conversation.content = trendMessageUpdate.text;
        conversation.unreadCount = trendMessageUpdate.commentMsgCount + trendMessageUpdate.likeMsgCount + trendMessageUpdate.shareMsgCount;
        conversation.messageType = 8;
        conversation.direction = 2;
        conversation.time = trendMessageUpdate.time;
        return conversation;
    }

    /**
     * Dispatches on the content code and casts the content to the matching class.
     * buildConversationFromMessage fills the common fields, then the preview is written; a null
     * from that call skips the preview and is returned. Codes not listed here return null.
     */
    private static Conversation buildConversationContent(Message message, int type, boolean isQun) {
        Conversation conversation = null;
        switch (RongMessageUtil.getMessageType(message)) {
            case 0:
                TextMessage textMessage = ((TextMessage) message.getContent());
                conversation = buildConversationFromMessage(message, textMessage.getExtra(), type);
                if (conversation != null) {
                    // In groups the preview is "name: text", using the sender id when the content
                    // carries no user info; private previews are the bare text.
                    conversation.content = (isQun ? ((textMessage.getUserInfo() == null ? message.getSenderUserId() : textMessage.getUserInfo().getName()) + ": ") : "") + textMessage.getContent();
                }
                break;
            case 4:
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                conversation = buildConversationFromMessage(message, imageMessage.getExtra(), type);
                if (conversation != null) {
                    // Images show a localized placeholder instead of any content.
                    conversation.content = (isQun ? ((imageMessage.getUserInfo() == null ? message.getSenderUserId() : imageMessage.getUserInfo().getName()) + ": ") : "") + AppContext.getContext().getString(R.string.image_1);
                }
                break;
            case 7:
                GifMessage gifMessage = ((GifMessage) message.getContent());
                conversation = buildConversationFromMessage(message, gifMessage.getExtra(), type);
                if (conversation != null) {
                    // A GIF with emoji data shows that emoji's text, else a generic GIF label.
                    conversation.content = (isQun ? ((gifMessage.getUserInfo() == null ? message.getSenderUserId() : gifMessage.getUserInfo().getName()) + ": ") : "") + (gifMessage.getBqmmGif() != null ?
                            gifMessage.getBqmmGif().getText() :
                            AppContext.getContext().getString(R.string.gif_msg));
                }
                break;
            case 1:
                InformationNotificationMessage notificationMessage = (InformationNotificationMessage) message.getContent();
                conversation = buildConversationFromMessage(message, notificationMessage.getExtra(), type);
                if (conversation != null) {
                    // Information notifications show their message with no sender prefix, even in
                    // groups.
                    conversation.content = notificationMessage.getMessage();
                }
                break;
            case 3:
                // Code 3 passes an empty extra, so buildConversationFromMessage fills title and
                // portrait from user info; the preview is the recall text.
                conversation = buildConversationFromMessage(message, "", type);
                if (conversation != null) {
                    conversation.content = RongMessageUtil.getRecallText(message);
                }
                break;
            case 2:
                EmojiMessage emojiMessage = ((EmojiMessage) message.getContent());
                conversation = buildConversationFromMessage(message, emojiMessage.getExtra(), type);
                if (conversation != null) {
                    conversation.content = (isQun ? ((emojiMessage.getUserInfo() == null ? message.getSenderUserId() : emojiMessage.getUserInfo().getName()) + ": ") : "") + emojiMessage.getMsgString();
                }
                break;
            case 5:
                LinkCardMessage linkCardMessage = ((LinkCardMessage) message.getContent());
                conversation = buildConversationFromMessage(message, linkCardMessage.getExtra(), type);
                if (conversation != null) {
                    // If the card JSON yields no card, the preview falls back to a generic card
                    // label.
                    ChatLinkCard linkCard = ChatLinkCard.parseJson(linkCardMessage.getLinkCard());
                    conversation.content = (isQun ? ((linkCardMessage.getUserInfo() == null ? message.getSenderUserId() : linkCardMessage.getUserInfo().getName()) + ": ") : "") + (linkCard != null ? linkCard.text : AppContext.getContext().getString(R.string.card_msg));
                }
                break;
            case 8:
                LinkVoiceCardMsg linkVoiceCardMsg = ((LinkVoiceCardMsg) message.getContent());
                conversation = buildConversationFromMessage(message, linkVoiceCardMsg.getExtra(), type);
                if (conversation != null) {
                    // Same fallback as link cards: no parsed voice card means a generic voice-card
                    // label.
                    VoiceLinkCard voiceLinkCard = VoiceLinkCard.parseJson(linkVoiceCardMsg.getMetadata());
                    conversation.content = (isQun ? ((linkVoiceCardMsg.getUserInfo() == null ? message.getSenderUserId() : linkVoiceCardMsg.getUserInfo().getName()) + ": ") : "") + (voiceLinkCard != null ? voiceLinkCard.text : AppContext.getContext().getString(R.string.voice_card_msg));
                }
                break;
        }
        return conversation;
    }

    /**
     * Returns the isService boolean from the extra JSON. An empty extra or a missing key gives
     * false. Unparsable JSON, or a value that cannot be read as a boolean, also gives false after
     * the stack trace is printed.
     */
    private static boolean hasServiceFlag(String extra) {
        boolean isService = false;
        if (!StringUtils2.isEmpty(extra)) {
            try {
                JSONObject jsonExtra = NBSJSONObjectInstrumentation.init(extra);
                if (jsonExtra.has("isService")) {
                    isService = jsonExtra.getBoolean("isService");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return isService;
    }

    /**
     * Loads or creates the row keyed by the numeric target id and fills the fields shared by every
     * IM message type. Any exception on the way, such as a non-numeric id or a nested JSON value
     * of the wrong shape, is logged and makes the result null.
     */
    @Nullable
    private static Conversation buildConversationFromMessage(Message message, String extra, int type) {
        Conversation conversation = null;
        try {
            conversation = ConversationStorage.getInstance().getConversation(Long.parseLong(message.getTargetId()));
            if (conversation == null) {
                conversation = new Conversation();
            }
            // id is set even on a stored row so a new row gets it too. The title falls back to the
            // raw target id only when no title is stored.
            conversation.id = Long.parseLong(message.getTargetId());
            if (StringUtils2.isBlankOrNull(conversation.title)) {
                conversation.title = message.getTargetId();
            }
            // extra为空时，从用户信息补全标题和头像
            if (!StringUtils2.isEmpty(extra) && !"{}".equals(extra)) {
                JSONObject extraJson = null;
                // A parse failure here is only logged; extraJson stays null and the block below is
                // skipped, so title and portrait keep their earlier values.
                try {
                    extraJson = NBSJSONObjectInstrumentation.init(extra);
                } catch (Exception e) {
                    LogUtils.error(e);
                }

                // Only group conversations (type 5) take title and cover from the nested extra
                // object, and each key is applied only if present.
                if (extraJson != null && type == 5 && extraJson.has("")) {
                    if (extraJson.getJSONObject("").has("title")) {
                        conversation.title = extraJson.getJSONObject("").getString("title");
                    }
                    if (extraJson.getJSONObject("").has("coverUrl")) {
                        conversation.portrait = extraJson.getJSONObject("").getString("coverUrl");
                    }
                }
            } else {
                fillUserInfo(message, conversation, type);
            }


            conversation.userId = Long.parseLong(message.getSenderUserId());
            // sentTime is in milliseconds and is stored as whole seconds; for example 5,999 ms
            // becomes 5.
            conversation.time = (int) (message.getSentTime() / 1000L);
            // Unread count is read from the IM client for this conversation kind and target,
            // replacing any stored count; a negative result is clamped to 0 below.
            conversation.unreadCount = RongIMClient.getInstance().getUnreadCount(message.getConversationType(),
                    message.getTargetId());

            conversation.unreadCount = conversation.unreadCount < 0 ? 0 : conversation.unreadCount;

            conversation.messageType = type;
            conversation.direction = message.getMessageDirection() == Message.MessageDirection.RECEIVE ? 2 :
                    1;

            // Send state 1 means still sending and 2 means failed; every other status, including
            // sent, maps to 0.
            switch (message.getSentStatus()) {
                case SENDING:
                    conversation.sendState = 1;
                    break;
                case FAILED:
                    conversation.sendState = 2;
                    break;
                default:
                    conversation.sendState = 0;
                    break;
            }
            //如果头像不存在，则补全用户信息
            if (StringUtils2.isEmpty(conversation.portrait)) {
                fillUserInfo(message, conversation, type);
            }

            // The service check runs last so it overrides the type chosen earlier, turning even an
            // unfollowed private chat (7) into 6.
            if (hasServiceFlag(extra)) {
                conversation.isService = true;
                conversation.messageType = 6;
            }
        } catch (Exception e) {
            LogUtils.error(e);
            conversation = null;
        }
        return conversation;
    }

    /**
     * Fills title and portrait for private chats only (types 6 and 7); groups and other types are
     * left untouched. A local user record for the target id wins. Otherwise, and only for received
     * messages, the content's user info supplies the name and, when present, the portrait.
     */
    private static void fillUserInfo(Message message, Conversation conversation, int type) {
        if (message == null || conversation == null) {
            return;
        }
        if (type == 6 || type == 7) {
            User user = UserStorage.getInstance().getUser(Long.parseLong(message.getTargetId()));
            if (user != null) {
                conversation.title = user.name;
                // Uses the thumbnail image, where the fixed-slot builders use the original.
                conversation.portrait = user.portrait.thumb.file;
            } else if (message.getMessageDirection() == Message.MessageDirection.RECEIVE && message.getContent()
                    .getUserInfo() != null) {
                conversation.title = message.getContent().getUserInfo().getName();
                // The app's own sends carry no portrait when the sender has none (RongMessageUtil.attachUserInfo).
                if (message.getContent().getUserInfo().getPortraitUri() != null) {
                    conversation.portrait = message.getContent().getUserInfo().getPortraitUri().toString();
                }
            }
        }
    }


    /**
     * 需要显示分享弹窗时，判断是否有比记录时间更新的会话
     */
    public static boolean hasUnreadNewMessage() {
        boolean hasUnReadConversation = false;
        // When the share popup is not due, returns false without touching storage.
        boolean popWinowShow = AppPrefs.isSharePopWindowNeedShow();
        if (popWinowShow) {
            // Only the first type-7 conversation is checked, and only a strictly later time counts
            // as newer; equal times give false.
            Conversation conversation = ConversationStorage.getInstance().getFirstConversation(7);
            int nowTime = SessionDbHolder.getSessionDb().getOrCreateTimestamp();
            hasUnReadConversation = conversation != null && conversation.time > nowTime;
        }
        return hasUnReadConversation;
    }
}
