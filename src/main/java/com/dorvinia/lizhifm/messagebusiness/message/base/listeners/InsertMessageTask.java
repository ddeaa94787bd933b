/*
 * Copies a message into the IM client's local store as an incoming private message under the fixed
 * id that RongMessageListener also uses for service messages. It first sets that id as the target
 * of the passed message object itself. Both callbacks are empty, so no result or error is acted
 * on.
 */
package com.dorvinia.lizhifm.messagebusiness.message.base.listeners;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

public class InsertMessageTask implements Runnable {

    private Message message;

    public InsertMessageTask(Message message) {
        this.message = message;
    }

    @Override
    public void run() {

        if (message != null) {
            message.setTargetId("2670151273541079084");
            // The copy keeps the original sender and sent time, so it sorts where the message was
            // sent. It gets a received status built from flag 0.
            Message.ReceivedStatus receivedStatus = new Message.ReceivedStatus(0);
            RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "2670151273541079084",
                    message.getSenderUserId(), receivedStatus, message.getContent(), message.getSentTime(), new RongIMClient.ResultCallback() {
                        @Override
                        public void onSuccess(Object o) {
                            handleInsertResult((Message) o);
                        }

                        public void handleInsertResult(Message message) {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
        }
    }
}
