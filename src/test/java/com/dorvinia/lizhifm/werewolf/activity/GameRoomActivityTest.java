package com.dorvinia.lizhifm.werewolf.activity;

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

import io.rong.imlib.RongIMClient;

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
        SessionDbHolder.getSessionDb().login(7L);
        RongIMClient.connect("7", null);
        // the room the server's room answer (op 4101) hands the manager
        UpdateGameRoomScene update = new UpdateGameRoomScene(10077L, null);
        ((UpdateGameRoomResponse) update.reqResp.getResponse()).parseResponse(LZGamePtlbuf.ResponseUpdateGameRoom.newBuilder().setRcode(0)
                .setGameRoom(LZGamePtlbuf.gameRoom.newBuilder().setId("10077").setName("Wolf Den 77").setChannel("wolf-ch-77")).build().toByteArray());
        WereWolfManager.getInstance().end(0, 0, "", update);
        GameRoomActivity room = Robolectric.buildActivity(GameRoomActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();

        room.findViewById(R.id.fake_send_msg_editor).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) room.findViewById(R.id.message_editor)).setText("I am a villager");
        room.findViewById(R.id.message_send_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shows(room.findViewById(R.id.werewolf_msg_container), "I am a villager"));
    }

    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view.isShown();
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
