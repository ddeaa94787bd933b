/*
 * Builds a combined search protobuf and checks that SearchResult copies it into its bean fields.
 * The playlist section has two playlists, one report record, one recommended keyword and a keyword
 * row, and the live section has one card. The voice and user sections are not set in the message
 * and come out null. The keyword list of the live section, which has no keywords, is also null.
 */
package com.dorvinia.lizhifm.commonbusiness.search.models.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.google.protobuf.ByteString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A single-type search page: its items, their report data by target id and the recommended keyword row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchResultTest {

    @Test
    public void sectionCarriesItemsReportDataAndKeywordRow() {
        LZModelsPtlbuf.complexSearchResult page = LZModelsPtlbuf.complexSearchResult.newBuilder()
                .setPlayListResult(LZModelsPtlbuf.searchPlaylistResult.newBuilder()
                        .addPlaylists(LZModelsPtlbuf.playlist.newBuilder().setId(11).setName("a"))
                        .addPlaylists(LZModelsPtlbuf.playlist.newBuilder().setId(12).setName("b"))
                        .addReportDatas(LZModelsPtlbuf.reportRawData.newBuilder().setTargetId(12).setContent(ByteString.copyFromUtf8("{}")))
                        .addKeywords(LZModelsPtlbuf.recommendKeyword.newBuilder().setKeyword("jazz"))
                        .setKeywordRow(1))
                .setLiveResult(LZModelsPtlbuf.searchLiveResult.newBuilder()
                        .addLives(LZModelsPtlbuf.liveCard.newBuilder().setId(5)))
                .build();

        SearchResult result = new SearchResult(page);

        assertEquals(2, result.playListResult.playLists.size());
        assertEquals(12, result.playListResult.playLists.get(1).id);
        assertEquals(12, result.playListResult.reportDatas.get(0).targetId);
        // The keyword row value set with setKeywordRow(1) arrives unchanged on keywordList.row.
        assertEquals(1, result.playListResult.keywordList.row);
        assertEquals("jazz", result.playListResult.keywordList.keywords.get(0).keyword);

        assertEquals(5, result.liveResult.lives.get(0).id);
        // The live section sets no keywords, and its keyword list is null rather than an empty
        // list.
        assertNull(result.liveResult.keywordList);
        assertNull(result.voiceResult);
        assertNull(result.userResult);
    }
}
