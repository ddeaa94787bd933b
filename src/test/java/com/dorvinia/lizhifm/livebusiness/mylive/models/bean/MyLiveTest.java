/*
 * Round-trips MyLive objects through an Android Parcel under Robolectric and checks what CREATOR
 * rebuilds: one live built from protobuf with prices and times, and one empty MyLive whose live
 * and price stay null.
 */
package com.dorvinia.lizhifm.livebusiness.mylive.models.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dorvinia.lizhifm.protocol.LZModelsPtlbuf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The live-info screens hand the host's live to each other as a Parcelable ("intent_live"): what
 * comes out is the live and its prices that went in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MyLiveTest {

    /**
     * Writes the object, rewinds the parcel to position 0 so CREATOR reads from the start rather
     * than from the end of what was written, rebuilds the copy, and only then recycles the parcel.
     */
    private static MyLive roundTrip(MyLive in) {
        Parcel parcel = Parcel.obtain();
        in.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MyLive out = MyLive.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return out;
    }

    @Test
    public void liveAndPricesSurviveTheParcel() {
        MyLive myLive = new MyLive(LZModelsPtlbuf.myLive.newBuilder()
                .setLive(LZModelsPtlbuf.live.newBuilder().setId(42L).setName("night show").setText("bulletin").setState(1))
                .setPrice(LZModelsPtlbuf.livePrice.newBuilder().setOriginalPrice(500).setDiscountPrice(300))
                .build());
        // The times are not in the protobuf; setting them on the field afterwards makes the test
        // prove the parcel carries the field values themselves.
        myLive.live.startTime = 1000L;
        myLive.live.endTime = 4600L;

        MyLive out = roundTrip(myLive);

        assertEquals(42L, out.live.id);
        assertEquals("night show", out.live.name);
        assertEquals("bulletin", out.live.text);
        assertEquals(1, out.live.state);
        assertEquals(1000L, out.live.startTime);
        assertEquals(4600L, out.live.endTime);
        assertEquals(500, out.getPrice());
        assertEquals(300, out.getDiscountPrice());
        assertTrue(out.hasDiscount());
    }

    @Test
    public void aNewLiveWithoutPriceStaysWithoutOne() {
        MyLive out = roundTrip(new MyLive());
        assertNull(out.live);
        assertNull(out.price);
        assertEquals(0, out.getPrice());
    }
}
