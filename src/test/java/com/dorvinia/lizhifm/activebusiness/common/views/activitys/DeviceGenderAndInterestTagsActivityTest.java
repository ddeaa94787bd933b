/*
 * Tests the gender and interest-tag page that leads into the app. ScreenTestSetup runs the
 * start-up tasks the page needs and clears the message and player services after each test.
 * Instead of a server answer, the tests add a tag straight into the page's male list. They then
 * drive gender choice, tag choice and the enter button, and check whether the button is enabled,
 * the screen reached and the tag pages shown.
 */
package com.dorvinia.lizhifm.activebusiness.common.views.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorvinia.lizhifm.R;
import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.activities.fm.navigation.NavBarIntentFactory;
import com.dorvinia.lizhifm.common.base.models.bean.LabelClass;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.views.InterestTagsSelectView;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceGenderAndInterestTagsActivityTest {

    /**
     * A JUnit rule, so its before step runs ahead of each test and its after step follows every
     * test even when one fails.
     */
    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void aPickedInterestEntersTheAppThroughItsWordedButton() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceGenderAndInterestTagsActivity screen = Robolectric.buildActivity(DeviceGenderAndInterestTagsActivity.class).setup().get();
        // the male tags of the server's answer (op 5745), as the page keeps them
        List<LabelClass> maleTags = ReflectionHelpers.getField(screen, "maleTags");
        maleTags.add(new LabelClass(LZModelsPtlbuf.labelClass.newBuilder().setId(12).setName("Sports").build()));

        // true chooses the gender whose list was just filled.
        screen.onSelectGender(true);
        TextView enter = screen.findViewById(R.id.tv_go_to_main);
        assertEquals(screen.getString(R.string.interest_tags_go_to_main), enter.getText().toString());
        // The enter button is worded but stays disabled until a tag is picked.
        assertFalse(enter.isEnabled());
        InterestTagsSelectView interests = screen.findViewById(R.id.layout_interest_tags_select);
        // The tag's own flag is set and the view's select callback called; only after both is the
        // button checked.
        maleTags.get(0).isSelected = true;
        interests.onItemSelect(0, 0, maleTags.get(0));
        assertTrue(enter.isEnabled());

        // Entering finishes this page and starts the main screen.
        enter.performClick();
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(app).getNextStartedActivity();
        // Compares components only: the started intent must open the same screen as
        // NavBarIntentFactory.createIntent(app, 0).
        assertEquals(NavBarIntentFactory.createIntent(app, 0).getComponent(), next.getComponent());
    }

    @Test
    public void aGenderWithoutTagsKeepsNoneOfTheOtherGendersPages() {
        DeviceGenderAndInterestTagsActivity screen = Robolectric.buildActivity(DeviceGenderAndInterestTagsActivity.class).setup().get();
        // the server's answer (op 5745) holds male tags only
        List<LabelClass> maleTags = ReflectionHelpers.getField(screen, "maleTags");
        maleTags.add(new LabelClass(LZModelsPtlbuf.labelClass.newBuilder().setId(12).setName("Sports").build()));
        screen.onSelectGender(true);
        InterestTagsSelectView interests = screen.findViewById(R.id.layout_interest_tags_select);
        RecyclerView pages = interests.findViewById(R.id.interests_recycler_view);
        // One item for the single male tag.
        assertEquals(1, pages.getAdapter().getItemCount());

        // Switching gender through the view's own control: with no tags for it, the list must hold
        // none of the male ones.
        interests.findViewById(R.id.layout_sel_girl).performClick();

        assertEquals(0, pages.getAdapter().getItemCount());
    }
}
