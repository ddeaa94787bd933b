/*
 * Drives the search screen through the same route the app's search entry uses, then plays back the
 * hot-word answer by hand: the request the screen sent is read out of it, its response is filled
 * from serialized protobuf bytes, and end is called with it. The first test checks the home state;
 * the second checks that a search made before the answer arrives keeps its results shown once the
 * answer is handled.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.views.activitys;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.dorvinia.lizhifm.ScreenTestSetup;
import com.dorvinia.lizhifm.common.base.router.launcher.RouteLauncher;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.commonbusiness.search.models.request2.SearchKeywordsRequest;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;
import com.dorvinia.lizhifm.voicebusiness.R;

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
public class FinderSearchActivityTest {

    @Rule
    public final ScreenTestSetup setup = new ScreenTestSetup();

    @Test
    public void theSearchHomeShowsItsBarAndHotWordsWhileResultsAreHidden() {
        Application app = RuntimeEnvironment.getApplication();
        // LZVoiceMainFragment's and LiveHomeFragment's search entry
        RouteLauncher.openFinderSearch(app);
        // openFinderSearch starts the activity through the application; the shadow pops that
        // started intent so the test runs exactly what the route built.
        Intent intent = shadowOf(app).getNextStartedActivity();
        FinderSearchActivity screen = Robolectric.buildActivity(FinderSearchActivity.class, intent).setup().visible().get();
        // the hot words answer (op 60) to the request the page sent on opening
        SearchKeywordsRequest asked = ReflectionHelpers.getField(screen, "keywordsRequest");
        // parseResponse fills the request's response from the bytes of a ResponseKeywords with
        // rcode 0 and one keyword, as a network answer would.
        asked.request.getResponse().parseResponse(LZRadioOptionsPtlbuf.ResponseKeywords.newBuilder().setRcode(0)
                .addKeywords(LZModelsPtlbuf.keyword.newBuilder().setWord("jazz")).build().toByteArray());
        screen.end(0, 0, "", asked);

        // isShown is false unless the view and every ancestor are visible, so this checks the
        // results container as a user would see it.
        assertFalse(screen.findViewById(R.id.coordinatorLayout).isShown());
        assertTrue(screen.findViewById(R.id.search_bar_edit).isShown());
        assertTrue(screen.findViewById(R.id.search_hot_key).isShown());
    }

    @Test
    public void hotWordsAnsweredAfterASearchLeaveItsResultsShown() {
        Application app = RuntimeEnvironment.getApplication();
        RouteLauncher.openFinderSearch(app);
        FinderSearchActivity screen = Robolectric.buildActivity(FinderSearchActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible().get();
        SearchKeywordsRequest asked = ReflectionHelpers.getField(screen, "keywordsRequest");
        // the user searches before the page's opening request is answered
        ((EditText) screen.findViewById(R.id.search_bar_edit)).setText("jazz");
        // The click on the search button starts a search for the typed text before the hot-word
        // answer is handled.
        screen.findViewById(R.id.search_bar_search).performClick();
        asked.request.getResponse().parseResponse(LZRadioOptionsPtlbuf.ResponseKeywords.newBuilder().setRcode(0)
                .addKeywords(LZModelsPtlbuf.keyword.newBuilder().setWord("rock")).build().toByteArray());
        screen.end(0, 0, "", asked);

        // The late answer must not switch the screen back to its home view.
        assertTrue(screen.findViewById(R.id.coordinatorLayout).isShown());
    }
}
