/*
 * Tests the media player service and its client in Robolectric. Each service test runs the same
 * steps: create the service, register its binder for the bind, give the shadow decoder a
 * one-minute file, and make the client bind again. It then drives the process-wide client through
 * playTrack and polls until the client reports state 5. The third test skips the service and
 * checks the platform player wrapper directly.
 */
package com.dorvinia.audio.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPlayerServiceTest {

    @Test
    public void programmeHandedToTheBoundPlayerServiceReachesItsPlayingState() throws Exception {
        // play returns only once the client reports state 5, so the looper time that follows
        // counts from an already-started track.
        play(bindPlayerService());
        // The player starts 1.5 s after it was made, and its position runs on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(LZAudioPlayer.getInstance().getCurrentPosition() > 0);
    }

    @Test
    public void programmePlayedAgainAfterAStopKeepsTheDeviceAwake() throws Exception {
        // The same file and the same binding serve both plays, so the second play runs on a client
        // that has just been stopped.
        File voice = bindPlayerService();
        play(voice);
        LZAudioPlayer.getInstance().stop();
        // Stopping gives up the Wi-Fi lock at once; the second play must take the wake lock again.
        assertFalse(LZAudioPlayer.getInstance().getWifiLockIsHeld());
        play(voice);
        assertTrue(LZAudioPlayer.getInstance().getWakeLockIsHeld());
    }

    @Test
    public void platformPlayerRefusesAStartBeforeItsSourceAndPlaysItOncePrepared() throws Exception {
        // Creates an empty file only so that the path exists; its length and timing come from the
        // media info registered for that path.
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "test.mp3");
        new FileOutputStream(voice).close();
        // MediaInfo(60000, 0): a 60000 ms track with no preparation delay, so prepare completes at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // A one-element array lets the lambda below count calls, because it can only capture
        // effectively final locals.
        int[] refused = {0};
        LocalMediaPlayer player = new LocalMediaPlayer(() -> refused[0]++);
        // With no data source set, the wrapper refuses this start and reports it through its
        // callback once.
        player.start();
        assertEquals(1, refused[0]);
        player.setDataSource(voice.getPath());
        player.prepare();
        player.start();
        assertTrue(player.isPlaying());
    }

    /**
     * Creating the service and handing its binder to the shadow application must come before any
     * play, because Robolectric starts no service on a bind.
     */
    private File bindPlayerService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // The service loads its native audio libraries (the stand-ins of stubs/native) as it is created.
        Intent intent = new Intent(app, MediaPlayerService.class);
        // create() runs onCreate, and onBind then gives the binder that clients will receive.
        IBinder binder = Robolectric.buildService(MediaPlayerService.class, intent).create().get().onBind(intent);
        // Any bindService call for this intent is now connected to that binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, MediaPlayerService.class), binder);

        File voice = new File(app.getCacheDir(), "voice.mp3");
        new FileOutputStream(voice).close();
        // The device's decoder: this file plays for a minute.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));

        // The app's player client is one for the process: it binds afresh, as after a lost service.
        LZAudioPlayer.getInstance().fail();
        return voice;
    }

    /**
     * The 60000 passed here matches the duration registered for the file.
     */
    private void play(File voice) throws Exception {
        LZAudioPlayer.getInstance().playTrack("file://" + voice.getPath(), "voice,101", 0, 60000, true, null);
        shadowOf(Looper.getMainLooper()).idle();
        // At most 100 rounds of 50 ms, about 5 s. Each round runs what was posted to the main
        // looper, and the sleep gives other threads time before the next check.
        for (int i = 0; i < 100 && LZAudioPlayer.getInstance().getState() != 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(5, LZAudioPlayer.getInstance().getState());
    }
}
