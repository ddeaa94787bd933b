/*
 * Round-trips protobuf messages through bytes, with no Android involved. One test builds an ad
 * result request with every field, including an explicitly set zero scode, and checks each value
 * and presence flag after parsing. The other parses a messengers request as an unrelated response
 * type and back, showing that fields the reader does not know are kept and written out again.
 */
package com.dorvinia.lizhifm.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class AdResultDataWireTest {

    @Test
    public void adResultRequestKeepsEveryFieldAcrossTheWire() throws Exception {
        LZModelsPtlbuf.head head = LZModelsPtlbuf.head.newBuilder().setUid(7L).setDeviceId("device").build();
        LZAdPtlbuf.RequestAdResultData sent = LZAdPtlbuf.RequestAdResultData.newBuilder()
                .setHead(head)
                .setAdid("ad-1")
                .setVer(3)
                .addAllBackResp(Arrays.asList("first", "second"))
                .setIsLast(true)
                .setScode(0)
                .setResultDesc("ok")
                .buildChecked();

        // The request goes to bytes and back, so each assertion below checks what survives the
        // wire rather than what the builder holds.
        LZAdPtlbuf.RequestAdResultData read = LZAdPtlbuf.RequestAdResultData.parseFrom(sent.toByteArray());

        assertEquals(7L, read.getHead().getUid());
        assertEquals("device", read.getHead().getDeviceId());
        assertEquals("ad-1", read.getAdid());
        assertEquals(3, read.getVer());
        assertEquals(Arrays.asList("first", "second"), read.getBackRespList());
        assertTrue(read.getIsLast());
        // A zero that was set is still present; a field never set is not.
        assertTrue(read.hasScode());
        assertEquals(0, read.getScode());
        assertFalse(read.hasSubAdid());
        assertEquals("ok", read.getResultDesc());
    }

    @Test
    public void fieldsUnknownToTheReaderSurviveAReparse() throws Exception {
        // A full request head read as the bare rcode response: the reader keeps what it does not
        // know and writes it back unchanged.
        byte[] bytes = LZBasicBusinessPtlbuf.RequestMessengers.newBuilder()
                .setHead(LZModelsPtlbuf.head.newBuilder().setUid(42L).build())
                .setCount(3)
                .build().toByteArray();

        // The bytes are read as a different message type; whatever fields it does not recognise
        // are kept alongside the ones it knows.
        LZAdPtlbuf.ResponseReportThirdAdData unknown = LZAdPtlbuf.ResponseReportThirdAdData.parseFrom(bytes);
        LZBasicBusinessPtlbuf.RequestMessengers back =
                LZBasicBusinessPtlbuf.RequestMessengers.parseFrom(unknown.toByteArray());

        // The uid and count read back show the unknown data was written out unchanged.
        assertEquals(42L, back.getHead().getUid());
        assertEquals(3, back.getCount());
    }
}
