/*
 * Opens a voice room through VoiceRoomActivityTest.openRoom and taps the avatar on the seat
 * numbered 1 to open that user's VoiceRoomUserInfoDialog. One test follows the seated user from
 * the card and checks the op 5133 request. The other opens More, checks its two options, confirms
 * Report and waits for op 4179. seat() searches the view tree for the seat view, and cardOfGus
 * does the layout-and-tap sequence that the card needs.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.socialbusiness.R;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivity;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.activitys.VoiceRoomActivityTest;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.dialogs.VoiceRoomUserInfoDialog;
import com.dorvinia.lizhifm.socialbusiness.voicefriend.views.widget.SeatItemArenaView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * A finger on a voice room seat opens the seated user's card; a finger on its Follow follows that user (op 5133, action 1),
 * and its More lists the options the card picks for him.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceRoomCardFollowTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aFingerOnTheSeatCardsFollowFollowsTheSeatedUser() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // The old request record is cleared so the wait below stops only on this test's follow.
        ITNetLoopbackTest.peer.requests.remove(5133);
        ITNetLoopbackTest.peer.answers.put(5133, LZCommonBusinessPtlbuf.ResponseFollowUser.newBuilder().setRcode(0).build().toByteArray());
        Dialog card = cardOfGus(VoiceRoomActivityTest.openRoom());
        TextView follow = card.findViewById(R.id.btn_follow);
        // The card's labels are checked before the tap: "Follow" and the close glyph.
        assertEquals("Follow", String.valueOf(follow.getText()));
        assertEquals("✕", String.valueOf(((TextView) card.findViewById(R.id.ic_close_btn)).getText()));
        ScreenTestSetup.tap(follow);
        long deadline = System.currentTimeMillis() + 30000;
        // The wait is only for the request to be recorded, not for the card to react to the
        // answer.
        while (ITNetLoopbackTest.peer.requests.get(5133) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        LZCommonBusinessPtlbuf.RequestFollowUser sent = LZCommonBusinessPtlbuf.RequestFollowUser.parseFrom(ITNetLoopbackTest.peer.requests.get(5133));
        // The seated user on seat 1 has id 9002, and action type 1 is sent for a follow.
        assertEquals(9002L, sent.getTargetUserId());
        assertEquals(1, sent.getActionType());
    }

    /** Me, a guest in the room, on Gus's card: More lists his home page and report; Report, then its dialog's Report, sends the report (op 4179). */
    @Test
    public void theSeatCardsMoreListsItsOptionsAndReportReportsTheSeatedUser() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // The old op 4179 record is cleared so the wait below sees only this report.
        ITNetLoopbackTest.peer.requests.remove(4179);
        Dialog card = cardOfGus(VoiceRoomActivityTest.openRoom());

        ScreenTestSetup.tap(card.findViewById(R.id.user_info_card_more_option));
        // More opens a dialog whose list holds the options.
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
        assertEquals(Arrays.asList("Home page", "Report"), Arrays.asList(options.getItemAtPosition(0), options.getItemAtPosition(1)));
        // Position 1 is "Report", per the assertion above.
        options.performItemClick(null, 1, 1);
        // Report's own dialog is confirmed with its OK button, which sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        while (ITNetLoopbackTest.peer.requests.get(4179) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertNotNull(ITNetLoopbackTest.peer.requests.get(4179));
        // The report must also end in the success toast.
        assertEquals(card.getContext().getString(R.string.report_player_success), ShadowToast.getTextOfLatestToast());
    }

    /** A finger on Gus's seat opens his card; the first visit's guide over the room takes the first tap. */
    private static Dialog cardOfGus(VoiceRoomActivity room) {
        // The room is laid out before each tap so the avatar has real bounds for the tap to land
        // on.
        ScreenTestSetup.layOut(room);
        // seat() returns null if no view holds seat 1, and findViewById would then throw.
        View gus = seat(room.getWindow().getDecorView()).findViewById(R.id.fl_seat_avatar);
        ScreenTestSetup.tap(gus);
        ScreenTestSetup.layOut(room);
        // Only this second tap, after the guide has taken the first, reaches the avatar.
        ScreenTestSetup.tap(gus);
        Dialog card = ShadowDialog.getLatestDialog();
        // The latest dialog must be the user-info card, and it must be showing.
        assertTrue(card instanceof VoiceRoomUserInfoDialog && card.isShowing());
        return card;
    }

    private static SeatItemArenaView seat(View root) {
        // Matches only a SeatItemArenaView whose bound seat has number 1. Seat views with no seat
        // bound are skipped and searched past. The rest of the tree is searched depth-first in
        // child order.
        if (root instanceof SeatItemArenaView && ((SeatItemArenaView) root).getSeat() != null && ((SeatItemArenaView) root).getSeat().seat == 1) {
            return (SeatItemArenaView) root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            SeatItemArenaView found = seat(((ViewGroup) root).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
