/*
 * Drives the phone sign-in screen against the loopback peer, which is primed to refuse the code,
 * and checks that the refusal reaches the user as the invalid-code toast while the screen stays
 * open. Network startup reuses ITNetLoopbackTest's shared client and peer, and the wait loop pumps
 * the main looper until a toast shows.
 */
package com.dorvinia.lizhifm.network.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.dorvinia.lizhi.lzauthorize.PhoneIdentificationActivity;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.itnet2.remote.ITNetClient;
import com.dorvinia.lizhifm.login.R;
import com.lizhifm.lkit.protocol.LKitPassport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Authorizing with the app account: on the phone page a wrong SMS code, which the passport server
 * answers with rcode 2 (op 0x2203), is told in words.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthorizePhoneLoginTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aWrongCodeIsToldInWords() throws Exception {
        // Calls the shared setup directly. The peer, service binder and client are static, so
        // after the first call in the process this only rebinds the service.
        new ITNetLoopbackTest().startNetwork();
        ScreenTestSetup.initNetwork();
        ITNetClient.getInstance().setAuthenticated(true);
        // An answer stays in the shared peer's map until it is replaced, so later tests that send
        // this op without putting their own answer get this one.
        ITNetLoopbackTest.peer.answers.put(0x2203, LKitPassport.ResponseLKitPhoneCodeLogin.newBuilder().setRcode(2).build().toByteArray());

        PhoneIdentificationActivity phone = Robolectric.buildActivity(PhoneIdentificationActivity.class).setup().get();
        ((EditText) phone.findViewById(R.id.edit_phone)).setText("13700001111");
        ((EditText) phone.findViewById(R.id.edit_identify_code)).setText("000000");
        phone.findViewById(R.id.btn_login).performClick();
        // Each pass runs the main looper's pending tasks, then sleeps 20 ms so the network threads
        // can deliver the answer. The 30 s deadline turns a hang into a failed assertion.
        long deadline = System.currentTimeMillis() + 30000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals(phone.getString(R.string.component_oauth_err_msg_invalid_identity_code), ShadowToast.getTextOfLatestToast());
        // A refused code leaves the sign-in screen open.
        assertFalse(phone.isFinishing());
    }
}
