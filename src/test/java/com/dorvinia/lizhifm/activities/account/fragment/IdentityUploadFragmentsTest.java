/*
 * Hosts each identity-upload fragment in a fresh FragmentActivity and checks its listener calls.
 * The input step must report trimmed name and id and the card choice, and only once both fields
 * are filled. The photo-choice step must report take-again, or use with the same bitmap. The
 * failed step must report recommit.
 */
package com.dorvinia.lizhifm.activities.account.fragment;

import android.app.Application;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorvinia.lizhifm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdentityUploadFragmentsTest {

    /**
     * commitNow runs the transaction at once, so getView already returns the inflated view; with a
     * plain commit it could still be null here.
     */
    private static View show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    @Test
    public void inputStepHandsOnTrimmedNameIdAndCardChoiceOnlyWhenBothAreFilled() {
        final List<String> calls = new ArrayList<>();
        InputIdentityTextFragment fragment = new InputIdentityTextFragment();
        // Each call is recorded as name|id|flag, so one string comparison checks all three values
        // and their order.
        fragment.setListener((name, id, isIdentityCard) -> calls.add(name + "|" + id + "|" + isIdentityCard));
        View root = show(fragment);

        ((EditText) root.findViewById(R.id.identity_name)).setText(" 张三 ");
        // Only the name is filled at this tap, so no call may be made.
        root.findViewById(R.id.identity_next).performClick();
        ((EditText) root.findViewById(R.id.identity_id)).setText("110101199001011234 ");
        ((CheckBox) root.findViewById(R.id.identity_is_card)).setChecked(false);
        // Both fields are now filled; the surrounding spaces in " 张三 " and after the id must be
        // trimmed, and the unchecked box reports false.
        root.findViewById(R.id.identity_next).performClick();

        // Exactly one call: the earlier tap with the id empty was ignored.
        assertEquals(1, calls.size());
        assertEquals("张三|110101199001011234|false", calls.get(0));
    }

    @Test
    public void choiceStepUsesTheTakenPhotoOrAsksForAnotherAndFailedStepRecommits() {
        final List<Object> calls = new ArrayList<>();
        MakeChoicePhotoFragment choice = new MakeChoicePhotoFragment();
        choice.setListener(new MakeChoicePhotoFragment.OnMakeChoiceFragmentListener() {
            @Override
            public void onTakeAgainClick() {
                calls.add("again");
            }

            @Override
            public void onUseClick(Bitmap bitmap) {
                calls.add(bitmap);
            }
        });
        View root = show(choice);
        Bitmap photo = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        // The photo is handed over with the back camera facing and false before the buttons are
        // tapped.
        choice.setPhoto(photo, android.hardware.Camera.CameraInfo.CAMERA_FACING_BACK, false);
        root.findViewById(R.id.identity_take_again).performClick();
        // Use must pass on the same Bitmap instance, which is checked by identity rather than
        // equality.
        root.findViewById(R.id.identity_use_photo).performClick();

        AutherizedCommitFailedFragment failed = new AutherizedCommitFailedFragment();
        failed.setListener(() -> calls.add("recommit"));
        show(failed).findViewById(R.id.identity_status_button).performClick();

        // Three calls in order: again, the photo, recommit.
        assertEquals(3, calls.size());
        assertEquals("again", calls.get(0));
        assertSame(photo, calls.get(1));
        assertEquals("recommit", calls.get(2));
    }
}
