/*
 * Checks the programme comments flow against the loopback peer. One test sends the comments scene
 * directly and waits for the answered comments to appear in the shared comment cache. The other
 * opens the comments page and waits, advancing the clock and relaying out, until a comment's text
 * is on screen. It then taps that comment, picks Report from its menu, and reads the reported
 * comment id from the feedback request the peer recorded. A recursive view search finds the
 * comment text, and a helper builds the comments the answers carry.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.common.base.router.ServiceLocator;
import com.dorvinia.lizhifm.network.NetworkState;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZSocialSendMsgPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.GeneralCommentsActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * A programme's comments as the comments page asks for them (op 148, type 1) through the long link
 * to the peer: the answer's comments reach the shared comment cache that the page lists from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralCommentsSceneTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * Runs before each test. The peer and client are shared across the process, so after the first
     * test this only rebinds the service.
     */
    @Before
    public void startNetwork() throws Exception {
        new ITNetLoopbackTest().startNetwork();
    }

    @Test
    public void answeredCommentsReachTheCommentCache() throws Exception {
        // Two comments on a page marked as the last, so one request returns the whole set.
        ITNetLoopbackTest.peer.answers.put(148, LZSocialSendMsgPtlbuf.ResponseGeneralComments.newBuilder().setRcode(0).setTotalCount(2)
                .setIsLastPage(1).setPerformanceId("c1")
                .addComments(comment(8801L, "Lovely narration"))
                .addComments(comment(8802L, "Please do part two")).build().toByteArray());

        // Sends the scene straight to the net core with no page open; handling its answer is what
        // fills the shared cache.
        NetworkState.getNetCore().send(new GeneralCommentsScene(7701L, "", 1, 0));
        long deadline = System.currentTimeMillis() + 30000;
        // Waits on the later comment, 8802, then checks that both comments are cached.
        while (ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8802L) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8801L));
        assertEquals("Please do part two", ServiceLocator.VoiceServices.generalCommentsCache.getGeneralComment(8802L).content);
    }

    /** A comment's menu on the programme's comments page: its Report sends that comment's id (op 8). */
    @Test
    public void aCommentsReportSendsThatCommentsId() throws Exception {
        // Opens a session for user 7 and marks the client authenticated before the page is opened.
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        ITNetLoopbackTest.peer.answers.put(148, LZSocialSendMsgPtlbuf.ResponseGeneralComments.newBuilder().setRcode(0).setTotalCount(1)
                .setIsLastPage(1).setPerformanceId("c1").addComments(comment(8801L, "Lovely narration")).build().toByteArray());
        // A plain rcode 0 answer for the report, op 8.
        ITNetLoopbackTest.peer.answers.put(8, LZUserCommonPtlbuf.ResponseFeedBack.newBuilder().setRcode(0).build().toByteArray());

        GeneralCommentsActivity page = Robolectric.buildActivity(GeneralCommentsActivity.class,
                GeneralCommentsActivity.intentFor(RuntimeEnvironment.getApplication(), 7301L, false, false, true)).setup().visible().get();
        // When the loop ends, text holds the view found for the comment, or null on timeout.
        View text = null;
        long deadline = System.currentTimeMillis() + 30000;
        while ((text = withText(page.getWindow().getDecorView(), "Lovely narration")) == null && System.currentTimeMillis() < deadline) {
            // the list's pull-to-refresh runs its first refresh (op 148) after its animation
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            // Lays out rows that arrived since the last pass, so withText can find them in the
            // view tree.
            ScreenTestSetup.layOut(page);
        }
        // The shared peer may hold an op 8 request from earlier. Dropping it makes the wait below
        // require this report.
        ITNetLoopbackTest.peer.requests.remove(8);
        // Tapping the comment opens its menu as the latest dialog.
        ScreenTestSetup.tap(text);
        ListView menu = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        // Position 2, with id 2, picks the Report entry.
        menu.performItemClick(null, 2, 2);
        deadline = System.currentTimeMillis() + 30000;
        while (ITNetLoopbackTest.peer.requests.get(8) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The report's contact field carries JSON that must name the comment. The whole text is
        // the failure message.
        String report = LZUserCommonPtlbuf.RequestFeedBack.parseFrom(ITNetLoopbackTest.peer.requests.get(8)).getContact();
        assertTrue(report, report.contains("\"commentId\":8801"));
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string
     * exactly, or null if none does. contentEquals compares the view's CharSequence, so styled
     * text still matches. The loop's instanceof test stops it at views that are not groups.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Builds a comment with the given id and text, a fixed create time of 1000 and a fixed author,
     * user 5801 named Fan.
     */
    private static LZModelsPtlbuf.generalComment comment(long id, String text) {
        return LZModelsPtlbuf.generalComment.newBuilder().setId(id).setContent(text).setCreateTime(1000)
                .setUser(LZModelsPtlbuf.simpleUser.newBuilder().setUserId(5801L).setName("Fan")).build();
    }
}
