/*
 * Serializes a request for animation effect packs, sending the caller-set version together with a
 * header built by RequestHeaders.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.itnet.RequestHeaders;
import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZCommonPartPtlbuf;

public class AnimEffectPaksRequest extends BaseClientPacket {

    public String version;

    @Override
    public byte[] write() {
        LZCommonPartPtlbuf.RequestAnimEffectPaks.RequestAnimEffectPaksBuilder builder = LZCommonPartPtlbuf.RequestAnimEffectPaks.newBuilder();
        // The version string is sent in the message's performanceId field and is set without any
        // check.
        builder.setPerformanceId(version);

        builder.setHead(RequestHeaders.buildHead());
        return builder.build().toByteArray();
    }

}
