/*
 * Adds the voice player fragment to a BaseActivity, hands it one voice and its jockey through
 * onVoiceChange, and lays the page out at 1080 by 1600. The tests then compare window boxes from
 * at(): the jockey row below the title, ordered avatar, name, follow with no overlap; the square
 * cover above the title, spanning the page's middle; and the follow guide above the follow button.
 * The fragment is kept in a field so a test can call it again after showVoice.
 */
package com.dorvinia.lizhifm.voicebusiness.player.views.fragments;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ImageView;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.models.bean.UserPlus;
import com.dorvinia.lizhifm.common.base.models.bean.Voice;
import com.dorvinia.lizhifm.common.base.views.activitys.BaseActivity;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player's voice page shows the cover, the voice's title under it and the jockey row under the
 * title: the avatar beside the name, then the follow button, none over another. The cover shows
 * its placeholder at its size until its image loads.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewVoicePlayerFragmentTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    /**
     * Set by showVoice; the follow-guide test calls the fragment through it.
     */
    private NewVoicePlayerFragment fragment;

    /**
     * commitNow adds the fragment at once, so it has a view before onVoiceChange fills it and
     * before layout. The same jockey id on voice and user ties the two together.
     */
    private View showVoice() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        fragment = NewVoicePlayerFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Voice voice = new Voice();
        voice.voiceId = 7301L;
        voice.jockeyId = 5301L;
        voice.name = "Sleep Story Seven";
        UserPlus jockey = new UserPlus();
        // The user field is set right after construction, so UserPlus must create its user itself
        // or this line throws.
        jockey.user.userId = 5301L;
        jockey.user.name = "Narrator Dan";
        fragment.onVoiceChange(0, voice, jockey, false, false, 0);
        return layOut(fragment.getView());
    }

    /**
     * Measures exactly 1080 by 1600 and lays out at that size; it runs again after the page
     * changes.
     */
    private static View layOut(View page) {
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, 1600);
        return page;
    }

    /**
     * Returns left, top, right and bottom in window coordinates. For example, a 100 by 100 view at
     * (20, 300) gives {20, 300, 120, 400}.
     */
    private static int[] at(View view) {
        int[] xy = new int[2];
        view.getLocationInWindow(xy);
        return new int[]{xy[0], xy[1], xy[0] + view.getWidth(), xy[1] + view.getHeight()};
    }

    @Test
    public void theJockeyRowStandsUnderTheTitleWithTheAvatarBesideTheNameAndTheFollowButton() {
        View page = showVoice();
        int[] title = at(page.findViewById(R.id.tv_voice_name));
        int[] avatar = at(page.findViewById(R.id.iv_user_cover));
        int[] name = at(page.findViewById(R.id.tv_user_name));
        int[] follow = at(page.findViewById(R.id.view_sub_to_gift));

        assertTrue(avatar[2] > avatar[0] && avatar[3] > avatar[1]);
        // Avatar, name and follow each start at or below the title's bottom.
        assertTrue(avatar[1] >= title[3] && name[1] >= title[3] && follow[1] >= title[3]);
        // Each box starts at or right of the one before it ends, so avatar, name and follow run
        // left to right with no overlap.
        assertTrue(name[0] >= avatar[2] && follow[0] >= name[2]);
        assertTrue(page.findViewById(R.id.iv_user_cover).getBackground() != null);
    }

    @Test
    public void theCoverShowsItsPlaceholderAtItsSizeAboveTheTitle() {
        View page = showVoice();
        // The image is looked up inside the iv_m container, by the id iv.
        ImageView cover = page.findViewById(R.id.iv_m).findViewById(R.id.iv);
        int[] at = at(cover);
        int[] title = at(page.findViewById(R.id.tv_voice_name));

        assertTrue(cover.getWidth() >= 200 && cover.getHeight() == cover.getWidth());
        // The cover ends above the title's top and spans x 540, the middle of the 1080 width.
        assertTrue(at[3] <= title[1] && at[0] < 540 && at[2] > 540);
        // No image is loaded, so a non-null drawable means the placeholder is set.
        assertTrue(cover.getDrawable() != null);
    }

    @Test
    public void theFollowGuideStandsAboveTheFollowButton() {
        View page = showVoice();
        // The guide is added after the first layout, so the page is laid out again before
        // positions are read.
        fragment.showFollowGuideAnim("Follow for new voices", 0, 0, "");
        layOut(page);
        int[] follow = at(page.findViewById(R.id.view_sub_to_gift));
        // The guide is taken to be the root's last child, so this only holds while
        // showFollowGuideAnim adds it last.
        int[] guide = at(((android.view.ViewGroup) page).getChildAt(((android.view.ViewGroup) page).getChildCount() - 1));

        // Same left as the follow button, above it, and still below the page's top edge.
        assertTrue(guide[0] == follow[0] && guide[1] < follow[1] && guide[1] > 0);
    }
}
