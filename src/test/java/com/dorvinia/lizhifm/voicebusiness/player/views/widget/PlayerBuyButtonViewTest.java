/*
 * Inflates two real layouts with no parent and measures them at the 1080 width. One test checks
 * that the buy button, given a price, stays one short row and leaves the free-trial label room.
 * The other shrinks the function bar to 40 pixels and checks that the play button and seek bar
 * still get height. AppContext is initialised with the Robolectric application before each
 * inflation.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import com.dorvinia.lizhifm.sdk.platformtools.AppContext;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The buy button on a paid voice's cover page is one row with its price, so the free-trial label
 * below it and the rest of the page keep their room.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayerBuyButtonViewTest {

    @Test
    public void buyButtonIsOneRowOnTheCoverPage() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        // With no parent the layout params of the root are not applied; the size comes from the
        // measure call below.
        View page = LayoutInflater.from(app).inflate(R.layout.voice_item_player_voice_cover, null);
        PlayerBuyButtonView button = page.findViewById(R.id.tv_pay_now);
        button.setCoin(30);
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        page.layout(0, 0, 1080, page.getMeasuredHeight());

        // Under 200 pixels, so a price of 30 fits on one row and does not wrap into a tall button.
        assertTrue(button.getHeight() > 0 && button.getHeight() < 200);
        assertTrue(page.findViewById(R.id.tv_free_trial_time).getHeight() > 0);
    }

    @Test
    public void playControlsKeepTheirRowWhenTheSmallScreenShrinksTheFunctionBar() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
        View player = LayoutInflater.from(app).inflate(R.layout.voice_player_new_player_activity, null);
        View functionBar = player.findViewById(R.id.fl_voice_function);
        // A 40 pixel function bar stands for the small-screen case this test is named for.
        functionBar.getLayoutParams().height = 40;
        player.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        player.layout(0, 0, 1080, 1920);

        View play = player.findViewById(R.id.tv_play_or_pause);
        // getBottom is relative to the parent, so this checks the play button ends inside its
        // parent and is not cut off.
        assertTrue(play.getHeight() > 0 && play.getBottom() <= ((View) play.getParent()).getHeight());
        assertTrue(player.findViewById(R.id.sb_play_seek_bar).getHeight() > 0);
    }
}
