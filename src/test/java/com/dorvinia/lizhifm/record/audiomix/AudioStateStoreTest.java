/*
 * Writes an AudioMixState with only audioEffectOn set to a file in the app's cache folder, reads
 * it back from the same path, and checks that the flag survives the round trip.
 */
package com.dorvinia.lizhifm.record.audiomix;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The mixer state saved for a crashed recording comes back as it was saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AudioStateStoreTest {

    @Test
    public void anEffectThatWasOnIsOnAgainAfterReload() {
        String path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "state").getPath();
        AudioStateStore store = new AudioStateStore();
        AudioMixState saved = new AudioMixState();
        saved.audioEffectOn = true;
        // Write and read use the same store and the same path string.
        store.writeState(path, saved);

        assertTrue(store.readState(path).audioEffectOn);
    }
}
