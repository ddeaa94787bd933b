/*
 * Lays out each listed page at a fixed 1080x1920 and checks where its title bar sits. The first
 * Header, TransparentHeader or TransparentBlurHeader found depth-first must exist, sit at top 0
 * within the content view and have some height. Every other visible view must then start no higher
 * than the header's height. header() finds the bar, top() sums offsets up to the content view, and
 * assertBelow() walks the tree, going down only into groups that hold the header.
 */
package com.dorvinia.lizhifm.common.base.views.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A page's title bar stands on top of the page, above each of its other views, as laid out at 1080x1920. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeaderLayoutsTest {

    @Test
    public void headerStandsOnTopOfEachPage() {
        AppContext.init(RuntimeEnvironment.getApplication());
        int[] pages = {R.layout.activity_dealing_slip, R.layout.activity_create_playlist, R.layout.activity_edit_content,
                R.layout.activity_feedback_type, R.layout.activity_funslist, R.layout.activity_login_cache,
                R.layout.activity_record_teleprompter, R.layout.activity_update_program, R.layout.activity_base_choice_tag,
                R.layout.fragment_file_explorer, R.layout.activity_web_test, R.layout.activity_myrank,
                R.layout.voice_play_fm_classic_activity};
        for (int page : pages) {
            String name = RuntimeEnvironment.getApplication().getResources().getResourceEntryName(page);
            // Each page gets a fresh activity, so views from earlier pages never share its content
            // view.
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            activity.setContentView(page);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // The content view is measured and laid out by hand at an exact size, so positions do
            // not depend on the emulated screen.
            content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            content.layout(0, 0, 1080, 1920);
            View header = header(content);
            assertNotNull(name, header);
            // Because the header's top is asserted to be 0, its height equals its bottom edge.
            // assertBelow relies on this when it compares against getHeight().
            assertEquals(name, 0, top(header, content));
            assertTrue(name, header.getHeight() > 0);
            assertBelow(name, content, content, header);
        }
    }

    private static View header(View view) {
        if (view instanceof Header || view instanceof TransparentHeader || view instanceof TransparentBlurHeader) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = header(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every shown view but the header, its own parts and the groups holding it starts at or under the header's foot. */
    private static void assertBelow(String name, ViewGroup content, ViewGroup group, View header) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // Only GONE views are skipped; INVISIBLE views still take space, so they are checked.
            if (child == header || child.getVisibility() == View.GONE) {
                continue;
            }
            // A child holding no header is checked as a whole. A child that holds the header is
            // not checked itself, since it may start at 0. Its children are searched instead. The
            // cast holds because a view other than the header can contain it only if it is a
            // group.
            if (header(child) == null) {
                assertTrue(name + " " + child, top(child, content) >= header.getHeight());
            } else {
                assertBelow(name, content, (ViewGroup) child, header);
            }
        }
    }

    private static int top(View view, View content) {
        int top = 0;
        // The view must lie inside content. Each step adds the view's offset within its parent.
        // For example, a list at 150 inside a group at 0 gives 150.
        for (View v = view; v != content; v = (View) v.getParent()) {
            top += v.getTop();
        }
        return top;
    }
}
