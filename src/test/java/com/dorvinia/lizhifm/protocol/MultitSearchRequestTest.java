/*
 * Checks what MultitSearchRequest writes. Each public field is set, the output of write() is
 * parsed as a RequestMultitSearch, and every value is compared, along with the head the request
 * adds. The author is set to an empty string to check that such a field is left out rather than
 * written.
 */
package com.dorvinia.lizhifm.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.commonbusiness.search.models.request.MultitSearchRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultitSearchRequestTest {

    @Test
    public void multitSearchRequestIsWrittenAndParsedBackWithItsFields() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        MultitSearchRequest request = new MultitSearchRequest();
        request.keyword = "night radio";
        request.searchType = 2;
        request.pageIndex = 3;
        request.pageSize = 20;
        request.titleKeyword = "story";
        request.category = "scene";
        // Empty, unlike every other string here, so it is the one field expected to be missing
        // after parsing.
        request.author = "";
        request.sortType = 0x10;

        LZPodcastBusinessPtlbuf.RequestMultitSearch parsed =
                LZPodcastBusinessPtlbuf.RequestMultitSearch.parseFrom(request.write());

        // The head is present though the test never sets one, so write() supplies it.
        assertTrue(parsed.hasHead());
        assertEquals("night radio", parsed.getKeyword());
        assertEquals(2, parsed.getSearchType());
        assertEquals(3, parsed.getPageIndex());
        assertEquals(20, parsed.getPageSize());
        assertEquals("story", parsed.getTitleKeyword());
        assertEquals("scene", parsed.getCategory());
        assertEquals(0x10, parsed.getSortType());
        // An empty author is left out of the request, not sent as "".
        assertFalse(parsed.hasAuthor());
    }
}
