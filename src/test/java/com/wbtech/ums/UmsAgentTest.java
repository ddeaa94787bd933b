/*
 * Robolectric tests of UmsAgent's pending queue. Each test reads the queue length first and checks
 * only the entries at or after that index, so entries already queued do not affect the result.
 * setUp points the host at a closed local port, so a real-time post cannot succeed and the test
 * can check what stays queued and in what order.
 */
package com.wbtech.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.wbtech.cobubclient.common.Persistent;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The agent's rules: what is queued, and that a post that fails keeps the batch in order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UmsAgentTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        // A closed port of this machine: no host outside is reached.
        Persistent.saveHost(context, "http://127.0.0.1:9/ums");
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 seconds), until the queue holds at least
     * expected entries. It returns the queue whether or not that count was reached, so the
     * caller's assertEquals reports a shortfall.
     */
    private static JSONArray pendingAfterSend(int expected) throws Exception {
        for (int i = 0; i < 100 && UmsAgent.pending().length() < expected; i++) {
            Thread.sleep(50);
        }
        return UmsAgent.pending();
    }

    @Test
    public void aRealtimeEventSendsTheQueueAndAFailedPostKeepsItInOrder() throws Exception {
        UmsAgent.a(context, "1001");
        assertEquals("1001", Persistent.getIdentifier(context));
        // before is the starting length, so index before is the first entry this test adds.
        int before = UmsAgent.pending().length();
        UmsAgent.b(context, "EVENT_QUEUED_FIRST");
        assertEquals(before + 1, UmsAgent.pending().length());

        // With POLICY_REALTIME and the host unreachable, the post fails. The test expects both
        // entries still queued: the earlier event at index before, and this one, with its label,
        // right after it.
        UmsAgent.a(context, "EVENT_SEARCH_QUERY", "{\"q\":1}", 1, UmsAgent.POLICY_REALTIME);
        JSONArray kept = pendingAfterSend(before + 2);
        assertEquals(before + 2, kept.length());
        assertEquals("EVENT_QUEUED_FIRST", kept.getJSONObject(before).getString("event_identifier"));
        assertEquals("{\"q\":1}", kept.getJSONObject(before + 1).getString("label"));
    }

    @Test
    public void aPageIsQueuedWithItsTimeOnlyAfterItWasResumed() throws Exception {
        int before = UmsAgent.pending().length();
        // With no resume before it, this pause must leave the queue unchanged.
        UmsAgent.onPause(context);
        assertEquals(before, UmsAgent.pending().length());

        UmsAgent.onResume(context);
        UmsAgent.onPause(context);
        // The page entry sits at index before, the first slot after what was queued already, and
        // its duration is expected to be 0 or more.
        JSONObject page = UmsAgent.pending().getJSONObject(before);
        assertEquals("page", page.getString("type"));
        assertTrue(page.getLong("duration") >= 0);
    }
}
