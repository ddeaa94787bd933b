/*
 * Opens the identity check screen with intentFor and a 0 argument. The first test checks that the
 * header, step bar and phone info stack from top to bottom, and that the step labels, code button
 * and next button all have text. With a number and a code typed, the first next tap must relabel
 * the button, and the second must add the ID card fragment. The second test checks that a typed
 * number leaves the code button enabled and that a tap changes its label.
 */
package com.dorvinia.lizhifm.activities.settings.accountsecurity.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.views.widget.InterpretEditLineItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AuthActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theHeaderAndLabelledStepsStandOnTopAndThePhoneIsCheckedBeforeTheCode() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
                AuthActivity.intentFor(RuntimeEnvironment.getApplication(), 0)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        ScreenTestSetup.layOut(auth);

        View header = auth.findViewById(R.id.header);
        View steps = auth.findViewById(R.id.steps);
        // Each block's bottom must not pass the next block's top, so the blocks stack in order
        // without overlapping.
        assertTrue(header.getBottom() <= steps.getTop() && steps.getBottom() <= auth.findViewById(R.id.check_phone_info).getTop());
        for (int id : new int[] {R.id.auth_step1_text, R.id.auth_step2_text, R.id.auth_step3_text}) {
            assertFalse(TextUtils.isEmpty(((TextView) auth.findViewById(id)).getText()));
        }
        TextView next = auth.findViewById(R.id.edit_next_step);
        assertFalse(TextUtils.isEmpty(((TextView) auth.findViewById(R.id.veryfi_code)).getText()));
        assertFalse(TextUtils.isEmpty(next.getText()));

        // a number and a code typed, the first tap asks for the code and the second goes on to the ID step
        ((InterpretEditLineItem) auth.findViewById(R.id.edit_identity_phone)).getTxvDesc().setText("13800138000");
        ((InterpretEditLineItem) auth.findViewById(R.id.edit_identity_code)).getTxvDesc().setText("246810");
        // After the first tap, the button takes the next-step label, but the ID card step must not
        // be there yet.
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(auth.getString(R.string.upload_identity_next_step), next.getText().toString());
        assertFalse(hasIdCardStep(auth));
        // The second tap, with number and code still filled, must bring in the ID card step.
        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(hasIdCardStep(auth));
    }

    @Test
    public void aTypedNumberLeavesTheCodeButtonOnAndItsTapStartsTheCountdown() {
        AuthActivity auth = Robolectric.buildActivity(AuthActivity.class,
                AuthActivity.intentFor(RuntimeEnvironment.getApplication(), 0)).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView code = auth.findViewById(R.id.veryfi_code);
        // The label is captured before the tap so the countdown shows up as a change of text.
        String label = code.getText().toString();

        ((InterpretEditLineItem) auth.findViewById(R.id.edit_identity_phone)).getTxvDesc().setText("13800138000");
        assertTrue(code.isEnabled());
        code.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Any change of the label passes; the countdown's exact text is not checked.
        assertFalse(label.equals(code.getText().toString()));
    }

    /**
     * Scans the fragment manager's current fragments for the ID card step. It returns false when
     * none is attached, including when the list is empty.
     */
    private static boolean hasIdCardStep(AuthActivity auth) {
        for (Fragment f : auth.getSupportFragmentManager().getFragments()) {
            if (f instanceof AuthCheckIdCardInfoFragment) {
                return true;
            }
        }
        return false;
    }
}
