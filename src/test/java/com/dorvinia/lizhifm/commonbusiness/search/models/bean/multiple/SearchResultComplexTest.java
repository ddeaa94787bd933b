/*
 * Converts search protobuf rows into SearchResultComplex and SearchThinkComplex beans and checks
 * isAvailable on each. Rows that carry the payload set alongside their type number are available
 * and copy that payload's fields. Rows whose payload is missing or lacks its inner item are not
 * available, and neither is a type-99 row with no payload. For that type-99 row, addEmptyModel
 * returns a model of type 0.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean.multiple;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.commonbusiness.search.models.bean.think.SearchThinkComplex;
import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** Rows of the combined search and the search suggestions are shown only when their type's data is there. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultComplexTest {

    /**
     * Builds a minimal user with the given id and a name of u plus the id; for example, user(7) is
     * named u7.
     */
    private static LZModelsPtlbuf.simpleUser user(long id) {
        return LZModelsPtlbuf.simpleUser.newBuilder().setUserId(id).setName("u" + id).build();
    }

    @Test
    public void combinedRowsKeepTheirTypeDataAndDropIncompleteOnes() {
        // Type 12 is paired with a hit-user payload holding user 7, live 70 and a report string.
        // The asserts read userId and liveId back from searchHitResultUser.
        LZModelsPtlbuf.searchResultComplex hitUser = LZModelsPtlbuf.searchResultComplex.newBuilder().setType(12)
                .setHitUser(LZModelsPtlbuf.searchHitResultUser.newBuilder()
                        .setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(user(7)))
                        .setLiveId(70).setReportData("hit")).build();
        // Two live cards with ids 1 and 2, and two report strings in the same order, so index 1 of
        // each list lines up.
        LZModelsPtlbuf.searchResultComplex liveSet = LZModelsPtlbuf.searchResultComplex.newBuilder().setType(5)
                .setForceLive(LZModelsPtlbuf.searchResultForceLive.newBuilder()
                        .addLives(LZModelsPtlbuf.simpleLiveCard.newBuilder().setLiveId(1))
                        .addLives(LZModelsPtlbuf.simpleLiveCard.newBuilder().setLiveId(2))
                        .addAllReportDatas(Arrays.asList("r1", "r2"))).build();
        // Type 8 whose live payload sets only a report string. This row is shown below to be
        // unavailable.
        LZModelsPtlbuf.searchResultComplex liveWithoutRoom = LZModelsPtlbuf.searchResultComplex.newBuilder().setType(8)
                .setSearchResultLive(LZModelsPtlbuf.searchResultLive.newBuilder().setReportData("x")).build();
        // Type 10 with no payload at all.
        LZModelsPtlbuf.searchResultComplex voiceWithoutVoice = LZModelsPtlbuf.searchResultComplex.newBuilder().setType(10).build();
        LZModelsPtlbuf.searchResultComplex unknown = LZModelsPtlbuf.searchResultComplex.newBuilder().setType(99).build();

        SearchResultComplex hit = new SearchResultComplex(hitUser);
        assertTrue(hit.isAvailable());
        assertEquals(7, hit.searchHitResultUser.userId);
        assertEquals(70, hit.searchHitResultUser.liveId);

        SearchResultComplex set = new SearchResultComplex(liveSet);
        assertTrue(set.isAvailable());
        assertEquals(2, set.searchResultForceLive.liveSet.get(1).liveId);
        assertEquals("r2", set.searchResultForceLive.reportDataSet.get(1));

        assertFalse(new SearchResultComplex(liveWithoutRoom).isAvailable());
        assertFalse(new SearchResultComplex(voiceWithoutVoice).isAvailable());
        assertFalse(new SearchResultComplex(unknown).isAvailable());
        // For this unknown row, addEmptyModel returns a model whose type is 0.
        assertEquals(0, new SearchResultComplex(unknown).addEmptyModel().type);
    }

    @Test
    public void suggestionsAreAvailableOnlyWithTheirItem() {
        // Type 1 with a think-user payload whose user is set, plus voice id 30.
        SearchThinkComplex user = new SearchThinkComplex(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(1)
                .setThinkUser(LZModelsPtlbuf.searchThinkUser.newBuilder()
                        .setUser(LZModelsPtlbuf.userPlus.newBuilder().setUser(user(3))).setVoiceId(30)).build());
        assertTrue(user.isAvailable());
        assertEquals(30, user.searchThinkUser.voiceId);

        SearchThinkComplex text = new SearchThinkComplex(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(3)
                .setThinkText(LZModelsPtlbuf.searchThinkText.newBuilder().setShownText("rain")).build());
        assertTrue(text.isAvailable());
        assertEquals("rain", text.searchThinkText.shownText);

        // The same type with a think-user payload that has only a voice id and no user is
        // unavailable. Among the cases shown, the inner user is the difference.
        assertFalse(new SearchThinkComplex(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(1)
                .setThinkUser(LZModelsPtlbuf.searchThinkUser.newBuilder().setVoiceId(1)).build()).isAvailable());
        // Type 2 with nothing else set is unavailable.
        assertFalse(new SearchThinkComplex(LZModelsPtlbuf.searchResultComplex.newBuilder().setType(2).build()).isAvailable());
    }
}
