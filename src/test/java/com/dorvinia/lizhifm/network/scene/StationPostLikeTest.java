/*
 * Drives the station detail screen end to end through the in-process loopback peer. Canned answers
 * for the station (5673), its post list (5682) and the like action (5686) go into the peer's
 * shared answers map before the screen opens. The screen is then built from the intent the router
 * started. The test polls the main looper, first until a post row appears and then until that
 * row's count changes. The answers map is static state on ITNetLoopbackTest.peer, which is why the
 * @After step removes these three ops again.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.station.R;
import com.dorvinia.lizhifm.station.detail.views.StationDetailActivity;
import com.dorvinia.lizhifm.station.detail.views.items.PostFrameItemView;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A member likes a post from the station page's list (op 5686): once the server takes it, the
 * post's row shows the new count and the liked icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w411dp-h1200dp")
public class StationPostLikeTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /** The peer outlives the test: a later station page would otherwise be answered as this member. */
    @After
    public void forgetTheStationAnswers() {
        // Removing keys from the keySet view deletes the matching map entries, and only those.
        // Answers other tests registered stay, and an op that is not present is simply skipped.
        ITNetLoopbackTest.peer.answers.keySet().removeAll(Arrays.asList(5673, 5682, 5686));
    }

    @Test
    public void aLikedRowShowsItsNewCount() throws Exception {
        // The same order as the other screen tests: start the loopback network, log member 7 in,
        // initialise the network, then mark the client authenticated.
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        LoopbackPeer peer = ITNetLoopbackTest.peer;
        // Station 711 must match the id the screen is opened with below. Rcode 0 marks the answer
        // as a success.
        peer.answers.put(5673, LZPodcastBusinessPtlbuf.ResponseLizhiStation.newBuilder().setRcode(0)
                .setStation(LZModelsPtlbuf.station.newBuilder().setStationId(711).setName("Alpha").setRole(1)).build().toByteArray());
        // A single post 911 whose laud count of 4 is the count the row must show before the click.
        // IsLastPage 1 marks this page as the last.
        peer.answers.put(5682, LZPodcastBusinessPtlbuf.ResponseStationPostList.newBuilder().setRcode(0).setIsLastPage(1)
                .addStationPostList(LZModelsPtlbuf.stationPostListItem.newBuilder().setPost(LZModelsPtlbuf.post.newBuilder()
                        .setPostId(911).setStationId(711).setType(1).setIntro("first post")
                        .setExProperty(LZModelsPtlbuf.postExProperty.newBuilder().setPostId(911).setLaudCount(4))
                        .setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(9).setName("Ann")))))
                .build().toByteArray());
        // The like answer carries only rcode 0 and no count. The 5 waited for below is therefore 4
        // plus one, worked out on the client after the server's success.
        peer.answers.put(5686, LZPodcastBusinessPtlbuf.ResponseLizhiStationLaudAction.newBuilder().setRcode(0).build().toByteArray());

        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openStationDetail(app, 711L);
        // Reads the intent that openStationDetail started on the application, so the activity is
        // built exactly as the router would launch it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        StationDetailActivity screen = Robolectric.buildActivity(StationDetailActivity.class, intent).setup().visible().get();
        PostFrameItemView[] row = new PostFrameItemView[1];
        // The one-element array lets the lambda store the row it finds, because a lambda may only
        // capture effectively final locals. The assignment inside the condition both searches and
        // records on each poll.
        waitFor(() -> (row[0] = firstRow(screen.getWindow().getDecorView())) != null);
        TextView count = row[0].findViewById(R.id.staion_detail_item_post_frame_like_count);
        assertEquals("4", count.getText().toString());

        // The click goes to the like container, not to the icon itself.
        row[0].findViewById(R.id.staion_detail_item_post_frame_like_container).performClick();
        // getText returns a CharSequence, so contentEquals compares its characters without needing
        // a String.
        waitFor(() -> "5".contentEquals(count.getText()));

        // The recorded 5686 request must carry action 0 for this like.
        assertEquals(0, LZPodcastBusinessPtlbuf.RequestLizhiStationLaudAction.parseFrom(peer.requests.get(5686)).getAction());
        assertEquals("5", count.getText().toString());
        assertTrue(row[0].findViewById(R.id.staion_detail_item_post_frame_like_icon).isSelected());
    }

    /**
     * Polls the condition for up to 30 seconds. Each pass drains the main looper's queued tasks
     * and then sleeps 20 ms so the network threads can deliver. On timeout it returns quietly, and
     * the assertion that follows fails instead.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Depth-first pre-order search that returns the first PostFrameItemView in child order, or
     * null if there is none. For a view that is not a ViewGroup the loop condition is false at
     * once.
     */
    private static PostFrameItemView firstRow(View view) {
        if (view instanceof PostFrameItemView) {
            return (PostFrameItemView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            PostFrameItemView found = firstRow(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
