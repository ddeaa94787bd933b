/*
 * Wraps one program id and a request head in a RequestProgramImageText protobuf message and
 * returns the bytes.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class ProgramImageTextRequest extends BaseClientPacket {
    public long programId;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestProgramImageText.Builder builder = LZRadioOptionsPtlbuf.RequestProgramImageText.newBuilder();
        // programId is written without a check, so its default of 0 can be sent.
        builder.setProgramId(programId);
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
