/*
 * Opens the minor identity screen and checks its first photo prompt and step label. After layout
 * it checks that both camera buttons lie below the frame view and end within the screen's 1920 px
 * height. Before the activity is built, binding to the media player service is set to fail, and
 * binding to the network service is pointed at a real instance's binder.
 */
package com.dorvinia.lizhifm.mine.minorauth.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.audio.player.MediaPlayerService;
import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.itnet2.service.ITNetSvcNative;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MinorAuthActivityTest {

    @Test
    public void opensOnTheFirstStepOfTheIdentityPhotos() {
        Application app = RuntimeEnvironment.getApplication();
        // declareComponentUnbindable makes bindService to the media player service return false
        // instead of connecting.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class));
        Intent service = new Intent(app, ITNetSvcNative.class);
        // Creates the network service through Robolectric and registers its onBind result, so
        // binding to that component connects to this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ITNetSvcNative.class),
                Robolectric.buildService(ITNetSvcNative.class, service).create().get().onBind(service));

        MinorAuthActivity activity = Robolectric.buildActivity(MinorAuthActivity.class).setup().get();

        TextView tips = activity.findViewById(R.id.txv_identity_tips_line_1);
        TextView step = activity.findViewById(R.id.txv_step);
        assertEquals(activity.getString(R.string.upload_identity_please_take_a_identity_a), tips.getText().toString());
        assertEquals(activity.getString(R.string.upload_identity_step_2), step.getText().toString());
        // both camera buttons stand on a 1080x1920 screen, under the frame
        ScreenTestSetup.layOut(activity);
        View frame = activity.findViewById(R.id.rect_view);
        int[] frameAt = new int[2];
        // Window coordinates are used because the frame and the buttons are compared across
        // different parents.
        frame.getLocationInWindow(frameAt);
        for (int id : new int[] {R.id.btn_take_photo, R.id.btn_switch_camera}) {
            View button = activity.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            // The button's bottom, its top plus its height, must be at most 1920, so it lies on
            // the screen.
            assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= 1920);
            // The button's top must be at or below the frame's bottom, and the frame must have a
            // height.
            assertTrue(frame.getHeight() > 0 && at[1] >= frameAt[1] + frame.getHeight());
        }
    }
}
