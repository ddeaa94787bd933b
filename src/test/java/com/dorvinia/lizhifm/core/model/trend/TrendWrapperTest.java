/*
 * Turns a timeline entry protobuf into a TrendWrapper and checks what the conversion keeps: the
 * nested trend and its origin trend, the operation parsed from JSON, and visibility driven by the
 * flag. It also checks that a property sync keeps the state of each image. Each test builds its
 * input with protobuf builders, calls one converter, then reads the resulting fields directly.
 */
package com.dorvinia.lizhifm.core.model.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TrendWrapperTest {

    @Test
    public void aTimelineEntryKeepsItsTrendFlagAndOperation() {
        // The flag 3 and the operation JSON are the inputs whose effects are traced below; the
        // wrapper type and timestamp are set but never asserted.
        LZModelsPtlbuf.trendWrapper proto = LZModelsPtlbuf.trendWrapper.newBuilder()
                .setTrend(LZModelsPtlbuf.trendInfo.newBuilder().setTrendId(42L).setContent("hi")
                        .setOriginTrend(LZModelsPtlbuf.trendInfo.newBuilder().setTrendId(7L)))
                .setFlag(3)
                .setWrapperType(2)
                .setWrapperTimestamp(1000L)
                .setOperationWrapper("{\"type\":1,\"expireTimestamp\":99,\"title\":\"top\"}")
                .build();

        TrendWrapper wrapper = TrendWrapper.fromProto(proto);

        // The key joins a prefix to the trend id, so id 42 gives "trend_42".
        assertEquals("trend_42", wrapper.key);
        assertEquals("hi", wrapper.trend.content);
        assertEquals(7L, wrapper.trend.originTrend.trendId);
        assertEquals(1, wrapper.operation.type);
        assertEquals(99, wrapper.operation.expireTimestamp);
        assertEquals("top", wrapper.operation.title);
        // Bit 1 of the flag: the author is not followed, until a follow sets it visible.
        assertFalse(wrapper.isVisible());
        // Making the wrapper visible writes through to the trend: it then reports its author as
        // followed and its displayFlag reads 2 instead of the 3 it was built with.
        wrapper.setVisible(true);
        assertTrue(wrapper.trend.isAuthorFollowed());
        assertEquals(2, wrapper.trend.displayFlag);
    }

    @Test
    public void anOperationThatIsNotJsonIsDropped() {
        // A string that is not JSON yields null and no exception, since the assertion is reached.
        assertNull(TrendOperation.from("not json"));
    }

    @Test
    public void anImageKeepsItsStateUnlessTheSyncSendsOne() {
        TrendProperty property = new TrendProperty(LZModelsPtlbuf.trendProperty.newBuilder()
                .setTrendId(5L).setLikeCount(3)
                .addImageProperties(LZModelsPtlbuf.trendImageProperty.newBuilder().setImageId(11L).setState(2))
                .build());

        assertEquals(3, property.likeCount);
        // The second argument of getImageState is a fallback: image 11 was synced with state 2, so
        // its fallback 0 is ignored, while image 12 was never sent and returns its fallback 1.
        assertEquals(2, property.getImageState(11L, 0));
        assertEquals(1, property.getImageState(12L, 1));
    }
}
