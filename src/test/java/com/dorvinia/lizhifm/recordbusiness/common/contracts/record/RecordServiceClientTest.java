/*
 * Runs a real RecordService under Robolectric and wires its binder in as the answer to any bind
 * for its intent, so RecordServiceClient connects without a device. A ShadowAudioRecord source
 * supplies a sine wave for every microphone read. Each test starts the client, idles the main
 * looper so the bind's connection callback runs, records for about 300 ms, then stops. It compares
 * the listener's callbacks as one text string. The later tests add a client that binds first,
 * which is either unbound before the recording client starts or left bound.
 */
package com.dorvinia.lizhifm.recordbusiness.common.contracts.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dorvinia.lizhifm.common.base.listeners.record.AudioRecordListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;

/**
 * A web page's recording (WebViewActivity, type 1) through the audio record client and its bound
 * service: the voice on the microphone is saved, and the take is reported finished with its own
 * length, which its upload needs in whole seconds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecordServiceClientTest {

    @Test
    public void thePagesTakeIsSavedAndReportedWithItsOwnLength() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RecordService.class);
        RecordService service = Robolectric.buildService(RecordService.class, intent).create().get();
        // Binding with this intent now returns the created service's binder, so the client talks
        // to this instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, RecordService.class), service.onBind(intent));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // Every read is filled in full and reports its full size, so the recorder never
                // sees a short or failed read.
                for (int i = 0; i < sizeInShorts; i++) {
                    audioData[offsetInShorts + i] = (short) (8000 * Math.sin(i / 10.0));
                }
                return sizeInShorts;
            }
        });
        final StringBuilder heard = new StringBuilder();
        final long[] length = {0};
        // The listener writes into holders that are read after stop.
        RecordServiceClient client = new RecordServiceClient(app, hearing(heard, length));
        File take = new File(app.getCacheDir(), "identify.aac");
        client.startAudio(0L, take.getPath());
        // Runs work posted to the main thread, including the bind's connection callback, before
        // recording time is counted.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        client.stopAudio();

        // Stop appends nothing and an error appends a word, so this exact text allows one start,
        // one finish with code -1 and no error.
        assertEquals("start finish -1", heard.toString());
        // The finish's length value must be 1000 or more.
        assertTrue(length[0] >= 1000);
        assertTrue(take.length() > 0);
    }

    private static AudioRecordListener hearing(final StringBuilder heard, final long[] length) {
        // Entries are appended in the order callbacks arrive; the builder and the array are
        // holders the anonymous class can fill.
        return new AudioRecordListener() {
            @Override
            public void onRecordStart() {
                heard.append("start ");
            }

            @Override
            public void onRecordStop() {
            }

            @Override
            public void onRecordFinish(int errorCode, long seconds, String filePath) {
                heard.append("finish ").append(errorCode);
                // Only the last finish's length is kept.
                length[0] = seconds;
            }

            @Override
            public void onRecordError(int error) {
                heard.append("error ");
            }
        };
    }

    /** A page that is left unbinds its client: the next page's client binds again and records. */
    @Test
    public void theNextPageRecordsAfterThePageBeforeItIsLeft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RecordService.class);
        RecordService service = Robolectric.buildService(RecordService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, RecordService.class), service.onBind(intent));
        // A client without a listener stands for the page that is left.
        RecordServiceClient left = new RecordServiceClient(app, null);
        // The idle lets this first client connect before it unbinds.
        shadowOf(Looper.getMainLooper()).idle();
        left.unbindRecordService(app);

        final StringBuilder heard = new StringBuilder();
        RecordServiceClient client = new RecordServiceClient(app, hearing(heard, new long[1]));
        // Recording is asked for right after construction; the idle below lets this client's bind
        // complete.
        client.startAudio(0L, new File(app.getCacheDir(), "next.aac").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        client.stopAudio();
        client.unbindRecordService(app);

        assertEquals("start finish -1", heard.toString());
    }

    /** A page opened over one that still holds its client binds a client of its own and records. */
    @Test
    public void aPageOpenedOverAnotherPageRecords() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, RecordService.class);
        RecordService service = Robolectric.buildService(RecordService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, RecordService.class), service.onBind(intent));
        // This client is never unbound, so the service still has a bound client when the second
        // one binds.
        new RecordServiceClient(app, null);
        shadowOf(Looper.getMainLooper()).idle();

        final StringBuilder heard = new StringBuilder();
        RecordServiceClient client = new RecordServiceClient(app, hearing(heard, new long[1]));
        client.startAudio(0L, new File(app.getCacheDir(), "over.aac").getPath());
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        client.stopAudio();

        assertEquals("start finish -1", heard.toString());
    }
}
