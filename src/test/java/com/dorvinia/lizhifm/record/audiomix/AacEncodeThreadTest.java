/*
 * Drives the recorder's audio threads directly with hand-made input, then checks files on disk or
 * the callbacks received. The AAC encoder is fed 2048-sample blocks through a DataBuffer and
 * judged by its output file's length, both before and after a cut. The voice encoder is fed
 * through feedPcm. The mic thread and the controller report through a dynamic-proxy
 * AudioRecordListener that notes each callback name and can throw on a chosen mic status report.
 * The encoder and controller tests join their thread with a five-second limit, so a thread that
 * never ends cannot hang the run.
 */
package com.dorvinia.lizhifm.record.audiomix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.record.audiomixerclient.AudioController;
import com.dorvinia.lizhifm.record.audiomixerclient.AudioRecordListener;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The recorder's encoder threads save the take they are handed with its bytes and stop on request;
 * the mic thread survives a rebuild that finds no recorder; the controller always reports its stop.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AacEncodeThreadTest {

    @Test
    public void savesTheTakeWithItsBytes() throws Exception {
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.aac");
        // Any file left by an earlier run is removed, so the length check only sees what this
        // encoder writes.
        take.delete();
        DataBuffer buffer = new DataBuffer(2);
        AacEncodeThread encoder = new AacEncodeThread();
        encoder.setSource(buffer, take.getPath());
        encoder.start();
        short[] block = new short[2048];
        for (int i = 0; i < block.length; i++) {
            // Integer division by 2 gives each adjacent pair of samples the same value: pairs 0-1
            // and 2-3 hold steps 0 and 1 of a 440-per-second sine sampled at 44100 per second,
            // with amplitude 8000.
            block[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 44100.0));
        }
        // Ten blocks of 2048 give the encoder 20480 samples in all.
        for (int i = 0; i < 10; i++) {
            buffer.write(block);
        }
        // The pause gives the encoder time to drain the buffer before the stop request.
        Thread.sleep(200);
        encoder.requestStop();
        encoder.join(5000);

        assertTrue(take.length() > 0);
    }

    @Test
    public void aCutShorterThanTwoFramesLeavesTheTakeAsItWas() throws Exception {
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cut.aac");
        take.delete();
        DataBuffer buffer = new DataBuffer(2);
        AacEncodeThread encoder = new AacEncodeThread();
        encoder.setSource(buffer, take.getPath());
        encoder.start();
        for (int i = 0; i < 10; i++) {
            buffer.write(new short[2048]);
        }
        Thread.sleep(300);
        // The length is taken after the encoder has had 300 ms with ten silent blocks, and the cut
        // must leave it unchanged.
        long recorded = take.length();
        // The cut is asked for through a static call, not through this encoder instance.
        AacEncodeThread.requestCut(30);
        Thread.sleep(300);
        encoder.requestStop();
        encoder.join(5000);

        assertTrue(recorded > 0);
        assertEquals(recorded, take.length());
    }

    @Test
    public void theVoiceEncoderEndsOnStopAfterEncodingWhatItHolds() throws Exception {
        File voice = new File(RuntimeEnvironment.getApplication().getCacheDir(), "voice.aac");
        voice.delete();
        AacAiEncodeThread encoder = new AacAiEncodeThread();
        encoder.setSavePath(voice.getPath());
        for (int i = 0; i < 10; i++) {
            encoder.feedPcm(new short[2048], 2048);
        }
        // Stop is asked before setRecordAIOn(true), so the ten fed blocks (20480 samples) are
        // expected to be encoded and written even though the stop came first.
        encoder.requestStop();
        encoder.setRecordAIOn(true);
        encoder.join(5000);

        assertFalse(encoder.isAlive());
        assertTrue(voice.length() > 0);
    }

    @Test
    public void theMicThreadTriesAgainWhenARebuildGivesNoRecorder() throws Exception {
        // The app context is set before the mic thread is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        final AudioRecordThread mic = new AudioRecordThread();
        // the second recorder made (the rebuild's first) fails to set up, so no recorder comes back
        mic.setListener(listener(new ArrayList<String>(), 2));
        final CountDownLatch afterRebuild = new CountDownLatch(1);
        // A one-element array lets the anonymous consumer keep a frame count.
        final int[] frames = {0};
        mic.start(new PcmConsumer(102400) {
            @Override
            public synchronized void putSamples(short[] samples, int length) {
                // The first frame asks for a rebuild; any later frame can only arrive if the mic
                // thread goes on reading after that rebuild.
                if (++frames[0] == 1) {
                    mic.requestReinit(false);
                } else {
                    afterRebuild.countDown();
                }
            }
        });
        // The consumer goes in through start(PcmConsumer) before the no-argument start.
        mic.start();
        boolean read = afterRebuild.await(10, TimeUnit.SECONDS);
        // Stopping before the assertion leaves no mic thread running, even if the latch timed out.
        mic.stopRecording();

        assertTrue(read);
    }

    @Test
    public void aControllerWithoutRecordingStillReportsItsStop() throws Exception {
        List<String> calls = new ArrayList<>();
        // With failingStatus 0 no callback ever throws: the count is taken after the name is
        // added, so it is at least 1 for a mic status report.
        AudioController controller = new AudioController(listener(calls, 0), false, true);
        controller.start();
        controller.join(5000);

        // Only the stop report's name is checked; other callbacks may come in any number.
        assertTrue(calls.contains("onControllerStopFinished"));
    }

    /** Notes each callback's name; the failingStatus-th mic status report throws, as a recorder failing its set-up. */
    private static AudioRecordListener listener(final List<String> calls, final int failingStatus) {
        return (AudioRecordListener) Proxy.newProxyInstance(AacEncodeThreadTest.class.getClassLoader(),
                new Class[]{AudioRecordListener.class}, (proxy, method, args) -> {
                    // The lock keeps each add and its count together when callbacks arrive on
                    // different threads.
                    synchronized (calls) {
                        calls.add(method.getName());
                        // Collections.frequency counts after the add, so failingStatus 2 makes the
                        // second mic status report throw while every other call goes through.
                        if (method.getName().equals("onUsbMicStatusChanged")
                                && java.util.Collections.frequency(calls, "onUsbMicStatusChanged") == failingStatus) {
                            // An unchecked exception from the handler reaches the caller of the
                            // listener method as it is.
                            throw new IllegalStateException("no mic");
                        }
                    }
                    // Every callback returns null.
                    return null;
                });
    }
}
