/*
 * Exercises UserCardDialog opened with a whole LiveUser, as a live room's chat row hands it over.
 * One test follows the user over op 5133 and waits for the followed style. The other waits for the
 * user's target info (op 99), opens the card's overflow menu, confirms Report and checks the op 8
 * content. Each test starts the loopback network, logs member 7 in, initialises the network and
 * marks the client authenticated before showing the card.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The user card a live room opens from a chat row (the row's user handed over whole): a follow from
 * it is sent (op 5133) and the card shows the user followed once the server takes it; its ⋯ lists
 * Report, which reports the user (op 8).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserCardFollowTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aCardFromAChatRowHearsTheAnswerToItsFollow() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // A bare success answer for the follow.
        ITNetLoopbackTest.peer.answers.put(5133, LZCommonBusinessPtlbuf.ResponseFollowUser.newBuilder().setRcode(0).build().toByteArray());

        // The dialog needs an Activity as its host, and a plain one is enough here.
        UserCardDialog card = new UserCardDialog(Robolectric.setupActivity(Activity.class));
        // The card shows user 3003. The 55 passed here comes back as fromLiveId in the report
        // test's content.
        card.show(new LiveUser(LZModelsPtlbuf.liveUser.newBuilder().setId(3003L).setName("Eve").setGender(1).build()), 55L, 2002L, null);
        View followWord = card.findViewById(R.id.follow_text_view);
        // Before the click, the "Follow" word is visible.
        assertEquals(View.VISIBLE, followWord.getVisibility());
        card.findViewById(R.id.follow_btn).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until the word leaves VISIBLE or 30 seconds pass.
        while (followWord.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The follow request names the card's user, 3003.
        assertEquals(3003L, LZCommonBusinessPtlbuf.RequestFollowUser.parseFrom(ITNetLoopbackTest.peer.requests.get(5133)).getTargetUserId());
        // the followed style: the "Follow" word goes and the button hides after its animation
        assertEquals(View.GONE, followWord.getVisibility());
    }

    @Test
    public void aCardFromAChatRowReportsItsUserFromItsMenu() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // Target info for user 3003, answered with success.
        ITNetLoopbackTest.peer.answers.put(99, LZUserPtlbuf.ResponseUserTargetInfo.newBuilder().setRcode(0)
                .setUser(LZModelsPtlbuf.user.newBuilder().setId(3003L).setName("Eve")).build().toByteArray());
        // Clears any op 8 request recorded by an earlier test, so the wait below sees only this
        // test's report.
        ITNetLoopbackTest.peer.requests.remove(8);

        // This card is hosted in a BaseActivity, not a plain Activity.
        UserCardDialog card = new UserCardDialog(Robolectric.setupActivity(BaseActivity.class));
        card.show(new LiveUser(LZModelsPtlbuf.liveUser.newBuilder().setId(3003L).setName("Eve").setGender(1).build()), 55L, 2002L, null);
        // the user's target info (op 99) is in once the card shows the user's location line
        TextView location = card.findViewById(R.id.user_card_location_text);
        // One 30-second deadline is shared by this wait and the wait for the op 8 request below.
        long deadline = System.currentTimeMillis() + 30000;
        while (location.getText().length() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        card.findViewById(R.id.user_card_more_option).performClick();
        // The card's more option shows a PopupWindow, which is read from the application shadow as
        // the latest one.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = (ListView) menu.getContentView();
        // The menu's first item must be "Report".
        assertEquals("Report", items.getAdapter().getItem(0));
        // Clicks position 0 with id 0. No row view is passed.
        items.performItemClick(null, 0, 0);
        // Report asks for confirmation, and the dialog's OK sends the report.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Polls until the peer has recorded an op 8 request.
        while (ITNetLoopbackTest.peer.requests.get(8) == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The content is compared as an exact string, so key order and spacing must match. It is
        // type 7, with fromLiveId 55 from show and userId 3003.
        assertEquals("{\"type\":7,\"user\":{\"fromLiveId\":55,\"userId\":3003}}",
                LZUserCommonPtlbuf.RequestFeedBack.parseFrom(ITNetLoopbackTest.peer.requests.get(8)).getContent());
    }
}
