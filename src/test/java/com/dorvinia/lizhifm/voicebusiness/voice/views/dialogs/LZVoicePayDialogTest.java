/*
 * Opens the buy dialog on a real fragment activity for voice 8101 with the "player" source, then
 * checks its first state and its success callback. The first test reads views from the dialog
 * window's decor view after the main looper idles. The second test hands the dialog product info,
 * installs a listener and calls onPaySuccess directly instead of going through the pay button.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.voicebusiness.R;
import com.dorvinia.lizhifm.voicebusiness.voice.base.beans.VoicePayInfo;
import com.dorvinia.lizhifm.voicebusiness.voice.base.listeners.VoicePayStateListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The buy dialog as the player and the voice module open it: it is built and shown in its frame,
 * with a count of one and a pay button that listens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LZVoicePayDialogTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void buyDialogOpensWithACountOfOneAndAPayButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LZVoicePayDialog dialog = new LZVoicePayDialog(activity, 8101L, "player");
        dialog.show();
        // Runs whatever show() left queued on the main looper, so the views checked next reflect
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        View root = dialog.getWindow().getDecorView();
        assertTrue(root.findViewById(R.id.cl_root).isShown());
        assertTrue(root.findViewById(R.id.tv_pay_or_recharge).hasOnClickListeners());
        EditText count = root.findViewById(R.id.edit_count);
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void aPaymentDoneBeforeTheBoughtInfoCameReportsTheBoughtCount() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LZVoicePayDialog dialog = new LZVoicePayDialog(activity, 8101L, "player");
        dialog.show();
        VoicePayInfo product = new VoicePayInfo();
        product.price = 30;
        // The product info, with price 30, reaches the dialog before the success call below.
        dialog.showPayProductInfo(product);
        // Starts at -1 so that, if onSucceed never runs, the assertion fails instead of passing on
        // a default 0.
        final int[] reported = {-1};
        dialog.setPayStateListener(new VoicePayStateListener() {
            @Override public void onStartPay(long voiceId) {}
            @Override public void onSucceed(long voiceId, int count) { reported[0] = count; }
            @Override public void onFailed(long voiceId) {}
        });
        // Calls the success path directly; the listener set just before must receive a count of
        // one.
        dialog.onPaySuccess("1");
        assertEquals(1, reported[0]);
    }
}
