/*
 * Reports a voice through VoiceActionUtil while a UserHomePageActivity is open, and checks that
 * the report still ends in its success toast. The feedback answer (op 8) is registered, the home
 * page for user 5601 is opened, and the report is sent for a voice whose jockey is that same user.
 * The test then polls until a toast appears. Toasts and recorded op 8 requests are cleared after
 * the page opens, so only the report's own effects are checked.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activities.profile.UserHomePageActivity;
import com.dorvinia.lizhifm.app.AppDbManager;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.protocol.LZUserCommonPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.common.utils.VoiceActionUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A voice's report (a ⋯ menu's Report, op 8) sent while a user's home page is open beneath: the
 * page, which hears every op 8 end, lets the voice's report answer by its toast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserPageReportTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aVoiceReportIsAnsweredWithAUserPageOpen() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        AppDbManager.getInstance().getDatabase().getSessionDBHelper().login(7L);
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // The feedback answer is a plain success.
        ITNetLoopbackTest.peer.answers.put(8, LZUserCommonPtlbuf.ResponseFeedBack.newBuilder().setRcode(0).build().toByteArray());

        // A plain activity serves only as the context for intentFor.
        Activity from = Robolectric.setupActivity(Activity.class);
        // The home page is opened for user 5601, who is also the voice's jockey below.
        Activity page = Robolectric.buildActivity(UserHomePageActivity.class, UserHomePageActivity.intentFor(from, 5601L)).setup().visible().get();
        // Clears toasts from the page's own startup, so the wait below stops only on a toast shown
        // after the report.
        ShadowToast.reset();
        ITNetLoopbackTest.peer.requests.remove(8);
        VoiceActionUtil.reportVoice(page, new Voice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(7601L).setName("Liked Lullaby").setJockeyId(5601L).build()));
        long deadline = System.currentTimeMillis() + 30000;
        // Polls until any toast has been shown or 30 seconds pass.
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // The voice id is checked in the request's contact field, as a substring of its JSON.
        assertTrue(LZUserCommonPtlbuf.RequestFeedBack.parseFrom(ITNetLoopbackTest.peer.requests.get(8)).getContact().contains("\"programId\":7601"));
        // The toast must carry the report success text.
        assertEquals(page.getString(R.string.report_player_success), ShadowToast.getTextOfLatestToast());
    }
}
