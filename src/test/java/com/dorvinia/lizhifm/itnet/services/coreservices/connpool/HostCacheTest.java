/*
 * Parses the same router reply twice with InAddressParser and hands both results to a HostCache.
 * The test checks that equal addresses are stored only once, and that removing an equal but
 * distinct instance empties the cache.
 */
package com.dorvinia.lizhifm.itnet.services.coreservices.connpool;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dorvinia.lizhifm.itnet.dns.InAddressParser;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The addresses the long link keeps from the router's answers between connects.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostCacheTest {

    @Test
    public void addressesResolvedAgainAreKeptOnceAndAnEqualOneRemovesThem() {
        // Twelve bytes: the short 1, the bytes 10, 0, 0, 7, then the shorts 8080, 0 and 3, written
        // big-endian as ByteBuffer does by default.
        byte[] reply = ByteBuffer.allocate(12).putShort((short) 1).put(new byte[]{10, 0, 0, 7}).putShort((short) 8080)
                .putShort((short) 0).putShort((short) 3).array();
        List<InAddress> first = new LinkedList<>();
        List<InAddress> again = new LinkedList<>();
        // Parsing twice yields two separate InAddress objects that describe the same address.
        InAddressParser.parseAppAddresses(first, reply);
        InAddressParser.parseAppAddresses(again, reply);
        AppContext.init(RuntimeEnvironment.getApplication());
        HostCache cache = new HostCache(new String[]{"router.example"}, new int[]{80}, null);

        cache.addAddresses(first);
        cache.addAddresses(again);
        // The second list adds nothing, so duplicates are found by equality, not by identity.
        assertEquals(1, cache.getAddressArray().length);

        // Removing the object from the second parse still removes the one stored from the first.
        cache.removeAddress(again.get(0));
        assertEquals(0, cache.getAddressArray().length);
    }
}
