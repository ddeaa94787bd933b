/*
 * Exercises RongYunMessageListView against the IM client's local message store and the default
 * EventBus. The first test stores three incoming messages in private chat 900 and one in 901, then
 * opens 900. It checks the loaded history, the listener's unread count and the new-message mark,
 * and that only 900's events add rows. It also checks that a recall replaces a row in place and
 * that release stops further events. The second test checks that a chat-room list set to one
 * message type drops events of another type, and the third checks that a sending row shows its
 * loading indicator.
 */
package com.dorvinia.lizhifm.messagebusiness.message.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.common.base.holder.chat.ChatMessageEvent;
import com.dorvinia.lizhifm.common.base.models.bean.message.rongyun.LZMessage;
import com.dorvinia.lizhifm.messagecenter.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.RecallNotificationMessage;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RongYunMessageListViewTest {

    /**
     * Builds a private text message whose text is "m" plus the id, with the given id, sender 7 and
     * sent time.
     */
    private static Message message(String targetId, int id, long sentTime) {
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, TextMessage.obtain("m" + id));
        message.setMessageId(id);
        message.setSenderUserId("7");
        message.setSentTime(sentTime);
        return message;
    }

    @Test
    public void chatLoadsStoredHistoryMarksUnreadAndFollowsItsOwnConversationEvents() {
        RongIMClient client = RongIMClient.getInstance();
        // Stores three messages in chat 900 from sender 7, with received status 0 and sent times
        // of 1000, 2000 and 3000 ms.
        for (int i = 1; i <= 3; i++) {
            client.insertIncomingMessage(Conversation.ConversationType.PRIVATE, "900", "7", new Message.ReceivedStatus(0),
                    TextMessage.obtain("stored " + i), i * 1000L, null);
        }
        // Stores a message in chat 901 older than all of 900's; if it leaked into 900's history,
        // the count would be 4 instead of 3.
        client.insertIncomingMessage(Conversation.ConversationType.PRIVATE, "901", "7", new Message.ReceivedStatus(0),
                TextMessage.obtain("other chat"), 500L, null);

        // A one-element array lets the anonymous listener write the count, and -1 shows that the
        // listener never ran.
        final int[] unread = {-1};
        RongYunMessageListView list = new RongYunMessageListView(RuntimeEnvironment.getApplication());
        list.setConversation(Conversation.ConversationType.PRIVATE, "900", true);
        // Only the third argument, the history new-count listener, is given; the others are null.
        list.setupAdapter(null, null, new RongYunMessageListView.OnHistoryNewMsgCountChangedListener() {
            @Override
            public void onHistoryNewMsgCountChanged(int count) {
                unread[0] = count;
            }
        }, null);

        // The counts are read straight after setupAdapter with no looper idling, so the history
        // must already be loaded by then.
        assertEquals(3, list.getMessageCount());
        assertEquals(3, unread[0]);
        // Oldest first, and the first unread message carries the new-message tip.
        assertEquals(1000L, list.getRongYunMessageListAdapter().getMessage(0).getRyMessage().getSentTime());
        // Position 0 is both the oldest row and the first unread one, since all three stored
        // messages are unread.
        assertEquals(0, list.getRongYunMessageListAdapter().findNewMsgPosition());

        Message mine = message("900", 50000, 9000L);
        // Posts one event for 900 and one for 901; only 900's adds a row, taking the count from 3
        // to 4.
        EventBus.getDefault().post(new ChatMessageEvent(mine, -1, LZMessage.LZMessageType.RY_MESSAGE));
        EventBus.getDefault().post(new ChatMessageEvent(message("901", 50001, 9500L), -1, LZMessage.LZMessageType.RY_MESSAGE));
        assertEquals(4, list.getMessageCount());

        RecallNotificationMessage recall = new RecallNotificationMessage("7", 10000L, "RC:TxtMsg");
        // Posts a recall for the same message 50000, which must not add a row but must put the
        // recall content into row 3, where that message sits.
        EventBus.getDefault().post(new ChatMessageEvent(mine, recall, 1, LZMessage.LZMessageType.RY_MESSAGE));
        assertEquals(4, list.getMessageCount());
        assertTrue(list.getRongYunMessageListAdapter().getMessage(3).getRyMessage().getContent() instanceof RecallNotificationMessage);

        // After release, a new message for 900 leaves the count at 4, so the view no longer takes
        // events.
        list.release(null);
        EventBus.getDefault().post(new ChatMessageEvent(message("900", 50002, 9900L), -1, LZMessage.LZMessageType.RY_MESSAGE));
        assertEquals(4, list.getMessageCount());
    }

    @Test
    public void aListFilteredToOneTypeTakesOnlyThatType() {
        RongYunMessageListView list = new RongYunMessageListView(RuntimeEnvironment.getApplication());
        // The list is set to LZ_RY_MESSAGE, so of the two events below only the one tagged with
        // that type is kept, which the sender id "1" check confirms.
        list.setConversation(Conversation.ConversationType.CHATROOM, "room", false, LZMessage.LZMessageType.LZ_RY_MESSAGE);
        list.setupAdapter(null, null, null, null);

        Message chat = Message.obtain("room", Conversation.ConversationType.CHATROOM, TextMessage.obtain("hi"));
        chat.setMessageId(60000);
        chat.setSenderUserId("7");
        Message system = Message.obtain("room", Conversation.ConversationType.CHATROOM, TextMessage.obtain("night falls"));
        system.setMessageId(60001);
        system.setSenderUserId("1");
        EventBus.getDefault().post(new ChatMessageEvent(chat, 0, LZMessage.LZMessageType.RY_MESSAGE));
        EventBus.getDefault().post(new ChatMessageEvent(system, 0, LZMessage.LZMessageType.LZ_RY_MESSAGE));

        assertEquals(1, list.getMessageCount());
        assertEquals("1", list.getRongYunMessageListAdapter().getMessage(0).getRyMessage().getSenderUserId());
        // Released here as well, so posts made later in the run do not reach this list.
        list.release(null);
    }

    @Test
    public void aMessageBeingSentShowsTheLoadingIndicator() {
        AppContext.init(RuntimeEnvironment.getApplication());
        // the private chat's row settings
        MessageListItem item = new MessageListItem(RuntimeEnvironment.getApplication());
        item.setProperties(new MessageListItem.ItemProperties(R.layout.view_message_list_item, 14, 0, 200,
                R.drawable.bg_chat_receive_item, R.drawable.bg_chat_send_item, 44, 20, 16, 16, 16, true));
        item.setDirection(MessageListItem.Direction.RIGHT);

        // Only SENDING with direction RIGHT is covered, and both the outgoing state layout and its
        // loading view must be VISIBLE.
        item.setSendState(MessageListItem.SendState.SENDING);

        assertEquals(View.VISIBLE, item.findViewById(R.id.out_send_state_layout).getVisibility());
        assertEquals(View.VISIBLE, item.findViewById(R.id.out_send_state_loading).getVisibility());
    }
}
