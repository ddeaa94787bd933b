// Stand-in for the RongCloud IM client (io.rong), which no registry serves.
// There is no IM server here: the client keeps its messages, unread counts, blacklist, chat rooms and
// notification settings in memory on this device, and a send is stored and reported as sent. A chat room
// joined hands its stored history to the receive listener, as the SDK delivers it on join.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.RecallNotificationMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient {
    public enum ErrorCode {
        UNKNOWN(-1, "unknown"), NOT_IN_GROUP(22406, "not in group"), NOT_IN_CHATROOM(23406, "not in chat room"),
        RC_CONN_USER_BLOCKED(31009, "user blocked"), RC_MSG_RESP_TIMEOUT(5004, "message response timeout"),
        PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum BlacklistStatus {
        IN_BLACK_LIST, NOT_IN_BLACK_LIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback {
        public abstract void onTokenIncorrect();

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class GetBlacklistCallback {
        public abstract void onSuccess(String[] userIds);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class SendImageMessageCallback {
        public abstract void onAttached(Message message);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onSuccess(Message message);

        public abstract void onProgress(Message message, int progress);
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            NETWORK_UNAVAILABLE(-1, "network unavailable"), CONNECTED(0, "connected"), CONNECTING(1, "connecting"),
            DISCONNECTED(2, "disconnected"), KICKED_OFFLINE_BY_OTHER_CLIENT(3, "signed in on another device"),
            TOKEN_INCORRECT(4, "token incorrect"), SERVER_INVALID(5, "server invalid");

            private final int value;
            private final String message;

            ConnectionStatus(int value, String message) {
                this.value = value;
                this.message = message;
            }

            public int getValue() {
                return value;
            }

            public String getMessage() {
                return message;
            }
        }

        void onChanged(ConnectionStatus status);
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnRecallMessageListener {
        boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static ConnectionStatusListener connectionStatusListener;
    private static OnReceiveMessageListener receiveMessageListener;

    private final Map<Integer, Message> messages = new LinkedHashMap<>();
    private final Set<String> blacklist = new LinkedHashSet<>();
    private final Set<String> chatRooms = new LinkedHashSet<>();
    private final Map<String, Conversation.ConversationNotificationStatus> notificationStatus = new LinkedHashMap<>();
    private ConnectionStatusListener.ConnectionStatus status = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String currentUserId;
    private int nextId = 1;

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveMessageListener = listener;
    }

    /** The token names the user; an empty one is refused as incorrect. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        if (token == null || token.isEmpty()) {
            INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            if (callback != null) {
                callback.onTokenIncorrect();
            }
            return INSTANCE;
        }
        // Unlike the SDK, whose connect takes a server-issued token and reports success later,
        // this stub takes the token as the user id, reports success at once and skips the
        // CONNECTING status.
        INSTANCE.currentUserId = token;
        INSTANCE.setStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        if (callback != null) {
            callback.onSuccess(token);
        }
        return INSTANCE;
    }

    private void setStatus(ConnectionStatusListener.ConnectionStatus newStatus) {
        status = newStatus;
        if (connectionStatusListener != null) {
            connectionStatusListener.onChanged(newStatus);
        }
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return status;
    }

    public void logout() {
        currentUserId = null;
        chatRooms.clear();
        setStatus(ConnectionStatusListener.ConnectionStatus.DISCONNECTED);
    }

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private synchronized Message store(Conversation.ConversationType type, String targetId, String senderId,
                                       Message.MessageDirection direction, MessageContent content, long sentTime) {
        Message message = Message.obtain(targetId, type, content);
        message.setMessageId(nextId++);
        message.setSenderUserId(senderId);
        message.setMessageDirection(direction);
        message.setSentTime(sentTime);
        message.setReceivedTime(System.currentTimeMillis());
        messages.put(message.getMessageId(), message);
        return message;
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, ResultCallback<Message> callback) {
        insertOutgoingMessage(type, targetId, sentStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        Message message = store(type, targetId, currentUserId, Message.MessageDirection.SEND, content, sentTime);
        message.setSentStatus(sentStatus);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, ResultCallback<Message> callback) {
        insertIncomingMessage(type, targetId, senderUserId, receivedStatus, content, System.currentTimeMillis(), callback);
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId,
                                      Message.ReceivedStatus receivedStatus, MessageContent content, long sentTime,
                                      ResultCallback<Message> callback) {
        Message message = store(type, targetId, senderUserId, Message.MessageDirection.RECEIVE, content, sentTime);
        message.setReceivedStatus(receivedStatus);
        message.setSentStatus(Message.SentStatus.RECEIVED);
        if (callback != null) {
            callback.onSuccess(copy(message));
        }
    }

    /** The caller's own copy of a stored message, as the SDK reads one out of its database: a change to it changes no stored message. */
    private static Message copy(Message stored) {
        Message message = Message.obtain(stored.getTargetId(), stored.getConversationType(), stored.getContent());
        message.setMessageId(stored.getMessageId());
        message.setSenderUserId(stored.getSenderUserId());
        message.setMessageDirection(stored.getMessageDirection());
        message.setReceivedStatus(new Message.ReceivedStatus(stored.getReceivedStatus().getFlag()));
        message.setSentStatus(stored.getSentStatus());
        message.setSentTime(stored.getSentTime());
        message.setReceivedTime(stored.getReceivedTime());
        message.setObjectName(stored.getObjectName());
        message.setExtra(stored.getExtra());
        message.setUId(stored.getUId());
        return message;
    }

    public void insertMessage(Conversation.ConversationType type, String targetId, String senderUserId, MessageContent content,
                              ResultCallback<Message> callback) {
        boolean mine = senderUserId != null && senderUserId.equals(currentUserId);
        Message message = store(type, targetId, senderUserId, mine ? Message.MessageDirection.SEND : Message.MessageDirection.RECEIVE,
                content, System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENT);
        message.getReceivedStatus().setRead();
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        Message stored = attach(message);
        if (callback != null) {
            callback.onAttached(stored);
        }
        // Both outcomes are reported synchronously inside sendMessage, whereas the SDK reports
        // success only once its server acknowledges the message.
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            stored.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(stored, ErrorCode.RC_MSG_RESP_TIMEOUT);
            }
            return;
        }
        stored.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(stored);
        }
    }

    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageCallback callback) {
        Message stored = attach(message);
        if (callback != null) {
            callback.onAttached(stored);
        }
        if (status != ConnectionStatusListener.ConnectionStatus.CONNECTED) {
            stored.setSentStatus(Message.SentStatus.FAILED);
            if (callback != null) {
                callback.onError(stored, ErrorCode.RC_MSG_RESP_TIMEOUT);
            }
            return;
        }
        if (callback != null) {
            // A single progress of 100 is the only report, as nothing is uploaded; the SDK uploads
            // the image and reports progress in steps as it goes.
            callback.onProgress(stored, 100);
        }
        stored.setSentStatus(Message.SentStatus.SENT);
        if (callback != null) {
            callback.onSuccess(stored);
        }
    }

    private synchronized Message attach(Message message) {
        message.setMessageId(nextId++);
        message.setMessageDirection(Message.MessageDirection.SEND);
        message.setSenderUserId(currentUserId);
        message.setSentTime(System.currentTimeMillis());
        message.setSentStatus(Message.SentStatus.SENDING);
        messages.put(message.getMessageId(), message);
        return message;
    }

    public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
        Message stored = message == null ? null : messages.get(message.getMessageId());
        if (stored == null) {
            if (callback != null) {
                callback.onError(ErrorCode.PARAMETER_ERROR);
            }
            return;
        }
        String objectName = stored.getContent() == null ? null : stored.getContent().getClass().getAnnotation(MessageTag.class) == null
                ? null : stored.getContent().getClass().getAnnotation(MessageTag.class).value();
        RecallNotificationMessage recall = new RecallNotificationMessage(currentUserId, System.currentTimeMillis(), objectName);
        stored.setContent(recall);
        if (callback != null) {
            callback.onSuccess(recall);
        }
    }

    /**
     * This hands out the stored instance itself, so a change to it alters what later reads see,
     * unlike the SDK, whose reads build a fresh message from its database; an unknown id gives
     * null here.
     */
    public synchronized void getMessage(int messageId, ResultCallback<Message> callback) {
        if (callback != null) {
            callback.onSuccess(messages.get(messageId));
        }
    }

    /**
     * As with getMessage, the list holds the stored instances themselves, newest first.
     */
    public void getLatestMessages(Conversation.ConversationType type, String targetId, int count, ResultCallback<List<Message>> callback) {
        List<Message> latest = new ArrayList<>();
        synchronized (this) {
            List<Message> all = new ArrayList<>(messages.values());
            for (int i = all.size() - 1; i >= 0 && latest.size() < count; i--) {
                Message m = all.get(i);
                if (m.getConversationType() == type && targetId.equals(m.getTargetId())) {
                    latest.add(m);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(latest);
        }
    }

    /** Up to count messages of the conversation older than oldestMessageId (-1: from the newest), newest first. */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
                                   ResultCallback<List<Message>> callback) {
        List<Message> older = new ArrayList<>();
        synchronized (this) {
            List<Message> all = new ArrayList<>(messages.values());
            for (int i = all.size() - 1; i >= 0 && older.size() < count; i--) {
                Message m = all.get(i);
                if (m.getConversationType() == type && targetId.equals(m.getTargetId())
                        && (oldestMessageId < 0 || m.getMessageId() < oldestMessageId)) {
                    older.add(m);
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(older);
        }
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        boolean deleted = false;
        synchronized (this) {
            for (int id : messageIds) {
                deleted |= messages.remove(id) != null;
            }
        }
        if (callback != null) {
            callback.onSuccess(deleted);
        }
    }

    public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Iterator<Message> it = messages.values().iterator(); it.hasNext(); ) {
                Message m = it.next();
                if (m.getConversationType() == type && targetId.equals(m.getTargetId())) {
                    it.remove();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public synchronized int getUnreadCount(Conversation.ConversationType type, String targetId) {
        int count = 0;
        for (Message m : messages.values()) {
            if (m.getConversationType() == type && targetId.equals(m.getTargetId())
                    && m.getMessageDirection() == Message.MessageDirection.RECEIVE && !m.getReceivedStatus().isRead()) {
                count++;
            }
        }
        return count;
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        synchronized (this) {
            for (Message m : messages.values()) {
                if (m.getConversationType() == type && targetId.equals(m.getTargetId())) {
                    m.getReceivedStatus().setRead();
                }
            }
        }
        if (callback != null) {
            callback.onSuccess(true);
        }
    }

    public void getConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Conversation.ConversationNotificationStatus s = notificationStatus.get(key(type, targetId));
        if (callback != null) {
            callback.onSuccess(s == null ? Conversation.ConversationNotificationStatus.NOTIFY : s);
        }
    }

    public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
                                                  Conversation.ConversationNotificationStatus s,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        notificationStatus.put(key(type, targetId), s);
        if (callback != null) {
            callback.onSuccess(s);
        }
    }

    public void addToBlacklist(String userId, OperationCallback callback) {
        blacklist.add(userId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void removeFromBlacklist(String userId, OperationCallback callback) {
        blacklist.remove(userId);
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void getBlacklistStatus(String userId, ResultCallback<BlacklistStatus> callback) {
        if (callback != null) {
            callback.onSuccess(blacklist.contains(userId) ? BlacklistStatus.IN_BLACK_LIST : BlacklistStatus.NOT_IN_BLACK_LIST);
        }
    }

    public void getBlacklist(GetBlacklistCallback callback) {
        if (callback != null) {
            callback.onSuccess(blacklist.toArray(new String[0]));
        }
    }

    /** Joins, then hands the receive listener the room's last defMessageCount stored messages, oldest first. */
    public void joinChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        chatRooms.add(roomId);
        if (callback != null) {
            callback.onSuccess();
        }
        List<Message> history = new ArrayList<>();
        synchronized (this) {
            for (Message m : messages.values()) {
                if (m.getConversationType() == Conversation.ConversationType.CHATROOM && roomId.equals(m.getTargetId())) {
                    history.add(m);
                }
            }
        }
        for (int i = Math.max(0, history.size() - Math.max(0, defMessageCount)); i < history.size() && receiveMessageListener != null; i++) {
            receiveMessageListener.onReceived(history.get(i), history.size() - 1 - i);
        }
    }

    public void joinExistChatRoom(String roomId, int defMessageCount, OperationCallback callback) {
        joinChatRoom(roomId, defMessageCount, callback);
    }

    public void quitChatRoom(String roomId, OperationCallback callback) {
        boolean joined = chatRooms.remove(roomId);
        if (callback == null) {
            return;
        }
        if (joined) {
            callback.onSuccess();
        } else {
            callback.onError(ErrorCode.NOT_IN_CHATROOM);
        }
    }
}
