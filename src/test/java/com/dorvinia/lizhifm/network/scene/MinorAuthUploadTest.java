/*
 * Runs the minor-auth screen against the shared loopback peer with a logged-in, authenticated user
 * 7, and the peer answers every upload with rcode 0. The test takes a 4x4 photo three times. After
 * each of the first two it waits until the saved last step names that step index. After the third
 * it waits for the activity to finish. Each wait pumps the main looper, so the network answer
 * reaches the screen before the next photo is taken.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.os.Looper;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.app.startup.tasks.AccountStorageInitTask;
import com.dorvinia.lizhifm.common.base.models.storage2.PathManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.mine.minorauth.view.MinorAuthActivity;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.util.AppPreferences;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A minor's identity photos are uploaded (op 4628) one by one as each is taken, each after the
 * one before it was answered; once all three are in, the screen closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MinorAuthUploadTest {

    @Test
    public void eachPhotoIsUploadedAsItIsTakenAndTheLastClosesTheScreen() throws Exception {
        // Starts the shared network, whose static ITNetLoopbackTest.peer is the peer primed below.
        new ITNetLoopbackTest().startNetwork();
        PathManager.getInstance().initPaths();
        new AccountStorageInitTask().runTask();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        ITNetLoopbackTest.peer.answers.put(4628,
                LZLiveBusinessPtlbuf.ResponseUploadMinorAuth.newBuilder().setRcode(0).build().toByteArray());

        MinorAuthActivity screen = Robolectric.buildActivity(MinorAuthActivity.class).setup().get();
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Only steps 0 and 1 wait on the saved step. The third photo is the last one and closes
        // the screen instead of saving a step.
        for (int step = 0; step < 2; step++) {
            // Matches the JSON fragment, for example "json_step":1 after the second photo, so a
            // step saved earlier does not satisfy the wait.
            final String saved = "\"json_step\":" + step;
            screen.onPhotoTake(photo);
            // an answered photo that is not the last is saved as the last step
            waitOnMainLooper(() -> AppPreferences.getMinorAuthLastStep().contains(saved));
        }
        screen.onPhotoTake(photo);
        waitOnMainLooper(screen::isFinishing);

        assertTrue(screen.isFinishing());
    }

    /**
     * Pumps the main looper every 20 ms until the condition holds or 30 s pass. It returns quietly
     * on timeout, so a timeout only shows up in a later assertion.
     */
    private static void waitOnMainLooper(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
