/*
 * Serializes an A/B test list query into protobuf bytes: group is copied when present, and a
 * request head is attached on each write call.
 */
package com.dorvinia.lizhifm.network.request;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZConfigurePtlbuf;

/**
 * Asks for the A/B test list of a group (the stored performance id).
 */
public class ABTestListRequest extends BaseClientPacket {
    public String group;

    @Override
    public byte[] write() {
        LZConfigurePtlbuf.RequestABTestList.Builder builder = LZConfigurePtlbuf.RequestABTestList.newBuilder();
        // Protobuf string setters reject null, so a null group is left unset.
        if (group != null) {
            builder.setGroup(group);
        }
        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }
}
