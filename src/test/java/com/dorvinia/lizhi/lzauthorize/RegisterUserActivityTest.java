/*
 * Tests the gender choice on the sign-up profile page. Each gender's mark is a TextView whose text
 * is swapped between two string resources. Tapping a gender's row must set its mark to checked and
 * the other's to unchecked. Both directions are tried, so each tap has to clear the earlier
 * choice.
 */
package com.dorvinia.lizhi.lzauthorize;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.library.LZImageLoader;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/** The sign-up profile page opened after the SMS code: tapping a gender marks it and unmarks the other. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterUserActivityTest {

    @Test
    public void genderTapMarksTheChosenGender() {
        Application app = RuntimeEnvironment.getApplication();
        // The page reads the app context as it is built, so it is set up first.
        AppContext.init(app);
        // The image loader is set up before the page is built, with its cache in an images folder
        // under the app cache.
        LZImageLoader.getInstance().init(app, new File(app.getCacheDir(), "images").getPath());
        Intent intent = new Intent(app, RegisterUserActivity.class)
                .putExtra("phone", "8613800000000").putExtra("code", "1234");
        RegisterUserActivity activity = Robolectric.buildActivity(RegisterUserActivity.class, intent).setup().get();
        TextView men = activity.findViewById(R.id.check_men);
        TextView women = activity.findViewById(R.id.check_women);
        // The checked and unchecked marks are compared as these strings, not as a view state.
        String checked = activity.getString(R.string.component_oauth_icon_checkbox_circle_checked);
        String unchecked = activity.getString(R.string.component_oauth_icon_checkbox_circle_uncheck);

        ((View) women.getParent()).performClick();
        assertEquals(checked, women.getText().toString());
        assertEquals(unchecked, men.getText().toString());

        ((View) men.getParent()).performClick();
        assertEquals(checked, men.getText().toString());
        assertEquals(unchecked, women.getText().toString());
    }
}
