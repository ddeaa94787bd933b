/*
 * Exercises the my tab's live button against the shared loopback peer. myTab starts the network,
 * logs in user 7 as authenticated and hosts MyFragment in a BaseActivity.
 * tapLiveAndWaitForTheAnswer clears any earlier op 4630 request, clicks the button and pumps the
 * main looper while the progress dialog shows. Each test primes the peer before tapping. A granted
 * answer is used to check the opened screen's colours, a granted answer with empty tag data checks
 * that the tag list is asked for once, and an empty body checks that nothing opens.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activities.fm.fragment.MyFragment;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.livebusiness.mylive.views.activitys.ReadOrWriteLiveInfoActivity;
import com.dorvinia.lizhifm.protocol.LZLiveBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZLivePtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The my tab's live button asks the server for the live permission (op 4630) through the loopback
 * peer: a granted answer closes the progress and opens the live info screen; an answer the model
 * refuses (no code) closes the progress and opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OpenLivePermissionTest {
    @Rule
    public ScreenTestSetup screens = new ScreenTestSetup();

    private FragmentActivity myTab() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ITNetClient.getInstance().setAuthenticated(true);
        // commitNow adds the fragment synchronously and the idle that follows runs any posted
        // work, so the live button exists when callers look it up.
        FragmentActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MyFragment()).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    private static Dialog tapLiveAndWaitForTheAnswer(FragmentActivity host) throws Exception {
        // Clearing the recorded request gives each tap an empty slot to fill.
        ITNetLoopbackTest.peer.requests.remove(4630);
        host.findViewById(R.id.my_fragment_live).performClick();
        // The latest dialog right after the click is taken as the request's progress. If the click
        // shows no dialog, this is null and isShowing below throws.
        Dialog progress = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 30000;
        // Returns when the progress closes or after 30 s. Callers assert that isShowing is false
        // to tell the two cases apart.
        while (progress.isShowing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return progress;
    }

    @Test
    public void aGrantedPermissionOpensTheLiveInfoScreen() throws Exception {
        FragmentActivity host = myTab();
        ITNetLoopbackTest.peer.answers.put(4630, LZLiveBusinessPtlbuf.ResponseOpenLivePermission.newBuilder()
                .setRcode(0).build().toByteArray());

        Dialog progress = tapLiveAndWaitForTheAnswer(host);

        assertFalse(progress.isShowing());
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ReadOrWriteLiveInfoActivity.class.getName(), next.getComponent().getClassName());
        // its header's white words stand on the screen's dark ground
        ReadOrWriteLiveInfoActivity info = Robolectric.buildActivity(ReadOrWriteLiveInfoActivity.class, next).setup().visible().get();
        // Reads the background colour of the content frame's first child, which the cast requires
        // to be a ColorDrawable.
        int ground = ((ColorDrawable) ((ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        // A channel sum under 300 means an average under 100 of 255. For example, 0x333333 sums to
        // 3 × 51 = 153 and passes.
        assertTrue(Color.red(ground) + Color.green(ground) + Color.blue(ground) < 3 * 100);
        assertEquals(Color.WHITE, ((TextView) info.findViewById(R.id.header).findViewById(R.id.header_left_button)).getCurrentTextColor());
    }

    @Test
    public void aNewHostWithNoTagsAsksForTheTagListOnlyOnce() throws Exception {
        FragmentActivity host = myTab();
        ITNetLoopbackTest.peer.answers.put(4630, LZLiveBusinessPtlbuf.ResponseOpenLivePermission.newBuilder()
                .setRcode(0).build().toByteArray());
        // The info screen's op 372 request is answered with rcode 0 and authState set.
        ITNetLoopbackTest.peer.answers.put(372, LZLivePtlbuf.ResponseMyLives.newBuilder().setRcode(0).setAuthState(true)
                .build().toByteArray());
        // the server has no tag groups for this host, and the host has no common-use tags
        ITNetLoopbackTest.peer.answers.put(4637, LZLiveBusinessPtlbuf.ResponseMyLiveTagList.newBuilder()
                .setRcode(0).build().toByteArray());
        // Cleared so that only requests sent after this point, from the info screen, count.
        ITNetLoopbackTest.peer.requests.remove(4637);
        tapLiveAndWaitForTheAnswer(host);

        // Built from the intent the granted tap started. The activity is not kept, since only the
        // requests it sends are checked.
        Robolectric.buildActivity(ReadOrWriteLiveInfoActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible();
        long deadline = System.currentTimeMillis() + 10000;
        while (!ITNetLoopbackTest.peer.requests.containsKey(4637) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // the screen's first asks (the default tag row's and the tag list's) go out together
        Thread.sleep(500);
        // remove both asserts that the first request came and empties the slot, so the next loop
        // sees only a repeat request.
        assertNotNull(ITNetLoopbackTest.peer.requests.remove(4637));
        // Gives a repeat request 2 s to arrive. When none comes, the loop runs the full 2 s.
        deadline = System.currentTimeMillis() + 2000;
        while (!ITNetLoopbackTest.peer.requests.containsKey(4637) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The 4637 answer is dropped before the assertion, so it is gone even if the assertion
        // fails.
        ITNetLoopbackTest.peer.answers.remove(4637);
        assertNull(ITNetLoopbackTest.peer.requests.get(4637));
    }

    @Test
    public void anAnswerWithoutACodeClosesTheProgressAndOpensNothing() throws Exception {
        FragmentActivity host = myTab();
        // An empty body decodes as a response with every field unset.
        ITNetLoopbackTest.peer.answers.put(4630, new byte[0]);

        Dialog progress = tapLiveAndWaitForTheAnswer(host);

        assertFalse(progress.isShowing());
        // getNextStartedActivity gives null when the host started no activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
