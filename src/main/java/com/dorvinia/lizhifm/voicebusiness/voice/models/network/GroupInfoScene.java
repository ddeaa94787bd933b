/*
 * Parses the group-info reply into its own pbResponse field rather than an inherited typed one,
 * and reports the rcode found there.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.network;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dorvinia.lizhifm.network.scene.login.ProtoScene;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class GroupInfoScene extends ProtoScene {

    public LZRadioOptionsPtlbuf.ResponseGroupInfo pbResponse;

    @Override
    public int parseResponse(byte[] data) {
        // -1 signals a protobuf decoding failure, which is swallowed without logging.
        int errCode = -1;
        try {
            pbResponse = LZRadioOptionsPtlbuf.ResponseGroupInfo.parseFrom(data);
            errCode = pbResponse.getRcode();
        } catch (InvalidProtocolBufferException e) {
        }
        return errCode;
    }
}
