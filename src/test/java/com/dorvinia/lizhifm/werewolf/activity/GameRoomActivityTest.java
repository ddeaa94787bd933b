/*
 * Opens the werewolf game room after preparing the state it needs: a logged-in session, an IM
 * connection, and a parsed room answer handed to the game manager. One test types a line into the
 * room's editor and sends it. The other inserts an incoming chatroom message into the IM client
 * and passes it to the shared message listener. Both tests idle the main looper, then search the
 * message container's view tree for the expected text.
 */
package com.dorvinia.lizhifm.werewolf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.network.packets.UpdateGameRoomResponse;
import com.dorvinia.lizhifm.werewolf.scene.UpdateGameRoomScene;

import com.dorvinia.lizhifm.messagebusiness.message.base.listeners.RongMessageListener;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameRoomActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aLineTheUserSendsShowsInTheRoomsChatLog() {
        GameRoomActivity room = openRoom();

        // This first click opens the message editor; the looper is idled so the editor is shown
        // before text goes into it.
        room.findViewById(R.id.fake_send_msg_editor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) room.findViewById(R.id.message_editor)).setText("I am a villager");
        room.findViewById(R.id.message_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(find(room.findViewById(R.id.werewolf_msg_container), "I am a villager").isShown());
    }

    @Test
    public void aPlayersNameInTheChatLogIsLightOnTheRoomsDarkBackground() {
        GameRoomActivity room = openRoom();
        // another player's line reaches the room's IM chatroom
        TextMessage content = TextMessage.obtain("I am the seer");
        content.setUserInfo(new UserInfo("8501", "Wolf Oki", null));
        final Message[] line = new Message[1];
        // The target "wolf-ch-77" is the same channel given to the room in openRoom.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.CHATROOM, "wolf-ch-77", "8501",
                new Message.ReceivedStatus(0), content, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message m) {
                        line[0] = m;
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                    }
                });
        // line[0] is read right after the insert, so the result callback must have run by then;
        // otherwise null is passed to the listener.
        RongMessageListener.getInstance().onReceived(line[0], 0);
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = find(room.findViewById(R.id.werewolf_msg_container), "Wolf Oki");
        assertTrue(name.isShown());
        // 0xFFFFFFFF is opaque white in ARGB.
        assertEquals(0xFFFFFFFF, name.getCurrentTextColor());
    }

    private static GameRoomActivity openRoom() {
        SessionDbHolder.getSessionDb().login(7L);
        RongIMClient.connect("7", null);
        // the room the server's room answer (op 4101) hands the manager
        UpdateGameRoomScene update = new UpdateGameRoomScene(10077L, null);
        ((UpdateGameRoomResponse) update.reqResp.getResponse()).parseResponse(LZGamePtlbuf.ResponseUpdateGameRoom.newBuilder().setRcode(0)
                .setGameRoom(LZGamePtlbuf.gameRoom.newBuilder().setId("10077").setName("Wolf Den 77").setChannel("wolf-ch-77")).build().toByteArray());
        // Hands the parsed room (id 10077, channel wolf-ch-77, rcode 0) to the manager before the
        // activity is built, so the room exists when the activity starts.
        WereWolfManager.getInstance().end(0, 0, "", update);
        // visible() attaches and shows the activity's window, which the isShown checks later
        // depend on.
        GameRoomActivity room = Robolectric.buildActivity(GameRoomActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return room;
    }

    /**
     * Searches depth-first in child order for the first TextView whose text equals the given
     * string, and returns null if none matches. Callers dereference the result, so a missing line
     * fails with a NullPointerException.
     */
    private static TextView find(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
