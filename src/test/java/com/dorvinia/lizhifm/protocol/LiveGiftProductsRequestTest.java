/*
 * Checks what LiveGiftProductsRequest writes. With a category and a page token set, both come back
 * from parsing the output of write(), together with a head. With the token left unset, the
 * category is present and the token field is absent, not written as an empty value.
 */
package com.dorvinia.lizhifm.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.livebusiness.gift.request2.LiveGiftProductsRequest;
import com.dorvinia.lizhifm.sdk.platformtools.AppContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveGiftProductsRequestTest {

    @Before
    public void setUp() {
        // Both tests write a request, so the application context is set before each one.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void giftProductsRequestIsWrittenAndParsedBackWithItsFields() throws Exception {
        LiveGiftProductsRequest request = new LiveGiftProductsRequest();
        request.categoryId = 3;
        request.pageToken = "page-2";

        LZLiveBusinessPtlbuf.RequestLiveGiftProducts parsed =
                LZLiveBusinessPtlbuf.RequestLiveGiftProducts.parseFrom(request.write());

        assertTrue(parsed.hasHead());
        assertEquals(3, parsed.getCategoryId());
        assertEquals("page-2", parsed.getPageToken());
    }

    @Test
    public void aNullPageTokenIsLeftOutOfTheRequest() throws Exception {
        LiveGiftProductsRequest request = new LiveGiftProductsRequest();
        // pageToken is never assigned and stays null; its absence after parsing shows a null token
        // is skipped rather than sent.
        request.categoryId = 1;

        LZLiveBusinessPtlbuf.RequestLiveGiftProducts parsed =
                LZLiveBusinessPtlbuf.RequestLiveGiftProducts.parseFrom(request.write());

        assertTrue(parsed.hasCategoryId());
        assertFalse(parsed.hasPageToken());
    }
}
