package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.LiveUser;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.livebusiness.R;
import com.dorvinia.lizhifm.livebusiness.common.views.redpacket.UserCardDialog;
import com.dorvinia.lizhifm.protocol.LZCommonBusinessPtlbuf;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The user card a live room opens from a chat row (the row's user handed over whole, no user info
 * fetched): a follow from it is sent (op 5133) and the card shows the user followed once the
 * server takes it.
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
        ITNetLoopbackTest.peer.answers.put(5133, LZCommonBusinessPtlbuf.ResponseFollowUser.newBuilder().setRcode(0).build().toByteArray());

        UserCardDialog card = new UserCardDialog(Robolectric.setupActivity(Activity.class));
        card.show(new LiveUser(LZModelsPtlbuf.liveUser.newBuilder().setId(3003L).setName("Eve").setGender(1).build()), 55L, 2002L, null);
        View followWord = card.findViewById(R.id.follow_text_view);
        assertEquals(View.VISIBLE, followWord.getVisibility());
        card.findViewById(R.id.follow_btn).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        while (followWord.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(3003L, LZCommonBusinessPtlbuf.RequestFollowUser.parseFrom(ITNetLoopbackTest.peer.requests.get(5133)).getTargetUserId());
        // the followed style: the "Follow" word goes and the button hides after its animation
        assertEquals(View.GONE, followWord.getVisibility());
    }
}
