/*
 * Covers the delete action on UpdateProgramActivity, the programme edit page. The first test runs
 * a real delete through the loopback peer and polls until the page finishes. The second never
 * starts the network: it feeds the page a failed end by hand and checks the page stays open.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.models.storage.VoiceDao;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.network.basecore.NetScene;
import com.dorvinia.lizhifm.protocol.LZPodcastBusinessPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.views.activitys.UpdateProgramActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A programme's edit page (as PlayerHeader opens it): Delete, then the dialog's OK, deletes the programme (op 5647). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateProgramDeleteTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void deleteThenOkDeletesTheProgramme() throws Exception {
        new ITNetLoopbackTest().startNetwork();
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // The delete answer is a plain success, rcode 0.
        ITNetLoopbackTest.peer.answers.put(5647, LZPodcastBusinessPtlbuf.ResponseDeleteVoice.newBuilder().setRcode(0).build().toByteArray());
        // The programme is stored locally first so the test can check afterwards that the delete
        // removed it from VoiceDao.
        Voice voice = new Voice();
        voice.voiceId = 8301L;
        voice.jockeyId = 7L;
        voice.name = "My Old Show";
        VoiceDao.getInstance().addVoice(voice);
        Application app = RuntimeEnvironment.getApplication();
        // intentFor takes the voice id and the jockey id, 8301 and 7, which match the stored
        // Voice.
        UpdateProgramActivity page = Robolectric.buildActivity(UpdateProgramActivity.class,
                UpdateProgramActivity.intentFor(app, 8301L, 7L)).setup().visible().get();

        page.findViewById(R.id.update_program_delete_btn).performClick();
        // The latest dialog is the confirmation that Delete opened, and its OK sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        long deadline = System.currentTimeMillis() + 30000;
        // The page finishing is the sign that the answer was handled.
        while (!page.isFinishing() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(8301L, LZPodcastBusinessPtlbuf.RequestDeleteVoice.parseFrom(ITNetLoopbackTest.peer.requests.get(5647)).getVoiceId());
        assertTrue(page.isFinishing());
        // A successful delete finishes the page with RESULT_OK and drops the programme from local
        // storage.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNull(VoiceDao.getInstance().getVoice(8301L));
    }

    @Test
    public void aDeleteLostOnTheNetworkLeavesThePageOpen() {
        // No network is started in this test, so the request's end has to be delivered by hand.
        Application app = RuntimeEnvironment.getApplication();
        UpdateProgramActivity page = Robolectric.buildActivity(UpdateProgramActivity.class,
                UpdateProgramActivity.intentFor(app, 8302L, 7L)).setup().visible().get();
        page.findViewById(R.id.update_program_delete_btn).performClick();
        // The end call that follows passes errType 3, errCode 0 and an empty message, together
        // with the page's own deleteScene read by reflection from its private field.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();

        // the request ends with a network error and no answer
        page.end(3, 0, "", (NetScene) ReflectionHelpers.getField(page, "deleteScene"));
        // After a failed end the page must not finish.
        assertFalse(page.isFinishing());
    }
}
