package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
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

/** A finger on a voice room seat opens the seated user's card; a finger on its Follow follows that user (op 5133, action 1). */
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
        ITNetLoopbackTest.peer.requests.remove(5133);
        ITNetLoopbackTest.peer.answers.put(5133, LZCommonBusinessPtlbuf.ResponseFollowUser.newBuilder().setRcode(0).build().toByteArray());
        VoiceRoomActivity room = VoiceRoomActivityTest.openRoom();

        // the first visit's guide over the room takes the first tap
        ScreenTestSetup.layOut(room);
        View gus = seat(room.getWindow().getDecorView()).findViewById(R.id.fl_seat_avatar);
        ScreenTestSetup.tap(gus);
        ScreenTestSetup.layOut(room);
        ScreenTestSetup.tap(gus);
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card instanceof VoiceRoomUserInfoDialog && card.isShowing());
        TextView follow = card.findViewById(R.id.btn_follow);
        assertEquals("Follow", String.valueOf(follow.getText()));
        assertEquals("✕", String.valueOf(((TextView) card.findViewById(R.id.ic_close_btn)).getText()));
        ScreenTestSetup.tap(follow);
        long deadline = System.currentTimeMillis() + 30000;
        while (ITNetLoopbackTest.peer.requests.get(5133) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        LZCommonBusinessPtlbuf.RequestFollowUser sent = LZCommonBusinessPtlbuf.RequestFollowUser.parseFrom(ITNetLoopbackTest.peer.requests.get(5133));
        assertEquals(9002L, sent.getTargetUserId());
        assertEquals(1, sent.getActionType());
    }

    private static SeatItemArenaView seat(View root) {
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
