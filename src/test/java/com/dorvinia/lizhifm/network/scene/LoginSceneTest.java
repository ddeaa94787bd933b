/*
 * Drives a full log-in through the app's network stack against a LoopbackPeer on 127.0.0.1. The
 * server config is pointed at the peer, the ITNet service is created and bound by hand under
 * Robolectric, the peer is primed with a login answer, and a LoginScene is sent through the net
 * core. The test then pumps the main looper until the peer records the personal social settings
 * request, which it takes as the sign that the login listener ran. Finally it checks that the
 * session database holds the uid and key from the answer.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.AppShell;
import com.dorvinia.lizhifm.commonbusiness.config.ServerConfigStore;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;
import com.dorvinia.lizhifm.network.ITNetConfig;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDBHelper;
import com.dorvinia.lizhifm.sdk.platformtools.db.storage.session.SessionDbHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A log-in as the app makes it (AppShell started, its session listener set by NetworkManager): the
 * login scene's answer logs the session in, and the login listener (the message module's, which
 * binds the Cobub client and asks for the social settings) runs.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSceneTest {

    @Test
    public void answeredLoginLogsTheSessionInAndRunsTheLoginListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fails at once if the manifest's application is not AppShell, instead of timing out later
        // in the wait loop.
        assertTrue(app instanceof AppShell);
        LoopbackPeer peer = new LoopbackPeer();
        // The server config is written before ITNetConfig.init reads it, so the long link dials
        // the peer's ephemeral port and not a real host.
        ServerConfigStore.writeIntToFile(4, ServerConfigStore.serverMainPath);
        ServerConfigStore.saveHost("127.0.0.1:" + peer.port());
        ITNetConfig.init(app);
        // The player is not part of this job.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent intent = new Intent(app, ITNetSvcNative.class);
        // The service is built and created by hand and its binder is registered for this intent,
        // so a bindService for ITNetSvcNative returns this in-process binder.
        Service service = Robolectric.buildService(ITNetSvcNative.class, intent).get();
        service.onCreate();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, ITNetSvcNative.class), service.onBind(intent));
        // The login answer has rcode 0, uid 77 and key "key-77", the values the assertions below
        // expect.
        peer.answers.put(BaseClientPacket.REQUEST_LOGIN, LZUserCommonPtlbuf.ResponseLogin.newBuilder()
                .setRcode(0).setUserId(77L).setSessionKey("key-77").build().toByteArray());
        // The settings command id is read from the scene itself, so the wait loop does not
        // hard-code it.
        int settingsOp = new GetPersonalSocialSettingsScene().getCmdId();

        NetworkState.getNetCore().send(new LoginScene("13800000000", "secret", "device", new byte[0], 0, null, 0, 0));
        // Waits at most 600 rounds of idle plus 50 ms, about 30 s. The peer thread stores requests
        // in a ConcurrentHashMap, so polling from the test thread sees them.
        for (int i = 0; i < 600 && !peer.requests.containsKey(settingsOp); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        SessionDBHelper session = SessionDbHolder.getSessionDb();
        assertTrue(session.isLoggedIn());
        assertEquals(77L, session.getUid());
        // Slot 14 is read with an empty default, so a missing key fails as an inequality and not
        // on null.
        assertEquals("key-77", session.getValueOrDefault(14, ""));
        // Checked again because the loop above also ends on timeout.
        assertTrue(peer.requests.containsKey(settingsOp));
    }
}
