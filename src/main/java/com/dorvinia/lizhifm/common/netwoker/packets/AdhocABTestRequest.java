/*
 * Serializes an ad hoc A/B test label request that carries only a header, taken from the inherited
 * getPbHead. A new message is built on each write.
 */
package com.dorvinia.lizhifm.common.netwoker.packets;

import com.dorvinia.lizhifm.network.scene.clientpackets.BaseClientPacket;
import com.dorvinia.lizhifm.protocol.LZActiveBusinessPtlbuf;

public class AdhocABTestRequest extends BaseClientPacket {
    @Override
    public byte[] write() {
        LZActiveBusinessPtlbuf.RequestAdhocABTestLabel.Builder builder = LZActiveBusinessPtlbuf.RequestAdhocABTestLabel.newBuilder();
        builder.setHead(getPbHead());
        return builder.build().toByteArray();
    }
}
