/*
 * Calls the web page's playProgram function for programme 9101 against the shared loopback peer,
 * which answers op 5641 with voice 9101 named "Evening story". The listener collects each result
 * string the function hands back. The test pumps the main looper until one arrives and expects
 * exactly one, with status success. It then idles the player and checks that the played voice is
 * 9101.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.app.startup.tasks.RouterTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.page.json.js.functions.PlayProgramFunction;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.player.base.audioengine.playlist.PlayListManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A web page plays a programme the app does not hold (playProgram): its info is asked (op 5641)
 * through the loopback peer, the page is answered once the info arrives and the programme plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayProgramFunctionTest {

    @Test
    public void thePageIsAnsweredOnceTheProgramsInfoArrives() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        ScreenTestSetup.initNetwork();
        new RouterTask().runTask();
        ITNetClient.getInstance().setAuthenticated(true);
        // The voice id 9101 must match the programId in the call below, where it is sent as the
        // string "9101".
        ITNetLoopbackTest.peer.answers.put(5641, LZPodcastBusinessPtlbuf.ResponseVoiceInfo.newBuilder().setRcode(0)
                .setUserVoice(LZModelsPtlbuf.userVoice.newBuilder()
                        .setVoice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(9101).setName("Evening story").setJockeyId(501).setDuration(120).setState(0)))
                .build().toByteArray());

        // the player is up, as in the app before a page plays
        PlayListManager.getInstance();
        final List<String> results = new ArrayList<>();
        new PlayProgramFunction().setOnFunctionResultInvokedListener(results::add)
                .invoke(null, null, new JSONObject("{\"programId\":\"9101\"}"));
        long deadline = System.currentTimeMillis() + 30000;
        // Stops at the first result. The size check below also catches any extra result delivered
        // before it runs.
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(1, results.size());
        assertEquals("success", new JSONObject(results.get(0)).getString("status"));
        // The played voice is read only after the player's queued work has run.
        ScreenTestSetup.idlePlayer();
        assertEquals(9101L, PlayListManager.getPlayList().getPlayedVoice().voiceId);
    }
}
