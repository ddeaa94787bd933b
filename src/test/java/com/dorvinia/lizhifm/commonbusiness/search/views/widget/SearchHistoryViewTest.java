/*
 * Saves three keywords to the search_history store, with jazz saved twice, then loads them into a
 * SearchHistoryView. The test checks the keyword children, the click callback and the clear
 * action. The repeated keyword appears once and at the front, so the list reads jazz then rain.
 * Clicking a keyword hands its text to the listener. Clicking the header's second child empties
 * the store and hides the view.
 */
package com.dorvinia.lizhifm.commonbusiness.search.views.widget;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvinia.lizhifm.commonbusiness.search.base.history.SearchHistory;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The search history lists the saved keywords newest first, searches a clicked one, and clears. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchHistoryViewTest {

    @Test
    public void historyShowsNewestFirstSearchesOnClickAndClears() {
        AppContext.init(RuntimeEnvironment.getApplication());
        SearchHistory.saveHistory("search_history", "jazz");
        SearchHistory.saveHistory("search_history", "rain");
        SearchHistory.saveHistory("search_history", "jazz");

        SearchHistoryView view = new SearchHistoryView(RuntimeEnvironment.getApplication());
        final List<String> clicked = new ArrayList<>();
        view.setOnSearchHistoryViewListener(new SearchHistoryView.OnSearchHistoryViewListener() {
            @Override
            public void onHistoryKeyWordClick(String content) {
                clicked.add(content);
            }
        });
        // Called after the saves and after the listener is set, so the children checked below
        // reflect all three saves.
        view.loadHistory();

        // Child 0 is the header and child 1 is the keyword container. The clear action is the
        // header's child at index 1.
        ViewGroup header = (ViewGroup) view.getChildAt(0);
        ViewGroup keywords = (ViewGroup) view.getChildAt(1);
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals(2, keywords.getChildCount());
        assertEquals("jazz", ((TextView) keywords.getChildAt(0)).getText().toString());
        assertEquals("rain", ((TextView) keywords.getChildAt(1)).getText().toString());

        keywords.getChildAt(1).performClick();
        assertEquals("rain", clicked.get(0));

        header.getChildAt(1).performClick();
        assertEquals(0, SearchHistory.getHistory("search_history").size());
        assertEquals(View.GONE, view.getVisibility());
    }
}
