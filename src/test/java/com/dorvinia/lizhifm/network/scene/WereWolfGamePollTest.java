package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.games.protocol.LZGamePtlbuf;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.werewolf.R;
import com.dorvinia.lizhifm.werewolf.WereWolfManager;
import com.dorvinia.lizhifm.werewolf.activity.GameRoomActivity;
import com.dorvinia.lizhifm.werewolf.scene.WereWolfGameScene;
import com.dorvinia.lizhifm.werewolf.scene.response.WereWolfGameResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The werewolf game of a room joined over the long link to the peer: a game snapshot (op 4098,
 * polled or pushed) for that room's number is kept, and a finger on the room's Ready sends the
 * seat's ready action (op 4098) for that room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WereWolfGamePollTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Before
    public void startNetwork() throws Exception {
        new ITNetLoopbackTest().startNetwork();
    }

    @Test
    public void aJoinedRoomIsPolledByItsNumberAndItsGameKept() throws Exception {
        ITNetLoopbackTest.peer.answers.put(4096, LZGamePtlbuf.ResponseJoinGameRoom.newBuilder().setRcode(0)
                .setGameRoom(LZGamePtlbuf.gameRoom.newBuilder().setId("88001").setAppId("agora-app-1").setName("Moon wolves").setChannel("ch-88001"))
                .build().toByteArray());
        WereWolfManager.getInstance().quickJoin(RuntimeEnvironment.getApplication(), 0);
        long deadline = System.currentTimeMillis() + 30000;
        while (WereWolfManager.getInstance().getGameRoom() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The game's answer, as the poll (which waits for the session's auth here) or a push brings it.
        WereWolfGameScene snapshot = new WereWolfGameScene(0, null);
        ((WereWolfGameResponse) snapshot.reqResp.getResponse()).parseResponse(LZGamePtlbuf.ResponseWereWolfGame.newBuilder().setRcode(0)
                .setWereWolfGame(LZGamePtlbuf.wereWolfGame.newBuilder().setRoomId(88001)
                        .setMyself(LZGamePtlbuf.gamePlayer.newBuilder().setId(7).setName("Tester").setSeat(1)))
                .build().toByteArray());
        WereWolfManager.getInstance().end(0, 0, "", snapshot);

        assertEquals(88001L, WereWolfManager.getInstance().getGame().getRoomId());
        assertEquals("Tester", WereWolfManager.getInstance().getGame().getSelf().getName());

        // the room's screen, as the join opens it: a finger on Ready, at its foot's end, sends the seat's ready
        ActivityController<GameRoomActivity> controller = Robolectric.buildActivity(GameRoomActivity.class).setup().visible();
        GameRoomActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(room);
        ITNetClient.getInstance().setAuthenticated(true);
        ScreenTestSetup.tap(room.findViewById(R.id.option_btn));
        LZGamePtlbuf.RequestWereWolfGame ready = LZGamePtlbuf.RequestWereWolfGame.getDefaultInstance();
        deadline = System.currentTimeMillis() + 30000;
        while (!ready.hasCommand() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            byte[] sent = ITNetLoopbackTest.peer.requests.get(4098);
            ready = sent == null ? ready : LZGamePtlbuf.RequestWereWolfGame.parseFrom(sent);
        }
        assertEquals(88001L, ready.getRoomId());
        assertEquals(1, ready.getCommand().getType());
        controller.pause().stop().destroy();
    }

    @Test
    public void aRoomEndedReplyAfterTheRoomIsLeftIsDropped() throws Exception {
        // the first room-ended reply leaves any room held; the second arrives after it was left
        for (int i = 0; i < 2; i++) {
            WereWolfGameScene ended = new WereWolfGameScene(0, null);
            ((WereWolfGameResponse) ended.reqResp.getResponse()).parseResponse(
                    LZGamePtlbuf.ResponseWereWolfGame.newBuilder().setRcode(2).build().toByteArray());
            WereWolfManager.getInstance().end(0, 0, "", ended);
        }
        assertNull(WereWolfManager.getInstance().getGameRoom());
    }
}
