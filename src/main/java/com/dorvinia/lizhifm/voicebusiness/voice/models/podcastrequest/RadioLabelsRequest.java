/*
 * Serializes a RequestLabels protobuf message that holds a request head and, optionally, a label
 * type.
 */
package com.dorvinia.lizhifm.voicebusiness.voice.models.podcastrequest;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZRadioOptionsPtlbuf;

public class RadioLabelsRequest extends BaseClientPacket {

    public int labelType;

    @Override
    public byte[] write() {
        LZRadioOptionsPtlbuf.RequestLabels.Builder builder = LZRadioOptionsPtlbuf.RequestLabels.newBuilder();
        builder.setHead(RequestHeaders.buildHead());
        // Only a positive labelType is sent, in the timeStamp field; 0 or a negative value leaves
        // that field unset.
        if (labelType > 0) {
            builder.setTimeStamp(labelType);
        }
        return builder.build().toByteArray();
    }
}
