/*
 * Opens the liked-voices activity through its route, feeds it voices as the presenter does, runs
 * main-looper work and lays the decor view out at 1080 by 1920. The tests check the list's size,
 * rows and count label, one row's arrangement by window positions, and, under native graphics,
 * that the mini player draws pixels before any voice is loaded.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.common.base.views.widget.swipeviews.RefreshLoadRecyclerLayout;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Liked voices as the my tab opens them: the voices the server lists fill the list under the
 * header, with their count beside "play all".
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyLikeVoicesActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void likedVoicesFillTheListUnderTheHeader() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openMyLikeVoices(app);
        // The route starts the activity through the application; the shadow returns that intent so
        // the screen opens as the route builds it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        MyLikeVoicesActivity screen = Robolectric.buildActivity(MyLikeVoicesActivity.class, intent).setup().visible().get();
        // the presenter's hand-over of the answer to op 5709
        screen.notifyUpdateData(true, Arrays.asList(voice(7601L, "Liked Lullaby"), voice(7602L, "Liked Lecture")), 2, true);
        // Lets work posted to the main looper during the data hand-over run before layout.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        // Exact specs fix the window at 1080 by 1920, so list heights below are measured against
        // 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // The refresh layout wraps a RecyclerView, reached through getSwipeRecyclerView.
        RecyclerView list = ((RefreshLoadRecyclerLayout) screen.findViewById(R.id.swipe_refresh_layout)).getSwipeRecyclerView();
        // More than 1000 of the 1920 pixels, so the list fills most of the screen instead of
        // shrinking to its rows.
        assertTrue(list.getHeight() > 1000);
        assertTrue(list.getChildCount() >= 2);
        // The two voices handed over show as "(2)".
        assertEquals("(2)", ((android.widget.TextView) screen.findViewById(R.id.tv_voice_count)).getText().toString());
    }

    @Test
    public void aLikedVoiceRowStandsItsCoverBesideItsTitleAndItsMoreAtTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openMyLikeVoices(app);
        MyLikeVoicesActivity screen = Robolectric.buildActivity(MyLikeVoicesActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        screen.notifyUpdateData(true, Arrays.asList(voice(7603L, "Liked Lullaby")), 1, true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);

        // The first laid-out row of the list, holding the single voice.
        View row = ((RefreshLoadRecyclerLayout) screen.findViewById(R.id.swipe_refresh_layout)).getSwipeRecyclerView().getChildAt(0);
        View cover = row.findViewById(R.id.iv_cover);
        int[] coverAt = at(cover);
        int[] title = at(row.findViewById(R.id.tv_title));
        int[] duration = at(row.findViewById(R.id.tv_voice_duration));
        int[] more = at(row.findViewById(R.id.tv_operation));
        assertTrue(cover.getBackground() != null);
        // The title starts past the cover's right edge, and the duration sits below the title's
        // top yet above the cover's bottom, so both stack beside the cover.
        assertTrue(title[0] > coverAt[0] + cover.getWidth() && duration[1] > title[1] && duration[1] < coverAt[1] + cover.getHeight());
        // The more button lies right of the title's start and its top is above the cover's bottom,
        // on the same row.
        assertTrue(more[0] > title[0] && more[1] < coverAt[1] + cover.getHeight());
    }

    /** The mini player that the page's play bar carries draws its default cover before any voice has one. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMiniPlayerShowsItsDefaultCover() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openMyLikeVoices(app);
        MyLikeVoicesActivity screen = Robolectric.buildActivity(MyLikeVoicesActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        // No voices are handed over, so the player has only its default state to draw.
        shadowOf(Looper.getMainLooper()).idle();

        View player = screen.findViewById(R.id.sl_player_view).findViewById(R.id.voice_player_view);
        assertTrue(player.isShown());
        // Bitmap.createBitmap throws on a zero width or height, so this also fails if the player
        // was never laid out.
        Bitmap drawn = Bitmap.createBitmap(player.getWidth(), player.getHeight(), Bitmap.Config.ARGB_8888);
        player.draw(new Canvas(drawn));
        // Under native graphics mode drawing writes real pixels; a centre pixel with non-zero
        // alpha means something was drawn there.
        assertTrue(Color.alpha(drawn.getPixel(player.getWidth() / 2, player.getHeight() / 2)) > 0);
    }

    /**
     * Uses getLocationInWindow, which needs the view attached to a window, as every row of the
     * activity's list is here.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    /**
     * Builds a Voice with the given id and name, a fixed jockey id and a duration of 120.
     */
    private static Voice voice(long id, String name) {
        return new Voice(LZModelsPtlbuf.voice.newBuilder().setVoiceId(id).setName(name).setJockeyId(5601L).setDuration(120).build());
    }
}
