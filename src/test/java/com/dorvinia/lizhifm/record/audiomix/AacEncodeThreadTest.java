package com.dorvinia.lizhifm.record.audiomix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The recorder's encoder threads save the take they are handed with its bytes, and stop on request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AacEncodeThreadTest {

    @Test
    public void savesTheTakeWithItsBytes() throws Exception {
        File take = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.aac");
        take.delete();
        DataBuffer buffer = new DataBuffer(2);
        AacEncodeThread encoder = new AacEncodeThread();
        encoder.setSource(buffer, take.getPath());
        encoder.start();
        short[] block = new short[2048];
        for (int i = 0; i < block.length; i++) {
            block[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * (i / 2) / 44100.0));
        }
        for (int i = 0; i < 10; i++) {
            buffer.write(block);
        }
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
        long recorded = take.length();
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
        encoder.requestStop();
        encoder.setRecordAIOn(true);
        encoder.join(5000);

        assertFalse(encoder.isAlive());
        assertTrue(voice.length() > 0);
    }
}
