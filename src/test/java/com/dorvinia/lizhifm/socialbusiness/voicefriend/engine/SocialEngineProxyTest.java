/*
 * Starts a SocialEngineProxy with the AGORA SDK type, joins a room, and stops the engine. It then
 * checks that every SocialContactChannelSaveThread still alive ends within two seconds.
 */
package com.dorvinia.lizhifm.socialbusiness.voicefriend.engine;

import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.socialcontact.SocialContactChannelSaveThread;
import com.dorvinia.lizhifm.socialcontact.SocialContactController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SocialEngineProxyTest {

    @Test
    public void stoppingTheEngineEndsItsSaveThread() throws InterruptedException {
        // a host joins the room's channel (VoiceRoomPresenter.joinVoiceChannel), then leaves it (onLeaveChannelSuccess)
        AppContext.init(RuntimeEnvironment.getApplication());
        SocialEngineProxy engine = new SocialEngineProxy();
        engine.start(SocialContactController.ConnectSDKType.AGORA, null, null);
        engine.joinRoom(true, "app", 1, new byte[0], "room-1", 7, "7");
        engine.stopEngine();

        // getAllStackTraces gives a snapshot of live threads; each save thread found is joined for
        // up to 2000 ms before asserting it has ended.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof SocialContactChannelSaveThread) {
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }
}
