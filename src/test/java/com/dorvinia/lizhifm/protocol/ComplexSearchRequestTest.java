/*
 * Checks the bytes ComplexSearchRequest writes. With AppContext set, the request's public fields
 * are filled, the output of write() is parsed as a RequestComplexSearch, and each field is
 * compared, along with the presence of the head, keyword and tag.
 */
package com.dorvinia.lizhifm.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.commonbusiness.search.models.request.ComplexSearchRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComplexSearchRequestTest {

    @Test
    public void complexSearchRequestIsWrittenAndParsedBackWithItsFields() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        ComplexSearchRequest request = new ComplexSearchRequest();
        request.keyword = "";
        request.searchType = 1;
        request.pageIndex = 2;
        request.pageSize = 30;
        request.sortType = 4;
        request.tag = "";
        // Each numeric field gets its own value, so two fields written into each other's slots
        // would fail an assertion.
        request.enableFilter = true;

        LZCommonBusinessPtlbuf.RequestComplexSearch parsed =
                LZCommonBusinessPtlbuf.RequestComplexSearch.parseFrom(request.write());

        // The test never sets a head, so its presence shows that the request adds one of its own
        // when written.
        assertTrue(parsed.hasHead());
        // An empty keyword is still sent; an empty tag is left out.
        assertTrue(parsed.hasKeyword());
        assertEquals("", parsed.getKeyword());
        assertFalse(parsed.hasTag());
        assertEquals(1, parsed.getSearchType());
        assertEquals(2, parsed.getPageIndex());
        assertEquals(30, parsed.getPageSize());
        assertEquals(4, parsed.getSortType());
        assertTrue(parsed.getEnableFilter());
    }
}
