/*
 * Inflates one comment item from the application context and measures it 1080 pixels wide with an
 * unspecified height, so it takes its natural height. It then lays the item out and compares where
 * the avatar, name and likes sit, using a local position helper rather than the shared one.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.widget;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.voicebusiness.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A comment of a voice's comment page reads as a row: the avatar, the name over the text, the likes at the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GeneralCommentListItemTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aCommentStandsItsNameBesideTheAvatarAndItsLikesAtTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        GeneralCommentListItem item = new GeneralCommentListItem(app);
        item.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        item.layout(0, 0, 1080, item.getMeasuredHeight());

        View avatar = item.findViewById(R.id.user_image_img);
        int[] avatarAt = at(avatar);
        int[] name = at(item.findViewById(R.id.user_name_txt));
        int[] likes = at(item.findViewById(R.id.laud_layout));
        assertTrue(name[0] > avatarAt[0] + avatar.getWidth() && name[1] < avatarAt[1] + avatar.getHeight());
        assertTrue(likes[0] > name[0] && likes[1] < avatarAt[1] + avatar.getHeight());
    }

    /**
     * Adds up getLeft and getTop for the view and for every ancestor that is a View, giving a
     * position relative to the outermost view; scroll offsets and translations are not counted.
     * For example, a view at left 16 inside a parent at left 40 yields x = 56.
     */
    private static int[] at(View view) {
        int[] at = new int[2];
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            at[0] += v.getLeft();
            at[1] += v.getTop();
        }
        return at;
    }
}
