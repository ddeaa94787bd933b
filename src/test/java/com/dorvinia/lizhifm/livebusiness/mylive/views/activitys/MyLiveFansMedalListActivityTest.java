/*
 * Opens the fan-medal list screen for id 2002 with ScreenTestSetup applied as a rule, lays it out,
 * and checks that the close control shows its string and stays short while the list gets real
 * height.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.livebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLiveFansMedalListActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theMedalListTakesTheSheetUnderItsTitleAndClose() {
        Application app = RuntimeEnvironment.getApplication();
        // the room's fan-medal entrance opens the anchor's list
        MyLiveFansMedalListActivity screen = Robolectric.buildActivity(MyLiveFansMedalListActivity.class,
                MyLiveFansMedalListActivity.intentFor(app, 2002L)).setup().get();
        // Views have zero height before a layout pass, so without this step the list height check
        // would fail.
        ScreenTestSetup.layOut(screen);

        TextView close = screen.findViewById(R.id.img_close);
        View list = screen.findViewById(R.id.rv_fans_medal_list);
        assertEquals(app.getString(R.string.live_fans_medal_close), close.getText().toString());
        // Measured against a 1920-pixel height: the close control must stay under 480 px and the
        // list must get over 240 px.
        assertTrue(close.getHeight() < 1920 / 4);
        assertTrue(list.getHeight() > 1920 / 8);
    }
}
