/*
 * Builds two protobuf posts that differ only in topic mode and checks how TextPostItem maps them.
 * The counts come from the extra and punch properties. Topic mode 1 keeps the theme's title and
 * post date in the SimpleTextItem, while mode 2 leaves them as "" and 0.
 */
package com.dorvinia.lizhifm.station.detail.data;

import static org.junit.Assert.assertEquals;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;
import com.dorvinia.lizhifm.station.detail.data.items.SimpleTextItem;
import com.dorvinia.lizhifm.station.postinfo.models.bean.Post;

import org.junit.Test;

public class TextPostItemTest {

    /**
     * Every field but topicMode is fixed, so any difference between the two items comes from the
     * mode alone.
     */
    private static Post post(int topicMode) {
        return new Post(LZModelsPtlbuf.post.newBuilder()
                .setPostId(5).setStationId(9).setIntro("text")
                .setExProperty(LZModelsPtlbuf.postExProperty.newBuilder().setCommentCount(4).setLaudCount(7))
                .setPunchProperty(LZModelsPtlbuf.postPunchProperty.newBuilder().setDuration(3))
                .setThemeProperty(LZModelsPtlbuf.postThemeProperty.newBuilder()
                        .setTopicMode(topicMode).setTitle("theme").setPostDate(1700000000L))
                .build());
    }

    @Test
    public void aPostRowTakesItsCountsAndOnlyAThemePostShowsItsThemeAndDay() {
        TextPostItem item = new TextPostItem(post(1), null);
        // exFlag is checked against the comment count 4 and exCount against the laud count 7, so
        // the two are easy to mix up.
        assertEquals(4, item.exFlag);
        assertEquals(7, item.exCount);
        // punchCount takes the punch property's duration, here 3.
        assertEquals(3, item.punchCount);
        SimpleTextItem theme = (SimpleTextItem) item.theme;
        assertEquals("text", theme.text);
        assertEquals("theme", theme.extra);
        assertEquals(1700000000L, theme.timestamp);

        // With mode 2 the post still carries the title and date, yet the item keeps neither.
        SimpleTextItem level = (SimpleTextItem) new TextPostItem(post(2), null).theme;
        assertEquals("", level.extra);
        assertEquals(0L, level.timestamp);
    }
}
