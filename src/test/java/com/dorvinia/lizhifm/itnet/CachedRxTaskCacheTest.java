/*
 * Checks the file-backed response cache from end to end. Init succeeds, a missing key loads as
 * null, saved bytes load back through a ByteBuffer, and an entry whose file is older than the
 * limit given to init loads as null again.
 */
package com.dorvinia.lizhifm.itnet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.itnet.cache.CacheMmkvMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * The response cache that CachedRxTask reads before the network answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CachedRxTaskCacheTest {

    @Test
    public void savedBytesComeBackUntilTheyAreTooOld() {
        CacheMmkvMgr mgr = new CacheMmkvMgr();
        // The 7 given here bounds how old an entry may be, as the last step shows.
        assertTrue(mgr.init(RuntimeEnvironment.application, 7L));
        assertNull(mgr.load("k1"));

        byte[] data = {1, 2, 3, 4, 5};
        mgr.save("k1", data);
        ByteBuffer loaded = mgr.load("k1");
        // The buffer is read from its current position, so only the remaining bytes are copied out
        // for comparison.
        byte[] back = new byte[loaded.remaining()];
        loaded.get(back);
        assertArrayEquals(data, back);

        // Each entry is stored as a file named by its key under "itnet_pb_cache" in the app cache
        // directory, which lets the test age it directly. Backdating by 8 x 24 x 3600 x 1000 ms,
        // eight days, goes past the 7 given to init, so load treats the entry as expired.
        File file = new File(new File(RuntimeEnvironment.application.getCacheDir(), "itnet_pb_cache"), "k1");
        assertTrue(file.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));
        assertNull(mgr.load("k1"));
    }
}
